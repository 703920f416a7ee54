/*
 * Draws a scan guide frame for the chosen certificate type and can show a step label near the
 * bottom. Setting certificateType picks a Drawer and adds or removes the label. Setting step
 * passes the step to the drawer for types 0 and 5 and rewrites the label text. orientationType
 * switches onDraw to a rotated, shrunk layout. The label text is refreshed only when step is set,
 * so step has to be set after certificateType for the text to match.
 */
package com.ralvivik.elfinbook.scanner.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.getStringOrApp
import com.ralvivik.elfinbook.scanner.entity.CardType

/**
 * 通用提边框，支持扩展提示标签。
 */
class CertificateBorder : FrameLayout {
    /**
     * Created once and reused. Its tv_title id is what hasStepLabel searches for to tell whether
     * it is attached.
     */
    private val mTvStepLabel: TextView by lazy {
        TextView(context).also {
            it.id = R.id.tv_title
            it.textSize = 12f
            it.setTextColor(Color.WHITE)
            it.setBackgroundResource(R.drawable.shape_certificate_step_round_border)
            it.setPadding(
                9.dpToPx(it.context),
                7.dpToPx(it.context),
                9.dpToPx(it.context),
                7.dpToPx(it.context),
            )
        }
    }

    /**
     * An invalid type throws before anything changes. The drawer and label are rebuilt only when
     * the value differs. Because the default is 0, assigning 0 first leaves drawer null until step
     * is set.
     */
    var certificateType: Int = 0
        set(value) {
            // 参数检查与合法性校验
            if (CardType.isInvalidType(value)) {
                throw IllegalArgumentException("Can not resolve this type:$value")
            }
            if (field != value) {
                updateStepLabel(value)
                updateDrawer(value)
                postInvalidate()
            }
            field = value
        }

    /**
     * Only the value 0 changes drawing, and it rotates and shrinks the frame in onDraw.
     */
    var orientationType: Int = 1
        set(value) {
            field = value
            postInvalidate()
        }

    var step: Int = 0
        set(value) {
            // 更新绘制器
            updateDrawerStep(value)
            // 更新标签文本
            updateStepText(value)
            field = value
            postInvalidate()
        }

    /**
     * Null until a type or step selects a drawer, and onDraw draws no frame while it is null.
     */
    private var drawer: Drawer? = null

    private fun createSolidDrawer(): TextBorderDrawer {
        return TextBorderDrawer(
            context.getColorCompat(R.color.color_0dcbb8),
            3.dpToPx(context).toFloat(),
            8.dpToPx(context).toFloat(),
        )
    }

    private fun createIdCardDrawer(): IdCardBorderDrawer {
        return IdCardBorderDrawer(
            context.getColorCompat(R.color.color_0dcbb8),
            3.dpToPx(context).toFloat(),
            8.dpToPx(context).toFloat(),
        )
    }

    /**
     * Every drawer uses the same teal colour and 3dp width. Type 0 gets the id-card frame, 5 the
     * solid text frame, 1 dashed corners with a 1dp extra parameter, and any other type plain
     * corners.
     */
    private fun updateDrawer(type: Int) {
        drawer = when (type) {
            0 -> createIdCardDrawer()
            5 -> createSolidDrawer()
            1 -> DashedCornerBorder(
                context.getColorCompat(R.color.color_0dcbb8),
                3.dpToPx(context).toFloat(),
                1.dpToPx(context).toFloat(),
            )
            else -> CornerBorder(context.getColorCompat(R.color.color_0dcbb8), 3.dpToPx(context).toFloat())
        }
    }

    /**
     * Only types 0 and 5 use the step, as side and mode respectively. If the current drawer is not
     * of the expected class, including null, a new one is created so the step still applies. Other
     * types ignore it.
     */
    private fun updateDrawerStep(step: Int) {
        val internalDrawer = drawer
        when (certificateType) {
            0 -> if (internalDrawer !is IdCardBorderDrawer) {
                drawer = createIdCardDrawer().also {
                    it.side = step
                }
            } else {
                internalDrawer.side = step
            }
            5 -> if (internalDrawer !is TextBorderDrawer) {
                drawer = createSolidDrawer().also {
                    it.mode = step
                }
            } else {
                internalDrawer.mode = step
            }
            else -> {}
        }
    }

    /**
     * Types 0 and 1 have no label. For other types the label is added only if absent, centred
     * horizontally 120dp above the bottom. Adding the same child twice would throw because it
     * already has a parent.
     */
    private fun updateStepLabel(type: Int) {
        when (type) {
            0,
            1,
            -> if (hasStepLabel()) {
                removeView(mTvStepLabel)
            }

            else -> if (!hasStepLabel()) {
                addView(
                    mTvStepLabel,
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ).also {
                        it.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                        it.bottomMargin = 120.dpToPx(context)
                    },
                )
            }
        }
    }

    /**
     * A step of 0 selects the first-page text and any other value the second-page text. Types 0
     * and 1 leave the text alone, and any other unlisted type throws IllegalStateException.
     */
    private fun updateStepText(step: Int) {
        when (certificateType) {
            3 -> mTvStepLabel.text =
                if (step != 0) {
                    getStringOrApp(R.string.DrivingLicenseSecondPage, context)
                } else {
                    getStringOrApp(R.string.DrivingLicense, context)
                }
            4 -> mTvStepLabel.text =
                if (step != 0) {
                    getStringOrApp(R.string.DriversLicenseSecondPage, context)
                } else {
                    getStringOrApp(R.string.DriverLicense, context)
                }
            5 -> mTvStepLabel.text =
                if (step != 0) {
                    getStringOrApp(R.string.BankCardSecondPage, context)
                } else {
                    getStringOrApp(R.string.BankCardNumberPage, context)
                }
            0,
            1,
            -> {
            }
            2 -> mTvStepLabel.text =
                if (step != 0) {
                    getStringOrApp(R.string.SecondPage, context)
                } else {
                    getStringOrApp(R.string.FirstPage, context)
                }
            else -> error("Invalid status.")
        }
    }

    private fun hasStepLabel() = findViewById<View>(R.id.tv_title) != null

    /**
     * Both constructors turn off willNotDraw, because a FrameLayout skips onDraw by default and
     * the frame would never appear. They also set a software layer.
     */
    constructor(context: Context) : super(context, null) {
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        // Saving and restoring in try/finally keeps the rotation and scaling from leaking into
        // later drawing, even if a drawer throws.
        val layerNo = canvas.save()
        try {
            // 方向为 0 时旋转并缩小绘制内容
            if (orientationType == 0) {
                if (certificateType != 1) {
                    // For a 1080x1920 canvas the ratio is 0.5625. After the -90° turn about the
                    // centre and this scale, the 0.7 scale below brings the total to about 0.394.
                    // Type 1 gets only the 0.7 scale, with no rotation.
                    val radio = canvas.width*1.0f /canvas.height
                    canvas.rotate(-90f, canvas.width / 2.0f, canvas.height / 2.0f)
                    canvas.scale(radio, radio, canvas.width / 2.0f, canvas.height / 2.0f)
                }
                canvas.scale(0.7f,0.7f, canvas.width / 2.0f, canvas.height / 2.0f)
            }
            // The drawer still receives the unrotated canvas width and height.
            drawer?.draw(canvas, canvas.width, canvas.height)
        } finally {
            canvas.restoreToCount(layerNo)
        }
        super.onDraw(canvas)
    }

    /**
     * Draws the frame onto the given canvas using the width and height passed in.
     */
    internal fun interface Drawer {
        fun draw(canvas: Canvas, width: Int, height: Int)
    }

    companion object
}
