/*
 * Binds one effect option tile in an Epoxy list: a square tile a fifth of the screen wide, a
 * preview image from a path or a placeholder resource, a label, and selection styling. The caller
 * sets the fields before bind runs; name and onItemClick are lateinit, so leaving either unset
 * makes bind throw. Each styling step assigns both its selected and unselected value, so a
 * recycled holder never keeps the look of the item it showed before.
 */
package com.ralvivik.elfinbook.scanner.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.view.updateLayoutParams
import com.ralvivik.elfinbook.tools.DensityUtils
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.ViewHolderEffectPreviewBinding
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.loadImageFromPath
import com.ralvivik.elfinbook.ui.user.view.ViewBindingEpoxyHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable

abstract class EffectOptionModel :EpoxyModelWithHolder<EffectOptionModel.Holder>() {
    @set:JvmName("assignName")
    lateinit var name:CharSequence
    @DrawableRes var placeholderResId:Int = 0
    var previewUrl:String? = null
    @get:JvmName("isSelected")
    @set:JvmName("setSelected2")
    var selected:Boolean = false
    lateinit var onItemClick:View.OnClickListener
    class Holder:ViewBindingEpoxyHolder<ViewHolderEffectPreviewBinding>()

    override fun bind(holder: Holder) {
        holder.withBinding {
            val context = root.context
            root.setOnClickListener(onItemClick)
            root.layoutParams = root.layoutParams.apply {
                // The height is set to the same width, so the tile is square; for example, a 1080
                // px screen gives a 216 × 216 px tile.
                width = DensityUtils.getScreenWidth(context) / 5
                height = width
            }
            // The mutable property is copied to a local so that the null check smart-casts it for
            // loadImageFromPath.
            val url = previewUrl
            if (url == null) {
                preview.setImageResource(placeholderResId)
            } else {
                preview.loadImageFromPath(url)
            }
            effectName.text = name

            // 边框
            root.background = if (selected) {
                buildBorderDrawable(context)
            } else {
                null
            }
            // 圆角
            preview.setCornerRadius(if (selected) 1.dpToPx(context).toFloat() else 0f)
            // 图片间隙
            effectName.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The unselected case sets the margins back to 0 for the same reason, because the
                // holder is reused.
                val margin = if (selected) 0.5f.dpToPx(root.context) else 0
                setMarginStart(margin)
                setMarginEnd(margin)
            }

        }
    }

    /**
     * Builds a black-filled shape with a 2 dp stroke and a 2 dp radius on every corner; the eight
     * array entries are the x and y radii of the four corners.
     */
    private fun buildBorderDrawable(context: Context):Drawable  = QMUIRoundButtonDrawable().apply {
        setIsRadiusAdjustBounds(false)
        setBgData(ColorStateList.valueOf(Color.BLACK))
        setStroke(2.dpToPx(context), if (selected) context.getColorCompat(R.color.color_0dcbb8)  else Color.TRANSPARENT)
        val radius = 2.dpToPx(context).toFloat()
        setCornerRadii(FloatArray(8){ radius })
    }

}
