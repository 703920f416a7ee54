package com.ralvivik.elfinbook.scanner.helper

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Long-press drag of a thumbnail towards the bottom of the list; the item is in the delete area
 * once its bottom edge reaches the bottom of the RecyclerView. [onDrag] gets the adapter
 * position, whether the item is in the delete area, and whether the drag has ended.
 */
class DragDeleteCallback(
    private val onDrag: (position: Int, inDeleteArea: Boolean, dragEnded: Boolean) -> Unit
) : ItemTouchHelper.Callback() {

    private var dragEnabled = true
    private var inDeleteArea = false

    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }

    override fun isLongPressDragEnabled(): Boolean = dragEnabled

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
            0
        )

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
            inDeleteArea = viewHolder.itemView.bottom + dY >= recyclerView.height
            onDrag(viewHolder.bindingAdapterPosition, inDeleteArea, false)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val deleted = inDeleteArea
        inDeleteArea = false
        onDrag(viewHolder.bindingAdapterPosition, deleted, true)
    }
}
