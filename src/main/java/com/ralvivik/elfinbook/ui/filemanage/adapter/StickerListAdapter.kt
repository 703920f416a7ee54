/*
 * Binds a grid where positions 0 until stickers.size are stickers and, with showAdd, one extra
 * position holds the add tile. Selection is kept as a set of sticker ids rather than positions, so
 * marks follow stickers through reordering. setStickers drops ids that are no longer in the list.
 * A tap on a tile flips it in the set, redraws that tile and passes its position to the listener.
 */
package com.ralvivik.elfinbook.ui.filemanage.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralvivik.elfinbook.databinding.AdapterStickerListDataBinding
import com.ralvivik.elfinbook.tools.StickerHelper
import com.ralvivik.elfinbook.ui.jsbridge.SubStickerData
import java.io.File

/**
 * The custom stickers as a grid of tiles, with an add tile after the last sticker when [showAdd]
 * is set. A tap on a sticker flips its selection mark and reports its position in the sticker
 * list; the add tile reports onAddClicked while adding is enabled (not while selecting).
 */
class StickerListAdapter(
    private val context: Context,
    private val listener: OnStickerActionListener,
    stickers: ArrayList<SubStickerData>?,
    private val userId: String,
    private val showAdd: Boolean,
    private val layoutManager: GridLayoutManager
) : RecyclerView.Adapter<StickerListAdapter.StickerViewHolder>() {

    interface OnStickerActionListener {
        fun onStickerSelected(pos: Int)
        fun onAddClicked()
    }

    /**
     * A null list at construction counts as empty, so the grid then shows only the add tile, if
     * showAdd is set.
     */
    private var stickers: List<SubStickerData> = stickers ?: emptyList()
    private val selected = HashSet<Int>()
    private var addEnabled = true

    fun setStickers(stickers: List<SubStickerData>) {
        this.stickers = stickers
        // Keeps only ids still present. For example, selected {4, 9} with new ids 4 and 7 leaves
        // {4}. This method does not notify the adapter itself.
        selected.retainAll(stickers.map { it.stickerId }.toSet())
    }

    fun setShowSelectIcon(allSelected: Boolean) {
        // true selects every current sticker, false clears all; no redraw is triggered here.
        selected.clear()
        if (allSelected) stickers.forEach { selected.add(it.stickerId) }
    }

    fun setAddEnabled(enabled: Boolean) {
        // Also decides whether unselected stickers show the empty mark, in onBindViewHolder.
        addEnabled = enabled
    }

    /**
     * With 3 stickers and showAdd, position 3 is the add tile; without showAdd no position is.
     */
    fun isAddTile(position: Int): Boolean = showAdd && position == stickers.size

    override fun getItemCount(): Int = stickers.size + if (showAdd) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        return StickerViewHolder(
            AdapterStickerListDataBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        val binding = holder.binding
        // On the add tile the sticker views are hidden. When adding is disabled, the tile is
        // dimmed to 40% and its click does nothing.
        if (isAddTile(position)) {
            binding.ivAdd.isVisible = true
            binding.ivAdd.isEnabled = addEnabled
            binding.ivAdd.alpha = if (addEnabled) 1f else 0.4f
            binding.ivSticker.isVisible = false
            binding.ivImageSelect.isVisible = false
            binding.ivImageUnselect.isVisible = false
            binding.root.setOnClickListener { if (addEnabled) listener.onAddClicked() }
            return
        }
        val data = stickers[position]
        binding.ivAdd.isVisible = false
        binding.ivSticker.isVisible = true
        val path = StickerHelper.getInstance().getStickerPath(context, data, userId)
        Glide.with(context).load(Uri.fromFile(File(path))).into(binding.ivSticker)
        val isSelected = selected.contains(data.stickerId)
        binding.ivImageSelect.isVisible = isSelected
        // The empty mark shows only while adding is disabled. With adding enabled, an unselected
        // sticker has no mark at all.
        binding.ivImageUnselect.isVisible = !addEnabled && !isSelected
        binding.root.setOnClickListener {
            // The position is read at click time, because the bound position is stale after drags.
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION || isAddTile(index)) return@setOnClickListener
            val id = stickers[index].stickerId
            // remove returns false when the id was not selected, and then it is added; this flips
            // the mark.
            if (!selected.remove(id)) selected.add(id)
            notifyItemChanged(index)
            listener.onStickerSelected(index)
        }
    }

    class StickerViewHolder(val binding: AdapterStickerListDataBinding) :
        RecyclerView.ViewHolder(binding.root)
}
