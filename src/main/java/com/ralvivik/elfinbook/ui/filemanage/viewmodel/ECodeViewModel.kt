/*
 * Finds share codes in clipboard text or a query by applying prefix/suffix rules from AppConfig,
 * looks them up through ECodeRepository, creates codes for local documents, and copies shared
 * documents into the user's library before running a sync. Each operation gets a LiveData from the
 * repository and attaches it to one of the MediatorLiveData fields. Every emission is wrapped in
 * an Event, and the source is detached once a Resource.Success or Resource.Error arrives. Copying
 * runs in copyScope, a child of viewModelScope. Its LiveData sources are recorded in
 * pendingSources, so cancelCopy or onCleared can detach them and reset copyResult to Idle.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvivik.EApp
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.data.ECode
import com.ralvivik.elfinbook.data.EShareDoc
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.extensions.isAppFlagEnabled
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.network.glide.model.LoadState
import com.ralvivik.elfinbook.network.glide.resolver.CancelException
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.DebugLog
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.LogUtils
import com.ralvivik.elfinbook.ui.base.data.Resource
import com.ralvivik.elfinbook.ui.base.data.UiResult
import com.ralvivik.elfinbook.ui.filemanage.repository.ECodeList
import com.ralvivik.elfinbook.ui.filemanage.repository.ECodeRepository
import com.ralvivik.elfinbook.ui.user.repository.SyncExecutorAdapter
import com.ralvivik.elfinbook.ui.user.router.entity.EWord
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

class ECodeViewModel(private val mECodeRepository: ECodeRepository) : ViewModel() {
    private val loading = MutableLiveData<Boolean>()
    /**
     * Carries generateECode results, each tagged with the caller's requestCode.
     */
    private val eCodeResult = MediatorLiveData<Event<PackagedECode>>()
    /**
     * Fed only by affix matching through checkECodeList.
     */
    private val eDocListResult = MediatorLiveData<Event<PackagedEDocList>>()
    /**
     * Fed only by regex matching through checkECode.
     */
    private val eDocResult = MediatorLiveData<Event<PackagedEDoc>>()
    /**
     * Fed only by fetchECode.
     */
    private val eWordResult = MediatorLiveData<Event<PackagedEWord>>()
    /**
     * Emits Loading with a percentage, then Error or Success, or Idle after a cancel.
     */
    private val copyResult = MediatorLiveData<Event<LoadState<Document>>>()
    /**
     * Replaced on each copyDoc call, so cancelCopy only reaches the most recent copy.
     */
    private var copyScope: CoroutineScope? = null
    // Sources still attached to copyResult, detached when copying is cancelled
    private val pendingSources = Collections.synchronizedSet(HashSet<LiveData<*>>())

    /**
     * Puts one backslash in front of the whole string, so a one-character affix such as "$"
     * becomes "\$" and is matched literally. An empty affix stays empty, and that side of the
     * pattern is then just ".+".
     */
    private fun escapeForRegex(str: String): String {
        return if (str.isEmpty()) {
            ""
        } else {
            return "\\" + str
        }
    }

    /**
     * Returns without doing anything for null, empty or blank input, or when AppConfig has no rule
     * set. Exceptions from either matcher, such as an invalid pattern, are logged and swallowed,
     * so callers never see a failure.
     */
    private fun matchECode(mathStr: String?, from: String, byAffix: Boolean, onMatch: (matched: String) -> Unit) {
        if (mathStr.isNullOrEmpty() || mathStr.isBlank()) return
        val eCodeFix = AppConfig.getECodeFix() ?: return

        DebugLog.info("[ECode]", "eCodeFix is " + eCodeFix)

        try {
            if (byAffix) {
                matchByAffix(eCodeFix, mathStr!!, onMatch, from)
            } else {
                matchByRegex(eCodeFix, mathStr!!, onMatch, from)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.debug("[ECode]", "scan ECode happened failed.")
            return
        }
    }

    /**
     * Tries the rules in order and stops at the first one that matches anywhere in the text, so
     * later rules are never tried. onMatch runs before the lookup is started.
     */
    private fun matchByRegex(eCodeFix: ECodeFix, mathStr: String, onMatch: (matched: String) -> Unit, from: String) {
        eCodeFix.rules.forEach {
            // The ".+" is greedy, so if the text holds several codes, the match runs from the
            // first prefix to the last suffix.
            val rule1 = Regex("${escapeForRegex(it.prefix)}.+${escapeForRegex(it.suffix)}")
            val result =
                    rule1.find(mathStr)?.groupValues?.run { if (isNotEmpty()) this[0] else null } ?: return@forEach
            // Removes every occurrence of the prefix and suffix, not only those at the ends. With
            // "#" for both, "#ab#" gives "ab".
            val eCode = result.replace(it.prefix, "").replace(it.suffix, "")
            onMatch(eCode)
            checkECode(eCode, mathStr, from)
            return
        }
    }

    /**
     * The whole text must be a code wrapped in a rule's affixes. With prefix "[" and suffix "]",
     * "[x]" passes because 3 > 1 + 1, while "[]" fails. The first matching rule wins, and its
     * prefix is passed on as the start symbol.
     */
    private fun matchByAffix(eCodeFix: ECodeFix, mathStr: String, onMatch: (matched: String) -> Unit, from: String) {
        eCodeFix.rules.forEach {
            if (mathStr.startsWith(it.prefix) && mathStr.endsWith(it.suffix) && mathStr.length > it.prefix.length + it.suffix.length) {
                val eCode = mathStr.replace(it.prefix, "").replace(it.suffix, "")
                onMatch(eCode)
                checkECodeList(eCode, mathStr, it.prefix)
                return
            }
        }
    }

    /**
     * Returns true when the document or any sub paper has a blank rowId. It also returns true when
     * there are no sub papers at all, so such a document always triggers a sync in generateECode.
     */
    private fun hasMissingRowId(document: Document): Boolean {
        if (document.rowId.isNullOrBlank()) {
            return true
        }
        val subPapers = document.subPapers
        if (subPapers.isNullOrEmpty()) {
            return true
        }
        subPapers.forEach {
            if (it.rowId.isNullOrBlank()) {
                return true
            }
        }
        return false
    }

    /**
     * Maps sync progress into the 20–40 range: progress 50 gives 20 + 10 = 30, and 100 gives 40.
     * On success it reports the document returned by the earlier save, not a result of the sync.
     */
    private fun startSyncOf(requestCode: Int, success: Resource.Success<Document>) {
        if (EApp.getApp().mainActivity == null) {
            DebugLog.warn("[ECode]", "Need sync but MainActivity destroyed.")
            copyResult.value = Event(LoadState.Error(50002))
            return
        }
        // Recorded in pendingSources so a cancel can detach it while the sync is still running.
        val observeOnce = SyncExecutorAdapter(EApp.getApp().mainActivity!!).observeSync(true)
        pendingSources += observeOnce
        copyResult.addSource(observeOnce, Observer { result ->
            when (result) {
                is UiResult.Progress -> {
                    copyResult.postValue(Event(LoadState.Loading((20 + result.progress * 0.2f).toInt())))
                }
                is UiResult.Success -> {
                    copyResult.removeSource(observeOnce)
                    pendingSources -= observeOnce
                    copyResult.postValue(Event(LoadState.Success(success.data)))
                }
                is UiResult.Error -> {
                    copyResult.removeSource(observeOnce)
                    pendingSources -= observeOnce
                    copyResult.postValue(Event(LoadState.Error(result.code, result.throwable)))
                }
            }
        })
    }

    /**
     * The repository call runs in viewModelScope, but addSource is done on Main because
     * MediatorLiveData requires the main thread. Each emission, loading states included, carries
     * the full matched text and its origin. The first terminal Resource ends the subscription.
     */
    private fun checkECode(eCode: String, mathStr: String, from: String) {
        viewModelScope.launch {
            val result = mECodeRepository.checkECode(eCode)
            withContext(Dispatchers.Main) {
                eDocResult.addSource(result) {
                    LogUtils.debug("[ECode]", "received eCode result:" + it)
                    val packaged =
                            PackagedEDoc(
                                    mathStr,
                                    from,
                                    it
                            )
                    eDocResult.postValue(
                            Event(packaged)
                    )
                    if (it is Resource.Error || it is Resource.Success) {
                        eDocResult.removeSource(result)
                    }
                }
            }
        }
    }

    /**
     * Requests the list starting at index 0, keyed by the rule's prefix. The full matched text
     * goes into the field named from.
     */
    private fun checkECodeList(eCode: String, mathStr: String, startSymbol: String) {
        viewModelScope.launch {
            val result = mECodeRepository.checkECodeList(eCode, 0, startSymbol)
            withContext(Dispatchers.Main) {
                eDocListResult.addSource(result) {
                    LogUtils.debug("[ECode]", "received eCode result:" + it)
                    val packaged =
                            PackagedEDocList(eCode, mathStr, startSymbol, it)
                    eDocListResult.postValue(
                            Event(packaged)
                    )
                    if (it is Resource.Error || it is Resource.Success) {
                        eDocListResult.removeSource(result)
                    }
                }
            }
        }
    }

    /**
     * The SupervisorJob is a child of viewModelScope's job, so clearing the ViewModel cancels it,
     * and one failing child does not cancel its siblings. The handler only acts on a
     * CancelException, as thrown by cancelCopy.
     */
    private fun createScope(): CompletableJob {
        val job = SupervisorJob(viewModelScope.coroutineContext[Job])
        job.invokeOnCompletion {
            if (it is CancelException) {
                DebugLog.info("cancel share doc.")
                // Copies the set before clearing it, so detaching does not iterate a set that
                // observers may modify concurrently.
                val sources = ArrayList(pendingSources)
                pendingSources.clear()
                sources.forEach {
                    copyResult.removeSource(it)
                }
                copyResult.value = Event(LoadState.Idle)
            }
        }
        return job
    }

    /**
     * Follows the same pattern as checkECode, but passes false and the word's extraction code, and
     * tags results with the EWord.
     */
    fun fetchECode(eWord: EWord) {
        viewModelScope.launch {
            val result = mECodeRepository.checkECode(eWord.eCode, false, eWord.extractionCode)
            withContext(Dispatchers.Main) {
                eWordResult.addSource(result) {
                    LogUtils.debug("[ECode]", "received eCode result:" + it)
                    val packaged =
                            PackagedEWord(
                                    eWord,
                                    it
                            )
                    eWordResult.postValue(
                            Event(packaged)
                    )
                    if (it is Resource.Error || it is Resource.Success) {
                        eWordResult.removeSource(result)
                    }
                }
            }
        }
    }

    fun getECodeResult(): LiveData<Event<PackagedECode>> {
        return eCodeResult
    }

    fun getEDocResult(): LiveData<Event<PackagedEDoc>> {
        return eDocResult
    }

    fun getEDocListResult(): LiveData<Event<PackagedEDocList>> {
        return eDocListResult
    }

    fun getEWordResult(): LiveData<Event<PackagedEWord>> {
        return eWordResult
    }

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun getCopyResult(): LiveData<Event<LoadState<Document>>> {
        return copyResult
    }

    /**
     * Checks run in order: anonymous user gives 30001, disabled flag gives -2, empty path gives
     * 50001, and a document missing from the store gives 50000. The -2 error is posted rather than
     * set, so it reaches observers after this call returns.
     */
    fun generateECode(requestCode: Int, docId: String, duration: Int, encrypt: Boolean) {

        if (SimpleUserManager.getOrCreate(appContext).isAnonymous()) {
            eCodeResult.value = Event(PackagedECode(requestCode, Resource.Error(30001)))
            return
        }
        if (!isAppFlagEnabled()) {
            eCodeResult.postValue(Event(PackagedECode(requestCode, Resource.Error(-2))))
            return

        }
        if (docId.isEmptyPath()) {
            eCodeResult.value = Event(PackagedECode(requestCode, Resource.Error(50001)))
            return
        }
        val document = DocumentStore.getInstance().documentMap.get(docId)
        if (document == null) {
            eCodeResult.value = Event(PackagedECode(requestCode, Resource.Error(50000)))
            return
        }

        // Launched in GlobalScope on Main, so it is not cancelled when the ViewModel is cleared.
        GlobalScope.launch(Dispatchers.Main) {
            if (hasMissingRowId(document)) {
                // 先同步
                loading.value = true
                // Any exception from the sync becomes false, which is reported as 50002 below.
                val result = try {
                    if (EApp.getApp().mainActivity == null) {
                        eCodeResult.value = Event(PackagedECode(requestCode, Resource.Error(50002)))
                        DebugLog.warn("[ECode]", "Need sync but MainActivity destroyed.")
                        loading.value = false
                        return@launch
                    }
                    SyncExecutorAdapter(EApp.getApp().mainActivity!!).sync(true)
                    // Waits a fixed five seconds after starting the sync before the store is read
                    // again.
                    delay(TimeUnit.SECONDS.toMillis(5))
                    true
                } catch (e : Exception) {
                    false
                }
                loading.value = false
                if (!result) {
                    eCodeResult.value = Event(PackagedECode(requestCode, Resource.Error(50002)))
                    return@launch
                }
            }
            // Looked up again because the sync may have changed the store since the first check.
            if (DocumentStore.getInstance().documentMap.get(docId) == null) {
                eCodeResult.value = Event(PackagedECode(requestCode, Resource.Error(50000)))
                return@launch
            }
            // Converts the duration from days to seconds: 7 gives 604800.
            val liveData = mECodeRepository.generateECode(docId, TimeUnit.DAYS.toSeconds(duration.toLong()).toInt(), encrypt)
            /* 生成e口令 */
            eCodeResult.addSource(liveData) {
                eCodeResult.value = Event(PackagedECode(requestCode, it))
                if (it is Resource.Error || it is Resource.Success) {
                    eCodeResult.removeSource(liveData)
                }
            }
        }
    }

    /**
     * Runs only after the user protocol has been shown, and only for a plain-text primary clip
     * with at least one item. Only the first item is read. Matching uses regex with origin "1",
     * and a match replaces the clipboard with an empty plain-text clip, so a later scan finds
     * nothing.
     */
    fun scanClipboard() {
        if (!AppConfig.isShownUserProtocol()) {
            return
        }
        val cbmgr = (appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        if (!cbmgr.hasPrimaryClip()) {
            return
        }
        if (cbmgr.primaryClipDescription?.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) != true) {
            return
        }
        val clipData = cbmgr.primaryClip ?: return
        if (clipData.itemCount == 0) {
            return
        }
        val text = clipData.getItemAt(0).text
        if (text == null || text.isBlank()) return
        val mathStr = text.toString()
        matchECode(mathStr, "1", byAffix = false) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                @Suppress("DEPRECATION")
                cbmgr.setPrimaryClip(ClipData.newPlainText("", ""))
            } else {
                cbmgr.setPrimaryClip(ClipData.newPlainText("", ""))
            }
        }
    }

    /**
     * Cancelling with CancelException fires the createScope handler, which detaches any pending
     * copy sources.
     */
    override fun onCleared() {
        super.onCleared()
        cancelCopy()
    }

    /**
     * Does nothing if no copy was ever started.
     */
    fun cancelCopy() {
        copyScope?.cancel(CancelException)
    }

    /**
     * Passes on the share doc's code and document id.
     */
    fun copyShareDoc(requestCode: Int, eShareDoc: EShareDoc, extractionCode: String?) {
        copyDoc(requestCode, eShareDoc.code, eShareDoc.docId, extractionCode)
    }

    /**
     * An anonymous user gets 30002 and no scope is created. Otherwise a new copyScope replaces the
     * old one without cancelling it. A successful save posts Loading(20) and starts the sync,
     * while an error ends the flow.
     */
    fun copyDoc(requestCode: Int, eCodeId: String, docId: String, extractionCode: String?) {
        if(SimpleUserManager.getOrCreate(appContext).isAnonymous()) {
            copyResult.value = Event(LoadState.Error(30002))
            return
        }
        copyScope = viewModelScope + createScope()
        copyScope?.launch(Dispatchers.Main) {
            // Recorded in pendingSources before it is attached, so a cancel that arrives while the
            // save is running can still detach it.
            val liveData = mECodeRepository.saveShareDoc(eCodeId, docId, extractionCode)
            pendingSources += liveData
            copyResult.addSource(liveData) {
                if (it is Resource.Error) {
                    copyResult.removeSource(liveData)
                    pendingSources -= liveData
                    copyResult.postValue(Event(LoadState.Error(it.code, it.exception)))
                } else if (it is Resource.Success) {
                    copyResult.removeSource(liveData)
                    pendingSources -= liveData
                    copyResult.postValue(Event(LoadState.Loading(20)))
                    startSyncOf(requestCode, it)
                }
            }
        }
    }

    /**
     * JvmOverloads gives Java callers a two-argument form that uses regex matching. As in
     * scanClipboard, a match empties the clipboard.
     */
    @JvmOverloads
    fun detectECode(query: String, from: String, byAffix: Boolean = false) {
        matchECode(query, from, byAffix) {
            DebugLog.info("on ECode matched:" + it)
            val cbmgr = (appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                @Suppress("DEPRECATION")
                cbmgr.setPrimaryClip(ClipData.newPlainText("", ""))
            } else {
                cbmgr.setPrimaryClip(ClipData.newPlainText("", ""))
            }
        }
    }

    /**
     * The requestCode lets each observer tell which generateECode call a result belongs to.
     */
    data class PackagedECode(val requestCode: Int, val result: Resource<ECode>)
    data class PackagedEDocList(
            val eCode: String,
            val from: String,
            val startSymbol: String,
            val eDocList: Resource<ECodeList>
    )

    /**
     * Carries the full matched text and its origin along with the lookup result.
     */
    data class PackagedEDoc(
            val eCode: String,
            val from: String,
            val eDoc: Resource<EShareDoc>
    )

    /**
     * Pairs the requested word with the share document lookup result.
     */
    data class PackagedEWord(
            val eWord: EWord,
            val eDoc: Resource<EShareDoc>
    )
}
