/*
 * Epoxy model that builds a full-size CropImageView with a white background and crop mode 1, and
 * loads imageUri into it on every bind.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.graphics.Color
import android.net.Uri
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModelWithView
import com.ralvivik.elfinbook.view.CropImageView

abstract class CropImageEpoxyModel : EpoxyModelWithView<CropImageView>() {

    lateinit var imageUri: Uri

    lateinit var setter: (CropImageView) -> Unit

    override fun buildView(parent: ViewGroup): CropImageView {
        return CropImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setCropMode(1)
            setBackgroundColor(Color.WHITE)
            // setter runs only when a new view is built, not when a recycled view is rebound, so
            // per-item setup belongs in bind.
            setter(this)
        }
    }

    override fun bind(view: CropImageView) {
        super.bind(view)
        view.setImageURI(imageUri)
    }
}
