package com.ralvivik.elfinbook.ui.user.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.ui.user.repository.MessageInfo

/**
 * 消息中心状态
 *
 * @property messageAsync 消息列表
 * @property listStatus 列表加载状态
 * @property showOpenNotifyNotice 是否显示【开启通知提示】弹框
 */
data class MessageCenterState(
    val messageAsync: Async<out List<MessageInfo>> = Uninitialized,
    val listStatus: LoadState? = null,
    val showOpenNotifyNotice: Boolean = false
) : MvRxState
