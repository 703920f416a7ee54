/*
 * Zips the app's log directory into one archive in a cache folder and uploads it. zipLogFiles
 * flushes the log appender, then creates or empties the cache folder and zips the logs on a
 * computation thread, reporting true or false on the main thread. uploadAppInfo then expects that
 * folder to hold only the new archive, requests an upload token for it, uploads it and clears the
 * cache on success; suspendUpload wraps this flow as a suspending call.
 */
package com.ralvivik.elfinbook.tools

import android.annotation.SuppressLint

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralvivik.EApp
import com.ralvivik.DirUtils
import com.ralvivik.elfinbook.api.ElfinbookApi
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel
import com.tencent.mars.xlog.Log

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File

import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import com.ralvivik.elfinbook.ui.user.Presenter.FileUploader

import rx.Observer

import com.qiniu.android.http.ResponseInfo

import org.json.JSONObject

object AppLogUtil {
    //移除缓存文件
    @JvmStatic
    fun clearCache() {
        // Only the folder's direct children are deleted and the folder itself stays; a child
        // folder that still has contents is left, because File.delete does not remove it.
        val cachePath: String =
            DirUtils.getDirPath(EApp.getInstance(), "ElfinbookCache")
        val uploadFolder = File(cachePath)
        if (uploadFolder.exists()) {
            val files = uploadFolder.listFiles()
            if (files != null) {
                for (file in files) {
                    file.delete()
                }
            }
        }
    }


    /**
     * Empties the cache first so that the new archive is the only file there, which uploadAppInfo
     * checks for. The name joins the date, the device identifier and the time with no separator.
     */
    private fun zipLogs(): Boolean {
        val logPath: String =
            DirUtils.getDirPath(EApp.getInstance(), "ElfinbookLog")
        val cachePath: String =
            DirUtils.getDirPath(EApp.getInstance(), "ElfinbookCache")
        val cacheFolder = File(cachePath)
        if (!cacheFolder.exists()) {
            cacheFolder.mkdir()
        } else {
            clearCache()
        }

        return ZipUtils.zipFileOrDirectory(
            logPath,
            cachePath + "/" + DateUtils.getCurrentDate() + SystemUtils.getDeviceIdentifier(
                EApp.getInstance()
            ) + DateUtils.getCurrentTime()
        )
    }

    /**
     * 压缩日志文件，完成后以压缩结果调用listener。
     *
     * @param listener 压缩日志文件的回调函数。
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun zipLogFiles(listener: ((Boolean) -> Unit)) {
        // Zipping runs on the computation scheduler and the listener runs on the main thread; an
        // exception while zipping reaches onZipError, which logs it and reports false.
        Observable.create { emitter: ObservableEmitter<Boolean> ->
            emitZipResult(
                emitter
            )
        }
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result: Boolean -> invokeListener(listener, result) },
                { throwable: Throwable -> onZipError(listener, throwable) })
    }

    private fun emitZipResult(emitter: ObservableEmitter<Boolean>) {
        // Flushes the log appender first so that entries still buffered are in the files being
        // zipped.
        Log.appenderFlush(false)
        val result = zipLogs()
        emitter.onNext(result)
        emitter.onComplete()
    }

    private fun invokeListener(listener: ((Boolean) -> Unit), result: Boolean) {
        listener.invoke(result)
    }

    private fun onZipError(listener: ((Boolean) -> Unit), throwable: Throwable) {
        Logger.e("UploadAppInfo", "Can not zip the upload info.", throwable)
        listener.invoke(false)
    }

    /**
     * Serializes data to JSON with Gson, parses that text back into a tree and returns its "data"
     * member; for example, {"data":{"key":"k"}} yields {"key":"k"}.
     */
    fun getDataObject(data: Any?): JsonObject {
        val jsonString = GsonUtils.toJsonUncached(data)
        val jsonParser = JsonParser()
        return jsonParser.parse(jsonString).asJsonObject.getAsJsonObject("data")
    }


