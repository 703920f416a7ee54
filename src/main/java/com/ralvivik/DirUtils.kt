package com.ralvivik

import android.content.Context

/**
 * The app's working folders (logs, caches) by name.
 */
object DirUtils {
    @JvmStatic
    fun getDirPath(context: Context, name: String): String = AppConstants.getInternalFilePath(context, name)
}
