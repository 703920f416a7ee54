/*
 * Loads the data shown after a word-puzzle level ends and builds a confetti animation for that
 * screen, publishing each result through MvRx state. On construction the view model creates the
 * API client and starts three independent coroutines, which fetch a summary, the phrases of the
 * chosen category and a category list picked by mode. Each coroutine turns its response into
 * Success or Fail on its own state field. The companion builds the first state from the fragment
 * arguments and then constructs the view model with it, and initDrawable is called separately with
 * a Context to add the drawable to state.
 */
package com.ralvivik.elfinbook.puzzleWord.viewmodel

import com.airbnb.mvrx.Loading
import android.content.Context
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.puzzleWord.LevelFinishFragmentArgs
import com.ralvivik.elfinbook.puzzleWord.api.WordApi
import com.ralvivik.elfinbook.puzzleWord.confetti.ConfettiDrawable
import com.ralvivik.elfinbook.puzzleWord.confetti.FallingConfig
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LevelFinishViewModel(
    initialState: LevelFinishState
) : BaseViewModel<LevelFinishState>(initialState) {

    /**
     * This is a fixed copy of the constructor's state and setState never updates it, so every read
     * of state here, including the Loading guards, sees only the initial values.
     */
    val state: LevelFinishState = initialState

    private lateinit var drawable: ConfettiDrawable

    init {
        // apiClient lives in the companion, so every instance shares it and each construction
        // replaces it; it has to be assigned before the request calls below, which use it at once.
        apiClient = ElfinNetClient.retrofit.create(WordApi::class.java)
        // The three requests run concurrently in GlobalScope, so they can finish in any order;
        // each writes only its own state field.
        requestTotal()
        requestLevel()
        requestInfo()
    }

    private fun requestInfo() {
        GlobalScope.launch {
            // Mode 0 fetches the first category set and 1 fetches the second; any other value,
            // such as 2 or -1, falls through to the third.
            val response = when (state.mode) {
                0 -> {
                    apiClient.fetchCategory1()
                }
                1 -> {
                    apiClient.fetchCategory2()
                }
                else -> {
                    apiClient.fetchCategory3()
                }
            }
            // Both empty outcomes become an AppException: EMPTY_RESPONSE_FROM_SERVER when
            // isEmptyResponse is true, otherwise EMPTY_DATA_FROM_SERVER, with response.data passed
            // along in the Fail.
            when (response) {
                is ApiSuccessResponse -> {
                    setState {
                        copy(categoryList = Success(response.body))
                    }
                }
                is ApiEmptyResponse -> {
                    setState {
                        copy(
                            categoryList = Fail(AppException(if (response.isEmptyResponse) AppException.EMPTY_RESPONSE_FROM_SERVER else AppException.EMPTY_DATA_FROM_SERVER), response.data)
                        )
                    }
                }
                is ApiErrorResponse -> {
                    setState {
                        copy(
                            categoryList = Fail(response.throwable!!, response.data)
                        )
                    }
                }
            }
        }
    }

    private fun requestLevel() {
        // The request is skipped only when the initial state already marks the phrases as Loading.
        if (state.phraseDetailList is Loading) return
        GlobalScope.launch {
            // Phrases are fetched for the categoryId that the fragment arguments supplied.
            when (val response =
                apiClient.fetchPhrases(state.categoryId)) {
                is ApiSuccessResponse -> {
                    setState {
                        copy(phraseDetailList = Success(response.body))
                    }
                }
                is ApiEmptyResponse -> {
                    setState {
                        copy(
                            phraseDetailList = Fail(
                                AppException(if (response.isEmptyResponse) AppException.EMPTY_RESPONSE_FROM_SERVER else AppException.EMPTY_DATA_FROM_SERVER),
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

    private fun requestTotal() {
        // This guard works like the one in requestLevel, but it checks the summary field.
        if (state.puzzleSummaryInfo is Loading) return
        GlobalScope.launch {
            when (val response = apiClient.fetchSummary()) {
                is ApiSuccessResponse -> {
                    setState {
                        copy(puzzleSummaryInfo = Success(response.body))
                    }
                }
                is ApiErrorResponse -> {
                    setState {
                        copy(
                            puzzleSummaryInfo = Fail(response.throwable!!, response.data)
                        )
                    }
                }
                is ApiEmptyResponse -> {
                    setState {
                        copy(
                            puzzleSummaryInfo = Fail(
                                AppException(if (response.isEmptyResponse) AppException.EMPTY_RESPONSE_FROM_SERVER else AppException.EMPTY_DATA_FROM_SERVER),
                                response.data
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The drawable field is only assigned here, so it must not be read before this call; calling
     * again builds a new drawable that replaces the old one in the field and in state.
     */
    fun initDrawable(context: Context) {
        drawable = ConfettiDrawable(context)
        drawable.setConfig(
            FallingConfig()
                .setColors(intArrayOf(-2805708, -10182, -2067457, -12592150))
                .setShapes(intArrayOf(0, 1, 2, 3, 4))
                .setGravity(2)
                .setBurstCount(10)
                .setMinScale(1.5f)
                .setMaxScale(1.8f)
                .setMinSpeed(1.5f)
                .setMaxSpeed(1.8f)
                .setDuration(2000)
        )
        setState { copy(drawableInfo = Success(drawable)) }
    }

    /**
     * MvRx gets the first state from initialState and then passes it to create, so the arguments
     * are read before the view model and its init requests exist.
     */
    companion object : MvRxViewModelFactory<LevelFinishViewModel, LevelFinishState> {

        private lateinit var apiClient: WordApi
        private var mode: Int = 0

        override fun create(viewModelContext: ViewModelContext, state: LevelFinishState): LevelFinishViewModel {
            return LevelFinishViewModel(state)
        }

        override fun initialState(viewModelContext: ViewModelContext): LevelFinishState {
            val arguments = viewModelContext.requireBundle()
            val args = LevelFinishFragmentArgs.fromBundle(arguments)
            // Kept in the companion because MvRx calls initialState before create; requestInfo
            // reads the mode from the state during construction.
            mode = args.mode
            val categoryId = args.categoryId
            val index = args.index
            // A null url or nickName becomes an empty string, which keeps the state fields
            // non-null.
            val url = args.url.orEmpty()
            val nickName = args.nickName.orEmpty()
            return LevelFinishState(
                mode = args.mode,
                categoryId = categoryId,
                index = index,
                url = url,
                nickName = nickName
            )
        }
    }
}
