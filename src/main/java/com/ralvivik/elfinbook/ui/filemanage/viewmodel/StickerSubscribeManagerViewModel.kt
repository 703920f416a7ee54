/*
 * Sends sticker subscription changes to the server and records completion in MvRx state.
 * updateDelData and updateSubScribeData each wrap their list in a SubStickerSyncData, leaving the
 * other list empty. Each serializes that object to JSON and passes it to requestSync, along with a
 * callback that sets the delete or update field. requestSync runs the call on GlobalScope and
 * invokes the callback only for an accepted or empty response. The companion object builds
 * instances for both MvRx and ViewModelProvider.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.google.gson.Gson
import com.ralvivik.elfinbook.api.StickerApi
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.jsbridge.SubStickerSyncData
import com.ralvivik.elfinbook.ui.jsbridge.SubUpdateData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody

class StickerSubscribeManagerViewModel(initialState: StickerSubState) :
    BaseViewModel<StickerSubState>(initialState) {

    /**
     * Created on first use, then shared by every sync request from this instance.
     */
    private val stickerApi by lazy {
        ElfinNetClient.retrofit.create(
            StickerApi::class.java
        )
    }

    //同步结果
    //1.删除请求成功及进行其他操作
    //2.更新数据
    private fun requestSync(body: RequestBody, success: () -> Unit) {
        // The coroutine runs on GlobalScope, so nothing in this class cancels it when the
        // ViewModel is cleared.
        GlobalScope.launch {
            try {
                val response = stickerApi.syncSubscription(body)
                when (response) {

                    is ApiSuccessResponse -> {
                        // A success response with any code other than "0" skips the callback, so
                        // state stays unchanged.
                        if (response.code == "0") {
                            success()
                        }
                    }

                    is ApiEmptyResponse -> {
                        // An empty response also counts as success, so the callback runs.
                        success()
                    }

                    is ApiErrorResponse -> {
                        // Thrown only to reach the catch block below. Callers see no state change
                        // when an error occurs.
                        throw AppException(
                            AppException.FETCH_REMOTE_PATH_FAILED,
                            "Fetch remote path failed,the error code:${response.errorCode},the error msg:${response.errorMsg}",
                            response.throwable
                        )
                    }
                }
            } catch (e: Exception) {
                // Every failure ends here with only a stack trace, whether it came from the
                // network or the server. The delete and update fields keep their previous values.
                e.printStackTrace()
            }
        }
    }

    fun updateDelData(delList: ArrayList<Int>) {
        // Deletions fill the first list and the second list stays empty, so one request never
        // mixes the two kinds.
        val syncData = SubStickerSyncData(delList, ArrayList())
        val body =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(syncData))
        requestSync(body) {
            // The value is the same whatever delList held. An empty list is still sent, and it
            // still marks success if the server accepts it.
            setState { copy(delete = Success("success")) }
        }
    }

    fun updateSubScribeData(update: ArrayList<SubUpdateData>) {
        // Mirrors updateDelData, with an empty delete list and the updates in the second list.
        val syncData = SubStickerSyncData(ArrayList(), update)
        val body =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(syncData))
        requestSync(body) {
            // The item count is appended to the text. For example, three items give
            // Success("success3").
            setState { copy(update = Success("success" + update.size)) }
        }
    }

    companion object : MvRxViewModelFactory<StickerSubscribeManagerViewModel, StickerSubState>,
        ViewModelProvider.Factory {
        override fun create(
            viewModelContext: ViewModelContext,
            state: StickerSubState
        ): StickerSubscribeManagerViewModel {
            return StickerSubscribeManagerViewModel(
                state
            )
        }

        override fun initialState(viewModelContext: ViewModelContext): StickerSubState {
            return StickerSubState()
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (!modelClass.isAssignableFrom(StickerSubscribeManagerViewModel::class.java)) {
                throw IllegalStateException("Invalid View Model Class:" + modelClass.name)
            }
            // As with the MvRx path, the new instance starts from a default StickerSubState.
            return StickerSubscribeManagerViewModel(StickerSubState()) as T
        }
    }
}
