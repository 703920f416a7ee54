/*
 * Local cache for DeviceInfo: save stores it under a fixed key through SimpleCacheUtil, and
 * queryDeviceInfo reads it back on the IO dispatcher and parses the content with GsonUtils.
 */
package com.ralvivik.elfinbook

import com.ralvivik.elfinbook.data.DeviceInfo
import com.ralvivik.elfinbook.tools.GsonUtils
import com.ralvivik.elfinbook.tools.SimpleCacheUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeviceInfoLocalDataSource : DeviceInfoRepository.LocalDataSource {
    override suspend fun save(info: DeviceInfo) {
        SimpleCacheUtil.putObject("cache_key_device_info", 3, info)
    }

    override suspend fun queryDeviceInfo(): DeviceInfo? = withContext(Dispatchers.IO) {
        val cache = SimpleCacheUtil.getDefault("cache_key_device_info", 3)
        // Yields null when there is no cache entry or it has no content.
        return@withContext cache?.content?.let { GsonUtils.parseSafely<DeviceInfo>(it, DeviceInfo::class.java) }
    }
}
