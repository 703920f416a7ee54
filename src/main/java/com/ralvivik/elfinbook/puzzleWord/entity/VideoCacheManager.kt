/*
 * Lazily builds one shared HttpProxyCacheServer on the first getCache call and returns the same
 * instance afterwards. It uses the application instance, FileStore directory 5 and
 * PhraseAudioNamer for file names.
 */
package com.ralvivik.elfinbook.puzzleWord.entity

import com.danikula.videocache.HttpProxyCacheServer
import com.ralvivik.EApp
import com.ralvivik.elfinbook.scanner.media.FileStore

object VideoCacheManager {
    private var cache: HttpProxyCacheServer? = null

    fun getCache(): HttpProxyCacheServer {
        if (cache == null) {
            cache = HttpProxyCacheServer.Builder(EApp.getInstance())
                .cacheDirectory(FileStore.getDirectory(5))
                .maxCacheSize(1024L * 1024 * 1024)
                .fileNameGenerator(PhraseAudioNamer())
                .build()
        }
        return cache!!
    }
}
