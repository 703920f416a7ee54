/*
 * Lets the user drag, pinch-scale and rotate a view over a paper page, keeping it inside the page
 * area derived from mData.mMatrix and the paper size. onTouch feeds every event to the pinch and
 * gesture detectors first, then handles single-finger drags itself. Pinch updates go through
 * PaperScaleListener into applyTransform, and drags go straight to translateView, which also
 * clamps the position. On lined paper, translateView snaps the view to the nearest line and to the
 * side margins. Registered listeners are told after each transform and on release.
 */
package com.ralvivik.elfinbook.newpaint.gesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.ralvivik.elfinbook.BaseApplication
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import kotlin.math.abs

class PaperTouchListener(private val mData: WritingPadData,private val consumeTouch:Boolean) : View.OnTouchListener {
    private val context = BaseApplication.instance

    /**
     * Paper size in unscaled units; it is multiplied by the matrix scale wherever a bound is
     * computed.
     */
    private val paperWidth = mData.mPaperConfig.paperWidth
    private val paperHeight = mData.mPaperConfig.paperHeight

    private var touchEnabled = true
    private var scaleEnabled = false
    private var rotateEnabled = false

    private val minScale = 0.2F
    private val maxScale = 10F

    /**
     * The pointer whose movement drives dragging; it is reset to invalid on up and cancel so later
     * moves are ignored.
     */
    private var activePointerId = MotionEvent.INVALID_POINTER_ID
    private var lastX = 0F
    private var lastY = 0F
    private val scaleDetector = PinchDetector(PaperScaleListener())
    private val gestureDetector = GestureDetector(PaperGestureListener())
    private var downRawX = 0F
    private var downRawY = 0F

    fun setTransformListener(l: OnTransformListener?){
        transformListener = l
    }
    private var transformListener: OnTransformListener? = null
    private var longPressListener: TapListener? = null
    private var releaseListener: OnReleaseListener? = null

    /***
     * 双指缩放事件监听器
     */
    private inner class PaperScaleListener : PinchDetector.ScaleListener() {
        //上一次缩放中心
        private var focusX = 0F
        private var focusY = 0F
        //上一次两指向量
        private val lastVector = Vector2D()
        /**
         * Builds a TransformState for one pinch step; disabled scale, rotation or translation fall
         * back to identity values (1, 0, 0).
         */
        override fun onScale(v: View, detector: PinchDetector): Boolean {
            val ss = TransformState().apply{
                scale = if (scaleEnabled) detector.scaleFactor else 1F
                // The angle is measured against the span vector captured in onScaleBegin.
                rotation = if (rotateEnabled) Vector2D.angleBetween(lastVector, detector.currentSpanVector) else 0F
                // The offset is measured from the focus recorded at scale begin, not from the
                // previous update.
                focusX = if (touchEnabled) detector.focusX - this@PaperScaleListener.focusX else 0F
                focusY = if (touchEnabled) detector.focusY - this@PaperScaleListener.focusY else 0F
                this.pivotX = this@PaperScaleListener.focusX
                this.pivotY = this@PaperScaleListener.focusY
                minScale = this@PaperTouchListener.minScale
                maxScale = this@PaperTouchListener.maxScale
            }

            applyTransform(v, ss)
            transformListener?.onTransform(v)

            return !consumeTouch
        }

        override fun onScaleBegin(v: View, detector: PinchDetector): Boolean {
            focusX = detector.focusX
            focusY = detector.focusY
            lastVector.set(detector.currentSpanVector)
            return consumeTouch
        }
    }

    /**
     * 根据给出的参数计算旋转后的新位置
     * @param view
     * @param state
     */
    private fun applyTransform(
        view: View,
        state: TransformState
    ) {
        adjustPivot(view, state.pivotX, state.pivotY)
        translateView(view, state.focusX, state.focusY)
        // scaleFactor is relative, so it is multiplied by the current scaleX before clamping; for
        // example scaleX 9 and factor 1.2 give 10.8, which is clamped to maxScale 10.
        state.scale *= view.scaleX
        state.scale = state.scale.coerceAtLeast(state.minScale).coerceAtMost(state.maxScale)

        view.scaleX = state.scale
        view.scaleY = state.scale

        // Adding the step rotation can leave the range only by less than 360, so one wrap in
        // normalizeAngle is enough.
        view.rotation = normalizeAngle(view.rotation + state.rotation)
    }

