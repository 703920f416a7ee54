/*
 * Horizontal list of VIP products with one highlighted selection. The constructor wires a
 * horizontal LinearLayoutManager, the inner adapter and 15dp item spacing. setProducts replaces
 * the list, and selectPosition stores the chosen index and rebinds every row. The adapter marks as
 * selected the row whose adapter position equals that index. Clicks go straight to the adapter's
 * listener, so callers must call selectPosition themselves to move the highlight.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.Product
import com.ralvivik.elfinbook.databinding.ViewHodlerVipProductBinding
import com.ralvivik.elfinbook.tools.CommonScreenUtils
import com.ralvivik.elfinbook.ui.camera.SpacingItemDecoration
import com.ralvivik.elfinbook.tools.DensityUtils

class VipProductRecyclerView : RecyclerView {

    /**
     * Property initializers such as mAdapter run before this constructor body, so the adapter
     * already exists when assigned.
     */
    constructor(context: Context) : super(context) {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = mAdapter
        addItemDecoration(SpacingItemDecoration(DensityUtils.dpToPx(context, 15)))
    }

    val mAdapter = ProductAdapter()

    /**
     * Defaults to 0, so the first product is highlighted before any selectPosition call.
     */
    var position: Int = 0

    fun setProducts(data: List<Product>) {
        mAdapter.setList(data)
    }

    fun selectPosition(position: Int) {
        this.position = position
        // A full refresh rebinds both the previously and newly selected rows.
        mAdapter.notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mAdapter.setOnItemClickListener(listener)
    }

    inner class ProductAdapter : BaseQuickAdapter<Product, BaseViewHolder>(R.layout.view_hodler_vip_product) {
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: Product) {
            val binding = ViewHodlerVipProductBinding.bind(helper.itemView)
            binding.root.isSelected = helper.adapterPosition == position
            // For example, on a 360dp-wide screen each item gets (360 - 62) / 3, about 99dp,
            // computed in pixels.
            val layoutParams = binding.root.layoutParams
            // Three items and their two 15dp gaps fill the screen less the list's 16dp margins.
            layoutParams?.width = (CommonScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 62)) / 3
            // requestLayout makes the changed width take effect, since editing the params object
            // alone does not trigger a layout pass.
            binding.root.requestLayout()
            // Assigning flags replaces any existing paint flags, leaving only strike-through and
            // antialiasing.
            binding.originPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            binding.originPrice.visibility = if (item.originPrice != null) View.VISIBLE else View.GONE
            binding.productDesc.visibility = if (item.description.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.tips.visibility = if (item.tips.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.tips.text = item.tips
            binding.productName.text = item.name
            // A recycled row with a null description keeps its old text, but the visibility set
            // above hides it.
            item.description?.let {
                binding.productDesc.text = it
            }
            // Prices always show two decimals in the default locale, so 30.0 becomes 30.00.
            binding.price.text = String.format("%.2f", item.price)
            binding.unit.text = item.priceUnit
            item.originPrice?.let {
                // The original price shows the unit text followed directly by the value.
                binding.originPrice.text = item.priceUnit + it
            }
        }
    }
}
