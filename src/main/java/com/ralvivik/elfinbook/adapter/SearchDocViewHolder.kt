/*
 * Shows one document in search results, using SearchResult's highlighted Spanned text in place of
 * the plain fields when it is present. The row and its "more" button get debounced listeners once,
 * in init. Each listener passes the holder's current adapterPosition to the callback the caller
 * supplied.
 */
package com.ralvivik.elfinbook.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.databinding.SearchItemDocumentBinding
import com.ralvivik.elfinbook.extensions.setBadgeNumber
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.tools.ImageUtils

class SearchDocViewHolder(itemView: View,rowAction: (Int)->Unit,moreAction : (Int)->Unit) : RecyclerView.ViewHolder(itemView) {
    private val binding = SearchItemDocumentBinding.bind(itemView)

    init {
        binding.root.setDebouncedClickListener {
            rowAction(adapterPosition)
        }
        binding.more.setDebouncedClickListener {
            moreAction(adapterPosition)
        }
    }

    fun bind(doc:Document,searchResult: SearchResult) {
        ImageUtils.loadDocumentThumbnail(binding.root.context, doc, binding.ivDocThumbnail)
        // The snippet view is hidden when there is no content match, so a recycled holder does not
        // show the previous row's snippet.
        binding.tvMatched.visibility = if (searchResult.matchedContent != null) View.VISIBLE else View.GONE
        searchResult.matchedContent?.let {
            binding.tvMatched.text = it
        }
        // lastUpdateTime is multiplied by 1000 before formatting, so it is treated as seconds. For
        // example, 1,700,000,000 becomes 1,700,000,000,000 ms.
        binding.tvLastUpdateTime.text = TimeUtils.getSafeDateFormat("yy-MM-dd HH:mm").format(doc.lastUpdateTime * 1000L)
        // The highlighted match is used when the name matched; otherwise the plain docName is
        // shown.
        binding.tvDocName.text = searchResult.matchedName ?: doc.docName
        binding.tvFileCount.text = "${doc.subPaperSize}"
        // The icon shows only when stick equals exactly 1.
        binding.ivTop.visibility = if (doc.stick == 1) View.VISIBLE else View.GONE
        binding.tvFileCount.setBadgeNumber(doc.subPaperSize)
    }
}
