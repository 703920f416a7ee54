/*
 * Defines how callers get a user's database file and per-type cache directories, along with the
 * numeric type and root codes and the folder names an implementation maps them to.
 */
package com.ralvivik.elfinbook.account

import java.io.File

interface UserFileProvider {
    /**
     * TYPE and ROOT codes overlap in value, for example 2 is both TYPE_WORD and ROOT_WRITING_PADS,
     * so the method receiving a code decides which set it means.
     */
    companion object {
        const val TYPE_IMAGE: Int = 3
        const val TYPE_WORD: Int = 2
        const val TYPE_PDFS: Int = 1
        const val TYPE_THUMBNAILS: Int = 4
        const val TYPE_OTHERS: Int = 5
        const val ROOT_WRITING_PADS: Int = 2
        const val ROOT_IMAGES: Int = 1
        const val ROOT_CACHE: Int = 3
        const val ROOT_SETTING: Int = 4
        const val ROOT_OTHER: Int = 5
        const val ROOT_LOG: Int = 6
        const val DIR_IMAGES: String = "images"
        const val DIR_WORD: String = "word"
        const val DIR_PDF: String = "pdf"
        const val DIR_THUMB: String = "thumbnail"
        const val DIR_TEMP: String = "others"
        const val DIR_WRITING: String = "writingPads"
        const val DIR_SETTINGS: String = "setting"
        const val DIR_LOGS: String = "logs"
        const val DIR_DATABASES: String = "databases"
    }

    val databaseFile: File

    fun getTypeDirectory(type: Int): File
}
