/*
 * Turns touch input on a writing-pad view into pan, pinch-zoom, fling and spring-back changes to
 * the shared view matrix in WritingPadData, and keeps the derived matrices and the visible paper
 * rectangle in step with it. onTouchEvent feeds every event to one VelocityTracker. It sends
 * multi-pointer events to PinchDetector, whose callbacks land in onScaleBegin, onScale and
 * onScaleEnd, and single-pointer events to a GestureDetector, whose onScroll translates the
 * matrix. When a drag or pinch ends, the ScrollManager may take the overscroll; otherwise a
 * FlingAnimation moves the matrix and recoverOverTranslation steps back into bounds. Each change
 * this class makes to mMatrix is followed by applyMatrix, while the flags on mData (scaling,
 * scrolling, flinging, recovering, switchingPage) mark the current phase and resetState clears
 * them.
 */
package com.ralvivik.elfinbook.newpaint.gesture

import android.graphics.Matrix
import android.graphics.PointF
import android.os.Build
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.gesture.scroll.ScrollManager
import com.ralvivik.elfinbook.newpaint.gesture.scroll.ScrollManagerFactory
import com.ralvivik.elfinbook.newpaint.gesture.scroll.VerticalScrollable
import com.ralvivik.elfinbook.newpaint.util.actionName
import com.ralvivik.elfinbook.tools.Logger
import androidx.dynamicanimation.animation.FlingAnimation
import androidx.dynamicanimation.animation.FloatValueHolder
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.max
import kotlin.math.sin

/**
 * onMatrixChanged runs at the end of every applyMatrix; onNeedRedrawLocal runs once per finished
 * gesture, through resetState.
 */
