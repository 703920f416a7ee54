/*
 * Shows each OCR text string as one row, setting it into tv_ocr_content of the item_batch_ocr
 * layout.
 */
package com.ralvivik.elfinbook.ui.filemanage.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvivik.elfinbook.R

class BatchOcrTextAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_batch_ocr, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_ocr_content, item)
    }
}
