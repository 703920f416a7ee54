/*
 * Names three positions: top, center and bottom.
 */
package com.ralvivik.elfinbook.newpaint.data

enum class WritingPadPosition {
    TOP,
    CENTER,
    BOTTOM
}
