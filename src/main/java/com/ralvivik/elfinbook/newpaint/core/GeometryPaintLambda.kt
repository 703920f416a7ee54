/*
 * Returns a new Paint copied from PaintCache's black stroke paint. Changes to the returned Paint
 * therefore leave the source paint unchanged.
 */
package com.ralvivik.elfinbook.newpaint.core

import android.graphics.Color
import android.graphics.Paint
import com.ralvivik.elfinbook.newpaint.core.utils.PaintCache

object GeometryPaintLambda:()-> Paint{
    override fun invoke(): Paint {
        return Paint(
            PaintCache.getFillPaint(
                null,
                Paint.Style.STROKE,
                Color.BLACK
            )
        )
    }
}
