package com.ralvivik.elfinbook.puzzleWord.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.puzzleWord.confetti.ConfettiDrawable
import com.ralvivik.elfinbook.puzzleWord.entity.LevelCategories
import com.ralvivik.elfinbook.puzzleWord.entity.LevelList
import com.ralvivik.elfinbook.puzzleWord.entity.PuzzleSummaryInfo

//关卡完成界面状态
data class LevelFinishState(
    val mode:Int=0,
    val drawableInfo:Async<ConfettiDrawable> = Uninitialized,
    val categoryId:Int = 0,
    val index:Int=0,
    //头像url
    val url:String = "",
    //昵称
    val nickName:String="",
    //各种统计数据
    val puzzleSummaryInfo: Async<PuzzleSummaryInfo> = Uninitialized,
    //列表
    val phraseDetailList: Async<LevelList> = Uninitialized,
    //类别列表
    val categoryList:Async<LevelCategories> = Uninitialized
) : MvRxState
