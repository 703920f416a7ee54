package com.ralvivik.elfinbook.ui.filemanage.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.ralvivik.elfinbook.R

/**
 * One entry of the share sheet: an icon above its label, both in a vertical LinearLayout built
 * here. A tap on the entry runs itemClickListener.
 */
abstract class ShareItemModel : EpoxyModel<LinearLayout>() {

    @JvmField
    @EpoxyAttribute
    var text: CharSequence? = null

    @EpoxyAttribute
    var iconRes: Int = 0

    @JvmField
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var itemClickListener: View.OnClickListener? = null

    override fun getDefaultLayout(): Int = R.layout.item_share_component

    override fun buildView(parent: ViewGroup): View {
        val context = parent.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(ImageView(context))
            addView(TextView(context).apply { gravity = Gravity.CENTER })
        }
    }

    override fun bind(view: LinearLayout) {
        super.bind(view)
        (view.getChildAt(0) as ImageView).setImageResource(iconRes)
        (view.getChildAt(1) as TextView).text = text
        view.setOnClickListener(itemClickListener)
    }

    override fun unbind(view: LinearLayout) {
        super.unbind(view)
        view.setOnClickListener(null)
    }
}
