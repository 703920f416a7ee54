/*
 * Gives screens a cache repository that reports the size of the normal cache, of each document's
 * paper images and of all images, and deletes those caches. A document's images are deleted by
 * looking up its papers in the shared DocumentStore and removing each paper's original image file
 * on the IO dispatcher. After files are deleted, the paper and document events are both posted, so
 * a screen listing papers and one listing documents can each reload.
 */
package com.ralvivik.elfinbook.tools

import androidx.lifecycle.LiveData
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.extensions.deleteFile
import com.ralvivik.elfinbook.sqlite.DocumentStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each clean operation ends by posting single-shot events (the cleans run on background
 * dispatchers; the observers get them on the main thread), so observers get one refresh signal per
 * clean.
 */
internal class CacheUseCaseImpl : CacheRepository {

    private val _papersCacheCleared = SingleLiveEvent<Unit>()
    override val papersCacheCleared: LiveData<Unit>
        get() = _papersCacheCleared

    private val _normalCacheCleared = SingleLiveEvent<Unit>()
    override val normalCacheCleared: LiveData<Unit>
        get() = _normalCacheCleared

    private val _docsCacheCleared = SingleLiveEvent<Unit>()
    override val docsCacheCleared: LiveData<Unit>
        get() = _docsCacheCleared

    override suspend fun cleanNormalCache() {
        CacheManager.clearNormalCache()
        _normalCacheCleared.postValue(Unit)
    }

    override suspend fun cleanDocsPicCache(docs: List<Document>) {
        docs.forEach {
            cleanDocPicCacheInternal(it.docId ?: "")
        }
        // Each non-empty paper list was already signalled inside the loop, so these posts repeat
        // the signal; with LiveData.postValue, posts made before the main thread runs deliver only
        // the latest value.
        _docsCacheCleared.postValue(Unit)
        _papersCacheCleared.postValue(Unit)
    }

    override suspend fun getNormalCacheSize(): Long {
        return CacheManager.getUserNormalCacheSize()
    }

    /**
     * Papers without a parent are dropped and the rest are grouped by parent id, so each document
     * appears once. For example, papers A and B in d1, C in d2 and D with no parent give d1 and
     * d2. Ids missing from the store are then dropped.
     */
    override suspend fun listHasCacheDocs(): List<Document> {
        return CacheManager.fetchSyncSucceedAndHasOriginPicPaper()
            ?.filter { paper -> paper.parentDocId != null }
            ?.groupBy { paper -> paper.parentDocId }?.let {
                it.map { entry ->
                    DocumentStore.getInstance().documentMap?.get(entry.key)
                }
            }?.filterNotNull() ?: emptyList()
    }

    override suspend fun getDocumentCacheSize(document: Document): Long {
        return CacheManager.getPaperImageCacheSize(document.subPapers)
    }

    override suspend fun getAllCacheSize(): Long {
        return CacheManager.getUserImageCacheSize()
    }

    suspend fun cleanPapersPicCache(papers: List<Paper>) {
        withContext(Dispatchers.IO) {
            // An empty list returns before any event is posted, so observers get no refresh for
            // it.
            if (papers.isEmpty()) return@withContext
            // Papers whose original image path cannot be resolved are skipped, not treated as
            // errors.
            val files = papers.mapNotNull {
                PaperImageLocator.getOriginalImagePath(it)
            }
            files.forEach { it.deleteFile() }
            _papersCacheCleared.postValue(Unit)
            _docsCacheCleared.postValue(Unit)
        }
    }

    private suspend fun cleanDocPicCacheInternal(docId: String) {
        withContext(Dispatchers.Default) {
            // A missing map or unknown id ends the clean without deleting files or posting events.
            val papers = DocumentStore.getInstance().documentMap?.get(docId)?.subPapers ?: return@withContext
            cleanPapersPicCache(papers)
        }
    }
}
