/*
 * Tracks image download state for single papers and for whole documents, exposing each as LiveData
 * of LoadState. For one paper, getPaperImage returns a per-paper mediator that relays a separate
 * source mediator, keyed by paper id and image path. downloadPaper attaches the use case's raw
 * load stream to that source until the stream reports Success or Error. For documents,
 * downloadPapers first tries local files, then checks the user and the app flag, and only then
 * feeds batch progress into docResult. The maps are guarded by synchronized(this), but setValue
 * and addSource need the main thread, so downloadPaper and downloadPapers must be called there.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.extensions.isAppFlagEnabled
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.network.glide.model.LoadState
import com.ralvivik.elfinbook.network.glide.model.OriginalImage
import com.ralvivik.elfinbook.network.glide.model.OriginalRequest
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.PaperImageLocator
import java.util.Collections

class PaperImageViewModel constructor(private val useCase: ImageDownloadUseCase) : ViewModel() {

    /**
     * Pairs a source with the image path it was created for, so that a later path change can be
     * detected.
     */
    private data class ImageOfLiveData(val imagePath: String, val liveData: MediatorLiveData<LoadState<String>>)

    /**
     * Per-paper mediator handed to observers. It stays the same when the source is replaced, so
     * observers keep one subscription until removeObservers clears the map.
     */
    private val liveDataByPaperId = mutableMapOf<String, MediatorLiveData<LoadState<String>>>()
    /**
     * Current source per paper id. Its values are relayed into the matching liveDataByPaperId
     * entry.
     */
    private val imageSources = mutableMapOf<String, ImageOfLiveData>()
    /**
     * Result of the latest document batch load.
     */
    private val docResult = MediatorLiveData<LoadState<ImageData>>()

    // Sources whose download is currently in progress
    private val activeSources: MutableSet<LiveData<LoadState<String>>> =
        Collections.synchronizedSet(LinkedHashSet())

    /**
     * Forgets the paper's source and detaches it from the observer mediator.
     */
    private fun removeImageSource(paper: Paper) {
        imageSources[paper.paperId]?.let {
            imageSources.remove(paper.paperId)
            liveDataByPaperId[paper.paperId]?.removeSource(it.liveData)
        }
    }

    /**
     * Example: paper p1 was stored with path a and now has path b. The old source is removed, and
     * a new Idle source is created and wired into liveData.
     */
    private fun resolveSourceLocked(liveData: MediatorLiveData<LoadState<String>>, paper: Paper): MediatorLiveData<LoadState<String>> {
        synchronized(this) {
            val source = imageSources[paper.paperId]
            return if (source != null) {
                if (source.imagePath != paper.imagePath) {
                    removeImageSource(paper)
                    createSource(paper, liveData)
                } else {
                    source.liveData
                }
            } else {
                createSource(paper, liveData)
            }
        }
    }

    /**
     * New sources start Idle, which is the state downloadPaper needs before it starts a load.
     * addSource forwards every source value to the observer mediator.
     */
    private fun createSource(paper: Paper, liveData: MediatorLiveData<LoadState<String>>): MediatorLiveData<LoadState<String>> {
        val source = MediatorLiveData<LoadState<String>>().apply {
            value = LoadState.Idle
        }
        liveData.addSource(source) {
            liveData.value = it
        }
        Logger.log("create source.")
        // Throws NullPointerException when paperId is null.
        imageSources[paper.paperId!!] = ImageOfLiveData(paper.imagePath, source)
        return source
    }

    private fun loadPaperSource(paper: Paper) = synchronized(this) {
        resolveSource(paper)
    }

    private fun getOrCreateLiveData(paper: Paper): MediatorLiveData<LoadState<String>> {
        return liveDataByPaperId[paper.paperId] ?: MediatorLiveData<LoadState<String>>().also {
            liveDataByPaperId[paper.paperId!!] = it
        }
    }

    private fun resolveSource(paper: Paper): MediatorLiveData<LoadState<String>> {
        synchronized(this) {
            val liveData = getOrCreateLiveData(paper)
            return resolveSourceLocked(liveData, paper)
        }
    }

    /**
     * Drops all source bookkeeping and observer mediators, so the next getPaperImage call builds
     * fresh ones.
     */
    @Synchronized
    fun removeObservers(owner: LifecycleOwner) {
        imageSources.clear()
        liveDataByPaperId.forEach { (_, source) ->
            source.removeObservers(owner)
        }
        liveDataByPaperId.clear()
    }

    /**
     * Removing the source makes downloadPaper create a new Idle one. The Idle check then passes
     * and a forced load starts even after Success or Error.
     */
    fun retryDownload(paper: Paper) {
        synchronized(this) {
            removeImageSource(paper)
        }
        downloadPaper(paper, true)
    }

    /**
     * Cancels every request in the use case. It is invoked for batch error codes 30001 and 30002.
     */
    fun refreshAuth() {
        useCase.cancelAll()
    }

    fun getDocResult(): LiveData<LoadState<ImageData>> = docResult

    /**
     * Only resolves the LiveData; no download starts until downloadPaper is called.
     */
    fun getPaperImage(paper: Paper): LiveData<LoadState<String>> {
        return loadPaperSource(paper)
    }

    fun downloadPaper(paper: Paper, force: Boolean = false) {
        val paperPath = paper.imagePath
        if (paperPath.isEmptyPath()) return
        val key = paper.paperId
        if (key.isEmptyPath()) return
        val resolvedSource = resolveSource(paper)
        // Only an Idle source starts a load. A source in Loading, Success or Error is left alone,
        // so a finished image is not fetched again unless retryDownload resets it.
        if (resolvedSource.value is LoadState.Idle) {
            if (activeSources.contains(resolvedSource)) return
            activeSources.add(resolvedSource)
            resolvedSource.value = LoadState.Loading()
            val rawSource = useCase.loadRequest(
                    viewModelScope.coroutineContext,
                    OriginalRequest(OriginalImage(key!!, paperPath), force)
            )
            Logger.log("on observe source.")
            // Copies each raw state to the source. On Success or Error the source is detached from
            // the raw stream and marked inactive.
            resolvedSource.addSource(rawSource) {
                resolvedSource.value = it
                if (it is LoadState.Success<*> || it is LoadState.Error<*>) {
                    activeSources.remove(resolvedSource)
                    resolvedSource.removeSource(rawSource)
                }
            }
        }
    }

    /**
     * Null or empty subPapers return without posting anything to docResult.
     */
    fun downloadDocument(doc: Document, requestType: Int, force: Boolean, needDownloadAction: () -> Unit) {
        doc.subPapers.let {
            if (it.isNullOrEmpty()) return
            downloadPapers(it, requestType, force, needDownloadAction)
        }
    }

    /**
     * Steps run in order: if every paper is found locally, Success is posted at once with no
     * network; otherwise an anonymous user without force gets Error 30001; otherwise a disabled
     * app flag gives Error -2; only then does needDownloadAction run and the batch start.
     */
    fun downloadPapers(papers: List<Paper>, requestType: Int, force: Boolean, needDownloadAction: () -> Unit) {
        if (papers.isEmpty()) return
        // Example: with three papers and two located locally, the sizes 2 and 3 differ, so all
        // three go through the download path, including the located ones.
        val locatedSucceedImages = papers.mapNotNull { paper -> PaperImageLocator.locate(paper) }
        if (locatedSucceedImages.size == papers.size) {
            val data = ImageData(requestType, locatedSucceedImages)
            docResult.postValue(LoadState.Success(data))
            return
        }
        if (!force && SimpleUserManager.getOrCreate(appContext).isAnonymous()) {
            docResult.postValue(LoadState.Error(30001))
            return
        }
        if (!isAppFlagEnabled()) {
            docResult.postValue(LoadState.Error(-2))
            return
        }
        needDownloadAction()
        val requests = papers.map { paper ->
            OriginalRequest(OriginalImage(paper.paperId!!, paper.imagePath), force)
        }
        val result = useCase.loadRequests(
                viewModelScope.coroutineContext,
                requests
        )
        // Maps each batch state into docResult and wraps the string list with requestType.
        docResult.addSource(result) {
            docResult.value = when (it) {
                is LoadState.Loading<*> -> {
                    LoadState.Loading(it.progress)
                }
                is LoadState.Idle -> {
                    LoadState.Idle
                }
                is LoadState.Success<List<String>> -> {
                    LoadState.Success(ImageData(requestType, it.data))
                }
                is LoadState.Error<*> -> {
                    // These codes call refreshAuth, which cancels all use-case requests, and the
                    // error is still passed on.
                    when (it.code) {
                        30001, 30002 -> {
                            refreshAuth()
                        }
                        else -> Unit
                    }
                    LoadState.Error(it.code, it.throwable)
                }
                else -> {
                    LoadState.Empty
                }
            }
            if (it is LoadState.Success<List<String>>) {
                Logger.log("final data size is :${it.data.size}")
            }
            // Stops observing the batch stream after a terminal state.
            if (it is LoadState.Success<*> || it is LoadState.Error<*>) {
                docResult.removeSource(result)
            }
        }
    }

}
