/*
 * Epoxy model for the PDF preview bottom bar, wiring the size label to the resize listener and the
 * export button to the export listener.
 */
package com.ralvivik.elfinbook.ui.filemanage.view

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.BottomBarPdfPreviewBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.ui.user.view.ViewBindingEpoxyHolder

@EpoxyModelClass(layout = R.layout.bottom_bar_pdf_preview)
abstract class PdfExportModel : EpoxyModelWithHolder<PdfExportModel.Holder>() {

    /**
     * Both listeners are lateinit and must be set before bind; neither is hashed, so swapping them
     * does not mark the model changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var resizeClickListener: View.OnClickListener

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var exportClickListener: View.OnClickListener

    /**
     * Defaults to false, so export stays disabled until this is set.
     */
    @EpoxyAttribute
    var isEnabled: Boolean = false

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.withBinding {
            tvPdfSize.setDebouncedClickListener(listener = resizeClickListener)
            btnExport.isEnabled = isEnabled
            btnExport.setDebouncedClickListener(listener = exportClickListener)
        }
    }

    class Holder : ViewBindingEpoxyHolder<BottomBarPdfPreviewBinding>()
}
