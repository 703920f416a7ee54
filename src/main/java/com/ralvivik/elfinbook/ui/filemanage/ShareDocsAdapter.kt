/*
 * Shows documents from a search, each title with the search keyword highlighted. Until the list is
 * expanded, one extra "show all" row follows the documents. getItemCount and getItemViewType both
 * depend on the expanded flag and the list size. Item taps and the show-all tap are reported back
 * through ShareItemListener.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.EShareDoc
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.tools.StringUtils

/**
 * keyWord is passed to StringUtils.highlightKeyword for every title, and expanded starts out as
 * the caller chooses.
 */
class ShareDocsAdapter(
    private var eShareDocs: List<EShareDoc>,
    private var itemListener: ShareItemListener,
    private var keyWord: String,
    private var expanded: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val ITEM = 0
        private const val SHOW_ALL = 1
    }

    interface ShareItemListener {
        fun onItemClick(position: Int)
        fun onShowAllClick()
    }

    class ShareItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container = itemView.findViewById<ConstraintLayout>(R.id.cl_all)
        private val titleView = itemView.findViewById<TextView>(R.id.title)

        /**
         * The title text is handled as HTML; Android N and later use the legacy-mode overload, and
         * older versions use the single-argument form.
         */
        fun bindTitle(startSymbol: String, s: String?) {
            titleView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(StringUtils.highlightKeyword(startSymbol, s),
                    Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(StringUtils.highlightKeyword(startSymbol, s))
            }
        }
    }

    class ShareBottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container = itemView.findViewById<ConstraintLayout>(R.id.cl_showall)
    }


    // One extra "show all" row at the end until expanded.
    override fun getItemCount() = if (!expanded) {
        // For example, 4 documents give 5 rows, and row 4 is the show-all row.
        eShareDocs.size + 1
    } else {
        eShareDocs.size
    }

    /**
     * The show-all row is the one whose position equals the list size, which exists only while
     * expanded is false.
     */
    override fun getItemViewType(position: Int) = if (position == eShareDocs.size) SHOW_ALL else ITEM

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ShareItemViewHolder -> {
                // The keyword and the document's name are passed together to build the highlighted
                // title.
                holder.bindTitle(keyWord, eShareDocs[position].docName)
                holder.container.setDebouncedClickListener {
                    // The listener receives the position given at bind time, which is also the
                    // index into eShareDocs.
                    itemListener.onItemClick(position)
                }
            }
            is ShareBottomViewHolder -> {
                holder.container.setDebouncedClickListener {
                    // Setting expanded changes getItemCount for the next layout pass. The row is
                    // hidden at once by making its view GONE.
                    expanded = true
                    itemListener.onShowAllClick()
                    holder.container.visibility = View.GONE
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == ITEM) {
            ShareItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.ecode_share_item,
                    parent,
                    false))
        } else {
            ShareBottomViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ecode_share_bottom,
                parent,false))
        }
}
