/*
 * Binds a single footer action button: its enabled state, debounced click listener, optional style
 * and text. btnText and listener are lateinit and must be set before bind.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.ViewHolderFooterBtnBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.ui.user.view.entity.ButtonStyle

@EpoxyModelClass(layout = R.layout.view_holder_footer_btn)
abstract class FooterBtnModel : EpoxyModelWithHolder<FooterBtnModel.Holder>() {

    @EpoxyAttribute
    lateinit var listener: View.OnClickListener

    @EpoxyAttribute
    var enabled: Boolean = false

    @EpoxyAttribute
    lateinit var btnText: CharSequence

    @EpoxyAttribute
    var buttonStyler: ButtonStyle? = null
    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.withBinding {
            // Setting the listener does not override isEnabled, so when enabled is false the
            // button should not deliver taps even though a listener is attached.
            actionButton.isEnabled = enabled
            actionButton.setDebouncedClickListener(listener = listener)
            // With a null styler nothing is applied here, and the text is set afterwards so the
            // style call cannot replace it.
            buttonStyler?.applyTo(actionButton)
            actionButton.text = btnText
        }
    }

    class Holder : ViewBindingEpoxyHolder<ViewHolderFooterBtnBinding>()
}
