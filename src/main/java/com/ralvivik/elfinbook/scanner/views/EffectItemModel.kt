/*
 * Shows one scanned image tile with an overlay driven by an async ImageInfo result. bind turns the
 * result into a state code, updateViews shows the matching overlay and stores the code, and the
 * click handlers read it to decide whether to forward clicks.
 */
package com.ralvivik.elfinbook.scanner.views

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.ViewHolderEffectItemBinding
import com.ralvivik.elfinbook.extensions.loadImage
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.ui.user.view.ViewBindingEpoxyHolder

@EpoxyModelClass(layout = R.layout.view_holder_effect_item)
abstract class EffectItemModel : EpoxyModelWithHolder<EffectItemModel.EffectItemHolder>() {

    @EpoxyAttribute(DoNotHash)
    lateinit var imageInfoAsync: Async<ImageInfo>

    @EpoxyAttribute
    var isNeedCheck: Boolean = false

    @EpoxyAttribute(DoNotHash)
    lateinit var onRetryClick: View.OnClickListener

    @EpoxyAttribute(DoNotHash)
    lateinit var onItemClick: View.OnClickListener

    // 0：处理中，1：失败可重试，2：处理完成
    private var state: Int = -1

    /**
     * Hides all overlays before showing one; the state is stored before the early return, so state
     * 2 is kept even with no overlay.
     */
    private fun ViewHolderEffectItemBinding.updateViews(state: Int) {
        this@EffectItemModel.state = state
        processing.visibility = View.GONE
        retry.visibility = View.GONE
        needCheck.visibility = View.GONE
        when (state) {
            0 -> {
                processing.visibility = View.VISIBLE
            }
            1 -> {
                retry.visibility = View.VISIBLE
            }
            2 -> {
                val async = imageInfoAsync
                if (async is Success && async().pointsEnabled()) return
                needCheck.visibility = View.VISIBLE
            }
        }
    }

    override fun bind(holder: EffectItemHolder) {
        holder.withBinding {
            if (imageInfoAsync is Fail) {
                updateViews(1)
            } else if (imageInfoAsync is Success) {
                updateViews(2)
            }
            // Runs last so isNeedCheck wins: a Success with isNeedCheck true ends in state 0. With
            // neither Fail nor Success and no isNeedCheck, state keeps its earlier value.
            if (isNeedCheck) {
                updateViews(0)
            }
            // Prefers path and falls back to originPath; nothing loads when the result carries no
            // value.
            imageInfoAsync()?.run { path ?: originPath }?.let {
                pic.loadImage(it)
            }
            retry.setDebouncedClickListener {
                // Retry only acts in the failed state and hides itself before handing the click
                // on.
                if (state == 1) {
                    retry.visibility = View.GONE
                    onRetryClick.onClick(it)
                }
            }
            root.setDebouncedClickListener {
                if (state == 2) {
                    onItemClick.onClick(it)
                }
            }
        }
    }

    class EffectItemHolder : ViewBindingEpoxyHolder<ViewHolderEffectItemBinding>()
}
