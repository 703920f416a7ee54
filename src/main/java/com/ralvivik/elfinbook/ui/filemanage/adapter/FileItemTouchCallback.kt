package com.ralvivik.elfinbook.ui.filemanage.adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ItemData
import java.util.Collections

/**
 * Drag sorting of the usual tools: a dragged tool swaps places with the ones it passes, in the
 * list the adapter shows (the view model's own usual list), so the new order is what it saves.
 * Drags are started by the screen's long-press listener, and only in edit mode.
 */
class FileItemTouchCallback(
    private val context: Context,
    private val adapter: ToolItemAdapter,
    private val dataList: ArrayList<ItemData>,
    private val layoutManager: GridLayoutManager
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = if (layoutManager.spanCount > 1) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        return makeMovementFlags(if (adapter.isAddMode()) dragFlags else 0, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        if (from < to) {
            for (i in from until to) Collections.swap(dataList, i, i + 1)
        } else {
            for (i in from downTo to + 1) Collections.swap(dataList, i, i - 1)
        }
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun isLongPressDragEnabled(): Boolean = false

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.alpha = 1f
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) viewHolder?.itemView?.alpha = 0.8f
    }
}
