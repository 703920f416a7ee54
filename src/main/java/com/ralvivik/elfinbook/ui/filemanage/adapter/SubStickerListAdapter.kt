/*
 * Shows one row per collection from the list it is given, which the drag callback reorders in
 * place. Selection is a set of collection ids, so a mark stays with its collection when rows move.
 * Every row shows exactly one of its two marks, selected or unselected.
 */
package com.ralvivik.elfinbook.ui.filemanage.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.AdapterSubStickerListBinding
import com.ralvivik.elfinbook.extensions.getStringOrApp
import com.ralvivik.elfinbook.tools.StickerHelper
import com.ralvivik.elfinbook.ui.jsbridge.DescribeListData
import java.io.File

/**
 * The subscribed sticker collections: icon, name and sticker count, with a selection mark. A tap
 * flips the collection's mark and reports it; setEditMode marks all or none. The handle
 * (iv_control) is where the screen starts a drag.
 */
class SubStickerListAdapter(
    private val context: Context,
    private val listener: OnSubStickerListener,
    private val userId: String,
    private val items: ArrayList<DescribeListData>
) : RecyclerView.Adapter<SubStickerListAdapter.SubStickerViewHolder>() {

    interface OnSubStickerListener {
        fun onSubStickerSelected(position: Int)
    }

    /**
     * Holds collection ids, not positions.
     */
    private val selected = HashSet<Int>()

    /**
     * true marks every collection and false clears all; the rows are not redrawn here.
     */
    fun setEditMode(allSelected: Boolean) {
        selected.clear()
        if (allSelected) items.forEach { selected.add(it.stickerCollectionId) }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubStickerViewHolder {
        return SubStickerViewHolder(
            AdapterSubStickerListBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: SubStickerViewHolder, position: Int) {
        val data = items[position]
        val binding = holder.binding
        binding.tvName.text = data.name
        // The number of stickers in the collection, followed by a localized word.
        binding.tvCount.text = "${data.stickerList.size} " + getStringOrApp(R.string.PYMEI)
        val path = StickerHelper.getInstance().getIconPath(context, data, userId)
        Glide.with(context).load(Uri.fromFile(File(path))).into(binding.ivSticker)
        val isSelected = selected.contains(data.stickerCollectionId)
        binding.ivSelect.isVisible = isSelected
        binding.ivUnselect.isVisible = !isSelected
        binding.root.setOnClickListener {
            val index = holder.bindingAdapterPosition
            // The position is read at click time; NO_POSITION means the row is leaving, so the tap
            // is ignored.
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            val id = items[index].stickerCollectionId
            // remove fails only when the id is absent, and then it is added, so each tap flips the
            // mark.
            if (!selected.remove(id)) selected.add(id)
            notifyItemChanged(index)
            listener.onSubStickerSelected(index)
        }
    }

    class SubStickerViewHolder(val binding: AdapterSubStickerListBinding) :
        RecyclerView.ViewHolder(binding.root)
}
