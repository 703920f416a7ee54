/*
 * Decides whether locally stored paper images exceed the current user's free cloud space, and
 * picks which papers fit inside it. freeSpaceSize is loaded once by isOverCloudSpace and shared
 * with selectPapersToFree. Called without that load, selectPapersToFree sees 0 and returns an
 * empty set. Both functions ignore missing files and files of 100 bytes or less.
 */
package com.ralvivik.elfinbook.ui.user.Presenter

import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.tools.FileSizeCalculator
import com.ralvivik.elfinbook.tools.LogUtils
import com.ralvivik.elfinbook.tools.PaperImageLocator
import java.io.File

// 云空间检测
object CloudSpaceFilter {
    /**
     * 0 means not loaded; once set it is not refreshed here, and a real zero is re-read on each
     * check.
     */
    var freeSpaceSize: Long = 0L

    // 通过足迹文件大小来判断,足迹大于云空间，返回true
    fun isOverCloudSpace(papers: List<Paper>): Boolean {
        // The empty, anonymous and no-space-info cases all report "not over".
        if (papers.isEmpty()) {
            return false
        }
        val userManager = SimpleUserManager.getOrCreate(appContext)
        if (userManager.isAnonymous()) {
            return false
        }
        val user = userManager.getCurrentUser()
        if (!user.hasSpaceInfo()) {
            return false
        }
        if (freeSpaceSize == 0L) {
            freeSpaceSize = user.getFreeSpaceSize()
        }
        var totalSize = 0L
        papers.asSequence()
            .mapNotNull { PaperImageLocator.getImagePath(it) }
            .map { File(it) }
            .filter { it.exists() && FileSizeCalculator.getFileSize(it) > 100 }
            .forEach { totalSize += FileSizeCalculator.getFileSize(it) }

        // The log shows the user's live free size, which may differ from the cached freeSpaceSize.
        LogUtils.debug("[CloudSpace]", "curSize:${user.getFreeSpaceSize()},totalSize:$totalSize")

        // For example, free 500 with files of 300 and 250 gives a total of 550, so the result is
        // true.
        return freeSpaceSize < totalSize
    }

    /**
     * Keeps papers in list order while their running image total still fits. For example, free 500
     * with files of 300, 250 and 100 keeps only the first.
     */
    fun selectPapersToFree(papers: List<Paper>): Set<Paper> {
        val result = mutableSetOf<Paper>()
        var totalSize = 0L
        for (p in papers) {
            val imagePath = PaperImageLocator.getImagePath(p) ?: continue
            val localFile = File(imagePath)
            val fileSize = FileSizeCalculator.getFileSize(localFile)
            if (!localFile.exists() || fileSize <= 100) {
                continue
            }
            totalSize += fileSize
            // break, not continue: a later, smaller file is never tried once one overflows.
            if (freeSpaceSize < totalSize) {
                break
            }
            result.add(p)
        }
        return result
    }
}
