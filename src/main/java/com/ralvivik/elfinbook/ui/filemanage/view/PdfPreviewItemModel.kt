/*
 * Binds one PDF page preview row in an Epoxy list: each bind sets the visibility of the watermark
 * controls from two flags, then loads the page image at picPath into ivPic, with placeholder and
 * error drawables.
 */
package com.ralvivik.elfinbook.ui.filemanage.view

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.ViewHolderPdfPreviewItemBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.network.glide.GlideHelper
import com.bumptech.glide.signature.ObjectKey
import com.ralvivik.elfinbook.ui.user.view.ViewBindingEpoxyHolder

@EpoxyModelClass(layout = R.layout.view_holder_pdf_preview_item)
abstract class PdfPreviewItemModel :EpoxyModelWithHolder<PdfPreviewItemModel.PdfPreviewItemHolder>() {

    @EpoxyAttribute
    lateinit var picPath :String

    @EpoxyAttribute
    var waterMarkShown:Boolean = false

    @EpoxyAttribute
    var removeWaterMark: Boolean = false

    /**
     * Left out of the model's hash and toString, so a new listener instance on its own does not
     * make Epoxy treat the model as changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash,
        EpoxyAttribute.Option.DoNotUseInToString)
    lateinit var waterMarkAction :View.OnClickListener

    @EpoxyAttribute
    var cacheVersion: Int = 0

    override fun bind(holder: PdfPreviewItemHolder) {
        super.bind(holder)
        holder.withBinding {
            gRemoveWaterMark.visibility = if(removeWaterMark) View.VISIBLE else View.GONE

            clWaterMark.visibility = if(waterMarkShown) View.VISIBLE else View.GONE
            if(waterMarkShown){
                clWaterMark.setDebouncedClickListener(listener = waterMarkAction)
            }
            // Bumping cacheVersion, for example from 0 to 1, changes the signature key, so the
            // loader skips the cached image for the same picPath and fetches it again.
            GlideHelper.with(root.context)
                .asDrawable()
                .load(picPath)
                .signature(ObjectKey(cacheVersion))
                .placeholder(R.drawable.file_image_default_vertical)
                .error(R.drawable.file_image_failed_default_vertical)
                .into(ivPic)
        }
    }

    class PdfPreviewItemHolder : ViewBindingEpoxyHolder<ViewHolderPdfPreviewItemBinding>()
}
