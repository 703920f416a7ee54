/*
 * Pushes the device's info to the remote source only when it differs from the locally cached copy:
 * a fresh DeviceInfo is generated, compared with the cache, saved, then pushed. getOrCreate builds
 * one shared repository with the default local and remote data sources.
 */
package com.ralvivik.elfinbook

import android.content.Context
import com.ralvivik.elfinbook.data.DeviceInfo
import com.ralvivik.elfinbook.tools.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeviceInfoRepository(
    private val mContext: Context,
    private val mLocalDataSource: LocalDataSource,
    private val mRemoteDataSource: RemoteDataSource
) {

    companion object {
        private var instance: DeviceInfoRepository? = null

        private var pushStarted: Boolean = false

        fun getOrCreate(context: Context): DeviceInfoRepository {
            // Double-checked creation; once an instance exists, the Context passed on later calls
            // is ignored.
            return instance ?: synchronized(this) {
                instance
                    ?: DeviceInfoRepository(
                        context,
                        DeviceInfoLocalDataSource(),
                        DeviceInfoRemoteDataSource()
                    ).also {
                        instance = it
                    }
            }
        }
    }

    private val deviceUtil: DeviceUtil = DeviceUtil()

    fun pushDeviceInfoIfNeed() {
        // The flag lives in the companion, so once set it stays set for the whole process, even
        // across instances.
        if (pushStarted) return
        else pushStarted = true
        GlobalScope.launch(Dispatchers.IO) {
            val deviceInfo = deviceUtil.generateDeviceInfo(mContext)
            try {
                // Nothing to report when the cached info is unchanged
                val cachedInfo = mLocalDataSource.queryDeviceInfo()
                if (cachedInfo == deviceInfo) return@launch

                // Saving comes before pushing, so if the upload fails, the next run finds matching
                // cached info and does not push again.
                mLocalDataSource.save(deviceInfo)
                mRemoteDataSource.pushDeviceInfo(deviceInfo)
            } catch (e: Exception) {
                Logger.log("Resolve device info happen error.\n$e")
            }
        }
    }

    interface LocalDataSource {
        suspend fun save(info: DeviceInfo)
        suspend fun queryDeviceInfo(): DeviceInfo?
    }


    interface RemoteDataSource {
        suspend fun pushDeviceInfo(info: DeviceInfo)
    }
}
