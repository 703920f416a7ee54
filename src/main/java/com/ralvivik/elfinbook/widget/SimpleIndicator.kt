/*
 * Draws a row of equal-width items with a selection band that follows a ViewPager2's scroll,
 * leaving subclasses to paint the pieces through four abstract callbacks. attachViewPager
 * registers a page callback that posts each scroll position and fraction to the view and
 * invalidates it. onDraw then paints every item's inactive look, then the band at the scrolled
 * offset, then the selected look clipped to the part of one or two items the band covers. A tap
 * release selects the item under the finger, and animateToPosition can move the same state through
 * a short animation. detachViewPager, also run when the view leaves its window, resets that state.
 */
package com.ralvivik.elfinbook.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

abstract class SimpleIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs, 0) {
    private var pager: ViewPager2? = null
    /**
     * Fraction of an item width the band has moved past currentPosition; 0 when it rests on an
     * item.
     */
    private var positionOffset = 0f
    private var currentPosition = 0
    /**
     * Set while animateToPosition runs; further calls are ignored until the animation ends.
     */
    private var animating = false
    private val mCallback: PageCallback by lazy {
        PageCallback(this)
    }
    /**
     * Passed to drawIndicatorBackground before the selected items are drawn, so any insets the
     * subclass writes here shrink the selected-item clip.
     */
    private val clipInsets = Rect()
    /**
     * Receives the tapped index on each touch release, after any attached pager has been moved to
     * it.
     */
    protected var internalPositionChangedListener: ((Int) -> Unit)? = null

    /**
     * Do not bind ViewPager2, display an item indicator only
     */
    protected var allNoViewPager = false

    abstract fun drawIndicatorBackground(insets: Rect)

    abstract fun drawInactiveItem(canvas: Canvas, position: Int, itemWidth: Int, height: Int)

    abstract fun drawSelection(canvas: Canvas, width: Int, height: Int)

    abstract fun drawSelectedItem(canvas: Canvas, position: Int, itemWidth: Int, height: Int)

    /**
     * Zero when no pager or adapter is attached; an open override can supply a count without a
     * pager.
     */
    open fun getItemCount(): Int {
        return pager?.adapter?.itemCount ?: 0
    }

    private fun getItemWidth(): Int {
        // Zero when there are no items. Leftover pixels are dropped, e.g. 302px of content over 3
        // items gives 100 per item.
        val count = getItemCount()
        if (count == 0) return 0
        return (width - paddingLeft - paddingRight) / count
    }

    /**
     * Moves the origin to start so drawSelection paints in band-local coordinates, with a clip as
     * wide as the band running from above the top padding down to the bottom padding edge.
     */
    private fun drawSelectionRange(canvas: Canvas, start: Float, end: Float) {
        canvas.save()
        canvas.translate(start, 0F)
        val width = (end - start).toInt()
        val height = height - paddingBottom - paddingTop
        canvas.clipRect(0, 0 - paddingTop, width, this.height - paddingBottom)
        drawSelection(canvas, width, height)
        canvas.restore()
    }

    /**
     * Paints the selected look for one item, clipped by startOffset from its left, endOffset from
     * its right and then clipInsets, so only the part under the band shows. E.g. itemWidth 100 and
     * offset 30: the current item keeps x 30..100 and the next keeps 0..30.
     */
    private fun drawItem(
        canvas: Canvas,
        position: Int,
        itemWidth: Int,
        startOffset: Int = 0,
        endOffset: Int = 0,
    ) {
        canvas.save()
        val start = paddingLeft + itemWidth * position
        val height = height - paddingBottom - paddingTop
        canvas.translate(start.toFloat(), 0F)
        canvas.clipRect(
            startOffset + clipInsets.left,
            0 - paddingTop + clipInsets.top,
            itemWidth - endOffset - clipInsets.right,
            this.height - clipInsets.bottom,
        )
        drawSelectedItem(canvas, position, itemWidth, height)
        canvas.restore()
    }

