package com.ralvivik.elfinbook.tools

import androidx.lifecycle.LiveData
import com.ralvivik.elfinbook.data.Document

/**
 * Cache sizes and cleaning for the settings screens: the app's normal cache (share folders, Glide)
 * and the kept original pictures of synced pages. Each clean fires the matching event once.
 */
interface CacheRepository {
    val papersCacheCleared: LiveData<Unit>
    val normalCacheCleared: LiveData<Unit>
    val docsCacheCleared: LiveData<Unit>

    suspend fun cleanNormalCache()

    suspend fun cleanDocsPicCache(docs: List<Document>)

    suspend fun getNormalCacheSize(): Long

    suspend fun listHasCacheDocs(): List<Document>

    suspend fun getDocumentCacheSize(document: Document): Long

    suspend fun getAllCacheSize(): Long
}
