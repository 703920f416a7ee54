/*
 * Shows a list of ItemData as rows with an icon, a title and a small action icon, and reports taps
 * to an ItemActionListener by list position. Entries of type 3 take their icon and name from
 * appletBean; all others come from resource ids. The adapter reads the list it was given directly,
 * so changes to that list only appear once the affected rows are bound again.
 */
package com.ralvivik.elfinbook.ui.filemanage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.getStringOrApp
import com.ralvivik.elfinbook.extensions.loadImage
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ItemData
import java.util.ArrayList

class DataAdapter(
    private val context: Context,
    private val list: ArrayList<ItemData>,
    private val listener: ItemActionListener,
    private val showEditIcon: Boolean = false,
    private var addMode: Boolean = false
) : RecyclerView.Adapter<DataAdapter.DataViewHolder>() {

    override fun getItemCount(): Int = list.size

    /**
     * Only rows bound after this call use the new mode, because nothing here asks the RecyclerView
     * to rebind.
     */
    fun setAddMode(addMode: Boolean) {
        this.addMode = addMode
    }

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        // addMode is passed as showEdit, which shows or hides the action icon, and showEditIcon is
        // passed as showAddIcon, which picks the add drawable over the remove one.
        holder.bind(context, list[position], addMode, showEditIcon)
        // A tap on the whole row reports onEdit and a tap on the action icon reports onDelete;
        // both pass the position this row was bound at.
        holder.itemView.setDebouncedClickListener { onEditClick(position, it) }
        holder.editView.setDebouncedClickListener { onDeleteClick(position, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        // attachToRoot is false because the RecyclerView attaches each row itself; parent is still
        // passed so the row's layout params are resolved.
        val item = LayoutInflater.from(context)
            .inflate(
                R.layout.item_data_adapter,
                parent, false
            )
        return DataViewHolder(item)
    }

    private fun onEditClick(position: Int, v: View) {
        listener.onEdit(position)
    }

    private fun onDeleteClick(position: Int, v: View) {
        listener.onDelete(position)
    }

    /**
     * Looks up the three child views once for each inflated row, so binding it again reuses them.
     */
    class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.text)
        private val iconView: ImageView = itemView.findViewById(R.id.image)
        val editView: ImageView = itemView.findViewById(R.id.edit_image)

        /**
         * 这里添加图标和名称
         */
        fun bind(context: Context, itemData: ItemData, showEdit: Boolean, showAddIcon: Boolean) {
            // 类型 3 的条目由 appletBean 提供图标和名称
            if (itemData.type == 3) {
                // A null appletBean passes a null icon and sets a null title.
                iconView.loadImage(itemData.appletBean?.icon)
                titleView.text = itemData.appletBean?.name
            } else {
                iconView.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        context.resources, itemData.imageResourceId,
                        null
                    )
                )
                titleView.text = getStringOrApp(itemData.textResourceId, context)
            }
            // GONE rather than INVISIBLE, so a hidden icon takes no space in the row.
            editView.visibility = if (showEdit) View.VISIBLE else View.GONE
            // The drawable is set even while the icon is hidden, so it is already right when the
            // mode changes.
            editView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context.resources,
                    if (showAddIcon)
                        R.mipmap.file_icon_addtool
                    else
                        R.mipmap.file_icon_removetool,
                    null
                )
            )
        }
    }

    /**
     * Both callbacks receive the position in the adapter's list, not an item.
     */
    interface ItemActionListener {
        fun onEdit(item: Int)
        fun onDelete(item: Int)
    }
}
