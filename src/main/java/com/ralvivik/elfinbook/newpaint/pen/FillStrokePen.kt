/*
 * Draws opaque FILL_AND_STROKE quadratic segments. initCurvePaintSize prepares the paint, then
 * drawCurve runs once per control point, and each segment ends at the midpoint where the next one
 * begins.
 */
package com.ralvivik.elfinbook.newpaint.pen

import android.graphics.Paint
import android.graphics.Path
import com.ralvivik.elfinbook.newpaint.constant.PConstant

class FillStrokePen : BasePen() {
    override fun initCurvePaintSize(paint: Paint, size: Float, pressure: Float, isStart: Boolean) {
        // A negative pressure falls back to PConstant.strokeScale, while zero or positive pressure
        // keeps size.
        paint.strokeWidth = if (pressure < 0) PConstant.strokeScale else size
        if (paint.style != Paint.Style.FILL_AND_STROKE) {
            paint.style = Paint.Style.FILL_AND_STROKE
        }
        if (paint.alpha != 255) {
            paint.alpha = 255
        }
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
        // A -1 coordinate marks no previous point, so the segment starts at x,y and ends at the
        // midpoint toward next; e.g. x=0 and next=8 give control 2 and end 4.
        if (lastX == -1f || lastY == -1f) {
            path.moveTo(x, y)
            path.quadTo(
                (nextX + 3 * x) / 4,
                (nextY + 3 * y) / 4,
                (nextX + x) / 2,
                (nextY + y) / 2
            )
        } else {
            path.moveTo((lastX + x) / 2, (lastY + y) / 2)
            path.quadTo(
                x,
                y,
                (nextX + x) / 2,
                (nextY + y) / 2
            )
        }
    }
}
