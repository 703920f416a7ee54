/*
 * A custom image view for cropping a bitmap: it fits the bitmap into the view, lets the user drag
 * the frame's edges, pan the image and pinch-zoom, rotates in 90° steps, and cuts the result out
 * with the current colour filter applied. The bitmap (through imageMatrix), the image bounds
 * (imageRect) and the frame (cropRect) share one coordinate space of image units. Each draw
 * translates so the frame's centre lands in the middle of the view, then scales by `scale` about
 * originRect's centre. Touches flow from onTouchEvent into edge dragging, the ScaleGestureDetector
 * and panning. Each of these edits cropRect and then calls calcCenterOffset, so the frame stays
 * centred. Animators then pull the frame back inside the image or back to a fitting scale, and
 * while any of them runs, isAnimating() is true and touches, rotations and captures are refused.
 */
package com.ralvivik.elfinbook.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.SizeF
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.ralvivik.elfinbook.R
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

open class CropImageView : AppCompatImageView {
    /**
     * Committed rotation. It changes only when a rotation finishes, resetImageMatrix(true) sets it
     * back to 0, and captureImage rotates the cut-out by it.
     */
    private var rotation: Int = 0 //0，90，180，270

    /**
     * Angle reached so far by a running rotation animation. The overlay and mask rotate the frame
     * drawing by it only while rotateAnimator is non-null, because cropRect itself is rotated only
     * when the animation ends.
     */
    private var rotateAngle = 0f
    private var rotateAnimator: ValueAnimator? = null

    private var scaleAnimator: ValueAnimator? = null


    /**
     * Taken from the DOWN event's actionIndex, which is 0 for a DOWN, and used to read the pointer
     * that drags an edge.
     */
    private var activePointerIndex: Int = 0

    /**
     * Anchor of the last edge-drag step in view pixels. updateTouchAnchor moves it after every
     * MOVE, so each delta covers only the newest movement.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f

    /**
     * 当前拖动的裁剪框边（位标记）
     */
    private var dragEdges = 0

    /**
     * Receives onAdjust(0) on every edge-drag MOVE and on each applied pinch step, and onAdjust(1)
     * when a rotation starts.
     */
    var adjustListener: AdjustListener? = null

    /**
     * Receives 1 when a fit, a fix or a rotation begins and 0 when it ends. animateScale itself
     * reports nothing, only the fixCropRect it may start.
     */
    var stateChangeListener: OnStateChangeListener? = null

    /**
     * Delegates with null attributes, so every field default below stays in effect.
     */
    constructor(context: Context) : this(context, null)

    /**
     * 编辑模式下，在裁剪区域内画了个矩形边界
     */
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    /**
     * 裁剪框居中的水平偏移值
     */
    private var offsetX = 0f

    /**
     * 自适应时的水平移动偏移值
     */
    private var translateX = 0f

    /**
     * 自适应时的垂直移动偏移值
     */
    private var translateY = 0f

    /**
     * 裁剪框居中的垂直偏移值
     */
    private var offsetY = 0f

    /**
     * Progress from 0 to 1 of the fit animation. Drawing adds translateX/Y times this value, so
     * the frame slides to the centre while it zooms. It stays at 1 afterwards, but translateX/Y
     * are then zero, so it has no effect until the next fit.
     */
    private var animFraction = 0.0f


    /**
     * Scratch matrix used to rotate imageRect and cropRect about the frame centre when a rotation
     * is committed.
     */
    private val rotateMatrix: Matrix = Matrix()

    /**
     * 裁剪框修正动画
     */
    private var fixAnimator: ValueAnimator? = null

    /**
     * 默认缩放值
     */
    private var baseScale: Float = 0.0f

    /**
     * 是否正在触摸
     */
    private var touching = false

    /**
     * Ratio of the new fit scale to the old one, computed in onSizeChanged and consumed by
     * resetImageMatrix(false).
     */
    private var scaleRatio: Float = 0.0f

    /**
     * Last pan position in view pixels, read from the first pointer.
     */
    private var lastTouchY = 0f
    private var lastTouchX = 0f

    /**
     * Exposes the frame's current screen scale, not the bitmap's fit into the view.
     */
    val curImageScale: Float
        get() = scale

    /**
     * 裁剪框当前缩放值
     */
    private var scale = 1.0f

    /**
     * 裁剪框最小缩放系数
     */
    private var minScale = 0.5f

    /**
     * 图片适应View的缩放系数
     */
    private var fitScale = 1.0f

    /**
     * 裁剪框最大缩放系数
     */
    private var maxScale = 10.0f

    /**
     * Pivot for the canvas scale. It is set equal to cropRect after each change, so the frame
     * scales about its own centre and does not drift on screen.
     */
    private val originRect = RectF()

    /**
     * Created lazily, after construction, using the view's context. Its listener edits both
     * cropRect and scale.
     */
    private val mScaleGestureDetector by lazy { ScaleGestureDetector(context, ScaleListener()) }

    /**
     * 用于绘制图片
     */
    private val bitmapPaint = Paint()

    /**
     * Maps bitmap pixels into image units: first the fit scale set in resetImageMatrix, then each
     * committed rotation about the frame centre.
     */
    private val imageMatrix = Matrix()

    /**
     * 图片区域边距
     */
    var drawPadding = 50f
        set(value) {
            // Negative values are stored as 0. computeScale, getCenterX/Y and every draw read this
            // field directly, so the new padding applies from the next layout or draw.
            if (field != value) {
                field = max(value, 0f)
                requestLayout()
            }
        }

    /**
     * 裁剪模式：0，自由；1，正方形。
     */
    private var cropMode: Int = 0

    /**
     * Sets the current bitmap again to rebuild the frame for the new mode. This also discards any
     * rotation and frame edits.
     */
    fun setCropMode(mode: Int) {
        if (cropMode != mode) {
            cropMode = mode
            setImageBitmap(getSrc())
        }
    }

    /**
     * 图片的显示边界。
     */
    private val imageRect = RectF()

    /**
     * 裁剪区域
     */
    private val cropRect = RectF()

    /**
     * 裁剪的边框宽度
     */
    var cornerWidth = dpToPx(2f)
        set(value) {
            field = value
            strokePaint.strokeWidth = value
            requestLayout()
        }

    /**
     * 裁剪区域的四个角的处理图最大长宽。
     */
    var cornerLength = dpToPx(18f)
        set(value) {
            // Clamped to be non-negative. Like cornerWidth, it is divided by scale when drawn, so
            // handle length stays constant on screen.
            field = max(0f, value)
            postInvalidate()
        }

    /**
     * 裁剪线的条数
     */
    var cropLineCount = 2
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * Reused on each draw for the border path.
     */
    private val cropPath = Path()

    /**
     * Turning this off hides all crop overlays and passes touches to ImageView. When inViewMode is
     * also off, the image is clipped to the frame.
     */
    var inEditMode = true
        set(value) {
            if (field != value) invalidate()
            field = value
        }

    /**
     * Colour of the border, grid and handles. Assigning this property directly does not
     * invalidate; setCropLineColor does.
     */
    var cropColor = Color.parseColor("#0CD9C5")

    fun setCropLineColor(color: Int) {
        if (cropColor != color) {
            cropColor = color
            invalidate()
        }
    }

    /**
     * The frame as it was before fixCropRect's correction; the fix animation starts from it.
     */
    private val previousCropRect: RectF = RectF()

    /**
     * Mask colour used while a finger is down.
     */
    var touchModeMaskColor = Color.parseColor("#66FFFFFF")
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Mask colour over the image outside the frame when no finger is down.
     */
    var maskColor = Color.parseColor("#AAFFFFFF")
        set(value) {
            field = value
            invalidate()
        }


    /**
     * Scratch rect: the frame inset by the corner width, which is cut out of the mask.
     */
    private val clipRect = RectF()
    private val splitLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    /**
     * 双指缩放的灵敏度系数
     */
    var scaleMultiply = 1.0f

    /**
     * 裁剪框内分割线的宽度
     */
    var splitLineWidth = dpToPx(.3f)
        set(value) {
            if (field != value) {
                field = value
                postInvalidate()
            }
        }

    /**
     * 裁剪框的边框宽度
     */
    var borderLineWidth = dpToPx(1f)
        set(value) {
            if (field != value) {
                field = value
                postInvalidate()
            }
        }


    /**
     * Read only by drawImage. When true, the image is drawn unclipped even outside edit mode.
     */
    var inViewMode: Boolean = false
        set(value) {
            if (field != value) invalidate()
            field = value
        }

    /**
     * 距离框边多远内为有效拖动距离
     */
    private val edgeTouchSlop = 80f

