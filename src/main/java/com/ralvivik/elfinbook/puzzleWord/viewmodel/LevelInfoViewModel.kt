/*
 * Loads the word categories for a level-choosing screen and publishes the result into MvRx state.
 * The companion builds the first LevelState from the fragment's navigation arguments, and create
 * hands it to the view model, whose init starts a request straight away. requestNet picks an
 * endpoint from mode and maps each response kind to Success or Fail in categoryList. firstLoad is
 * the instance's only mutable field and is changed inside the setState reducer.
 */
package com.ralvivik.elfinbook.puzzleWord.viewmodel

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.puzzleWord.GameLevelChooseFragmentArgs
import com.ralvivik.elfinbook.puzzleWord.api.WordApi
import com.ralvivik.elfinbook.puzzleWord.entity.WordCategoryInfo
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LevelInfoViewModel(initialState: LevelState) : BaseViewModel<LevelState>(initialState){

    /**
     * Each view model builds its own WordApi from the shared Retrofit client.
     */
    private val api = ElfinNetClient.retrofit.create(WordApi::class.java)

    /**
     * Read once at construction, so later state changes to mode do not change which endpoint
     * requestNet calls.
     */
    private val mode = initialState.mode

    private var firstLoad = true
    /**
     * Property initializers run in declaration order before this block, so api, mode and firstLoad
     * are all set before the first request is launched.
     */
    init {
        requestNet()
    }

    /**
     * Public, so it can be called again to reload. Each call starts its own coroutine, and the
     * last one to finish sets categoryList.
     */
    fun requestNet() {
        GlobalScope.launch {
            // The level comes from this instance's own state mode. 0 and 1 pick their own
            // category endpoints, and any other value
            // falls through to the third.
            when (val response = when (mode) {
                0 -> api.fetchCategory1()
                1 -> api.fetchCategory2()
                else -> api.fetchCategory3()
            }) {
                is ApiSuccessResponse -> {
                    setState {
                        // Placeholder entry appended only on the first successful load
                        if (firstLoad) {
                            (response.body.list as ArrayList<WordCategoryInfo>).add(
                                WordCategoryInfo(
                                    categoryId = 0,
                                    categoryName = "", sortIndex = 0, locked = 0, phraseCount = 0,
                                    phraseList = emptyList()
                                )
                            )
                            // Cleared inside the reducer, so a reload after a success returns the
                            // list without the extra entry.
                            firstLoad = false
                        }
                        // For example, a server list of 5 categories is stored as 6 entries on the
                        // first load and as 5 on later reloads.
                        copy(categoryList = Success(response.body))
                    }
                }
                is ApiEmptyResponse -> {
                    // isEmptyResponse selects which of the two AppException codes is used. The
                    // response's data is kept alongside the error in Fail.
                    setState {
                        copy(
                            categoryList = Fail(
                                AppException(
                                    if (response.isEmptyResponse) AppException.EMPTY_RESPONSE_FROM_SERVER else AppException.EMPTY_DATA_FROM_SERVER
                                ),
                                response.data
                            )
                        )
                    }
                }
                is ApiErrorResponse -> {
                    setState {
                        // The error's own throwable becomes the Fail cause, along with any data
                        // that came with it.
                        copy(categoryList = Fail(response.throwable!!, response.data))
                    }
                }
            }
        }
    }
    /**
     * MvRx calls initialState before create, which builds the state whose mode requestNet reads.
     */
    companion object : MvRxViewModelFactory<LevelInfoViewModel, LevelState> {
        private var levelId = 0
        /**
         * The context is not used here, because the state already comes from initialState.
         */
        override fun create(viewModelContext: ViewModelContext, state: LevelState): LevelInfoViewModel {
            return LevelInfoViewModel(state)
        }

        override fun initialState(viewModelContext: ViewModelContext): LevelState {
            val args: GameLevelChooseFragmentArgs =
                GameLevelChooseFragmentArgs.fromBundle(viewModelContext.requireBundle())
            // This is kept in the companion. It is
            // shared by every instance and holds the last value read.
            levelId = args.mode
            // A null url or nickName from the arguments is stored as an empty string.
            return LevelState(mode = levelId,
            url = args.url ?: "",
            nickName = args.nickName ?: "")
        }
    }
}
