/*
 * Keeps two offscreen bitmaps for handwriting: a content bitmap sized to the view, and a pad
 * bitmap as wide as the screen with its height set by a pen width ratio. resize must run with a
 * nonzero size before anything is drawn, because it creates both bitmaps and their canvases; until
 * then the clear and draw methods do nothing. getDrawingCanvas and transformTouchData both branch
 * on mData.padDrawing. The pad side uses the pad canvas and the inverse pointer matrix, and the
 * content side uses the content canvas and mData.mMatrix.
 */
package com.ralvivik.elfinbook.newpaint.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.RectF
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import com.ralvivik.elfinbook.newpaint.core.utils.ScreenUtils
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.util.createBitmapSafe

class PadCanvasManager(private val mContext: Context) {
    /**
     * Must be assigned before drawContent, getDrawingCanvas or transformTouchData read it, or the
     * lateinit access throws.
     */
    lateinit var mData: WritingPadData
    var contentCanvas: Canvas? = null
    var contentBitmap: Bitmap? = null
        private set
    var padBitmap: Bitmap? = null
        private set
    private var padCanvas: Canvas? = null
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * These scratch objects are shared by transformPaths and transformTouchData, so those calls
     * must not overlap.
     */
    private val tempRect = RectF()
    private val tempPoint = floatArrayOf(0f, 0f)
    private val transformMatrix = Matrix()

    companion object

    fun clearContent() {
        if (contentBitmap != null) {
            contentBitmap!!.eraseColor(Color.TRANSPARENT)
        }
    }

    fun clearPad() {
        if (padBitmap != null) {
            padBitmap!!.eraseColor(Color.TRANSPARENT)
        }
    }

    fun drawContent(canvas: Canvas) {
        if (contentBitmap != null) {
            canvas.save()
            // setMatrix replaces the canvas matrix, and the local matrix is then applied on top,
            // so the bitmap is drawn through origin then local.
            canvas.setMatrix(mData.mOriginMatrix)
            canvas.concat(mData.mLocalMatrix)
            canvas.drawBitmap(contentBitmap!!, 0f, 0f, null)
            canvas.restore()
        }
    }

    fun drawPad(canvas: Canvas) {
        if (padBitmap != null) {
            canvas.restore() // 恢复调用方之前保存的画布状态
            canvas.drawBitmap(padBitmap!!, 0f, 0f, null)
        }
    }

    fun getDrawingCanvas(): Canvas? {
        return if (mData.padDrawing) {
            padCanvas
        } else {
            contentCanvas
        }
    }

    fun resize(width: Int, height: Int) {
        // A zero dimension, as before layout, keeps the existing bitmaps.
        if (width == 0 || height == 0) {
            return
        }
        // An unchanged size keeps the bitmaps and what is drawn on them; any change reallocates
        // both and starts them empty.
        if (viewWidth == width && viewHeight == height) {
            return
        }
        viewWidth = width
        viewHeight = height
        contentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        contentCanvas = Canvas(contentBitmap!!)
        contentCanvas!!.setDrawFilter(
            PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
            )
        )
        // This shadows the parameter, so the pad follows the screen width and not the view width.
        // If the ratio were 0.2, a 1080 px screen would give a 1080×216 pad.
        val width = ScreenUtils.getScreenWidth(mContext)
        val penHeight =
            (width * PConstant.PenWidthConfig.penWidthRatio).toInt()
        padBitmap = createBitmapSafe(width, penHeight, Bitmap.Config.ARGB_8888)
        padCanvas = Canvas(padBitmap!!)
        padCanvas!!.setDrawFilter(
            PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
            )
        )
    }

    /**
     * Returns transformed copies of the elements whose stroke-widened bounds meet rect, or of all
     * elements when rect is null. The first loop filters and the second maps bounds, points and
     * stroke width through matrix.
     */
    fun transformPaths(
        pathsList: MutableList<DrawElement>, matrix: Matrix,
        rect: RectF? = null
    ): MutableList<DrawElement> {
        val scale = MatrixUtils.getScale(matrix)
        var tempPaths: MutableList<DrawElement> =
            ArrayList()
        for (dirty in pathsList) {
            val strokeWidth = dirty.strokeWidth
            // Bounds are widened by the full stroke width on each side, so a stroke whose ink only
            // reaches into rect is still kept.
            tempRect[dirty.left - strokeWidth, dirty.top - strokeWidth, dirty.right + strokeWidth] =
                dirty.bottom + strokeWidth
            if ((rect == null) || tempRect.intersect(rect)) {
                tempPaths.add(dirty)
            }
        }
        val newPaths = ArrayList<DrawElement>(tempPaths.size)
        for (path in tempPaths) {
            val newPath: DrawElement = path.copy()
            tempRect[path.left, path.top, path.right] = path.bottom
            matrix.mapRect(tempRect)
            newPath.setRect(tempRect)
            // Stroke width follows the matrix scale, e.g. a 4 px stroke under a 2× scale becomes 8
            // px.
            newPath.strokeWidth = newPath.strokeWidth * scale
            for (point in newPath.points) {
                tempPoint[0] = point.posX
                tempPoint[1] = point.posY
                matrix.mapPoints(tempPoint)
                point.posX = tempPoint[0]
                point.posY = tempPoint[1]
            }
            newPaths.add(newPath)
        }
        return newPaths
    }

    /**
     * Maps a touch point in place and scales its stroke width by the chosen matrix's scale.
     */
    fun transformTouchData(touchData: TouchData) {
        val pointerMatrix =
            if (mData.padDrawing) mData.mPointerRawInvertMatrix else mData.mMatrix
        val scale = MatrixUtils.getScale(pointerMatrix)
        tempPoint[0] = touchData.x
        tempPoint[1] = touchData.y
        pointerMatrix.mapPoints(tempPoint)
        // An x of -1 leaves both coordinates untouched, while the stroke width is still scaled.
        if (touchData.x != -1f) {
            touchData.x = tempPoint[0]
            touchData.y = tempPoint[1]
        }
        touchData.strokeWidth = touchData.strokeWidth * scale
    }

    data class TouchData(var x: Float, var y: Float, var strokeWidth: Float)
}
