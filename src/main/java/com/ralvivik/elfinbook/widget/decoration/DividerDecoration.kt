/*
 * Draws divider bars between RecyclerView children according to a mutable Controller that a
 * DSL-style Builder fills in. getItemOffsets reserves space after each child, on the right for
 * horizontal lists and below for vertical ones, and onDraw paints the divider drawable into that
 * space. Vertical lists can also fill the gap with a padding color and turn chosen child indexes
 * into full-width split gaps of defaultHeight with a fixed fill. The filter and split set are
 * looked up by the child's index among the currently attached views, not by adapter position.
 */
package com.ralvivik.elfinbook.widget.decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.graphics.withClip
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.newpaint.core.utils.DisplayUtils

internal class DividerDecoration(private val mController: Controller) :
    RecyclerView.ItemDecoration() {
    /**
     * The color is read once here, so later changes to mDividerColor in the Controller don't reach
     * this drawable.
     */
    private val divider: Drawable = ColorDrawable(mController.mDividerColor)

    private val bounds = Rect()

    /**
     * Places a bar mDividerHeight wide right after each child's right margin, spanning from the
     * top padding plus marginStart to the bottom padding minus marginEnd. Unlike the vertical
     * case, the last child gets a bar too, and the split set is not used.
     */
    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val top: Int = parent.paddingTop + mController.mMarginStart
        val bottom: Int = parent.height - parent.paddingBottom - mController.mMarginEnd
        val childCount = parent.childCount
        if (childCount > 0) {
            var index = 0
            do {
                val i = index + 1
                // The filter gets the child's index; returning true skips that child's divider.
                if (!mController.mDividerFilter.invoke(index)) {
                    val child = parent.getChildAt(index)
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    val left: Int = child.right + params.rightMargin
                    val right: Int = left + mController.mDividerHeight
                    divider.setBounds(left, top, right, bottom)
                    divider.draw(canvas)
                }
                index = i
            } while (index < childCount)
        }
    }
    private fun drawVertical(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + mController.mMarginStart
        val right = parent.width - parent.paddingRight - mController.mMarginEnd
        val childCount = parent.childCount
        // The last attached child gets no divider, and with fewer than two children nothing is
        // drawn.
        if (childCount - 1 > 0) {
            var index = 0
            do {
                val i = index + 1
                if (!mController.mDividerFilter.invoke(index)) {
                    val child = parent.getChildAt(index)
                    val isSplit = mController.mDividerSplitSet.contains(index)
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    val top: Int = child.bottom + params.bottomMargin
                    var bottom: Int = top + mController.mDividerHeight
                    // split dividers span the full width; other dividers keep the margins
                    var dividerLeft = left
                    var dividerRight = right
                    val paddingColor: Int?
                    if (isSplit) {
                        paddingColor = Color.parseColor("#f9f9f9")
                        dividerLeft = 0
                        dividerRight = parent.width
                        bottom = top + defaultHeight
                    } else {
                        paddingColor = mController.mPaddingColor
                    }
                    // The fill covers the padded width whatever the margins are, and the divider
                    // is drawn over it next.
                    if (paddingColor != null) {
                        val dl = parent.paddingLeft
                        val dr: Int = parent.width - parent.paddingRight
                        canvas.withClip(dl, top, dr, bottom) {
                            drawColor(paddingColor)
                        }
                    }
                    divider.setBounds(dividerLeft, top, dividerRight, bottom)
                    divider.draw(canvas)
                }
                index = i
            } while (index < childCount - 1)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Index among the parent's attached children, the same index drawVertical checks, so a
        // split row's reserved space matches the height of its drawn gap.
        val position = parent.indexOfChild(view)
        val offset = if (mController.mDividerSplitSet.contains(position)) {
            defaultHeight
        } else {
            mController.mDividerHeight
        }
        when (mController.mOrientation) {
            RecyclerView.HORIZONTAL ->
                outRect.set(
                    0,
                    0,
                    offset,
                    0,
                )
            RecyclerView.VERTICAL ->
                outRect.set(
                    0,
                    0,
                    0,
                    offset,
                )
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        // Nothing is drawn until a layout manager is set.
        if (parent.layoutManager == null) return
        when (mController.mOrientation) {
            RecyclerView.HORIZONTAL -> drawHorizontal(canvas, parent, state)
            RecyclerView.VERTICAL -> drawVertical(canvas, parent, state)
        }
    }

    /**
     * Settings held by reference in the decoration; its fields are plain vars, so the Builder's
     * range checks apply only to values set through the Builder.
     */
    data class Controller @JvmOverloads constructor(
        internal var mMarginStart: Int = 0,
        internal var mMarginEnd: Int = 0,
        internal var mDividerColor: Int = Color.BLACK,
        internal var mDividerHeight: Int = 1,
        internal var mOrientation: Int = RecyclerView.VERTICAL,
        internal var mPaddingColor: Int? = null,
        internal var mDividerFilter: (Int) -> Boolean = {
            false
        },
        internal val mDividerSplitSet: MutableSet<Int> = mutableSetOf(),
    )

    /**
     * Runs the config block against itself during construction, so each setter call inside it
     * writes to the controller before build. Every build wraps this same controller.
     */
    internal class Builder(config: Builder.() -> Unit) {
        private val controller = Controller()

        init {
            config()
        }

        fun build(): DividerDecoration {
            return DividerDecoration(controller)
        }

        fun marginStart(func: Builder.() -> Int) {
            val start: Int = func()
            // Negative margins become 0.
            controller.mMarginStart = if (start < 0) 0 else start
        }

        fun marginEnd(func: Builder.() -> Int) {
            val end = func()
            controller.mMarginEnd = if (end < 0) 0 else end
        }

        fun dividerColor(func: Builder.() -> Int) {
            controller.mDividerColor = func.invoke(this)
        }

        fun dividerHeight(func: Builder.() -> Int) {
            val height: Int = func()
            // Negative heights fall back to 1, while 0 is kept as it is.
            controller.mDividerHeight = if (height < 0) 1 else height
        }

        fun orientation(func: Builder.() -> Int) {
            val orientation: Int = func()
            // Any value other than HORIZONTAL becomes VERTICAL.
            controller.mOrientation =
                if (orientation != RecyclerView.HORIZONTAL) {
                    RecyclerView.VERTICAL
                } else {
                    RecyclerView.HORIZONTAL
                }
        }

        fun paddingColor(func: Builder.() -> Int?) {
            controller.mPaddingColor = func()
        }

        fun dividerSplitSet(func: Builder.() -> List<Int>?) {
            val splitSet: List<Int>? = func()
            if (splitSet != null) {
                // Indexes are added to the existing set, so repeated calls accumulate; null leaves
                // the set unchanged.
                controller.mDividerSplitSet.addAll(splitSet)
            }
        }
    }

    companion object {
        /**
         * Computed once from 8f through DisplayUtils.dpToPx and used both for the space reserved
         * for split rows and for their drawn height.
         */
        private val defaultHeight = DisplayUtils.dpToPx(8f)
    }
}
