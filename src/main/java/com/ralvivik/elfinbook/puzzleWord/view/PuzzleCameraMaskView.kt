/*
 * Dims the whole view with translucent black and cuts a transparent rounded rectangle out of it. A
 * solid border outlines that hole, with a dashed line on top of it. setupPaints runs from every
 * constructor, onSizeChanged places the hole using the view width, and onDraw paints the layers in
 * a fixed order. Calling animateDash repeatedly shifts the dash phase and schedules a redraw, so
 * the dashes appear to move around the frame.
 */
package com.ralvivik.elfinbook.puzzleWord.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.puzzleWord.PuzzleScanFragment
import com.ralvivik.elfinbook.tools.CommonScreenUtils

class PuzzleCameraMaskView : View {
    companion object {
        /**
         * Alpha 102 of 255 is about 40 percent black.
         */
        private val maskColor = Color.argb(102, 0, 0, 0)
    }

    private val rect = RectF()
    private var dashOffset = 0f
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    constructor(context: Context?) : super(context) {
        setupPaints(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupPaints(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupPaints(context)
    }

    private fun setupPaints(context: Context?) {
        // With a software layer, the CLEAR paint erases pixels of this view's own layer, so the
        // hole shows what lies beneath instead of a black patch.
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        //边框画笔
        borderPaint.apply {
            // With a null context both the border and the dashes fall back to white. The stroke
            // width always uses the view's own context.
            color = if (context != null) ContextCompat.getColor(context, R.color.color_ffd307) else Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = CommonScreenUtils.dp2px(this@PuzzleCameraMaskView.context, 4f).toFloat()
        }

        //虚线画笔
        dashPaint.apply {
            color = if (context != null) ContextCompat.getColor(context, R.color.color_56C50A) else Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = CommonScreenUtils.dp2px(this@PuzzleCameraMaskView.context, 4f).toFloat()
            // Dashes and gaps are 32 px each, so the pattern repeats every 64 px.
            pathEffect = DashPathEffect(floatArrayOf(32f, 32f), dashOffset)
        }

        clearPaint.apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        //遮罩画笔
        maskPaint.apply {
            color = maskColor
            style = Paint.Style.FILL
        }
    }

    fun animateDash(delta: Float) {
        // The offset only falls and is wrapped back by one 64 px period, which keeps it within
        // (-64, 0] as long as each delta is at most 64. Example: -60 minus 8 gives -68, which
        // wraps to -4.
        dashOffset -= delta
        if (dashOffset <= -64f) {
            dashOffset += 64f
        }
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(32f, 32f), dashOffset)
        // postInvalidate allows this to be called off the main thread.
        postInvalidate()
    }

    /**
     * Order matters: the mask comes first and the hole is cleared from it. The border and dashes
     * come last so they land on the cleared edge, and the dashes cover the border, leaving border
     * colour in their gaps.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //遮罩层
        canvas.drawPaint(maskPaint)
        //挖圆角矩形
        canvas.drawRoundRect(rect, 32f, 32f, clearPaint)
        //边框
        canvas.drawRoundRect(rect, 32f, 32f, borderPaint)
        //虚线
        canvas.drawRoundRect(rect, 32f, 32f, dashPaint)
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        //裁剪框位置均按视图宽度的比例计算
        rect.apply {
            // Left and right sit cropMargin of the width in from each side, plus half the stroke,
            // so the stroke's outer edge lands on the margin. Vertically the hole runs from 0.2 to
            // 0.424 of the width: a 1000 px width gives 200 to 424 px, plus half the stroke at the
            // top.
            left = w * PuzzleScanFragment.cropMargin + borderPaint.strokeWidth / 2
            right = w - borderPaint.strokeWidth / 2 - w * PuzzleScanFragment.cropMargin
            top = borderPaint.strokeWidth / 2 + w * 0.2f
            bottom = w * 0.2f + w * 0.224f
        }
    }
}
