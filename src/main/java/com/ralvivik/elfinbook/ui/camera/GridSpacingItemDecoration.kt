/*
 * Sets per-item spacing for lists using LinearLayoutManager; other layout managers get the zero
 * offsets set by super. In vertical mode, items get side padding and a gap below, and only the
 * first item (or every item with includeEdge) gets one above, so neighbours are one gap apart.
 * Horizontal mode mirrors this across the axes.
 */
package com.ralvivik.elfinbook.ui.camera

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid spacing item decoration.
 */
class GridSpacingItemDecoration(
    private var horizontalSpacing: Int,
    private var verticalSpacing: Int,
    private val vertical: Boolean = false,
    private val includeEdge: Boolean = false,
    private val includeLast: Boolean = false
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // A view not yet laid out yields -1 here, so it never counts as the first item.
        val position = parent.getChildLayoutPosition(view)
        val layoutManager = (parent.layoutManager)
        if (layoutManager is LinearLayoutManager) {
            if (vertical) {
                outRect.left = horizontalSpacing
                // With includeLast false every item gets right padding; with it true only the last
                // does, e.g. of 5 items only position 4.
                outRect.right = if (
                    !includeLast || position >= layoutManager.itemCount - 1
                ) horizontalSpacing else 0
                outRect.bottom = verticalSpacing
                if (position == 0 || includeEdge) {
                    outRect.top = verticalSpacing
                }
            } else {
                outRect.right = horizontalSpacing
                outRect.top = verticalSpacing
                // Same includeLast rule, applied to the bottom edge.
                outRect.bottom = if (
                    !includeLast || position >= layoutManager.itemCount - 1
                ) verticalSpacing else 0
                if (position == 0 || includeEdge) {
                    outRect.left = horizontalSpacing
                }
            }
        }
    }
}
