package com.ralvivik.elfinbook.sync.data

import androidx.annotation.Keep

import java.io.Serializable

/**
 * Sync 入参，参数由 [param] 传递
 * @property force Boolean 是否强制同步
 * @property param 请求参数
 */
@Keep
data class SyncRequest(
    val force: Boolean = false,
    var param: Any? = null
): Serializable
