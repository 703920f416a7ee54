/*
 * Fills one tool grid from dataList and leaves all drawing to ToolViewHolder.bind. Clicks and long
 * presses reach the listener as the row's index at the moment of the touch. setAddMode only stores
 * the flag and redraws nothing, and isAddMode lets the screen read it back.
 */
package com.ralvivik.elfinbook.ui.filemanage.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.getStringOrApp
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ItemData

/**
 * One grid of the tool box. [addable] marks the grids whose tools can be added to the usual
 * entries; the usual grid itself is not addable, its tools are removed instead. [addMode] follows
 * the tool box's edit mode; the usual grid can be drag-sorted only then.
 */
class ToolItemAdapter(
    private val context: Context,
    val dataList: ArrayList<ItemData>,
    private val listener: ItemActionListener,
    private val addable: Boolean = false,
    private var addMode: Boolean = false
) : RecyclerView.Adapter<ToolItemAdapter.ToolViewHolder>() {

    interface ItemActionListener {
        fun onItemClick(position: Int)

        /**
         * The empty default bodies let a listener implement only onItemClick.
         */
        fun onActionClick(position: Int) {}

        fun onItemLongClick(position: Int) {}
    }

    fun setAddMode(addMode: Boolean) {
        this.addMode = addMode
    }

    fun isAddMode(): Boolean = addMode

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.fast_adapter, parent, false)
        return ToolViewHolder(view)
    }

    override fun onBindViewHolder(holder: ToolViewHolder, position: Int) {
        val itemData = dataList[position]
        holder.bind(context, itemData)
        // Positions are read inside the handlers because rows can move or leave after binding; a
        // tap on a row with NO_POSITION is dropped.
        holder.itemView.setDebouncedClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) listener.onItemClick(index)
        }
        holder.itemView.setOnLongClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) listener.onItemLongClick(index)
            // Returning true consumes the long press, so no click is delivered after it.
            true
        }
    }

    class ToolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView = itemView.findViewById(R.id.text)
        private val iconView: ImageView = itemView.findViewById(R.id.image)
        /**
         * The Coil load started by the last bind, kept so that a rebind of this recycled holder
         * can cancel it.
         */
        private var iconRequest: Disposable? = null

        /**
         * Type 3 rows (mini programs) take their icon and name from appletBean; the others use
         * local resources.
         */
        fun bind(context: Context, itemData: ItemData) {
            // Cancelled first so a slow load for the row this holder showed before cannot land on
            // the new row's icon.
            iconRequest?.dispose()
            iconRequest = null
            if (itemData.type == 3) {
                // Cleared before loading so the previous row's icon does not show while the image
                // arrives; with no appletBean or icon it stays blank and no request is kept.
                iconView.setImageDrawable(null)
                iconRequest = itemData.appletBean?.icon?.let { icon ->
                    Coil.imageLoader(iconView.context).enqueue(
                        ImageRequest.Builder(iconView.context)
                            .data(Uri.parse(icon))
                            .target(iconView)
                            .build()
                    )
                }
                nameView.text = itemData.appletBean?.name
            } else {
                // Passing null as the theme loads the drawable without resolving theme attributes.
                iconView.setImageDrawable(
                    ResourcesCompat.getDrawable(context.resources, itemData.imageResourceId, null)
                )
                nameView.text = getStringOrApp(itemData.textResourceId, context)
            }
        }
    }
}
