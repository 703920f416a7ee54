/*
 * Shows one folder in search results. It picks an empty or non-empty folder icon and prefers the
 * highlighted matchedName. The badge shows the combined count of sub-documents and sub-folders. As
 * with documents, the row and "more" taps use debounced listeners set once in init, and each
 * reports adapterPosition.
 */
package com.ralvivik.elfinbook.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.Folder
import com.ralvivik.elfinbook.databinding.SearchItemFolderBinding
import com.ralvivik.elfinbook.extensions.setBadgeNumber
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.tools.DensityUtils

class SearchFolderViewHolder( itemView: View, rowAction: (Int)->Unit, moreAction : (Int)->Unit) :  RecyclerView.ViewHolder(itemView) {
    private val binding = SearchItemFolderBinding.bind(itemView)

    init {
        binding.root.setDebouncedClickListener{
            rowAction(adapterPosition)
        }
        binding.more.setDebouncedClickListener {
            moreAction(adapterPosition)
        }
    }
    fun bind(folder: Folder,searchResult: SearchResult) {
        val context = binding.root.context
        // The folder counts as empty only when both counts sum to 0.
        val empty = folder.getSubDocSize() + folder.getSubFolderSize() < 1
        binding.ivIcon.setImageResource(if (!empty) R.drawable.file_icon_folder_list else R.drawable.file_icon_folder_list_empty)
        binding.tvFolderName.text = searchResult.matchedName ?: folder.folderName
        // The badge shows folders plus documents. For example, 3 folders and 4 documents shows 7.
        binding.tvFileCount.setBadgeNumber(folder.getSubFolderSize() + folder.getSubDocSize())
        binding.ivTop.visibility = if (folder.stick == 1) View.VISIBLE else View.GONE
        // Only the sub-folder count is tested. For example, 120 sub-folders resize the badge to a
        // 21dp square, while 50 folders plus 60 documents (110) do not.
        if(folder.getSubFolderSize() > 99) {
            val layoutparams = binding.tvFileCount.layoutParams
            layoutparams.height = DensityUtils.dpToPx(context, 21f)
            layoutparams.width = DensityUtils.dpToPx(context, 21f)
            binding.tvFileCount.layoutParams = layoutparams
        }
    }
}
