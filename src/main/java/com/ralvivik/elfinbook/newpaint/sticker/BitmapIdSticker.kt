/*
 * Describes a sticker that points to a bitmap through an id string. It keeps the size, a placement
 * matrix and a Quad whose corners are already mapped through that matrix. Each constructor builds
 * the quad from width and height and then transforms it once.
 */
package com.ralvivik.elfinbook.newpaint.sticker

import android.graphics.Matrix
import android.view.View
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.newpaint.sticker.quad.Quad

class BitmapIdSticker : Sticker {
    val bitmapId: String
    override var matrix: Matrix

    var width : Int
    var height : Int

    @Transient
    override var quad: Quad
    override  var isVisible = true
        set(value) {
            field = value
            lastQuad = quad
        }

    override fun contains(invertMatrix: Matrix, x: Float, y: Float): Boolean{
        Quad(quad).apply {
            transform(invertMatrix)
        }.let {
            return quad.containsPoint(x, y)
        }
    }

    /**
     * Works on a copy, so the sticker's own matrix stays unchanged; the copy applies the sticker
     * mapping first and canvasMatrix second.
     */
    fun applyCanvasMatrix(canvasMatrix: Matrix, view:View) {
        val copy = Matrix(matrix)
        copy.postConcat(canvasMatrix)
        MatrixUtils.applyMatrixToView(copy, view)
    }

    constructor(layerIndex: Int, bitmapId: String, width: Int, height: Int, matrix: Matrix) {
        this.layerIndex = layerIndex
        this.bitmapId = bitmapId
        this.width = width
        this.height = height
        // The caller's Matrix is kept by reference, not copied.
        this.matrix = matrix
        quad = Quad(width, height)
        quad.transform(matrix)
    }

    /**
     * The matrix is the view's own transform (identity when view is null) followed by
     * invertMatrix. With the default width and height of 0, every quad corner lands on one point.
     */
    constructor(bitmapId: String, invertMatrix: Matrix, view: View? = null, width: Int = 0, height: Int = 0) {
        this.bitmapId = bitmapId
        this.width = width
        this.height = height
        matrix = Matrix()
        quad = Quad(width, height)
        view?.let {
            matrix.set(it.matrix)
        }
        matrix.postConcat(invertMatrix)
        quad.transform(matrix)
        lastQuad = quad
    }

    companion object{
        private var lastQuad: Quad? = null
    }
}
