/*
 * Reads installed app version codes through PackageManager, giving -1 when a package is missing.
 * On that it builds a version gate for the com.tencent.mm package and a first-install check for
 * this app.
 */
package com.ralvivik.elfinbook.tools

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.ralvivik.elfinbook.extensions.appContext

object AppVersionUtils {

    @JvmStatic
    fun isWeChatVersionOk(): Boolean {
        val versionCode = getWeChatVersionCode()
        // A missing package passes. When DeviceCheck.isFlagged() is true, codes up to 1620 fail.
        // Otherwise the code must exceed 1600, so 1610 passes only when unflagged.
        return when {
            versionCode == -1L -> true
            DeviceCheck.isFlagged() && versionCode <= 1620 -> false
            else -> versionCode > 1600
        }
    }

    @JvmStatic
    fun getWeChatVersionCode(): Long {
        return getVersionCode(appContext, "com.tencent.mm")
    }

    @JvmStatic
    fun isFirstInstall(): Boolean {
        val packageInfo =
            appContext.packageManager.getPackageInfo(appContext.packageName, 0)
        // Equal install and update times mean the app has not been updated since it was installed.
        return packageInfo.firstInstallTime == packageInfo.lastUpdateTime
    }

    fun getVersionCode(context: Context, packageName: String): Long {
        return try {
            val packageInfo = context.packageManager
                .getPackageInfo(packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            -1
        }
    }
}
