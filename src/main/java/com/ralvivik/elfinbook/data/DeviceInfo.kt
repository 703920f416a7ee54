/*
 * Holds device identifiers and flattens them into a string map, leaving out optional ids that are
 * empty.
 */
package com.ralvivik.elfinbook.data

import com.google.gson.annotations.SerializedName
import com.ralvivik.elfinbook.extensions.isEmptyPath

data class DeviceInfo(
    var idfa: String? = null,
    var imei: String? = null,
    @SerializedName("jiguang_device_token") val pushDeviceToken: String?,
    @SerializedName("device_channel") val deviceChannel: String,
    val brand: String,
    val manufacturer: String,
) {
    fun convertToFieldMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            // idfa is tested with isNullOrEmpty, while imei and the push token use isEmptyPath.
            if (!idfa.isNullOrEmpty()) put("idfa", idfa!!)
            if (!imei.isEmptyPath()) put("imei", imei!!)
            if (!pushDeviceToken.isEmptyPath()) put(
                "jiguang_device_token",
                pushDeviceToken!!
            )
            // The channel, brand and manufacturer are always added, and the map key here is
            // deviceChannel, not the serialized device_channel.
            put("deviceChannel", deviceChannel)
            put("brand", brand)
            put("manufacturer", manufacturer)
        }
    }
}
