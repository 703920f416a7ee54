/*
 * Implements a selection box around a bitmap that the user can move by its body or resize
 * uniformly about its centre with four corner handles. `onTouchEvent` first offers each event to
 * the handles through `dispatchToPoints`; otherwise it translates the box by the raw finger delta.
 * Both paths call `onViewChanged` on every step and `onDragComplete(false)` on down, then `(true)`
 * on up or cancel. The pivot is fixed at the origin, so translation is the box's top-left in
 * parent space. After changes, the parent's `TouchDelegate` is rebuilt so touches slightly outside
 * the box still reach it.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.newpaint.util.actionName
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils

@SuppressLint("ViewConstructor")
class AreaRectView : FrameLayout {
    var onViewChanged: (() -> Unit)? = null
    var onDragComplete: ((Boolean) -> Unit)? = null

    private var bitmap: Bitmap? = null

    private var previousRawX: Float = 0f
    private var previousRawY: Float = 0f

    private var lastRawX: Float = 0f
    private var lastRawY: Float = 0f

    constructor(context: Context) : super(context, null) {
        LayoutInflater.from(context).inflate(LayoutRes.view_area_rect, this, true)
        initDragListeners()
        clipChildren = false
        clipToPadding = false
        elevation = 30f

        // With the pivot at the origin, scaling grows the box from its top-left. This is why the
        // corner drag shifts the translation to keep the centre in place.
        pivotX = 0f
        pivotY = 0f
    }

    // 按当前缩放换算的最小尺寸
    private fun getMinSize() = (50 / scaleX).toInt()

    /**
     * 12dp of extra touchable margin on every side.
     */
    private val touchPadding = DensityUtils.dp2px(context, 12f).toInt()
    val delegateRect = Rect()

    private fun updateTouchDelegate() {
        val parentView = parent as? View ?: return
        // 本身的位置，如果在左上角就会是负数，要考虑进去
        this.getHitRect(delegateRect)

        delegateRect.left -= touchPadding
        delegateRect.top -= touchPadding
        delegateRect.right += touchPadding
        delegateRect.bottom += touchPadding

        // The delegate is a snapshot of the current bounds, so it must be rebuilt after any move
        // or resize.
        parentView.touchDelegate = TouchDelegate(delegateRect, this)
    }

    private fun initDragListeners() {
        for (viewPoint in viewPoints) {
            viewPoint.dragCompleteListener = {
                updateTouchDelegate()
            }
            // Maps the finger into the parent's unscaled space, then compares its distance to the
            // box centre with the previous event's distance (stored in `scale`). On down this only
            // records the distance. On each move, ratio = new / previous distance scales the box.
            viewPoint.dragListener = { event ->
                val rawX = event.rawX
                val rawY = event.rawY
                // The screen point is taken into the parent's space, where the centre lies.
                val parentView = parent as View
                val origin = IntArray(2).also { parentView.getLocationOnScreen(it) }
                val touchX = (rawX - origin[0]) / parentView.scaleX
                val touchY = (rawY - origin[1]) / parentView.scaleY

                val centreX = translationX + width * scaleX / 2f
                val centreY = translationY + height * scaleY / 2f

                val distance = MatrixUtils.distance(touchX, touchY, centreX, centreY)

                val ratio = distance/scale

                if (event.action == MotionEvent.ACTION_MOVE) {
                    // The centre stays fixed. Example: width 200, scale 1, distance going 100 to
                    // 150 gives ratio 1.5, so translationX drops by 50 and the scale becomes 1.5,
                    // leaving the centre unchanged.
                    val translationRatio = 1 - ratio
                    translationX += width * scaleX / 2f * translationRatio
                    translationY += height * scaleX / 2f * translationRatio
                    scaleX *= ratio
                    scaleY *= ratio

                    Log.d("fuck", "touchX:${touchX} " +
                            "touchY:${touchY} " +
                            "centreX:${centreX} " +
                            "centreY:${centreY} " +
                            "ratio:${ratio} " +
                            "scaleX:${scaleX}")
                }

                updateBorderStroke()

                scale = distance

                onViewChanged?.invoke()

                if (event.action == MotionEvent.ACTION_DOWN) {
                    onDragComplete?.invoke(false)
                }
                else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    onDragComplete?.invoke(true)
                }
            }
        }
    }

    /**
     * The box takes the bitmap's pixel size. Only existing layout params are changed, so if none
     * are set yet, the size is not applied here.
     */
    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        ivSource.setImageBitmap(bitmap)
        layoutParams?.apply {
            width = bitmap.width
            height = bitmap.height
        }
        requestLayout()
        updateTouchDelegate()
    }

    private val ivSource by lazy { findViewById<ImageView>(ViewIds.iv_source) }
    private val viewBorder by lazy { findViewById<View>(ViewIds.view_border) }

    private val flRoot by lazy { findViewById<FrameLayout>(ViewIds.fl_root) }

    private val viewLeftTop by lazy { findViewById<AreaPointView>(ViewIds.view_left_top) }
    private val viewRightTop by lazy { findViewById<AreaPointView>(ViewIds.view_right_top) }
    private val viewLeftBottom by lazy { findViewById<AreaPointView>(ViewIds.view_left_bottom) }
    private val viewRightBottom by lazy { findViewById<AreaPointView>(ViewIds.view_right_bottom) }

    /**
     * List order decides which handle wins when several contain the touch: the first match in the
     * list takes it.
     */
    private val viewPoints by lazy {
        listOf(viewLeftTop, viewRightTop, viewLeftBottom, viewRightBottom)
    }

    fun nudge() {
        // The shift runs on the message queue rather than at once, and the delegate is rebuilt
        // after it.
        post {
            translationX += 50f
            updateTouchDelegate()
        }
    }

    /**
     * Finger-to-centre distance from the previous corner-drag event, used as the divisor for the
     * next resize ratio. It starts at 1.
     */
    private var scale = 1f

    /**
     * True while the body itself is being dragged, so a finger passing over a handle mid-move does
     * not start a resize.
     */
    private var dragging = false

    private val tempRect = Rect()

    private fun dispatchToPoints(event: MotionEvent): Boolean {
        if (dragging) {
            return false
        }

        for (viewPoint in viewPoints) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                viewPoint.setPreviousTouchEvent(event)
            }

            viewPoint.getGlobalVisibleRect(tempRect)
            // Once a handle has taken a gesture, it keeps receiving events through `inDragging`
            // even after the finger leaves it. The handle clears that flag itself on up or cancel.
            if (viewPoint.inDragging || tempRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                viewPoint.inDragging = true
                viewPoint.onTouchEvent(event)
                return true
            }
        }
        return false
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        Logger.log("fuck", " AreaRectView: dispatchTouchEvent ${event.actionName()}")
        return super.dispatchTouchEvent(event)
    }

    /**
     * Divides the border's width, dash and gap by the box's scale so the dashed outline looks the
     * same on screen at any size. For example, at scaleX 2 a 1dp border becomes half as thick in
     * view units, but never under 1px. The handles are invalidated too, so they redraw against the
     * current zoom.
     */
    fun updateBorderStroke() {
        for (viewPoint in viewPoints) {
            viewPoint.invalidate()
        }
        val borderWeight = DisplayUtils.dpToPx(1F, context)
        (viewBorder.background as GradientDrawable).setStroke(
            (borderWeight/scaleX).toInt().coerceAtLeast(1), 0xfff4602c.toInt(),
            borderWeight * 6 /scaleX, borderWeight * 3 /scaleX
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        Logger.log("fuck", " AreaRectView: onTouchEvent ${event.actionName()}")

        // Anything the base class consumes stops here. Handles come next, and a body drag is the
        // fallback.
        if (super.onTouchEvent(event)) {
            return true
        }

        if (dispatchToPoints(event)) {
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // The delta is measured from the previous event of this gesture, recorded at the
                // end of this method. This includes the down event, so the first move is relative
                // to where the finger landed.
                val moveX = event.rawX - lastRawX
                val moveY = event.rawY - lastRawY

                translationX += moveX
                translationY += moveY

                // The final up or cancel delta is applied before the delegate is rebuilt, so the
                // delegate matches the final position.
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    updateTouchDelegate()
                    onDragComplete?.invoke(true)
                    dragging = false
                }

                onViewChanged?.invoke()
            }

            MotionEvent.ACTION_DOWN -> {
                previousRawX = event.rawX
                previousRawY = event.rawY
                dragging = true
                onDragComplete?.invoke(false)
            }
        }
        // Updated for every event that reaches this point, including down, to feed the next move's
        // delta.
        lastRawX = event.rawX
        lastRawY = event.rawY

        return true
    }

    companion object {

    }
}
