/*
 * Shows a vertical tile for picking a certificate type: an icon with a rounded border above a
 * one-line caption. bindType fills the icon and caption from CardType, and updateSelectedState
 * switches the border colour and width. itemClickListener puts a debounced click handler on the
 * whole tile. Both children are created lazily and attached in the constructor.
 */
package com.ralvivik.elfinbook.scanner.views

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.scanner.entity.CardType
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import kotlin.math.roundToInt

/**
 * 扫描模式的标签视图，由一个图标和文本组成。
 */
class CertificateModeView : LinearLayout {

    /**
     * The caption stays on one line at most 4 ems wide, and longer names are cut in the middle.
     */
    private val title by lazy(LazyThreadSafetyMode.NONE) {
        TextView(context).also {
            it.textSize = 10f
            it.setTextColor(Color.WHITE)
            it.maxEms = 4
            it.ellipsize = TextUtils.TruncateAt.MIDDLE
            it.isSingleLine = true
        }
    }

    private val image by lazy(LazyThreadSafetyMode.NONE) {
        QMUIRadiusImageView2(context).also {
            it.setRadius(2.dpToPx(it.context))
            it.setBorderWidth(1.dpToPx(it.context))
            it.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    /**
     * Assigning re-registers the debounced handler on the tile itself, not on the image.
     */
    var itemClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            setDebouncedClickListener(listener = value)
        }

    /**
     * Throws IllegalStateException when the type has no icon. The icon is looked up first, so the
     * caption is not touched in that case.
     */
    fun bindType(cardType: Int) {
        image.setImageResource(CardType.cardIcons[cardType]
            ?: error("Can not resolve this certificate type."))
        title.text = context.getString(CardType.getNameRes(cardType))
    }

    fun updateSelectedState(isSelected: Boolean) {
        image.setBorderColor(context.getColorCompat(if (isSelected) {
            R.color.color_0dcbb8
        } else {
            R.color.color_e6e6e6
        }))
        // Selected tiles get a 2dp teal border, and unselected ones a 0.5dp light grey border.
        image.setBorderWidth((if (isSelected) 2.0f else 0.5f).dpToPx(context))
    }

    constructor(context: Context): super(context, null, 0) {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val screenWidth = DisplayUtils.getDisplayWidth(context)
        // The fixed layout needs six 42dp icons plus seven 24dp gaps, which is 420dp. At density 2
        // that is 840px, so on a 720px screen the tile becomes 80.64 → 81px wide and 81px-basis
        // 103.68 → 104px tall. Dividing by 0.7777778 keeps the 42:54 icon proportion.
        if (42.dpToPx(context) * 6 + 24.dpToPx(context) * 7 > screenWidth) {
            // 说明布局空间已经不足了，按屏幕宽度缩放
            val width = screenWidth * 0.112f
            layoutParams = ViewGroup.LayoutParams(width.roundToInt(), (width / 0.7777778f).roundToInt())
        }
        // The image keeps its fixed 42x54dp size even when the tile is scaled down.
        addView(image, LinearLayout.LayoutParams(42.dpToPx(context), 54.dpToPx(context)).also {
            val halfMargin = 4.dpToPx(context)
            it.leftMargin = halfMargin
            it.rightMargin = halfMargin
        })
        addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).also {
            it.topMargin = 5.dpToPx(context)
        })
    }

}
