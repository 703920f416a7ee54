/*
 * Runs OCR for a paper image and reports progress through an Outcome made of loading, error and
 * data LiveData, handing the same Outcome to the caller's callback on each change. An existing
 * result is asked for first, and recognition is requested only when none comes back. Work runs on
 * the IO scheduler and results arrive on the main thread. Each request's subscription is kept so
 * that dispose can cancel any work still running.
 */
package com.ralvivik.elfinbook.ui.filemanage.repository

import androidx.lifecycle.MutableLiveData
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.OcrResult
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.extensions.addToList
import com.ralvivik.elfinbook.extensions.getStringOrApp
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.LogUtils
import com.ralvivik.elfinbook.ui.base.data.ErrorMsg
import com.ralvivik.elfinbook.ui.base.data.Outcome
import io.reactivex.disposables.Disposable
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.FileNotFoundException
import java.util.LinkedList

class PaperOcrRepository(private val mDataSource: OcrDataSource) {

    /**
     * RxJava 2 handles, released by dispose alongside the RxJava 1 subscriptions kept below.
     */
    private val disposables: LinkedList<Disposable> = LinkedList()
    private val subscriptions: LinkedList<Subscription> = LinkedList()

    /**
     * Cancels each held handle that is not already cancelled, then empties both lists so that a
     * later call has nothing left to cancel.
     */
    fun dispose() {
        disposables.forEach {
            if (!it.isDisposed)
                it.dispose()
        }
        disposables.clear()

        subscriptions.forEach {
            if (!it.isUnsubscribed){
                it.unsubscribe()
            }
        }
        subscriptions.clear()

    }

    /**
     * Maps a failure to an error code: 2 keeps the exception's own message, 3 and 0 use app
     * strings, and code 1 is set only by recognizeOcr when the image path is empty.
     */
    private fun handleFetchError(e: Throwable, errorLiveData: MutableLiveData<ErrorMsg>) {
        when (e) {
            is IllegalStateException -> {
                errorLiveData.value = ErrorMsg(2, e.message)
            }
            is FileNotFoundException -> {
                errorLiveData.value = ErrorMsg(3, getStringOrApp(R.string.TipFileSyncDelete))
            }
            else -> {
                errorLiveData.value = ErrorMsg(0, getStringOrApp(R.string.TipSomethingWrong) ,)
            }
        }
    }

    /**
     * The callback can run several times with one Outcome: once at once with loading true, then on
     * success or failure, and again on unsubscribe. LiveData values are set directly here before
     * any threading, so this must be called on the main thread.
     */
    fun recognizeOcr(ocrLang: String,
                     paperFilePath:String,
                     imagePath: String,
                     callback: (Outcome<String?>) -> Unit) {
        val errorLiveData = MutableLiveData<ErrorMsg>()

        when {
            // An empty imagePath sets error code 1 and ends here without a request.
            imagePath.isEmpty() -> {
                errorLiveData.value = ErrorMsg(1, getStringOrApp(R.string.TipFileSyncDelete))
                callback.invoke(Outcome(MutableLiveData(false), errorLiveData, MutableLiveData<String?>()))
                return
            }
        }

        val loadingLiveData = MutableLiveData(true)
        val dataLiveData = MutableLiveData<String?>()
        val outcome = Outcome(loadingLiveData, errorLiveData, dataLiveData)
        callback.invoke(outcome)

        // A null result from the first lookup switches to the request path, and a non-null one is
        // passed on unchanged.
        val s = mDataSource.fetchOcrResult(ocrLang, imagePath)
                .flatMap {
                    // No cached result on the server: upload the paper and request recognition
                    it?.let {
                        Observable.just(it)
                    } ?: mDataSource.requestOcrResult(ocrLang, paperFilePath)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe {
                    loadingLiveData.value = false
                    callback.invoke(outcome)
                }
                .subscribe({
                    loadingLiveData.value = false
                    dataLiveData.value = it?.ocrResult
                    callback.invoke(outcome)
                }, {
                    // The callback runs before the error value is set, but it holds the same
                    // errorLiveData, so its observers still receive the error that follows.
                    loadingLiveData.value = false
                    callback.invoke(outcome)
                    LogUtils.error("Ocr识别", it.message)
                    handleFetchError(it, errorLiveData)
                })
        // Registers the subscription so that dispose can cancel it.
        s.addToList(subscriptions)

    }

    fun updatePaper(paper: Paper) {
        DocumentStore.getInstance().updatePaperNow(paper)
    }

    /**
     * The repository reads a null emission from fetchOcrResult as no result yet, and then falls
     * back to requestOcrResult.
     */
    interface OcrDataSource {
        @Throws(IllegalStateException::class)
        fun fetchOcrResult(ocrLang: String, imagePath: String): Observable<OcrResult?>

        fun requestOcrResult(ocrLang: String, paperFilePath:String): Observable<OcrResult?>

        companion object
    }


}
