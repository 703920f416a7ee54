/*
 * Builds storage straight at newVersion when no version is stored; reports through Listener.
 */
package com.ralvivik.elfinbook.upgrade

import android.content.Context

interface UpgradeCreator {

    // 创建升级的方法;
    fun createUpgrade(context: Context, name: String, newVersion: Int, listener: Listener)

    interface Listener {
        fun onSuccess()
        fun onError(throwable: Throwable)
    }
}
