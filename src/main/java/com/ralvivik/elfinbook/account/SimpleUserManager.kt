/*
 * Keeps the signed-in user for the whole app as one instance from getOrCreate, whose constructor
 * loads the stored user JSON from PreferManager. Parsed users go through dispatchUser to the main
 * thread, where updateUserLocked publishes them in LiveData under the write lock together with a
 * per-uid file provider, while readers take the read lock. Until a real user is loaded, a
 * placeholder with uid "initial_uid" stands in and counts as anonymous. requestSync queues
 * refreshes that UserPresenter runs one at a time, with a doubling retry delay on errors.
 */
package com.ralvivik.elfinbook.account

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.network.AppExecutors
import com.ralvivik.elfinbook.tools.DebugLog
import com.ralvivik.elfinbook.tools.GsonUtils
import com.ralvivik.elfinbook.tools.SimpleCacheUtil
import com.ralvivik.elfinbook.ui.user.EmptyApiCallback
import com.ralvivik.elfinbook.ui.user.Model.UserModel
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.math.pow
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Simple single-entry user manager.
 */
class SimpleUserManager private constructor(private val context: Context) {

    private val lock = ReentrantReadWriteLock()
    private val userLiveData = MutableLiveData<UserModel>()
    private val fileProviderLiveData = MutableLiveData<UserFileProvider>()

    /**
     * 清除用户之前的缓存数据
     */
    private fun clearCacheIfVipChanged(oldUser: UserModel, curUser: UserModel) {
        // The placeholder user never clears the cache, and neither does switching to a different
        // uid; only a change of isVip for the same uid does.
        if (curUser.uid == "initial_uid")
            return
        if (oldUser.uid == curUser.uid) {
            // Vip 等级属性发生了变化，需要清除已存储的缓存
            if (oldUser.isVip != curUser.isVip) {
                SimpleCacheUtil.clear()
            }
        }
    }

    /**
     * An error clears the in-flight flag and, for error counts 1 through 6, schedules a delayed
     * retry; later errors schedule nothing until the counter is reset.
     */
    private val userPresenter: UserPresenter by lazy {
        UserPresenter(object : EmptyApiCallback() {
            override fun onError(msg: String?) {
                super.onError(msg)
                // handle error and allow next request to proceed
                syncScheduled.compareAndSet(true, false)
                // schedule retry with backoff, but limit attempts to 7
                val attempts = retryCount.incrementAndGet()
                if (attempts < 7) {
                    GlobalScope.launch {
                        // The delay uses the counter as it stands when the coroutine runs. 1 gives
                        // 1000 * 2 = 2,000 ms, doubling with each further attempt.
                        val delayMs = computeBackoffMillis(retryCount.get())
                        delay(delayMs)
                        // try to start next request (may be the pending one)
                        if (!syncScheduled.get()) {
                            requestSync()
                        } else {
                            retryCount.set(0)
                        }
                    }
                }
            }

            // A name check result ends the refresh: the flag and counter reset and the next queued
            // request, if any, starts.
            override fun onNameChecked(name: String?) {
                super.onNameChecked(name)
                // mark scheduled done and start next pending request if any
                syncScheduled.compareAndSet(true, false)
                retryCount.set(0)
                processNextRequest()
            }
        })
    }


    private val retryCount = AtomicInteger(0)
    private val syncScheduled = AtomicBoolean(false)
    /**
     * Each Unit entry stands for one requested refresh; processNextRequest consumes one per call,
     * also when the user is anonymous.
     */
    private val pendingRequests = LinkedBlockingQueue<Unit>()

    init {
        val json = PreferManager.getInstance(appContext)
                .userInfo
        loadUserInfo(json)
    }

    // 当前登陆用户信息
    fun getCurrentUser(): UserModel {
        val readLock = lock.readLock()
        readLock.lock()
        try {
            // Falls back to the placeholder while LiveData is still unset, for example before a
            // dispatch from a background thread has reached the main thread.
            return userLiveData.value ?: initialUser
        } finally {
            readLock.unlock()
        }
    }

    fun getUserLiveData(): LiveData<UserModel> {
        val readLock = lock.readLock()
        readLock.lock()
        try {
            return userLiveData
        } finally {
            readLock.unlock()
        }
    }

