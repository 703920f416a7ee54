/*
 * Lets a view on the pad be dragged with one finger and pinched with two to scale it, and also
 * rotated when transformEnabled is set. onTouch passes each event to a PinchDetector first; that
 * detector's listener scales and rotates the view. The move case then shifts the view only while
 * no pinch is running. After each change the view goes to the TargetListener, which sits in the
 * companion and so is shared by every instance.
 */
package com.ralvivik.elfinbook.newpaint.gesture

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Touch handler for an image overlay on the pad: one finger moves the view, two fingers scale it
 * (and turn it when [transformEnabled]). Every change is reported to the attached
 * [TargetListener] (the image controller), which keeps its frame on the view.
 */
class GestureController(
    private val parentView: View?,
    private val transformEnabled: Boolean,
    private val deleteView: View?
) : View.OnTouchListener {

    interface GestureListener {
        fun onGestureStart()
        fun onGestureEnd()
    }

    interface TargetListener {
        fun setTarget(target: View?)
    }

    companion object {
        /**
         * One static field, so the last listener passed to attach receives the targets of every
         * GestureController.
         */
        private var targetListener: TargetListener? = null

        @JvmStatic
        fun attach(listener: TargetListener?) {
            targetListener = listener
        }
    }

    private var gestureListener: GestureListener? = null
    private var activePointerId = MotionEvent.INVALID_POINTER_ID
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Set when a finger lifts mid-gesture. rawX/rawY come from pointer index 0, which may now be a
     * different finger, so the next move only reads the new position and does not jump the view
     * across the gap.
     */
    private var resyncPosition = false
    /**
     * The finger-to-finger vector of the previous pinch step; rotation adds the angle from it to
     * the current one.
     */
    private val lastVector = Vector2D()

    private val pinchDetector = PinchDetector(object : PinchDetector.ScaleListener() {
        override fun onScaleBegin(view: View, detector: PinchDetector): Boolean {
            lastVector.set(detector.currentSpanVector)
            return true
        }

        override fun onScale(view: View, detector: PinchDetector): Boolean {
            // Kept between 0.2 and 10: at 9 with a factor of 1.5 the result is 10, not 13.5. Both
            // axes take the X result, so the aspect stays equal.
            val scale = (view.scaleX * detector.scaleFactor).coerceIn(0.2f, 10f)
            view.scaleX = scale
            view.scaleY = scale
            if (transformEnabled) {
                view.rotation = view.rotation + Vector2D.angleBetween(lastVector, detector.currentSpanVector)
            }
            lastVector.set(detector.currentSpanVector)
            targetListener?.setTarget(view)
            return true
        }
    })

    fun setGestureListener(listener: GestureListener?) {
        gestureListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // The detector sees the event first, so isInProgress is already current when the move case
        // tests it.
        pinchDetector.onTouchEvent(view, event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                resyncPosition = false
                activePointerId = event.getPointerId(0)
                gestureListener?.onGestureStart()
                targetListener?.setTarget(view)
            }
            MotionEvent.ACTION_MOVE -> {
                // Raw screen coordinates are used because coordinates relative to the view would
                // change as the view itself is moved.
                if (!resyncPosition && !pinchDetector.isInProgress && event.findPointerIndex(activePointerId) != -1) {
                    view.translationX += event.rawX - lastX
                    view.translationY += event.rawY - lastY
                    targetListener?.setTarget(view)
                }
                // The last position is updated even when the view was not moved, so the first drag
                // after a pinch starts from where the finger is.
                lastX = event.rawX
                lastY = event.rawY
                resyncPosition = false
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // If the tracked finger lifts, the other of the first two indices takes over:
                // index 0 lifting hands over to 1, any other to 0.
                if (event.getPointerId(event.actionIndex) == activePointerId) {
                    val newIndex = if (event.actionIndex == 0) 1 else 0
                    activePointerId = event.getPointerId(newIndex)
                }
                resyncPosition = true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                activePointerId = MotionEvent.INVALID_POINTER_ID
                gestureListener?.onGestureEnd()
                targetListener?.setTarget(view)
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true
    }
}
