/*
 * Shows one equal-width slot per page of an attached ViewPager2 and a highlight that slides
 * between slots as the pager scrolls. Pager scroll callbacks or animateTo set currentPosition and
 * positionOffset and then invalidate. onDraw then draws every slot's normal text, the highlight at
 * position plus offset, and the selected text clipped to the part of each slot the highlight
 * covers. Subclasses supply the visuals through the abstract draw hooks and applyItemOffset. Taps
 * set the pager's current item, and leaving the window unregisters the pager callback.
 */
package com.ralvivik.elfinbook.ui.user.view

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

abstract class SimpleIndicator : View {
    private var viewPager: ViewPager2? = null
    /**
     * Fraction of a slot the highlight has moved past currentPosition toward the next slot.
     */
    private var positionOffset = 0f
    private var currentPosition = 0
    /**
     * Makes animateTo ignore calls while an animation is still running.
     */
    private var animating = false

    // draw the items even when no ViewPager is attached
    protected var allNoViewPager = false

    /**
     * Invoked with the tapped slot on ACTION_UP, after the pager's current item has been set.
     */
    protected var internalPositionChangedListener: ((position:Int) -> Unit)? = null
    /**
     * Filled by applyItemOffset on each draw; it insets the clip of the selected text.
     */
    private val offsetRect = Rect()

    constructor(context: Context) : super(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * item width
     */
    private fun getItemWidth(): Int {
        // Integer division, so any leftover pixels stay unused at the right; a content width of
        // 303 with 3 items gives 101. Callers must make sure the count is not zero.
        return (width - paddingLeft - paddingRight) / getItemCount()
    }

    abstract fun drawHighlight(canvas: Canvas, highlightWidth: Int, highlightHeight: Int)
    abstract fun drawSelectedText(canvas: Canvas, position: Int, itemWidth: Int, itemHeight: Int)
    abstract fun drawNormalText(canvas: Canvas, position: Int, itemWidth: Int, itemHeight: Int)

    private fun drawHighlightRange(canvas: Canvas, startOffset: Float, endOffset: Float) {
        // Save and restore keep this translate and clip from affecting later drawing.
        canvas.save()
        canvas.translate(startOffset, 0f)
        val width = (endOffset - startOffset).toInt()
        val height = height - paddingBottom - paddingTop
        canvas.clipRect(0, 0 - paddingTop, width, this.height - paddingBottom)
        drawHighlight(canvas, width, height)
        canvas.restore()
    }
    abstract fun applyItemOffset(outOffset: Rect)

    /**
     * Draws one slot's selected text, clipped horizontally: leftOffset trims from the left,
     * rightOffset trims from the right, and offsetRect insets every side.
     */
    private fun drawItem(canvas: Canvas, position: Int, itemWidth: Int, leftOffset: Int, rightOffset: Int) {
        canvas.save()
        val startOffset =
            itemWidth * position + paddingLeft
            val height = height - paddingBottom - paddingTop
            canvas.translate(startOffset.toFloat(), 0f)
            // With itemWidth 100 and positionOffset 0.3, the current slot is clipped to 30..100
            // and the next slot to 0..30, each narrowed further by the insets.
            canvas.clipRect(
                leftOffset + offsetRect.left,
                -paddingTop + offsetRect.top,
                itemWidth - rightOffset  - offsetRect.right,
                this.height - paddingBottom - offsetRect.bottom
            )
            drawSelectedText(canvas, position, itemWidth, height)
            canvas.restore()
    }

    /**
     * Normal text uses the full slot as its clip, with no insets.
     */
    private fun drawNormalItem(canvas: Canvas, position: Int, itemWidth: Int) {
        canvas.save()
        val startOffset =
            itemWidth * position + paddingLeft
            val height = height - paddingTop  - paddingBottom
            canvas.translate(startOffset.toFloat(), 0f)
            canvas.clipRect(
                0,
                -paddingTop,
                itemWidth,
                this.height - paddingBottom
            )
            drawNormalText(canvas, position, itemWidth, height)
            canvas.restore()
    }

    /**
     * Open so a subclass can report a count without a pager; without a pager or adapter it is 0.
     */
    open fun getItemCount(): Int {
        return viewPager?.adapter?.itemCount ?: 0
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!allNoViewPager && viewPager == null) return
        val itemCount = getItemCount()
        if (itemCount == 0) return
        val itemWidth = getItemWidth()
        // The normal layer is drawn first so the highlight and the selected text cover it.
        for (i in 0 until itemCount) {
            drawNormalItem(canvas, i, itemWidth)
        }
        val position = currentPosition
        // While moving, the highlight is one slot wide and shifted right by the offset; with
        // itemWidth 100, paddingLeft 10, position 1 and offset 0.25 it spans 135..235.
        if (positionOffset != 0f) {
            val leftOffset =
                itemWidth * position + paddingLeft
            drawHighlightRange(canvas, leftOffset + itemWidth * positionOffset,
                leftOffset + itemWidth * positionOffset + itemWidth
            )
        } else {
            // Here positionOffset is 0, so both branches give leftOffset..leftOffset + itemWidth
            // and the highlight covers exactly the current slot.
            if (position != itemCount - 1) {
                val leftOffset = itemWidth * position + paddingLeft
                drawHighlightRange(canvas, leftOffset.toFloat(),
                    (leftOffset + itemWidth).toFloat()
                )
            } else {
                val leftOffset =
                    itemWidth * position + paddingLeft
                drawHighlightRange(canvas, leftOffset + itemWidth * positionOffset,
                    leftOffset + itemWidth.toFloat()
                )
            }
        }

        applyItemOffset(offsetRect)

        if (positionOffset != 0f) {
            // The pixel offset is truncated to an integer for the clip edges.
            val leftOffset = (positionOffset * itemWidth).toInt()
            drawItem(canvas, position, itemWidth, leftOffset, 0)
            // The last slot has no neighbor on its right to reveal.
            if (position + 1 < itemCount)
                drawItem(canvas, position + 1, itemWidth, 0, itemWidth - leftOffset)
        } else if (positionOffset == 0f) {

            drawItem(canvas, position, itemWidth, 0, 0)
        }
    }

