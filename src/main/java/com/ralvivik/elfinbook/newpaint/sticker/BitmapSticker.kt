/*
 * Wraps an in-memory Bitmap as a sticker, with the quad sized to the bitmap. Its matrix is the
 * optional view's transform followed by invertMatrix, and the quad corners are mapped through it
 * at construction.
 */
package com.ralvivik.elfinbook.newpaint.sticker

import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.newpaint.sticker.quad.Quad

class BitmapSticker (
    private val bitmap: Bitmap,
    private val invertMatrix: Matrix,
    private val view: View?,
) : Sticker() {
    override val matrix: Matrix = Matrix()
    @Transient
    override val quad: Quad = Quad(bitmap.width, bitmap.height)
    override fun contains(invertMatrix: Matrix, x: Float, y: Float): Boolean {
        Quad(quad).apply {
            transform(invertMatrix)
        }.let {
            return quad.containsPoint(x, y)
        }
    }

    override val isVisible: Boolean
        get() = false

    init {
        resetMatrix()
    }

    fun applyCanvasMatrix(canvasMatrix: Matrix, view:View) {
        val copy = Matrix(matrix)
        copy.postConcat(canvasMatrix)
        MatrixUtils.applyMatrixToView(copy, view)
    }
    /**
     * Copies the view's transform into the matrix, or keeps the current one when view is null. It
     * then post-concatenates invertMatrix and maps the quad corners in place.
     */
    fun resetMatrix(){
        view?.let {
            matrix.set(it.matrix)
        }
        matrix.postConcat(invertMatrix)
        quad.transform(matrix)
    }

}
