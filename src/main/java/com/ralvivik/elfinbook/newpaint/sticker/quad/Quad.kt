/*
 * Stores a rectangle's four corners as eight floats that can be mapped through a Matrix, so they
 * keep their shape after rotation or skew. It also tests whether a point lies inside them.
 */
package com.ralvivik.elfinbook.newpaint.sticker.quad

import android.graphics.Matrix

class Quad {

    /*
     四个角点的 (x, y) 坐标依次存放在下标 0--7：
     左上 (0,1)，左下 (2,3)，右下 (4,5)，右上 (6,7)
  */
    val corners = FloatArray(8)

    constructor()

    constructor(width: Int, height: Int){
        setSize(width, height)
    }

    constructor(source: Quad) {
        for (i in corners.indices) {
            corners[i] = source.corners[i]
        }
    }

    /**
     * 旋转点在矩形内的检测
     */
    fun containsPoint(x: Float, y: Float): Boolean {
        // Each pair of opposite edges runs in opposite directions, so a point between them gives
        // cross products of equal sign and a non-negative product. For an untransformed 1 by 1
        // quad, (0.5, 0.5) gives (-0.5)(-0.5)=0.25 and passes, while (2, 0.5) gives (-2)(1)=-2 and
        // fails. A point on an edge gives 0 and counts as inside.
        val ab: Float = crossProduct(corners[0], corners[1], corners[2], corners[3], x, y) *
                crossProduct(corners[4], corners[5], corners[6], corners[7], x, y)
        if (!(ab >= 0)) {
            return false
        }
        val cd: Float = crossProduct(corners[2], corners[3], corners[4], corners[5], x, y) *
                crossProduct(corners[6], corners[7], corners[0], corners[1], x, y)
        return (cd >= 0)
    }

    /**
     * 叉积
     */
    private fun crossProduct(
            x1: Float, y1: Float,
            x2: Float, y2: Float,
            px: Float,  py: Float
    ): Float {
        return  (x2 - x1) * (py - y1) - (px - x1) * (y2 - y1)
    }

    /**
     * 矩阵变换
     */
    fun transform(matrix: Matrix) {
        // Maps the corners in place, so each call builds on the previous one.
        matrix.mapPoints(corners)
    }

    /**
     * 设置宽高
     */
    fun setSize(width: Int, height: Int) {
        corners[0] = 0f
        corners[1] = 0f
        corners[2] = 0f
        corners[3] = height.toFloat()
        corners[4] = width.toFloat()
        corners[5] = height.toFloat()
        corners[6] = width.toFloat()
        corners[7] = 0f
    }
}
