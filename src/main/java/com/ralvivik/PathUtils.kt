package com.ralvivik

import android.content.Context

/**
 * The path of one of the app's folders by name, e.g. "ElfinBookRoot" for the documents root.
 */
object PathUtils {
    @JvmStatic
    fun getPath(context: Context, name: String): String = AppConstants.getInternalFilePath(context, name)
}
