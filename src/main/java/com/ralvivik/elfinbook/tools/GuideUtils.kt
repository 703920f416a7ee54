package com.ralvivik.elfinbook.tools

import com.ralvivik.elfinbook.Injector

/**
 * The scan guide shows a template image from the app's assets; it can only be shown when that
 * template folder is present.
 */
object GuideUtils {

    fun isGuideAvailable(): Boolean = runCatching {
        Injector.provideAppContext().assets.list("scanGuideTemplate")?.isNotEmpty() == true
    }.getOrDefault(false)
}
