package com.ralvivik.elfinbook.newpaint

internal class PaperOrientationPopupLambda(private val activity: NewWritingPadActivity) : () -> Unit {
    override fun invoke() {
        // Shows the settings popup anchored to the navigation "more" icon.
        activity.showPopupWindowFor(activity.requireSettingPopupWindow(), activity.mBinding.naviIconMore)
    }
}
