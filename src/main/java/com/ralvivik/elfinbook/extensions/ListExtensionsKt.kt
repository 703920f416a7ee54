/*
 * Counts the items up to an index that are of the same kind as original, meaning Folder or not
 * Folder.
 */
@file:JvmName("ListExtensionsKt")

package com.ralvivik.elfinbook.extensions

import com.ralvivik.elfinbook.data.Folder

fun <T> List<T>.countSameKindBefore(original: T, index: Int): Int {
    if (index < 0 || isEmpty()) {
        return -1
    }

    if (index == 0) {
        return 1
    }

    if (index == lastIndex) {
        return size
    }

    // The xor is false when both or neither are Folder. For [Folder, item, Folder], index 1 and a
    // non-Folder original, the count is 1.
    val isFolder = original is Folder
    return subList(0, index + 1).filter {
        !((it is Folder) xor isFolder)
    }.size
}
