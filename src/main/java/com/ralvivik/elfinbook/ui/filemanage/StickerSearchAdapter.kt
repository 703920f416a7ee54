/*
 * Lists sticker search results, each row showing a name, a sticker count and a Glide-loaded image,
 * followed by an optional footer row. Rows and the footer are two view types chosen by position,
 * and the footerDismissed flag decides whether the footer is counted at all. Row clicks and the
 * footer click go to the ItemActionListener, and clicking the footer also sets footerDismissed and
 * hides that view.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.bumptech.glide.Glide
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.getStringOrApp
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.ui.jsbridge.SearchStickerData

class StickerSearchAdapter(
    private var items: List<SearchStickerData>,
    private val itemListener: ItemActionListener,
    private var footerDismissed: Boolean,
    private val context: Context
) : RecyclerView.Adapter<ViewHolder>() {

    companion object {
        private const val ITEM_TYPE_ITEM = 0
        private const val ITEM_TYPE_FOOTER = 1
    }

    class StickerViewHolder(itemView: View) : ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.cl_all)
        private val stickerImage: ImageView = itemView.findViewById(R.id.iv_sticker)
        private val nameView: TextView = itemView.findViewById(R.id.tv_name)
        private val countView: TextView = itemView.findViewById(R.id.tv_count)

        fun bind(context: Context, url: String, name: String, count: Int) {
            nameView.text = name
            // The count label is the number, a space, then the PYMEI string resolved through
            // getStringOrApp.
            countView.text = "$count " + getStringOrApp(R.string.PYMEI)
            Glide.with(context).load(url).into(stickerImage)
        }
    }

    class ShowAllViewHolder(itemView: View) : ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.cl_showall)
    }

    interface ItemActionListener {
        fun onItemClick(position: Int)
        fun onFooterClick()
    }

    override fun getItemCount(): Int {
        // The footer adds one row while not dismissed: 4 results give 5 rows, with the footer at
        // position 4.
        return if (!footerDismissed) items.size + 1 else items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only position items.size is the footer; once it is dismissed the count equals
        // items.size, so that position is no longer requested.
        return if (position == items.size) ITEM_TYPE_FOOTER else ITEM_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is StickerViewHolder -> {
                holder.bind(
                    context,
                    items[position].imageUrl,
                    items[position].name,
                    items[position].count
                )
                holder.container.setDebouncedClickListener {
                    // Sends the item's stickerCollectionId to onItemClick, read through the
                    // position captured when this holder was bound.
                    itemListener.onItemClick(items[position].stickerCollectionId)
                }
            }
            is ShowAllViewHolder -> {
                holder.container.setDebouncedClickListener {
                    // Setting the flag first makes later getItemCount calls drop the footer; the
                    // view itself is hidden directly.
                    footerDismissed = true
                    itemListener.onFooterClick()
                    holder.container.visibility = View.GONE
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Any type other than ITEM_TYPE_ITEM inflates the footer layout ecode_share_bottom.
        return if (viewType == ITEM_TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.search_sticker_item, parent, false)
            StickerViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ecode_share_bottom, parent, false)
            ShowAllViewHolder(view)
        }
    }
}
