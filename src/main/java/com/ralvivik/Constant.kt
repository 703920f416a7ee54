package com.ralvivik

/**
 * Sign-in scenes for account binding (the WeChat app id is AppConstants.WECHAT_APP_ID).
 */
object Constant {
    /** The scene number a third-party sign-in is bound under. */
    object LoginScene {
        const val SCENE_WECHAT = 1
    }
}