    /**
     * The frame at the start of an edge drag. If the frame grows past any of its sides, the scale
     * is re-fitted.
     */
    private val dragStartRect = RectF()

    /**
     * Holds the four adjustment values. Each setter below rebuilds the whole filter from all four
     * and applies it to this view.
     */
    private val mColorfulImageMatrix by lazy { ColorMatrixHelper() }
    /**
     * 1 leaves brightness unchanged.
     */
    var brightness: Float
        get() = mColorfulImageMatrix.brightness2
        set(value) {
            mColorfulImageMatrix.brightness2 = value
            mColorfulImageMatrix.applyTo(this)

        }
    /**
     * 1 is neutral. Other values multiply R, G and B.
     */
    var contrast: Float
        get() = mColorfulImageMatrix.contrast2
        set(value) {
            mColorfulImageMatrix.contrast2 = value
            mColorfulImageMatrix.applyTo(this)

        }
    /**
     * 1 is neutral and 0 gives grey.
     */
    var saturation: Float
        get() = mColorfulImageMatrix.saturation2
        set(value) {
            mColorfulImageMatrix.saturation2 = value
            mColorfulImageMatrix.applyTo(this)

        }
    /**
     * 1 is neutral. Larger values lower green and blue.
     */
    var warmth: Float
        get() = mColorfulImageMatrix.warmth2
        set(value) {
            mColorfulImageMatrix.warmth2 = value
            mColorfulImageMatrix.applyTo(this)
        }


