/*
 * An Epoxy model for one selectable upgrade option. bind fills in the icon, name and description,
 * picks the border drawable from selected, and wires the debounced click listener. It also
 * animates the guide icon's visibility through a delayed ChangeBounds transition on the root.
 * typeName, typeDesc and clickListener are lateinit and must be set before binding.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.ViewHolderUpgradeTypeBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener

@EpoxyModelClass(layout = R.layout.view_holder_upgrade_type)
abstract class UpgradeTypeModel : EpoxyModelWithHolder<UpgradeTypeModel.UpgradeTypeHolder>() {
    @EpoxyAttribute
    lateinit var typeName: CharSequence

    @EpoxyAttribute
    lateinit var typeDesc: CharSequence

    /**
     * Defaults to 0. setImageResource with 0 leaves the image view with no drawable.
     */
    @EpoxyAttribute
    @DrawableRes
    var iconRes: Int = 0

    @EpoxyAttribute
    var selected: Boolean = false

    /**
     * Kept out of the hash, so a new listener instance does not by itself mark the option as
     * changed.
     */
    @EpoxyAttribute(DoNotHash)
    lateinit var clickListener: View.OnClickListener

    override fun bind(holder: UpgradeTypeHolder) {
        super.bind(holder)
        holder.withBinding {
            ivGuide.setImageResource(iconRes)
            // Unselected options take the normal border, and selected ones take the selected
            // border.
            root.setBackgroundResource(
                if (!selected) R.drawable.shape_upgrade_normal_round_border else R.drawable.shape_upgrade_selected_round_border
            )
            root.setDebouncedClickListener(listener = clickListener)
            // The model is named explicitly because the withBinding block runs with the binding as
            // its receiver.
            tvTypeName.text = this@UpgradeTypeModel.typeName
            tvTypeDesc.text = this@UpgradeTypeModel.typeDesc
            // the guide's change of visibility is animated by the delayed transition
            ivGuide.isVisible = !selected
            // The transition starts after the old visibility is applied and before the new one.
            // This lets ChangeBounds record both layouts. For example, with selected = true the
            // guide goes from gone to visible, and the surrounding views animate to their new
            // bounds.
            TransitionManager.beginDelayedTransition(root, ChangeBounds())
            ivGuide.isVisible = selected
        }
    }

    class UpgradeTypeHolder : ViewBindingEpoxyHolder<ViewHolderUpgradeTypeBinding>()

}
