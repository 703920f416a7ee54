/*
 * Keeps detached HandWritingCoreView instances in a map keyed by their paper config's paperId so
 * they can be fetched again with getView. cacheView removes a view from its parent before storing
 * it. clearExcept detaches and recycles the canvas of each stored view not in the exclude set,
 * then empties the whole map, so excluded views leave the cache without being recycled.
 */
package com.ralvivik.elfinbook.newpaint.core.utils

import android.view.ViewGroup
import com.ralvivik.elfinbook.newpaint.core.HandWritingCoreView
import com.ralvivik.elfinbook.tools.Logger

object HandWritingViewCache {
    // 基础存储：paperId → Core实例
    private val views = mutableMapOf<String, HandWritingCoreView>()

    // 将View从父容器移除
    private fun removeFromParent(view: HandWritingCoreView) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    fun cacheView(view: HandWritingCoreView) {
        removeFromParent(view)
        Logger.debug("[HandWritingCoreViewCacheUtils]", "缓存View: $view")
        // A second view with the same paperId replaces the first in the map, and the replaced view
        // is not recycled here.
        views[view.mData.mPaperConfig.paperId] = view
    }

    fun clearExcept(exclude: Set<HandWritingCoreView> = emptySet()) {
        views.values.forEach { view ->
            if (!exclude.contains(view)) {
                Logger.debug("[HandWritingCoreViewCacheUtils]", "清除全部Core缓存 $view")
                removeFromParent(view)
                view.recycleCanvas()
            }
        }
        views.clear()
    }

    // 获取缓存的View
    fun getView(paperId: String): HandWritingCoreView? {
        Logger.debug("[HandWritingCoreViewCacheUtils]", "获取缓存View ${views[paperId]}")
        return views[paperId]
    }
}
