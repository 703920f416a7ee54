package com.ralvivik.elfinbook.newpaint.tool

import android.content.res.Resources

/**
 * The height of the system navigation bar, which the text box keeps clear of when the keyboard
 * opens.
 */
object NavBarUtils {
    @SuppressWarnings("DiscouragedApi")
    fun getNavBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
