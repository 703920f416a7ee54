package com.ralvivik.elfinbook.ui.user.router.dispatchers

import android.content.Context
import com.blankj.utilcode.util.n
import com.ralvivik.elfinbook.extensions.isEmptyPath

class AppSettingsDispatcher: BaseDispatcher() {
    override fun dispatch(context: Context, path: String, params: Map<String, String>): Boolean {

        if(path.isEmptyPath()) {
            return try {
                context.startActivity(n.b(context.packageName))
                true
            }catch (e: Throwable){
                false
            }

        }
        return false
    }
}
