/*
 * Lets ItemTouchHelper drag collection rows up and down, with no swipe. Each move shifts the
 * shared list in single steps and reports the move to the adapter, which reads the same list. Rows
 * and list therefore stay in the same order.
 */
package com.ralvivik.elfinbook.ui.filemanage.adapter

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.ui.jsbridge.DescribeListData
import java.util.Collections

/**
 * Drag sorting of the subscribed collections (up and down), in the list the adapter shows. Drags
 * are started by the screen's touch listener.
 */
class SubStickerItemTouchCallback(
    private val context: Context,
    private val adapter: SubStickerListAdapter,
    private val items: ArrayList<DescribeListData>,
    private val layoutManager: LinearLayoutManager
) : ItemTouchHelper.Callback() {

    /**
     * Vertical only, matching a single column; no swipe directions are given.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // NO_POSITION means a holder is being removed or is not laid out yet. Refusing the move
        // keeps the list and the view in step.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        // For example, moving from 4 to 1 swaps (4,3), (3,2) and (2,1). The dragged row ends at 1
        // and rows 1 to 3 move down by one.
        if (from < to) {
            for (i in from until to) Collections.swap(items, i, i + 1)
        } else {
            for (i in from downTo to + 1) Collections.swap(items, i, i - 1)
        }
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun isLongPressDragEnabled(): Boolean = false
}