    /**
     * 旋转中心变化时映射原点坐标，视图的旋转中心和平移量保持不变。
     * @param view
     * @param pivotX
     * @param pivotY
     */
    private fun adjustPivot(
        view: View, pivotX: Float,
        pivotY: Float
    ) {
        if (view.pivotX == pivotX && view.pivotY == pivotY) {
            return
        }
        val prevPoint = floatArrayOf(0.0f, 0.0f)
        view.matrix.mapPoints(prevPoint)

        val currPoint = floatArrayOf(0.0f, 0.0f)
        view.matrix.mapPoints(currPoint)

        val offsetX = currPoint[0] - prevPoint[0]
        val offsetY = currPoint[1] - prevPoint[1]

        view.translationX = view.translationX
        view.translationY = view.translationY
    }

    /**
     * 将旋转角度控制在-180度到180度之间
     * @param degrees
     */
    private fun normalizeAngle(degrees: Float): Float {
        // Wraps by a single turn: 190 becomes -170, and -200 becomes 160.
        return when (true) {
            (degrees > 180f) -> degrees - 360f
            (degrees < -180f) -> degrees + 360f
            else -> degrees
        }
    }


    /**
     * 触摸移动事件执行的方法
     * @param view
     * @param dx 移动的x轴距离
     * @param dy 移动的y轴距离
     */
    fun translateView(view: View, dx: Float, dy: Float) {
        //重新计算移动距离
        val v = floatArrayOf(dx, dy)
        // dx and dy are in the view's local axes, so mapping them through the view matrix turns
        // them into parent-space offsets that follow its scale and rotation.
        view.matrix.mapVectors(v)

        val left = MatrixUtils.getTranslateX(mData.mMatrix)
        val top = MatrixUtils.getTranslateY(mData.mMatrix)
        val scale = MatrixUtils.getScale(mData.mMatrix)

        // The page bounds in parent space; for example left 0, scale 2 and paperWidth 500 give
        // right 1000.
        val right = paperWidth * scale + left
        val bottom = paperHeight * scale + top

        var translateX = view.translationX + v[0]
        var translateY = view.translationY + v[1]

        // The left and top clamps run first, and the right and bottom clamps below run last, so
        // those win when the scaled view is larger than the page.
        if (translateX < left) {
            translateX = left
        }
        if (translateY < top) {
            translateY = top
        }

        val width = view.width * view.scaleX
        val height = view.height * view.scaleY
        //横线纸时吸附到最近的横线和左右边距
        with(PConstant){
            if(mData.isLinePaper){
                // On lined paper the view's bottom edge, not its top, is snapped to a line.
                val y = translateY + height
                val spacing = minPenWidth * scale

                val v = y - findNearestLine(y, spacing)
                // The snap happens only within half a line spacing plus 10 scaled units; farther
                // away the position is left as dragged.
                if (abs(v) < (spacing / 2) + 10 * scale) {
                    translateY -= v
                }

                // The scaled margin width on both sides; a left or right edge that comes within
                // this distance of the margin is pulled onto it.
                val tip = eraserIconRes * scale
                val v1 = (translateX - tip) - left
                if(abs(v1) < tip){
                    translateX = left + tip
                }

                val x = (translateX + tip + width)
                val v2 = x - right
                if(abs(v2) < tip){
                    translateX = right - width - tip
                }
            }
        }

        //判断右顶点
        if (translateX + width > right) {
            // For example right 1000 with a view 100 wide at scaleX 1.5 (150) moves translateX 900
            // back to 850.
            translateX = right - width
        }
        //判断底部
        if (translateY + height > bottom) {
            translateY = bottom - height
        }
        view.translationX = translateX
        view.translationY = translateY
    }

