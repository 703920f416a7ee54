/*
 * Lists PDF files, showing each file's name and its last-modified time as text.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvivik.elfinbook.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class PdfSelectorAdapter : BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_pdf_selector) {

    /**
     * Pattern gives two-digit year, month, day and 24-hour time in the device locale.
     * File.lastModified returns 0 for a missing file, so such a file shows the epoch.
     */
    private val dateFormat = SimpleDateFormat("yy-MM-dd HH:mm", Locale.getDefault())

    override fun convert(holder: BaseViewHolder, item: File) {
        holder.setText(R.id.tv_pdf_name, item.name)
        holder.setText(R.id.tv_pdf_time, dateFormat.format(item.lastModified()))
    }
}
