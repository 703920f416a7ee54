/*
 * Draws highlighter strokes as STROKE-style quadratic segments at alpha 150 out of 255.
 * initCurvePaintSize prepares the paint, and drawCurve appends one midpoint-joined segment per
 * control point.
 */
package com.ralvivik.elfinbook.newpaint.pen

import android.graphics.Paint
import android.graphics.Path

/**
 * 半透明笔迹
 *
 */
class TranslucentStrokePen : BasePen() {

    override fun initCurvePaintSize(paint: Paint, size: Float, pressure: Float, isStart: Boolean) {
        // Each property is written only when it differs, so the repeated calls made per point
        // leave an unchanged paint alone.
        if (paint.strokeWidth != size) {
            paint.strokeWidth = size
        }
        if (paint.style != Paint.Style.STROKE) {
            paint.style = Paint.Style.STROKE
        }
        if (paint.alpha != 150) {
            paint.alpha = 150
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
        // Either coordinate at -1 means no previous point, so drawing starts at the current point
        // instead of at a midpoint.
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
