/*
 * Holds one shared Paint per drawing role and hands out the same instances on every call,
 * reconfiguring some of them in place instead of allocating new ones. getFillPaint and
 * configureFillPaint both mutate the single fillPaint. getEraserPaint mutates fillStrokePaint, and
 * getDashedPaint, getOrangePaint and updateDashEffect mutate dashedStrokePaint. A caller therefore
 * keeps a paint's settings only until the next request for that role, and any change made to a
 * returned paint is seen by every other caller.
 */
package com.ralvivik.elfinbook.newpaint.core.utils

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PathEffect
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.ralvivik.elfinbook.BaseApplication
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences
import com.ralvivik.elfinbook.newpaint.constant.PConstant

object PaintCache {

    /**
     * Every paint here uses anti-aliasing, bitmap filtering and dithering; apart from that,
     * plainPaint keeps the Paint defaults.
     */
    private val plainPaint = Paint(/* flags = */ Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

    private val dashedStrokePaint = Paint(/* flags = */ Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

    private val outlinePaint = Paint(/* flags = */ Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1F
        color = Color.BLACK
    }

    /**
     * An alpha of 100 out of 255 gives red at about 39 percent opacity.
     */
    private val translucentRedPaint = Paint(/* flags = */ Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
        color = Color.RED
        alpha = 100
    }

    private val fillPaint = Paint(/* flags = */ Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
        style = Paint.Style.FILL
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    private val fillStrokePaint = Paint(/* flags = */ Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * The width and colour come from preferences only once, when PaintCache first loads.
     * BaseApplication.instance must be ready by then, and later preference changes do not reach
     * this paint.
     */
    private val selectionPaint: Paint = Paint(/* flags = */ Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
        style = Paint.Style.STROKE
        val context = BaseApplication.instance
        val type = PConstant.DrawTypeCodes.ballCode
        strokeWidth = PenPreferences.getPenSizeFloatForType(context, type)
        color = PenPreferences.getPenColorForType(context, type)
        alpha = 255
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * A blur radius of 15 with a shadow offset of 0 across and 2 down, in an ARGB colour whose
     * alpha is 0x80, about half opacity.
     */
    private val shadowPaint: Paint = Paint(/* flags = */ Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
        setShadowLayer(15f, 0f, 2f, Color.parseColor("#80000000"))
    }

    private val darkenPaint = Paint(/* flags = */ Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DARKEN)
    }

    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    /**
     * The pattern is 8 on, 4 off, repeated, with a phase of 1; updateDashEffect later replaces it
     * with a pattern scaled by the stroke width.
     */
    private val dashEffect: DashPathEffect = DashPathEffect(
        floatArrayOf(8F, 4F, 8F, 4F), 1F
    )

    /**
     * This is 2 dp converted to pixels. getFillPaint passes it in on every call, so a width set
     * through configureFillPaint does not carry over to the next getFillPaint.
     */
    private val strokeWidth: Float = DisplayUtils.dpToPx(2F).toFloat()

    // 依赖上面声明的属性，需在其初始化之后配置
    init {
        dashedStrokePaint.strokeWidth = 1F
        dashedStrokePaint.style = Paint.Style.STROKE
        dashedStrokePaint.pathEffect = dashEffect
        fillPaint.strokeWidth = strokeWidth
    }

    fun getPlainPaint(): Paint {
        return plainPaint
    }

    fun getDarkenPaint(): Paint {
        return darkenPaint
    }

    fun getOutlinePaint(): Paint {
        return outlinePaint
    }

    fun getFillPaint(pathEffect: PathEffect?, style: Paint.Style?, color: Int): Paint {
        return configureFillPaint(pathEffect, style, color, strokeWidth)
    }

    // 配置并返回填充画笔
    fun configureFillPaint(
        pathEffect: PathEffect?,
        style: Paint.Style?,
        color: Int,
        strokeWidth: Float,
    ): Paint {
        return fillPaint.apply {
            // The path effect is compared by reference, so an equal but separate PathEffect object
            // still replaces the current one; a null style is handed to the paint as it is.
            if (this.pathEffect !== pathEffect) this.pathEffect = pathEffect
            this.style = style
            this.color = color
            this.strokeWidth = strokeWidth
        }
    }

    fun getSelectionPaint(): Paint {
        return selectionPaint
    }

    /**
     * Sets the CLEAR xfermode and drops any path effect. Nothing in this object resets that
     * xfermode, so fillStrokePaint stays in clear mode after use.
     */
    fun getEraserPaint(eraseWidth: Float): Paint {
        return fillStrokePaint.apply {
            strokeWidth = eraseWidth
            xfermode = clearXfermode
            pathEffect = null
        }
    }

    fun getShadowPaint(): Paint {
        return shadowPaint
    }

    /**
     * Works on a paint the caller owns, using the same reference check on the path effect as
     * configureFillPaint.
     */
    fun applyPaintStyle(
        paint: Paint,
        style: Paint.Style,
        pathEffect: PathEffect?
    ) {
        if (paint.pathEffect !== pathEffect) {
            paint.pathEffect = pathEffect
        }
        paint.style = style
    }

    /**
     * Every value is divided by strokeWidth. With 2, the line is 0.5 wide and the dashes are 4 on
     * and 2 off, which under a scale of 2 come back to 1, 8 and 4. A strokeWidth of 0 produces
     * infinite values.
     */
    fun updateDashEffect(strokeWidth: Float) {
        dashedStrokePaint.strokeWidth = 1 / strokeWidth
        dashedStrokePaint.pathEffect = DashPathEffect(floatArrayOf(8F / strokeWidth, 4F / strokeWidth, 8F / strokeWidth, 4F / strokeWidth), 1F)
    }

    /**
     * Overwrites the colour on the one shared dashed paint, so the previous caller's colour is
     * lost.
     */
    fun getDashedPaint(color: Int): Paint {
        return dashedStrokePaint.also {
            it.color = color
        }
    }

    /**
     * Returns the same shared dashed paint, with its colour set to the fixed value #f66940.
     */
    fun getOrangePaint(): Paint {
        return getDashedPaint(Color.parseColor("#f66940"))
    }

}
