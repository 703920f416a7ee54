/*
 * Fetches the phrase list of one category for the level-finish share screen each time requestLevel
 * is called. The factory turns ShareLevelFinishArgs from the bundle into a PhraseDetailViewState,
 * and its categoryId drives the request. requestLevel marks phraseDetailList as Loading before
 * launching the call. It then replaces that value with Success or Fail from the network result.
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
import com.ralvivik.elfinbook.puzzleWord.ShareLevelFinishArgs
import com.ralvivik.elfinbook.puzzleWord.api.WordApi
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ShareLevelFinishViewModel(
    initialState: PhraseDetailViewState,
) : BaseViewModel<PhraseDetailViewState>(initialState) {

    /**
     * Holds the state given at construction; only its categoryId is read here, and that value
     * comes from the arguments and is not changed by requestLevel.
     */
    val state = initialState

    /**
     * The Retrofit service is created on the first requestLevel call and reused for every later
     * one.
     */
    private val apiClient by lazy {
        ElfinNetClient.retrofit.create(WordApi::class.java)
    }

    fun requestLevel() {
        withState { current ->
        if ((current.phraseDetailList as Any?) is Loading<*>) {
            return@withState
        }
        setState { copy(phraseDetailList = Loading()) }
        GlobalScope.launch {
            val response = apiClient.fetchPhrases(state.categoryId)
            when (response) {
                is ApiSuccessResponse -> {
                    setState {
                        copy(phraseDetailList = Success(response.body))
                    }
                }
                is ApiEmptyResponse -> {
                    setState {
                        val code =
                            if (response.isEmptyResponse) AppException.EMPTY_RESPONSE_FROM_SERVER else AppException.EMPTY_DATA_FROM_SERVER
                        copy(phraseDetailList = Fail(AppException(code), response.data))
                    }
                }
                is ApiErrorResponse -> {
                    setState {
                        copy(phraseDetailList = Fail(response.throwable!!, response.data))
                    }
                }
            }
        }
        }
    }

    companion object : MvRxViewModelFactory<ShareLevelFinishViewModel, PhraseDetailViewState> {
        override fun initialState(viewModelContext: ViewModelContext): PhraseDetailViewState {
            val arg = viewModelContext.requireBundle()
            val originArgs = ShareLevelFinishArgs.fromBundle(arg)
            // Arguments are passed by position in the order today, total, categoryId, url,
            // nickName, and a null url or nickName becomes an empty string.
            return PhraseDetailViewState(
                originArgs.today,
                originArgs.total,
                originArgs.categoryId,
                originArgs.url ?: "",
                originArgs.nickName?:""
            )
        }

        override fun create(
            viewModelContext: ViewModelContext,
            state: PhraseDetailViewState
        ): ShareLevelFinishViewModel {
            return ShareLevelFinishViewModel(state)
        }
    }
}
