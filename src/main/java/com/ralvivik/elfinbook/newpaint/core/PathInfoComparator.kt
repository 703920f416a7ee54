/*
 * Orders DrawElements by opacity, lowest first, using compareValues.
 */
package com.ralvivik.elfinbook.newpaint.core

import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import java.util.Comparator

class PathInfoComparator : Comparator<DrawElement> {
    override fun compare(
        o1: DrawElement,
        o2: DrawElement
    ): Int {
        return compareValues(o1.opacity, o2.opacity)
    }
}
