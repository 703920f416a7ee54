/*
 * Holds the immutable screen state for scanning a phrase: the phrase text, user profile fields,
 * display flags and two asynchronous results.
 */
package com.ralvivik.elfinbook.puzzleWord.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

/**
 * Every field has a default, so the state can be built with no arguments; isCorrect and
 * reportResult stay Uninitialized until a request updates them.
 */
data class PhraseScanState(
    val mode: Int = 0,
    val last: Int = 0,
    val phrase: String = "",
    val phraseName: String = "",
    val story: String = "",
    val url: String = "",
    val isFinish: Boolean = false,
    val categoryId: Int = 0,
    val index: Int = 0,
    val headUrl: String = "",
    val nickName: String = "",
    val isFirst: Boolean = true,
    val test:String = "",
    val isCorrect : Async<Int> = Uninitialized,
    val reportResult : Async<Any> = Uninitialized,
    val showTipBtn:Boolean = false,
    val showAlwaysError:Boolean = false,
    val isReview:Boolean = false,
    val phonetic:String="",
    val ttsUrl:String=""
) : MvRxState