class GestureManager(
    val view: View,
    private var mData: WritingPadData,
    private val onMatrixChanged:()->Unit,
    private val onNeedRedrawLocal: () -> Unit
    ):
    PinchDetector.PinchListener,VerticalScrollable {
    private val context = view.context
    /**
     * Copied from each onTouchEvent call and read by tap handling and by the finger/highlight
     * routing.
     */
    private var isTouchAllowed = false

    /**
     * This class is the pinch listener, so the onScale* overrides below are driven from here.
     */
    private val scaleDetector = PinchDetector(this)
    /**
     * Scratch matrix for applyMatrix, holding the inverse of the previously synced matrix.
     */
    private val tempMatrix = Matrix()

    /**
     * Latches once a horizontal-paper pinch shrinks below 0.6 of its start scale; it is cleared on
     * the last pointer up or in resetState.
     */
    private var overScrolling = false
    /**
     * Shared by the page-switch check (px per 20 ms), fling (px per second) and the
     * ScrollManager's overscroll handling.
     */
    private val velocityTracker: VelocityTracker = VelocityTracker.obtain()

    // 惯性滑行
    private var flingVelocity = 0f
    /**
     * asin of each velocity component over the speed, so sin of them gives back the ratios;
     * xV=300, yV=400 gives speed 500 and sines 0.6 and 0.8.
     */
    private var flingAngleX = 0f
    private var flingAngleY = 0f
    private var flingAnimation: FlingAnimation? = null

    /**
     * Translation reached so far while recoverTranslation steps toward its target.
     */
    private var tempTransX = 0f
    private var tempTransY = 0f

    /**
     * Per-run increments, each a tenth of the total offset or scale change.
     */
    private var stepX = 0f
    private var stepY = 0f
    private var stepScale = 0f

    private var scaleStartScale = 1f

    // 触摸期间，最多的pointer count
    private var pointerCountMax = 1

    /**
     * Scale that recovery ends on; never below the fit-to-screen scale.
     */
    private var recoverTargetScale = 1f
    private var currentScale = 1f

    /**
     * Its callback re-syncs derived matrix data whenever the ScrollManager needs it.
     */
    private var scrollManager: ScrollManager =
        ScrollManagerFactory.create(view,mData){
            applyMatrix()
        }

    init {
        scrollManager.populatePages()
    }


    private val gestureDetector: GestureDetector =
        GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent?,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    // Returning false means drags never mark the event consumed through the
                    // detector.
                    onScrollBy(distanceX, distanceY)
                    return false
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    Logger.log("[GestureManager]", "onSingleTapConfirmed ${e.actionName()}")
                    // A tap counts only when touch drawing is off and the touch never had a second
                    // pointer; in highlight mode it moves the cursor to the tap point.
                    if (!isTouchAllowed && pointerCountMax == 1) {
                        if (PConstant.isHighlightMode()) {
                            mData.onCursorPositionChangedListener?.invoke(e.x, e.y)
                        }
                        resetState()
                        return true
                    }
                    return false
                }

            })


    private fun onScrollBy(distanceX: Float,distanceY: Float){
        // Ignored during a pinch so two gestures don't both translate the matrix.
        if (mData.scaling) {
            return
        }
        mData.scrolling = true
        // A factor of 1 satisfies the no-zoom condition in checkPageSwitch, so a mostly horizontal
        // drag can flag a page switch.
        checkPageSwitch(1f)
        // On vertical paper that fits the width, horizontal movement is dropped; distances are
        // negated because GestureDetector reports previous minus current position.
        mData.mMatrix.postTranslate(if (PadMMKVUtils.isPaperDirectionVertical() && isWidthFitting() ) 0f else -distanceX,-distanceY)
        applyMatrix()
    }

    private fun onScrollEnd() {
        val overTrans = getScrollPosition()
        // If the ScrollManager handles the overscroll, no fling starts.
        if (scrollManager.handleOverScroll(overTrans, velocityTracker)) return
        startFling(overTrans)
    }

    private fun resetState(){
        applyMatrix()
        mData.recovering = false
        mData.scaling = false
        mData.flinging = false
        mData.switchingPage = false
        overScrolling = false
        onGestureFinished()
        // Runs after the flags and redraw, so the page switch sees a settled state.
        scrollManager.trySwitchPage()
    }

    private fun isWidthFitting():Boolean{
        // The +1 absorbs rounding: width 1000 at scale 1.08 gives 1080, which fits a 1079 px view.
        return mData.mPaperConfig.paperWidth.toFloat() * mData.mScale <= view.width + 1
    }

    /**
     * Each call advances one step and posts itself to the view, stopping once both remaining
     * distances are within one step; then it snaps to the target. With an offset of 100, stepX is
     * 10, so nine steps reach 90 and the tenth run snaps to 100. The matrix is rebuilt as
     * translate plus uniform scale.
     */
    private fun recoverTranslation(targetTransX: Float, targetTransY: Float) {
        if (abs(tempTransX - targetTransX) > abs(stepX)
            || abs(tempTransY - targetTransY) > abs(stepY)
        ) {
            tempTransX += stepX
            tempTransY += stepY
            currentScale += stepScale
            mData.mMatrix.setTranslate(tempTransX, tempTransY)
            mData.mMatrix.preScale(currentScale, currentScale)
            applyMatrix()
            view.post {
                recoverTranslation(targetTransX, targetTransY)
            }
        } else {
            mData.mMatrix.setTranslate(targetTransX, targetTransY)
            currentScale = recoverTargetScale
            mData.mMatrix.preScale(currentScale, currentScale)
            resetState()
        }
    }

    private fun checkPageSwitch(scale: Float) {
        // Vertical paper never flags page switches here.
        if (PadMMKVUtils.isPaperDirectionVertical()) return
        val realScale = MatrixUtils.getScale(mData.mMatrix)
        if (overScrolling ||
            (realScale / scaleStartScale < 0.6f && mData.scaling)
        ) {
            overScrolling = true
            return
        }
        // A zero vertical velocity with nonzero horizontal gives infinity and passes the ratio
        // test; both zero give NaN and fail it.
        velocityTracker.computeCurrentVelocity(20)
        if (abs(velocityTracker.xVelocity / velocityTracker.yVelocity) > 4f
            && abs(scale - 1f) < 0.01f
        ) {
            mData.switchingPage = true
        }
    }

    fun isZoomedIn(): Boolean = currentScale > 1.4f

    fun pause() {
        // The end listener then sees canceled and does not spring back.
        flingAnimation?.cancel()
    }

    fun resume() {
        recoverOverTranslation()
    }

    fun clearAll() {
        scrollManager.removeAllViews()
        recoverOverTranslation()
    }


    private fun onGestureFinished() {
        Logger.log("[GestureManager]", "缩放或拖动结束")
        onNeedRedrawLocal()
    }

    private fun startFling(overTrans: PointF) {
        // A fling already running is left alone.
        if (mData.flinging) return
        mData.flinging = true
        velocityTracker.computeCurrentVelocity(1000)
        var xV = velocityTracker.xVelocity
        val yV = velocityTracker.yVelocity
        // 纵向模式下接近竖直滑动，或宽度适应时，不做横向滑行
        if (PadMMKVUtils.isPaperDirectionVertical() && abs(yV / xV) > 2f || isWidthFitting()) {
            xV = 0f
        }
        val exceedMinVelocity = Math.hypot(xV.toDouble(), yV.toDouble()).toFloat()
        // Below 500 px/s, e.g. xV=300, yV=300 (about 424), there is no fling, only spring-back.
        if (exceedMinVelocity < 500f) {
            recoverOverTranslation(overTrans)
        } else {
            flingVelocity = exceedMinVelocity
            flingAngleX = asin(xV / flingVelocity)
            flingAngleY = asin(yV / flingVelocity)
            Logger.log("[Fling]", "Fling开始: xV: $xV yV: $yV V: $flingVelocity")
            val flingSpring = FloatValueHolder(0f)
            var lastSpringValue = 0f // 前一次值

            // Animates a dummy value from 0 at the fling speed; the -200..2000 bounds cap travel
            // at 2000 px along the fling direction, split between the axes by the stored sines.
            flingAnimation = FlingAnimation(flingSpring)
                .setStartVelocity(flingVelocity)
                .setMinValue(-200f)
                .setMaxValue(2000f)
                .addUpdateListener { _, value: Float, _ ->
                    val eulerPoint = getScrollPosition()
                    // Past 150 px of overscroll in either axis, the fling stops and springs back
                    // from there.
                    if (abs(eulerPoint.x) > 150f
                        || abs(eulerPoint.y) > 150f
                    ) {
                        flingAnimation?.cancel()
                        mData.flinging = false
                        recoverOverTranslation(eulerPoint)
                    } else {
                        val step = value - lastSpringValue
                        mData.mMatrix.postTranslate(
                            step * sin(flingAngleX),
                            step * sin(flingAngleY),
                        )
                        lastSpringValue = value
                        applyMatrix()
                    }
                }
                .addEndListener { _, canceled: Boolean, value: Float, velocity: Float ->
                    Logger.log(
                        "[Fling]",
                        "fling结束， velocity: $velocity value: $value  canceled: $canceled"
                    )
                    mData.flinging = false
                    mData.flingEndTime = System.currentTimeMillis()
                    // A canceled fling already recovered in the update listener, or was stopped by
                    // a new touch or pause.
                    if (!canceled) recoverOverTranslation()
                }
            flingAnimation?.start()
        }
    }

    /**
     * Translation that recoverOverTranslation adds to reach its target; (0,0) means in bounds.
     */
    private fun getScrollPosition(): PointF = scrollManager.scrollOffset

    fun onTouchEvent(event: MotionEvent, isTouchAllowed: Boolean, mixed: Boolean = false): Boolean {
        // Input is swallowed while springing back, and a non-primary pad handles nothing.
        if (mData.recovering) {
            return true
        }
        if (!mData.isPrimary) {
            return false
        }

        if (flingAnimation?.isRunning == true && event.actionMasked == MotionEvent.ACTION_DOWN) {
            Logger.log("[Fling]", "强制滑行结束 ")
            flingAnimation?.cancel()
        }
        // Reset on each down and raised by later pointers, so it records the most pointers seen in
        // this touch.
        pointerCountMax = if (event.actionMasked == MotionEvent.ACTION_DOWN) 1 else
            max(pointerCountMax, event.pointerCount)
        this.isTouchAllowed = isTouchAllowed
        velocityTracker.addMovement(event)
        val isFingerTouch: Boolean = !PadMMKVUtils.isStylusOn()
        // The last pointer lifting ends a drag, which hands off to overscroll handling or fling.
        if (event.pointerCount == 1 && (event.actionMasked == MotionEvent.ACTION_UP ||
                event.actionMasked == MotionEvent.ACTION_CANCEL)
        ) {
            mData.scaling = false
            if (mData.scrolling) {
                onScrollEnd()
            }
            mData.scrolling = false
            overScrolling = false
        }

        if (event.pointerCount > 1) {
            if (PConstant.paperMode == 1 ||
                PConstant.paperMode == 2
            ) {
                if (scaleDetector.handleTouch(view, event)) {
                    return true
                }
            }
        }

        // Finger input that is not mixed, in paper mode one or in highlight mode with touch
        // allowed, skips gesture handling and is consumed only when multi-touch.
        if ((!mixed && isFingerTouch) && (PConstant.isPaperModeOne() ||
                PConstant.isHighlightMode() && isTouchAllowed)
        ) {
            return event.pointerCount > 1
        }

        var consumeContinue = false
        if (PConstant.paperMode == 1 ||
            PConstant.paperMode == 2
        ) {
            // Skipped once a second finger has joined, so a pinch's leftover finger neither drags
            // nor taps.
            if (pointerCountMax == 1) {
                consumeContinue = gestureDetector.onTouchEvent(event)
            }
        }
        // In highlight mode with touch disallowed, finger events are always reported consumed.
        return if (isFingerTouch && PConstant.isHighlightMode() && !isTouchAllowed)  true else consumeContinue
    }

    /** 低版本系统下，记录视图在窗口中的位置作为原始矩阵 */
    fun captureOriginMatrix() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            val location = intArrayOf(0, 0)
            view.getLocationInWindow(location)
            mData.mOriginMatrix.setTranslate(location[0].toFloat(), location[1].toFloat())
        }
    }

    override fun onScale(view: View, detector: PinchDetector): Boolean {
        val scale = detector.getScale()
        // Called before and after scaling; the second call sees the new matrix scale for the 0.6
        // shrink test.
        checkPageSwitch(scale)
        val tx = detector.getDeltaX()
        val ty = detector.getDeltaY()

        mData.mMatrix.postTranslate(tx, ty)
        mData.mMatrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY())
        checkPageSwitch(scale)
        applyMatrix()
        return true
    }

    override fun onScaleEnd(view: View, detector: PinchDetector) {
        Logger.log("[GestureManager]", "onScaleEnd ${mData.scaling}")
        // A pinch ends like a drag: overscroll handling, then fling or spring-back.
        onScrollEnd()
    }

    override fun onScaleBegin(view: View, detector: PinchDetector): Boolean {
        mData.scaling = true
        scaleStartScale = currentScale
        Logger.log("[GestureManager]", "onScaleBegin ${mData.scaling}")
        return true
    }

    override fun computeVerticalScrollExtent(): Int = scrollManager.computeVerticalScrollExtent()

    override fun computeVerticalScrollOffset(): Int = scrollManager.computeVerticalScrollOffset()

    override fun computeVerticalScrollRange(): Int = scrollManager.computeVerticalScrollRange()

    fun scrollVerticallyBy(scrollRatio: Float, user: Boolean){
        // Offset 300, range 2000 and ratio 0.25 give 300 − 500 = −200, moving content up 200 px;
        // user scrolls also clear flags, redraw and try a page switch.
        val scrollPixel: Float = computeVerticalScrollOffset() -  computeVerticalScrollRange() * scrollRatio
        mData.mMatrix.postTranslate(0f, scrollPixel)
        if (user) {
            resetState()
        } else {
            applyMatrix()
        }
    }



    /**
     * 按纸张宽高适配视角矩阵
     */
    fun applyPaperMatrix() {
        MatrixUtils.fitMatrixToScreen(
            context,
            mData.mPaperConfig.paperWidth.toFloat(),
            mData.mPaperConfig.paperHeight.toFloat(),
            mData.mMatrix,
        )
        applyMatrix()
    }
    /** 回弹到初始化视图的位置*/
    fun recoverOverTranslation(overTrans : PointF = getScrollPosition()) {
        // Nothing to recover: settle immediately.
        if (overTrans.x == 0f && overTrans.y == 0f) {
            resetState()
            return
        }
        val realScale = MatrixUtils.getScale(mData.mMatrix)
        // Zoomed-out pages grow back to fit while zoomed-in ones keep their scale; real 0.7 and
        // fit 1.0 give a target of 1.0 and stepScale 0.03.
        recoverTargetScale = Math.max(realScale, MatrixUtils.getFitScale(context, mData.mPaperConfig.paperWidth.toFloat(), mData.mPaperConfig.paperHeight.toFloat()))
        mData.recovering = true
        tempTransX = MatrixUtils.getTranslateX(mData.mMatrix)
        tempTransY = MatrixUtils.getTranslateY(mData.mMatrix)
        val timeRatio = 10f
        stepX = overTrans.x / timeRatio
        stepY = overTrans.y / timeRatio

        stepScale = (recoverTargetScale - currentScale)/timeRatio
        Logger.log("fuck","tempTransX: $tempTransX  tempTransY: $tempTransY overTrans.x:${overTrans.x} overTrans.y: ${overTrans.y} ")
        recoverTranslation(tempTransX + overTrans.x, tempTransY + overTrans.y)
    }

    /** 同步矩阵相关数据并通知更新 */
    fun applyMatrix() {
        // mLocalMatrix accumulates the change since the last sync (current times inverse of
        // previous); the current matrix is then stored as the new previous.
        currentScale = MatrixUtils.getScale(mData.mMatrix)
        mData.mScale = currentScale
        mData.mMatrix.invert(mData.mInvertMatrix)
        mData.mMatrixWhenLocalReset.invert(tempMatrix)
        tempMatrix.postConcat(mData.mMatrix)
        mData.mLocalMatrix.postConcat(tempMatrix)
        mData.mMatrixWhenLocalReset.set(mData.mMatrix)
        // The visible rectangle uses PConstant.currentHeight, is mapped into paper coordinates
        // through the inverse, then shrunk by one unit on each side.
        mData.mWindowRectF.set(
            0f, 0f,
            view.width.toFloat(),
            PConstant.currentHeight
        )
        mData.mInvertMatrix.mapRect(mData.mWindowRectF)
        mData.mWindowRectF.apply {
            left += 1f
            right -= 1f
            top += 1f
            bottom -= 1f
        }
        onMatrixChanged()
        scrollManager.reset()
    }

    companion object {
        /**
         * Called when the pad closes. Gesture managers keep no shared state; each one goes with
         * its core view, so there is nothing more to free here.
         */
        fun release() {
        }
    }
}
