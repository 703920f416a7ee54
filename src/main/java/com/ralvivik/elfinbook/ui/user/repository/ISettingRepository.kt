/*
 * Declares the settings repository contract: two Parcelable value types, a suspend lookup for
 * version info, a Retrofit call for the device configuration and a store that saves both value
 * types. Setting and VersionInfo each write their fields to a Parcel in declaration order. Each
 * rebuilds itself through a secondary constructor that reads in that same order, so the two sides
 * must stay aligned.
 */
package com.ralvivik.elfinbook.ui.user.repository

import android.os.Parcel
import android.os.Parcelable
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import com.ralvivik.elfinbook.ui.user.Model.NewVersion
import retrofit2.http.GET

interface ISettingRepository {

    /**
     * Both flags are nullable and default to null, and writeString/readString carry a null through
     * a Parcel unchanged.
     */
    data class Setting(val logFlag:String? = null,val syncFlag:String? = null):Parcelable {
        companion object CREATOR : Parcelable.Creator<Setting> {
            override fun createFromParcel(parcel: Parcel): Setting {
                return Setting(parcel)
            }

            override fun newArray(size: Int): Array<Setting?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads must follow the order of writeToParcel, logFlag then syncFlag; changing the order
         * on one side only would swap the two flags.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(logFlag)
            parcel.writeString(syncFlag)
        }

        override fun describeContents(): Int {
            return 0
        }

    }

    data class VersionInfo(var version:String,val desc:String?,val device:String?,val url:String):Parcelable {
        companion object CREATOR : Parcelable.Creator<VersionInfo> {
            override fun createFromParcel(parcel: Parcel): VersionInfo {
                return VersionInfo(parcel)
            }

            override fun newArray(size: Int): Array<VersionInfo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * version and url are non-null, so a null read from the Parcel becomes an empty string
         * here, while desc and device keep null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()?:"",
            parcel.readString(),
            parcel.readString(),
            parcel.readString()?:""
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(version)
            parcel.writeString(desc)
            parcel.writeString(device)
            parcel.writeString(url)
        }

        override fun describeContents(): Int {
            return 0
        }

    }

    suspend fun getVersionInfo():VersionInfo?

    interface DeviceConfigApi {
        // Retrofit resolves this path against the client's base URL and sends a GET with no
        // parameters.
        @ApiResponseMarker
        @GET("device/config")
        suspend fun getDeviceConfig(): ApiResponse<NewVersion.DataBean>
    }

    interface SettingStore {
        suspend fun saveSetting(setting: Setting)
        suspend fun saveVersionInfo(versionInfo: VersionInfo)
    }
}
