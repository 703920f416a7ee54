/*
 * Keeps a fixed pool of five worker threads and a string-keyed LRU cache of bitmaps. The cache is
 * sized in bytes to one eighth of the runtime's maximum heap, and each bitmap is weighed by its
 * pixel memory.
 */
package com.ralvivik.elfinbook.elfinbookpaint

import android.graphics.Bitmap
import android.os.Handler
import android.util.LruCache
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BitmapLoader(
    private var handler: Handler?
) {
    private val executor: ExecutorService = Executors.newFixedThreadPool(5)
    private val bitmapCache: BitmapLruCache

    init {
        // maxMemory is in bytes. For example, a 256 MB heap gives a 32 MB cache budget.
        val maxMemory = Runtime.getRuntime().maxMemory()
        val cacheSize = (maxMemory / 8).toInt() // 限制缓存大小为 1/8 可用内存
        bitmapCache = BitmapLruCache(cacheSize)
    }

    class BitmapLruCache(cacheSize: Int) : LruCache<String, Bitmap>(cacheSize) {
        override fun sizeOf(key: String?, value: Bitmap): Int {
            // Measures each entry in bytes so that it matches the byte budget above. For example,
            // a 100-pixel-high bitmap with 400-byte rows counts as 40,000.
            return value.rowBytes * value.height
        }
    }

    companion object
}
