/*
 * Work runs in two GlobalScope coroutines. upload starts the uploader on the main thread, and a
 * Success result posted to the anonymous LiveData hands the uploaded URLs to syncInserted on an IO
 * thread. The steps there depend on order: the insert must be accepted before the list is fetched
 * back, and pictures are downloaded and the list saved before the broadcast goes out. Every
 * failure is only printed, so callers get neither a result nor an error.
 */
package com.ralvivik.elfinbook.tools

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.ralvivik.EApp
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.api.StickerApi
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.ui.QiNiuUploader
import com.ralvivik.elfinbook.ui.jsbridge.CustomStickerList
import com.ralvivik.elfinbook.ui.jsbridge.StickerSyncData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Adds pictures from the writing pads as custom stickers: uploads the images, inserts their URLs
 * into the user's custom-sticker list on the server, stores the list fetched back and downloads the
 * new stickers' pictures where the pad reads them, and tells the pad through the "add_new_sticker"
 * local broadcast.
 */
object UploadStickerHelper {

    /**
     * The API is created on first use from the shared Retrofit instance.
     */
    private val stickerApi by lazy { ElfinNetClient.retrofit.create(StickerApi::class.java) }

    fun upload(imagePaths: List<String>) {
        GlobalScope.launch(Dispatchers.Main) {
            QiNiuUploader().uploadImages(imagePaths, object : MutableLiveData<QiNiuUploader.UploadResult>() {
                // The result is handled inside postValue itself; nothing observes this LiveData.
                override fun postValue(value: QiNiuUploader.UploadResult?) {
                    when (value) {
                        is QiNiuUploader.UploadResult.Success -> syncInserted(value.urls)
                        is QiNiuUploader.UploadResult.Failed -> value.error.printStackTrace()
                        null -> Unit
                    }
                }
            })
        }
    }

    private fun syncInserted(urls: List<String>) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // The new URLs fill only the first list; the other two lists are sent empty.
                val syncData = StickerSyncData(ArrayList(urls), ArrayList(), ArrayList())
                val body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), Gson().toJson(syncData)
                )
                val response = stickerApi.syncStickers(body)
                if (response is ApiErrorResponse) {
                    // Throwing here skips the fetch, the downloads and the broadcast; the catch
                    // below only prints it.
                    throw IllegalStateException("Sync stickers failed: ${response.errorMsg}", response.throwable)
                }
                // A missing body or data ends the coroutine quietly, with nothing saved or
                // broadcast.
                val list = stickerApi.getCustomStickers().execute().body()?.data ?: return@launch
                val uid = SimpleUserManager.getOrCreate(EApp.getInstance()).getCurrentUser().uid
                val dir = StickerHelper.getInstance().ensureCustomDir(uid, EApp.getInstance())
                // Only stickers whose URL was just uploaded are downloaded. Each download runs
                // inline on this IO thread and is saved as sticker_<id>.png in the user's custom
                // directory.
                list.stickers.filter { it.imageUrl in urls }.forEach {
                    ImageLoader(EApp.getInstance(), null).DownloadTask(it.imageUrl, "sticker_${it.stickerId}.png", dir, false).run()
                }
                val cusJson = Gson().toJson(list, CustomStickerList::class.java)
                AppConfig.setStickerCus(cusJson, uid)
                LocalBroadcastManager.getInstance(EApp.getInstance())
                    .sendBroadcast(Intent("add_new_sticker").putExtra("cusData", cusJson))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
