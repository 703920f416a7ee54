/*
 * Draws dots, colored paths and straight lines on a Canvas, and computes angles in degrees. Each
 * drawing helper changes the caller's Paint only for its one draw call, then restores the style,
 * color or path effect it changed. Lines are built in a single shared Path that drawLineInColor
 * resets on each call, and drawLine uses defaultColor.
 */
package com.ralvivik.elfinbook.newpaint.core.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import android.graphics.RectF
import kotlin.math.atan2

object PaintDrawer
{

    // A single RectF handed out by getTempRect to every caller, so it holds whatever the last user
    // wrote into it.
    private var tempRect: RectF = RectF()
    private val tempPath: Path = Path()
    private var defaultColor = Color.parseColor("#f66940")


    fun getTempRect(): RectF
    {
        return tempRect
    }

    fun drawDot(
        canvas: Canvas,
        dotX: Float,
        dotY: Float,
        paint: Paint,
    )
    {
        val before = paint.style
        paint.style = Paint.Style.FILL_AND_STROKE
        // Fixed radius of 2 canvas units, independent of the paint's stroke width.
        canvas.drawCircle(dotX, dotY, 2f, paint)
        paint.style = before
    }


    fun drawPathInColor(
        canvas: Canvas,
        arcPath: Path,
        paint: Paint,
        color: Int,
    )
    {
        val before = paint.color
        paint.color = color
        canvas.drawPath(arcPath, paint)
        paint.color = before
    }

    fun drawLine(
        canvas: Canvas, startX: Float, startY: Float, endX: Float, endY: Float, lastPathEffect: PathEffect?,
        paint: Paint,
    )
    {
        drawLineInColor(canvas, startX, startY, endX, endY, lastPathEffect, paint, defaultColor)
    }

    fun drawLineInColor(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
        lastPathEffect: PathEffect?,
        paint: Paint,
        color: Int
    )
    {
        // tempPath is reused, so it must be reset before the new line is added.
        tempPath.reset()
        tempPath.moveTo(startX, startY)
        tempPath.lineTo(endX, endY)

        val before = paint.pathEffect
        val beforeColor = paint.color
        paint.pathEffect = lastPathEffect
        paint.color = color
        canvas.drawPath(tempPath, paint)
        paint.pathEffect = before
        paint.color = beforeColor
    }


    fun angleOf(
        x: Float,
        y: Float,
    ): Float
    {
        // Returns degrees from -180 to 180, where positive angles turn clockwise on a y-down
        // canvas; (0,0) gives 0.
        return Math.toDegrees(atan2(y.toDouble(), x.toDouble())).toFloat()
    }

    fun angleBetween(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
    ): Float
    {
        val x = endX - startX
        val y = endY - startY
        // Example: from (0,0) to (0,10) gives 90, pointing straight down on screen.
        return angleOf(x, y)
    }

    fun getDefaultColor(): Int
    {
        return defaultColor
    }
}
