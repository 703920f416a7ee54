/*
 * Uploads local files to QiNiu storage and reports one combined outcome through the caller's
 * LiveData. Each UploadTask checks its file, fetches an upload token and key through the
 * presenter, hands the file to the QiNiu upload manager and posts one result to its own LiveData.
 * uploadInternal starts every task at once, merges their LiveData on the main thread and forwards
 * only the first merged event: the first failure, or all URLs in input order.
 */
package com.ralvivik.elfinbook.ui

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.extensions.existsWithAppContext
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.LogUtils
import com.ralvivik.elfinbook.tools.StringUtils
import com.ralvivik.elfinbook.ui.user.EmptyApiCallback
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel
import com.ralvivik.elfinbook.ui.user.Presenter.FileUploader
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter
import com.qiniu.android.http.ResponseInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

class QiNiuUploader {
    /**
     * Steps run as startUpload, then onFileTokenLoaded or onError from the presenter, then
     * onUploadComplete from the upload manager; a failure at any step posts Failed to callback
     * instead of going on.
     */
    private class UploadTask(private val callback: MutableLiveData<UploadResult>, private val filePath: String) : EmptyApiCallback() {
        // The presenter holds its view only weakly and nothing else holds this task while its token
        // is fetched, so the presenter, held by that request, holds it too: a collection in the
        // meantime dropped the token and the upload never ended.
        private val presenter = object : UserPresenter(this@UploadTask) { val task = this@UploadTask }

        override fun onFileTokenLoaded(model: FileTokenInfoModel?) {
            super.onFileTokenLoaded(model)
            if (model == null) {
                callback.postValue(UploadResult.Failed(IllegalStateException("Upload failed:Server not return the QiNiu Token.")))
                return
            }
            // put needs both the key and the token; if either is blank, Failed is posted with the
            // whole model in its message.
            if (!StringUtils.isBlank(model.uploadToken) && !StringUtils.isBlank(model.key)) {
                val uploader = FileUploader.newUploadManager()
                Logger.log("begin upload")
                uploader.put(filePath, model.key, model.uploadToken, this::onUploadComplete, null)
            } else {
                LogUtils.debug("-----", "上传参数不完整")
                callback.postValue(UploadResult.Failed(IllegalStateException("Upload failed:Loose upload parameters.Token info:$model")))
            }
        }

        /**
         * Success needs a body with a data object holding an imageUrl string. info is not read, so
         * the outcome rests on the body alone, and a data object without imageUrl throws from
         * getString and ends in Failed.
         */
        private fun onUploadComplete(key: String?, info: ResponseInfo?, response: JSONObject?) {
            if (response != null && response.has("data")) {
                try {
                    val img = response.getJSONObject("data").getString("imageUrl")
                    callback.postValue(UploadResult.Success(listOf(img)))
                } catch (e: Exception) {
                    callback.postValue(UploadResult.Failed(IllegalStateException("Resolve response failed.$e")))
                }
            } else {
                callback.postValue(UploadResult.Failed(IllegalStateException("QiNiu Server return the invalid response:$response")))
            }
        }

        fun startUpload(prefix: String) {
            // A bad path fails here at once, before any token is fetched.
            if (!filePath.isEmptyPath() && File(filePath).existsWithAppContext()) {
                presenter.fetchUploadToken(appContext, null, prefix) //获取七牛云的上传Token
            } else {
                callback.postValue(UploadResult.Failed(IllegalStateException("Upload failed.filePath is invalid or file is not exists.")))
            }
        }

        override fun onError(message: String?) {
            callback.postValue(UploadResult.Failed(IllegalStateException("Upload failed.msg is :$message")))
        }
    }

    sealed class UploadResult {
        data class Failed(val error: Throwable) : UploadResult()
        data class Success(val urls: List<String>) : UploadResult()
    }

    private suspend fun uploadInternal(pathList: List<String>, prefix: String, liveData: MutableLiveData<UploadResult>) {
        withContext(Dispatchers.Default) {
            if (pathList.isEmpty()) {
                liveData.postValue(UploadResult.Failed(IllegalArgumentException("Upload Filed.The path list is empty.")))
                return@withContext
            }
            // result maps each path's index to its URL, so the success list keeps input order
            // whatever order uploads finish in.
            val mediator = MediatorLiveData<UploadResult>()
            val result = HashMap<Int, String>()
            val futureList = pathList.mapIndexed { index, path ->
                val singleCallback = MutableLiveData<UploadResult>()
                // Uploads start before any source is observed; an early result is not lost,
                // because a LiveData keeps its last value and hands it to an observer added later.
                UploadTask(singleCallback, path).apply {
                    startUpload(prefix)
                }
                index to singleCallback
            }.toMutableList()


            withContext(Dispatchers.Main) {
                // This observer removes itself after the first event, so only one event reaches
                // liveData and later posts to mediator are dropped.
                mediator.observeForever(object : Observer<UploadResult> {
                    override fun onChanged(event: UploadResult) {
                        mediator.removeObserver(this)
                        liveData.postValue(event)
                    }

                })
                // observe items
                futureList.toList().forEach { (index, future) ->
                    if (!synchronized(futureList) { futureList.contains(index to future) }) return@forEach
                    mediator.addSource(future) { itemResult ->
                        synchronized(futureList) {
                            futureList.remove(index to future)
                        }
                        mediator.removeSource(future)
                        // On the first failure every remaining source is detached, so later
                        // per-file results are ignored.
                        if (itemResult is UploadResult.Failed) {
                            val futures = synchronized(futureList) {
                                val ret = ArrayList(futureList)
                                futureList.clear()
                                ret
                            }.map { it.second }
                            synchronized(mediator) {
                                futures.forEach {
                                    mediator.removeSource(it)
                                }
                            }
                            mediator.postValue(itemResult)
                        } else if (itemResult is UploadResult.Success) {
                            result[index] = itemResult.urls[0]
                            // Example: with three paths finishing as 2, 0, 1, result grows {2},
                            // {0,2}, {0,1,2}; at size 3 it is sorted by index and posted as [url0,
                            // url1, url2].
                            if (result.size == pathList.size) {
                                val array = result.toList().sortedBy { it.first }.map { it.second }
                                mediator.postValue(UploadResult.Success(array))
                            }
                        }
                    }

                }
            }

        }
    }

    suspend fun uploadImages(pathList: List<String>, liveData: MutableLiveData<UploadResult>) {
        uploadInternal(pathList, "image", liveData)
    }

    /**
     * The resulting Success list holds one URL.
     */
    suspend fun uploadVideo(path: String, liveData: MutableLiveData<UploadResult>) {
        uploadInternal(listOf(path), "video", liveData)
    }
}
