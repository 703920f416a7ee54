/*
 * Decodes one indexed field of a serialized stroke into a DrawElement. Index 0 is the type code, 1
 * the colour, 2 the point list, 3 the bounds and 4 the stroke width. Indices outside 0 to 4 do
 * nothing.
 */
package com.ralvivik.elfinbook.newpaint.core

import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import com.ralvivik.elfinbook.newpaint.core.inner.StrokeTools
import com.ralvivik.elfinbook.newpaint.core.utils.NumberParser

 class EventPathInfoLambda(private val pathInfo:DrawElement, private val view:HandWritingCoreView)
    : (Int, String) -> Unit{

    override fun invoke(i: Int, subString: String) {
        when (i) {
            0 -> {
                // Stored as the raw integer code, not as a DrawType.
                pathInfo.drawType = NumberParser.parseInt(subString)
            }
            1 -> {
                pathInfo.color = NumberParser.parseInt(subString)
            }
            2 -> {
                // Points are separated by ";". Each point string goes through
                // EventPathPointsLambda to the view.
                StrokeTools.splitParts(
                    subString,
                    ";",
                    EventPathPointsLambda(view, pathInfo)
                )
            }
            3 -> {
                // Bounds are separated by ",". EventPathBoundsLambda assigns them by position.
                StrokeTools.splitParts(
                    subString,
                    ",",
                    EventPathBoundsLambda(view, pathInfo)
                )
            }
            4 -> {
                // The width is mapped through fitWidth, while the coordinates use fitX.
                pathInfo.strokeWidth = (
                    view.mAxisHelper.fitWidth(
                        NumberParser.parseFloatOrDefault(
                            subString
                        )
                    )
                )
            }
        }
    }
}
