/*
 * Holds the summary screen state: the level list, user info and summary info, each as an MvRx
 * Async result.
 */
package com.ralvivik.elfinbook.puzzleWord.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.puzzleWord.entity.LevelEntry
import com.ralvivik.elfinbook.puzzleWord.entity.PuzzleSummaryInfo

/**
 * userInfo has no default, so whatever builds this state must supply it, even if only as
 * Uninitialized.
 */
data class SummaryState(
    val puzzleLevels: Async<ArrayList<LevelEntry>> = Uninitialized,
    val userInfo: Async<Pair<String, String>>,
    val puzzleSummaryInfo: Async<PuzzleSummaryInfo> = Uninitialized
) : MvRxState
