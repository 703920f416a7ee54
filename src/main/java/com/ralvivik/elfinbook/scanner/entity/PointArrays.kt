/*
 * Converts between four-corner point lists and flat float arrays in x, y order, which is the
 * layout `ImageInfo` writes to and reads from a parcel.
 */
package com.ralvivik.elfinbook.scanner.entity

import com.ralvivik.elfinbook.core.ElfinbookCore

// Flattens the points into consecutive x, y pairs.
fun List<ElfinbookCore.Point>.toFloatArray(): FloatArray {
    // `shl 1` doubles the count, so four points give eight floats and point i lands at 2i and
    // 2i+1.
    val result = FloatArray((size shl 1))
    indices.forEach {
        val point = this[it]
        result[it shl 1] = point.x
        result[(it shl 1) + 1] = point.y
    }
    return result
}

fun FloatArray.toPointList(): List<ElfinbookCore.Point> {
    // Only exactly four points are accepted back; any other length throws rather than building a
    // partial border.
    if (size != 8) {
        throw IllegalStateException("Loose points,current data is $this")
    }
    val result = ArrayList<ElfinbookCore.Point>(size shr 1)
    for (i in 0 until size step 2) {
        result.add(
            ElfinbookCore.Point(
                this[i],
                this[i + 1]
            )
        )
    }
    return result
}
