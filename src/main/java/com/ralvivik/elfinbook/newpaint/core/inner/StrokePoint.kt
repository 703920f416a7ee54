/*
 * One stroke point with its position, pen id and width, plus writeMode, where only 1 counts as
 * writing.
 */
package com.ralvivik.elfinbook.newpaint.core.inner

class StrokePoint(var posX: Float = 0f, var posY: Float = 0f) {
    var penId = -1
    var width = 0f
    var writeMode = 1
    fun isWriting(): Boolean {
        return writeMode == 1
    }

    fun setWriting(writing: Boolean) {
        writeMode = if (writing) {
            1
        } else {
            0
        }
    }
}
