/*
 * Fills one StrokePoint from indexed text pieces. Index 0 is x, 1 is y, 2 is width and 3 is
 * writeMode. Any other index is ignored.
 */
package com.ralvivik.elfinbook.newpaint.core

import com.ralvivik.elfinbook.newpaint.core.inner.StrokePoint
import com.ralvivik.elfinbook.newpaint.core.utils.NumberParser

class EventPointInfoLambda(private val pointInfo:StrokePoint,private val view:HandWritingCoreView):
    (Int,String)->Unit{
    override fun invoke(i: Int, subStringPoint: String) {
        when (i) {
            0 -> {
                pointInfo.posX = view.mAxisHelper.fitX(
                    NumberParser.parseFloatOrDefault(
                        subStringPoint
                    )
                )
            }
            1 -> {
                pointInfo.posY = view.mAxisHelper.fitX(
                    NumberParser.parseFloatOrDefault(
                        subStringPoint
                    )
                )
            }
            2 -> {
                // The width uses parseFloat without a default and is stored without going through
                // the axis helper.
                pointInfo.width = (NumberParser.parseFloat(subStringPoint))
            }
            3 -> {
                pointInfo.writeMode = NumberParser.parseIntOrDefault(subStringPoint)
            }
        }
    }
}
