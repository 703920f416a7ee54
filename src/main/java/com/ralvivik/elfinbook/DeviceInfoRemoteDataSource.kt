/*
 * Sends DeviceInfo as a field map to the report API through a lazily created Retrofit service; the
 * request runs in a GlobalScope coroutine, so pushDeviceInfo returns before it completes.
 */
package com.ralvivik.elfinbook

import com.ralvivik.elfinbook.api.DeviceReportApi
import com.ralvivik.elfinbook.api.RetrofitClient
import com.ralvivik.elfinbook.data.DeviceInfo
import com.ralvivik.elfinbook.tools.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeviceInfoRemoteDataSource : DeviceInfoRepository.RemoteDataSource {

    private val mApi by lazy {
        RetrofitClient.getRetrofit().create<DeviceReportApi>(DeviceReportApi::class.java)
    }

    override suspend fun pushDeviceInfo(deviceInfo: DeviceInfo) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Any thrown error is only logged, and the response is discarded.
                mApi.reportDevice(deviceInfo.convertToFieldMap()).execute()
            } catch (e: Throwable) {
                Logger.log(e.message)
            }
        }
    }
}
