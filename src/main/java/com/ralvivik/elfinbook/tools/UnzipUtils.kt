/*
 * Extracts a zip archive into a directory with zip4j, reading entry names as UTF-8. Every entry
 * name must resolve inside the destination before anything is written. It returns the extracted
 * regular files and deletes the archive afterwards.
 */
package com.ralvivik.elfinbook.tools

import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.model.FileHeader
import java.io.File

object UnzipUtils {

    /*
    * 解压文件到指定目录
    */
    @Throws(Exception::class)
    fun unzip(zipFile: File, dest: String, password: String? = null): List<File> {
        val zFile = ZipFile(zipFile)
        zFile.setFileNameCharset("UTF-8")
        if (!zFile.isValidZipFile) {
            throw Exception("压缩文件不合法,可能被损坏.")
        }

        val dir = File(dest)
        // mkdir creates only the last path level, so the parent of dest must already exist.
        if (!dir.isDirectory && !dir.exists()) {
            dir.mkdir()
        }
        if (zFile.isEncrypted) {
            zFile.setPassword(password?.toCharArray())
        }

        @Suppress("UNCHECKED_CAST")
        val zipFileHeaders = zFile.fileHeaders as List<FileHeader?>
        // All entry names are checked before extractAll(dest) runs, so one unsafe name throws and
        // extractAll is never called.
        for (zipFileHeader in zipFileHeaders) {
            val entryName = zipFileHeader?.fileName ?: continue
            if (!isInsideDir(dir, entryName)) {
                throw Exception("压缩文件包含非法路径: $entryName")
            }
        }
        zFile.extractAll(dest)

        val extractedFiles = ArrayList<File>()

        // Directory entries are left out; each file path is rebuilt from dest plus its entry name.
        for (zipFileHeader in zipFileHeaders) {
            if (!zipFileHeader!!.isDirectory) {
                extractedFiles.add(File(dir, zipFileHeader.fileName))
            }
        }
        if (zipFile.exists()) {
            zipFile.delete()
        }
        return extractedFiles

    }

    /**
     * Compares canonical paths. With base /data/x, the entry a/b.png resolves to /data/x/a/b.png
     * and passes, while ../y resolves to /data/y and fails the prefix test. The trailing separator
     * in the prefix stops /data/xy from matching.
     */
    private fun isInsideDir(dir: File, entryName: String): Boolean {
        val base = dir.canonicalFile
        val target = File(base, entryName).canonicalFile
        val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
        return target == base || target.path.startsWith(prefix)
    }
}
