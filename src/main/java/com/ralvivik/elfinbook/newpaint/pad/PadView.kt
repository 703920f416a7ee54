/*
 * A drawing surface for the writing pad. On each draw it composes an optional scaled overlay
 * bitmap and an externally drawn stroke bitmap (linePathBitmap) into a base bitmap, then paints
 * that base with a translucent strip on the right edge and any drawDelegate output on top. Touches
 * are not interpreted here: every event goes to touchListener and is followed by a redraw. The
 * stroke buffers are sized first from the screen width and later from the laid-out size, while the
 * base and snapshot bitmaps are created once in onSizeChanged, so onDraw and
 * setAnimateImageViewVisible need layout to have happened. For page transitions,
 * setAnimateImageViewVisible(true) copies the current image into a sibling ImageView, and
 * animateSlide moves that snapshot out while the pad slides in.
 */
package com.ralvivik.elfinbook.newpaint.pad

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.ralvivik.elfinbook.elfinbookpaint.ColorResourceIds
import com.ralvivik.elfinbook.elfinbookpaint.ElfinBrushView
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.utils.ScreenUtils

class PadView : View {
    private val bitmapPaint: Paint
    private val criticalPaint: Paint

    /**
     * compose draws into this bitmap over its previous contents without clearing it, and onDraw
     * then paints it to the screen.
     */
    private var baseBitmap: Bitmap? = null
    private var baseCanvas: Canvas? = null

    /**
     * Public so callers can draw strokes on linePathCanvas. resizeBuffers replaces it with a new
     * blank bitmap whenever the size changes, so strokes drawn before are not carried over.
     */
    var linePathBitmap: Bitmap? = null
    var linePathCanvas: Canvas? = null

    /**
     * Set by setProperties and drawn through mMatrix in compose.
     */
    private var overlayBitmap: Bitmap? = null
    private var baseScale = 0f
    private var startTime: Long = 0
    private var elapsedTime: Long = 0
    /**
     * Holds the uniform scale from setProperties, which compose applies to the overlay.
     */
    var mMatrix: Matrix

    /**
     * A snapshot of baseBitmap, shown by animateView (the sibling iv_animate ImageView) while a
     * slide runs.
     */
    private var animateBitmap: Bitmap? = null
    private var animateCanvas: Canvas? = null
    private var animateView: ImageView? = null
    /**
     * True from the start of animateSlide until SlideOutListener runs at its end.
     */
    private var animating = false
    private var backBitmap: Bitmap? = null
    private var backCanvas: Canvas? = null
    /**
     * Both rects are set in resizeBuffers: clipRect bounds drawing in onDraw, and criticalRect is
     * the tinted right-edge strip.
     */
    private val clipRect = Rect()
    private val criticalRect = Rect()
    private var marginX = 0f
    private var marginY = 0f
    private var dirtyRect: RectF? = null

    var touchListener: ((MotionEvent) -> Unit)? = null

    var drawDelegate: ((Canvas) -> Unit)? = null

    companion object {
        /**
         * This flag is shared by every PadView in the process; PadRootView clears it when the pad
         * closes.
         */
        private var padEnabled = false

        fun setPadEnabled(z: Boolean) {
            padEnabled = z
        }
    }

