/*
 * Wraps VideoCacheManager.getCache as a no-argument function that returns the video cache proxy
 * server.
 */
package com.ralvivik.elfinbook.puzzleWord

import com.danikula.videocache.HttpProxyCacheServer
import com.ralvivik.elfinbook.puzzleWord.entity.VideoCacheManager

internal object CacheProxyInitializer : () -> HttpProxyCacheServer {
    override fun invoke(): HttpProxyCacheServer = VideoCacheManager.getCache()
}
