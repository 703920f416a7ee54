/*
 * Opens the system app-details settings screen for this app's own package when the routed path
 * passes isEmptyPath, and reports whether that screen could be started.
 */
package com.ralvivik.elfinbook.ui.user.router.dispatchers

import android.content.Context
import com.blankj.utilcode.util.IntentUtils
import com.ralvivik.elfinbook.extensions.isEmptyPath

class AppSettingsDispatcher: BaseDispatcher() {
    override fun dispatch(context: Context, path: String, params: Map<String, String>): Boolean {

        if(path.isEmptyPath()) {
            return try {
                context.startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(context.packageName))
                true
            }catch (e: Throwable){
                false
            }

        }
        // Non-empty paths fall through unhandled.
        return false
    }
}