    inner class SlideOutListener(
        private val view: ImageView,
        private val pad: PadView
    ) : AnimatorListenerAdapter() {

        /**
         * Ends a slide by hiding the snapshot view and clearing the pad's animating flag.
         */
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.visibility = INVISIBLE
            pad.animating = false
        }
    }

    /**
     * All three constructors do the same setup. The critical paint uses alpha 128 of 255, about
     * half opaque. Buffers are sized at once from the screen width so linePathCanvas exists before
     * layout: width 1080 and penWidthRatio 0.3 give a 1080×324 buffer. The layout listener then
     * resizes them to the real size.
     */
    constructor(context: Context) : super(context) {
        this.bitmapPaint = Paint()
        this.criticalPaint = Paint()
        this.mMatrix = Matrix()
        this.criticalPaint.setColor(getResources().getColor(ColorResourceIds.color_writing_pad_critical))
        this.criticalPaint.setStyle(Paint.Style.FILL)
        this.criticalPaint.setAlpha(128)
        viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first so it runs only on the first layout pass. A
                // zero size is skipped, which keeps the screen-based buffers.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (width != 0 && height != 0) {
                    resizeBuffers(width, height)
                }
            }
        })
        val screenWidth = ScreenUtils.getScreenWidth(getContext())
        val penWidthRatio = PConstant.PenWidthConfig.penWidthRatio
        resizeBuffers(screenWidth, (screenWidth * penWidthRatio).toInt())
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        this.bitmapPaint = Paint()
        this.criticalPaint = Paint()
        this.mMatrix = Matrix()
        this.criticalPaint.setColor(getResources().getColor(ColorResourceIds.color_writing_pad_critical))
        this.criticalPaint.setStyle(Paint.Style.FILL)
        this.criticalPaint.setAlpha(128)
        viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (width != 0 && height != 0) {
                    resizeBuffers(width, height)
                }
            }
        })
        val screenWidth = ScreenUtils.getScreenWidth(getContext())
        val penWidthRatio = PConstant.PenWidthConfig.penWidthRatio
        resizeBuffers(screenWidth, (screenWidth * penWidthRatio).toInt())
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        this.bitmapPaint = Paint()
        this.criticalPaint = Paint()
        this.mMatrix = Matrix()
        this.criticalPaint.setColor(getResources().getColor(ColorResourceIds.color_writing_pad_critical))
        this.criticalPaint.setStyle(Paint.Style.FILL)
        this.criticalPaint.setAlpha(128)
        viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (width != 0 && height != 0) {
                    resizeBuffers(width, height)
                }
            }
        })
        val screenWidth = ScreenUtils.getScreenWidth(getContext())
        val penWidthRatio = PConstant.PenWidthConfig.penWidthRatio
        resizeBuffers(screenWidth, (screenWidth * penWidthRatio).toInt())
    }

    private fun drawCriticalArea(canvas: Canvas) {
        canvas.drawRect(this.criticalRect, criticalPaint)
    }

    /**
     * Buffers are reallocated only when none exist yet or the size differs, with backBitmap
     * serving as the size record. criticalRect starts at (1 - ratioWidth) of the width: at width
     * 1000 and ratioWidth 0.2 its left edge is 800, so the strip covers 800 to 1000 over the full
     * height.
     */
    private fun resizeBuffers(targetWidth: Int, targetHeight: Int) {
        val bitmap = backBitmap
        if (bitmap == null || bitmap.width != targetWidth || bitmap.height != targetHeight) {
            clipRect.right = targetWidth
            clipRect.bottom = targetHeight
            criticalRect.left = (targetWidth * (1 - PConstant.ratioWidth)).toInt()
            criticalRect.right = targetWidth
            criticalRect.bottom = targetHeight

            val newBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
            backCanvas = Canvas(newBitmap)
            val lineBitmap =
                Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
            linePathCanvas = Canvas(lineBitmap)
            linePathBitmap = lineBitmap
            backBitmap = newBitmap
        }
    }

    /**
     * The overlay is drawn first and the strokes at the origin after it, so strokes appear above
     * the overlay. Nothing is drawn until onSizeChanged has created baseCanvas.
     */
    private fun compose() {
        val canvas = baseCanvas
        if (canvas != null) {
            var bitmap = overlayBitmap
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, this.mMatrix, bitmapPaint)
            }
            bitmap = linePathBitmap
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint)
            }
        }
    }

    /**
     * Halved when ElfinBrushView.halfScale is set: a baseScale of 2 gives 1.
     */
    private fun getScale(): Float =
        if (ElfinBrushView.halfScale) this.baseScale * 0.5f else this.baseScale


    /**
     * Over 150 ms the snapshot moves out while the pad moves in. With width 1000 and direction 1,
     * the snapshot goes from 0 to -1000 and the pad from 1000 to 0, so old content leaves to the
     * left and new content enters from the right; -1 reverses this. Does nothing until
     * onSizeChanged has set animateView. The snapshot shows whatever
     * setAnimateImageViewVisible(true) last copied.
     */
    fun animateSlide(direction: Float) {
        val animateView = this.animateView
        animateView?.let {
            val fromX = 0f
            val toX = -(width * direction)
            val animationSet = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(it, "translationX", fromX, toX),
                    ObjectAnimator.ofFloat(this@PadView, "translationX", width * direction, 0f)
                )
                duration = 150
            }
            animating = true
            animationSet.addListener(SlideOutListener(it, this@PadView))
            animationSet.start()
        }
    }

    /**
     * The order matters: clip to the buffer size, refresh the base, draw it, then paint the
     * translucent strip and the delegate on top. baseBitmap!! throws if a draw happens before
     * onSizeChanged.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.clipRect(this.clipRect)
        compose()

        canvas.drawBitmap(baseBitmap!!, 0f, 0f, bitmapPaint)
        drawCriticalArea(canvas)
        drawDelegate?.invoke(canvas)
    }

    /**
     * Height is forced to width times penWidthRatio, for example 1080 × 0.3 = 324, which matches
     * the screen-based buffer size from the constructors.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val performanceRatio = PConstant.PenWidthConfig.penWidthRatio * widthSize
        setMeasuredDimension(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(performanceRatio.toInt(), MeasureSpec.EXACTLY)
        )
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // Runs only once: later size changes keep the first base and snapshot bitmaps, while
        // resizeBuffers handles the stroke buffers.
        if (baseBitmap != null) return

        this.baseBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)?.apply {
            baseCanvas = Canvas(this).apply {
                drawFilter = PaintFlagsDrawFilter(0, 3)
            }
        }

            this.animateBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            animateCanvas = Canvas(this).apply {
                drawFilter = PaintFlagsDrawFilter(0, 3)
            }
        }

        // The parent must be a ViewGroup that holds the iv_animate ImageView; that view is
        // stretched to this view's height and shows animateBitmap.
        val parentView = parent as ViewGroup
        val imageView = parentView.findViewById<ImageView>(ViewIds.iv_animate).apply {
            layoutParams.height = height
            requestLayout()
            this.setImageBitmap(this@PadView.animateBitmap)
        }
        this.animateView = imageView
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true keeps the rest of the gesture coming after ACTION_DOWN. The redraw after
        // every event shows whatever the listener drew.
        touchListener?.invoke(event)
        invalidate()
        return true
    }

    /**
     * Needs onSizeChanged to have run. Showing the view erases the snapshot to 0 (transparent) and
     * copies the current base, so call it before animateSlide to capture the outgoing page.
     */
    fun setAnimateImageViewVisible(visible: Boolean) {
        if (visible) {
            animateBitmap!!.eraseColor(0)
            animateCanvas!!.drawBitmap(baseBitmap!!, 0f, 0f, null)
            animateView!!.visibility = VISIBLE
        } else {
            animateView!!.visibility = INVISIBLE
        }
    }

    fun setProperties(
        scale: Float,
        marginX: Float,
        marginY: Float,
        overlay: Bitmap?,
        rect: RectF?
    ) {
        // Resets the timing fields and stores the layout values. The matrix gets the same scale on
        // both axes: scale 0.5 draws the overlay at half size in compose.
        this.startTime = System.currentTimeMillis()
        this.elapsedTime = 0
        this.baseScale = scale
        this.marginX = marginX
        this.marginY = marginY
        this.overlayBitmap = overlay
        this.mMatrix.setScale(scale, scale)
        this.dirtyRect = rect
    }
}
