/*
 * Hands out one PaperActionChain per paper id, creating it on the first request and keeping it
 * until clearAll empties the map.
 */
package com.ralvivik.elfinbook.newpaint.core.utils

object PaperStateCache {

    private val stateMap = mutableMapOf<String, PaperActionChain>()

    fun getState(paperId: String): PaperActionChain {
        return stateMap[paperId] ?: PaperActionChain().also { stateMap[paperId] = it }
    }

    fun clearAll() = stateMap.clear()
}
