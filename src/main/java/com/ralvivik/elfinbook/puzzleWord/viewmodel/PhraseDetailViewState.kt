/*
 * Holds the MvRx screen state for a phrase detail view: two counters, a category id, a url, a nick
 * name and the loaded LevelList, which stays Uninitialized until a load sets it.
 */
package com.ralvivik.elfinbook.puzzleWord.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.puzzleWord.entity.LevelList

data class PhraseDetailViewState(
    val today: Int = 0,
    val total: Int = 0,
    val categoryId: Int = 0,
    val url: String = "",
    val nickName: String = "",
    val phraseDetailList: Async<LevelList> = Uninitialized
) : MvRxState {

    /**
     * Prints every property on one line, including the current Async state of the list.
     */
    override fun toString(): String =
        "shareFinishState(today=$today, total=$total, categoryId=$categoryId, url=$url, nickName=$nickName, phraseDetailList=$phraseDetailList)"
}
