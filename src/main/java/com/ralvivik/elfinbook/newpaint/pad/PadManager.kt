/*
 * Drives a writing pad that shows an enlarged view of the paper region under a movable cursor
 * view, and maps strokes written on the pad back onto the paper. The cursor's placement is kept in
 * padData matrices (mPointerMatrix, mPointerRawMatrix and its inverse). updatePointerMatrix
 * rebuilds these from the cursor view's transform, and pad drawing and touch handling read them.
 * PadRootView callbacks (forward, backward, enter, undo/redo, toggle) move the cursor by
 * translating its view, wrapping lines when needed, and animate the paper matrix when the cursor
 * leaves the screen. Two flags block new moves while a cursor or paper animation runs, and
 * layoutCursor must run after the cursor's first layout before moves use real sizes.
 */
package com.ralvivik.elfinbook.newpaint.pad

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.view.children
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.DrawType
import com.ralvivik.elfinbook.newpaint.core.HandWritingCoreView
import com.ralvivik.elfinbook.newpaint.core.HandWritingView
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.newpaint.core.utils.PaintCache
import com.ralvivik.elfinbook.newpaint.core.utils.ScreenUtils
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.export.PadInterface
import com.ralvivik.elfinbook.newpaint.gesture.PaperTouchListener
import com.ralvivik.elfinbook.newpaint.view.DragPointerImageView
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

