/*
 * Lets ItemTouchHelper drag sticker tiles in four directions on the grid, with no swipe. The add
 * tile is refused both as the dragged item and as a drop target. Each move shifts the shared
 * sticker list one step at a time, hands it back to the adapter and then announces the move.
 */
package com.ralvivik.elfinbook.ui.filemanage.adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.ui.jsbridge.SubStickerData
import java.util.Collections

/**
 * Drag sorting of the custom stickers in the grid, in the list the screen saves from; the add
 * tile neither moves nor takes a sticker's place. Drags are started by the screen's touch
 * listener.
 */
class StickerItemTouchCallback(
    private val context: Context,
    private val adapter: StickerListAdapter,
    private val stickers: ArrayList<SubStickerData>,
    private val layoutManager: GridLayoutManager
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Zero flags mean the add tile cannot be picked up; its position is stickers.size, the
        // slot after the last sticker.
        if (adapter.isAddTile(viewHolder.bindingAdapterPosition)) return makeMovementFlags(0, 0)
        return makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
        )
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        // Checked again here, because a sticker dragged past the end would land in the add tile's
        // slot.
        if (adapter.isAddTile(from) || adapter.isAddTile(to)) return false
        // Adjacent swaps shift every item in between by one. For example, moving from 1 to 3 swaps
        // (1,2) then (2,3), so the dragged sticker ends at 3 and the others keep their order.
        if (from < to) {
            for (i in from until to) Collections.swap(stickers, i, i + 1)
        } else {
            for (i in from downTo to + 1) Collections.swap(stickers, i, i - 1)
        }
        // The adapter binds by position from its list, so later binds show the new order.
        adapter.setStickers(stickers)
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    /**
     * ItemTouchHelper never starts a drag on long press; only an explicit startDrag call does.
     */
    override fun isLongPressDragEnabled(): Boolean = false
}
