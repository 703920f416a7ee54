/*
 * An Epoxy model for a premium-upgrade guide card. bind attaches clickAction to the whole card and
 * closeAction to its close icon, both through the debounced click helper.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.ViewHolderUpgradePremiumGuideBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener

@EpoxyModelClass(layout = R.layout.view_holder_upgrade_premium_guide)
abstract class UpgradePremiumGuideModel :
    EpoxyModelWithHolder<UpgradePremiumGuideModel.UpgradePremiumGuideHolder>() {

    /**
     * Both actions must be set before the model is bound, because reading an unset lateinit
     * throws. Without DoNotHash, they count toward the model's hash.
     */
    @EpoxyAttribute
    lateinit var clickAction: View.OnClickListener

    @EpoxyAttribute
    lateinit var closeAction: View.OnClickListener

    override fun bind(holder: UpgradePremiumGuideHolder) {
        super.bind(holder)
        holder.withBinding {
            root.setDebouncedClickListener(listener = clickAction)
            ivClose.setDebouncedClickListener(listener = closeAction)
        }
    }

    class UpgradePremiumGuideHolder : ViewBindingEpoxyHolder<ViewHolderUpgradePremiumGuideBinding>()
}
