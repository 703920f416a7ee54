/*
 * Application base that stores itself as a shared Context and initializes MMKV before
 * super.onCreate runs; subclasses may call initChannel to fill the shared channel value.
 */
package com.ralvivik.elfinbook

import android.annotation.SuppressLint
import android.content.Context
import androidx.multidex.MultiDexApplication
import com.meituan.android.walle.WalleChannelReader
import com.tencent.mmkv.MMKV

open class BaseApplication : MultiDexApplication() {

    override fun onCreate() {
        // Set before MMKV setup so the companion initMmkv can use this instance.
        instance = this
        initMmkv()
        super.onCreate()
    }

    private fun initMmkv() {
        val root = MMKV.initialize(this)
        println("mmkv root: $root")
    }

    protected fun initChannel() {
        val channelInfo = WalleChannelReader.getChannel(this)
        // A null or empty channel becomes the fallback "android-unknown".
        channel = if (channelInfo.isNullOrEmpty()) "android-unknown" else channelInfo
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: Context

        var channel: String? = null
            private set

        /** Makes sure MMKV is set up before it is used; MMKV ignores repeated calls. */
        fun initMmkv() {
            MMKV.initialize(instance)
        }
    }
}
