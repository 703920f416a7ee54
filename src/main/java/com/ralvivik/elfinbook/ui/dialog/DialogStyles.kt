/*
 * Builds the dialog text styles; the accent style is the default one with only its text color
 * replaced.
 */
package com.ralvivik.elfinbook.ui.dialog

import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.ui.user.view.entity.TextStyle

fun defaultTextStyle(): TextStyle {
    return TextStyle(
        textColor = R.color.color_222222,
        textSize = 16f,
        marginStart = 10f,
        marginTop = 17f,
        marginBottom = 17f,
    )
}

fun accentTextStyle(): TextStyle {
    return defaultTextStyle().copy(
        textColor = R.color.color_f85728,
    )
}