    /*
      将 uploadAppInfo 的回调转换成挂起函数
    */
    suspend fun suspendUpload() = suspendCancellableCoroutine<Unit> { cont ->
        AppLogUtil.uploadAppInfo(
            onSuccess = {
                cont.resume(Unit)
            },
            onFail = {
                cont.resumeWithException(it)
            }
        )
    }


    /**
     * 上传日志文件。
     *
     * @param onSuccess 上传成功的回调函数。
     * @param onFail 上传失败的回调函数。
     */
    fun uploadAppInfo(
        onSuccess: () -> Unit,
        onFail: (Throwable) -> Unit,
    ) {
        zipLogFiles { bool ->
            if (bool) {
                // 获取日志文件的路径
                val logpath: String =
                    DirUtils.getDirPath(EApp.getInstance(), "ElfinbookCache")
                val file = File(logpath)
                // A missing folder stops here with a debug log and a call to onFail.
                if (!file.exists() || !file.isDirectory) return@zipLogFiles Logger.d(
                    "[UploadLog]",
                    "压缩日志上传失败，文件夹不存在"
                ).also { onFail(IllegalStateException("The log cache folder does not exist.")) }


                // listFiles can return null, for example on an I/O error; filePaths?.size is then
                // null, which also differs from 1 and takes the failure branch.
                val filePaths = file.listFiles()
                // Exactly one file, the archive written by zipLogs, is expected. Any other count
                // stops here with a debug log and a call to onFail.
                if (filePaths?.size != 1) return@zipLogFiles Logger.d(
                    "[UploadLog]",
                    "压缩日志上传失败，文件为空"
                ).also { onFail(IllegalStateException("The log cache folder does not hold exactly one file.")) }
                // 向服务器请求上传日志的 token
                ElfinNetClient.retrofit.create(ElfinbookApi::class.java)
                    .getQiniuToken("log", "0", filePaths[0].name)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(UploadTokenCallback(onFail, filePaths, onSuccess))
            } else {
                // A false zip result, including the one from onZipError, ends here without any
                // network call.
                onFail.invoke(IllegalStateException("Can not zip the XLog File."))
            }
        }
    }

    /**
     * Receives the token response: onError passes a request failure to onFail, while onNext starts
     * the file upload, whose outcome reaches handleUploadResult.
     */
    private class UploadTokenCallback(
        val onFail: (Throwable) -> Unit,
        val filePaths: Array<File>,
        val onSuccess: () -> Unit,
    ) : Observer<Any?> {

        override fun onError(e: Throwable) {
            Logger.e("[UploadLog]", "压缩日志上传失败，获取token失败", e)
            onFail(e)
        }

        override fun onNext(data: Any?) {
            val fileTokenInfoModel = GsonUtils.parseSafely(
                getDataObject(data).toString(),
                FileTokenInfoModel::class.java
            )
            // Uploads the single archive under the key the server returned; the handler receives
            // the key, the ResponseInfo and the response body.
            FileUploader.newUploadManager().put(
                filePaths[0].path,
                fileTokenInfoModel.key,
                fileTokenInfoModel.uploadToken,
                { s: String?, h: ResponseInfo?, obj: JSONObject? ->
                    handleUploadResult(
                        onSuccess,
                        s,
                        h,
                        obj
                    )
                },
                null
            )
        }

        /**
         * Nothing is done here, since success is reported only from the upload callback.
         */
        override fun onCompleted() {}

        private fun handleUploadResult(
            onSuccess: (() -> Unit),
            s: String?,
            h: ResponseInfo?,
            obj: JSONObject?,
        ) {
            // A missing or non-OK ResponseInfo counts as a failure, and its text goes into the
            // error message.
            if (h == null || !h.isOK) {
                val error = IllegalStateException("Log upload failed: $h")
                Logger.e("[UploadLog]", "压缩日志上传失败", error)
                onFail(error)
                return
            }
            // The cache is cleared only after a successful upload; after a failure the archive
            // stays until the next zipLogs empties the folder.
            clearCache()
            Logger.f("[UploadLog]", "压缩日志上传完成")
            onSuccess.invoke()
        }
    }
}
