/*
 * Holds the start and end margins and scale type for an icon.
 */
package com.ralvivik.elfinbook.ui.user.view.entity

import android.widget.ImageView.ScaleType

data class IconStyle(
    val marginStart: Float = 0f,
    val marginEnd: Float = 0f,
    val scaleType: ScaleType = ScaleType.FIT_CENTER
)
