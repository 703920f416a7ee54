/*
 * Per-path hit test that ORs into a shared flag. Once any path has matched, the flag stays true.
 */
package com.ralvivik.elfinbook.newpaint.core

import android.graphics.Path
import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import kotlin.jvm.internal.Ref

class SelectedPathsListLambda(private val intersect:Ref.BooleanRef,private val tempAreaPath:Path,private val pathInfo:DrawElement,private val areaPath:Path)
:(Path)->Boolean{
    override fun invoke(findPath: Path): Boolean {
        // op replaces tempAreaPath with the intersection. An empty intersection still counts as a
        // hit when the element is a tap.
        intersect.element=intersect.element||
                (tempAreaPath.op(findPath,Path.Op.INTERSECT)&&!(tempAreaPath.isEmpty && !pathInfo.isTap))
        // Restores the full area so the next path is tested against it, not against the previous
        // intersection.
        tempAreaPath.set(areaPath)
        return intersect.element
    }
}
