/*
 * Callback that fills an element's bounds from indexed text pieces.
 */
package com.ralvivik.elfinbook.newpaint.core

import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import com.ralvivik.elfinbook.newpaint.core.utils.NumberParser

class EventPathBoundsLambda(private val view:HandWritingCoreView,private val pathInfo:DrawElement)
    :(Int,String)->Unit{
    /**
     * Each piece is parsed and passed through fitX before it is stored.
     */
    override fun invoke(j: Int, value: String) {
        val offsetValue = view.mAxisHelper.fitX(
            NumberParser.parseFloatOrDefault(
                value
            )
        )
        // Indices 0 to 3 map to left, top, right and bottom. Other indices are ignored, and a
        // missing piece leaves its field unchanged.
        when (j) {
            0 -> {
                pathInfo.left = offsetValue
            }
            1 -> {
                pathInfo.top = offsetValue
            }
            2 -> {
                pathInfo.right = offsetValue
            }
            3 -> {
                pathInfo.bottom = offsetValue
            }
        }
    }
}
