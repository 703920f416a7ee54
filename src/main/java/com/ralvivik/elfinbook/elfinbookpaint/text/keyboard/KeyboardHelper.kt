/*
 * Asks the InputMethodManager to show or hide the soft keyboard for whichever view of the activity
 * has focus.
 */
package com.ralvivik.elfinbook.elfinbookpaint.text.keyboard

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Shows or hides the soft keyboard of an activity's focused view (the text box being edited).
 */
object KeyboardHelper {

    @JvmStatic
    fun showKeyboard(activity: Activity) {
        // With no focused view there is nothing to receive input, so nothing happens.
        val focus = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // Falls back to the decor view's token when nothing has focus. A window that is not
        // attached yields a null token and an early return.
        val token = (activity.currentFocus ?: activity.window.decorView).windowToken ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(token, 0)
    }

    @JvmStatic
    fun showSoftKeyboard(activity: Activity) = showKeyboard(activity)

    @JvmStatic
    fun hideSoftKeyboard(activity: Activity) = hideKeyboard(activity)
}
