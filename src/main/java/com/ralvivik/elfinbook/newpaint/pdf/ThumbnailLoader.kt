package com.ralvivik.elfinbook.newpaint.pdf

import android.app.Activity
import android.graphics.Bitmap
import android.util.LruCache
import android.widget.ImageView
import com.ralvivik.elfinbook.pdfium.PdfiumSDK
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Renders PDF pages into image views off the main thread, keeping the results in a memory cache
 * keyed by the caller's document key and the page index. Pages wider than [MAX_WIDTH] pixels are
 * rendered at that width.
 */
class ThumbnailLoader private constructor() {

    /** Rendered pages by "key_index", sized to a quarter of the memory the app may use. */
    class PageCache : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 4 / 1024).toInt()) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024

        fun clear() = evictAll()
    }

    @get:JvmName("cache0") val cache = PageCache()

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun getCache(): PageCache = cache

    /**
     * Shows page [index] of [sdk] in [imageView]: at once when cached, else after rendering. The
     * view is tagged with the page so a recycled view does not get a late result.
     */
    fun loadPage(activity: Activity, imageView: ImageView, sdk: PdfiumSDK, key: String, index: Int, width: Int, height: Int) {
        val cacheKey = "${key}_$index"
        imageView.tag = cacheKey
        cache.get(cacheKey)?.let {
            imageView.setImageBitmap(it)
            return
        }
        imageView.setImageBitmap(null)
        executor.execute {
            val ratio = if (width > MAX_WIDTH) MAX_WIDTH.toFloat() / width else 1f
            val w = (width * ratio).toInt().coerceAtLeast(1)
            val h = (height * ratio).toInt().coerceAtLeast(1)
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(-0x1)
            synchronized(sdk) {
                sdk.loadPage(index)
                sdk.renderPage(bitmap, index, 0, 0, w, h, true)
            }
            cache.put(cacheKey, bitmap)
            activity.runOnUiThread {
                if (imageView.tag == cacheKey) imageView.setImageBitmap(bitmap)
            }
        }
    }

    /** Closes [sdk] on the render thread, after the pages already queued for it are drawn. */
    fun close(sdk: PdfiumSDK) = executor.execute { sdk.close() }

    companion object {
        private const val MAX_WIDTH = 1080
        @get:JvmName("inst0") private val instance: ThumbnailLoader by lazy { ThumbnailLoader() }

        @JvmStatic
        fun getInstance(): ThumbnailLoader = instance
    }
}