    /**
     * Reads the optional XML attributes, each defaulting to the field's current value. When attrs
     * is null, all field defaults stay.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.CropImageView).apply {
                inEditMode = getBoolean(R.styleable.CropImageView_edit_mode, true)
                inViewMode = getBoolean(R.styleable.CropImageView_view_mode, false)
                touchModeMaskColor =
                    getColor(R.styleable.CropImageView_touch_mask_color, Color.parseColor("#66FFFFFF"))
                maskColor =
                    getColor(R.styleable.CropImageView_mask_color, Color.parseColor("#AAFFFFFF"))
                cropMode = getInt(R.styleable.CropImageView_crop_mode, 0)
                scale = getFloat(R.styleable.CropImageView_init_scale, fitScale)
                scale = max(fitScale, min(maxScale, scale))  //结果缩放值在有效范围内。
                cornerLength = max(
                    0f,
                    getDimensionPixelSize(R.styleable.CropImageView_corner_length, cornerLength.toInt()).toFloat()
                )
                cropLineCount = getInt(R.styleable.CropImageView_line_count, cropLineCount)
                cropLinesEnable = getBoolean(R.styleable.CropImageView_show_line, cropLinesEnable)
                cropColor = getColor(R.styleable.CropImageView_line_color, cropColor)
                cornerWidth = getDimensionPixelSize(R.styleable.CropImageView_corner_width, cornerWidth.toInt()).toFloat()
                strokePaint.strokeWidth = getDimensionPixelSize(R.styleable.CropImageView_corner_width, cornerWidth.toInt()).toFloat()
                // Releases the TypedArray, which must not be used afterwards.
                recycle()
            }

        }
    }

    /**
     * Only bitmap drawables rebuild the geometry. Other drawables keep the old matrix and
     * rectangles, and onDraw draws nothing for them because getSrc returns null.
     */
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (drawable is BitmapDrawable) {
            cancelAnimations()
            resetImageMatrix(true)
            postInvalidate()
        }
    }


    /**
     * Always cancels running animators before rebuilding, so none writes old rectangles after the
     * reset. With a null bitmap, resetImageMatrix returns early and the old geometry stays.
     */
    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        cancelAnimations()
        resetImageMatrix(true)
        postInvalidate()
    }

    private fun dpToPx(value: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)
    }

    /**
     * Moves target in place so its coordinates are relative to ref's top-left, then intersects it
     * with 0..maxW by 0..maxH. Example: target (110,60,310,260), ref top-left (10,10) and a
     * 250×200 bitmap give (100,50,250,200).
     */
    private fun clampRect(
        target: Rect,
        ref: Rect,
        maxW: Int,
        maxH: Int
    ) = target.run {
        offsetTo(left - ref.left, top - ref.top)
        //限制在图片范围内
        Rect(
            max(0, left),
            max(0, top),
            min(maxW, right),
            min(maxH, bottom)
        )
    }


    /**
     * Clears all three references so isAnimating() no longer counts these animators.
     */
    private fun cancelAnimations() {
        fixAnimator?.cancel()
        scaleAnimator?.cancel()
        rotateAnimator?.cancel()
        rotateAnimator = null
        fixAnimator = null
        scaleAnimator = null
    }

    /**
     * Edge dragging, disabled in square mode. DOWN decides which edges are grabbed, MOVE shifts
     * those edges in image units, and UP starts the re-fit animation. dragEdges stays non-zero for
     * the whole gesture, so panning and pinching skip it.
     */
    private fun handleCropTouch(event: MotionEvent) {
        if (cropMode == 1) {
            return
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activePointerIndex = event.actionIndex

                val touchX = event.getX(activePointerIndex)
                val touchY = event.getY(activePointerIndex)
                // cropRect is in image units. Its on-screen size is that size times scale, centred
                // on getCenterX and getCenterY shifted by drawPadding.
                var drawHW = cropRect.width() * scale
                var drawHH = cropRect.height() * scale

                val drawLeft = drawPadding + getCenterX() - drawHW * 0.5f
                val drawTop = drawPadding + getCenterY() - drawHH * 0.5f

                // Each bit is set on its own, so a corner grabs two edges. If the frame is
                // narrower on screen than twice the slop, both LEFT and RIGHT can be set and both
                // sides move with the finger.
                var  xDragEdge = 0

                if (isWithin(touchX, drawLeft, edgeTouchSlop)){
                    xDragEdge = xDragEdge or LEFT_EDGE
                }
                if (isWithin(touchX, drawLeft + drawHW, edgeTouchSlop)) {
                    xDragEdge = xDragEdge or RIGHT_EDGE
                }
                if (isWithin(touchY, drawTop, edgeTouchSlop)){
                    xDragEdge = xDragEdge or TOP_EDGE
                }
                if (isWithin(touchY, drawTop + drawHH, edgeTouchSlop)){
                    xDragEdge = xDragEdge or BOTTOM_EDGE
                }
                // Records the frame before the drag. updateTouchAnchor re-fits only when the frame
                // grows past this rect.
                dragStartRect.set(originRect)

                dragEdges = xDragEdge

                touchDownX = event.getX(activePointerIndex)
                touchDownY = event.getY(activePointerIndex)

            }
            MotionEvent.ACTION_MOVE -> {
                // Touches that grabbed no edge are left to handleDrag and handleScale.
                if (dragEdges == 0) return

                adjustListener?.onAdjust(0)

                val curX = event.getX(activePointerIndex)
                val curY = event.getY(activePointerIndex)

                // Deltas are in screen pixels since the last anchor, and dividing by scale below
                // converts them to image units. At scale 2, a 40 px move shifts an edge by 20
                // units.
                val deltaX = curX - touchDownX
                val deltaY = curY - touchDownY

                //裁剪区长宽不能小于的值
                val minHwPx = imageRect.width() * (1f / maxScale)

                //根据拖动的边，校正cropRect
                when {
                    // intersect clips the moved side back to the image. If the rectangles no
                    // longer overlap, it returns false and leaves cropRect unchanged. If the frame
                    // becomes shorter than minHwPx, the opposite side stays and this side is
                    // pushed back. For example, an image width of 900 and maxScale 10 give a
                    // 90-unit minimum, which is also used for height.
                    dragEdges has TOP_EDGE -> {
                        cropRect.top += deltaY / scale
                        cropRect.intersect(imageRect)
                        if (cropRect.height() < minHwPx) {
                            cropRect.top = cropRect.bottom - minHwPx
                        }
                    }
                }
                when {
                    dragEdges has BOTTOM_EDGE -> {
                        cropRect.bottom += deltaY / scale
                        cropRect.intersect(imageRect)
                        if (cropRect.height() < minHwPx) {
                            cropRect.bottom = cropRect.top + minHwPx
                        }
                    }
                }
                when {
                    dragEdges has LEFT_EDGE -> {
                        cropRect.left += deltaX / scale
                        cropRect.intersect(imageRect)
                        if (cropRect.width() < minHwPx) {
                            cropRect.left = cropRect.right - minHwPx
                        }
                    }
                }
                when {
                    dragEdges has RIGHT_EDGE -> {
                        cropRect.right += deltaX / scale

                        cropRect.intersect(imageRect)
                        if (cropRect.width() < minHwPx) {
                            cropRect.right = cropRect.left + minHwPx
                        }
                    }
                }

                // Must come after the edge updates, because it may re-fit scale from the new
                // cropRect.
                updateTouchAnchor(curX, curY)
                invalidate()
            }

            MotionEvent.ACTION_UP -> {
                if (dragEdges != 0) {  //松手，且 dragEdges 不为0 ，判断是否需要更改drawScale
                    animateFitScale()
                }
            }
        }

    }
    /**
     * Inclusive at both ends: with slop 80, an edge at 100 accepts values from 20 to 180.
     */
    private fun isWithin(value: Float, edge: Float, slop: Float): Boolean {
        return value >= edge - slop && value <= edge + slop
    }

    private fun updateTouchAnchor(curX: Float, curY: Float) {
        // The anchor always advances, so the next MOVE applies just the new increment. When the
        // frame has grown past the drag-start rect, the scale and centre are recomputed first.
        if (cropRect.let {
                it.left < dragStartRect.left || it.top < dragStartRect.top
                        || it.right > dragStartRect.right || it.bottom > dragStartRect.bottom
            }) {
            //裁剪框超出拖动起始区域时，重新计算缩放并居中
            originRect.set(cropRect)

            // The new scale fits the grown frame into the view, so the frame zooms out while it
            // grows. Shrinking waits for animateFitScale on UP. The grown frame then becomes the
            // reference for later growth.
            scale = computeScale(width.toFloat(), height.toFloat(), cropRect.width(), cropRect.height())

            calcCenterOffset()

            dragStartRect.set(cropRect)
        }
        touchDownX = curX
        touchDownY = curY
    }

    /**
     * 以指定缩放值让矩形填满可绘制区域，保持中心与宽高比
     */
    private fun expandRectToRatio(rect: RectF, drawHW: Float, boHW: Float, targetScale: Float) {
        // Fits the rect's aspect ratio into the available width and height at targetScale, then
        // grows or shrinks each side by half the difference so the centre stays. Example: a
        // 450×300 rect in a 900×1500 area at targetScale 1: 1.5 > 0.6, so the width becomes 900
        // and the height 600, and each side moves out by 225 and 150.
        val r = rect.width() / rect.height()
        val hwDst: Float
        val hwDst2: Float
        if (r > drawHW / boHW) {
            hwDst2 = drawHW / targetScale
            hwDst = hwDst2 / r
        } else {
            hwDst = boHW / targetScale
            hwDst2 = hwDst * r
        }

        // dHh holds the width change and dHw the height change.
        val dHh = hwDst2 - rect.width()
        val dHw = hwDst - rect.height()

        rect.left -= dHh * 0.5f
        rect.right += dHh * 0.5f


        rect.top -= dHw * 0.5f
        rect.bottom += dHw * 0.5f


    }

    /**
     * Zooms so the dragged frame fits the padded view again and slides it to the centre. State 1
     * is emitted immediately, before the delayed start.
     */
    private fun animateFitScale() {
        stateChangeListener?.onStateChange(1)

        val targetScale = computeScale(width.toFloat(), height.toFloat(), cropRect.width(), cropRect.height())
        // Example: a 1000×1600 view with padding 50 leaves 900×1500. For a 450×300 frame, 450/300
        // > 900/1500, so the target is 900/450 = 2.
        fixAnimator = ValueAnimator.ofFloat(scale, targetScale).apply {
            duration = 400
            addUpdateListener {
                updateScaleFrame(this)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Runs when the delayed start fires, not when start() is called, so the pivot
                    // and the remaining centring shift are taken from the frame as it is at that
                    // moment.
                    originRect.set(cropRect)
                    calcTranslate()
                    invalidate()
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // The slide, drawn as translate times fraction, is folded into the offset and then
                // zeroed, so the picture stays where the last animation frame drew it.
                override fun onAnimationEnd(animation: Animator) {
                    offsetX += translateX
                    offsetY += translateY
                    translateX = 0f
                    translateY = 0f
                    invalidate()

                    fixAnimator = null
                    stateChangeListener?.onStateChange(0)


                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            // The re-fit starts 500 ms after the finger lifts. fixAnimator is already set, so
            // isAnimating() refuses touches during the delay.
            startDelay = 500
            start()
        }

    }

    /**
     * Scale and slide read the same animator's fraction, so they finish together.
     */
    private fun updateScaleFrame(valueAnimator: ValueAnimator) {
        scale = valueAnimator.animatedValue as Float

        animFraction = valueAnimator.animatedFraction

        invalidate()
    }

    /**
     * Maps the frame from image units back to bitmap pixels. The frame and image bounds are scaled
     * by the inverse of the bitmap's fit scale and turned back by the committed rotation. They are
     * then rounded outwards, made relative to the image's top-left, and clamped to the bitmap.
     */
    private fun calcCaptureRect(
        diff: Int,
        containerWidth: Float,
        containerHeight: Float,
        bitmapWidth: Int,
        bitmapHeight: Int
    ): Rect {
        val hwDst = selectHheight(diff.toFloat(), containerWidth, containerHeight)

        val hwSrc = selectWidth(diff.toFloat(), containerWidth, containerHeight)
        val hwSrcNew = selectHheight(diff.toFloat(), bitmapWidth.toFloat(), bitmapHeight.toFloat())
        val hwDstNew = selectWidth(diff.toFloat(), bitmapWidth.toFloat(), bitmapHeight.toFloat())

        // The container and bitmap sides are both swapped for 90 and 270, so this equals the
        // bitmap's fit scale. Example: a 2000×1000 bitmap in a 1000×1600 view with padding 50
        // gives 0.45, so a frame (90,45)-(450,270) maps to (200,100)-(1000,600).
        val scaleFactor = computeScale(hwSrc, hwDst, hwDstNew, hwSrcNew)

        val sourceRect = RectF(cropRect)
        val imageRect = RectF(imageRect)
        val angleMatrix = Matrix()
        angleMatrix.setScale(1 / scaleFactor, 1 / scaleFactor)
        angleMatrix.postRotate(-diff.toFloat(), sourceRect.centerX(), sourceRect.centerY())
        angleMatrix.mapRect(sourceRect)
        angleMatrix.mapRect(imageRect)
        val rect = Rect()
        sourceRect.roundOut(rect)

        val irect = Rect()
        imageRect.roundOut(irect)

        // The result is in pixels of the unrotated bitmap, which is what Bitmap.createBitmap
        // expects.
        return clampRect(rect, irect, bitmapWidth, bitmapHeight)
    }

    /**
     * 按当前裁剪框、旋转角度和颜色滤镜截取图片
     */
    fun captureImage(): Bitmap {
        // Throws IllegalStateException when there is no bitmap, when it is recycled or empty, or
        // while any animation or rotation runs. Callers should wait until isAnimating() is false.
        val src = getSrc() ?: throw IllegalStateException("Have not content image.")
        if (src.isRecycled || src.width == 0 || src.height == 0) {
            throw IllegalStateException("Invalid bitmap.")
        }
        if (isAnimating()) {
            throw IllegalStateException("CropView's anim is running,capture image waiting anim complete.")
        }
        val rect: Rect
        val captureDegree: Int
        val filter: ColorFilter?
        synchronized(this) {
            // The rect, the rotation and the filter are read together under the view's monitor.
            // This excludes only code that also synchronizes on this view.
            rect = calcCaptureRect(rotation, width.toFloat(), height.toFloat(), src.width, src.height)
            captureDegree = rotation
            filter = colorFilter
        }
        val matrix = Matrix()
        matrix.setRotate(captureDegree.toFloat())
        // Cuts the rect from the unrotated bitmap and rotates it by the committed degree with
        // filtering. createBitmap throws if the rect is empty.
        val captureImage = Bitmap.createBitmap(src, rect.left, rect.top, rect.width(), rect.height(), matrix, true)
        // The filter is baked into a new ARGB_8888 copy. The canvas is detached from that copy
        // before it is returned.
        if (filter != null) {
            val paint = Paint()
            paint.colorFilter = filter
            val colorfulImage = Bitmap.createBitmap(captureImage.width, captureImage.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(colorfulImage)
            canvas.drawBitmap(captureImage, Matrix(), paint)
            canvas.setBitmap(null)
            return colorfulImage
        }
        return captureImage
    }


    /**
     * Ignored while animating and for ROTATE_0. The target may fall outside 0..359 (for example 0
     * − 90 = −90) and is normalised only when committed. Listeners get onAdjust(1) and state 1
     * first. With autoFix false, the turn is applied at once without animation.
     */
    fun rotate(degree: RotateDegree, toLeft: Boolean = true, autoFix: Boolean = true) {
        if (isAnimating()) {
            return
        }
        val from = rotation

        //toLeft 为 true 时逆时针旋转
        val to = from + degree.degrees * if (toLeft) -1 else 1
        if (from == to) {
            return
        }
        //通知旋转要发生

        adjustListener?.onAdjust(1)
        stateChangeListener?.onStateChange(1)
        animateRotate(from, to, autoFix)
    }

    /**
     * 旋转动画，旋转Matrix。
     */

    private fun animateRotate(from: Int, to: Int, autoFix: Boolean) {

        // The pivot is the frame centre, captured once so every step and the final mapping use the
        // same point.
        val centerX = cropRect.centerX()
        val centerY = cropRect.centerY()

        // Last angle applied to imageMatrix. Each update posts only the increment, so the steps
        // add up to diff.
        var preDegree = from.toFloat()

        if (applyRotation(autoFix,to,from, centerX, centerY)) return

        rotateAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            val diff = to - from
            val startScale = scale
            // Scale moves linearly towards the value that fits the rotated frame, whose sides swap
            // for 90 and 270. Example: a 900×600 frame in a 1000×1600 view with padding 50,
            // rotated by 90, becomes 600×900 and fits at 900/600 = 1.5.
            val delta = calcRotatedFitScale(diff, cropRect.width(), cropRect.height()) - startScale
            addUpdateListener {
                scale = startScale + it.animatedFraction * delta

                val degree = from + it.animatedFraction * diff
                imageMatrix.postRotate(degree - preDegree, centerX, centerY)
                preDegree = degree

                rotateAngle = diff * it.animatedFraction

                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Only now are the rectangles rotated. mapRect returns the bounding box, which
                    // equals the turned rect for multiples of 90. The frame is then re-centred and
                    // pushed inside the image without animation.
                    rotateMatrix.reset()
                    rotateMatrix.setRotate(diff.toFloat(), centerX, centerY)
                    rotateMatrix.mapRect(imageRect)
                    rotateMatrix.mapRect(cropRect)
                    calcCenterOffset()
                    fixCropRect(false)

                    originRect.set(cropRect)

                    // The fit of the whole rotated image, used as the floor in onScaleBegin.
                    fitScale = computeScale(width.toFloat(), height.toFloat(), imageRect.width(), imageRect.height())

                    rotation = normalizeDegree(to)

                    rotateAnimator = null

                    stateChangeListener?.onStateChange(0)

                    invalidate()
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            duration = 300
            start()
        }
    }

    /**
     * When autoFix is false, performs in one step the same commit as the animator's end listener
     * and returns true so animateRotate stops. The animating flag makes isAnimating() true while
     * listeners are called.
     */
    private fun applyRotation(
        autoFix: Boolean,
        to: Int,
        from: Int,
        centerX: Float,
        centerY: Float
    ): Boolean {
        if (!autoFix) {
            animating = true
            val diff = to - from
            val targetScale = calcRotatedFitScale(diff, cropRect.width(), cropRect.height())
            scale = targetScale
            val degree = diff.toFloat()
            imageMatrix.postRotate(degree, centerX, centerY)

            rotateMatrix.reset()

            rotateMatrix.setRotate(degree, centerX, centerY)
            rotateMatrix.mapRect(imageRect)
            rotateMatrix.mapRect(cropRect)
            calcCenterOffset()
            fixCropRect(false)
            originRect.set(cropRect)

            fitScale = computeScale(width.toFloat(), height.toFloat(), imageRect.width(), imageRect.height())

            rotation = normalizeDegree(to)

            animating = false

            stateChangeListener?.onStateChange(0)

            invalidate()

            return true
        }
        return false
    }

    /**
     * Examples: −90 gives 270 and 450 gives 90.
     */
    private fun normalizeDegree(to: Int): Int {
        return if (to < 0) {
            360 - (abs(to) % 360)
        } else {
            to % 360
        }

    }

    /**
     * 裁剪框自适应中心，偏移修正值,是拖动，或缩放，或移动图片时得到的中心偏移值。
     */

    private fun calcCenterOffset() {
        //新的裁剪框居中value
        val centerX = getCenterX()
        val centerY = getCenterY()
        val cX = cropRect.centerX()
        val cY = cropRect.centerY()
        // Once drawPadding is added back, this offset puts the frame's centre on the view centre.
        // With width 1000, padding 50 and a frame centre of 300, offsetX is 450 − 300 = 150, and
        // 50 + 150 + 300 = 500.
        offsetX = centerX - cX
        offsetY = centerY - cY
    }

    /**
     * 自适应中，移动的值
     */
    private fun calcTranslate() {
        //新的裁剪框居中value
        val centerX = getCenterX()
        val centerY = getCenterY()
        val cX = cropRect.centerX()
        val cY = cropRect.centerY()
        // The shift still needed, beyond the current offset, to centre the frame. Drawing applies
        // it gradually through animFraction.
        translateX = centerX - cX - offsetX
        translateY = centerY - cY - offsetY
    }

    /**
     * 计算顺时针旋转diff时的fitScale
     */
    private fun calcRotatedFitScale(
        diff: Int,
        containerWidth: Float,
        containerHeight: Float
    ): Float {
        // The two size arguments are the frame's sides. They are swapped for 90 and 270, then
        // fitted into this view's padded area.
        val hwDst = rotatedSize(diff, containerWidth, containerHeight)

        return computeScale(width.toFloat(), height.toFloat(), hwDst.width, hwDst.height)
    }
    /**
     * 计算旋转diff后图片适应容器的缩放值
     */
    private fun calcRotatedScale(
        diff: Int,
        containerWidth: Int,
        containerHeight: Int,
        bitmap: Bitmap
    ): Float {
        // Fit scale of the bitmap in a container of the given size. Example: a 2000×1000 bitmap, a
        // 1000×1600 container and padding 50 give 900/2000 = 0.45 at 0° and at 90°, because both
        // pairs swap together.
        val hwDst = selectWidth(diff.toFloat(), containerWidth.toFloat(), containerHeight.toFloat())

        val hwSrc = selectWidth(
            diff.toFloat(),
            bitmap.width.toFloat(),
            bitmap.height.toFloat()
        )

        val hwDstNew = selectHheight(diff.toFloat(), containerWidth.toFloat(), containerHeight.toFloat())
        val hwSrcNew = selectHheight(diff.toFloat(), bitmap.width.toFloat(), bitmap.height.toFloat())

        return computeScale(
            hwDst,
            hwDstNew,
            hwSrc,
            hwSrcNew
        )
    }


    private fun rotatedSize(diff: Int, containerWidth: Float, containerHeight: Float): SizeF {
        // Negative diffs are handled through abs. Any angle that is not a multiple of 90 throws.
        when (abs(diff) % 360) {
            0, 180 -> return SizeF(containerWidth, containerHeight)
            90, 270 -> return SizeF(containerHeight, containerWidth)
            else -> throw IllegalStateException("Invalid diff:$diff,only support 90° multiple.")
        }
    }

    /**
     * 裁剪视图中心的X坐标
     */
    private fun getCenterX(): Float {
        // The centre in the coordinate space after the drawPadding translation, which is why
        // padding is subtracted here and added back when drawing.
        return width * 0.5f - drawPadding
    }

    /**
     * 裁剪视图中心的Y坐标
     */
    private fun getCenterY(): Float {
        return height * 0.5f - drawPadding
    }

    /**
     * 计算裁剪框调整时的最小缩放比
     */
    private fun calcRectFitScale(): Float {
        // The smallest scale a pinch may settle at. If the frame is at least as wide as the image
        // (or else at least as tall), a copy is shrunk about its centre with the same aspect ratio
        // until it fits inside the image, and the scale that fits that copy in the view is
        // returned. Otherwise fitScale is returned. cropRect itself is unchanged. Example: image
        // 900×600, frame 1200×400 becomes 900×300, which fits the 900×1500 area at 1.
        val imageRectWidth = imageRect.width()
        val imageRectHeight = imageRect.height()
        val rect = RectF(cropRect)
        var newScaleFactor = fitScale
        val r = rect.width() / rect.height()
        if (rect.width() >= imageRectWidth) {
            val dw = (imageRectWidth - rect.width()) * 0.5f
            rect.left -= dw
            rect.right += dw
            val w = imageRectWidth
            val h = w / r
            val dh = (h - rect.height()) * 0.5f
            rect.top -= dh
            rect.bottom += dh

            //垂直方向超过边界
            if (h > imageRectHeight) {
                val dh0 = (imageRectHeight - h) * 0.5f
                rect.top -= dh0
                rect.bottom += dh0

                // Width is recomputed from the clamped height so the aspect ratio holds.
                val dw0 = (rect.height() * r - rect.width()) * 0.5f
                rect.left -= dw0
                rect.right += dw0
            }

            newScaleFactor =
                computeScale(width.toFloat(), height.toFloat(), rect.width(), rect.height())
        } else if (rect.height() >= imageRectHeight) {
            val dh = (imageRectHeight - rect.height()) * 0.5f
            rect.top -= dh
            rect.bottom += dh
            val w = rect.height() * r
            val dw = (w - rect.width()) * 0.5f
            rect.left -= dw
            rect.right += dw

            //水平方向超过边界
            if (w > imageRectWidth) {
                val dw0 = (imageRectWidth - w) * 0.5f
                rect.left -= dw0
                rect.right += dw0

                val dh0 = (rect.width() / r - rect.height()) * 0.5f
                rect.top -= dh0
                rect.bottom += dh0
            }

            newScaleFactor =
                computeScale(width.toFloat(), height.toFloat(), rect.width(), rect.height())
        }
        return newScaleFactor
    }

    /**
     * Discards frame edits and rotation and fits the current bitmap again. Colour adjustments are
     * kept.
     */
    fun reset() {
        cancelAnimations()
        resetImageMatrix(true)
        invalidate()
    }

    /**
     * The animator fields are non-null from creation, including any start delay, until their end
     * listeners clear them. animating covers the immediate rotation path.
     */
    fun isAnimating(): Boolean {
        return scaleAnimator != null || fixAnimator != null || rotateAnimator != null || animating
    }

    /**
     * The committed rotation, updated only when a rotation finishes.
     */
    val degree: Int
        get() = rotation

    /**
     * Null for anything other than a BitmapDrawable. In that case drawing stops, geometry resets
     * return early and captureImage throws.
     */
    private fun getSrc(): Bitmap? {
        val drawable = drawable
        return if (drawable is BitmapDrawable) drawable.bitmap else null
    }


    /**
     * Cancels the fix and scale animators and returns to the fitting scale with offsets cleared.
     * cropRect and imageRect keep their values.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        fixAnimator?.cancel()
        scaleAnimator?.cancel()
        fixAnimator = null
        scaleAnimator = null
        scale = fitScale
        offsetX = 0f
        offsetY = 0f
        translateX = 0f
        translateY = 0f
        animFraction = 0.0f
        touching = false
        cropPath.reset()
    }

    /**
     * The order matters. The image is drawn first, then the border, grid and handles, then the
     * mask. The mask also covers the band between the frame edge and its inset, where the handles
     * sit. With cropLinesEnable off, only the image is drawn.
     */
    override fun onDraw(canvas: Canvas) {
        val src = getSrc() ?: return
        drawImage(canvas, src)
        if (!inEditMode) {
            return
        }

        if (!cropLinesEnable) {
            return
        }

        drawCropOverlay(canvas)
        drawMask(canvas)
    }



    /**
     * Uses the same translate and scale as drawImage so the frame lines up with the image. Widths
     * and lengths are divided by scale so they keep their screen size. During a rotation the frame
     * turns about its centre, following the image.
     */
    private fun drawCropOverlay(
        canvas: Canvas
    ) {
        val count = canvas.save()
        try {
            canvas.translate(
                drawPadding + offsetX + translateX * animFraction,
                drawPadding + offsetY + translateY * animFraction
            )
            canvas.scale(scale, scale, originRect.centerX(), originRect.centerY())
            val adjustedCornerWidth = cornerWidth / scale
            val cornerLength = cornerLength / scale
            strokePaint.color = cropColor
            strokePaint.style = Paint.Style.STROKE
            strokePaint.strokeWidth = borderLineWidth / scale
            if (rotateAnimator != null) {
                canvas.rotate(
                    rotateAngle,
                    cropRect.centerX(),
                    cropRect.centerY()
                )
            }
            drawCropBorder(
                canvas,
                adjustedCornerWidth
            )
            if (splitLinesVisible) {
                drawGrid(
                    canvas,
                    splitLineWidth / scale,
                    adjustedCornerWidth
                )
            }

            // Handles are drawn filled from here on.
            strokePaint.strokeWidth = cornerWidth / scale
            strokePaint.style = Paint.Style.FILL
            drawTopLeftCorner(
                canvas,
                cornerLength,
                adjustedCornerWidth
            )

            drawTopRightCorner(
                canvas,
                cornerLength,
                adjustedCornerWidth
            )

            drawBottomLeftCorner(
                canvas,
                cornerLength,
                adjustedCornerWidth
            )

            drawBottomRightCorner(
                canvas,
                cornerLength,
                adjustedCornerWidth
            )

            drawLeftHandle(
                canvas,
                cornerLength,
                adjustedCornerWidth
            )

            drawTopHandle(
                canvas,
                cornerLength,
                adjustedCornerWidth
            )

            drawRightHandle(
                canvas,
                cornerLength,
                adjustedCornerWidth
            )

            drawBottomHandle(
                canvas,
                cornerLength,
                adjustedCornerWidth
            )
        } finally {
            canvas.restoreToCount(count)
        }
    }
    /**
     * The border runs inset by the corner width, so it sits inside the handles.
     */
    private fun drawCropBorder(
        canvas: Canvas,
        adjustedCornerWidth: Float
    ) {
        cropPath.reset()
        val left = cropRect.left + adjustedCornerWidth
        val top = cropRect.top + adjustedCornerWidth
        val right = cropRect.right - adjustedCornerWidth
        val bottom =
            cropRect.bottom - adjustedCornerWidth

        cropPath.run {
            moveTo(left, top)
            lineTo(left, bottom)
            lineTo(right, bottom)
            lineTo(right, top)
            lineTo(left, top)
            close()
        }
        canvas.drawPath(cropPath, strokePaint)
    }

    /**
     * Hidden on touch down and set visible again 100 ms after the finger lifts.
     */
    private var splitLinesVisible = true
    /**
     * Draws cropLineCount evenly spaced lines in each direction, with gap = side / (count + 1),
     * measured from the inset edge. Example: width 300 and 2 lines give a gap of 100, with lines
     * at inset + 100 and inset + 200. A count of 0 draws nothing.
     */
    fun drawGrid(
        canvas: Canvas,
        splitLineWidth: Float,
        adjustedCornerWidth: Float
    ) {
        val startX = cropRect.left + adjustedCornerWidth
        val startY = cropRect.top + adjustedCornerWidth

        splitLinePaint.color = cropColor
        splitLinePaint.strokeWidth = splitLineWidth
        val lineCount: Int = cropLineCount
        val xGap = cropRect.width() / (1f + lineCount)
        val yGap = cropRect.height() / (1.0f + lineCount)


        var x = startX + xGap
        for (i in 0 until lineCount) {
            canvas.drawLine(
                x,
                cropRect.top + adjustedCornerWidth,
                x,
                cropRect.bottom - adjustedCornerWidth,
                splitLinePaint
            )

            x += xGap
        }
        var y = startY + yGap

        for (i in 0 until lineCount) {
            canvas.drawLine(
                cropRect.left + adjustedCornerWidth,
                y,
                cropRect.right - adjustedCornerWidth,
                y,
                splitLinePaint
            )
            y += yGap
        }

    }

    /**
     * A bar cornerLength long, centred on the top edge and cornerWidth thick inside the frame.
     * left + width/2 is the frame's centre X.
     */
    private fun drawTopHandle(
        canvas: Canvas,
        cornerLength: Float,
        adjustedCornerWidth: Float
    ) {
        val hHalfCornerLength: Float = cornerLength * 0.5f
        canvas.drawRect(
            cropRect.left + cropRect.width() * 0.5f - hHalfCornerLength,
            cropRect.top,
            cropRect.right - cropRect.width() * 0.5f + hHalfCornerLength,
            cropRect.top + adjustedCornerWidth,
            strokePaint
        )
    }
    /**
     * The same bar, centred on the right edge.
     */
    private fun drawRightHandle(
        canvas: Canvas,
        cornerLength: Float,
        adjustedCornerWidth: Float
    ) {
        val hHalfCornerLength = cornerLength * 0.5f
        canvas.drawRect(
            cropRect.right - adjustedCornerWidth,
            cropRect.top + cropRect.height() * 0.5f - hHalfCornerLength,
            cropRect.right,
            cropRect.bottom - cropRect.height() * 0.5f + hHalfCornerLength,
            strokePaint
        )
    }

    /**
     * The same bar, centred on the bottom edge.
     */
    private fun drawBottomHandle(
        canvas: Canvas,
        cornerLength: Float,
        adjustedCornerWidth: Float
    ) {
        val hHalfCornerLength = cornerLength * 0.5f
        canvas.drawRect(
            cropRect.left + cropRect.width() * 0.5f - hHalfCornerLength,
            cropRect.bottom - adjustedCornerWidth,
            cropRect.right - cropRect.width() * 0.5f + hHalfCornerLength,
            cropRect.bottom,
            strokePaint
        )
    }

    /**
     * The same bar, centred on the left edge.
     */
    private fun drawLeftHandle(
        canvas: Canvas,
        cornerLength: Float,
        adjustedCornerWidth: Float
    ) {

        val hHalfCornerLength = cornerLength * 0.5f
        canvas.drawRect(
            cropRect.left,
            cropRect.top + cropRect.height() * 0.5f - hHalfCornerLength,
            cropRect.left + adjustedCornerWidth,
            cropRect.bottom - cropRect.height() * 0.5f + hHalfCornerLength,
            strokePaint
        )
    }

    /**
     * An L made of a horizontal and a vertical bar meeting at the top-right corner, both inside
     * the frame.
     */
    private fun drawTopRightCorner(
        canvas: Canvas,
        cornerLength: Float,
        adjustedCornerWidth: Float
    ) {
        canvas.drawRect(
            cropRect.right - cornerLength,
            cropRect.top,
            cropRect.right,
            cropRect.top + adjustedCornerWidth,
            strokePaint
        )
        canvas.drawRect(
            cropRect.right - adjustedCornerWidth,
            cropRect.top,
            cropRect.right,
            cropRect.top + cornerLength,
            strokePaint
        )
    }

    /**
     * The same L at the bottom-left corner.
     */
    private fun drawBottomLeftCorner(
        canvas: Canvas,
        cornerLength: Float,
        adjustedCornerWidth: Float
    ) {
        canvas.drawRect(
            cropRect.left,
            cropRect.bottom - adjustedCornerWidth,
            cropRect.left + cornerLength,
            cropRect.bottom,
            strokePaint
        )
        canvas.drawRect(
            cropRect.left,
            cropRect.bottom - cornerLength,
            cropRect.left + adjustedCornerWidth,
            cropRect.bottom,
            strokePaint
        )
    }

    /**
     * The same L at the bottom-right corner.
     */
    private fun drawBottomRightCorner(
        canvas: Canvas,
        cornerLength: Float,
        adjustedCornerWidth: Float
    ) {
        canvas.drawRect(
            cropRect.right - cornerLength,
            cropRect.bottom - adjustedCornerWidth,
            cropRect.right,
            cropRect.bottom,
            strokePaint
        )
        canvas.drawRect(
            cropRect.right - adjustedCornerWidth,
            cropRect.bottom - cornerLength,
            cropRect.right,
            cropRect.bottom,
            strokePaint
        )
    }

    /**
     * The same L at the top-left corner.
     */
    private fun drawTopLeftCorner(
        canvas: Canvas,
        cornerLength: Float,
        adjustedCornerWidth: Float
    ) {
        canvas.drawRect(
            cropRect.left,
            cropRect.top,
            (cropRect.left + cornerLength),
            cropRect.top + adjustedCornerWidth,
            strokePaint
        )
        canvas.drawRect(
            cropRect.left,
            cropRect.top,
            (cropRect.left + adjustedCornerWidth),
            cropRect.top + cornerLength,
            strokePaint
        )
    }

    /**
     * Clips to the frame only when both modes are off, so only the crop shows. The colour filter
     * is the ImageView's own, set by ColorMatrixHelper.applyTo.
     */
    private fun drawImage(canvas: Canvas, src: Bitmap) {
        val left = (drawPadding + offsetX + translateX * animFraction)
        val top = (drawPadding + offsetY + translateY * animFraction)

        val save = canvas.save()

        canvas.translate(left, top)
        try {
            canvas.scale(scale, scale, originRect.centerX(), originRect.centerY())
            if (!inEditMode && !inViewMode) {
                canvas.clipRect(cropRect)
            }
            bitmapPaint.reset()
            bitmapPaint.colorFilter = colorFilter
            canvas.drawBitmap(src, imageMatrix, bitmapPaint)
        } finally {
            canvas.restoreToCount(save)
        }

    }

    /**
     * Paints outside the frame but only over the image: it first clips to imageRect, then removes
     * the inset frame. It rotates with the frame during a rotation. clipOutRect needs API 26;
     * older versions use DIFFERENCE.
     */
    private fun drawMask(canvas: Canvas) {
        val saved = canvas.save()
        val offsetX = drawPadding + offsetX + translateX * animFraction
        val offsetY = drawPadding + offsetY + translateY * animFraction

        try {
            canvas.translate(offsetX, offsetY)
            canvas.scale(scale, scale, originRect.centerX(), originRect.centerY())

            if (rotateAnimator != null) {
                canvas.rotate(
                    rotateAngle,
                    cropRect.centerX(),
                    cropRect.centerY()
                )
            }


            canvas.clipRect(imageRect)
            val inset = cornerWidth.div(scale)
            clipRect.set(cropRect)
            clipRect.inset(inset,inset)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipOutRect(clipRect)
            } else {
                canvas.clipRect(clipRect, Region.Op.DIFFERENCE)
            }
            canvas.drawColor(
                if (touching) {
                    touchModeMaskColor
                } else {
                    maskColor
                }
            )

        } finally {
            canvas.restoreToCount(saved)
        }
    }

    /**
     * On a real resize with a bitmap present, scaleRatio becomes the new fit divided by the old
     * one; for example, fits of 0.45 and then 0.9 give 2. The first sizing, from 0×0, does a full
     * reset instead.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        getSrc()?.let { src ->
            if (oldw != 0 && oldh != 0) {
                val lastScale = calcRotatedScale(rotation, oldw, oldh,src)
                val newScale = calcRotatedScale(rotation, w, h,src)
                scaleRatio = newScale / lastScale
            }
        }
        resetImageMatrix(oldw == 0 && oldh == 0)
    }

    private var animating = false

    /**
     * 重置图片Matrix以适应View，reset 为 false 时按尺寸变化比例缩放
     */
    private fun resetImageMatrix(reset: Boolean) {
         val src: Bitmap = getSrc() ?: return
        val bitmapW = src.width.toFloat()
        val bitmapH = src.height.toFloat()

        // Fit of the bitmap into the padded view. Image units are bitmap pixels times this value.
        val scaleFactor = computeScale(
            getWidth().toFloat(), getHeight().toFloat(),
            bitmapW, bitmapH
        )

        val newBitmapW = bitmapW * scaleFactor
        val newBitmapH = bitmapH * scaleFactor


        // Resize path: the frame, the image bounds and the matrix are all scaled by scaleRatio
        // about the origin, then re-centred and pushed inside the image. Rotation and frame edits
        // are kept.
        if (!reset) {
            val simpleScale = scaleRatio
            val matrix = Matrix()
            with(matrix) {
                setScale(simpleScale, simpleScale)
            }
            with(matrix) {
                mapRect(cropRect)
                mapRect(imageRect)
            }

            calcCenterOffset()
            fixCropRect(false)
            originRect.set(cropRect)

            baseScale = scaleFactor
            imageMatrix.postScale(simpleScale, simpleScale)

            fitScale =
                computeScale(width.toFloat(), height.toFloat(), imageRect.width(), imageRect.height())

            translateX = 0f
            translateY = 0f
            invalidate()
            return
        }

        // Full reset: the matrix is set to the fit scale, the frame covers the whole image or its
        // centred square, and rotation returns to 0.
        baseScale = scaleFactor
        imageMatrix.reset()
        rotateMatrix.reset()
        imageMatrix.setScale(scaleFactor, scaleFactor)

        if (cropMode == 1) {
            // Example: a fitted 900×600 image gives a 600-unit square starting at (150,0).
            val side = min(newBitmapW, newBitmapH)
            val left = (newBitmapW / 2f - side / 2f)
            val top = (newBitmapH / 2f - side / 2f)
            cropRect.set(left, top, left + side, top + side)
        } else {
            cropRect.set(0f, 0f, newBitmapW, newBitmapH)
        }
        imageRect.set(0f, 0f, newBitmapW, newBitmapH)
        originRect.set(0f, 0f, newBitmapW, newBitmapH)


        calcCenterOffset()

        // This evaluates to 1, up to rounding, because imageRect was already fitted with the same
        // computation. fitScale starts from it.
        scale = computeScale(
            getWidth().toFloat(), getHeight().toFloat(), imageRect.width(), imageRect.height()
        )
        fitScale = scale

        translateX = 0f
        translateY = 0f
        animFraction = 0f


        touching = false
        rotation = 0
    }

    /**
     * Outside edit mode, ImageView handles the event but it is always consumed. While animating,
     * false is returned, so a refused DOWN loses the rest of that gesture. DOWN clears dragEdges,
     * and handleCropTouch runs before handleScale and handleDrag, which both skip when an edge is
     * grabbed. With cropLinesEnable off, only panning and pinching remain.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!inEditMode) {
            super.onTouchEvent(event)
            return true
        } else {
            if (isAnimating()) return false
            if (event.actionMasked == MotionEvent.ACTION_DOWN) dragEdges = 0
            if (cropLinesEnable) {
                handleSplitLineTouch(event)
                handleCropTouch(event)
            }
            updateTouchState(event)
            handleScale(event)
            handleDrag(event)

        }
        return true
    }

    /**
     * The delayed restore does not invalidate, so the grid reappears on the next draw.
     */
    private fun handleSplitLineTouch(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                splitLinesVisible = false
            }
            MotionEvent.ACTION_UP -> {
                postDelayed({
                    splitLinesVisible = true
                }, 100)
            }
        }
    }

    /**
     * Chooses the mask colour. Only DOWN and UP change the flag.
     */
    private fun updateTouchState(event: MotionEvent) = when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
            touching = true
        }
        MotionEvent.ACTION_UP -> {
            touching = false
        }
        else -> Unit
    }

    /**
     * Pans by moving the frame over the image opposite to the finger. The frame is re-centred on
     * every step, so the image appears to follow the finger. Example: at scale 2, a 40 px swipe to
     * the right moves the frame 20 units left. Only single-pointer MOVEs pan. Lifting any finger
     * runs fixCropRect(true).
     */
    private fun handleDrag(event: MotionEvent) {
        if (dragEdges != 0) {
            return
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                lastTouchY = event.y
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                lastTouchX = event.x
                lastTouchY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (mScaleGestureDetector.isInProgress || event.pointerCount >= 2) return
                val dx = lastTouchX - event.x
                val dy = lastTouchY - event.y

                cropRect.offset(dx / scale, dy / scale)
                calcCenterOffset()
                originRect.set(cropRect)

                lastTouchY = event.y
                lastTouchX = event.x


                invalidate()
            }

            MotionEvent.ACTION_UP -> {
                fixCropRect(true)
                invalidate()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                fixCropRect(true)
                invalidate()
            }
        }

    }

    /**
     * The detector receives every event except those of an edge drag, panning included.
     */
    private fun handleScale(event: MotionEvent) {
        if (dragEdges != 0) {
            return
        }
        mScaleGestureDetector.onTouchEvent(event)
    }

    /**
     * 修正裁剪框坐标，使其位于图片范围内。
     * @param needReset 是否以动画方式修正。
     */

    private fun fixCropRect(needReset: Boolean) {
        // Shifts the frame without resizing it. When the frame is larger than the image along an
        // axis, the right or bottom check runs last and wins. Example: a frame 0..1000 over an
        // image 100..900 becomes 100..1100, then −100..900.
        previousCropRect.set(cropRect)

        //1.校正左边
        if (cropRect.left < imageRect.left) {
            val left = cropRect.left
            cropRect.left = imageRect.left
            cropRect.right += imageRect.left - left
        }

        //2.校正右边
        if (cropRect.right > imageRect.right) {
            val right = cropRect.right
            cropRect.right = imageRect.right
            cropRect.left += imageRect.right - right
        }


        //3.校正上边
        if (cropRect.top < imageRect.top) {
            val top = cropRect.top
            cropRect.top = imageRect.top
            cropRect.bottom += imageRect.top - top
        }

        //4.校正下边
        if (cropRect.bottom > imageRect.bottom) {
            val bottom = cropRect.bottom
            cropRect.bottom = imageRect.bottom
            cropRect.top += imageRect.bottom - bottom
        }

        // Immediate path, used after rotation and resizing.
        if (!needReset) {
            originRect.set(cropRect)
            return
        }

        val dLeft = cropRect.left - previousCropRect.left
        val dRight = cropRect.right - previousCropRect.right
        val dTop = cropRect.top - previousCropRect.top
        val dBottom = cropRect.bottom - previousCropRect.bottom

        // Each side is interpolated from its old value to the corrected one, with re-centring on
        // every frame. This also runs when nothing moved, which keeps isAnimating() true for 300
        // ms.
        fixAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            addUpdateListener {
                cropRect.left = previousCropRect.left + dLeft * it.animatedFraction
                cropRect.right = previousCropRect.right + dRight * it.animatedFraction
                cropRect.top = previousCropRect.top + dTop * it.animatedFraction
                cropRect.bottom = previousCropRect.bottom + dBottom * it.animatedFraction
                originRect.set(cropRect)
                calcCenterOffset()

                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    originRect.set(cropRect)

                    fixAnimator = null
                    stateChangeListener?.onStateChange(0)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {

                }

            })
            start()
            // State 1 is sent after start(); the end listener sends state 0.
            stateChangeListener?.onStateChange(1)
        }
    }

    /**
     * 缩放监听
     */
    private inner class ScaleListener : ScaleGestureDetector.OnScaleGestureListener {

        /**
         * 手势开始时的缩放值
         */
        private var startScale = 1.0f

        /**
         * Eases scale towards the target and resizes the frame on every step so it keeps filling
         * the view. At the end, the frame is pushed back inside the image when an offset is
         * non-zero.
         */
        private fun animateScale(from: Float, to: Float) {
            scaleAnimator = ValueAnimator.ofFloat(from, to).apply {
                interpolator = AccelerateInterpolator()
                duration = 300
                addUpdateListener {
                    val value = it.animatedValue as Float
                    scale = value
                    expandRectToRatio(cropRect, computeAvailableWidth(), computeAvailableHeight(), value)
                    updateCropCenter()
                    invalidate()
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        if (offsetX != 0f || offsetY != 0f) {
                            fixCropRect(true)
                        }
                        scaleAnimator = null
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                start()
            }
        }

        private fun updateCropCenter() {
            calcCenterOffset()
            originRect.set(cropRect)
        }

        /**
         * While a scale animation runs, the earlier startScale is kept. Below fitScale, an
         * animation up to fitScale starts, and the false return tells the detector to ignore the
         * rest of the gesture.
         */
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            if (scaleAnimator == null) {
                startScale = scale
            }
            if (scale < fitScale) {
                animateScale(scale, fitScale)
            }
            return !isAnimating()
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Example: scaleMultiply 1.5 turns a spread of 1.2 into 1.8 and a pinch of 0.8
            // (multiplier 0.5) into 0.4. At 2, pinching in uses a multiplier of 1.
            var multiply = scaleMultiply.coerceIn(1f, 2f)
            if (detector.scaleFactor <= 1f) {
                multiply = 2f - multiply
            }
            val scaleFactor = detector.scaleFactor * if (multiply > 0f) multiply else 1f
            val newScale = max(minScale, min(maxScale, startScale * scaleFactor))
            scale = newScale
            if (newScale <= minScale) {
                animateScale(newScale, calcRectFitScale())
                return true
            }
            expandRectToRatio(cropRect, computeAvailableWidth(), computeAvailableHeight(), newScale)
            updateCropCenter()
            invalidate()
            adjustListener?.onAdjust(0)
            // Returning false keeps the detector's baseline at the gesture start, so
            // detector.scaleFactor is cumulative and startScale times it is the total. Returning
            // true at the minimum resets that baseline.
            return false
        }

        /**
         * Animates up when the gesture ends below the minimum given by calcRectFitScale.
         */
        override fun onScaleEnd(detector: ScaleGestureDetector?) {
            val currentScale = scale
            val targetScale = calcRectFitScale()
            if (currentScale < targetScale) {
                animateScale(currentScale, targetScale)
            }
        }
    }

    /**
     * Single-bit flags combined in dragEdges, so a corner holds two of them.
     */
    companion object {

        const val TOP_EDGE = 0x0001
        const val BOTTOM_EDGE = 0x0002
        const val LEFT_EDGE = 0x0004
        const val RIGHT_EDGE = 0x0008
    }

    /**
     * 是否启用裁剪框
     */
    var cropLinesEnable = true
        set(value) {
            field = value
            postInvalidate()
        }
    /**
     * True only when every bit of value is set.
     */
    private infix fun Int.has(value: Int): Boolean {
        return (this and value) == value
    }

    /**
     * The opposite pick to selectWidth: the third argument for multiples of 180, otherwise the
     * second. Using both calls on the same pair therefore swaps width and height for 90 and 270.
     * −180 % 180 is −0f, which equals 0f.
     */
    private fun selectHheight(diff: Float, containerHeight: Float, containerWidth: Float): Float {
        return if (diff % 180 == 0f) containerWidth else containerHeight
    }

    /**
     * @param diff        切换的角度
     * @return diff 为180的倍数时返回第一个值，否则返回第二个值
     */
    private fun selectWidth(diff: Float, containerHeight: Float, containerWidth: Float): Float {
        return if (diff % 180 == 0f) containerHeight else containerWidth
    }

    /**
     * The same padded area that computeScale uses.
     */
    private fun computeAvailableHeight(): Float {
        return height - drawPadding * 2
    }

    private fun computeAvailableWidth(): Float {
        return width - drawPadding * 2
    }

    /**
     * Fits content of mWidth×mHeight inside the container minus padding on every side, choosing
     * the limiting side by aspect ratio. Example: container 1000×1600 with padding 50 gives
     * 900×1500; content 450×600 has 0.75 > 0.6, so the result is 900/450 = 2.
     */
    private fun computeScale(
        containerWidth: Float,
        containerHeight: Float,
        mWidth: Float,
        mHeight: Float
    ): Float {
        val drawWidth = containerWidth - drawPadding * 2
        val drawHeight = containerHeight - drawPadding * 2

        return if (mWidth / mHeight > drawWidth / drawHeight) {
            drawWidth / mWidth
        } else {
            drawHeight / mHeight
        }
    }

    /**
     * state：1 开始变化，0 变化结束
     */
    interface OnStateChangeListener {
        /**
         * Sent by animateFitScale, fixCropRect(true) and rotation.
         */
        fun onStateChange(state: Int)
    }

    interface AdjustListener {
        /**
         * 0 for edge drags and pinch steps, 1 when a rotation starts.
         */
        fun onAdjust(type: Int)
    }

    /**
     * Step sizes for rotate(); the direction comes from toLeft.
     */
    enum class RotateDegree {
        ROTATE_0 {
            override val degrees: Int
                get() = 0
        },
        ROTATE_90 {
            override val degrees: Int
                get() = 90
        },
        ROTATE_180 {
            override val degrees: Int
                get() = 180
        },
        ROTATE_270 {
            override val degrees: Int
                get() = 270
        };

        abstract val degrees: Int
    }

    /**
     * 亮度、对比度、饱和度、色温的颜色矩阵
     */
    class ColorMatrixHelper {
        /**
         * Scratch space for one 4×5 ColorMatrix in row-major order: rows R, G, B, A; columns R, G,
         * B, A and offset.
         */
        private val values = FloatArray(20)
        private val colorMatrix = ColorMatrix()
        private val tempMatrix = ColorMatrix()
        /**
         * A value of 1 means no change, and createColorFilter skips that step.
         */
        var brightness2 = 1.0f
        var saturation2 = 1.0f
        var contrast2 = 1.0f
        var warmth2 = 1.0f

        /**
         * Scales R, G and B by value on the diagonal, with no offset. For example, 1.2 raises each
         * channel by 20% before the filter clamps to 0..255.
         */
        private fun fillBrightness(value: Float) {
            values[0] = value
            values[1] = 0.0f
            values[2] = 0.0f
            values[3] = 0.0f
            values[4] = 0.0f
            values[5] = 0.0f
            values[6] = value
            values[7] = 0.0f
            values[8] = 0.0f
            values[9] = 0.0f
            values[10] = 0.0f
            values[11] = 0.0f
            values[12] = value
            values[13] = 0.0f
            values[14] = 0.0f
            values[15] = 0.0f
            values[16] = 0.0f
            values[17] = 0.0f
            values[18] = 1.0f
            values[19] = 0.0f
        }

        /**
         * Mixes each channel towards a weighted grey. At 0 every channel becomes 0.2999R + 0.587G
         * + 0.114B, 1 is the identity, and values above 1 push away from grey.
         */
        private fun fillSaturation(value: Float) {
            val inverse = 1.0f - value
            val red = 0.2999f * inverse
            val green = 0.587f * inverse
            val blue = inverse * 0.114f
            values[0] = red + value
            values[1] = green
            values[2] = blue
            values[3] = 0.0f
            values[4] = 0.0f
            values[5] = red
            values[6] = green + value
            values[7] = blue
            values[8] = 0.0f
            values[9] = 0.0f
            values[10] = red
            values[11] = green
            values[12] = blue + value
            values[13] = 0.0f
            values[14] = 0.0f
            values[15] = 0.0f
            values[16] = 0.0f
            values[17] = 0.0f
            values[18] = 1.0f
            values[19] = 0.0f
        }

        private fun fillWarmth(value: Float) {
            // Temperature is 50 / value. Its RGB comes from the curves below and is divided by the
            // same curves at 50, so only the diagonal changes. Value 1 gives ratios of 1. Value 2
            // gives temperature 25: red 1, green about 0.70, blue about 0.34. Zero or negative
            // values are treated as 0.01.
            val temperature = 5000.0f / (if (value <= 0.0f) 0.01f else value) / 100.0f
            val red: Float
            val green: Float
            if (temperature > 66.0f) {
                val t = (temperature - 60.0f).toDouble()
                red = Math.pow(t, -0.13320475816726685).toFloat() * 329.69873f
                green = Math.pow(t, 0.07551484555006027).toFloat() * 288.12216f
            } else {
                green = Math.log(temperature.toDouble()).toFloat() * 99.4708f - 161.11957f
                red = 255.0f
            }
            val blue = if (temperature < 66.0f) {
                if (temperature > 19.0f) {
                    Math.log((temperature - 10.0f).toDouble()).toFloat() * 138.51773f - 305.0448f
                } else {
                    0.0f
                }
            } else {
                255.0f
            }
            // Each channel is clamped to 0..255 before the division.
            val clampedRed = min(255.0f, max(red, 0.0f))
            val clampedGreen = min(255.0f, max(green, 0.0f))
            val clampedBlue = min(255.0f, max(blue, 0.0f))
            //5000K 时的参考值
            val refGreen = Math.log(50.0).toFloat() * 99.4708f - 161.11957f
            val refBlue = Math.log(40.0).toFloat() * 138.51773f - 305.0448f
            val refRed = min(255.0f, max(255.0f, 0.0f))
            val clampedRefGreen = min(255.0f, max(refGreen, 0.0f))
            val blueScale = clampedBlue / min(255.0f, max(refBlue, 0.0f))
            values[0] = clampedRed / refRed
            values[1] = 0.0f
            values[2] = 0.0f
            values[3] = 0.0f
            values[4] = 0.0f
            values[5] = 0.0f
            values[6] = clampedGreen / clampedRefGreen
            values[7] = 0.0f
            values[8] = 0.0f
            values[9] = 0.0f
            values[10] = 0.0f
            values[11] = 0.0f
            values[12] = blueScale
            values[13] = 0.0f
            values[14] = 0.0f
            values[15] = 0.0f
            values[16] = 0.0f
            values[17] = 0.0f
            values[18] = 1.0f
            values[19] = 0.0f
        }

        /**
         * Applies saturation, contrast, warmth and brightness in that order, since each postConcat
         * places the later matrix after the earlier ones. Returns null when all four are 1.
         */
        fun createColorFilter(): ColorFilter? {
            colorMatrix.reset()
            var changed = false
            if (saturation2 != 1.0f) {
                fillSaturation(saturation2)
                colorMatrix.set(values)
                changed = true
            }
            if (contrast2 != 1.0f) {
                // Multiplies R, G and B by contrast2 and leaves alpha unchanged.
                tempMatrix.setScale(contrast2, contrast2, contrast2, 1.0f)
                colorMatrix.postConcat(tempMatrix)
                changed = true
            }
            if (warmth2 != 1.0f) {
                fillWarmth(warmth2)
                tempMatrix.set(values)
                colorMatrix.postConcat(tempMatrix)
                changed = true
            }
            if (brightness2 != 1.0f) {
                fillBrightness(brightness2)
                tempMatrix.set(values)
                colorMatrix.postConcat(tempMatrix)
                changed = true
            }
            return if (changed) ColorMatrixColorFilter(colorMatrix) else null
        }

        /**
         * A null filter clears the view's filter, so drawing and capture then run unfiltered.
         */
        fun applyTo(view: ImageView) {
            val filter = createColorFilter()
            if (filter != null) {
                view.colorFilter = filter
            } else {
                view.clearColorFilter()
            }
        }
    }
}
