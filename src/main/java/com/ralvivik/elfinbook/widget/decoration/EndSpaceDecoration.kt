/*
 * Adds space to the right edge of the last adapter item in getItemOffsets, and fills that strip
 * with the colour in onDraw. Both methods pick the last item by comparing its position with
 * state.itemCount - 1. onDraw runs before the children are drawn.
 */
package com.ralvivik.elfinbook.widget.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [space] px after the last item of a horizontal list, filled with [color].
 */
class EndSpaceDecoration(private val space: Int, color: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // When itemCount is 0, the last index is -1, which equals NO_POSITION. The explicit check
        // stops a detached view from getting the space.
        if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1) {
            outRect.right = space
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == state.itemCount - 1) {
                // The strip starts at the child's right edge and spans the child's full height.
                c.drawRect(
                    child.right.toFloat(), child.top.toFloat(),
                    (child.right + space).toFloat(), child.bottom.toFloat(), paint
                )
            }
        }
    }
}
