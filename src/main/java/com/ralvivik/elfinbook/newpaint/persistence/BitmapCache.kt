/*
 * Keeps a key-to-bitmap map whose key set lives in a plain set while bitmap memory sits in an LRU
 * cache bounded by bytes. A lookup that misses the cache decodes the file named after the key
 * inside imageDir and puts the result back into the cache. Size and key membership come only from
 * ids, so a key stays present after its bitmap is evicted or dropped by evictKeys.
 */
package com.ralvivik.elfinbook.newpaint.persistence

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import java.io.File

/**
 * 以ID为键的Bitmap集合，内存中用LruCache缓存，未命中时从本地目录加载
 */
class BitmapCache<T>(private val imageDir: String) : MutableMap<T, Bitmap> {
    private val ids: MutableSet<T> = HashSet()
    /**
     * The limit is a quarter of the maximum heap, in bytes because sizeOf returns byteCount; a 256
     * MB heap gives a 64 MB cache.
     */
    private val cache : LruCache<T, Bitmap> = BitmapLruCache((Runtime.getRuntime().maxMemory() / 4).toInt())

    private class BitmapLruCache<K>
    internal constructor(maxSize: Int) : LruCache<K, Bitmap>(maxSize) {
        override fun sizeOf(key: K, value: Bitmap): Int {
            return value.byteCount
        }
    }

    /**
     * Empties the cache for every known key but leaves ids intact, so later gets reload those
     * bitmaps from disk.
     */
    private fun evictKeys() {
        for (key: T in ids) {
            cache.remove(key)
        }
    }

    override val keys: MutableSet<T>
        get() {
            return ids
        }
    override val size: Int
        get() {
            return ids.size
        }

    override fun clear() {
        for (key in ids) {
            cache.remove(key)
        }
        ids.clear()
    }

    override fun remove(key: T): Bitmap? {
        ids.remove(key)
        return cache.remove(key)
    }

    override fun putAll(from: Map<out T, Bitmap>) {
        for ((key, value) in from) {
            put(key, value)
        }
    }

    override fun put(key: T, value: Bitmap): Bitmap? {
        // The key is recorded before caching, and no file is written here, so after eviction get
        // finds the bitmap only if a file named after the key already exists in imageDir.
        ids.add(key)
        if (value != null) {
            cache.put(key, value)
        }
        return null

    }
    override fun isEmpty(): Boolean {
        return ids.isEmpty()
    }

    override fun containsKey(key: T): Boolean {
        return ids.contains(key)
    }

    override fun containsValue(value: Bitmap): Boolean {
        return containsBitmap(value)
    }


    /**
     * On a cache hit the bitmap comes straight back; otherwise the file is decoded, and a failed
     * decode returns null without caching. After an OutOfMemoryError the method clears the cache,
     * requests a GC and retries once; a second error propagates.
     */
    override fun get(key: T): Bitmap? {
        val res: Bitmap? = cache.get(key)
        if (res != null) {
            return res
        }
        // The path uses the key's string form, so imageDir "/a/bitmap" and key "x1" give
        // "/a/bitmap/x1".
        val filePath: String = imageDir + File.separator + key
        return try {
            val b: Bitmap? = BitmapFactory.decodeFile(filePath)
            b
        } catch (e : OutOfMemoryError) {
            // 直接回收缓存
            e.printStackTrace()
            evictKeys()
            Runtime.getRuntime().gc()
            BitmapFactory.decodeFile(filePath)
        }?.also { cache.put(key, it) }
    }
    override val entries: MutableSet<MutableMap.MutableEntry<T, Bitmap>>
        get() = mutableSetOf()
    override val values: MutableCollection<Bitmap>
        get() = mutableListOf()

    fun containsBitmap(bitmap: Bitmap?): Boolean {
        return false
    }
}
