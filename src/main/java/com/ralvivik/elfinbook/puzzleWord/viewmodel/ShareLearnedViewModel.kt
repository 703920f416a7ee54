/*
 * Loads a puzzle summary for the learned-share screen as soon as the view model is built. The
 * factory reads url and nickName from the navigation bundle into a LearnedShareState. The
 * constructor keeps that state and immediately starts one request. The coroutine's result is
 * written back through setState as Success or Fail in puzzleSummaryInfo.
 */
package com.ralvivik.elfinbook.puzzleWord.viewmodel

import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.puzzleWord.ShareAchievementArgs
import com.ralvivik.elfinbook.puzzleWord.api.WordApi
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ShareLearnedViewModel(
    initialState: LearnedShareState
) : BaseViewModel<LearnedShareState>(initialState) {

    /**
     * Keeps the state as it was at construction; setState produces new copies, so this reference
     * never sees later updates.
     */
    private val state = initialState

    init {
        requestNet()
    }

    private fun requestNet() {
        // The guard reads the initial state, so it only skips the request when the state handed in
        // by the factory already holds Loading.
        if ((state.puzzleSummaryInfo as Any?) is Loading<*>) {
            return
        }
        val apiClient = ElfinNetClient.retrofit.create(WordApi::class.java)

        GlobalScope.launch {
            val response = apiClient.fetchSummary()
            when (response) {
                is ApiSuccessResponse -> {
                    setState {
                        copy(puzzleSummaryInfo = Success(response.body))
                    }
                }
                is ApiEmptyResponse -> {
                    setState {
                        // isEmptyResponse picks which of the two AppException codes describes the
                        // empty reply, and that code becomes the Fail error.
                        val code =
                            if (response.isEmptyResponse) AppException.EMPTY_RESPONSE_FROM_SERVER else AppException.EMPTY_DATA_FROM_SERVER
                        copy(puzzleSummaryInfo = Fail(AppException(code), response.data))
                    }
                }
                is ApiErrorResponse -> {
                    setState {
                        copy(puzzleSummaryInfo = Fail(response.throwable!!, response.data))
                    }

                }
            }
        }
    }

    companion object : MvRxViewModelFactory<ShareLearnedViewModel, LearnedShareState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: LearnedShareState
        ): ShareLearnedViewModel {
            return ShareLearnedViewModel(state)
        }

        override fun initialState(viewModelContext: ViewModelContext): LearnedShareState {
            val arg = viewModelContext.requireBundle()
            val originArgs = ShareAchievementArgs.fromBundle(arg)
            // A missing url or nickName argument becomes an empty string, so these state fields
            // never carry null.
            return LearnedShareState(url = originArgs.url ?: "", nickName = originArgs.nickName ?: "")
        }
    }
}
