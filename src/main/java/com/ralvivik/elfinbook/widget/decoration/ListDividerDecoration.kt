/*
 * Adds a dividerSize gap after the last item of a list or grid and can paint the area past the
 * last child with dividerColor. getItemOffsets gives that gap only to the final item, or to every
 * item in the final grid row. The gap goes on the bottom for vertical lists and on the right for
 * horizontal ones. onDraw runs before the children are drawn; a null colour disables painting
 * while the offsets stay.
 */
package com.ralvivik.elfinbook.widget.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.tools.Logger

class ListDividerDecoration(private val dividerSize: Int, private val dividerColor: Int?) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val manager = parent.layoutManager ?: return
        // Adapter position of the last item; with 5 items it is 4.
        val itemCount = state.itemCount - 1 //最后一项的位置
        if (manager is GridLayoutManager) {
            // With a single item the last position is 0, so the grid gets no offset.
            if (itemCount == 0) return
            val spanCount = manager.spanCount
            // Rows match by integer division: with 3 spans and last position 7, positions 6 and 7
            // are both in row 2 and get the bottom gap.
            if (parent.getChildAdapterPosition(view) / spanCount == itemCount / spanCount) {
                //最后一行
                Logger.log("begin offset")
                outRect.set(0, 0, 0, dividerSize)
            }
        } else if (manager is LinearLayoutManager) {
            val orientation = manager.orientation
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                //横向排列
                if (parent.getChildAdapterPosition(view) == itemCount) {
                    outRect.set(0, 0, dividerSize, 0)
                }
            } else {
                if (parent.getChildAdapterPosition(view) == itemCount) {
                    outRect.set(0, 0, 0, dividerSize)
                }
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // A null colour means nothing is drawn.
        val color = dividerColor ?: return
        val childCount = parent.childCount
        // With no children or no layout manager, the whole canvas is filled.
        if (childCount <= 0) {
            c.drawColor(color)
            return
        }
        val manager = parent.layoutManager
        if (manager == null) {
            c.drawColor(color)
            return
        }
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
        if (manager is LinearLayoutManager) {
            // Only the area below (or, when horizontal, right of) the last laid-out child is filled.
            val child = manager.getChildAt(childCount - 1)
            if (child != null) {
                val horizontal = manager.orientation == LinearLayoutManager.HORIZONTAL
                val left = if (horizontal) child.right else 0
                val top = if (horizontal) 0 else child.bottom
                val right = parent.width
                val bottom = parent.height
                // save and clipRect keep drawColor inside the region past the last child;
                // restoreToCount in finally resets the clip even if drawing throws.
                val saveCount = c.save()
                c.clipRect(left, top, right, bottom)
                try {
                    c.drawColor(color)
                } finally {
                    c.restoreToCount(saveCount)
                }
            }
        } else if (manager is GridLayoutManager) {

        }
    }
}
