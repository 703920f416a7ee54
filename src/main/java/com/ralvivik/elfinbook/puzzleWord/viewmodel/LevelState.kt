/*
 * Immutable MvRx state; changes are made by copying it with new field values.
 */
package com.ralvivik.elfinbook.puzzleWord.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.puzzleWord.entity.LevelCategories

/**
 * Every field defaults, so construction needs no arguments.
 */
data class LevelState(
    val mode:Int=0,
    val url:String = "",
    //昵称
    val nickName:String="",
    //类别列表
    val categoryList: Async<LevelCategories> = Uninitialized
) : MvRxState
