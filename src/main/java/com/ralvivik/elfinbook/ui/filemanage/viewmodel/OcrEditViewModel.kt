package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.ocr.OcrPredictor
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.tools.PaperImageLocator
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.data.ErrorMsg
import com.ralvivik.elfinbook.ui.filemanage.repository.PaperOcrRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The text recognition of one paper. needLocalOcr / needOnlineOcr tell the screen which way to
 * recognize; a local run posts its text (or failure) to localOcrSync; an online run posts its
 * text to ocrText and its errors to errorMsg (the OCR editor reads them as ocrResultLiveData and
 * resultLiveData). Results are stored on the paper with a status: 1 while recognizing, 2 done.
 */
class OcrEditViewModel(
    private val repository: PaperOcrRepository,
    initialState: OcrEditState
) : BaseViewModel<OcrEditState>(initialState) {

    private val mErrorMsg = MutableLiveData<ErrorMsg>()
    private val mOcrText = MutableLiveData<String?>()

    val errorMsg: LiveData<ErrorMsg> = mErrorMsg
    val ocrText: LiveData<String?> = mOcrText
    val resultLiveData: LiveData<ErrorMsg> = mErrorMsg
    val ocrResultLiveData: LiveData<String?> = mOcrText

    private val ocrEngine = OcrPredictor()

    fun saveOcrResult(paperId: String?, status: Int, text: String?) {
        val paper = DocumentStore.getInstance().getPaperById(paperId) ?: return
        paper.ocrStatus = status
        paper.ocrResult = text
        repository.updatePaper(paper)
    }

    fun prepareLocalOcr() {
        setState { copy(needLocalOcr = Success(true)) }
    }

    fun prepareOnlineOcr() {
        setState { copy(needOnlineOcr = Success(true)) }
    }

    /**
     * Local recognition when the paper's language has an on-device model, else online.
     */
    fun requestOcr(paper: Paper, activity: Activity) {
        val ocrLang = paper.ocrLang ?: OcrHelper.getDefaultOcrLang()
        if (OcrHelper.toLocalOcrLangType(ocrLang) != null) prepareLocalOcr() else prepareOnlineOcr()
    }

    suspend fun startLocalOcr(activity: Activity, ocrLang: String) {
        val paper = withState(this) { DocumentStore.getInstance().getPaperById(it.paperId) } ?: return
        recognizeLocally(paper, ocrLang)
    }

    fun runLocalOcr(paper: Paper, activity: Activity) {
        viewModelScope.launch {
            recognizeLocally(paper, paper.ocrLang ?: OcrHelper.getDefaultOcrLang())
        }
    }

    private suspend fun recognizeLocally(paper: Paper, ocrLang: String) {
        setState { copy(isLoading = Success(true)) }
        val text = withContext(Dispatchers.Default) {
            runCatching {
                val langType = OcrHelper.toLocalOcrLangType(ocrLang)
                    ?: throw IllegalStateException("No on-device model for $ocrLang")
                if (!ocrEngine.isInitialized || ocrEngine.langType != langType) {
                    ocrEngine.initialize(Injector.provideAppContext(), langType)
                }
                val bitmap = DocumentStore.getInstance().loadPaperBitmap(paper)
                    ?: throw IllegalStateException("The paper image is missing.")
                ocrEngine.loadBitmap(OcrHelper.scaleForLocalOcr(bitmap))
                if (!ocrEngine.runModel()) throw IllegalStateException("Local OCR failed.")
                ocrEngine.resultText ?: ""
            }
        }
        setState {
            copy(
                isLoading = Success(false),
                localOcrSync = text.fold({ Success(it) }, { Fail(it) })
            )
        }
    }

    fun runOnlineOcr(paper: Paper, activity: Activity, ocrLang: String) {
        val imagePath = PaperImageLocator.getImagePath(paper) ?: ""
        viewModelScope.launch(Dispatchers.Main) { recognizeOnline(ocrLang, imagePath, paper.imagePath) }
    }

    fun requestOnlineOcr(ocrLang: String, paperId: String?, imagePath: String?) {
        val paper = DocumentStore.getInstance().getPaperById(paperId) ?: return
        val filePath = PaperImageLocator.getImagePath(paper) ?: ""
        viewModelScope.launch(Dispatchers.Main) { recognizeOnline(ocrLang, filePath, imagePath ?: paper.imagePath) }
    }

    suspend fun requestOnlineOcr(paper: Paper, filePath: String, force: Boolean) {
        val ocrLang = paper.ocrLang ?: OcrHelper.getDefaultOcrLang()
        withContext(Dispatchers.Main) { recognizeOnline(ocrLang, filePath, paper.imagePath) }
    }

    /**
     * Runs on the main thread: the repository posts its outcome through LiveData.
     */
    private fun recognizeOnline(ocrLang: String, filePath: String, imagePath: String) {
        setState { copy(isLoading = Success(true)) }
        var delivered = false
        repository.recognizeOcr(ocrLang, filePath, imagePath) { outcome ->
            // The repository calls back again when its subscription ends; only the first final
            // outcome is delivered.
            if (outcome.loading.value == false && !delivered) {
                delivered = true
                setState { copy(isLoading = Success(false)) }
                outcome.error.value?.let { mErrorMsg.value = it }
                    ?: mOcrText.setValue(outcome.data.value)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        repository.dispose()
    }
}