    private fun drawItemBackground(canvas: Canvas, position: Int, itemWidth: Int) {
        canvas.save()
        val start = paddingLeft + itemWidth * position
        val height = height - paddingTop - paddingBottom
        canvas.translate(start.toFloat(), 0F)
        canvas.clipRect(0, 0 - paddingTop, itemWidth, this.height - paddingBottom)
        drawInactiveItem(canvas, position, itemWidth, height)
        canvas.restore()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detachViewPager()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until a pager is attached, unless allNoViewPager is set.
        if (allNoViewPager || pager != null) {
            val itemCount = getItemCount()
            val itemWidth = getItemWidth()
            (0 until itemCount).forEach {
                drawItemBackground(canvas, it, itemWidth)
            }
            val position = currentPosition
            // The band starts at the item's left plus paddingLeft (as the items do) and slides by
            // positionOffset of an item width. E.g. itemWidth 100, paddingLeft 10, position 1,
            // offset 0.25 gives a start of 135.
            val start = position * itemWidth + paddingLeft + positionOffset * itemWidth
            drawSelectionRange(canvas, start, start + itemWidth)
            // Runs after the band and before the selected items, so the insets it leaves in
            // clipInsets apply to them.
            drawIndicatorBackground(clipInsets)
            // While moving, the selected look is split between the item being left and the next
            // one; the next part is skipped when position is the last item.
            if (positionOffset != 0f) {
                val offset = (positionOffset * itemWidth).toInt()
                drawItem(canvas, position, itemWidth, offset, 0)
                if (position + 1 < itemCount) {
                    drawItem(canvas, position + 1, itemWidth, 0, itemWidth - offset)
                }
            } else {
                drawItem(canvas, position, itemWidth)
            }
        }
    }

    private fun positionAt(event: MotionEvent): Int {
        val wi = getItemWidth()
        // Whole item widths from the content's left edge, e.g. x 260 with paddingLeft 10 and item
        // width 100 gives index 2. Taps in the padding map to the nearest item.
        return ((event.x - paddingLeft) / wi).toInt().coerceIn(0, getItemCount() - 1)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no items there is nothing to hit, so the event gets the default handling.
        if (getItemCount() == 0) return super.onTouchEvent(event)
        val position = positionAt(event)
        when (event.actionMasked) {
            // DOWN is consumed without action so the view keeps receiving the gesture and gets the
            // UP.
            MotionEvent.ACTION_DOWN -> {}
            // Selection happens only on release; MOVE, CANCEL and other actions go to the default
            // handling.
            MotionEvent.ACTION_UP -> {
                pager?.currentItem = position
                internalPositionChangedListener?.invoke(position)
            }
            else -> return super.onTouchEvent(event)
        }
        return true
    }

    /**
     * Animates a float from currentPosition to the target over 150 ms, and each frame splits it
     * into a whole position and a fraction, so the band slides as during a page scroll. E.g. going
     * from 1 to 3, a frame value of 2.4 gives position 2 and offset 0.4.
     */
    protected fun animateToPosition(position: Int) {
        if (animating) {
            return
        }
        animating = true
        val animator = ValueAnimator.ofFloat(currentPosition.toFloat(), position.toFloat())
        animator.addUpdateListener { onAnimatorUpdate(this, it) }
        animator.duration = 150L
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                animating = false
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    /**
     * The callback is removed from any previous pager first, so it follows only the newest one.
     */
    fun attachViewPager(viewPager: ViewPager2) {
        pager?.unregisterOnPageChangeCallback(mCallback)
        viewPager.registerOnPageChangeCallback(mCallback)
        pager = viewPager
    }

    /**
     * Clears the scroll state so a later draw starts at item 0 with no offset, and enables the
     * pager before letting it go.
     */
    fun detachViewPager() {
        positionOffset = 0f
        currentPosition = 0
        pager?.isEnabled = true
        pager?.unregisterOnPageChangeCallback(mCallback)
        pager = null
    }

    private class PageCallback(private val indicator: SimpleIndicator) :
        ViewPager2.OnPageChangeCallback() {
        /**
         * Last scroll state the pager reported; read only in onPageSelected.
         */
        private var pageState = 0

        override fun onPageScrollStateChanged(state: Int) {
            pageState = state
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int,
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // The new position is applied on the next animation frame rather than inside the
            // pager's callback.
            indicator.postOnAnimation { updateIndicator(position, positionOffset) }
        }

        private fun updateIndicator(position: Int, positionOffset: Float) {
            indicator.currentPosition = position
            indicator.positionOffset = positionOffset
            indicator.invalidate()
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // do nothing now
            if (pageState == ViewPager2.SCROLL_STATE_DRAGGING) {
            } else {
            }
        }
    }

    companion object {
        private fun onAnimatorUpdate(indicator: SimpleIndicator, animator: ValueAnimator) {
            val value = animator.animatedValue as Float
            indicator.currentPosition = value.toInt()
            indicator.positionOffset = abs(value - indicator.currentPosition)
            indicator.invalidate()
        }
    }
}
