/*
 * Checks camera frames against a target phrase with on-device OCR. Once the phrase is read, it
 * submits a learning record and publishes the outcome through MvRx state. A caller loads the model
 * with initOcr and fills the letter indices with loadWordList, then feeds frames to processImage.
 * processImage runs the predictor in scanAndDeal, which hands the joined text to dealResult. A
 * match goes through reportLearn, whose learnState gate limits sending, and then requestNet, which
 * picks its endpoint from the companion's requestStage. Runs of misses, counted in retryCount and
 * failCount, decide when the error and tip hints appear.
 */
package com.ralvivik.elfinbook.puzzleWord.viewmodel

import android.content.Context
import android.graphics.Bitmap
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.img.multi_image_selector.utils.ImageCacheDirs
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.ocr.LocalOcrLangType
import com.ralvivik.elfinbook.ocr.OcrPredictor
import com.ralvivik.elfinbook.puzzleWord.PuzzleScanFragment
import com.ralvivik.elfinbook.puzzleWord.PuzzleScanFragmentArgs
import com.ralvivik.elfinbook.puzzleWord.api.WordApi
import com.ralvivik.elfinbook.puzzleWord.helper.OcrTextHelper
import com.ralvivik.elfinbook.tools.BitmapTools
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import java.io.File
import kotlin.collections.ArrayList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PhraseScanViewModel constructor(
    val initialState: PhraseScanState
) : BaseViewModel<PhraseScanState>(initialState) {
    private val api: WordApi =
        ElfinNetClient.retrofit.create(WordApi::class.java)
    /**
     * Filled only by loadWordList; dealResult reads it for any non-empty OCR text, so loadWordList
     * must run first or the lateinit access throws.
     */
    private lateinit var wordList: ArrayList<Int>

    /**
     * Misses since the last match; reset to zero by a match, by empty OCR text and by
     * onDialogConfirmed.
     */
    private var retryCount = 0
    /**
     * Report gate: 0 lets reportLearn send, 1 marks a sent request, 2 a successful one, and -1 a
     * match seen while not 0; an error response sets it back to 0.
     */
    private var learnState = 0
    /**
     * Counts how often retryCount reached a checkpoint; only onDialogConfirmed clears it, so a
     * match does not.
     */
    private var failCount = 0

    private val predictor: OcrPredictor by lazy {
        OcrPredictor()
    }

    private fun dealResult(result: String, bitmap: Bitmap?, context: Context) {
        // Empty text resets the miss count, so only unbroken runs of non-empty misses build toward
        // a failure.
        if (result.isEmpty()) {
            synchronized(this) { retryCount = 0 }
            return
        }
        val lettersResult = OcrTextHelper.removeLetters(
            wordList, result
        )

        val testResult = "$result---${lettersResult}"
        setState {
            copy(test = testResult)
        }
        val caseSensitiveResult = result
        // The raw text or the letter-filtered text may equal the phrase; the comparison is exact,
        // case included.
        if (caseSensitiveResult == initialState.phrase || lettersResult == initialState.phrase) {
            retryCount = 0
            // The handled image is saved as finish.jpg in the image cache directory only in review
            // mode, and only when it is still usable.
            if (bitmap != null && !bitmap.isRecycled && initialState.isReview) {
                val unPictureDir =
                    ImageCacheDirs.getCacheDirectory(context)
                if (!unPictureDir.exists()) {
                    unPictureDir.mkdirs()
                }
                val finalPictureSavePath = "${unPictureDir.path}${File.separator}finish.jpg"
                if (!bitmap.isRecycled) {
                    BitmapTools.saveJpeg(
                        bitmap, finalPictureSavePath
                    )
                }

                setState {
                    copy(isFirst = false)
                }
            }

            // Runs on every match; reportLearn's own gate decides whether a request goes out.
            reportLearn()
        } else {
            synchronized(this) {
                retryCount += 1
            }
        }

        // Every fifth unmatched scan counts as one failure
        if (retryCount % 5 == 1 && retryCount > 1) {
            failCount += 1
            setState {
                copy(
                    isCorrect = Success(retryCount),
                    showAlwaysError = failCount >= 3,
                    showTipBtn = failCount >= 5
                )
            }
        }
    }

    private fun scanAndDeal(bitmap: Bitmap?, context: Context) {
        if (!predictor.isLoaded()) {
            return
        }
        // Reads the state given at construction, so a report started later does not stop scanning
        // here.
        if (initialState.reportResult is Loading) {
            return
        }
        // Nothing is checked when the model run returns false. The logs write each text block with
        // its index, then each of its points.
        if (predictor.runModel()) {
            val ocrList = predictor.modes
            for ((index, ocrResult) in ocrList.withIndex()) {
                Logger.log("" + ocrResult.text + index + "")
                for ((index, point) in ocrResult.points.withIndex()) {
                    Logger.log("" + index + "" + point.x + "" + point.y + "")
                }
            }

            // Merges all recognized blocks into the single string that dealResult compares with
            // the phrase.
            val ocrResult = OcrTextHelper.buildResultText(ocrList)
            dealResult(ocrResult, bitmap, context)
        }
    }

    /** The player took the offer to hear the phrase: the misses start counting again. */
    fun onDialogConfirmed() {
        failCount = 0
        synchronized(this) { retryCount = 0 }
    }

    fun loadWordList() {
        wordList =
            OcrTextHelper.findLetterIndices(initialState.phrase)
    }

    /**
     * Runs OCR on [originImage] and checks the recognized text.
     * @param originImage image passed to the OCR model
     * @param handledImage image saved when the phrase is recognized in review mode
     */
    fun processImage(originImage: Bitmap?, handledImage: Bitmap?, context: Context) {
        // A null original image or an unloaded predictor leaves the state untouched; a null
        // handledImage only skips the save.
        if (originImage == null) {
            return
        }
        if (predictor.isLoaded()) {
            Logger.logDebug(
                "ocrResult",
                "imagesize:width" + originImage.width + "--height:" + originImage.height
            )
            predictor.setInputImage(originImage)
            scanAndDeal(handledImage, context)
        }
    }

    /**
     * Initializes the local Chinese OCR model.
     * @return whether the model was initialized
     */
    fun initOcr(context: Context): Boolean {
        // Loads the predictor for Chinese; while predictor.isLoaded() is false, processImage and
        // scanAndDeal return early.
        return predictor.init(
            context,
            LocalOcrLangType.EBLocalOCRLangZH
        )
    }

    fun reportLearn() {
        synchronized(this) {
            // The first match moves 0 to 1 and sends. A second match before any reply moves 1 to
            // -1 and sends nothing, and a match after success likewise turns 2 into -1.
            if (learnState == 0) {
                learnState = 1
                Logger.logInfo("ReportLearn", learnState.toString())
            } else {
                Logger.logInfo("ReportLearn", learnState.toString())
                learnState = -1
            }
        }

        if (learnState == 1) {
            Logger.logInfo(
                "ReportLearn",
                "${learnState}-time:${System.currentTimeMillis()}"
            )
            requestNet()
        }
    }

    fun requestNet() {
        GlobalScope.launch {
            val result: ApiResponse<Any>
            // Mode 0 and 1 pick the first two endpoints and any other value the third, each called
            // with the phrase and last values.
            when (requestStage) {
                0 -> result = api.submitLearnRecord1(
                    initialState.phrase,
                    initialState.last
                )
                1 -> result = api.submitLearnRecord2(
                    initialState.phrase,
                    initialState.last
                )
                else -> result = api.submitLearnRecord3(
                    initialState.phrase,
                    initialState.last
                )
            }
            when (result) {
                is ApiSuccessResponse -> {
                    synchronized(this) {
                        learnState = 2
                    }
                    setState {
                        copy(reportResult = Success(result.body))
                    }
                }
                is ApiEmptyResponse -> {
                    setState {
                        copy(reportResult = Success(true))
                    }
                }
                is ApiErrorResponse -> {
                    // Reopening the gate lets the next match send the record again.
                    learnState = 0
                    setState {
                        copy(reportResult = Fail(result.throwable!!, result.data))
                    }
                }
            }
        }
    }

    companion object : MvRxViewModelFactory<PhraseScanViewModel, PhraseScanState> {

        // Request mode from the fragment arguments, shared by all instances
        private var requestStage = 0

        override fun initialState(viewModelContext: ViewModelContext): PhraseScanState {
            val bundle = viewModelContext.requireBundle()
            val args =
                PuzzleScanFragmentArgs.fromBundle(bundle)

            // Phrases longer than seven characters pass 0f to PuzzleScanFragment.circle; shorter
            // ones pass 0.1f.
            if (args.phrase.length > 7) {
                PuzzleScanFragment.circle(0f)
            } else {
                PuzzleScanFragment.circle(0.1f)
            }

            // The same mode also becomes the first field of the returned state.
            requestStage = args.mode

            return PhraseScanState(
                requestStage, args.last, args.phrase, args.phraseName,
                args.story, args.url, args.isFinish, args.categoryId,
                args.index, args.headurl, args.nickName, args.isFirst,
                isReview = args.isReview,
                phonetic = args.phonetic,
                ttsUrl = args.ttsUrl
            )
        }

        override fun create(
            viewModelContext: ViewModelContext,
            state: PhraseScanState
        ): PhraseScanViewModel {
            // The state built by initialState goes straight into the constructor, where it becomes
            // the initialState property.
            return PhraseScanViewModel(state)
        }
    }
}
