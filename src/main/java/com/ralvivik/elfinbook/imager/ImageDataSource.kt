/*
 * Lists JPEG and PNG images from the external MediaStore table, newest first. loadImages creates a
 * CursorLoader on the main thread. loadImagesFromLoader starts it and suspends until the first
 * cursor arrives, then hands that cursor to a lazy job on a Default-dispatcher scope, where
 * buildImageList turns the rows into Image objects.
 */
package com.ralvivik.elfinbook.imager

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.ralvivik.elfinbook.extensions.existsWithAppContext
import com.ralvivik.elfinbook.imager.entity.Image
import java.io.File
import java.util.LinkedList
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class ImageDataSource : ImageRepository.ImageLoader {

    companion object {
        /**
         * The query and buildImageList use these entries by index (0 path, 1 name, 2 date added, 3
         * MIME type), so reordering them breaks both.
         */
        private val PROJECTION = arrayOf(
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE, MediaStore.Images.Media._ID,
        )

        private fun isValidImage(checkFile: Boolean, path: String): Boolean {
            return !TextUtils.isEmpty(path) && (if (checkFile) File(path).existsWithAppContext() else true)
        }
    }

    private fun buildImageList(data: Cursor?): List<Image?> {
        // A non-null but empty cursor is closed here, because the use block below is skipped.
        if (data == null || data.count == 0) return emptyList<Image?>().also { data?.close() }

        // From Android R on, paths are not checked on disk, so listed files may be missing.
        val checkFileExists = Build.VERSION.SDK_INT < Build.VERSION_CODES.R
        val imageList: MutableList<Image?> = LinkedList()

        // use closes the cursor even if a column lookup throws; column indices are fetched once,
        // after a first row is confirmed.
        data.use { cursor ->
            if (cursor.moveToNext()) {
                val columnPath = cursor.getColumnIndexOrThrow(PROJECTION[0])
                val columnName = cursor.getColumnIndexOrThrow(PROJECTION[1])
                val columnDate = cursor.getColumnIndexOrThrow(PROJECTION[2])

                do {
                    val path = cursor.getString(columnPath)
                    val name = cursor.getString(columnName)
                    val dateTime = cursor.getLong(columnDate)

                    // Rows with an empty name or path are skipped rather than stored as null.
                    if (!TextUtils.isEmpty(name) && isValidImage(checkFileExists, path)) {
                        val image = Image(name, path, dateTime)
                        imageList.add(image)
                    }
                } while (cursor.moveToNext())
            }
        }

        return imageList
    }


    private suspend fun loadImagesFromLoader(loader: CursorLoader, scopeIO: CoroutineScope): List<Image?> {
        val deferred = suspendCancellableCoroutine<Deferred<List<Image?>>> { cont ->
            val listener = object : Loader.OnLoadCompleteListener<Cursor?> {
                @Suppress("Unused")
                override fun onLoadComplete(l: Loader<Cursor?>, imgList: Cursor?) {
                    // Only the first result is used, so the listener is removed and loading stops.
                    l.unregisterListener(this)
                    l.stopLoading()
                    // Lazy start defers the scan until await, so it runs on the Default scope
                    // instead of inside this main-thread callback.
                    val deferredList = scopeIO.async(start = CoroutineStart.LAZY) {
                        buildImageList(imgList)
                    }
                    cont.resume(deferredList)
                }
            }
            // Cancelling the caller before delivery detaches the listener and cancels the loader's
            // background query.
            cont.invokeOnCancellation {
                runCatching { loader.unregisterListener(listener) }
                // 如果需要，通知子线程停止工作
                loader.cancelLoad()
            }
            // The listener is registered before startLoading so the first delivered cursor cannot
            // be missed.
            loader.registerListener(0, listener)
            loader.startLoading()
        }
        return deferred.await()
    }

    override suspend fun loadImages(context: Context): List<Image> {
        val loader = withContext(Dispatchers.Main) {

            CursorLoader(
                context,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                PROJECTION[3] + "=? OR " + PROJECTION[3] + "=? ",
                arrayOf("image/jpeg", "image/png"),
                PROJECTION[2] + " DESC" // 默认以时间倒序排列
            )
        }
        val scopeIO = CoroutineScope(Dispatchers.Default)
        // filterNotNull only narrows the type, since buildImageList adds no nulls.
        return loadImagesFromLoader(loader, scopeIO).filterNotNull()
    }

}
