/*
 * Puts spacing on the left of every item except the first in a LinearLayoutManager list, so gaps
 * appear only between items.
 */
package com.ralvivik.elfinbook.ui.camera

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private var spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val position = parent.getChildLayoutPosition(view)
        val layoutManager = parent.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // The first item keeps the zero offset set by super, so no gap precedes it.
            if (position != 0) {
                outRect.left = spacing
            }
        }
    }

}
