/*
 * Shows a table-of-contents tree as a flat list. flatten walks the tree depth first and keeps only
 * nodes whose ancestors are all expanded, and its result in shown is what the list displays. The
 * expanded state lives on the nodes themselves, so tapping an arrow flips it, rebuilds shown from
 * the roots and redraws every row.
 */
package com.ralvivik.elfinbook.newpaint.pdf

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.elfinbookpaint.databinding.PdfCatalogueItemBinding

/**
 * The table of contents as a list: each entry indented by its level, with its page number; the
 * arrow of an entry with children opens or closes them.
 */
class CatalogueAdapter(
    private val context: Context,
    private val catalogues: List<TreeNodeData>
) : RecyclerView.Adapter<CatalogueAdapter.Holder>() {

    class Holder(val binding: PdfCatalogueItemBinding) : RecyclerView.ViewHolder(binding.root)

    private var itemClickListener: ((TreeNodeData) -> Unit)? = null
    private var shown: List<TreeNodeData> = flatten(catalogues)

    fun setItemClickListener(listener: (TreeNodeData) -> Unit) {
        itemClickListener = listener
    }

    /**
     * Example: root A expanded with children B and C, and root D collapsed with child E, gives A,
     * B, C, D; a null subset counts as no children.
     */
    private fun flatten(nodes: List<TreeNodeData>): List<TreeNodeData> = nodes.flatMap { node ->
        listOf(node) + if (node.expanded) flatten(node.subset ?: emptyList()) else emptyList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(PdfCatalogueItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount(): Int = shown.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val node = shown[position]
        // 16 dp for each level below the top, converted to pixels: level 3 at density 2 gives 16 ×
        // 2 × 2 = 64.
        val indent = (16 * (node.level - 1) * context.resources.displayMetrics.density).toInt()
        holder.binding.root.setPaddingRelative(indent, holder.binding.root.paddingTop,
            holder.binding.root.paddingEnd, holder.binding.root.paddingBottom)
        holder.binding.tvTitle.text = node.name
        // pageIndex starts at 0, so the first page shows as 1.
        holder.binding.tvPagenum.text = (node.pageIndex + 1).toString()
        val hasChildren = !node.subset.isNullOrEmpty()
        // INVISIBLE rather than GONE keeps the arrow's space, so titles at the same level line up.
        holder.binding.ivArrow.visibility = if (hasChildren) View.VISIBLE else View.INVISIBLE
        holder.binding.ivArrow.rotation = if (node.expanded) 90f else 0f
        holder.binding.ivArrow.setOnClickListener {
            node.expanded = !node.expanded
            shown = flatten(catalogues)
            notifyDataSetChanged()
        }
        holder.binding.root.setOnClickListener { itemClickListener?.invoke(node) }
    }
}