    /**
     * 寻找当前最近直线
     * @param y 当前y坐标
     * @param spacing 直线间距离
     */
    private fun findNearestLine(y: Float, spacing: Float): Float {
        val top = MatrixUtils.getTranslateY(mData.mMatrix)
        val scale = MatrixUtils.getScale(mData.mMatrix)

        var currY = top + scale * PConstant.stylusIconRes + spacing
        var nearestY = 0F
        var min = Float.MAX_VALUE

        // The walk stops at the first line that is farther away than the previous one. It returns
        // 0 if the first candidate is already at or past top + paperHeight * scale. A zero spacing
        // stops after one step, because the offset no longer decreases.
        while (currY < top + paperHeight * scale) {
            val offset = abs(y - currY)
            if (offset < min) {
                min = offset
                nearestY = currY
                currY += spacing
                continue
            }
            break
        }
        return nearestY
    }

    override fun onTouch(
        v: View, event: MotionEvent
    ): Boolean {
        // Both detectors see every event, even when touchEnabled is false, so pinch, tap and long
        // press keep working while dragging is off.
        scaleDetector.onTouchEvent(v, event)

        gestureDetector.onTouchEvent(event)
        if(!touchEnabled){
            //如果设置坐标不改变则返回
            return true
        }
        val rawX = event.rawX
        val rawY = event.rawY
        when (event.action and MotionEvent.ACTION_MASK) {
            //手指按下
            MotionEvent.ACTION_DOWN -> {
                // event.x and event.y are relative to the view, which moves with the finger, so
                // lastX and lastY keep the grab point and are not updated on moves.
                lastX = event.x
                lastY = event.y
                downRawX = event.rawX
                downRawY = event.rawY
                activePointerId = event.getPointerId(0)
                // Raising the view on touch-down keeps it drawn above its siblings while it is
                // handled.
                v.bringToFront()
            }
            //手指离开动作
            MotionEvent.ACTION_UP -> {
                activePointerId = MotionEvent.INVALID_POINTER_ID
                releaseListener?.onRelease(v)
            }
            //辅点按下
            MotionEvent.ACTION_POINTER_DOWN -> {
            }
            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = event.findPointerIndex(activePointerId)
                if (pointerIndex == -1) {
                    return true
                } else {
                    val x = event.getX(pointerIndex)
                    val y = event.getY(pointerIndex)
                    // Dragging pauses during a pinch so the two gestures do not both move the
                    // view.
                    if (!scaleDetector.isInProgress) {
                        val offsetX = x - lastX
                        val offsetY = y - lastY
                        translateView(v, offsetX, offsetY)
                        transformListener?.onTransform(v)
                    }
                }
            }
            //辅点离开时
            MotionEvent.ACTION_POINTER_UP -> {
                // Gets the index of the pointer that was lifted from the packed action bits.
                val pointerIndex =
                    event.action and MotionEvent.ACTION_POINTER_INDEX_MASK shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
                if (event.getPointerId(pointerIndex) == activePointerId) {
                    // When the driving finger lifts, control passes to the other of the first two
                    // pointers, and its position becomes the new grab point.
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    lastX = event.getX(newPointerIndex)
                    lastY = event.getY(newPointerIndex)
                    activePointerId = event.getPointerId(newPointerIndex)
                }
            }
            //触摸事件被其他事件占用
            MotionEvent.ACTION_CANCEL -> activePointerId = MotionEvent.INVALID_POINTER_ID
        }
        return true
    }

    /**
     * Holds the values of one pinch step, passed from onScale to applyTransform; scale is relative
     * on input and absolute after applyTransform.
     */
    private inner class TransformState {
        var focusX = 0F
        var focusY = 0F
        var scale = 0F
        var rotation = 0F
        var pivotX = 0F
        var pivotY = 0F
        var minScale = 0F
        var maxScale = 0F
    }

    /***
     * 单击与长按事件监听器
     */
    private inner class PaperGestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * 长按时发生的回调
         * @param e
         */
        override fun onLongPress(e: MotionEvent) {
            super.onLongPress(e)
            longPressListener?.onLongPress()
        }

        /***
         * 非长按时，单击事件发生的回调
         * @param e
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            longPressListener?.onTap()
            return true
        }
    }

    fun setReleaseListener(listener: OnReleaseListener?){
        this.releaseListener = listener
    }

    interface OnTransformListener{
        fun onTransform(view: View)
    }

    interface OnReleaseListener{
        fun onRelease(view: View)
    }

    interface TapListener{
        fun onTap()
        fun onLongPress()
    }

    companion object
}
