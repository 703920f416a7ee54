package com.ralvivik.elfinbook.scanner.media

import com.ralvivik.elfinbook.Injector
import java.io.File

/**
 * Working directories of the scanner under the app's cache: 0 processed images, 1 crops,
 * 2 effects, 3 camera captures, 4 certificate pages, 5 phrase audio. They hold temporary files
 * only; saved pages live in the document store.
 */
object FileStore {
    private val names = arrayOf("processed", "crop", "effects", "capture", "certificate", "audio")

    private val root: File
        get() = File(Injector.provideAppContext().cacheDir, "scanner")

    /** Creates every directory, so later writes need no checks. */
    fun initialize() {
        names.indices.forEach { getDirectory(it) }
    }

    fun getDirectory(type: Int): File {
        return File(root, names[type]).also { it.mkdirs() }
    }

    /** Empties the temporary directories; the phrase audio (5) is kept. */
    fun clear() {
        for (type in 0 until 5) {
            File(root, names[type]).deleteRecursively()
        }
    }
}
