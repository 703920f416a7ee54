/*
 * Shows batch OCR thumbnails whose frames mirror each item's selected flag; selectItem moves that
 * flag, runs a callback and posts a refresh.
 */
package com.ralvivik.elfinbook.ui.filemanage.adapter

import android.widget.FrameLayout
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.tools.ImageUtils

class BatchOcrThumbnailAdapter(data: MutableList<BatchOcrThumbnailData>) :
    BaseQuickAdapter<BatchOcrThumbnailData, BaseViewHolder>(R.layout.item_batch_ocr_thumbnail, data) {

    /**
     * Null until the first selection, so any valid first position is accepted.
     */
    private var selectedPosition: Int? = null

    override fun convert(helper: BaseViewHolder, item: BatchOcrThumbnailData) {
        helper.getView<FrameLayout>(R.id.fl_batch_ocr_thumbnail).isSelected = item.selected

        val imageView = helper.getView<ImageView>(R.id.iv_batch_ocr_thumbnail)
        ImageUtils.loadImage(context, item.imagePath, imageView)
    }

    fun selectItem(position: Int, block: (() -> Unit)?) {
        // Out-of-range positions and re-selecting the current one are ignored, and the callback is
        // skipped too.
        if (position in data.indices && position != selectedPosition) {
            selectedPosition = position

            data.forEachIndexed { index, data ->
                data.selected = index == position
            }
            block?.invoke()
            // The refresh runs later from the RecyclerView's queue, after block has already run.
            recyclerView.post {
                notifyDataSetChanged()
            }
        }
    }
}
