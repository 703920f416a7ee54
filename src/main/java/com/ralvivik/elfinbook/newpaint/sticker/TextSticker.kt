/*
 * Holds a text sticker as an id, HTML, a style, a size, a matrix and a Quad mapped through that
 * matrix. renderTo pushes this state onto a View holding a RichEditText. updateFromView reads the
 * view's transform and size back and rebuilds the quad. copyFrom duplicates another sticker's
 * state.
 */
package com.ralvivik.elfinbook.newpaint.sticker

import android.graphics.Matrix
import android.view.View
import com.ralvivik.elfinbook.elfinbookpaint.R
import com.ralvivik.elfinbook.elfinbookpaint.`object`.TextStyleObject
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.newpaint.sticker.quad.Quad
import com.ralvivik.elfinbook.newpaint.widget.text.RichEditText

class TextSticker: Sticker {
    override var matrix: Matrix
    var textId = ""
    override var isVisible: Boolean = true
        set(value) {
            field = value
            lastQuad = quad
        }
    var htmlText = ""
    override var quad: Quad
    var textStyle: TextStyleObject
        private set

    var width = 0
        private set
    var height = 0
        private set

    override fun contains(invertMatrix: Matrix, x: Float, y: Float): Boolean {
        Quad(quad).apply {
            transform(invertMatrix)
        }.let {
            return quad.containsPoint(x, y)
        }
    }

    /**
     * Starts with an identity matrix, all quad corners at the origin, and a default style.
     */
    constructor():super(){
        matrix = Matrix()
        quad = Quad()
        textStyle = TextStyleObject()
    }
    constructor(layerIndex: Int, textId: String, width: Int, height: Int, matrix: Matrix, textStyle: TextStyleObject, htmlText: String) {
        this.layerIndex = layerIndex
        this.textId = textId
        this.width = width
        this.height = height
        // Kept by reference, so updateFromView later changes the caller's Matrix object too.
        this.matrix = matrix
        this.textStyle = textStyle
        quad = Quad(
            width,height
        )
        this.htmlText = htmlText
        this.quad.transform(matrix)
    }

    fun renderTo(renderView: View, canvasMatrix: Matrix) {
        renderView.findViewById<RichEditText>(R.id.text).apply {
            setTextStyle(textStyle)
            setHtml(htmlText)
        }
        renderView.layoutParams?.apply {
            width = this@TextSticker.width
            height = this@TextSticker.height
        }
        // EXACTLY specs force the stored width and height whatever the text needs, and layout then
        // places the view at the origin with that size.
        renderView.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        renderView.layout(0, 0, renderView.measuredWidth, renderView.measuredHeight)
        // A copy is used, so the sticker's matrix stays unchanged.
        Matrix(matrix).apply {
            postConcat(canvasMatrix)
        }.let {
            MatrixUtils.applyMatrixToView(it, renderView)
        }
    }


    /**
     * 从指定的 TextSticker 实例拷贝到当前实例
     * @param other 要拷贝的 TextSticker 实例
     */
    fun copyFrom(other: TextSticker) {
        // The matrix, quad and style go into fresh objects, so later edits to other do not reach
        // this sticker. layerIndex is not copied.
        this.matrix = Matrix(other.matrix)
        this.textId = other.textId
        this.htmlText = other.htmlText
        this.quad = Quad(other.quad)
        this.textStyle = TextStyleObject(other.textStyle)
        this.width = other.width
        this.height = other.height
    }
    /**
     * 从视图更新贴纸属性
     * @param invertMatrix 逆矩阵，用于变换视图到贴纸坐标系
     * @param view Android View 实例
     */
    fun updateFromView(invertMatrix: Matrix, view: View) {
        matrix.set(view.matrix)
        matrix.postConcat(invertMatrix)
        width = view.width
        height = view.height
        // The corners are reset from the new size first, because transform maps them in place and
        // would otherwise build on the previous mapping.
        quad.setSize(width,height)
        quad.transform(matrix)
        lastQuad = quad
    }

    companion object{
        private var lastQuad: Quad? = null
    }

}
