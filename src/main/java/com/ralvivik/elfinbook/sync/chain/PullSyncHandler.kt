/*
 * Runs the pull stage of a sync chain: it fetches folder, document and paper changes from the
 * server, applies them to the local DocumentStore with the local records carried in the request,
 * then commits each change set by its syncId and passes the request on. Each network step checks
 * connectivity first and reports failures through syncError. Pulls post progress steps 2 to 4 and
 * commits post 5 to 7.
 */
package com.ralvivik.elfinbook.sync.chain

import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.api.ElfinbookApi
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.data.Folder
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.data.PullData
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.sync.SyncHelper
import com.ralvivik.elfinbook.sync.data.SyncRequest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 拉回服务器变更并应用到本地
 *
 */
class PullSyncHandler internal constructor(syncHandler: SyncHandler) : AbstractSyncHandler(syncHandler) {

    /**
     * Only a response code of "0" counts as success and posts the given step. Failures go to
     * syncError and are not returned, so the caller carries on either way.
     */
    private fun commitSync(syncId: String, step : Int) {
        if (isNetworkUnavailable()) {
            syncError(getString(R.string.NetworkUnavailable))
            return
        }
        logWarning("8 调用commit请求,syncId:$syncId")
        // execute() blocks on the calling thread, and its I/O errors propagate up to the catch in
        // handle.
        val response = getRetrofit().create(ElfinbookApi::class.java).commitSync(syncId).execute()
        val result = response.body()
        if(result == null){
            syncError()
            logDebug("9 commit失败,返回为null,syncId:$syncId")
        }
        else if(result.code == "0"){
            postProgressStep(step)
            logWarning("9 commit成功,syncId:$syncId")
        }
        else{
            syncError("${result.code} ${result.message}")
            logDebug("9 commit失败,syncId:$syncId,${result.message}")
        }

    }

    /**
     * Returns data only for code "0", after posting step 3. It returns null on no network, an
     * empty body or any other code, each already reported through syncError.
     */
    private fun pullDocuments(): PullData<Document>? {
        if (isNetworkUnavailable()) {
            syncError(getString(R.string.NetworkUnavailable))
            return null
        }
        logWarning("7.2 拉取文档")
        val response = getRetrofit().create(ElfinbookApi::class.java).syncDocuments().execute()
        val result = response.body()
        if(result == null){
            // With no parsed body, the HTTP status message is the only error text at hand.
            syncError(response.message())
            logDebug("7.2 拉取文档失败，返回为空")
            return null
        }
        else if(result.code == "0"){
            logWarning("7.2 拉取文档成功")
            postProgressStep(3)
            return response.body()?.data
        }
        else{
            syncError("7.2 拉取文档失败:${result.message}")
            return null
        }
    }

    /**
     * Same pattern as pullDocuments, posting step 2 on success.
     */
    private fun pullFolders(): PullData<Folder>? {
        if (isNetworkUnavailable()) {
            syncError(getString(R.string.NetworkUnavailable))
            return null
        }
        logWarning("6.2 拉取文件夹")
        val response = getRetrofit().create(ElfinbookApi::class.java).syncFolders().execute()
        val result = response.body()
        if(result == null){
            syncError(response.message())
            logDebug("6.2 拉取文件夹失败，返回为空")
            return null
        }
        else if(result.code == "0"){
            logWarning("6.2 拉取文件夹成功")
            postProgressStep(2)
            return response.body()?.data
        }
        else{
            syncError("6.2 拉取文件夹失败:${result.message}")
            return null
        }
    }

    /**
     * Same pattern as pullDocuments, posting step 4 on success.
     */
    private fun pullPapers(): PullData<Paper>? {
        if (isNetworkUnavailable()) {
            syncError(getString(R.string.NetworkUnavailable))
            return null
        }
        logWarning("8.2 拉取内页")
        val response = getRetrofit().create(ElfinbookApi::class.java).syncPapers().execute()
        val result = response.body()
        if(result == null){
            syncError(response.message())
            logDebug("8.2 拉取内页失败，返回为空")
            return null
        }
        else if(result.code == "0") {
            logWarning("8.2 拉取内页成功")
            postProgressStep(4)
            return response.body()?.data
        }
        else{
            syncError("7.2 拉取内页失败:${result.message}")
            return null
        }
    }

    /**
     * Returns quietly if param is not a map or there is no user access token.
     */
    override fun handle(request: SyncRequest) {
        super.handle(request)
        try {
            val localInsert : Map<String, Any?> = request.param as? Map<String, Any?> ?: return
            val user = SyncHelper.getUser()?.accessToken ?: return
            // A missing key gives null, and casting null to a non-null Map throws, which the catch
            // reports.
            val folders : Map<String?, Folder?> = localInsert["folder"] as Map<String?, Folder?>
            val documents : Map<String?, Document?> = localInsert["document"] as Map<String?, Document?>
            val papers : Map<String?, Paper?> = localInsert["paper"] as Map<String?, Paper?>
            var folderPullData : PullData<Folder>? = null
            var documentPullData : PullData<Document>? = null
            var paperPullData : PullData<Paper>? = null
            // runBlocking returns only after all three launches finish. The pulls block in
            // execute() without suspending, so they run one after another in launch order.
            runBlocking {
                launch {
                    folderPullData = pullFolders()
                }
                launch {
                    documentPullData = pullDocuments()
                }
                launch {
                    paperPullData = pullPapers()
                }
            }

            // Any null stops the stage: nothing is applied, nothing is committed and the next
            // handler is not called.
            if(folderPullData == null || documentPullData == null || paperPullData == null)
            {
                logWarning("PullSyncHandler 拉下来数据为空")
                return
            }

            // Applied in the order folders, documents, papers, each merging the local map with the
            // server's insert, update and delete lists.
            folderPullData?.let { DocumentStore.getInstance().applyFolderChanges(folders,it.insert,it.update,it.delete) }
            documentPullData?.let { DocumentStore.getInstance().applyDocumentChanges(documents,it.insert,it.update,it.delete) }
            paperPullData?.let { DocumentStore.getInstance().applyPaperChanges(papers,it.insert,it.update,it.delete) }

            // Commits start only once every set is stored locally.
            runBlocking {
                launch {
                    commitSync(folderPullData?.syncId.toString(),5)
                }
                launch {
                    commitSync(documentPullData?.syncId.toString(),6)
                }
                launch {
                    commitSync(paperPullData?.syncId.toString(),7)
                }
            }
            // Reached whatever the commits returned.
            postSyncTime()
            clearParam(request)
            getNext()?.handle(request)

        } catch (e: Exception) {
            // Cast and network failures alike end as a sync error carrying the exception message.
            e.printStackTrace()
            syncError(e.message)
        }

    }
}
