/*
 * Popup showing the papers in PadInterface's shared paper list as a three-column thumbnail grid,
 * with the cell at PadInterface's current index highlighted. Tapping a different paper moves the
 * highlight, reports the index and the stored paper direction through onPaperChangeCallback, and
 * closes the popup 200 ms later. The list is refreshed when built and again each time the popup is
 * showing; the current paper shows a live bitmap while the others go through the image loader.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvivik.elfinbook.elfinbookpaint.R
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.newpaint.core.utils.ScreenUtils
import com.ralvivik.elfinbook.newpaint.export.PadInterface
import com.ralvivik.elfinbook.newpaint.export.PaperExportInfo

class ThumbnailPopupWindow(context: Context, val onPaperChangeCallback: (index: Int, isVertical: Boolean) -> Unit) : ImmersivePopupWindow(context) {
    private val padInterface = PadInterface.getInstance()

    /**
     * Lazy so the lookup runs only after init has assigned contentView.
     */
    private val ivClose by lazy { contentView.findViewById<ImageView>(R.id.iv_close) }
    private val rvThumbnail by lazy { contentView.findViewById<RecyclerView>(R.id.rv_thumbnail) }

    init {
        setBackgroundDrawable(null)
        val isPad = DensityUtils.isPad(context)
        contentView = if (isPad) LayoutInflater.from(context).inflate(R.layout.view_thumbnail_list_pad, null, false)
        else if (ScreenUtils.isLandscape()) LayoutInflater.from(context).inflate(R.layout.view_thumbnail_list_landscape, null, false)
        else LayoutInflater.from(context).inflate(R.layout.view_thumbnail_list, null, false)

        // On pads the popup height is pinned to the maximum toolbar width.
        if (isPad) height = PConstant.getMaxToolbarWidth(context)

        val rv = rvThumbnail
        rv.layoutManager = GridLayoutManager(context, 3)

        val adapter = ThumbnailAdapter()
        rv.adapter = adapter

        ivClose.setOnClickListener { dismiss() }
        adapter.setOnItemClickListener { _, view, position ->
            if (position == padInterface.currentIndex) return@setOnItemClickListener
            adapter.getViewByPosition(padInterface.currentIndex, R.id.iv_item_thumbnail)?.isSelected = false
            view.findViewById<View>(R.id.iv_item_thumbnail)!!.isSelected = true

            // Dismiss waits 200 ms so the new selection shows briefly, while the callback fires at
            // once.
            view.postDelayed({ dismiss() }, 200)
            onPaperChangeCallback.invoke(position, PadMMKVUtils.isPaperDirectionVertical())
        }
        updateThumbnails()
    }

    override fun notifyShown() {
        super.notifyShown()
        // Background dimming is applied only on phones; pads show the grid undimmed.
        if (!DensityUtils.isPad(contentView.context)) {
            applyDimBackground()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun notifyShowing() {
        super.notifyShowing()
        updateThumbnails()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateThumbnails() {
        (rvThumbnail.adapter as? ThumbnailAdapter)?.apply {
            // Replaces the adapter data only when the list differs by equality, then redraws every
            // cell so selection and thumbnails follow the current index.
            if (data != padInterface.padPaperList) setList(padInterface.padPaperList)
            notifyDataSetChanged()
        }
    }

    class ThumbnailAdapter : BaseQuickAdapter<PaperExportInfo, BaseViewHolder>(R.layout.item_paper_thumbnail) {
        private val padInterface = PadInterface.getInstance()

        override fun convert(holder: BaseViewHolder, item: PaperExportInfo) {
            val theView = holder.getView<ImageView>(R.id.iv_item_thumbnail)
            // Selection comes from matching PadInterface's current index, not from click state, so
            // a rebind restores the right highlight.
            if (padInterface.currentIndex == holder.bindingAdapterPosition) {
                theView.isSelected = true
                theView.setImageBitmap(padInterface.currentPaperThumbnail)
            } else {
                theView.isSelected = false
                padInterface.getImageLoader()?.displayInto(context, holder.bindingAdapterPosition, theView)
            }
        }
    }
}
