/*
 * Holds the stroke, text and background settings for a QMUIRoundButton and pushes them onto a
 * given button in one call, resolving each color resource id through that button's own context.
 */
package com.ralvivik.elfinbook.ui.user.view.entity

import androidx.annotation.ColorRes
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.getColorStateListCompat
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

data class ButtonStyle(
    val strokeWidthInDp: Float = .5f,
    @ColorRes val strokeColor: Int = android.R.color.transparent,
    val textSize: Float = 14f,
    @ColorRes val textColor: Int = android.R.color.white,
    @ColorRes val bgColor: Int = R.color.colors_custom_btn_bg,
) {

    fun applyTo(button: QMUIRoundButton) {
        // The stroke width is kept in dp and converted through DisplayUtils.dpToPx with the
        // button's context before it is set.
        button.setStrokeData(
            DisplayUtils.dpToPx(button.context, strokeWidthInDp),
            button.context.getColorStateListCompat(strokeColor)
        )
        button.setTextSize(textSize)
        button.setTextColor(button.context.getColorStateListCompat(textColor))
        button.setBgData(button.context.getColorStateListCompat(bgColor))
    }
}
