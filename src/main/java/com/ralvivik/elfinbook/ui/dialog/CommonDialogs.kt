package com.ralvivik.elfinbook.ui.dialog

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Dialogs shown over a screen as a whole.
 */
object CommonDialogs {
    /** Closes every dialog fragment the screen of [context] still shows. */
    fun dismiss(context: Context) {
        val activity = context as? FragmentActivity ?: return
        activity.supportFragmentManager.fragments
            .filterIsInstance<DialogFragment>()
            .forEach { it.dismissAllowingStateLoss() }
    }
}
