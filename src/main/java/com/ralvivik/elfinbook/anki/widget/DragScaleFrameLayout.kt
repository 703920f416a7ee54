/*
 * A FrameLayout that routes its touches through a ScaleGestureDetector whose listener keeps a
 * rectangle, scaledRect, sized against the pinch. onScaleBegin records the starting finger spans.
 * Each onScale grows or shrinks the rectangle by the ratio of the previous span to the current one
 * and can reposition it around the focus point. It then asks the layout to redraw on the next
 * animation frame.
 */
package com.ralvivik.elfinbook.anki.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import androidx.core.view.ViewCompat

open class DragScaleFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val scaleRect = RectF(10f, 10f, 10f, 10f)

    private val scaleDetector = ScaleGestureDetector(context, ScaleListener(this))

    private var activePointerId: Int = -1

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The detector sees every event first; the FrameLayout's own handling runs only when the
        // detector reports the event unconsumed.
        return scaleDetector.onTouchEvent(ev) || super.onTouchEvent(ev)
    }

    class ScaleListener internal constructor(private val layout: DragScaleFrameLayout) : ScaleGestureDetector.OnScaleGestureListener {

        private val startPoint: PointF = PointF()

        private val scaledRect: RectF = RectF(10f,10f,10f, 10f)

        private var lastSpanX: Float = 0f

        private var lastSpanY: Float = 0f

        private var targetRect: Rect? = null

        override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
            // 按手势跨度的变化反向缩放区域大小
            val spanX = scaleGestureDetector.currentSpanX
            val spanY = scaleGestureDetector.currentSpanY
            // Inverse ratio: spreading the fingers from a span of 100 to 200 halves the width,
            // e.g. from 80 to 40.
            val w = lastSpanX / spanX * scaledRect.width()
            val h = lastSpanY / spanY * scaledRect.height()
            val x = scaleGestureDetector.focusX
            val y = scaleGestureDetector.focusY

            targetRect?.also { target ->
                val dw = (x - target.left) * w / target.width()
                val dh = (target.bottom - y) * h / target.height()
                // Places the origin relative to startPoint by the focus point's offset inside the
                // target, scaled from the target's size to the new size; right and bottom are set
                // just below.
                scaledRect.set(startPoint.x - dw, startPoint.y - dh, 0f, 0f)
            }

            scaledRect.right = scaledRect.left + w
            scaledRect.bottom = scaledRect.top + h

            ViewCompat.postInvalidateOnAnimation(layout)

            // Stored after use, so the next call scales relative to this step and not to the
            // gesture's start.
            lastSpanX = spanX
            lastSpanY = spanY

            return true
        }

        override fun onScaleBegin(scaleGestureDetector: ScaleGestureDetector): Boolean {
            // Seeds the spans so the first onScale compares against the spans at gesture start;
            // returning true lets the detector go on with the gesture.
            lastSpanX = scaleGestureDetector.currentSpanX
            lastSpanY = scaleGestureDetector.currentSpanY
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
        }
    }
}
