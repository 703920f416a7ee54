package com.ralvivik.elfinbook.tools

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import java.io.File

/**
 * File sizes and small file/path helpers. A directory's size is the sum of its files; a missing
 * file has size 0.
 */
object FileSizeCalculator {

    /**
     * The size as readable text, e.g. "12.000KB".
     */
    @JvmStatic
    fun calculate(file: File): String = FileUtils.getSize(file)

    /**
     * The size in bytes.
     */
    @JvmStatic
    fun getFileSize(file: File): Long = FileUtils.getLength(file)

    /**
     * Writes text to the file, replacing it; false when it could not be written.
     */
    @JvmStatic
    fun writeStringToFile(text: String, file: File): Boolean = FileIOUtils.writeFileFromString(file, text)

    /**
     * The part after the last [char], or the whole text when it has none: the name of a path with
     * '/', the extension with '.'.
     */
    @JvmStatic
    fun substringAfterLastChar(text: String, char: Char): String = text.substringAfterLast(char)
}
