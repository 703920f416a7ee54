/*
 * Shows the settings popup anchored to the toolbar's more icon.
 */
package com.ralvivik.elfinbook.newpaint

internal class PaperOrientationPopupLambda(private val activity: NewWritingPadActivity) : () -> Unit {
    override fun invoke() {
        activity.showPopupWindow(activity.settingPopupWindow, activity.binding.moreIcon)
    }
}
