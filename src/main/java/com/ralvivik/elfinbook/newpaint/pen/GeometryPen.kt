/*
 * Draws constant-width strokes. initCurvePaintSize only sets the width and logs it, leaving style
 * and alpha as they are, and drawCurve appends the same midpoint-joined quadratic segments as the
 * other stroke pens.
 */
package com.ralvivik.elfinbook.newpaint.pen

import android.graphics.Paint
import android.graphics.Path
import com.ralvivik.elfinbook.tools.Logger

/**
 * 笔迹纯笔画宽度
 *
 */
class GeometryPen : BasePen() {

    override fun initCurvePaintSize(paint: Paint, size: Float, pressure: Float, isStart: Boolean) {
        paint.strokeWidth = size
        Logger.log("[GeometryPen]", "stroke: " + size)
    }


    override fun drawCurve(
        path: Path,
        paint: Paint,
        lastX: Float,
        lastY: Float,
        x: Float,
        y: Float,
        nextX: Float,
        nextY: Float,
        isStart: Boolean
    ) {

        // With no previous point the segment starts at x,y; otherwise it starts at the midpoint of
        // last and current, e.g. last=0, x=10, next=20 draws from 5 to 15 bent toward 10.
        if (lastX == -1f || lastY == -1f) {
            path.moveTo(x, y)
            path.quadTo(
                (nextX + 3.0f * x) / 4.0f,
                (nextY + 3.0f * y) / 4.0f,
                (nextX + x) / 2.0f,
                (nextY + y) / 2.0f
            )
        } else {
            path.moveTo(
                (lastX + x) / 2.0f,
                (lastY + y) / 2.0f
            )
            path.quadTo(
                x,
                y,
                (nextX + x) / 2.0f,
                (nextY + y) / 2.0f
            )
        }
    }

}
