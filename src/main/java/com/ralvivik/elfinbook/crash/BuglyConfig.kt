/*
 * Builds the Bugly crash-report strategy with the Walle channel and device ID, and attaches a
 * callback that writes each crash to the app log first.
 */
package com.ralvivik.elfinbook.crash

import android.os.Build
import com.meituan.android.walle.WalleChannelReader
import com.ralvivik.EApp
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.tools.Logger
import com.tencent.bugly.crashreport.CrashReport

object BuglyConfig {

    private val TAG = "[BuglyCrashHandler]"

    // 屏蔽该机型上的 CameraX
    private fun disableCameraXForDevice() {
        // Only this exact model string turns off CameraX, by storing false through PreferManager.
        if (Build.MODEL == "LG-H872") {
            PreferManager.getInstance(EApp.getInstance()).setSupportCameraX(false)
        }
    }

    fun createUserStrategy(): CrashReport.UserStrategy? {
        try {
            disableCameraXForDevice()
            val strategy = CrashReport.UserStrategy(EApp.getInstance())
            strategy.appChannel = WalleChannelReader.getChannel(EApp.getInstance())
            strategy.deviceID = AppConfig.getDeviceId()
            strategy.crashHandleCallback = LogCrashCallback()
            return strategy
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    class LogCrashCallback : CrashReport.CrashHandleCallback() {
        /**
         * Synchronized so that simultaneous crashes log one after another; the superclass map is
         * returned unchanged.
         */
        @Synchronized
        override fun onCrashHandleStart(crashType: Int, errorType: String?, errorMessage: String?, errorStack: String?): MutableMap<String, String> {
            Logger.log(TAG, "$crashType $errorType $errorMessage\n$errorStack")
            val map = super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack)
            return map
        }
    }
}
