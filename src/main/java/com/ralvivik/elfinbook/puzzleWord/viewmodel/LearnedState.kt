/*
 * Immutable MvRx state with today and total counts, a url, a nickname and an async category
 * result, all defaulting empty.
 */
package com.ralvivik.elfinbook.puzzleWord.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.puzzleWord.entity.Category

data class LearnedState(
    val today: Int = 0,
    val total: Int = 0,
    val url: String = "",
    val nickname: String = "",
    val categoryList: Async<Category> = Uninitialized
) : MvRxState
