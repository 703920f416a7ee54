/*
 * Persists one pending account cleanup task as three text files with one entry per line in a
 * single directory, so the task can be recovered later. savePendingTask writes the paper path and
 * id files before the user id file, and readPendingTask treats the user id file as the sign that a
 * task exists. clearPending deletes all three files and then the directory. The public methods are
 * synchronized on the store instance, so calls on one instance do not interleave.
 */
package com.ralvivik.elfinbook.ui.user.repository

import java.io.File
import java.io.IOException

internal class PendingAccountCleanupStore(private val directory: File) {

    @Synchronized
    fun savePendingTask(task: PendingAccountCleanupTask) {
        // A blank id is refused here because readPendingTask would throw on it when reading back.
        require(task.userId.isNotBlank()) { "The user id can not be blank." }
        ensureDirectory()
        // The user id file marks a complete task, so it is removed first and written last
        val userIdFile = File(directory, USER_ID_FILE)
        if (userIdFile.exists() && !userIdFile.delete()) {
            throw IOException("Unable to reset pending cleanup marker: ${userIdFile.absolutePath}")
        }
        writeLines(PAPER_PATHS_FILE, task.paperPaths)
        writeLines(PAPER_IDS_FILE, task.paperIds)
        writeLines(USER_ID_FILE, listOf(task.userId))
    }

    @Synchronized
    fun readPendingTask(): PendingAccountCleanupTask? {
        val userIdFile = File(directory, USER_ID_FILE)
        if (!userIdFile.isFile) {
            return null
        }

        val pathsFile = File(directory, PAPER_PATHS_FILE)
        val idsFile = File(directory, PAPER_IDS_FILE)
        // The marker is written last, so a marker without both list files is inconsistent and is
        // reported as an error instead of returning null.
        if (!pathsFile.isFile || !idsFile.isFile) {
            throw IOException("Pending account cleanup task is incomplete.")
        }

        val userId = userIdFile.readLines().firstOrNull()?.trim().orEmpty()
        if (userId.isBlank()) {
            throw IOException("Pending account cleanup user id is blank.")
        }

        // An empty list is saved as an empty file and reads back as an empty list.
        return PendingAccountCleanupTask(
            userId = userId,
            paperPaths = pathsFile.readLines(),
            paperIds = idsFile.readLines()
        )
    }

    @Synchronized
    fun clearPending() {
        listOf(USER_ID_FILE, PAPER_PATHS_FILE, PAPER_IDS_FILE).forEach { fileName ->
            val file = File(directory, fileName)
            if (file.exists() && !file.delete()) {
                throw IOException("Unable to delete pending cleanup file: ${file.absolutePath}")
            }
        }
        // 清理掉源目录
        if (directory.exists() && !directory.delete()) {
            throw IOException("Unable to delete pending cleanup directory: ${directory.absolutePath}")
        }
    }

    private fun ensureDirectory() {
        // A path that exists as a plain file fails isDirectory and throws.
        if ((directory.exists() || directory.mkdirs()) && directory.isDirectory) {
            return
        }
        throw IOException("Unable to create pending cleanup directory: ${directory.absolutePath}")
    }

    private fun writeLines(fileName: String, lines: List<String>) {
        // bufferedWriter truncates any earlier content and writes UTF-8, and use closes the file
        // even if a write throws.
        File(directory, fileName).bufferedWriter().use { writer ->
            lines.forEach { line ->
                writer.write(line)
                writer.newLine()
            }
        }
    }

    private companion object {
        const val USER_ID_FILE = "user_id.txt"
        const val PAPER_PATHS_FILE = "paper_paths.txt"
        const val PAPER_IDS_FILE = "paper_ids.txt"
    }
}
