/*
 * Builds and fills one cell for an Epoxy list. buildView creates a 60dp-wide vertical LinearLayout
 * with a 48dp icon above a one-line caption. bind later finds those two children by the ids
 * buildView gave them and copies iconRes, text and itemClickListener into them. Both lateinit
 * attributes must be set on the model before bind runs, or Kotlin throws on first access.
 */
package com.ralvivik.elfinbook.ui.filemanage.view

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener

abstract class IconTextModel : EpoxyModel<LinearLayout>() {

    @EpoxyAttribute
    lateinit var text: CharSequence

    @DrawableRes
    @EpoxyAttribute
    var iconRes: Int = 0

    @EpoxyAttribute
    lateinit var itemClickListener: View.OnClickListener

    override fun bind(view: LinearLayout) {
        super.bind(view)

        // These lookups only work because buildView assigned R.id.iv_icon and R.id.tv_title, so
        // changing either id in one method means changing it in the other.
        val icon = view.findViewById<ImageView>(R.id.iv_icon)
        val title = view.findViewById<TextView>(R.id.tv_title)

        icon.setImageResource(iconRes)
        title.text = text

        view.setDebouncedClickListener(listener = itemClickListener)
    }

    override fun buildView(parent: ViewGroup): LinearLayout {
        val context = parent.context
        val iconSize = 48.dpToPx(parent.context)
        val icon = ImageView(context).apply {
            id = R.id.iv_icon
            layoutParams = LinearLayout.LayoutParams(iconSize, iconSize).also {
                it.gravity = Gravity.CENTER_HORIZONTAL
            }
        }

        val title = TextView(context).apply {
            id = R.id.tv_title
            textSize = 12f
            // The 60dp container fixes the width while the height wraps, so a long caption is cut
            // to one line ending in an ellipsis.
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
            setTextColor(context.getColorCompat(R.color.color_666666))
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.topMargin = 2.dpToPx(context)
                it.gravity = Gravity.CENTER_HORIZONTAL
            }
        }

        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val containerSize = 60.dpToPx(context)

            layoutParams = LinearLayout.LayoutParams(
                containerSize,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            addView(icon)
            addView(title)
        }

    }

}
