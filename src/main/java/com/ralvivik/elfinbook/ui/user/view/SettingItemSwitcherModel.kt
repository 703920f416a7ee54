/*
 * An Epoxy model for a settings row with a title and a toggle. bind copies the model's title,
 * checked state and change listener onto the views held by the holder's binding.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.widget.CompoundButton
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.SettingItemSwitcherBinding

@EpoxyModelClass(layout = R.layout.setting_item_switcher)
abstract class SettingItemSwitcherModel :
    EpoxyModelWithHolder<SettingItemSwitcherModel.SettingItemSwitcherHolder>() {

    // Fields, so the generated builder's setTitle/setListener (which return the builder) are not
    // Kotlin setters.
    @EpoxyAttribute
    @JvmField
    var title: CharSequence = ""

    @EpoxyAttribute
    var checked: Boolean = false

    /**
     * DoNotHash keeps the listener out of the model's hash, so a new listener instance alone does
     * not make Epoxy treat the row as changed and rebind it.
     */
    @EpoxyAttribute(DoNotHash)
    @JvmField
    var listener: CompoundButton.OnCheckedChangeListener? = null

    override fun bind(holder: SettingItemSwitcherHolder) {
        super.bind(holder)
        holder.withBinding {
            tvTitle.text = title
            // The listener is cleared before isChecked is set, so that setting the state on a
            // reused view does not fire a listener as if the user had toggled it. It is attached
            // again afterwards.
            scToggle.setOnCheckedChangeListener(null)
            scToggle.isChecked = checked
            scToggle.setOnCheckedChangeListener(listener)
        }
    }

    class SettingItemSwitcherHolder : ViewBindingEpoxyHolder<SettingItemSwitcherBinding>()
}
