/*
 * Lists documents updated in roughly the last three months as a paged list exposed through
 * LiveData. refresh runs on the IO dispatcher. It first suspends until DocumentStore reports that
 * its database is loaded, then filters documentMap and posts a PagedList built over the result.
 * The async outcome of that work is stored in recentDocAsync, so views read progress from state
 * and the list itself from getDocuments. The constructor starts the first refresh.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.data.Folder
import com.ralvivik.elfinbook.network.AppExecutors
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.user.repository.RecentDocumentDataSourceFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RecentViewModel(initialState: RecentState) : BaseViewModel<RecentState>(initialState) {

    /**
     * Written only with postValue from background work. It holds null when the store has no
     * documents.
     */
    private val documents: MutableLiveData<PagedList<Document>>

    init {
        //初始化界面状态为“正在读取状态”
        refresh()

        documents = MutableLiveData()
    }

    /**
     * Serves the list in pages of 20 without placeholders. Pages are fetched on the default
     * executor and updates are delivered on the main executor.
     */
    private fun toPagedList(docList: List<Document>): PagedList<Document> {
        return PagedList.Builder(
            RecentDocumentDataSourceFactory(docList).create(),
            PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(20)
                .setInitialLoadSizeHint(20)
                .build()
        ).setFetchExecutor(AppExecutors.defaultExecutor)
            .setNotifyExecutor(AppExecutors.mainExecutor)
            .build()
    }

    private suspend fun awaitDatabaseLoad() {
        // The callbacks become a coroutine. Folder ready resumes normally, while an error resumes
        // with that exception, or with IllegalStateException if it is null. That makes refresh end
        // as Fail.
        suspendCancellableCoroutine<Unit> { cont ->
            DocumentStore.getInstance().loadDatabaseWithError(
                true,
                object : DocumentStore.FolderCallback {
                    override fun onFolderReady(folder: Folder) {
                        cont.resume(Unit)
                    }
                },
                object : DocumentStore.ErrorCallback{
                    override fun onError(e: Throwable?) {
                        cont.resumeWithException(e ?: IllegalStateException("Load failed."))
                    }
                })
        }
    }

    private fun filterRecent() {
        Logger.log("begin query")
        val docMap = DocumentStore.getInstance().documentMap
        // A null or empty map posts null rather than an empty list.
        if (docMap.isNullOrEmpty()) {
            documents.postValue(null)
        } else {
            val calendar = Calendar.getInstance()
            calendar.time = Date() //设置为当前系统时间
            calendar.add(Calendar.MONTH, -3)  //最近三个月
            // The cutoff is in seconds, to match lastUpdateTime. For example, 90500 ms becomes 90
            // after integer division.
            val beforeTime = calendar.timeInMillis / 1000

            // A document is kept if it changed on or after the cutoff and is either a PDF or has
            // sub-papers. The result is sorted newest first.
            val list = docMap.filterValues {
                //只保留最近三个月的
                it.lastUpdateTime >= beforeTime
            }.filterValues {
                //只保留PDF格式和子文档非空的
                it.isPDF() || !it.subPapers.isNullOrEmpty()
            }.toList().mapNotNull {
                // mapNotNull drops entries whose value is null.
                it.second
            }.sortedByDescending { it.lastUpdateTime }

            documents.postValue(toPagedList(list))
        }
    }

    fun getDocuments(): LiveData<PagedList<Document>> {
        return documents
    }

    fun refresh() {
        // Loading the database and filtering share one action, so a load failure skips the
        // filtering and shows up in recentDocAsync.
        executeAction(Dispatchers.IO,
            action = {
                awaitDatabaseLoad()
                filterRecent()
            }
        ) { copy(recentDocAsync = it) }
    }
}
