/*
 * Implements the user repository on top of a remote API, local preferences, the SQLite helper and
 * file storage. Most calls pass straight through to the remote source, while account cancellation
 * is a longer local flow. clearLocalData snapshots the user id, paper image paths and paper ids
 * into a task, stores it in a file and runs it. clearCache reloads a stored task so that an
 * unfinished cleanup can resume later. Both paths share one scope and an atomic flag, so only one
 * cleanup runs at a time, and logout happens only after every local delete step succeeds.
 */
package com.ralvivik.elfinbook.ui.user.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.alias.AliasUtils
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.sqlite.DatabaseManager
import com.ralvivik.elfinbook.sqlite.ElfinSqliteHelper
import com.ralvivik.elfinbook.threadPool.UploadThreadPool
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.GsonUtils
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.base.data.ErrorMsg
import com.ralvivik.elfinbook.ui.base.data.Outcome
import com.ralvivik.elfinbook.ui.base.data.StateException
import com.ralvivik.elfinbook.ui.user.Model.UserModel
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserRepository(private val mRemoteDataSource: IUserRepository.UserApi) : IUserRepository {

    /**
     * A SupervisorJob keeps a failed clearCache or clearLocalData launch from cancelling the other
     * coroutines in this scope, and Dispatchers.IO keeps their file and database work off the main
     * thread.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Guards against running two account cleanups at the same time.
    private val isCleaningUp = AtomicBoolean(false)

    /**
     * The store is created lazily on first use and lives in the app's private files directory, so
     * a saved task outlives the process that wrote it.
     */
    private val accountCleanupStore by lazy {
        PendingAccountCleanupStore(File(appContext.filesDir, "pending_account_cleanup"))
    }

    @Throws(AppException::class)
    override suspend fun checkAccountExists(account: String, platformId: Int?): Pair<Boolean, String> {
        return mRemoteDataSource.checkAccountExists(account, platformId)
    }

    @Throws(AppException::class)
    override suspend fun bindTiredPart(platformId: String, type: Int, code: String?, inviteId: String?, userId: Int?): ApiResponse<Any> {
        return mRemoteDataSource.bind(platformId, type, code, inviteId, userId)
    }

    @Throws(AppException::class)
    override suspend fun sendSms(phone: String, scene: Int, type: Int): ApiResponse<Any> {
        return mRemoteDataSource.sendSms(phone, scene, type)
    }

    @Throws(AppException::class)
    override suspend fun getUserInfo2(): UserModel {
        // The profile is fetched first, then enriched with cloud-space data, then stored as JSON,
        // so getCurrentUser sees the enriched model.
        val userModel = mRemoteDataSource.getUserInfo()
        refreshCloudSpaceInfo(userModel)
        PreferManager.getInstance(appContext)
            .setUserInfo(GsonUtils.toJsonUncached(userModel))
        return userModel
    }

    /**
     * Best effort: a model in an invalid state is left without cloud-space info, and any failure
     * of the extra request is printed rather than thrown, so getUserInfo2 still returns the
     * profile.
     */
    private suspend fun refreshCloudSpaceInfo(model: UserModel) {
        runCatching {
            if (model.isInvalidState()) {
                return@runCatching
            }
            model.setCloudSpaceInfo(mRemoteDataSource.getCloudSpaceInfo())
        }.exceptionOrNull()?.printStackTrace()
    }

    override fun clearCache() {
        // Fire and forget: a failed read is logged and treated as no task, so the caller is never
        // told whether a cleanup resumed.
        scope.launch {
            val task = try {
                accountCleanupStore.readPendingTask()
            } catch (e: Exception) {
                Logger.e("CancelAccount:clean start", "load pending account cleanup task failed.", e)
                null
            }
            if (task != null) {
                runPendingAccountCleanup(task)
            }
        }
    }

    @Throws(AppException::class)
    override suspend fun updateStatus(closure: Int): ApiResponse<Any> {
        return mRemoteDataSource.updateStatus(closure)
    }

    override suspend fun resetPassword(
        username: String,
        password: String,
        applyId: Int
    ): LiveData<Outcome<Event<Boolean>>> =
        liveData {
            // The Outcome is emitted once, with loading already true, and later results reach
            // observers by changing these holders rather than by emitting again.
            val loading = MutableLiveData<Boolean>()
            loading.value = true
            val error = MutableLiveData<ErrorMsg>()
            val data = MutableLiveData<Event<Boolean>>()
            emit(Outcome(loading, error, data))
            try {
                mRemoteDataSource.resetPassword(username, password, applyId)
                loading.value = false
                data.value = Event(true)
            } catch (e: StateException) {
                loading.value = false
                error.value = e.asErrorMsg()
            }
        }

    override fun clearLocalData() {
        scope.launch {
            try {
                // With no stored user, nothing is collected or deleted.
                val userId = getCurrentUser()?.uid ?: return@launch
                val imgPaths = collectUserPaperImgPaths()
                val paperIds = collectPaperIds()
                val task = PendingAccountCleanupTask(userId, imgPaths, paperIds)
                try {
                    // A failed save only loses the ability to resume after a restart, so the
                    // cleanup still runs in this process.
                    accountCleanupStore.savePendingTask(task)
                } catch (e: Exception) {
                    Logger.e(
                        "CancelAccount:clean start",
                        "persist account cleanup task failed; continue in current process.",
                        e
                    )
                }
                runPendingAccountCleanup(task)
            } catch (e: Exception) {
                Logger.e("CancelAccount:clean start", "prepare account cleanup task failed.", e)
            }
        }
    }

    private suspend fun runPendingAccountCleanup(task: PendingAccountCleanupTask) {
        // If another cleanup already holds the flag, this call returns at once, leaving the stored
        // task to that run.
        if (!isCleaningUp.compareAndSet(false, true)) {
            return
        }
        try {
            // Each attempt repeats the whole sequence, so clearPaperByUser and the other steps
            // must tolerate work that an earlier attempt already finished.
            retryWithLinearBackoff(6, 500L) {
                clearDataThenLogout(
                    task.userId,
                    task.paperPaths.toTypedArray(),
                    task.paperIds.toTypedArray()
                )
            }
            // The stored task is removed only when the retried block returns normally; if it
            // throws, the record stays for clearCache to pick up.
            accountCleanupStore.clearPending()
            Logger.i("CancelAccount:clean end", "account cleanup completed.")
        } catch (e: Exception) {
            Logger.e("CancelAccount:clean end", "account cleanup failed after retrying.", e)
        } finally {
            // Reset in finally, so a failure or cancellation does not block later cleanups.
            isCleaningUp.set(false)
        }
    }

    override suspend fun logout() {
        // The list event is posted even when no user is stored; the session state is reset only
        // when getCurrentUser finds one.
        withContext(Dispatchers.Main) {
            LiveDataBus.post(EventNames.LIST_EVENT, EventNames.ListEvent.SECONDARY)
            if (getCurrentUser() != null) {
                PreferManager.getInstance(appContext).setUserInfo("")
                AppConfig.setLogin(false)
                AppConfig.setLoginInitFinish(false)
                AliasUtils.init(appContext)
                // Upload resets are wrapped so a failure there cannot stop logout after the
                // preferences are already cleared.
                Injector.provideCacheDiskUtils().clear()
                if (AppConstants.IS_UPLOAD_ENABLED) {
                    try {
                        UploadThreadPool.getInstance().reset()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun observeLoginState(): LiveData<Event<Boolean>> {
        val result = MutableLiveData<Event<Boolean>>()
        // The LiveData is returned empty and gets its value only after logout finishes;
        // GlobalScope means this work is not tied to any caller's lifecycle.
        GlobalScope.launch(Dispatchers.Main) {
            logout()
            result.value = Event(true)
        }
        return result
    }

    suspend fun clearDataThenLogout(userId: String, imgPaths: Array<String>, paperIds: Array<String>) {
        // Throwing here makes the retry wrapper treat a missing id as a failed attempt rather than
        // a finished cleanup.
        if (userId.isEmptyPath()) {
            Logger.d("CancelAccount:clean start", "cancel account's id is empty or blank.")
            throw IllegalStateException("The user id can not be empty or blank.")
        }
        // Tracks which cleanup step failed for logging.
        var step = 1
        try {
            // The step counter names the part that threw: if deleteDbDataByUser throws, step is 2
            // and the user db message is logged before the exception is rethrown.
            clearPaperByUser(imgPaths)
            step++
            deleteDbDataByUser(userId)
            step++
            deleteHandWritingPadCache(paperIds)
        } catch (e: Exception) {
            when (step) {
                1 -> Logger.e("CancelAccount:clean paper", "delete paper failed.", e)
                2 -> Logger.e("CancelAccount:clean user db", "delete user db failed.", e)
                3 -> Logger.e(
                    "CancelAccount:clean hand writing pad cache",
                    "delete hand writing pad cache was failed.",
                    e
                )
            }
            throw e
        }
        // These run only after all three steps succeed, so a failed cleanup leaves the user logged
        // in.
        logout()
        AppConfig.setUseId(null)
        LiveDataBus.post(EventNames.LIST_EVENT, EventNames.ListEvent.QUATERNARY)
    }

    private suspend fun clearPaperByUser(paths: Array<String>) = withContext(Dispatchers.IO) {
        paths.map {
            // Each stored name is resolved under the internal ElfinbookPic directory, so a name
            // a.jpg becomes that directory followed by File.separator and a.jpg; names with no
            // file behind them are skipped.
            AppConstants.getInternalFilePath(appContext, "ElfinbookPic") + File.separator + it
        }.map {
            File(it)
        }.filter {
            it.exists()
        }.forEach {
            it.delete()
        }
    }

    private suspend fun collectUserPaperImgPaths() = withContext(Dispatchers.IO) {
        DatabaseManager.getInstance(appContext).imagePaths
    }

    private suspend fun deleteDbDataByUser(userId: String) = withContext(Dispatchers.IO) {
        // Called alone, this check keeps an empty id from being passed to the database clear.
        check(!userId.isEmptyPath()) { "The user id can not be null." }
        if (AppConstants.IS_UPLOAD_ENABLED) {
            try {
                UploadThreadPool.getInstance().reset()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        ElfinSqliteHelper.clearDatabase(userId)
        // A false result from removeKey becomes an IllegalStateException, which fails the whole
        // cleanup attempt.
        check(AppConfig.removeKey(userId)) { "Delete the db relation in preference was failed." }
    }

    private suspend fun deleteHandWritingPadCache(paperIdArray: Array<String>) = withContext(Dispatchers.IO) {
        // Errors here are logged and swallowed, so a writing-pad failure never fails the cleanup
        // or blocks logout.
        try {
            for (paperId in paperIdArray) {
                WritingPadManager.getInstance().saveDocument(appContext, paperId)
            }
        } catch (e: Exception) {
            Logger.e("CancelAccount:clean hand writing pad cache", "clean hand writing pad happened error.", e)
        }
    }

    private suspend fun collectPaperIds(): List<String> = withContext(Dispatchers.IO) {
        // Papers with a null or empty id are dropped first, so the non-null assertion below cannot
        // throw.
        DatabaseManager.getInstance(appContext)
            .getAllPapers()
            .filter { paper ->
                !paper.paperId.isNullOrEmpty()
            }.map {
                it.paperId!!
            }
    }

    fun getCurrentUser(): UserModel? {
        // The user is parsed from the JSON that getUserInfo2 stores, and logout overwrites that
        // entry.
        return GsonUtils.fromJson(PreferManager.getInstance(appContext).userInfo, UserModel::class.java)
    }

    companion object
}
