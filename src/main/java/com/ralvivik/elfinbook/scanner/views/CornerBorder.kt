/*
 * Draws four L-shaped corner marks inset from the edges of a drawing area, using one stroke paint
 * built at construction and one reused path. Each draw call recomputes the insets and arm length
 * from the current size, rebuilds the path and strokes it with a single drawPath call. Subclasses
 * can override the path and the ratios.
 */
package com.ralvivik.elfinbook.scanner.views

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

open class CornerBorder(private val strokeColor: Int, private val strokeWidth: Float) :
        CertificateBorder.Drawer {

    protected val paint: Paint
    protected open val path = Path()

    // 边框与边的长度（物理像素）比率
    protected open val insetYRatio = 0.070000f
    protected open val insetXRatio = 0.1094000f
    // 边线长度（物理像素）比率
    protected open val armRatio = 0.1094000f

    private val frameWidthRatio = 0.6015625f
    private val frameAspectRatio = 0.68372095f

    init {
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        p.strokeCap = Paint.Cap.ROUND
        p.strokeJoin = Paint.Join.ROUND
        p.style = Paint.Style.STROKE
        p.color = strokeColor
        p.strokeWidth = strokeWidth
        this.paint = p
    }

    override fun draw(canvas: Canvas, width: Int, height: Int) {
        // The horizontal inset and the arm come from the shorter side, and the vertical inset from
        // the longer side. For example, 1000x600 gives insetX 65.64, insetY 70, arm 65.64, right
        // 934.36 and bottom 530.
        val insetX = (if (width > height) height else width) * insetXRatio
        val insetY = (if (width > height) width else height) * insetYRatio
        val arm = (if (width > height) height else width) * armRatio
        val armRev = -arm // 反方向
        val right = (width - insetX)
        val bottom = (height - insetY)
        // The path is a field kept across calls, so without this reset each draw would add new
        // strokes to the old ones.
        path.reset()
        // 上左
        path.moveTo(insetX, insetY)
        path.rLineTo(arm, 0f)
        // The move back to the corner point makes both arms start at that point, so they form an
        // L.
        path.moveTo(insetX, insetY)
        path.rLineTo(0f, arm)
        // 上右
        path.moveTo(right, insetY)
        path.rLineTo(armRev, 0f)
        path.moveTo(right, insetY)
        path.rLineTo(0f, arm)
        // 下左
        path.moveTo(insetX, bottom)
        path.rLineTo(arm, 0f)
        path.moveTo(insetX, bottom)
        path.rLineTo(0f, armRev)
        // 下右
        path.moveTo(right, bottom)
        path.rLineTo(armRev, 0f)
        path.moveTo(right, bottom)
        path.rLineTo(0f, armRev)

        canvas.drawPath(path, paint)
    }
}
