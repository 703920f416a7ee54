/*
 * Two maps keyed by server id hold the last saved copy of each collection and sticker. Both are
 * concurrent, so saves from different threads may overlap.
 */
package com.ralvivik.elfinbook.tools

import com.ralvivik.elfinbook.ui.jsbridge.DescribeListData
import com.ralvivik.elfinbook.ui.jsbridge.SubStickerData
import java.util.concurrent.ConcurrentHashMap

/** Process-wide cache of the sticker collections and stickers fetched from the server. */
object StickerCache {
    private val collections = ConcurrentHashMap<Int, DescribeListData>()
    private val stickers = ConcurrentHashMap<Int, SubStickerData>()

    fun saveStickersAndSub(list: List<DescribeListData>) {
        // A later save with the same id replaces the earlier entry.
        list.forEach { collections[it.stickerCollectionId] = it }
    }

    fun saveStickers(list: List<SubStickerData>) {
        list.forEach { stickers[it.stickerId] = it }
    }
}
