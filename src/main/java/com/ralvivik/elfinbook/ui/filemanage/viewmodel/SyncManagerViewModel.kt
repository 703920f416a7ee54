/*
 * Tracks papers whose images failed to upload and re-uploads them, reporting progress and outcome
 * through MvRx state. On creation it loads unsynced papers from the database into failedPapers.
 * reSync, retry and syncPapersSync each reset the shared counters under mMutex, then start one
 * upload flow per paper and collect the flows concurrently on the IO dispatcher. Each result
 * records a success or an error code and bumps progress, and once results cover countTotal,
 * updateProcessSync publishes Success or Fail at most once per run by advancing syncVersion.
 * cancelSync cancels the running supervisor job and advances syncVersion, so late results from
 * that run publish nothing.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.EventNames.ListEvent
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.sqlite.DatabaseManager
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.sync.SyncIntentService
import com.ralvivik.elfinbook.threadPool.UploadThreadPool
import com.ralvivik.elfinbook.tools.PaperImageLocator
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger

class SyncManagerViewModel(initState: SyncManagerState) : BaseViewModel<SyncManagerState>(initState) {

    companion object : MvRxViewModelFactory<SyncManagerViewModel, SyncManagerState>,
        ViewModelProvider.Factory {
        // 0: no local image, 1: AppException with code 1006, 2: any other failure
        private fun errorCode(throwable: Throwable?, paper: Paper): Int {
            // The local-image check runs first, so a paper with no local image gets 0 even when
            // the failure carries code 1006.
            val localImage = PaperImageLocator.locatePaperImage(paper)
            if (localImage == null) return 0
            return if (throwable is AppException && throwable.code == 1006){
                1
            }else {
                2
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Accepts SyncManagerViewModel or any of its supertypes and rejects every other
            // requested class.
            if (modelClass.isAssignableFrom(SyncManagerViewModel::class.java)) {
                return SyncManagerViewModel(SyncManagerState()) as T
            }
            throw IllegalStateException("This ViewModelFactory only can create instance of [${SyncManagerViewModel::class.java.name}]")
        }
    }

    private val syncImageService =
        Injector.providePaperUploadUseCase()

    /**
     * Run generation: each run captures the value when it starts, and both completion and
     * cancellation advance it, so results tagged with an older value cannot publish.
     */
    private val syncVersion = AtomicInteger(0)

    /**
     * Number of results a run waits for; it is written together with the two collections below
     * inside mMutex.
     */
    private var countTotal = 0
    private val mMutex = Any()
    /**
     * Error code from errorCode for each paperId, filled in by the failed flows of the current
     * run.
     */
    private val mErrorCodes = HashMap<String, Int>()
    private val mUploaded = HashSet<String>()
    /**
     * Supervisor job of the current run, created as a child of viewModelScope's job so that
     * clearing the view model also stops the uploads.
     */
    private var resyncJob: Job? = null

    init {
        viewModelScope.launch {
            val papers = withContext(Dispatchers.IO) {
                val manager = DatabaseManager.getInstance(Injector.provideAppContext())
                manager.unsyncedPapers
            }
            setState {
                // With no throwable, errorCode yields 0 for papers lacking a local image and 2 for
                // all others.
                copy(failedPapers = if (papers.isEmpty()) listOf() else papers.map {
                    PackagedPaper(it, errorCode(null, it))
                })
            }
        }
    }

    private fun updateProgress() {
        setState {
            // resolvedCount counts every result, success or failure, while uploadedCount reflects
            // only successes.
            copy(resolvedCount = resolvedCount + 1, uploadedCount = mUploaded.size)
        }
    }

    private fun updateProcessSync(version: Int, papers: List<Paper>) {
        // Example: with countTotal 3, two successes and one failure give 2 + 1 >= 3, so the run
        // finishes here.
        if (mUploaded.size + mErrorCodes.size >= countTotal) {
            // Only a caller whose version still matches gets past this; if cancelSync or an
            // earlier finishing result already advanced syncVersion, state is left untouched.
            if (syncVersion.compareAndSet(version, version + 1)) {
                withState {
                    // Keeps each listed paper that did not upload in this run and stamps it with
                    // any newly recorded error code; after a single-paper retry, other papers
                    // still listed keep the result at Fail.
                    val list = it.failedPapers.filter { fp -> !mUploaded.contains(fp.paper.paperId) }.map { fp ->
                        val code = mErrorCodes[fp.paper.paperId]
                        code?.let { codez ->
                            fp.copy(reasonType = codez)
                        } ?: fp
                    }
                    val error = list.isNotEmpty()
                    if (error) {
                        setState {
                            val exception = AppException.fromCause("ReSyncFailed,reSync version: ${syncVersion.get()}")
                            copy(syncAsync = Fail(exception), failedPapers = list)
                        }
                    } else {
                        // Reached only when no paper remains failed.
                        SyncIntentService.postSyncStart()
                        setState { copy(syncAsync = Success(papers), failedPapers = listOf()) }
                    }
                    // Cleared after publishing so the next run starts from empty collections.
                    mUploaded.clear()
                    mErrorCodes.clear()
                }
            }
        }
    }

    private suspend fun collectSync(
        version: Int,
        flowable: Flow<Async<String>>,
        papers: List<Paper>,
        index: Int,
        onPaperUploadCompleted: ((paperId: String, success: Boolean) -> Unit)?
    ) {
        flowable.collect {
            when (it) {
                is Fail -> {
                    // Flows are collected in parallel, so recording a result and checking for
                    // completion share one lock to keep the counts consistent.
                    synchronized(mMutex) {
                        val paper = papers[index]
                        val errorCode = errorCode(it.error, paper)
                        mErrorCodes[paper.paperId!!] = errorCode
                        updateProgress()
                        updateProcessSync(version, papers)
                        onPaperUploadCompleted?.invoke(paper.paperId!!, false)
                    }

                }
                is Success -> {
                    synchronized(mMutex) {
                        val paper = papers[index]
                        mUploaded.add(paper.paperId!!)
                        updateProgress()
                        updateProcessSync(version, papers)
                        onPaperUploadCompleted?.invoke(paper.paperId!!, true)
                    }
                }
                is Loading -> {
                }
                Uninitialized -> {
                }
            }
        }
    }

    private suspend fun reSyncInternal(
        version: Int,
        papers: List<Paper>,
        onPaperUploadCompleted: ((paperId: String, success: Boolean) -> Unit)? = null
    ) {
        // collectSync reads papers[index], so the returned flows must line up with papers by
        // position.
        withContext(Dispatchers.IO) {
            val flows = syncImageService.syncImages(papers)
            val jobs = flows.mapIndexed { index, flow ->
                async {
                    collectSync(version, flow, papers, index, onPaperUploadCompleted)
                }
            }
            // A SECONDARY list event cancels every collection of this run.
            val observer = Observer<ListEvent> { action ->
                if (action == ListEvent.SECONDARY) {
                    jobs.forEach { async -> async.cancel() }
                }
            }
            // Registration with LiveDataBus, and its later removal, are posted to the main thread.
            GlobalScope.launch(Dispatchers.Main) {
                LiveDataBus.observeForever(EventNames.LIST_EVENT, observer)
            }
            try {
                // Login is checked after the collections have already started; when logged out
                // they are cancelled and Fail is set directly.
                if (!AppConfig.isLogin()) {
                    jobs.forEach { async -> async.cancel() }
                    setState { copy(syncAsync = Fail(AppException.fromCause("ReSyncFailed, not logged in"))) }
                } else {
                    jobs.awaitAll()
                }
            } finally {
                // Runs even when the wait is cancelled or throws, so the observer does not outlive
                // the run.
                GlobalScope.launch(Dispatchers.Main) {
                    LiveDataBus.removeObserver(EventNames.LIST_EVENT, observer)
                }
            }
        }
    }

    private fun reSyncInternal(papers: List<Paper>) {
        val parentJob = viewModelScope.coroutineContext[Job]
        resyncJob = SupervisorJob(parentJob)
        // The new scope keeps viewModelScope's dispatcher but uses the supervisor job, so a
        // failing child does not cancel the view model's other work.
        CoroutineScope(viewModelScope.coroutineContext + resyncJob!!).launch {
            synchronized(mMutex) {
                countTotal = papers.size
                mUploaded.clear()
                mErrorCodes.clear()
            }
            // The version read here tags every result of this run.
            reSyncInternal(syncVersion.get(), papers)
        }

    }

    @Synchronized
    fun cancelSync() {
        val job = resyncJob
        if (job != null) {
            job.cancel()
            // Advancing the version makes updateProcessSync's compareAndSet fail for results still
            // in flight.
            syncVersion.incrementAndGet()
            // Only a run still loading is reset to Uninitialized; a finished Success or Fail is
            // kept.
            setState { if (syncAsync is Loading) copy(syncAsync = Uninitialized) else this }
        }
        resyncJob = null
    }

    fun reSync() {
        // Does nothing while a run is loading or when no paper is listed as failed.
        withState { state ->
            if (state.syncAsync is Loading) {
                return@withState
            }
            if (state.failedPapers.isEmpty()) {
                return@withState
            }
            val papers = state.failedPapers.map(PackagedPaper::paper)
            setState { copy(syncAsync = Loading(), syncCount = papers.size, resolvedCount = 0) }
            reSyncInternal(papers)
        }
    }

    fun retry(paperId: String) {
        withState { state ->
            if (state.syncAsync is Loading) {
                return@withState
            }
            if (state.failedPapers.isEmpty()) {
                return@withState
            }
            // Looks the paper up in the in-memory store; a missing map or an unknown id leaves
            // state untouched.
            val map = DocumentStore.getInstance().paperMap ?: return@withState
            val paper = map[paperId] ?: return@withState
            setState { copy(syncAsync = Loading(), syncCount = 1, resolvedCount = 0) }
            reSyncInternal(listOf(paper))
        }
    }

    @Throws(InterruptedException::class)
    fun syncPapersSync(onPaperUploadCompleted: (paperId: String, success: Boolean) -> Unit, totalCallback: UploadThreadPool.ProgressCallback) {
        // Blocks the calling thread until every upload flow has been collected, reporting each
        // paper through onPaperUploadCompleted.
        runBlocking {
            val papers = DatabaseManager.getInstance(appContext).papersToUpload
            // The total is reported before the empty check, so callers also receive 0 for an empty
            // list.
            totalCallback.onProgress(papers.size)
            if (papers.isEmpty()) {
                return@runBlocking
            }
            val parentJob = viewModelScope.coroutineContext[Job]
            val job = SupervisorJob(parentJob)
            // Stored so that cancelSync can also cancel this blocking run.
            resyncJob = job
            synchronized(mMutex) {
                countTotal = papers.size
                mUploaded.clear()
                mErrorCodes.clear()
            }
            withContext(job) { reSyncInternal(syncVersion.get(), papers, onPaperUploadCompleted) }
        }

    }
}
