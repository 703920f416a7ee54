/*
 * Sets up QbSdk by passing the device model and the AppConfig device id as two separate user-id
 * bundles. It then allows core download without Wi-Fi and starts environment initialisation with a
 * callback that only logs. Any exception during setup is printed and ignored.
 */
package com.ralvivik.elfinbook.tools

import android.content.Context
import android.os.Build
import android.os.Bundle
import com.ralvivik.elfinbook.prefs.AppConfig
import com.tencent.smtt.sdk.QbSdk

class X5Initializer {
    fun initX5(context: Context) {
        try {
            val map = Bundle()
            map.putString("model", Build.MODEL)
            val map2 = Bundle()
            map2.putString("serial", AppConfig.getDeviceId())
            QbSdk.setUserID(context, map)
            QbSdk.setUserID(context, map2)
            QbSdk.setDownloadWithoutWifi(true)
            QbSdk.initX5Environment(context, InitCallback())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class InitCallback : QbSdk.PreInitCallback {
        override fun onViewInitFinished(b: Boolean) {
            Logger.log("X5Core", "内核加载$b")
        }

        override fun onCoreInitFinished() {
            Logger.log("X5Core", "onCoreInitFinished")
        }
    }
}
