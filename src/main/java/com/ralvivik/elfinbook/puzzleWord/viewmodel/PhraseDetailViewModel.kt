/*
 * Holds the state for a phrase puzzle detail screen. The companion factory builds the starting
 * state from navigation arguments. Later changes come from local broadcasts and from a network
 * fetch of phrases. initBroadCast must be called with a Context before "showPro" or "nextLevel"
 * broadcasts change anything. A "nextLevel" broadcast resets the counters and calls requireData,
 * which writes Success or Fail into phraseDetailList, and onCleared unregisters the receiver that
 * initBroadCast registered.
 */
package com.ralvivik.elfinbook.puzzleWord.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.puzzleWord.PhraseDetailFragmentArgs
import com.ralvivik.elfinbook.puzzleWord.api.WordApi
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PhraseDetailViewModel(initialState: PhraseDetailState) :
    BaseViewModel<PhraseDetailState>(initialState) {

    private val initialState: PhraseDetailState = initialState

    /**
     * Each view model instance makes its own WordApi from the shared retrofit client.
     */
    private var apiService: WordApi = ElfinNetClient.retrofit.create(WordApi::class.java)

    /**
     * Stays null until initBroadCast runs, and that null check is what keeps repeated calls from
     * registering a second receiver.
     */
    private var broadcastManager: LocalBroadcastManager? = null

    private var receiver: BroadcastReceiver? = null


    /**
     * The "nextLevel" broadcast sets isNewLevel to true, and this method lets the screen set it
     * back.
     */
    fun changeNewLevel(isLevel:Boolean){
        setState {
          copy(isNewLevel = isLevel)
        }
    }

    /**
     * Calling this again does nothing, and the receiver stays registered until onCleared.
     */
    fun initBroadCast(context: Context) {

        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(context)
            val intentFilter = IntentFilter()

            intentFilter.addAction("showPro")
            intentFilter.addAction("nextLevel")

            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent) {

                    if (intent.action == "showPro") {
                        val next = intent.getIntExtra("next", 0)
                        // A missing or zero "next" extra is ignored. A positive one moves
                        // state.next forward by exactly one, not by the extra's value: with next
                        // at 3 and an extra of 5, next becomes 4.
                        if (next > 0) {
                            setState {
                                copy(next = this.next.plus(1), isFinish = false)
                            }
                        }
                    } else if (intent.action == "nextLevel") {
                        // A missing index or categoryId falls back to 1, and a missing classify
                        // falls back to an empty string.
                        val index = intent.getIntExtra("index", 1)
                        val categoryId = intent.getIntExtra("categoryId", 1)
                        val classify = intent.getStringExtra("classify") ?: ""
                        setState {
                            copy(
                                next = 0,
                                index = index,
                                classify = classify,
                                categoryId = categoryId,
                                isFinish = true,
                                isNewLevel = true
                            )
                        }

                        // The counters are reset before the fetch starts, so the state shows next
                        // 0 while the old phrase list is still in place.
                        requireData(categoryId)
                    }


                }
            }
            broadcastManager!!.registerReceiver(receiver!!, intentFilter)
        }
    }

    override fun onCleared() {
        // Nothing is unregistered if initBroadCast was never called, because receiver is still
        // null.
        receiver?.let { broadcastManager?.unregisterReceiver(it) }
        receiver = null
        super.onCleared()
    }


    fun requireData(categoryId: Int) {
        // The fetch runs in a coroutine, and each of the three response types writes
        // phraseDetailList through setState.
        GlobalScope.launch {
            val response = apiService.fetchPhrases(categoryId)

            when (response) {
                is ApiSuccessResponse -> {
                    val body = response.body
                    setState {
                        // A successful fetch restarts progress at 1 and takes progressMax from the
                        // list size, so twelve phrases give progress 1 of 12.
                        copy(
                            phraseDetailList = Success(body),
                            progressMax = body.list.size,
                            progress = 1
                        )
                    }
                }
                is ApiEmptyResponse -> {
                    setState {
                        // isEmptyResponse decides which of the two AppException codes describes
                        // the empty result.
                        val exception = AppException(if (response.isEmptyResponse) AppException.EMPTY_RESPONSE_FROM_SERVER else AppException.EMPTY_DATA_FROM_SERVER)
                        copy(
                            phraseDetailList = Fail(
                                exception,
                                response.data
                            )
                        )
                    }
                }
                is ApiErrorResponse -> {
                    setState {
                        copy(
                            phraseDetailList = Fail(
                                response.throwable!!,
                                response.data
                            )
                        )
                    }
                }
            }
        }
    }


    companion object : MvRxViewModelFactory<PhraseDetailViewModel, PhraseDetailState> {
        /**
         * This value lives on the companion, so every instance shares it, and each initialState
         * call overwrites it.
         */
        private var currentIndex = -1
        override fun initialState(viewModelContext: ViewModelContext): PhraseDetailState {
            val safeArgs = PhraseDetailFragmentArgs.fromBundle(viewModelContext.requireBundle())
            // Start over from the first phrase once the saved progress has reached the end.
            currentIndex = if (safeArgs.progress >= safeArgs.progressMax) {
                0
            } else {
                safeArgs.progress
            }
            // With progress 10 of 10, progress and next start at 0 and isFinish is true. With
            // progress 3 of 10, both start at 3 and isFinish is false. With progress 11 of 10, the
            // index resets to 0 but isFinish stays false, because it tests equality.
            return PhraseDetailState(
                progressMax = safeArgs.progressMax,
                progress = currentIndex,
                index = safeArgs.index,
                mode = safeArgs.mode,
                isFinish = safeArgs.progress == safeArgs.progressMax,
                next = currentIndex,
                categoryId = safeArgs.categoryId,
                url = safeArgs.url ?: "",
                nickName = safeArgs.nickName ?: "",
                classify = safeArgs.classify
            )

        }

        /**
         * The view model is built only from the given state, and viewModelContext is not read.
         */
        override fun create(
            viewModelContext: ViewModelContext,
            state: PhraseDetailState
        ): PhraseDetailViewModel {
            return PhraseDetailViewModel(state)
        }
    }
}
