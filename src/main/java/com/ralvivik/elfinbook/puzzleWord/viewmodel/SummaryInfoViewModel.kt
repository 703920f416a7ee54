/*
 * Loads the word-puzzle summary from the server and turns it into three level entries held in
 * SummaryState. The companion factory builds the initial state from navigation arguments.
 * requestNet marks the summary Loading, builds fresh level entries, fetches in a coroutine and
 * writes both results back through setState. The level list is published as Success in every
 * handled branch, so the levels can show even when the summary fetch fails, while the summary
 * becomes Success or Fail.
 */
package com.ralvivik.elfinbook.puzzleWord.viewmodel

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.puzzleWord.GameHomePageFragmentArgs
import com.ralvivik.elfinbook.puzzleWord.api.WordApi
import com.ralvivik.elfinbook.puzzleWord.entity.LevelEntry
import com.ralvivik.elfinbook.puzzleWord.entity.PuzzleSummaryInfo
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SummaryInfoViewModel(
    private val initialState: SummaryState
) : BaseViewModel<SummaryState>(initialState) {

    /**
     * Retrofit service from the shared ElfinNetClient instance, created once per view model.
     */
    private var api: WordApi = ElfinNetClient.retrofit.create(WordApi::class.java)

    /**
     * Builds the three fixed levels in order, so indexes 0, 1 and 2 line up with level1, level2
     * and level3 of the summary; the last two values of each start at 0 until updateProgress is
     * applied.
     */
    private fun buildLevels(): ArrayList<LevelEntry> {
        val list = arrayListOf<LevelEntry>()
        list.add(
            LevelEntry(
                R.mipmap.puzzle_home_image_cat,
                R.mipmap.puzzle_home_image_level1,
                R.drawable.puzzle_level_one,
                R.string.WordGameDescLevel1,
                0,
                0
            )
        )
        list.add(
            LevelEntry(
                R.mipmap.puzzle_home_image_fox,
                R.mipmap.puzzle_home_image_level2,
                R.drawable.puzzle_level_two,
                R.string.WordGameDescLevel2,
                0,
                0
            )
        )
        list.add(
            LevelEntry(
                R.mipmap.puzzle_home_image_shark,
                R.mipmap.puzzle_home_image_level3,
                R.drawable.puzzle_level_three,
                R.string.WordGameDescLevel3,
                0,
                0
            )
        )
        return list
    }

    fun requestNet() {
        withState { state ->
        if (state.puzzleSummaryInfo is Loading)
            // Ignores a call while a fetch is already in flight, so repeated calls do not stack
            // requests.
            return@withState
        // Loading carries the previous summary value, or null if there is none yet, so old data
        // can stay visible while refreshing.
        setState { copy(puzzleSummaryInfo = Loading(puzzleSummaryInfo())) }
        GlobalScope.launch {
            // Built fresh on each request so progress from an earlier response is not carried
            // over.
            val levels = buildLevels()
            val resp = api.fetchSummary()
            when (resp) {
                is ApiSuccessResponse -> {
                    val result: PuzzleSummaryInfo = resp.body
                    // Each level gets its own count paired with the shared total from the same
                    // response.
                    levels[0].updateProgress(result.level1, result.total)
                    levels[1].updateProgress(result.level2, result.total)
                    levels[2].updateProgress(result.level3, result.total)
                    setState {
                        copy(
                            puzzleLevels = Success(levels),
                            puzzleSummaryInfo = Success(result)
                        )
                    }
                }
                is ApiEmptyResponse -> {
                    // isEmptyResponse picks which AppException code is reported, and resp.data is
                    // attached to the Fail.
                    setState {
                        copy(
                            puzzleLevels = Success(levels),
                            puzzleSummaryInfo = Fail(
                                AppException(
                                    if (resp.isEmptyResponse) AppException.EMPTY_RESPONSE_FROM_SERVER else AppException.EMPTY_DATA_FROM_SERVER
                                ), resp.data
                            )
                        )
                    }
                }
                is ApiErrorResponse -> {
                    setState {
                        copy(
                            puzzleLevels = Success(levels),
                            puzzleSummaryInfo = Fail(resp.throwable!!, resp.data)
                        )
                    }
                }
            }
        }
        }
    }

    companion object : MvRxViewModelFactory<SummaryInfoViewModel, SummaryState> {
        override fun create(viewModelContext: ViewModelContext, state: SummaryState): SummaryInfoViewModel {
            return SummaryInfoViewModel(state)
        }

        override fun initialState(viewModelContext: ViewModelContext): SummaryState {
            val args = GameHomePageFragmentArgs.fromBundle(viewModelContext.requireBundle())
            // A missing url or nickName becomes an empty string, so userInfo starts as Success
            // with both strings present.
            return SummaryState(
                userInfo = Success(Pair(args.url ?: "", args.nickName ?: ""))
            )
        }
    }
}