    private fun getPositionAt(e: MotionEvent): Int {
        // Subtracts the left padding, divides by the slot width and clamps, so taps in the padding
        // map to the first or last slot; x 250, paddingLeft 10 and width 100 give 2.
        return ((e.x - paddingLeft) / getItemWidth()).toInt().coerceIn(0, getItemCount() - 1)
    }

    /**
     * Resets the highlight to slot 0, re-enables the pager and drops the callback and the
     * reference.
     */
    fun detach() {
        positionOffset = 0f
        currentPosition = 0
        viewPager?.isEnabled = true
        viewPager?.unregisterOnPageChangeCallback(mCallback)
        viewPager = null
    }

    /**
     * Animates from currentPosition to index over 150 ms, splitting each value into a slot and a
     * fraction; going from 1 to 3, the value 2.4 gives slot 2 with offset 0.4.
     */
    protected fun animateTo(index: Int) {
        if (animating) return
        animating = true
        val animator =
            ValueAnimator.ofFloat(currentPosition.toFloat(), index.toFloat())
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            val temp = value.toInt()
            currentPosition = temp
            positionOffset = abs(value - temp)
            invalidate()
        }
        animator.duration = 150
        animator.addListener(object: Animator.AnimatorListener{
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                animating = false
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })
        animator.start()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no slots, the event goes to the default View handling.
        if (getItemCount() == 0) return super.onTouchEvent(event)
        val position = getPositionAt(event)
        when (event.actionMasked) {
            // ACTION_DOWN returns true so that this view also receives the ACTION_UP that follows.
            MotionEvent.ACTION_DOWN -> {
            }
            MotionEvent.ACTION_UP -> {
                // The highlight then follows through the pager's scroll callbacks, not directly
                // from here.
                viewPager?.currentItem = position
                internalPositionChangedListener?.invoke(position)
            }
            else -> {
                return super.onTouchEvent(event)
            }
        }
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistering here means the pager no longer holds a callback into this view.
        detach()
    }

    fun attachViewPager(viewPager: ViewPager2) {
        // The callback is unregistered from the previous pager first, so only one pager drives the
        // view, even when the same pager is attached again.
        this.viewPager?.unregisterOnPageChangeCallback(mCallback)
        viewPager.registerOnPageChangeCallback(mCallback)
        this.viewPager = viewPager
    }

    private class PageChangeListener(private val indicator: SimpleIndicator): ViewPager2.OnPageChangeCallback() {
        private var scrollState = 0
        override fun onPageScrollStateChanged(state: Int) {
            scrollState = state
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // The pager values are captured and applied on the next animation frame, then the view
            // redraws.
            indicator.postOnAnimation {
                indicator.currentPosition = position
                indicator.positionOffset = positionOffset
                indicator.invalidate()
            }
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (scrollState != 1) return
        }
    }
    /**
     * lazy ensures register and unregister always use the same callback instance.
     */
    private val mCallback by lazy { PageChangeListener(this) }
}
