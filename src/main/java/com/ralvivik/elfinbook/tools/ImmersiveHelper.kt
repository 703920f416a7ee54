package com.ralvivik.elfinbook.tools

import android.view.View
import android.widget.PopupWindow

/**
 * Keeps an immersive (full-screen) screen immersive while a popup shows: the popup may draw over
 * the status bar area and its window hides the system bars again.
 */
object ImmersiveHelper {
    @Suppress("DEPRECATION")
    fun applyImmersive(popup: PopupWindow) {
        popup.isClippingEnabled = false
        popup.contentView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
