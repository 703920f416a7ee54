/*
 * Pushes local changes to the server. The database manager builds a push task that collects
 * incremental data, and its callback sends the JSON with a blocking Retrofit call. On code "0" the
 * merge deletes are applied to the local database, the parameter map is stored on the request, and
 * the chain continues. Any other outcome posts a sync error and stops the chain.
 */
package com.ralvivik.elfinbook.sync.chain

import android.content.Context
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.api.UserApi
import com.ralvivik.elfinbook.data.Delete
import com.ralvivik.elfinbook.sqlite.DatabaseActions
import com.ralvivik.elfinbook.sqlite.DatabaseManager
import com.ralvivik.elfinbook.sync.SyncHelper
import com.ralvivik.elfinbook.sync.data.SyncRequest
import com.ralvivik.elfinbook.tools.Logger
import okhttp3.MediaType
import okhttp3.RequestBody

class UploadSyncHandler(next: SyncHandler?) : AbstractSyncHandler(next) {

    /**
     * 发送增量数据到服务器
     *
     * @param syncRequest  同步请求
     * @param jsonString   同步数据 json 字串
     * @param param        同步数据 map
     * @param mergeDeletes merge 时提交的 delete 节点
     */
    private fun sendSyncData(
        syncRequest: SyncRequest,
        jsonString: String?,
        param: Map<String, Map<*, *>>,
        mergeDeletes: ArrayList<Delete>
    ) {
        // Without a network the chain ends here with an error event.
        if (isNetworkUnavailable()) {
            resetSyncing()
            syncError(getString(R.string.NetworkUnavailable))
            return
        }
        // Marks the app as syncing for the duration of the blocking request.
        AppConstants.isSyncing = true
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString)
        val api = getRetrofit().create(UserApi::class.java)
        val call = api.sendData(body)
        // execute() blocks the calling thread, and any IOException it throws is not caught here.
        val response = call.execute()

        val data = response.body()
        // Retrofit gives a null body on a non-2xx status, so the chain ends with the HTTP status
        // message.
        if (null == data) {
            syncError(response.message())
            Logger.d("[SyncAction]", "5.3 sync/send请求失败，返回null")
            return
        }
        if ("0" == (data.code)) {
            Logger.w("[SyncAction]", "5.1 sync/send请求成功")
            val db = getContext().openOrCreateDatabase(
                AppConstants.dbName,
                Context.MODE_PRIVATE,
                null
            )
            // Merge deletes are applied only after the server has accepted the push.
            DatabaseActions.getInstance().applyMergeDeletes(
                db,
                mergeDeletes
            )
            // Hands the collected map to the next handler through the request.
            syncRequest.param = param
            // Step 1 maps to 1*20/7, about 2.86 percent.
            postProgressStep(1)
            getNext()?.handle(syncRequest)
        } else {
            Logger.d("[SyncAction]", "5.2 sync/send请求失败:" + data.message)
            syncError(data.message)
        }
    }

    @Throws(InterruptedException::class)
    override fun handle(request: SyncRequest) {
        super.handle(request)
        // Without a stored user or access token, the handler returns silently: no error event, and
        // the next handler is not called.
        val user = SyncHelper.getUser() ?: return
        if (user.accessToken == null) return

        // Only the merge deletes, JSON and map are used from the callback; size and changeSize are
        // ignored.
        val pushTask = DatabaseManager.getInstance(getContext()).createPushTask(
            user,
            { mergeDeletes, jsonString, param, size, changeSize ->
                logWarning("增量数据查询完成，调用发送请求")
                sendSyncData(request, jsonString, param, mergeDeletes)
            },
            null
        )
        pushTask.run()
    }
}
