/*
 * Asks the activity to add a pen tool item.
 */
package com.ralvivik.elfinbook.newpaint

internal class PenPickerAddToolLambda(private val activity: NewWritingPadActivity) : () -> Unit {
    override fun invoke() {
        activity.addPenToolItem()
    }
}
