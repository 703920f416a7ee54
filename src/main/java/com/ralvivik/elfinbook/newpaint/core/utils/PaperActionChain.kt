/*
 * Holds a mutable headerIndex starting at 0, a LinkedList of StrokeGroup and an ArrayList of
 * DrawElement, with new empty lists for each instance.
 */
package com.ralvivik.elfinbook.newpaint.core.utils

import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import java.util.LinkedList

data class PaperActionChain(
    var headerIndex: Int = 0,
    val actionList: LinkedList<StrokeGroup> = LinkedList(),
    val pathList: MutableList<DrawElement> = arrayListOf()
)
