/*
 * Shows one purchasable cloud-space product as a size label and a buy button whose text is the
 * unit followed by the price value. Taps on the button are debounced and forwarded to onClick.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.ViewHolderCloudSpaceProductBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener

@EpoxyModelClass(layout = R.layout.view_holder_cloud_space_product)
abstract class CloudSpaceProductModel : EpoxyModelWithHolder<CloudSpaceProductModel.Holder>() {

    @EpoxyAttribute
    lateinit var spaceSize: String

    @EpoxyAttribute
    var spaceValue: Double = 0.0

    @EpoxyAttribute
    lateinit var unit: String

    @EpoxyAttribute
    lateinit var onClick: View.OnClickListener

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.withBinding {
            // The qualifier is needed because the binding also has a spaceSize view, which would
            // otherwise shadow the model attribute.
            spaceSize.text = this@CloudSpaceProductModel.spaceSize
            // Whole values lose their decimals, so 5.0 shows as "5", while 4.5 shows as "4.50".
            // String.format uses the default locale, so the decimal separator follows device
            // settings.
            buyButton.text = "$unit${if (spaceValue % 1 == 0.0) spaceValue.toInt() else String.format("%.2f", spaceValue)}"
            buyButton.setDebouncedClickListener(listener = onClick)
        }
    }

    class Holder : ViewBindingEpoxyHolder<ViewHolderCloudSpaceProductBinding>()
}
