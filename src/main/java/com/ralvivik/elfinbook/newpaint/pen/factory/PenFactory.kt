/*
 * Maps drawing type codes to shared pen instances and sets style and alpha on a paint for a given
 * type. The pens are single instances held by this object, so PressurePen's width state is shared
 * by every caller. createPaint configures and returns the selection paint from PaintCache, while
 * configurePaint works on any paint passed in.
 */
package com.ralvivik.elfinbook.newpaint.pen.factory

import android.graphics.Paint
import com.ralvivik.elfinbook.BaseApplication
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.utils.PaintCache
import com.ralvivik.elfinbook.newpaint.pen.FillStrokePen
import com.ralvivik.elfinbook.newpaint.pen.GeometryPen
import com.ralvivik.elfinbook.newpaint.pen.Pen
import com.ralvivik.elfinbook.newpaint.pen.PressurePen
import com.ralvivik.elfinbook.newpaint.pen.TranslucentStrokePen

/**
 * 笔工厂
 *
 */
object PenFactory {

    /**
     * There is one instance per pen kind, reused for every stroke of that kind.
     */
    private val fillStrokePen = FillStrokePen()
    private val pressurePen = PressurePen()
    private val translucentPen = TranslucentStrokePen()
    private val geometryPen = GeometryPen()

    /**
     * 初始化笔
     *
     */
    fun createPaint(paintType: Int = PenPreferences.getPenType(BaseApplication.instance)): Paint {
        // The default type comes from the stored pen preferences, and the same cached paint is
        // configured and then returned.
        configurePaint(paintType, PaintCache.getSelectionPaint())
        return PaintCache.getSelectionPaint()
    }

    /**
     * 获取笔
     *
     */
    fun penFor(type: Int): Pen = when (type) {
        PConstant.DrawTypeCodes.ballCode -> fillStrokePen
        PConstant.DrawTypeCodes.inkCode -> pressurePen
        // Any unlisted code falls through to the geometry pen.
        PConstant.DrawTypeCodes.highlighterCode -> translucentPen
        else -> geometryPen
    }

    /**
     * 配置画笔
     *
     */
    fun configurePaint(paintType: Int, paint: Paint) {
        // Ball starts as STROKE here, and FillStrokePen.initCurvePaintSize later switches it to
        // FILL_AND_STROKE. Ink gets the FILL style its filled outlines need, and highlighter gets
        // alpha 150 to match TranslucentStrokePen.
        when (paintType) {
            PConstant.DrawTypeCodes.ballCode -> {
                paint.style = Paint.Style.STROKE
                paint.alpha = 255
            }

            PConstant.DrawTypeCodes.inkCode -> {
                paint.style = Paint.Style.FILL
                paint.alpha = 255
            }

            PConstant.DrawTypeCodes.highlighterCode -> {
                paint.style = Paint.Style.STROKE
                paint.alpha = 150
            }

            else -> {
                paint.style = Paint.Style.STROKE
                paint.alpha = 255
                PaintCache.getSelectionPaint()
            }
        }
    }
}
