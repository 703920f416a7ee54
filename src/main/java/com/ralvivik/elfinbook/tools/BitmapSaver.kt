package com.ralvivik.elfinbook.tools

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

/**
 * Writes bitmaps as JPEG files, and copies image files into the device gallery (Pictures).
 */
object BitmapSaver {

    interface ResultCallback {
        fun onFinish()

        fun onError()
    }

    /** JPEG at quality 100; false when the file cannot be written. */
    @JvmStatic
    fun saveJpeg(bitmap: Bitmap, path: String): Boolean {
        return try {
            File(path).parentFile?.mkdirs()
            FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } catch (e: Exception) {
            false
        }
    }

    /** Like [saveJpeg], logging a failure. */
    @JvmStatic
    fun saveJpegWithLog(bitmap: Bitmap, path: String): Boolean {
        val ok = saveJpeg(bitmap, path)
        if (!ok) {
            Logger.error("[BitmapSaver]", "save jpeg failed: $path")
        }
        return ok
    }

    /**
     * Inserts each image file into MediaStore (Pictures/Elfinbook) on a background thread, then
     * calls [callback]: onFinish when all were saved, onError at the first failure.
     */
    @JvmStatic
    fun saveAllToGallery(paths: List<String>, context: Context, callback: ResultCallback) {
        val appContext = context.applicationContext
        Thread {
            try {
                for (path in paths) {
                    val bitmap = BitmapFactory.decodeFile(path) ?: throw IllegalStateException("Can not decode $path")
                    val values = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, File(path).nameWithoutExtension + ".jpg")
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Elfinbook")
                    }
                    val uri = appContext.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        ?: throw IllegalStateException("Can not create a gallery entry for $path")
                    appContext.contentResolver.openOutputStream(uri)?.use {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    } ?: throw IllegalStateException("Can not write $uri")
                    bitmap.recycle()
                }
                callback.onFinish()
            } catch (e: Exception) {
                Logger.error("[BitmapSaver]", "save to gallery failed.", e)
                callback.onError()
            }
        }.start()
    }
}
