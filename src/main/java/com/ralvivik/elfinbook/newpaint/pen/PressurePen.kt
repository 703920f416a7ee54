/*
 * Builds variable-width ink strokes as filled outlines rather than stroked lines.
 * initCurvePaintSize turns pressure times size into a target width held in the pen and must run
 * before drawCurve. drawCurve maps control points to a quadratic span between midpoints and passes
 * it to drawPressureSegment. That method walks the span in short steps, adding one quadrilateral
 * and one circle per step while the width ramps from lastWidth to width, then saves width as
 * lastWidth for the next span.
 */
package com.ralvivik.elfinbook.newpaint.pen

import android.graphics.Paint
import android.graphics.Path
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.StrokeSerializer
import com.ralvivik.elfinbook.newpaint.data.Quadrangle
import com.ralvivik.elfinbook.tools.Logger
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin

/**
 * 压力笔
 *
 */
class PressurePen : BasePen() {

    companion object

    //压感因子
    private var pressure = 0f

    //压感笔用
    private var width = 0f
    //压感笔用
    private var lastWidth = 0f
    //压感笔用
    private val quadrangle = Quadrangle()

    /**
     * 沿二次曲线分段绘制宽度渐变的四边形与圆, 宽度从上一段宽度过渡到当前宽度
     */
    private fun drawPressureSegment(
        paint: Paint,
        x: Float,
        y: Float,
        lastX: Float,
        lastY: Float,
        cx: Float,
        cy: Float,
        p: Path,
        isStart: Boolean
    ) {
        // m is the target width and lm the width where the previous span ended; lm of 0 marks a
        // new stroke, so that span gets no ramp.
        var m = width
        var lm = lastWidth
        if (lm == 0f) {
            lm = m
        }
        var dx = x - lastX
        var dy = y - lastY
        var dis = Math.hypot(dx.toDouble(), dy.toDouble()).toFloat()
        // A span shorter than 5 that is not at stroke start also gets a full-width dot at its end,
        // so tiny moves still leave a mark.
        if (dis < 5 && !isStart) {
            p.addCircle(x, y, width / 2, Path.Direction.CW)
        }
        // There is one step per 10 units of chord length and at least one step; dis=25 gives 3
        // steps, so the width changes by (m-lm)/3 per step.
        val totalPoints = (dis / 10).toInt() + 1
        val imin = (m - lm) / totalPoints
        dx = if (dx > 0) 1f else if (dx == 0f) 0f else -1f
        dy = if (dy > 0) 1f else if (dy == 0f) 0f else -1f
        for (j in 0 until totalPoints) {
            val t = j.toFloat() / totalPoints
            val dtx = interpolate(lastX, cx, x, t)
            val dty = interpolate(lastY, cy, y, t)
            val tt = (j.toFloat() + 1) / totalPoints
            val dtx2 = interpolate(lastX, cx, x, tt)
            val dty2 = interpolate(lastY, cy, y, tt)
            // This is the slope angle of the step chord. A vertical chord gives atan of infinity,
            // ±π/2, while identical points would give NaN, so they use 0.
            val angle = if (dtx2 == dtx && dty2 == dty) 0f else atan(((dty2 - dty) / (dtx2 - dtx)).toDouble()).toFloat()
            val lm2 = lm + imin * j
            var m2 = lm2 + imin
            // The clamp stops a step's end width from overshooting the target m in the direction
            // of the ramp.
            if (imin > 0 && m2 > m || imin < 0 && m2 < m) {
                m2 = m
            }
            val sina = sin(angle.toDouble()).toFloat()
            val cosa = cos(angle.toDouble()).toFloat()
            // These are half-width offsets perpendicular to the chord, at the step's start width
            // lm2 and end width m2.
            val lsx = lm2 * sina / 2
            val lsy = lm2 * cosa / 2
            val rsx = m2 * sina / 2
            val rsy = m2 * cosa / 2
            // atan folds angles into -π/2..π/2, so cc flips the offsets by direction of travel to
            // keep the top and bottom edges on consistent sides.
            val cc = if (dtx - dtx2 > 0) 1f else -1f
            quadrangle.topLeft.x = dtx + lsx * cc
            quadrangle.topLeft.y = dty - lsy * cc
            quadrangle.topRight.x = dtx2 + rsx * cc
            quadrangle.topRight.y = dty2 - rsy * cc
            quadrangle.bottomLeft.x = dtx - lsx * cc
            quadrangle.bottomLeft.y = dty + lsy * cc
            quadrangle.bottomRight.x = dtx2 - rsx * cc
            quadrangle.bottomRight.y = dty2 + rsy * cc
            // The outline goes left edge, bottom, right edge, then top. A quadTo whose control is
            // the edge midpoint traces a straight edge, and the FILL style fills the result.
            p.moveTo(quadrangle.topLeft.x, quadrangle.topLeft.y)
            p.lineTo(quadrangle.bottomLeft.x, quadrangle.bottomLeft.y)
            p.quadTo(
                (quadrangle.bottomRight.x + quadrangle.bottomLeft.x) / 2,
                (quadrangle.bottomRight.y + quadrangle.bottomLeft.y) / 2,
                quadrangle.bottomRight.x, quadrangle.bottomRight.y
            )
            p.lineTo(quadrangle.topRight.x, quadrangle.topRight.y)
            p.quadTo(
                (quadrangle.topRight.x + quadrangle.topLeft.x) / 2,
                (quadrangle.topRight.y + quadrangle.topLeft.y) / 2,
                quadrangle.topLeft.x, quadrangle.topLeft.y
            )
            // A circle at each step start rounds the joins between adjacent quadrilaterals.
            p.addCircle(dtx, dty, abs(lm2 / 2), Path.Direction.CW)
        }
        // The next span ramps from here.
        lastWidth = m
    }

