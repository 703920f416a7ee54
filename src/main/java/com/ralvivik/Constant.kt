package com.ralvivik

/**
 * Sign-in platform constants for account binding.
 */
object Constant {
    const val WX_APP_ID = AppConstants.WECHAT_APP_ID

    /** The scene number a third-party sign-in is bound under. */
    object LoginScene {
        const val SCENE_WECHAT = 1
    }
}
