/*
 * Paints a writing pad's background bitmap and its visible image and text stickers, either onto a
 * caller's canvas or onto the core view's tiled canvas, optionally limited to stickers that
 * intersect a rectangle. Each pass walks the sticker list from last to first. Image stickers are
 * drawn from a bitmap map keyed by their id. Text stickers are laid out in a shared ViewGroup
 * found in the core view's parent, and that group is drawn under the sticker's matrix. The group
 * is shown only during a pass and hidden afterwards, and setData swaps the data and re-reads the
 * parent.
 */
package com.ralvivik.elfinbook.newpaint.core

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup

import com.ralvivik.elfinbook.elfinbookpaint.R
import com.ralvivik.elfinbook.newpaint.core.utils.PaintCache
import com.ralvivik.elfinbook.newpaint.core.utils.SynchronizedLazy
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.sticker.BitmapIdSticker
import com.ralvivik.elfinbook.newpaint.sticker.TextSticker
import com.ralvivik.elfinbook.tools.Logger

@SuppressLint("ViewConstructor")
class HandWritingWidgetManager(
    private val handWritingCoreView: HandWritingCoreView,
    private var data: WritingPadData
) {

    /**
     * Read anew from the core view on each access; when it is null, the draw calls in
     * drawWidgetsInArea do nothing.
     */
    private val handWritingCanvas: TiledCanvas? get() = handWritingCoreView.mHandWritingCanvas
    /**
     * The initializer casts the core view's parent, so that parent must be a ViewGroup; setData
     * reassigns this field directly.
     */
    private var parent: ViewGroup by SynchronizedLazy {
        (handWritingCoreView.parent as ViewGroup)
    }


    private val paint = PaintCache.getPlainPaint()
    private val matrix = Matrix()

    /**
     * Draws under the canvas's existing transform; the matrix argument is used only to lay out
     * text stickers.
     */
    fun drawWidgets(matrix: Matrix, canvas: Canvas) {
        val startTime: Long = System.currentTimeMillis()
        data.mBackground?.let { canvas.drawBitmap(it, 0f, 0f, paint) }
        // Text widgets are laid out in the shared render view and drawn from it
        val group = parent.findViewById<ViewGroup?>(R.id.view_text_render) ?: return
        group.visibility = View.VISIBLE
        // Reverse order: for the list [A, B], B is drawn first and A last, so A ends up on top.
        data.mTextImageWidgets.reversed().forEach { widget ->
            if (!widget.isVisible) return@forEach
            if (widget is BitmapIdSticker) {
                // A sticker whose bitmap id has no entry in the map is skipped.
                val bitmap = data.addedBitmapMap[widget.bitmapId] ?: return@forEach
                canvas.drawBitmap(bitmap, widget.matrix, paint)
            } else if (widget is TextSticker) {
                widget.renderTo(group, matrix)
                // save, concat and restore keep each sticker's matrix from carrying over into
                // later draws.
                canvas.save()
                canvas.concat(widget.matrix)
                group.draw(canvas)
                canvas.restore()
            }
        }
        group.visibility = View.INVISIBLE
        Logger.log("[cost]", "重绘全局小组件到指定画布耗时: ${System.currentTimeMillis() - startTime}")
    }

    fun drawWidgetsInRect(matrix: Matrix, localCanvas: Canvas, rectF: RectF) {
        val startTime: Long = System.currentTimeMillis()
        localCanvas.save()
        // Replaces the canvas transform with matrix rather than concatenating it; the final
        // restore undoes this.
        localCanvas.setMatrix(matrix)
        data.mBackground?.let { localCanvas.drawBitmap(it, 0f, 0f, paint) }
        // Restores before returning so that the save above stays balanced.
        val group = parent.findViewById<ViewGroup?>(R.id.view_text_render) ?: run { localCanvas.restore(); return }
        group.visibility = View.VISIBLE
        data.mTextImageWidgets.reversed().forEach { widget ->
            if (!widget.isVisible || !widget.intersects(rectF)) return@forEach
            if (widget is BitmapIdSticker) {
                val bitmap = data.addedBitmapMap[widget.bitmapId] ?: return@forEach
                localCanvas.drawBitmap(bitmap, widget.matrix, paint)
            } else if (widget is TextSticker) {
                widget.renderTo(group, matrix)
                localCanvas.save()
                localCanvas.concat(widget.matrix)
                group.draw(localCanvas)
                localCanvas.restore()
            }
        }
        localCanvas.restore()
        group.visibility = View.INVISIBLE
        Logger.log("[cost]", "重绘局部小组件耗时: ${System.currentTimeMillis() - startTime}")
    }

    /**
     * A null rectF draws every visible sticker; otherwise only stickers that intersect it are
     * drawn.
     */
    fun drawWidgetsInArea(rectF: RectF? = null) {
        val startTime: Long = System.currentTimeMillis()
        data.mBackground?.let { handWritingCanvas?.drawBitmap(it, paint) }
        val group = parent.findViewById<ViewGroup?>(R.id.view_text_render) ?: return
        group.visibility = View.VISIBLE
        data.mTextImageWidgets.reversed().forEach { widget ->
            if (!widget.isVisible || (rectF != null && !widget.intersects(rectF))) return@forEach
            if (widget is BitmapIdSticker) {
                val bitmap = data.addedBitmapMap[widget.bitmapId] ?: return@forEach
                handWritingCanvas?.drawBitmapWithMatrix(bitmap, paint, widget.matrix)
            } else if (widget is TextSticker) {
                // Lays out with the pad data's own matrix, since this method takes no matrix from
                // the caller.
                widget.renderTo(group, data.mMatrix)
                handWritingCanvas?.drawView(group, paint, widget.matrix)
            }
        }
        group.visibility = View.INVISIBLE
        Logger.log("[cost]", "重绘小组件耗时: ${System.currentTimeMillis() - startTime}")
    }

    fun clearWidgets() {
        data.mTextImageWidgets.clear()
    }

    fun setData(newData: WritingPadData) {
        parent = handWritingCoreView.parent as ViewGroup
        data = newData
    }
}
