package com.ralvivik.elfinbook.tools

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View

/**
 * Window set-up for phone and pad screens: status and navigation bar styles, drawing behind a
 * transparent status bar (and the top inset that then has to be added), and orientation.
 */
object PadRectUtils {

    object StatusBar {
        /** White status bar with dark icons. */
        @JvmStatic
        fun applyStyle(activity: Activity) {
            val window = activity.window
            window.statusBarColor = Color.WHITE
            val decor = window.decorView
            decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        /** White navigation bar with dark buttons. */
        @JvmStatic
        fun applyNavStyle(activity: Activity) {
            val window = activity.window
            window.navigationBarColor = Color.WHITE
            val decor = window.decorView
            decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }

    /** Lets the content draw behind a transparent status bar. */
    @JvmStatic
    fun setWindowFitsSystemWindows(activity: Activity) {
        val window = activity.window
        window.statusBarColor = Color.TRANSPARENT
        val decor = window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /** The status bar height, which content drawn behind the status bar has to leave free. */
    @JvmStatic
    fun getDeltaTop(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Phones stay in portrait; pads may turn. */
    @JvmStatic
    fun adjustOrientation(activity: Activity) {
        activity.requestedOrientation = if (DensityUtils.isPad(activity)) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /** Window bars in the app's light style. */
    @JvmStatic
    fun adjustWindow(activity: Activity) {
        StatusBar.applyStyle(activity)
        StatusBar.applyNavStyle(activity)
    }
}
