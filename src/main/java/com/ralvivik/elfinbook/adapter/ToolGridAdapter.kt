/*
 * Fills a grid with tool entries built from ItemData. Entries of type 3 take their icon URI and
 * name from appletBean. All other entries use a drawable resource and a string resource. Every
 * icon, including the local drawables, is set through a Coil request on the icon view. A tap on a
 * cell passes that cell's ItemData to the ItemClickListener.
 */
package com.ralvivik.elfinbook.adapter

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
import coil.request.ImageRequest
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.getStringOrApp
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ItemData

/**
 * fileList is read directly on every bind and count, so changes to it appear only after the
 * matching notify call.
 */
class ToolGridAdapter(private val context: Context, val fileList: ArrayList<ItemData>, private val itemListener: ItemClickListener) :
    RecyclerView.Adapter<ToolGridAdapter.ToolViewHolder>() {

    override fun getItemCount(): Int {
        return fileList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.fast_adapter, parent, false)
        return ToolViewHolder(view)
    }

    override fun onBindViewHolder(holder: ToolViewHolder, position: Int) {
        holder.bind(context, fileList[position])
        // The listener is replaced on every bind and captures the position from that bind. A tap
        // therefore reports the item this holder was last bound to.
        holder.itemView.setDebouncedClickListener {
            itemListener.onItemClick(fileList[position]) }
    }

    class ToolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView = itemView.findViewById(R.id.text) // 每个项目的文本TextView
        private val iconView: ImageView = itemView.findViewById(R.id.image) // 每个项目的图标ImageView

        fun bind(context: Context, itemData: ItemData) {
            // 类型 3 为小程序项
            if(itemData.type==3) {
                // A request with null data is made when appletBean or its icon is null, so the view is cleared.
                itemData.appletBean?.icon?.let { icon->
                    Uri.parse(icon).let {
                        // The icon string is parsed as a Uri and loaded asynchronously into
                        // iconView.
                        Coil.imageLoader(iconView.context).enqueue(
                            ImageRequest.Builder(iconView.context)
                                .data(it)
                                .target(iconView)
                                .build()
                        )
                    }
                } ?: Coil.imageLoader(iconView.context).enqueue(
                    ImageRequest.Builder(iconView.context)
                        .data(null)
                        .target(iconView)
                        .build()
                )
                // With no appletBean, the text is set to null and the label shows nothing.
                nameView.text = itemData.appletBean?.name
            }else {
                // getDrawable throws Resources.NotFoundException if imageResourceId does not name
                // a drawable.
                val drawable = ResourcesCompat.getDrawable(context.resources, itemData.imageResourceId, null)
                // The local drawable is also passed to Coil instead of being set directly, so both
                // branches fill iconView the same way.
                Coil.imageLoader(iconView.context).enqueue(
                    ImageRequest.Builder(iconView.context)
                        .data(drawable)
                        .target(iconView)
                        .build()
                )
                nameView.text = getStringOrApp(itemData.textResourceId, context)
            }
        }
    }
}
