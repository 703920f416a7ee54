/*
 * Stores four corner points plus a top and a bottom control point. As a data class, its equality
 * and copy cover all six PointF values.
 */
package com.ralvivik.elfinbook.newpaint.data

import android.graphics.PointF
import androidx.annotation.Keep

@Keep
/**
 * 四边形
 */
data class Quadrangle(
    val topLeft: PointF = PointF(),
    val topRight: PointF = PointF(),
    val bottomLeft: PointF = PointF(),
    val bottomRight: PointF = PointF(),
    val controlBottom: PointF = PointF(),
    val controlTop: PointF = PointF()
)
