/*
 * Immutable MvRx state of plain strings, none asynchronous.
 */
package com.ralvivik.elfinbook.puzzleWord.viewmodel

import com.airbnb.mvrx.MvRxState

/**
 * All fields default to empty strings.
 */
data class PhraseReviewState(
    val phrase:String = "",
    val phraseName:String = "",
    val phonetic:String = "",
    val imageUrl:String = "",
    val story:String = "",
    val ttsUrl:String = ""
):MvRxState
