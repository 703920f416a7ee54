/*
 * Builds a DeviceInfo on the IO dispatcher from the packaged channel, the device name library's
 * model name and the manufacturer, falling back to fixed values when lookups fail.
 */
package com.ralvivik.elfinbook

import android.content.Context
import android.os.Build
import com.meituan.android.walle.WalleChannelReader
import com.ralvivik.elfinbook.data.DeviceInfo
import com.ralvivik.elfinbook.tools.Logger
import com.jaredrummler.android.device.DeviceName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeviceUtil {

    suspend fun generateDeviceInfo(context: Context): DeviceInfo = withContext(Dispatchers.IO) {
        Logger.log("generateDeviceInfo")
        val channel: String = WalleChannelReader.getChannel(context) ?: "android-unknown"
        var deviceName: String = ""
        var manufacturer: String = ""
        try {
            val deviceNames = DeviceName.getDeviceInfo(context)
            deviceName = deviceNames.getName()
            manufacturer = deviceNames.manufacturer ?: Build.MANUFACTURER
        } catch (e: Exception) {
            // On any exception the name becomes "unknown" and the manufacturer comes from Build
            // only.
            deviceName = "unknown"
            manufacturer = Build.MANUFACTURER ?: "unknown"
            Logger.logTagged("[DeviceInfo]", "Device info get failed.")
        }

        // The first three fields are left as null, null and an empty string.
        DeviceInfo(null, null, "", channel, deviceName, manufacturer)
    }
}
