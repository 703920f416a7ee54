/*
 * Runs OCR over a document's pages one at a time and publishes a growing list of finished pages to
 * the screen state. startBatchOcr walks the pages on a background coroutine. For each page it
 * keeps the stored text, uses the on-device engine through localOcr, or asks the online repository
 * through onlineOcr. localOcr passes a usable local result to onlineVerify, which has the server
 * filter it and falls back to online OCR on error. Each result is written to the database and then
 * appended to completeList on the main thread, with isLoading staying true until the list length
 * matches the document's page count.
 */
package com.ralvivik.elfinbook.ui.filemanage

import androidx.lifecycle.viewModelScope
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.api.OcrApi
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.ocr.OcrPredictor
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.DebugLog
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody

class BatchOcrViewModel(val args: BatchOcrFragmentArgs, initialState: BatchOcrState) :
    BaseViewModel<BatchOcrState>(initialState) {


    companion object : MvRxViewModelFactory<BatchOcrViewModel, BatchOcrState> {
        private const val TAG = "BatchOcrViewModel"

        /**
         * The fragment arguments, including the document id, are read from the bundle that the
         * view model context carries.
         */
        override fun create(viewModelContext: ViewModelContext, state: BatchOcrState): BatchOcrViewModel {
            val bundle = viewModelContext.requireBundle()
            val args = BatchOcrFragmentArgs.fromBundle(bundle)
            return BatchOcrViewModel(args, state)
        }
    }

    /**
     * Loaded on first access and then reused, so refreshDoc sees the status and text that
     * startBatchOcr sets on these same page objects.
     */
    private val document: Document by lazy { DocumentStore.getInstance().getDocumentById(args.docId) }

    /**
     * The engine is initialized here only when a local language type is available; otherwise it
     * stays uninitialized until a later page in startBatchOcr retries.
     */
    private val ocrEngine = OcrPredictor().apply {
        OcrHelper.getLocalOcrLangType()?.let { initialize(Injector.provideAppContext(), it) }
    }

    private val apiClient: OcrApi by lazy {
        ElfinNetClient.retrofit.create(OcrApi::class.java)
    }

    private val onlineRepository = Injector.provideOcrRepository()

    /**
     * Rebuilds the whole list from the stored pages, with missing text shown as ""; it leaves
     * isLoading untouched and yields an empty list when the document has no pages.
     */
    fun refreshDoc() {
        val list = mutableListOf<CompletePaper>()
        document.subPapers?.forEach {
            val paper = CompletePaper(it.ocrResult ?: "", it.imagePath)
            list.add(paper)
        }
        setState { copy(completeList = Success(list)) }
    }

    /**
     * Written by the background coroutine and read by callers on other threads, so the flag is
     * marked volatile.
     */
    @Volatile
    private var ocrRunning = false

    fun startBatchOcr(force: Boolean = false) {

        // A call made while a pass is running is ignored and leaves the list untouched.
        if (ocrRunning) return
        // Set before any work starts, so a second call during a pass returns early; only the end
        // of the loop clears it.
        ocrRunning = true

        //当前为强制重新识别，则清空已完成的OCR结果
        if (force) setState { copy(completeList = Success(listOf())) }
        setState { copy(isLoading = true) }
        // Pages are processed strictly in order on the Default dispatcher, and each suspend OCR
        // call finishes before the next page starts.
        viewModelScope.launch(Dispatchers.Default) {

            val ocrLang = OcrHelper.getDefaultOcrLang()

            // toList iterates over a copy of the page list rather than the live list.
            document.subPapers?.toList()?.forEach { paper ->
                runCatching {
                    // This returns from the whole launched coroutine, not just this page, so no
                    // further pages are processed after the view model is cleared.
                    if (cleared) return@launch

                    // Re-initializes the engine when an earlier initialization did not take effect
                    // or the local language has changed since then.
                    OcrHelper.getLocalOcrLangType()?.let { localLang ->
                        if (!ocrEngine.isInitialized || ocrEngine.langType != localLang) {
                            ocrEngine.initialize(Injector.provideAppContext(), localLang)
                        }
                    }

                    //已识别且非强制重新识别时沿用原结果
                    val ocrResult = if (paper.ocrStatus == 2 && !force) {
                        paper.ocrResult ?: ""
                    } else if (ocrEngine.isInitialized) {    //本地识别
                        localOcr(paper)
                    } else {    //线上识别
                        DebugLog.w(TAG, "本地批量OCR不支持 ,执行网络OCR, paperId: ${paper.paperId}")
                        onlineOcr(paper)
                    }

                    // Every page that gets here is marked with status 2 and the current default
                    // language, even when its text is "" (for example, an image that is too
                    // small).
                    paper.ocrStatus = 2
                    paper.ocrLang = ocrLang
                    paper.ocrResult = ocrResult

                    //写入数据库
                    DocumentStore.getInstance().updatePaperNow(paper)

                    CompletePaper(ocrResult, paper.imagePath ?: "")
                }.onSuccess { completePaper ->
                    viewModelScope.launch(Dispatchers.Main) {
                        withState {

                            val doingList: MutableList<CompletePaper> = it.completeList()?.toMutableList()
                                ?: mutableListOf()
                            doingList.add(completePaper)

                            DebugLog.d(TAG, "批量识别进度 ${doingList.size}/${document.subPaperSize}")

                            //每页识别完成，使用新进度更新页面
                            setState {
                                // Example: with 5 pages, the third result gives a size of 3, so
                                // isLoading stays true; the fifth gives 5 and turns loading off.
                                copy(
                                    isLoading = doingList.size != document.subPaperSize,
                                    completeList = Success(doingList)
                                )
                            }
                        }
                    }
                }.onFailure { exception ->
                    exception.printStackTrace()

                    viewModelScope.launch(Dispatchers.Main) {
                        withState {

                            val doingList: MutableList<CompletePaper> = it.completeList()?.toMutableList()
                                ?: mutableListOf()
                            doingList.add(CompletePaper("", paper.imagePath))

                            DebugLog.d(TAG, "批量识别单页失败 ${exception.message} ， 进度 ${doingList.size}/${document.subPaperSize}")

                            //每页识别完成，使用新进度更新页面
                            setState {
                                copy(
                                    isLoading = doingList.size != document.subPaperSize,
                                    completeList = Success(doingList)
                                )
                            }

                        }
                    }
                }

            }

            // Reached only when the loop runs to its end; ocrRunning is reset here.
            ocrRunning = false
        }

    }

    /**
     * 本地OCR
     */
    private suspend fun localOcr(paper: Paper): String {

        //加载图片
        val bitmap = DocumentStore.getInstance().loadPaperBitmap(paper) ?: kotlin.run {
            // When no bitmap can be loaded, the page goes straight to online recognition.
            DebugLog.w(TAG, "本地批量OCR内页图片未找到，执行网络OCR paperId: ${paper.paperId}  ${paper.imagePath}")

            //内页图片未找到,执行网络OCR
            return onlineOcr(paper)
        }

        try {
            //图片太小，不识别
            if (OcrHelper.isBitmapTooSmall(bitmap)) return ""

            // An image that is still too small after scaling also yields "" without calling the
            // model.
            val scaleBitmap = OcrHelper.scaleForLocalOcr(bitmap)

            //图片缩放后太小，不识别
            if (OcrHelper.isBitmapTooSmall(scaleBitmap)) return ""

            //设置要识别的位图
            ocrEngine.loadBitmap(scaleBitmap)

            // The timer starts just before runModel, so costMs covers only the model run.
            val startMs = System.currentTimeMillis()
            //开始OCR识别
            val isRun = ocrEngine.runModel()
            val resultText = ocrEngine.resultText
            //识别成功
            if (isRun) {
                // When the model ran but found no text, online recognition is used instead.
                if (resultText.isNullOrEmpty()) return onlineOcr(paper)

                val costMs = System.currentTimeMillis() - startMs
                // The JSON carries the unscaled bitmap's size, not the scaled one, and requires a
                // non-null paperId.
                val ocrJson = OcrHelper.toOcrJson(
                    ocrEngine.resultBlocks,
                    OcrHelper.getDefaultOcrLang(),
                    paper.imagePath,
                    paper.paperId!!,
                    bitmap.width,
                    bitmap.height,
                    costMs.toInt()
                )

                // When the local result is usable, the server result replaces it; if that check
                // yields nothing, the page gets "", and if it fails, online OCR is run.
                return onlineVerify(paper, ocrJson)

            } else {
                DebugLog.w(TAG, "本地批量OCR runModel 失败,执行网络OCR, paperId: ${paper.paperId}")

                return onlineOcr(paper)
            }

        } catch (e: java.lang.Exception) {
            // Any Exception thrown by the scaling, loading or native model steps sends the page to
            // online OCR; other Throwables reach runCatching in startBatchOcr instead.
            DebugLog.w(TAG, "本地批量OCR Native层失败，${e.message} 执行网络OCR paperId: ${paper.paperId}  ${paper.imagePath}")

            return onlineOcr(paper)
        }
    }

    /**
     * 线上OCR
     */
    private suspend fun onlineOcr(paper: Paper): String {
        val defaultOcrLang = OcrHelper.getDefaultOcrLang()

        // A null result from the repository becomes "".
        val onlineOcr = onlineRepository.recognizeText(defaultOcrLang, paper.imagePath) ?: ""

        return onlineOcr
    }

    /**
     * 服务端再次验证
     */
    private suspend fun onlineVerify(paper: Paper, ocrJson: String): String {

        val paperId = paper.paperId

        // The local result JSON is posted to filterOcr as a UTF-8 JSON body.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ocrJson)
        val response = apiClient.filterOcr(body)
        var resultText = ""
        // A success with a non-empty text and paperId returns the server text; any other success
        // returns "". An empty response clears the stored JSON record and returns "", and an error
        // runs online OCR.
        when (response) {
            is ApiSuccessResponse -> {

                if (response.body.ocrResult.isNotEmpty() && response.body.paperId.isNotEmpty()) {
                    DebugLog.d(TAG, "本地OCR验证成功 paperId=${response.body.paperId}")
                    resultText = response.body.ocrResult
                } else {
                    DebugLog.d(
                        TAG,
                        "处理服务端OCR验证为空, paperId：$paperId  response.body.paperId: ${response.body.paperId} result: ${response.body.ocrResult}"
                    )
                }
            }
            is ApiEmptyResponse -> {
                // paperId was already required to be non-null when localOcr built the JSON.
                OcrHelper.removeOcrJsonRecord(paperId!!)
            }
            is ApiErrorResponse -> {
                DebugLog.d(TAG, "处理服务端OCR验证出错, paperId：$paperId")
                response.throwable?.printStackTrace()
                resultText = onlineOcr(paper)
            }
        }

        return resultText
    }

    /*
-------------------------------------------------------------------------
                          生命周期回调
-------------------------------------------------------------------------
*/
    private var cleared = false
    /**
     * The flag is checked once per page, so the page in progress finishes before the loop stops.
     */
    override fun onCleared() {
        cleared = true
        super.onCleared()
    }
}
