/*
 * Epoxy model that binds one paper tile: thumbnail, optional name, selection checkbox, search
 * highlight and a failed-upload mark. Every view state is set on each bind, since holders are
 * reused between papers.
 */
package com.ralvivik.elfinbook.ui.filemanage.view

import android.view.View
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.databinding.ViewModelItemOfDocBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.ui.user.view.ViewBindingEpoxyHolder

@EpoxyModelClass(layout = R.layout.view_model_item_of_doc)
abstract class PaperItemModel : EpoxyModelWithHolder<PaperItemModel.Holder>() {

    @EpoxyAttribute
    lateinit var paper: Paper

    /**
     * Left out of the model's hash, so a new listener instance alone does not mark the model
     * changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var clickListener: View.OnClickListener? = null

    @EpoxyAttribute
    var isSelectionMode: Boolean = false

    @EpoxyAttribute
    var isSelected: Boolean = false

    @EpoxyAttribute
    var isEnabled: Boolean = true

    @EpoxyAttribute
    var isDraggable: Boolean = false

    @EpoxyAttribute
    var isShowSyncState: Boolean = true

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.withBinding {
            // Taps are dropped while the model is disabled.
            root.setDebouncedClickListener { v ->
                if(isEnabled) clickListener?.onClick(v)
            }
            val context = root.context
            cbSelector.isVisible = isSelectionMode
            cbSelector.isEnabled = false
            if (isSelectionMode) cbSelector.setChecked(isSelected, isSelected)
            // Full opacity needs the item enabled and either unselected or a search match; a
            // selected item that does not match shows at 0.5.
            flContainer.alpha = if (isEnabled && (!isSelected || paper.isSearching)) 1f else 0.5f
            // Clearing the foreground in the else branch stops a recycled holder from keeping an
            // earlier match highlight.
            if(paper.isSearching)
                root.foreground = context.getDrawable(R.drawable.shape_matched_item)
            else
                root.foreground = null
            ImageUtils.loadPaper(context, paper,  ivPic)
            // The failed mark and its word stand in one row (the icon's parent), shown together.
            (ivSyncState.parent as View).isVisible = paper.syncStatus == Paper.STATUS.UPLOAD_FAIL && isShowSyncState
            // The name is hidden when it is null or empty.
            tvName.isVisible = !paper.paperName.isNullOrEmpty()
            tvName.text = paper.paperName
        }
    }

    class Holder : ViewBindingEpoxyHolder<ViewModelItemOfDocBinding>()
}
