/*
 * Measures and clears the app's disposable storage: four share-export folders, Glide's disk cache,
 * the app cache directory and the original images of synced papers. Clearing and the folder-size
 * sum run on the IO dispatcher, while paper image sizing runs on Default. getUserImageCacheSize
 * feeds the papers found by fetchSyncSucceedAndHasOriginPicPaper into getPaperImageCacheSize, and
 * both keep only syncStatus 2.
 */
package com.ralvivik.elfinbook.tools

import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.extensions.deleteFile
import com.ralvivik.elfinbook.extensions.existsWithAppContext
import com.ralvivik.elfinbook.sqlite.DocumentStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CacheManager {
    /**
     * Runs on IO because Glide's clearDiskCache must not be called on the main thread; a null
     * cacheDir is skipped.
     */
    suspend fun clearNormalCache() = withContext(Dispatchers.IO) {
        AppConstants.SHARE_IMAGE_DIR.deleteFile()
        AppConstants.SHARE_PDF_DIR.deleteFile()
        AppConstants.SHARE_WORD_DIR.deleteFile()
        AppConstants.SHARE_EXCEL_DIR.deleteFile()
        Glide.get(Injector.provideAppContext()).clearDiskCache()
        Injector.provideAppContext().cacheDir?.deleteRecursively()
    }

    /**
     * A missing or null Glide or cache directory adds 0 instead of being measured.
     */
    suspend fun getUserNormalCacheSize() = withContext(Dispatchers.IO) {
        FileUtils.getLength(AppConstants.SHARE_IMAGE_DIR) +
            FileUtils.getLength(AppConstants.SHARE_PDF_DIR) +
            FileUtils.getLength(AppConstants.SHARE_WORD_DIR) +
            FileUtils.getLength(AppConstants.SHARE_EXCEL_DIR) +
            (Glide.getPhotoCacheDir(Injector.provideAppContext())
                ?.takeIf { it.existsWithAppContext() }
                ?.let { FileUtils.getLength(it) } ?: 0L) +
            (Injector.provideAppContext().cacheDir?.takeIf { it.existsWithAppContext() }
                ?.let { FileUtils.getLength(it) } ?: 0L)
    }

    suspend fun getUserImageCacheSize() =
        getPaperImageCacheSize(fetchSyncSucceedAndHasOriginPicPaper())

    suspend fun getPaperImageCacheSize(papers: List<Paper>?) = withContext(Dispatchers.Default) {
        // A null list yields 0, and papers without syncStatus 2 or with an empty image path add
        // nothing; e.g. two synced images of 300 and 200 bytes give 500.
        val originPicSize = papers?.filter { it.syncStatus == 2 }
            ?.sumOf { paper ->
                val path = PaperImageLocator.getOriginalImagePath(paper)
                if (path.isNullOrEmpty()) 0L else FileUtils.getFileLength(path)
            }
        // Clamps the sum so the reported size is never negative.
        return@withContext (originPicSize ?: 0L).coerceAtLeast(0L)
    }

    suspend fun fetchSyncSucceedAndHasOriginPicPaper() = withContext(Dispatchers.Default) {
        // syncStatus 2: the paper has been synced
        return@withContext DocumentStore.getInstance().paperMap?.values
            ?.toList()
            ?.filterNotNull()
            ?.filter { it.syncStatus == 2 && !PaperImageLocator.getOriginalImagePath(it).isNullOrEmpty() }
    }
}
