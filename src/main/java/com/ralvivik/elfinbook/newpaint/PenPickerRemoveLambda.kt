/*
 * Asks the activity to remove the current pen.
 */
package com.ralvivik.elfinbook.newpaint

internal class PenPickerRemoveLambda(private val activity: NewWritingPadActivity) : () -> Unit {
    override fun invoke() {
        activity.removeCurrentPen()
    }
}
