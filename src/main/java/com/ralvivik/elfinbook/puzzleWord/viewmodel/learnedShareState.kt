/*
 * Holds the state for sharing learned progress: an async summary result plus a URL and nickname,
 * all defaulted so the state can start empty.
 */
package com.ralvivik.elfinbook.puzzleWord.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.puzzleWord.entity.PuzzleSummaryInfo

data class LearnedShareState(
    val puzzleSummaryInfo : Async<PuzzleSummaryInfo> = Uninitialized,
    val url:String = "",
    val nickName:String = ""
) : MvRxState
