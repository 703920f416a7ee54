/*
 * Draws a translucent dark mask over the whole view with a rounded-rectangle window cut clear near
 * the top and outlined by a stroke. onSizeChanged works out the window from the view width, and
 * onDraw fills the mask, erases the window with a CLEAR transfer mode, then strokes its edge. The
 * view draws on a software layer, which the erase step relies on.
 */
package com.ralvivik.elfinbook.scanner.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.ralvivik.elfinbook.R

class CameraMaskView : View {
    /**
     * An alpha of 102 out of 255 makes the black about 40% opaque.
     */
    private val maskColor = Color.argb(102, 0, 0, 0)
    private val frameRect = RectF()
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    constructor(context: Context?) : super(context) {
        initPaints(context)
    }

    constructor(context: Context?, attribute: AttributeSet?) : super(context, attribute) {
        initPaints(context)
    }

    @Suppress("unused")
    constructor(context: Context?, attribute: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attribute,
        defStyleAttr,
    ) {
        initPaints(context)
    }

    /**
     * Runs for every constructor after the super call and before the constructor body, so the
     * layer type is set before initPaints.
     */
    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    private fun initPaints(context: Context?) {
        // With a null context the stroke falls back to white.
        strokePaint.color = context?.let { ContextCompat.getColor(it, R.color.color_3a3a3a) } ?: Color.WHITE
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = 8f
        maskPaint.color = maskColor
        maskPaint.style = Paint.Style.FILL
        // CLEAR sets the pixels under the shape to fully transparent whatever the paint colour is.
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    fun setStrokeColor(@ColorInt color: Int) {
        strokePaint.color = color
        postInvalidate()
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The order matters: mask first, then punch the window, then stroke last so the erase does
        // not remove the outline.
        canvas.drawPaint(maskPaint)
        val radius = 32f
        canvas.drawRoundRect(frameRect, radius, radius, clearPaint)
        canvas.drawRoundRect(frameRect, radius, radius, strokePaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The window depends only on the width, and h is unused. For w = 1000 and stroke 8: left
        // 75, right 925, top 4, bottom 297.5 - 4 = 293.5. The half-stroke insets keep the stroke
        // inside the top edge.
        frameRect.left = w * .075f
        frameRect.top = 0f + strokePaint.strokeWidth / 2
        frameRect.right = w - frameRect.left
        frameRect.bottom = (w * .2975f) - strokePaint.strokeWidth / 2
    }
}
