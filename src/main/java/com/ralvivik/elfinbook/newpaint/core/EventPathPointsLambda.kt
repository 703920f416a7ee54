/*
 * Passes each point substring, together with its element, to view.eventPointInfo. The piece index
 * is ignored.
 */
package com.ralvivik.elfinbook.newpaint.core

import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement

class EventPathPointsLambda(private val view:HandWritingCoreView,private val pathInfo:DrawElement)
    :(Int,String)->Unit{
    override fun invoke(j: Int, subStringPoint: String) {
        view.eventPointInfo(pathInfo,subStringPoint)
    }
}
