/*
 * Document with its cache size and selection flag, unselected by default.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import com.ralvivik.elfinbook.data.Document

data class CacheInfo(
    val document: Document,
    val cacheSize: Long,
    val selected: Boolean = false,
)
