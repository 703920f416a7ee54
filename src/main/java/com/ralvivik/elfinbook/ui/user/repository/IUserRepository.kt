/*
 * Defines the user repository contract (account checks, binding, SMS, user info, status, password
 * reset, login state, logout) plus UserApi, the remote calls it is built on. The companion creates
 * one process-wide instance on demand, a UserRepository over a UserRemoteDataSource. The callback
 * variants launch on GlobalScope, fetch that shared instance and turn suspend results or an
 * AppException into callback arguments. They reach a repository only after getOrCreate has run.
 */
package com.ralvivik.elfinbook.ui.user.repository

import androidx.lifecycle.LiveData
import com.ralvivik.elfinbook.data.CloudSpaceInfo
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.ui.base.data.Outcome
import com.ralvivik.elfinbook.ui.base.data.StateException
import com.ralvivik.elfinbook.ui.user.Model.UserModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

interface IUserRepository {
    companion object {
        /**
         * Volatile lets the unsynchronized first read in getOrCreate see an instance published by
         * another thread.
         */
        @Volatile
        private var instance:IUserRepository? = null

        /**
         * Returns null until getOrCreate has built the instance.
         */
        fun getRepository() = instance
        /**
         * The second null check inside the lock stops two racing callers from each building a
         * repository; the caller that loses the race returns the instance the other one built.
         */
        fun getOrCreate():IUserRepository = instance ?: synchronized(this) {
            instance ?: UserRepository(
                UserRemoteDataSource()
            ).also { instance = it }
        }
    }

    /**
     * 通过挂起函数获取
     */
    @Throws(AppException::class)
    suspend fun checkAccountExists(account:String,prefix:Int? = null):Pair<Boolean,String>

    /**
     * 通过回调获取结果
     */
    fun checkAccountExistsForJava(account:String,prefix:Int? = null,callBack:(Pair<Boolean,String>?,AppException?)->Unit) {
        // Runs on GlobalScope, so the callback fires on a background thread and is not tied to the
        // caller's lifetime. If no instance exists yet, the callback receives null and null.
        GlobalScope.launch {
            val repository = getRepository()
            try {
                callBack(repository?.checkAccountExists(account,prefix),null)
            } catch (e: AppException) {
                callBack(null,e)
            }
        }
    }

    @Throws(AppException::class)
    suspend fun bindTiredPart(username: String, areaId: Int, smsId: String? = null,
                     md5Pwd: String? = null,sex: Int? = null): ApiResponse<Any>
    @Throws(AppException::class)
    suspend fun sendSms(username: String, areaId: Int,type: Int): ApiResponse<Any>
    @Throws(AppException::class)
    suspend fun getUserInfo2(): UserModel
    fun clearCache()
    @Throws(AppException::class)
    suspend fun updateStatus(status:Int):ApiResponse<Any>

    suspend fun resetPassword(account:String, password:String, areaId:Int):LiveData<Outcome<Event<Boolean>>>

    fun sendSmsForJava(username:String,prefix: Int,smsType:Int,callBack:(code:String?,msg:String?)->Unit) {
        GlobalScope.launch {
            val repository = getRepository()
            try {
                val response = repository?.sendSms(username, prefix, smsType)
                // An ApiErrorResponse passes its code and message, and an ApiEmptyResponse reports
                // "0" with no message. Any other response passes its code and its data as text. A
                // null repository also ends in the else branch and gives null and null.
                when(response) {
                    is ApiErrorResponse -> {
                        callBack(response.errorCode,response.errorMsg)
                    }
                    is ApiEmptyResponse -> {
                        callBack("0",null)
                    }
                    else -> {
                        callBack(response?.code,response?.data?.toString())
                    }
                }
            } catch (e: AppException) {
                // An AppException becomes its numeric code as a string plus its message.
                callBack(e.code.toString(),e.msg)
            }
        }
    }
    fun clearLocalData()

    /**
     * First start after a login whose local set-up has not finished: fetches the user's info
     * (stored by getUserInfo2) in the background. A failure leaves the stored user as it was.
     */
    fun initUser() {
        GlobalScope.launch {
            try {
                // Calls this repository directly rather than the shared instance from
                // getRepository().
                this@IUserRepository.getUserInfo2()
            } catch (e: AppException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Observe the login state.
     * @return a LiveData which represents the login state.
     */
    fun observeLoginState(): LiveData<Event<Boolean>>

    suspend fun logout()

    interface UserApi {
        @Throws(AppException::class)
        suspend fun checkAccountExists(account:String,prefix:Int? = null):Pair<Boolean,String>
        @Throws(AppException::class)
        suspend fun bind(username: String, areaId: Int, smsId: String? = null,
                         md5Pwd: String? = null,sex: Int? = null): ApiResponse<Any>
        @Throws(AppException::class)
        suspend fun sendSms(username: String, areaId: Int,type: Int): ApiResponse<Any>
        @Throws(AppException::class)
        suspend fun getUserInfo(): UserModel

        @Throws(AppException::class)
        suspend fun getCloudSpaceInfo(): CloudSpaceInfo

        @Throws(AppException::class)
        suspend fun updateStatus(status: Int): ApiResponse<Any>
        // Unlike the other calls, failure here surfaces as StateException, and success returns
        // nothing.
        @Throws(StateException::class)
        suspend fun resetPassword(account: String, password: String, areaId: Int)
    }
}
