/*
 * Contract for one-time storage setup run before version handling; outcomes go through Listener.
 */
package com.ralvivik.elfinbook.upgrade

import android.content.Context

/**
 * 用于第一次安装的时候之前不存在之前的版本，如果这个时候需要对其他位置的存储文件进行
 * 处理的时候可以用这个接口
 */
interface Initializer {
    interface Listener {
        fun onSuccess()
        fun onError(throwable: Throwable)
    }

    fun initialize(context: Context, name: String, version: Int, listener: Listener)
}
