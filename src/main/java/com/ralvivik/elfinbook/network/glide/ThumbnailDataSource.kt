/*
 * Gives AbsThumbnailDataSource local storage and network access for thumbnails. It looks up local
 * originals, downloads thumbnail bytes through ThumbnailApi, and writes bitmaps or downloaded
 * bodies into the ElfinbookPic directory. Both writers first write a "<name>.temp" file and then
 * rename it to the final name, so the final name appears only after the write is done. Disk work
 * runs on Dispatchers.IO, and both storage directories are created at construction if they are
 * missing.
 */
package com.ralvivik.elfinbook.network.glide

import android.content.Context
import android.graphics.Bitmap
import com.ralvivik.AppConstants
import com.ralvivik.EApp
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.PaperImageLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import java.io.File

class ThumbnailDataSource(
    private val appContext: Context
) : AbsThumbnailDataSource() {

    /**
     * Created on first use, so building this object does not touch the Retrofit client.
     */
    private val mApi by lazy {
        ElfinNetClient.retrofit.create(ThumbnailApi::class.java)
    }
    private val thumbnailDir: File = File(
        AppConstants.getInternalFilePath(
            EApp.getInstance(),
            "ElfinbookPic"
        )
    ).apply { if (exists().not()) mkdirs() }
    private val cacheDir = File(
        PaperImageLocator.getStoragePath()
    ).apply { if (exists().not()) mkdirs() }

    /**
     * The page's own image where the app keeps it (ElfinbookPic), else its downloaded original in
     * the paper image storage.
     */
    override suspend fun findLocalFile(fileName: String): String? {
        return PaperImageLocator.findImagePath(fileName)
    }


    override suspend fun fetchBody(imagePath: String): ResponseBody {
        return when {
            // Anonymous users get AppException with USER_NOT_LOGIN, and no request is sent for
            // them.
            SimpleUserManager.getOrCreate(appContext).isAnonymous() -> throw AppException(AppException.USER_NOT_LOGIN, "User not login.")
            else -> mApi.thumbnail(imagePath)
        }
    }

    override suspend fun saveBitmap(bitmap: Bitmap, fileName: String): String {
        return withContext(Dispatchers.IO) {
            val targetFile = File(thumbnailDir, fileName)
            val tmpFile = File(thumbnailDir, "$fileName.temp")
            // The thumbnail goes to the temp path and is then renamed onto the target. The Boolean
            // that renameTo returns is ignored, so the existence check below decides whether the
            // save succeeded.
            ImageUtils.saveThumbnail(
                appContext,
                bitmap,
                tmpFile.absolutePath
            )
                .renameTo(targetFile)

            if (targetFile.exists().not()) {
                throw IllegalStateException("Generate thumbnail failed.")
            }

            targetFile.absolutePath
        }
    }

    /**
     * Only the ElfinbookPic directory is checked: a hit returns the absolute path, a miss returns
     * null.
     */
    override suspend fun findCachedThumbnail(fileName: String): String? {
        val outFile = File(thumbnailDir, fileName)
        return when {
            outFile.exists() -> outFile.absolutePath
            else -> null
        }
    }

    override suspend fun saveResponseBody(
        body: ResponseBody,
        fileName: String
    ): String {
        return withContext(Dispatchers.IO) {
            // getFile removes any leftover target and temp file before the download is written.
            val targetFile = File(thumbnailDir, fileName).getFile()
            val tmpFile = File(thumbnailDir, "$fileName.temp").getFile()
            try {
                val stream = body.byteStream()
                tmpFile.outputStream().use { stream.copyTo(it) }

                // The target is cleared again just before the finished temp file is renamed onto
                // it.
                targetFile.deleteRecursively()
                tmpFile.renameTo(targetFile)

                return@withContext targetFile.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
                tmpFile.deleteRecursively()
                targetFile.deleteRecursively()
                throw e
            }
        }
    }

    // Deletes any existing file at this path before it gets rewritten.
    private fun File.getFile(): File {
        return this.apply {
            if (exists()) {
                delete()
            }
        }
    }
}
