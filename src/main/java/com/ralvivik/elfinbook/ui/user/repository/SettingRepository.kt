/*
 * Fetches device configuration from the remote API, caches the settings and any usable version
 * info in the local store, and hands back the latest version info. resolveConfig makes the network
 * call. On success it builds a Setting and an optional VersionInfo and passes both to its callback
 * before it returns. Empty and error responses become AppException. getVersionInfo runs that work
 * on the IO dispatcher, keeps the version from the callback, and turns any exception into null.
 */
package com.ralvivik.elfinbook.ui.user.repository

import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.user.Model.NewVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettingRepository(private val mLocalDataSource: ISettingRepository.SettingStore): ISettingRepository {

    /**
     * The Retrofit service is created on first use, not when the repository is constructed.
     */
    private val mRemoteDataSource: ISettingRepository.DeviceConfigApi by lazy{
        ElfinNetClient.retrofit.create(ISettingRepository.DeviceConfigApi::class.java)
    }

    private suspend fun resolveConfig(callback: ((ISettingRepository.Setting, ISettingRepository.VersionInfo?) -> Unit)){
        val result = mRemoteDataSource.getDeviceConfig()
        if(result is ApiSuccessResponse){
            // If the body is not a DataBean, the cast throws, and getVersionInfo turns that into
            // null.
            val data = result.body as NewVersion.DataBean
            val setting = ISettingRepository.Setting(data.logFlag, data.syncFlag)
            // A failure to cache is only logged, so the caller still gets the fresh setting.
            try{
                mLocalDataSource.saveSetting(setting)
            }catch (ex:Exception){
                Logger.log("Save setting cache error.")
            }

            val v = data.lastVersion
            // A missing version, or one whose url or version fails isEmptyPath, counts as no
            // update: the callback gets null and nothing is cached.
            if(v == null || v.url.isEmptyPath() || v.version.isEmptyPath()) {
                callback.invoke(setting, null)
            }else{
                val versionInfo = ISettingRepository.VersionInfo(v.version, v.desc, v.device, v.url)
                try{
                    mLocalDataSource.saveVersionInfo(versionInfo)
                }catch (_: Exception){}
                callback.invoke(setting, versionInfo)
            }
        }else if(result is ApiEmptyResponse){
            throw AppException(4)
        }else if(result is ApiErrorResponse){
            // A code that does not parse as an integer becomes -1; for example, "abc" gives
            // AppException(-1, ...).
            val code = result.errorCode.toIntOrNull()?: -1
            throw AppException(code, result.errorMsg, result.throwable)
        }
    }

    override suspend fun getVersionInfo():ISettingRepository.VersionInfo?{
        return withContext(Dispatchers.IO){
            try{
                var version: ISettingRepository.VersionInfo? = null
                // The callback runs before resolveConfig returns, so version is already set when
                // it is read below.
                resolveConfig { _, v ->
                    version = v
                }
                version
            }catch (ex: Exception){
                null
            }
        }
    }
}
