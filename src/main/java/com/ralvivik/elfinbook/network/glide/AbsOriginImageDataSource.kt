/*
 * Turns an original-image request into a local file path, either as a LiveData stream of load
 * states or as a suspend call that returns the path. Both routes check local storage first, then
 * stop anonymous users, then look up a remote path by paper id, add its host to
 * AppConstants.trustedHosts, and save the opened stream to the local path. Subclasses supply path
 * resolution, the existence check, stream opening, saving and the remote lookup.
 */
package com.ralvivik.elfinbook.network.glide

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.extensions.isAppFlagEnabled
import com.ralvivik.elfinbook.network.glide.model.LoadState
import com.ralvivik.elfinbook.network.glide.model.OriginalRequest
import com.ralvivik.elfinbook.network.glide.resolver.Downloader
import com.ralvivik.elfinbook.tools.Logger
import java.io.InputStream
import kotlin.coroutines.CoroutineContext

abstract class AbsOriginImageDataSource : Downloader<OriginalRequest> {
    override fun load(context: CoroutineContext, request: OriginalRequest): LiveData<LoadState<String>> =
        liveData(context) {
            try {
                val paperId = request.original.paperId
                val filePath = request.original.imagePath
                // Progress starts at 0 and reaches 10 only after the remote path has been looked
                // up.
                emit(LoadState.Loading(0))
                val localPath = resolveLocalPath(filePath)
                Logger.logDebug("local path is $localPath")
                if (isLocalExists(localPath)) {
                    emit(LoadState.Success(localPath))
                } else if (SimpleUserManager.getOrCreate(appContext).isAnonymous()) {
                    // With force set, the error code asks the caller to prompt a login; without
                    // it, the plain not-logged-in code is emitted.
                    if (request.force) emit(LoadState.Error(AppException.USER_NOT_LOGIN_TIP_LOGIN))
                    else emit(LoadState.Error(AppException.USER_NOT_LOGIN))
                } else {
                    // Remote fetching needs the app flag; when it is off, error code -2 is emitted
                    // and nothing is downloaded.
                    if (isAppFlagEnabled()) {
                        Logger.logDebug("local loose,fetch by remote.")
                        val remotePath = fetchRemoteFilePath(paperId)
                        // the third segment of "scheme://host/..." is the host
                        remotePath.split("/").run { if (this.size > 2) AppConstants.trustedHosts.add(this[2]) }
                        emit(LoadState.Loading(10))
                        val remoteStream = openStream(remotePath)
                        // download progress is mapped onto the 10..100 range
                        saveStream(remoteStream, filePath, localPath) {
                            // For example, a saver progress of 50 becomes 50 * 0.9 + 10 = 55.
                            emit(LoadState.Loading((it * 0.9f).toInt() + 10))
                        }
                        emit(LoadState.Success(localPath))
                    } else {
                        emit(LoadState.Error(-2))
                    }
                }

            } catch (e: AppException) {
                // AppException codes, including any raised by subclass hooks, reach observers
                // unchanged.
                emit(LoadState.Error(e.code, e))
            } catch (e: Exception) {
                // Any other failure is reported as code -1 with the cause attached.
                emit(LoadState.Error(-1, e))
            }
        }

    /**
     * Runs the same steps as load, but without the app flag check or progress, and it throws
     * instead of emitting errors.
     */
    suspend fun downloadOriginal(request: OriginalRequest): String {
        try {
            val paperId = request.original.paperId
            val filePath = request.original.imagePath
            val localPath = resolveLocalPath(filePath)
            if (isLocalExists(localPath)) {
                return localPath
            } else if (SimpleUserManager.getOrCreate(appContext).isAnonymous()) {
                if (request.force) throw AppException(AppException.USER_NOT_LOGIN_TIP_LOGIN, "Fetch original image failed.Tip user to login.")
                else throw AppException(AppException.USER_NOT_LOGIN, "Fetch original image failed.User is not login.")
            } else {
                val remotePath = fetchRemoteFilePath(paperId)
                // the third segment of "scheme://host/..." is the host
                remotePath.split("/").run { if (this.size > 2) AppConstants.trustedHosts.add(this[2]) }
                val remoteStream = openStream(remotePath)
                saveStream(remoteStream, filePath, localPath)
                return localPath
            }
        } catch (e: Exception) {
            // AppExceptions, including the two login ones thrown above, pass through as they are,
            // and any other exception is wrapped with code -1.
            throw if (e is AppException) e else {
                AppException(-1, "load failed.", e)
            }
        }
    }

    protected abstract suspend fun resolveLocalPath(imagePath: String): String
    protected abstract suspend fun isLocalExists(localPath: String): Boolean
    protected abstract suspend fun openStream(url: String): InputStream
    /**
     * progress is optional, and downloadOriginal calls this without it.
     */
    protected abstract suspend fun saveStream(
        inputStream: InputStream,
        filePath: String,
        localPath: String,
        progress: (suspend (progress: Int) -> Unit)? = null
    )

    protected abstract suspend fun fetchRemoteFilePath(paperId: String): String
}
