package com.ralvivik.elfinbook.ui.filemanage

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.MvRxState

/**
 * @Description   MVRX 临时数据管理类
 */
data class BatchOcrState(
    val isLoading: Boolean = true,
    val completeList: Async<List<CompletePaper>> = Uninitialized
) : MvRxState
