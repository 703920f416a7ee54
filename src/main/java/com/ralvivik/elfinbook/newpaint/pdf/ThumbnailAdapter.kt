/*
 * Binds one thumbnail row per page. Each bind marks the row selected when it is the page fixed at
 * construction and asks the PDF for the page size. When a size comes back, the shared
 * ThumbnailLoader renders the page into the row's image, keyed by the file path. A tap reports the
 * bound position to the listener.
 */
package com.ralvivik.elfinbook.newpaint.pdf

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.elfinbookpaint.databinding.ItemPaperThumbnailBinding
import com.ralvivik.elfinbook.pdfium.PdfiumSDK

/**
 * The pages of a PDF as a grid of thumbnails (rendered by [ThumbnailLoader]); the page being
 * edited is shown selected, and tapping a page reports its index.
 */
class ThumbnailAdapter(
    private val context: Context,
    private val selectedIndex: Int,
    private val sdk: PdfiumSDK,
    private val pdfPath: String,
    private val totalCount: Int
) : RecyclerView.Adapter<ThumbnailAdapter.Holder>() {

    class Holder(val binding: ItemPaperThumbnailBinding) : RecyclerView.ViewHolder(binding.root)

    private var pageSelectListener: ((Int) -> Unit)? = null

    fun setPageSelectListener(listener: (Int) -> Unit) {
        pageSelectListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemPaperThumbnailBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount(): Int = totalCount

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Both the row and its image take the selected state, so state drawables on either one
        // react.
        holder.binding.root.isSelected = position == selectedIndex
        holder.binding.ivItemThumbnail.isSelected = position == selectedIndex
        val size = sdk.getPageSize(position)
        // The loader needs an Activity to post its result to the main thread; when there is no
        // page size, nothing is loaded.
        if (size != null && context is Activity) {
            ThumbnailLoader.getInstance().loadPage(context, holder.binding.ivItemThumbnail, sdk, pdfPath, position,
                size.width, size.height)
        }
        holder.binding.root.setOnClickListener { pageSelectListener?.invoke(position) }
    }
}
