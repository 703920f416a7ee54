package com.ralvivik.elfinbook.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.ralvivik.elfinbook.BaseApplication
import java.io.File
import java.io.FileNotFoundException

/**
 * Get the URI associated with a file in MediaStore.
 *
 * Queries the MediaStore content resolver for a matching file path. If found, constructs
 * a URI pointing to the media entry. If not found but file exists, attempts to insert
 * the file into MediaStore and returns its URI.
 *
 * @param context The context to access the content resolver
 * @return URI of the media entry, or null if file not found or cannot be added
 */
fun File.getMediaStoreUri(context: Context): Uri? {
    // Matches rows whose stored DATA path equals this file's absolute path; only the first row is
    // used.
    val cursor = context.contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID),
        MediaStore.Images.Media.DATA + "=? ", arrayOf(absolutePath), null)
    cursor?.use {
        return if (it.moveToFirst()) {
            val id = it.getInt(it.getColumnIndex(MediaStore.MediaColumns._ID))
            Uri.withAppendedPath(
                Uri.parse("content://media/external/images/media"), "$id"
            )
        } else if (exists()) {
            try {
                val insertedUri: String = MediaStore.Images.Media.insertImage(
                    context.contentResolver, absolutePath, path, null
                ) ?: return null
                val intent = Intent()
                intent.action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                val file = File(path)
                intent.data = Uri.fromFile(file)
                context.sendBroadcast(intent)
                Uri.parse(insertedUri)
            } catch (e: FileNotFoundException) {
                null
            }
        } else {
            null
        }
    }
    // Reached only when the query returns no cursor.
    return null
}

/**
 * Check whether the file's path can be opened as a content URI.
 *
 * @param context The context to access the content resolver
 * @return true if a descriptor could be opened for the path, false otherwise
 */
fun File.existsInMediaStore(context: Context): Boolean {
    if (path.isBlank()) return false
    return try {
        // path is parsed as a URI, so this only holds for URI strings; the descriptor is closed at
        // once.
        val uriString = path.replaceFirst(Regex("^content:/(?!/)"), "content://")
        context.contentResolver.openAssetFileDescriptor(Uri.parse(uriString), "r")?.use { true } ?: false
    } catch (e: FileNotFoundException) { false }
}

/**
 * 向后兼容的设备上文件存在性检查
 *
 * 对于 AndroidQ+ (`Build.VERSION_CODES.Q`)，文件路径不存在时会再尝试以 content URI 打开该路径，
 * 对于低版本则直接检查文件路径是否存在。
 *
 * @param context Context 用于访问 ContentResolver
 * @return true 文件存在；false 文件不存在或无法访问
 */
fun File.existsOnDeviceCompat(context: Context): Boolean {
    // From Q on, a path that is not a readable file may still open as a content URI.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        exists() || existsInMediaStore(context)
    } else {
        exists()
    }
}

fun File.existsWithAppContext(): Boolean {
    return existsOnDeviceCompat(BaseApplication.instance)
}

fun File.existsOnDevice(): Boolean {
    return existsOnDeviceCompat(BaseApplication.instance)
}
