/*
 * Lets the user zoom and pan a page bitmap. Every touch goes to a ScaleGestureDetector and a
 * GestureDetector, which change the zoom matrix, and applyZoom draws the bitmap with the
 * fit-centre matrix followed by zoom. zoomScale holds the total zoom so it can be clamped. While
 * it is above 1, the parent is asked not to intercept touches, so a scrolling container does not
 * take a pan.
 */
package com.ralvivik.elfinbook.newpaint.pdf

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * A PDF page image that two fingers zoom (1x to 5x, about the fingers) and one finger moves while
 * zoomed; a double tap goes back to the fitted page. Taps still reach the click listener.
 */
class PDFPinchImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val zoom = Matrix()
    private var zoomScale = 1f

    /** The page bitmap shown, null before one is set. */
    val imageBitmap: Bitmap?
        get() = (drawable as? BitmapDrawable)?.bitmap

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val target = (zoomScale * detector.scaleFactor).coerceIn(1f, 5f)
            // Only the part of the step left after clamping goes into the matrix: at 4x a scale
            // factor of 1.5 targets 6, which clamps to 5, so factor is 1.25.
            val factor = target / zoomScale
            zoomScale = target
            // Back at 1x the matrix is reset, which drops any pan so the page is fitted again.
            if (target <= 1f) zoom.reset() else zoom.postScale(factor, factor, detector.focusX, detector.focusY)
            applyZoom()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (zoomScale <= 1f) return false
            // The distances are the previous position minus the current one, so they are negated
            // to move the page with the finger.
            zoom.postTranslate(-distanceX, -distanceY)
            applyZoom()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            zoom.reset()
            zoomScale = 1f
            applyZoom()
            return true
        }

        // This fires only once no second tap follows, so a double tap does not also count as a
        // click.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = performClick()
    })

    private fun applyZoom() {
        imageMatrix = Matrix(baseMatrix()).apply { postConcat(zoom) }
        scaleType = ScaleType.MATRIX
        invalidate()
    }

    /** The fit-centre placement of the bitmap in this view. */
    private fun baseMatrix(): Matrix {
        val bitmap = imageBitmap ?: return Matrix()
        // Example: a 1000×2000 view and a 500×800 bitmap give min(2, 2.5) = 2, so the image is
        // 1000×1600 and is moved down by 200.
        val scale = minOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        return Matrix().apply {
            setScale(scale, scale)
            postTranslate((width - bitmap.width * scale) / 2f, (height - bitmap.height * scale) / 2f)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        parent?.requestDisallowInterceptTouchEvent(zoomScale > 1f)
        return true
    }
}
