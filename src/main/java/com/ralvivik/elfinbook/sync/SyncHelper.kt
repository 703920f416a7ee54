/*
 * Reads the signed-in user by parsing the user-info JSON saved in preferences, and counts a
 * successful parse as being logged in; the app context is fetched lazily once.
 */
package com.ralvivik.elfinbook.sync

import android.content.Context
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.tools.GsonUtils
import com.ralvivik.elfinbook.ui.user.Model.UserModel

object SyncHelper {

    /**
     * The JvmName keeps this property's generated getter from clashing with the public
     * getContext() on the JVM.
     */
    @get:JvmName("ctx0") private val context by lazy {
        Injector.provideAppContext()
    }

    fun getContext(): Context {
        return context
    }

    fun getUser(): UserModel? {
        return GsonUtils.parseSafely(PreferManager.getInstance(getContext()).userInfo, UserModel::class.java)
    }

    /**
     * 校验是否满足同步的基础条件：已登录
     * @return 是否已登录
     */
    fun isLoggedIn(): Boolean {
        return getUser() != null
    }
}