    fun getFileProvider(): UserFileProvider {
        val readLock = lock.readLock()
        readLock.lock()
        try {
            return fileProviderLiveData.value ?: UserFileDirectories("initial_uid", context)
        } finally {
            readLock.unlock()
        }
    }

    fun isAnonymous(): Boolean {
        val readLock = lock.readLock()
        readLock.lock()
        try {
            val user = userLiveData.value
            return user == null || user == initialUser
        } finally {
            readLock.unlock()
        }
    }

    /**
     * Synchronized so concurrent loads read the old user and hand over the new one one at a time.
     * Null or empty JSON, or JSON that parseSafely turns into null, loads the placeholder.
     */
    @Synchronized
    fun loadUserInfo(json: String?) {
        try {
            val oldUser = getCurrentUser()
            DebugLog.debug("UserInfo", "cur user json is :" + json)
            
            val parsedUserInfo =
                if (json.isNullOrEmpty()) 
                    initialUser
                else 
                    GsonUtils.parseSafely(json, UserModel::class.java) ?: initialUser
                    
            DebugLog.debug("UserInfo", "curUser is " + parsedUserInfo)
            // Failures while clearing the cache are dropped so the new user is still dispatched.
            try {
                // 是否清除缓存内容
                // Vip 属性因为作为缓存内容的一部分，所以需要针对这里的操作。
                clearCacheIfVipChanged(oldUser, parsedUserInfo)
            } catch (e: Exception) {
            }
            dispatchUser(parsedUserInfo)
        } catch (e: Exception) {
            DebugLog.error("UserInfo", "setting user failed", e)
            e.printStackTrace()
        }

    }

    private fun dispatchUser(user: UserModel) {
        // LiveData.value may only be set on the main thread; other threads hand the update to the
        // main executor.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateUserLocked(user)
        } else {
            AppExecutors.mainExecutor.execute { updateUserLocked(user) }
        }
    }

    /**
     * ReentrantReadWriteLock cannot upgrade a read hold to a write hold, so this thread's read
     * holds are released first, unless it already holds the write lock. They are taken back in
     * finally before the write lock is released; without this a caller holding the read lock would
     * block forever.
     */
    private fun updateUserLocked(user: UserModel) {
        val writeLock = lock.writeLock()
        val currentLockCount = lock.writeHoldCount
        val readReleaseCount = if (currentLockCount == 0) lock.readHoldCount else 0
        for (i in 0 until readReleaseCount) {
            lock.readLock().unlock()
        }
        writeLock.lock()
        try {
            // Nothing is set when the new user equals the current one, so observers and the file
            // provider are left as they are.
            if (userLiveData.value != user) {
                userLiveData.value = user
                if (user.uid.isNullOrEmpty()) {
                    val userJson = PreferManager.getInstance(appContext).userInfo
                    DebugLog.warn("UserInfo", "User was online,but uid is null or empty." + "User info is [" + userJson + "].")
                }
                fileProviderLiveData.value = UserFileDirectories(user.uid ?: "initial_uid", context)
            }
        } finally {
            for (i in 0 until readReleaseCount) {
                lock.readLock().lock()
            }
            writeLock.unlock()
        }
    }

    fun requestSync() {
        pendingRequests.add(Unit)
        // The compare succeeds only while no refresh is in flight and leaves the flag false;
        // otherwise the entry waits in the queue for onNameChecked.
        if (syncScheduled.compareAndSet(false, false)) {
            processNextRequest()
        }
    }

    private fun processNextRequest() {
        if (pendingRequests.isEmpty()) return
        pendingRequests.poll()
        if (isAnonymous()) {
            return
        }
        // Setting the flag before the call keeps a second refresh from starting until the callback
        // clears it.
        if (syncScheduled.compareAndSet(false, true)) {
            userPresenter.refreshUserInfo()
        }
    }

    private fun computeBackoffMillis(attempts: Int): Long {
        // 1000 * 2^attempts milliseconds
        return (1000 * 2.0.pow(attempts.toDouble())).toLong()
    }

    companion object {

        private var instance: SimpleUserManager? = null
        private val initialUser: UserModel = UserModel().apply { uid = "initial_uid" }

        fun getInitialUser(): UserModel = initialUser

        @JvmStatic
        fun getOrCreate(appContext: Context): SimpleUserManager =
            instance ?: synchronized(this) {
                instance ?: SimpleUserManager(appContext.applicationContext).also { instance = it }
            }
    }
}
