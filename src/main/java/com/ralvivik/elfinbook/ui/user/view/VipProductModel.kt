/*
 * Binds one Product into an Epoxy view-binding holder. The selection state chooses the background
 * drawable, and a missing original price or description hides its view. The click listener is
 * attached on bind and removed on unbind. product and mItemClickListener are lateinit, so both
 * must be set before bind runs.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.graphics.Paint
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.Product
import com.ralvivik.elfinbook.databinding.ViewHodlerVipProductBinding

abstract class VipProductModel : EpoxyModelWithHolder<VipProductModel.ProductHolder>() {

    @EpoxyAttribute
    lateinit var product: Product

    @EpoxyAttribute
    var isSelected: Boolean = false

    @EpoxyAttribute
    lateinit var mItemClickListener: View.OnClickListener

    override fun bind(holder: ProductHolder) {
        super.bind(holder)
        holder.withBinding {
            // Assigning flags replaces every existing paint flag with strike-through alone.
            originPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            root.setBackgroundResource(if(isSelected) R.drawable.shape_product_selected else R.drawable.shape_product_normal)
            originPrice.visibility = if(product.originPrice != null) View.VISIBLE else View.GONE
            productDesc.visibility = if(product.description != null) View.VISIBLE else View.GONE
            productName.text = product.name
            // The text is set only when a description exists; otherwise the view was hidden above.
            product.description?.let {
                productDesc.text = it
            }
            // Formats with two decimals in the default locale, so 12.5 becomes "12.50".
            price.text = String.format("%.2f", product.price)
            unit.text = product.priceUnit
            product.originPrice?.let {
                // The price unit is prepended to the original price by plain string concatenation.
                originPrice.text = product.priceUnit + it
            }
            root.setOnClickListener(mItemClickListener)
        }
    }

    override fun unbind(holder: ProductHolder) {
        super.unbind(holder)
        holder.withBinding {
            // Clearing the listener stops a recycled view from keeping this model's click handler.
            root.setOnClickListener(null)
        }
    }

    class ProductHolder: ViewBindingEpoxyHolder<ViewHodlerVipProductBinding>()
}