class PadManager(
    private val handWritingView: HandWritingView,
    val padData: WritingPadData
) : PadRootView.PadRootListener {

    companion object {
        /**
         * Kept in the companion object, so every PadManager instance shares them and a new
         * instance reuses the last saved cursor size; a saved width of zero makes layoutCursor
         * fall back to the default size.
         */
        private var savedCursorHeight: Int = 0
        private var savedCursorWidth: Int = 0
    }

    // Set when a pen lift near the right edge scheduled an automatic cursor advance
    private var autoForwardPending = false

    /**
     * Captures the manager for the apply block below, where this refers to the PadRootView.
     */
    private val self = this
    private val tempMatrix = Matrix()
    private val context: Context = handWritingView.context
    /**
     * Picks the first child that is a HandWritingCoreView with primary data; first throws if no
     * child matches, and the cast always holds because the predicate already checked the type.
     */
    private val coreView: HandWritingCoreView by lazy {
        handWritingView.children.first { it is HandWritingCoreView && it.mData.isPrimary } as HandWritingCoreView
    }
    /**
     * Registers this manager as the root view's listener during construction, so its callbacks
     * arrive from the start.
     */
    private val rootView: PadRootView = handWritingView.findViewById<PadRootView>(ViewIds.view_pad_root).apply {
        listener = self
    }
    private val padView: PadView by lazy { handWritingView.findViewById(ViewIds.view_pad) }
    private val cursorView: ViewGroup by lazy { handWritingView.findViewById(ViewIds.view_pointer) }
    private val padOpenView: ImageView by lazy {
        // Looked up from the hierarchy's top view rather than inside handWritingView; its parent
        // is hidden while highlight mode shows the pad.
        handWritingView.rootView.findViewById(ViewIds.write_pad_control)
    }
    /**
     * Both flags mean idle when true: each is set false when its animation starts and true again
     * when it ends, and cursorIsAnimating reports a move in progress if either is false.
     */
    private var scrollAnimationActive = true
    private var cursorAnimationActive = true
    /**
     * Vertical step in paper units on line paper, multiplied by the paper scale to get screen
     * pixels when moving between lines.
     */
    private var lineSpacing = PConstant.minPenWidth.toFloat()

    private var padInterface: PadInterface = PadInterface.getInstance()

    /**
     * Acts only on the message code posted by handlePointerEvent, and only while
     * autoForwardPending is still set, so a later pen-down that removes the message or a lift that
     * clears the flag cancels the advance; returning true marks every message as handled.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        if (it.what == 3433765 && autoForwardPending) {
            moveCursorForward(PConstant.defaultSize)
            autoForwardPending = false
        }
        true
    }

    init {
        // Dragging the handle re-syncs the matrices live, and releasing it clamps the cursor onto
        // the screen and stores its size.
        val dragButton = cursorView.findViewById<DragPointerImageView>(ViewIds.drag_button)
        dragButton.setListener(
            object : DragPointerImageView.DragListener {
                override fun onDragEnd() {
                    refreshCursor()
                }

                override fun onDragMove() {
                    updatePointerMatrix(cursorView)
                }
            })
        // One listener moves and resizes the cursor by touch, and the position callback below
        // reuses its translateView, so programmatic moves take the same path as finger moves.
        val onTouchListener =
            PaperTouchListener(padData, false).apply {
                setTransformListener(
                    object : PaperTouchListener.OnTransformListener {
                        override fun onTransform(v: View) {
                            updatePointerMatrix(cursorView)
                        }
                    })
                setReleaseListener(
                    object : PaperTouchListener.OnReleaseListener {
                        override fun onRelease(v: View) {
                            refreshCursor()
                        }
                    })
            }
        // Centers the cursor on the screen point (x, y): the target top-left is the point minus
        // half the scaled size, and translateView takes unscaled deltas, hence the division by
        // scale. Example: width 100, scaleX 2, x 500 gives targetX 400; with translationX 300 the
        // delta passed is (400 - 300) / 2 = 50.
        padData.onCursorPositionChangedListener = { x, y ->
            val scaledSize = cursorView.width * cursorView.scaleX
            val targetX = x - scaledSize / 2
            val targetY = y - cursorView.height * cursorView.scaleX / 2
            onTouchListener.translateView(
                cursorView,
                (targetX - cursorView.translationX) / cursorView.scaleX,
                (targetY - cursorView.translationY) / cursorView.scaleY
            )
            updatePointerMatrix(cursorView)
        }

        cursorView.setOnTouchListener(onTouchListener)
        cursorView.elevation = 1f
        // The root view's higher elevation draws it above the cursor wherever the two overlap.
        rootView.elevation = 21f
        // With the pivot at the top-left, scaling grows the view right and down, so translationX
        // and translationY stay the scaled view's top-left offset that refreshPaperMetrics reads
        // as pointerX and pointerY.
        cursorView.pivotX = 0f
        cursorView.pivotY = 0f
        // Width and height are zero until the first layout, so layoutCursor waits for it; the
        // listener removes itself so later layout passes do not reset the cursor position.
        cursorView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    cursorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    layoutCursor()
                }
            }
        )
        padView.touchListener = { handlePointerEvent(it) }
        padView.drawDelegate = { drawPointerContent(it) }
        // Stays hidden until onPadToggleRequested shows it in highlight mode.
        cursorView.visibility = View.INVISIBLE
    }

    /**
     * Scratch rectangle reused for the PDF page bounds in updatePointerMatrix.
     */
    private val pointerRect = RectF()
    /**
     * Writes the cursor's bounds, mapped through mPointerMatrix into screen coordinates, into
     * padData.mPointerRectF and returns that same object.
     */
    private fun computePointerRect(): RectF {
        return padData.mPointerRectF.also {
            it.set(0f, 0f, cursorView.width.toFloat(), cursorView.height.toFloat())
            padData.mPointerMatrix.mapRect(it)
        }
    }

    /**
     * Snapshot of paper and cursor geometry in screen pixels, filled by refreshPaperMetrics; it
     * goes stale after any cursor or paper move, so callers refresh it before reading it again.
     */
    private var paperX = 0f
    private var paperY = 0f
    private var scale = 0f

    private var paperWidth = 0f
    private var paperHeight = 0f
    private var paperXMin = 0f
    private var paperXMax = 0f

    private var pointerWidth = 0f
    private var pointerHeight = 0f
    private var pointerX = 0f
    private var pointerY = 0f
    private var pointerXMinAdjustment = 0f

    /**
     * Returns early when the cursor lies fully within the screen width and between the top and the
     * toolbar. Otherwise each axis shifts the paper by its overshoot: pointerX -30 gives delta
     * +30; with screen 1080, pointerX 1000 and width 120, delta is 1080 - 1000 - 120 = -40.
     */
    private fun clampCursor() {
        refreshPaperMetrics()
        val screenWidth: Int = ScreenUtils.getScreenWidth(context)
        if (
            pointerX >= 0 &&
                pointerY >= 0 &&
                pointerX + pointerWidth <= screenWidth &&
                pointerY + pointerHeight <= PConstant.currentHeight - rootView.height
        ) {
            return
        }
        var delta = 0f
        if (pointerX < 0) {
            delta -= pointerX
        } else if (pointerX + pointerWidth > screenWidth) {
            delta = screenWidth - pointerX - pointerWidth
        }
        var padDelta = 0f
        if (pointerY < 0) {
            padDelta -= pointerY
        } else if (pointerY + pointerHeight > PConstant.currentHeight - rootView.height) {
            padDelta = PConstant.currentHeight - rootView.height - pointerY - pointerHeight
        }
        animatePadTo(delta, padDelta)
    }

    /**
     * Steps left by percent of the cursor width. When a full cursor width would pass the paper's
     * left edge, a cursor already at the line start (within the pointerXMinAdjustment margin)
     * wraps to the end of the previous line; otherwise it stops exactly at the line start. After
     * an animated step the paper scrolls right if the cursor went past the screen's left edge.
     */
    private fun moveCursorBackward(percent: Float) {
        if (cursorIsAnimating()) {
            return
        }
        refreshPaperMetrics()
        var translationX = pointerWidth * percent
        if (pointerX - pointerWidth < paperX) {
            if (pointerX <= paperX + pointerXMinAdjustment) {
                // At the start of the line: jump to the end of the previous line
                var lineHeight = pointerHeight
                if (padData.isLinePaper) {
                    lineHeight = lineSpacing * scale
                }
                // No previous line exists when the cursor sits less than one line height below the
                // paper top, so the call does nothing.
                if (pointerY - paperY < lineHeight) {
                    return
                }
                // Instant jump: the x delta puts the cursor's right edge on the paper's right
                // edge, and the y delta moves it up one line.
                moveCursor(-pointerX + paperXMax - pointerWidth, -lineHeight, false)
                refreshPaperMetrics()
                val screenWidth: Int = ScreenUtils.getScreenWidth(context)
                // When the cursor ends past the screen's right edge, the paper scrolls left by the
                // larger of -pointerX and screenWidth - paperXMax. Example: pointerX 1200, screen
                // 1080, paperXMax 1320 gives max(-1200, -240) = -240. The vertical term scrolls
                // down only if the cursor ended above the screen top.
                val adjustDelta =
                    if (pointerX + pointerWidth > screenWidth) {
                        max(-pointerX, screenWidth - paperXMax)
                    } else {
                        0f
                    }
                animatePadTo(adjustDelta, -min(pointerY, 0f))
                return
            }
            // Shortens the step so the cursor lands exactly on the line start, which on line paper
            // sits after the margin.
            translationX =
                if (padData.isLinePaper) {
                    pointerX - paperX - pointerXMinAdjustment
                } else {
                    pointerX - paperX
                }
        }
        moveCursor(-translationX, 0f, true) {
            refreshPaperMetrics()
            if (pointerX < 0) {
                animatePadTo(-pointerX, 0f)
            }
        }
    }

    /**
     * Moves right by size cursor widths. It wraps to the next line when the cursor's right edge is
     * within 20 * scale of the paper's right edge, or when the space left after shortening the
     * step is too narrow. On line paper it keeps the pointerXMinAdjustment margin from the right
     * edge.
     */
    private fun moveCursorForward(size: Float) {
        if (cursorIsAnimating()) {
            return
        }
        refreshPaperMetrics()
        val width = pointerWidth
        val threshold = paperXMax - 20 * scale
        var delta = size * width
        if (pointerX + width > threshold) {
            moveCursorToNextLine()
            return
        }
        // A step past the paper's right edge is cut to the space left. Example: paperXMax 1000,
        // pointerX 700, width 200, size 1 would reach 1100, so delta becomes 100.
        if (pointerX + width + delta > paperXMax) {
            delta = paperXMax - pointerX - width
            if (
                delta < width * PConstant.ratioWidth ||
                    padData.isLinePaper &&
                    delta <= (PConstant.eraserIconRes + 3) * scale
            ) {
                moveCursorToNextLine()
                return
            }
            if (padData.isLinePaper) {
                delta = paperXMax - pointerX - pointerWidth - pointerXMinAdjustment
            }
        } else if (
            padData.isLinePaper && pointerX + pointerWidth + delta > paperXMax - pointerXMinAdjustment
        ) {
            delta = paperXMax - pointerX - pointerWidth - pointerXMinAdjustment
        }
        moveCursor(delta, 0f, true) {
            refreshPaperMetrics()
            val screenWidth: Int = ScreenUtils.getScreenWidth(context)
            if (pointerX + pointerWidth > screenWidth) {
                // Picks the larger of -pointerX and screenWidth - paperXMax, the same rule the
                // backward wrap uses.
                var offset = -pointerX
                val alt = screenWidth - paperXMax
                if (alt > offset) {
                    offset = alt
                }
                animatePadTo(offset, 0f)
            }
        }
    }

    /**
     * Reads the cached metrics without refreshing them, so callers must call refreshPaperMetrics
     * first; onEnter and moveCursorForward both do. It does nothing if the line after the next
     * would pass the paper's bottom.
     */
    private fun moveCursorToNextLine() {
        if (cursorIsAnimating()) {
            return
        }
        if (pointerY + 2 * pointerHeight > paperY + paperHeight) {
            return
        }
        // Computed from the position before the move: true when the new line's bottom would fall
        // under the toolbar.
        val scrollRequired = pointerY + 2 * pointerHeight + rootView.height > PConstant.currentHeight
        if (padData.isLinePaper) {
            // Subtracting the current translationX cancels the cursor's x, so it lands at paperX
            // plus the scaled margin.
            val lineStartX =
                -cursorView.translationX + paperX + PConstant.eraserIconRes * scale
            moveCursor(lineStartX, lineSpacing * scale, false)
        } else {
            moveCursor(-cursorView.translationX + paperX, pointerHeight, false)
        }
        if (scrollRequired) {
            refreshPaperMetrics()

            // Scrolls the paper's left edge to the screen's left edge only when that edge is off
            // screen.
            val startX = if (paperX > 0) {
                0f
            } else {
                -paperX
            }

            // Scrolls the cursor's top to the screen top, but no farther than brings the paper's
            // bottom to the content-area bottom. Example: pointerY 1500, paperY 0, paperHeight
            // 1800, content height 1000 gives min(1500, 800) = 800.
            val startY = min(pointerY, paperY + paperHeight - PConstant.getContentHeightMinusBar())
            animatePadTo(startX, -startY)
        } else if (cursorView.translationX < 0) {
            animatePadTo(-cursorView.translationX, 0f)
        }
    }

    /**
     * Only purely horizontal smooth moves animate, and their callback runs when the animation
     * ends. Any vertical or non-smooth move applies at once, syncs the matrices and calls the
     * callback synchronously.
     */
    private fun moveCursor(
        deltaX: Float,
        deltaY: Float,
        smooth: Boolean,
        callback: (() -> Unit)? = null
    ) {
        if (deltaY == 0f && smooth) {
            animateCursorTranslation(deltaX, callback)
        } else {
            cursorView.translationX += deltaX
            cursorView.translationY += deltaY
            updatePointerMatrix(cursorView)
            callback?.invoke()
        }
    }

    /**
     * Applies the final translation for a moment so updatePointerMatrix renders the pad for the
     * destination, then restores it so the view animates from its old spot. animateSlide gets the
     * delta in cursor widths: a delta of 150 with width 100 and scale 1.5 gives 1.0.
     */
    private fun animateCursorTranslation(deltaX: Float, callback: (() -> Unit)?) {
        cursorView.visibility = View.INVISIBLE
        padView.setAnimateImageViewVisible(true)
        cursorView.translationX += deltaX
        updatePointerMatrix(cursorView)
        cursorView.translationX -= deltaX
        cursorView.visibility = View.VISIBLE
        padView.animateSlide(deltaX / (cursorView.width * cursorView.scaleX))
        val pointerAnimator =
            ObjectAnimator.ofFloat(
                cursorView,
                "translationX",
                cursorView.translationX,
                cursorView.translationX + deltaX
            )
        pointerAnimator.addUpdateListener { onPointerAnimationUpdate(pointerAnimator, it) }
        pointerAnimator.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    cursorAnimationActive = true
                    callback?.invoke()
                }
            }
        )
        // Cleared just before start; onAnimationEnd sets it back, which also runs when
        // onPointerAnimationUpdate cancels.
        cursorAnimationActive = false
        pointerAnimator.setDuration(150).start()
    }

    /**
     * On each frame outside paper mode 2 it hides the cursor and cancels the animation. The cancel
     * still fires onAnimationEnd, so the move's callback runs.
     */
    private fun onPointerAnimationUpdate(
        cursorAnimator: ObjectAnimator,
        animator: ValueAnimator
    ) {
        if (PConstant.paperMode != 2) {
            cursorView.visibility = View.INVISIBLE
            cursorAnimator.cancel()
            cursorAnimationActive = true
        }
    }

    private fun cursorIsAnimating(): Boolean {
        return !cursorAnimationActive || !scrollAnimationActive
    }

    private fun refreshCursor() {
        clampCursor()
        saveCursorSize()
    }

    /**
     * Records the paper matrix as the baseline for onMatrixChanged, copies the cursor view's
     * matrix and rebuilds the screen rect and raw matrices. In highlight mode it also redraws the
     * pad's bitmap. cardinalScale makes the cursor's region fill the pad's width, and
     * paperX/paperY are the cursor's offset in paper units.
     */
    private fun updatePointerMatrix(pointerView: ViewGroup) {
        padData.mMatrixWhenPointerChanged.set(padData.mMatrix)
        padData.mPointerMatrix.set(pointerView.matrix)
        computePointerRect()
        updatePointerRawMatrix()
        if (!PConstant.isHighlightMode()) return
        val cursorScale = MatrixUtils.getScale(padData.mPointerRawMatrix)
        val scaledWidth = pointerView.width * cursorScale
        val scaledHeight = pointerView.height * cursorScale
        // Skips a cursor too small to scale from, which would make the pad scale huge or infinite.
        if (scaledWidth < 1 || scaledHeight < 1) return

        val cardinalScale = padView.width / scaledWidth
        // Scales the inverse raw matrix that updatePointerRawMatrix just rebuilt, so it maps paper
        // units into pad pixels. Example: a pad 1000 px wide over a 250 px scaled cursor gives 4.
        padData.mPointerRawInvertMatrix.postScale(cardinalScale, cardinalScale)

        val paperScale = MatrixUtils.getScale(padData.mMatrix)
        val paperX = (MatrixUtils.getTranslateX(pointerView.matrix) - MatrixUtils.getTranslateX(padData.mMatrix)) / paperScale
        val paperY = (MatrixUtils.getTranslateY(pointerView.matrix) - MatrixUtils.getTranslateY(padData.mMatrix)) / paperScale

        val pointerBitmap = padView.linePathBitmap!!
        pointerBitmap.eraseColor(Color.TRANSPARENT)
        coreView.setMDashPathEffect(null)
        // PDF pages get a white background and the page area under the cursor rendered into the
        // pad bitmap; the page bounds, mapped into pad pixels, give the render offset and size.
        // Strokes are drawn on top afterwards.
        if (padInterface.isPDF()) {
            padView.linePathBitmap?.eraseColor(Color.WHITE)
            val pdf = handWritingView.mPDFManager!!.pageSizes[padInterface.currentIndex]
            pointerRect.set(0f, 0f, pdf.width.toFloat(), pdf.height.toFloat())
            padData.mPointerRawInvertMatrix.mapRect(pointerRect)
            handWritingView.mPDFManager!!.renderNote(
                padView.linePathBitmap!!,
                padInterface.currentIndex,
                pointerRect.left.toInt(),
                pointerRect.top.toInt(),
                pointerRect.width().toInt(),
                pointerRect.height().toInt(),
                false
            )
        }
        coreView.drawPathsOnCanvas(padView.linePathCanvas!!)
        padView.setProperties(cardinalScale, paperX, paperY, null, null)
        padView.invalidate()
    }

    /**
     * Stores the layout size in the companion fields, which layoutCursor reads to restore it.
     */
    private fun saveCursorSize() {
        val params = cursorView.layoutParams
        savedCursorHeight = params.height
        savedCursorWidth = params.width
    }

    /**
     * Moves the paper by (deltaX, deltaY) over 500 ms. Each frame posts only the change since the
     * previous frame, so the total is exactly the delta and other changes to mMatrix during the
     * animation are kept. Example: fractions 0.3 then 0.8 with dx 100 post 30, then 50. A zero
     * delta returns without touching the flag.
     */
    private fun animatePadTo(deltaX: Float, deltaY: Float) {
        if (deltaX == 0f && deltaY == 0f) {
            return
        }
        scrollAnimationActive = false
        val previousDx = Ref.FloatRef()
        val previousDy = Ref.FloatRef()
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            addUpdateListener { valueAnimator: ValueAnimator ->
                val targetDx = deltaX * valueAnimator.animatedFraction
                val targetDy = deltaY * valueAnimator.animatedFraction
                padData.mMatrix.postTranslate(targetDx - previousDx.element, targetDy - previousDy.element)
                previousDx.element = targetDx
                previousDy.element = targetDy
                handWritingView.refreshTransform()
            }
            addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        scrollAnimationActive = true
                        coreView.updateGestureMode()
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                }
            )
            start()
        }
    }

    /**
     * Draws the paper layers through the inverse raw matrix, so the region under the cursor
     * appears enlarged in the pad.
     */
    private fun drawPointerContent(canvas: Canvas) {
        canvas.save()
        canvas.concat(padData.mPointerRawInvertMatrix)
        coreView.drawLayers(canvas, true)
    }

    /**
     * Ignores events while an animation runs. With stylus-only enabled it accepts only a stylus as
     * the first pointer; otherwise it drops events whose action index is above 0. Pen-down cancels
     * a pending auto-advance, and a lift merges the pad stroke into the pad bitmap and the paper.
     */
    private fun handlePointerEvent(event: MotionEvent) {
        if (cursorIsAnimating()) {
            return
        }
        var scheduledDelayedMessage = false
        val toolType = event.getToolType(0)
        if (PadMMKVUtils.isStylusOn()) {
            if (toolType != MotionEvent.TOOL_TYPE_STYLUS) {
                return
            }
        } else if (event.actionIndex > 0) {
            return
        }
        // Inverting the inverse gives the matrix that maps pad pixels back into paper units for
        // the core view.
        padData.mPointerRawInvertMatrix.invert(tempMatrix)
        coreView.handleTouchEvent(event, true, tempMatrix)
        if (event.action == MotionEvent.ACTION_DOWN) {
            handler.removeMessages(3433765)
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            padData.padDrawing = false
            val bitmap = coreView.mScaleRedrawHelper.padBitmap
            if (bitmap != null) {
                // Highlighter strokes on non-PDF pages use the darken paint; all others use the
                // plain paint.
                val paint =
                    if (coreView.drawType == DrawType.HIGHLIGHTER && !padData.isPDF) {
                        PaintCache.getDarkenPaint()
                    } else {
                        PaintCache.getPlainPaint()
                    }

                padView.linePathCanvas?.drawBitmap(bitmap, 0f, 0f, paint)

                // While scaling, the stroke also gets the paper matrix, so it lands on the
                // screen-space content canvas; otherwise it is drawn into the handwriting canvas
                // in paper units.
                if (padData.scaling) {
                    padData.mPointerRawInvertMatrix.invert(tempMatrix)
                    tempMatrix.postConcat(padData.mMatrix)
                    coreView.mScaleRedrawHelper.contentCanvas?.drawBitmap(bitmap, tempMatrix, paint)
                } else {
                    padData.mPointerRawInvertMatrix.invert(tempMatrix)
                    coreView.mHandWritingCanvas?.drawBitmapWithMatrix(bitmap, paint, tempMatrix)
                }
            }
            coreView.mScaleRedrawHelper.clearPad()
            // A lift in the right ratioWidth share of the pad schedules an auto-advance after
            // PConstant.maxPoints ms; if ratioWidth were 0.2 on a 1000 px pad, x above 800 would
            // qualify.
            if (event.x > padView.width * (1 - PConstant.ratioWidth)) {
                handler.sendEmptyMessageDelayed(3433765, PConstant.maxPoints.toLong())
                scheduledDelayedMessage = true
            }
            // Any lift outside that zone clears the flag, so a message still queued does nothing.
            autoForwardPending = scheduledDelayedMessage
        }
    }

    /**
     * Derives paper position and size in screen pixels from mMatrix, and cursor position and size
     * from the view's translation and scale. pointerXMinAdjustment is the eraser icon margin at
     * the current scale.
     */
    private fun refreshPaperMetrics() {
        paperX = MatrixUtils.getTranslateX(padData.mMatrix)
        paperY = MatrixUtils.getTranslateY(padData.mMatrix)
        scale = MatrixUtils.getScale(padData.mMatrix)
        paperWidth = padData.mPaperConfig.paperWidth * scale
        paperHeight = padData.mPaperConfig.paperHeight * scale
        paperXMin = paperX
        paperXMax = paperXMin + paperWidth
        pointerWidth = cursorView.scaleX * cursorView.width
        pointerHeight = cursorView.scaleY * cursorView.height
        pointerX = cursorView.translationX
        pointerY = cursorView.translationY
        pointerXMinAdjustment = PConstant.eraserIconRes * scale
    }

    /**
     * Concatenates the inverse paper matrix with the cursor matrix. setTranslate then replaces the
     * whole matrix with a pure translation, the concatenated offset divided by the paper scale, so
     * its scale is dropped. The inverse and the raw rectangle are derived from that result.
     */
    private fun updatePointerRawMatrix() {
        padData.mPointerRawMatrix.set(padData.mInvertMatrix)
        padData.mPointerRawMatrix.postConcat(padData.mPointerMatrix)
        val mMatrixScale = MatrixUtils.getScale(padData.mMatrix)
        padData.mPointerRawMatrix.setTranslate(
            MatrixUtils.getTranslateX(padData.mPointerRawMatrix) / mMatrixScale,
            MatrixUtils.getTranslateY(padData.mPointerRawMatrix) / mMatrixScale
        )
        padData.mPointerRawMatrix.invert(padData.mPointerRawInvertMatrix)
        padData.mPointerRawRectF.set(
            0f,
            0f,
            cursorView.width.toFloat(),
            cursorView.height.toFloat()
        )
        padData.mPointerRawMatrix.mapRect(padData.mPointerRawRectF)
    }

    /**
     * Applies the paper's change since the baseline (new times old inverse) to the cursor matrix,
     * so the cursor keeps its spot on the paper; a pan of +50 px shifts it by +50 px. The baseline
     * is then updated and the view takes the new matrix.
     */
    fun onMatrixChanged() {
        padData.mMatrixWhenPointerChanged.invert(tempMatrix)
        tempMatrix.postConcat(padData.mMatrix)
        padData.mPointerMatrix.postConcat(tempMatrix)
        padData.mMatrixWhenPointerChanged.set(padData.mMatrix)
        computePointerRect()
        MatrixUtils.applyMatrixToView(padData.mPointerMatrix, cursorView)
    }

    fun resetRootView() {
        if (PConstant.isHighlightMode()) {
            rootView.syncButtons()
        }
    }

    fun updateCursorPosition() {
        if (PConstant.isHighlightMode()) {
            updatePointerMatrix(cursorView)
        }
    }

    /**
     * Line paper, or no saved width, uses height maxPenWidth and width height / penWidthRatio;
     * otherwise the saved size is restored. The cursor is placed at the paper's top-left plus
     * scaled margins, scaled like the paper, and measured and laid out at once so its size is
     * valid for the metrics and matrix update that follow.
     */
    fun layoutCursor() {
        val layoutParams: ViewGroup.LayoutParams = cursorView.layoutParams
        val width = savedCursorWidth
        if (padData.isLinePaper || width == 0) {
            layoutParams.height = PConstant.maxPenWidth
            layoutParams.width =
                (layoutParams.height / PConstant.PenWidthConfig.penWidthRatio).toInt()
        } else {
            layoutParams.height = savedCursorHeight
            layoutParams.width = width
        }
        saveCursorSize()
        var targetOffset = PConstant.minPenWidth - PConstant.maxPenWidth
        val scale: Float = MatrixUtils.getScale(padData.mMatrix)
        cursorView.apply {
            translationX =
                MatrixUtils.getTranslateX(padData.mMatrix) +
                    PConstant.eraserIconRes * scale
            translationY =
                MatrixUtils.getTranslateY(padData.mMatrix) +
                    (targetOffset + PConstant.stylusIconRes) * scale
            scaleX = scale
            scaleY = scale
            // The drag handle for resizing is removed on line paper, where the cursor keeps the
            // default size.
            findViewById<View>(ViewIds.drag_button).visibility =
                if (padData.isLinePaper) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            measure(
                View.MeasureSpec.makeMeasureSpec(
                    layoutParams.width,
                    View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY)
            )
            layout(0, 0, measuredWidth, measuredHeight)
        }
        refreshPaperMetrics()
        updatePointerMatrix(cursorView)
    }

    override fun onCursorBackward() {
        moveCursorBackward(PConstant.defaultSize)
    }

    override fun onBeforePadToggle() {}

    /**
     * Refreshes first because moveCursorToNextLine reads the cached metrics.
     */
    override fun onEnter() {
        refreshPaperMetrics()
        moveCursorToNextLine()
    }

    override fun onPadStateChanged(expanded: Boolean) {
    }

    override fun canRedo(): Boolean {
        return handWritingView.canRedo()
    }

    override fun onRedo() {
        handWritingView.redo()
    }

    override fun onUndo() {
        handWritingView.undo()
    }

    override fun canUndo(): Boolean {
        return handWritingView.canUndo()
    }

    /**
     * Passes show to togglePad unchanged, null included. In highlight mode it shows and syncs the
     * cursor, hides the open button's container and clamps the cursor onto the screen; otherwise
     * the cursor is set to GONE and the container is shown.
     */
    override fun onPadToggleRequested(show: Boolean?) {
        rootView.togglePad(show)
        cursorView.visibility = if (PConstant.isHighlightMode()) View.VISIBLE else View.GONE
        if (PConstant.isHighlightMode()) {
            updateCursorPosition()
            (padOpenView.parent as View).visibility = View.GONE
            clampCursor()
        } else {
            (padOpenView.parent as View).visibility = View.VISIBLE
        }
    }

    /**
     * Moves forward by PConstant.defaultSize cursor widths, the same step the delayed auto-advance
     * uses.
     */
    override fun onCursorForward() {
        moveCursorForward(PConstant.defaultSize)
    }
}
