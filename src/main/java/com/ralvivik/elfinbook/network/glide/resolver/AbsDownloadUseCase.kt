/*
 * Deduplicates downloads by request key and shares one LiveData per key, with a batch form that
 * merges progress and paths. loadRequest registers a MediatorLiveData in pendingResults and a
 * child SupervisorJob in activeJobs. It then forwards the downloader's states until Success or
 * Error, when the key is dropped and the job cancelled. cancelAll cancels the jobs with
 * CancelException; the completion handler then posts Empty and passes the request to
 * releaseRequest. MediatorLiveData.addSource and LiveData.setValue need the main thread, so
 * loadRequest and loadRequests must be called there.
 */
package com.ralvivik.elfinbook.network.glide.resolver

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.network.glide.model.LoadState
import com.ralvivik.elfinbook.tools.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext
import java.util.concurrent.atomic.AtomicInteger

/**
 * Description:下载管理类，当存在相同下载请求时返回缓存的请求，不会重复创建
 *
 */
abstract class AbsDownloadUseCase<T : DownloadRequest>(
    private val mDownloader: Downloader<T>)
{
    /**
     * Holds the shared result for a key while its download is in flight. The entry is removed on
     * Success or Error, or on cancellation, so a later request with the same key starts a new
     * download.
     */
    private val pendingResults = hashMapOf<String, MediatorLiveData<LoadState<String>>>()
    /**
     * Holds the job of each in-flight key so cancelAll can reach it. The completion handler
     * removes the entry however the job ends.
     */
    private val activeJobs = hashMapOf<String,Job>()

    /**
     * Runs after a CancelException cancellation, from the completion handler, while the
     * pendingResults lock is held and on whatever thread completes the job.
     */
    protected abstract fun releaseRequest(request: T)

    open fun cancelAll(){
        // Cancels a copy of the jobs outside the lock. Cancelling can run the completion handler at
        // once on this thread, and that handler takes activeJobs and then pendingResults.
        val jobs = synchronized(activeJobs){ activeJobs.values.toList() }
        jobs.forEach { it.cancel(CancelException) }
    }

    open fun loadRequest(context: CoroutineContext, request: T): LiveData<LoadState<String>> {
        val cacheKey = request.key

        val coroutineJob:Job
        lateinit var pendingJob: MediatorLiveData<LoadState<String>>

        // The lookup and both inserts happen under one lock, so two concurrent calls with one key
        // cannot both start a download; the second gets the first's LiveData.
        synchronized(pendingResults) {
            val oldResult = pendingResults[cacheKey]
            if (oldResult != null){
                return oldResult
            }
            // The job is a child of the caller's Job when the context has one, so cancelling the
            // caller's scope also cancels this download.
            coroutineJob = SupervisorJob(context[Job])
            synchronized(activeJobs){
                activeJobs[cacheKey] = coroutineJob
            }
            pendingJob = MediatorLiveData<LoadState<String>>()
            pendingResults[cacheKey] = pendingJob

        }
        val job = mDownloader.load(context + coroutineJob, request)

        coroutineJob.invokeOnCompletion {  throwable->
            synchronized(activeJobs){
                activeJobs.remove(cacheKey)
            }
            // Only cancellation with CancelException, as cancelAll does, takes this path. The
            // plain cancel after Success or Error skips it, because onRequestResult has already
            // removed the entry. postValue is used because this may run on any thread.
            if (throwable is CancelException){
                synchronized(pendingResults){
                    Logger.log("request canceled.")
                    pendingJob.removeSource(job)
                    pendingResults.remove(cacheKey)?.postValue(LoadState.Empty)
                    releaseRequest(request)
                }
            }
        }

        pendingJob.addSource(job) {
            onRequestResult(pendingJob,  job, cacheKey, it)
            // Cancelled, not completed: the LiveData builder's own job under it never completes.
            if (it is LoadState.Success || it is LoadState.Error) coroutineJob.cancel()
        }
        return pendingJob
    }

    open fun loadRequests(context: CoroutineContext, requestList: List<T>): LiveData<LoadState<List<String>>> {
        val result = MediatorLiveData<LoadState<List<String>>>()
        if (requestList.isEmpty()) {
            result.postValue(LoadState.Success(emptyList()))
        } else {
            val tempMap = hashMapOf<String, Int>()
            val success = ArrayList<IndexData<String>>(requestList.size)
            val processedCount = AtomicInteger(0)

            requestList.forEachIndexed { index, request ->
                // Keyed by position, so repeated keys in one batch get their own progress slot.
                val requestKey = index.toString()
                // Each position observes its own wrapper, since repeated keys share one cached result.
                val loadResult = MediatorLiveData<LoadState<String>>()
                val shared = loadRequest(context, request)
                loadResult.addSource(shared) { loadResult.value = it }
                result.addSource(loadResult) {
                    handleBatchResult(
                        result,
                        tempMap,
                        requestList,
                        requestKey,
                        success,
                        processedCount,
                        loadResult,
                        index,
                        it
                    )
                }
            }
        }
        return result
    }

    private fun handleBatchResult(
        result: MediatorLiveData<LoadState<List<String>>>,
        tempMap: HashMap<String, Int>,
        requestList: List<T>,
        requestKey: String,
        success: ArrayList<IndexData<String>>,
        processedCount: AtomicInteger,
        process: LiveData<LoadState<String>>,
        index: Int,
        it: LoadState<String>
    ) {
        when (it) {
            is LoadState.Loading -> updateProgress(result, tempMap, requestList.size, requestKey, it.progress)
            is LoadState.Success -> {
                updateProgress(result, tempMap, requestList.size, requestKey, 100)
                synchronized(success) {
                    success.add(IndexData(index, it.data))
                }
                // Paths arrive in completion order, so the last one to finish sorts them back into
                // request order; requests finishing as 2, 0, 1 still give paths ordered 0, 1, 2.
                if (processedCount.incrementAndGet() == requestList.size) {
                    if (success.size > 1) {
                        success.sortBy { it.index }
                    }
                    result.value = LoadState.Success(success.map { it.data })
                }
                result.removeSource(process)
            }

            is LoadState.Error -> {
                updateProgress(result, tempMap, requestList.size, requestKey, 100)
                when (it.code) {
                    // A login error fails the whole batch at once and is not counted toward
                    // completion.
                    AppException.USER_NOT_LOGIN,AppException.USER_NOT_LOGIN_TIP_LOGIN->{
                        result.value = LoadState.Error(it.code,it.throwable)
                    }
                    else->{
                        synchronized(success) {
                            // Other errors count as processed but add no path, so the batch still
                            // succeeds with fewer paths: three requests with one failing yield a
                            // Success with two paths.
                            if (processedCount.incrementAndGet() == requestList.size) {
                                if (success.size > 1) {
                                    success.sortBy { it.index }
                                }
                                result.value = LoadState.Success(success.map { it.data })
                            }
                        }
                        // Don't remove this request's progress in map
                        result.removeSource(process)
                    }
                }
            }
            else -> {}
        }
    }

    private fun <K> updateProgress(
        result: MutableLiveData<LoadState<K>>,
        tempMap: HashMap<String, Int>,
        size: Int,
        requestKey: String,
        progress: Int
    ) {
        synchronized(tempMap) {
            tempMap[requestKey] = progress
            // Overall progress is the mean over all positions, and positions not yet reported
            // count as 0. For size 3, progress 100 and 50 with one not reported gives 150/3 = 50;
            // 100, 100 and 50 gives 83 after truncation.
            result.value = LoadState.Loading((tempMap.values.sum().toFloat()/size).toInt())
        }
    }

    /**
     * Mirrors t into the shared result. On a terminal state it stops observing the source and
     * drops the key, so the next loadRequest for that key downloads again instead of replaying
     * this result.
     */
    private fun onRequestResult(liveData:MediatorLiveData<LoadState<String>>,source:LiveData<LoadState<String>>, requestKey: String, t: LoadState<String>){
        liveData.value = t
        if (t is LoadState.Success||t is LoadState.Error){
            liveData.removeSource(source)
            synchronized(pendingResults){
                Logger.log("request removed.")
                pendingResults.remove(requestKey)
            }
        }
    }


    /**
     * Pairs a path with its request's position so the batch result can be sorted back into input
     * order.
     */
    private data class IndexData<T>(val index: Int, val data: T)

}
