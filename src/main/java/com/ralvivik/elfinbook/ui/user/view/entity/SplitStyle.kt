/*
 * Holds a divider's color, height and side margins, with height defaulting to 0.5.
 */
package com.ralvivik.elfinbook.ui.user.view.entity

import androidx.annotation.ColorRes
import com.ralvivik.elfinbook.R

data class SplitStyle(
    @ColorRes val color: Int = R.color.color_e8e8e8,
    val height: Float = .5f,
    val marginStart: Float = 0f,
    val marginEnd: Float = 0f,
)