    /**
     * 对曲线进行维度差值计算
     * @param st 起始数据点
     * @param c  控制数据点
     * @param en 结束数据点
     * @param t  插值参数 (0..1)
     * @return   二次贝塞尔曲线在 t 处的坐标
     */
    private fun interpolate(st: Float, c: Float, en: Float, t: Float): Float {
        // This is the quadratic Bézier (1-t)²·st + 2(1-t)t·c + t²·en expanded; t=0 gives st and
        // t=1 gives en.
        return (en - 2 * c + st) * t * t + 2 * (c - st) * t + st
    }

    override fun initCurvePaintSize(paint: Paint, size: Float, pressure: Float, isStart: Boolean) {
        // Non-positive pressure uses PConstant.strokeScale; otherwise, e.g. pressure 0.5 with size
        // 8 gives width 4.
        width = if (pressure <= 0) {
            PConstant.strokeScale
        } else {
            pressure * size
        }
        if (StrokeSerializer.isEnabled)Logger.log("[IPEN]", "pressure: $pressure  size: $size  final: $width")
        // The outline is filled, so the paint's own stroke width is set thin.
        paint.strokeWidth = 0.5f
        this.pressure = pressure

        if (paint.style != Paint.Style.FILL) {
            paint.style = Paint.Style.FILL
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
        // When both coordinates are -1, lastWidth resets and the span runs from x,y to the
        // midpoint toward next, with its control a quarter of the way there.
        if (lastX == -1f && lastY == -1f) {
            lastWidth = 0f
            drawPressureSegment(
                paint,
                (x + nextX) / 2.0f,
                (y + nextY) / 2.0f,
                x,
                y,
                (nextX + 3.0f * x) / 4.0f,
                (nextY + 3.0f * y) / 4.0f,
                path,
                isStart
            )
        } else {
            // Middle spans run from midpoint(last, current) to midpoint(current, next), with the
            // current point as control.
            drawPressureSegment(
                paint,
                (x + nextX) / 2.0f,
                (y + nextY) / 2.0f,
                (lastX + x) / 2.0f,
                (lastY + y) / 2.0f,
                x,
                y,
                path,
                isStart
            )
        }

    }
}
