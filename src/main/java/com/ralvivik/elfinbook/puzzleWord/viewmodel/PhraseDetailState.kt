/*
 * Immutable MvRx state pairing an async LevelList with progress, mode and finish flags, replaced
 * via copy on change.
 */
package com.ralvivik.elfinbook.puzzleWord.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.puzzleWord.entity.LevelList

/**
 * Defaults: progress 1 of progressMax 7, next -1, isNewLevel true.
 */
data class PhraseDetailState (
    val phraseDetailList: Async<LevelList> = Uninitialized,
    val progressMax:Int = 7,
    val progress:Int = 1,
    val index:Int=0,
    val mode:Int = 0,//模式
    val isFinish:Boolean = false,//是否完成，
    val next:Int = -1,
    val categoryId:Int = 0,
    //头像url
    val url:String = "",
    //昵称
    val nickName:String="",
    val isNewLevel:Boolean = true,
    val classify:String = "",
    val isReview:Boolean = false
): MvRxState
