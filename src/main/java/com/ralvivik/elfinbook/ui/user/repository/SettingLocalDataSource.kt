/*
 * Persists settings and version info to the disk cache provided by Injector. Each object is stored
 * under its own fixed key with its own lifetime, and the work runs on the IO dispatcher.
 */
package com.ralvivik.elfinbook.ui.user.repository

import android.content.Context
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.Injector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettingLocalDataSource(private val appContext: Context) :
    ISettingRepository.SettingStore {

    /**
     * Suspends until put returns on IO. The calling coroutine then resumes on its own dispatcher,
     * so it can be called from the main thread.
     */
    override suspend fun saveSetting(setting: ISettingRepository.Setting) {
        withContext(Dispatchers.IO) {
            // Expires after AppConstants.oneHourInSeconds; version info below uses dayInSeconds under
            // its own key.
            Injector.provideCacheDiskUtils().put(
                "CACHE_KEY_SETTING",
                setting,
                AppConstants.oneHourInSeconds
            )
        }
    }

    override suspend fun saveVersionInfo(info: ISettingRepository.VersionInfo) {
        withContext(Dispatchers.IO) {
            Injector.provideCacheDiskUtils().put(
                "CACHE_KEY_APP_VERSION",
                info,
                AppConstants.oneDayInSeconds
            )
        }
    }
}
