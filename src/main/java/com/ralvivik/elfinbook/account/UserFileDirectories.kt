/*
 * Builds, and creates on demand, the directories of one user, keyed by uid. Root types map to
 * subfolders of <filesDir>/ElfinBookFiles/<uid>, except the cache root. That root is
 * ElfinBookCache/<uid>, under the external cache dir when storage is mounted and under the
 * internal cache dir otherwise. Type directories are subfolders of the cache root, and the
 * database file is <uid>.db in a databases folder under the files path.
 */
package com.ralvivik.elfinbook.account

import android.content.Context
import android.os.Environment
import java.io.File

class UserFileDirectories(private val uid: String, private val appContext: Context) : UserFileProvider {
    /**
     * Returns the file whether or not mkdirs succeeded, so callers get the path even if creation
     * failed.
     */
    private fun ensureExists(target: File): File {
        if (!target.exists()) {
            target.mkdirs()
        }
        return target
    }

    /**
     * databaseFile passes the absolute files path as category, so the directory becomes that path
     * followed by databases.
     */
    private fun ensureDirectory(root: String, category: String, subDir: String): File {
        return ensureExists(File(File.separator + category + File.separator + subDir))
    }

    /**
     * For example ROOT_IMAGES gives <filesDir>/ElfinBookFiles/<uid>/images; any other number
     * throws IllegalArgumentException.
     */
    fun getRootDirectory(rootType: Int): File {
        val base: File
        when (rootType) {
            UserFileProvider.ROOT_IMAGES -> base = File(buildFilesPath(), UserFileProvider.DIR_IMAGES)
            UserFileProvider.ROOT_WRITING_PADS -> base = File(buildFilesPath(), UserFileProvider.DIR_WRITING)
            UserFileProvider.ROOT_CACHE -> base = File(resolveCachePath())
            UserFileProvider.ROOT_SETTING -> base = File(buildFilesPath(), UserFileProvider.DIR_SETTINGS)
            UserFileProvider.ROOT_OTHER -> base = File(buildFilesPath(), UserFileProvider.DIR_TEMP)
            UserFileProvider.ROOT_LOG -> base = File(buildFilesPath(), UserFileProvider.DIR_LOGS)
            else -> throw IllegalArgumentException("Can not resolve this type:$rootType.")
        }
        return ensureExists(base)
    }

    override fun getTypeDirectory(fileType: Int): File {
        // The cache root is resolved and created again on each call, so a change in external
        // storage state moves later type directories.
        val cacheRoot = getRootDirectory(UserFileProvider.ROOT_CACHE)
        val subDir: String
        when (fileType) {
            UserFileProvider.TYPE_IMAGE -> subDir = UserFileProvider.DIR_IMAGES
            UserFileProvider.TYPE_WORD -> subDir = UserFileProvider.DIR_WORD
            UserFileProvider.TYPE_THUMBNAILS -> subDir = UserFileProvider.DIR_THUMB
            UserFileProvider.TYPE_PDFS -> subDir = UserFileProvider.DIR_PDF
            UserFileProvider.TYPE_OTHERS -> subDir = UserFileProvider.DIR_TEMP
            else -> throw IllegalArgumentException("Can not resolve this type:$fileType")
        }
        return ensureExists(File(cacheRoot, subDir))
    }

    override val databaseFile: File
        get() {
            val dbDir = ensureDirectory(uid, buildFilesPath(), UserFileProvider.DIR_DATABASES)
            return File(dbDir, "$uid.db")
        }

    private fun resolveCachePath(): String {
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            return buildExternalCachePath()
        }
        return buildInternalCachePath()
    }

    private fun buildFilesPath(): String {
        return appContext.filesDir.absolutePath + File.separator + "ElfinBookFiles" +
                File.separator + uid
    }

    private fun buildExternalCachePath(): String {
        // externalCacheDir can be null even when storage is mounted, so the internal cache dir is
        // used then.
        val externalDir = appContext.externalCacheDir ?: appContext.cacheDir
        val external = File(externalDir, "ElfinBookCache").absolutePath
        return external + File.separator + uid
    }

    private fun buildInternalCachePath(): String {
        return appContext.cacheDir.absolutePath + File.separator + "ElfinBookCache" +
                File.separator + uid
    }
}
