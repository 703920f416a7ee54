/*
 * Runs three background jobs for the custom-sticker screen, each started with GlobalScope.launch.
 * requestSync reports back only through its callback. uploadImages and refreshStickers report
 * through setState on uploadAsync and updateSuccess, and they leave their results in uploadedUrls
 * or stickers first. A caller should read those lists once the matching Success state arrives.
 * Each list is replaced by a new one rather than changed in place, so a reference taken earlier
 * keeps its old contents.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.google.gson.Gson
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.api.StickerApi
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.ui.QiNiuUploader
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.jsbridge.CustomStickerList
import com.ralvivik.elfinbook.ui.jsbridge.SubStickerData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The custom-sticker screen's work: uploading picked images (their URLs are kept in
 * uploadedUrls and reported through uploadAsync), syncing the custom-sticker list to the server,
 * and fetching it back (kept in stickers and the user's local config, reported through
 * updateSuccess).
 */
class StickerCustomViewModel(initialState: StickerCusState) :
    BaseViewModel<StickerCusState>(initialState) {

    /**
     * Lazy, so the Retrofit service is built on the first network call rather than when the model
     * is constructed. requestSync and refreshStickers share this one instance.
     */
    private val stickerApi by lazy { ElfinNetClient.retrofit.create(StickerApi::class.java) }

    /**
     * Replaced only when an upload succeeds; a failed upload leaves the previous URLs in place.
     */
    var uploadedUrls: ArrayList<String> = ArrayList()
        private set

    /**
     * Replaced only when a fetch passes every check in refreshStickers; a failure of any kind
     * leaves the previous list.
     */
    var stickers: ArrayList<SubStickerData> = ArrayList()
        private set

    /**
     * Sends the sync body; success runs on the background coroutine once the server accepts it
     * (a success or an empty answer). Failures are only printed.
     */
    fun requestSync(body: okhttp3.RequestBody, success: () -> Unit) {
        GlobalScope.launch {
            try {
                // An error response is turned into an exception so that the catch below handles it
                // like a network exception: the stack trace is printed and success is not called.
                when (val response = stickerApi.syncStickers(body)) {
                    is ApiSuccessResponse -> success()
                    is ApiEmptyResponse -> success()
                    is ApiErrorResponse -> throw IllegalStateException(
                        "Sync stickers failed,the error code:${response.errorCode},the error msg:${response.errorMsg}",
                        response.throwable
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun uploadImages(paths: List<String>) {
        // The upload is started from a main-thread coroutine.
        GlobalScope.launch(Dispatchers.Main) {
            // The LiveData is used only as a callback. Overriding postValue catches each result
            // passed to postValue without an observer or lifecycle owner, and because super is not
            // called, the value is never stored.
            QiNiuUploader().uploadImages(paths, object : MutableLiveData<QiNiuUploader.UploadResult>() {
                override fun postValue(value: QiNiuUploader.UploadResult?) {
                    when (value) {
                        is QiNiuUploader.UploadResult.Success -> {
                            // The URLs are copied into a new list so the field does not share the
                            // result's list. The field is set before setState, so an observer that
                            // sees Success reads the new URLs.
                            uploadedUrls = ArrayList(value.urls)
                            setState { copy(uploadAsync = Success("success")) }
                        }
                        is QiNiuUploader.UploadResult.Failed ->
                            setState { copy(uploadAsync = Fail(value.error)) }
                        // A null result changes nothing.
                        null -> Unit
                    }
                }
            })
        }
    }

    fun refreshStickers(activity: Activity) {
        // The uid is read on the calling thread before the switch to IO. It keys the stored copy
        // of the list.
        val uid = SimpleUserManager.getOrCreate(activity).getCurrentUser().uid
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // execute() blocks until the reply arrives, which is why this coroutine runs on
                // Dispatchers.IO.
                val body = stickerApi.getCustomStickers().execute().body()
                val list = body?.data
                // All three checks must pass. For example, a body with code "0" but null data
                // still fails. The message falls back to the fixed text when the body or its
                // message is null.
                if (body == null || body.code != "0" || list == null) {
                    setState { copy(updateSuccess = Fail(IllegalStateException(body?.message ?: "Fetch custom stickers failed."))) }
                    return@launch
                }
                // The field and the stored JSON are both updated before Success is published, so
                // observers see the new list in both places.
                stickers = list.stickers
                AppConfig.setStickerCus(Gson().toJson(list, CustomStickerList::class.java), uid)
                setState { copy(updateSuccess = Success("success")) }
            } catch (e: Exception) {
                // Network and parsing exceptions end up as the same Fail state as a rejected
                // reply.
                setState { copy(updateSuccess = Fail(e)) }
            }
        }
    }

    companion object {
        @JvmStatic
        val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Passes when the requested class is StickerCustomViewModel or one of its
                // supertypes; asking for ViewModel itself, for example, still gets this model.
                // That is why the unchecked cast to T holds.
                if (!modelClass.isAssignableFrom(StickerCustomViewModel::class.java)) {
                    throw IllegalStateException("Invalid View Model Class:" + modelClass.name)
                }
                return StickerCustomViewModel(StickerCusState()) as T
            }
        }
    }
}
