/*
 * Implements the user API contract by forwarding each call to a Retrofit UserAccountApi built from
 * the shared client. Methods with a typed result unwrap the response with bodyOrThrow and declare
 * AppException for failures. The others hand the raw ApiResponse back for the caller to inspect.
 */
package com.ralvivik.elfinbook.ui.user.repository

import com.ralvivik.elfinbook.data.CloudSpaceInfo
import com.ralvivik.elfinbook.extensions.resolveData
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.network.bodyOrThrow
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.ui.user.Model.UserModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserRemoteDataSource : IUserRepository.UserApi {
    /**
     * Built on first access, so no Retrofit proxy is created until a method needs it.
     */
    private val mUserApi by lazy {
        ElfinNetClient.retrofit.create(UserAccountApi::class.java)
    }

    @Throws(AppException::class)
    override suspend fun checkAccountExists(account: String, type: Int?): Pair<Boolean, String> =
        try {
            val verifyResult = mUserApi.verifyAccount(account, type).bodyOrThrow()
            // On success the account exists, and the verification body's string form becomes the
            // second value.
            true to verifyResult.toString()
        } catch (e: AppException) {
            // A 404 response means the account does not exist.
            if (e.code == 404) {
                // A null message becomes an empty string, so the second value is never null.
                false to (e.msg ?: "")
            } else {
                // Any other error code is rethrown unchanged to the caller.
                throw e
            }
        }

    override suspend fun bind(
        account: String,
        type: Int,
        token: String?,
        code: String?,
        id: Int?
    ): ApiResponse<Any> =
        mUserApi.bindOAuth(account, type, token, code, id)

    override suspend fun sendSms(
        account: String,
        phoneType: Int,
        codeType: Int
    ): ApiResponse<Any> =
        mUserApi.sendSms(account, phoneType, codeType)

    @Throws(AppException::class)
    override suspend fun getUserInfo(): UserModel =
        mUserApi.fetchUserDetail().bodyOrThrow()


    @Throws(AppException::class)
    override suspend fun getCloudSpaceInfo(): CloudSpaceInfo =
        mUserApi.fetchCloudSpace().bodyOrThrow()

    override suspend fun updateStatus(status: Int): ApiResponse<Any> =
        mUserApi.unbindOAuth(status)


    override suspend fun resetPassword(username: String, password: String, applyId: Int) {
        // Runs the call and resolveData on the IO dispatcher; the value resolveData returns is
        // discarded.
        withContext(Dispatchers.IO) {
            mUserApi.cancelSafety(applyId, username, password).resolveData()
        }
    }
}
