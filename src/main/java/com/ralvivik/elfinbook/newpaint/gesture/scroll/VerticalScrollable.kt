/*
 * Vertical scroll metrics: visible extent, current offset and total range, as integers.
 */
package com.ralvivik.elfinbook.newpaint.gesture.scroll

interface VerticalScrollable {
    /** 当前可见区域大小 */
    fun computeVerticalScrollExtent(): Int

    /** 当前滚动偏移 */
    fun computeVerticalScrollOffset(): Int

    /** 滚动总范围 */
    fun computeVerticalScrollRange(): Int
}
