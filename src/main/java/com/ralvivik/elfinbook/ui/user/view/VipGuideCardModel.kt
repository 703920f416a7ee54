/*
 * Epoxy model for a card inviting the user to join or renew VIP. renewal picks the hint and button
 * texts, and onBuyActionListener handles the button tap. The lateinit listener is read during
 * bind, so it must be set before then.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.view.View
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.ViewHolderVipGuideCardBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener

abstract class VipGuideCardModel : EpoxyModelWithHolder<VipGuideCardModel.VipGuideCardHolder>() {
    override fun bind(holder: VipGuideCardHolder) {
        super.bind(holder)
        holder.withBinding {
            val ctx = root.context
            tvHint.text = ctx.getString(if (renewal) R.string.TipRenewalVIPCloudSpace else R.string.TipJoinVIPCloudSpace)
            btnAction.text = ctx.getString(if (renewal) R.string.ProfileVIPState3 else R.string.ProfileVIPState1)
            btnAction.setDebouncedClickListener(listener = onBuyActionListener)
        }
    }

    var renewal: Boolean = false

    lateinit var onBuyActionListener: View.OnClickListener

    /**
     * An empty subclass is enough, since its concrete binding type lets the base holder find the
     * binding class.
     */
    class VipGuideCardHolder : ViewBindingEpoxyHolder<ViewHolderVipGuideCardBinding>()
}
