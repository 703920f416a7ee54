/*
 * Adds a draggable scrollbar thumb and a page-count label to the parent HandWritingView. When the
 * parent scrolls, onScrollChanged moves the thumb to match the parent's scroll offset and range
 * and shows both views. Dragging the thumb instead reports a 0–1 progress to the listener, with
 * isEnd true on release or cancel. Both views hide two seconds after the last update unless a drag
 * is in progress.
 */
package com.ralvivik.elfinbook.newpaint.gesture.scroll

import android.annotation.SuppressLint
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.HandWritingView
import com.ralvivik.elfinbook.newpaint.core.utils.DisplayUtils
import com.ralvivik.elfinbook.newpaint.export.PadInterface
import com.ralvivik.elfinbook.newpaint.pdf.PDFManager

class ScrollbarManager(
    private val mParent: HandWritingView,
    private val onScrollbarChangeListener: (currentPercent: Float, isEnd: Boolean) -> Unit
) {

    private val pageIndicator: TextView = (LayoutInflater.from(mParent.context).inflate(
        LayoutRes.view_pdf_page_indicator,
        mParent,
        false
    ) as TextView).apply {
        translationY = getIndicatorTranslationY()
        mParent.addView(this, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL))
    }

    /**
     * Touch events go to handleTouchEvent. The first update is posted so it runs after
     * construction, once handler below is set.
     */
    private val mScrollbarView: ScrollbarView = ScrollbarView(mParent.context).apply {
        elevation = 10f
        mParent.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        bringToFront()
        onTouchEventCallback = { handleTouchEvent(it) }
        post { scheduleScrollbarUpdate() }
    }

    private var lastRawY: Float = 0f
    private var dragging: Boolean = false
    private val handler = Handler()
    /**
     * The parent's PDFManager must exist by the first update or drag.
     */
    private val mPDFManager: PDFManager by lazy { mParent.mPDFManager!! }

    private fun scheduleScrollbarUpdate() {
        // A width of 0 means the parent is not laid out yet, so the update is deferred by one
        // message.
        if (mParent.width == 0) {
            handler.post { updateScrollbar() }
        } else {
            updateScrollbar()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateScrollbar() {
        // Example: offset 500 of range 2000 gives 0.25. With currentHeight 2000 and thumb height
        // 100, the thumb goes to 1900 × 0.25 = 475, flush with the right edge.
        val progress = mParent.computeVerticalScrollOffset().toFloat() / mParent.computeVerticalScrollRange()
        val newX = (mParent.width - mScrollbarView.width).toFloat()
        val newY = getScrollbarMaxTranslationY() * progress

        mScrollbarView.apply {
            translationX = newX
            translationY = newY
            visibility = View.VISIBLE
        }

        pageIndicator.apply {
            text = "${mPDFManager.currentPage + 1}/${PadInterface.getInstance().padPaperList.size}"
            visibility = View.VISIBLE
            translationY = getIndicatorTranslationY()
        }

        // Clearing all pending callbacks restarts the two-second hide timer on every update.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ hideScrollbarDelayed(mScrollbarView) }, 2000L)
    }

    private fun hideScrollbarDelayed(scrollbar: ScrollbarView) {
        // A drag in progress keeps both views shown.
        if (!dragging) {
            pageIndicator.visibility = View.INVISIBLE
            scrollbar.visibility = View.INVISIBLE
        }
    }

    private fun getIndicatorTranslationY() = PConstant.currentHeight - MARGIN_BOTTOM

    private fun getScrollbarMaxTranslationY() = PConstant.currentHeight - mScrollbarView.height

    @SuppressLint("SetTextI18n")
    private fun handleTouchEvent(event: MotionEvent) {

        when (event.action) {

            MotionEvent.ACTION_DOWN -> {
                dragging = true
            }

            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // lastRawY is updated on every event, DOWN included, so the first move is measured
                // from the touch-down point.
                val deltaY = event.rawY - lastRawY


                // Clamped to the track: at 300, a 50 px move reaches 350, giving progress 350 /
                // 1900 ≈ 0.18.
                val newY = (mScrollbarView.translationY + deltaY).coerceAtLeast(0f)
                    .coerceAtMost(getScrollbarMaxTranslationY())
                mScrollbarView.translationY = newY

                val progress = newY / getScrollbarMaxTranslationY()
                // Moves report isEnd false. UP and CANCEL report isEnd true, end the drag and
                // restart the hide timer.
                if (event.action == MotionEvent.ACTION_MOVE) {
                    pageIndicator.text = "${mPDFManager.currentPage + 1}/${PadInterface.getInstance().padPaperList.size}"
                    onScrollbarChangeListener(progress, false)
                } else {
                    onScrollbarChangeListener(progress, true)
                    dragging = false
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({ hideScrollbarDelayed(mScrollbarView) }, 2000L)
                }
            }
        }

        lastRawY = event.rawY
    }

    fun onScrollChanged() {
        // Ignored while dragging, since the thumb position then comes from the drag.
        if (!dragging) scheduleScrollbarUpdate()
    }

    private companion object {
        @Deprecated("")
        private val MARGIN_BOTTOM by lazy { DisplayUtils.dpToPx(85f) }
    }
}
