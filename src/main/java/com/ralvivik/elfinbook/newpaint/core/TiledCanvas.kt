/*
 * Splits a large drawing surface into a grid of bitmap tiles, each at most 1500 px per side, and
 * passes every draw call on to them. Each tile's canvas is translated by its own offset, so
 * callers draw in whole-surface coordinates and each tile keeps only its part. drawTo then puts
 * the tiles back together at their offsets. Path, rect, clear and in-rect bitmap draws touch only
 * the tiles whose rect meets the target. Bitmap, matrix-bitmap and view draws go to every tile.
 * recycleTiles frees the bitmaps, after which drawTo draws nothing.
 */
package com.ralvivik.elfinbook.newpaint.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import android.view.View
import com.ralvivik.elfinbook.newpaint.core.utils.PaintCache
import com.ralvivik.elfinbook.newpaint.util.createBitmapSafe
import com.ralvivik.elfinbook.tools.Logger

class TiledCanvas(private val mWidth: Int, private val mHeight: Int) {
    /**
     * These counts and the tile size below are overwritten in init from mWidth and mHeight.
     */
    private var mTileHorizontalCount: Int = 2 //tile horizontal count.
    private var mTileVerticalCount: Int = 4     //tile vertical count.
    private val mTileTempRect = RectF()
    private var mTileWidth: Int = 200
    private var mTileHeight: Int = 200

    private val mTileRect = RectF()
    private val mTiles: Array<Tile>
    /**
     * Null means no extra clip. It is set by setClipRect and read by applyClip and restoreClip.
     */
    private var mClipRect: RectF? = null
    fun getWidth(): Int {
        return mWidth
    }

    fun getHeight(): Int {
        return mHeight
    }

    companion object {}

    init {
        // There is one tile per started 1500 px. For example, 2000×3200 gives 2 columns and 3 rows
        // with tiles of 1000 by ceil(3200/3) = 1067, so the grid overhangs the surface by one
        // pixel.
        mTileHorizontalCount =
            Math.ceil((mWidth / 1500f).toDouble()).toFloat()
                .toInt()
        mTileVerticalCount =
            Math.ceil((mHeight / 1500f).toDouble()).toFloat()
                .toInt()
        mTileWidth =
            Math.ceil((1.0f * mWidth / mTileHorizontalCount.toFloat()).toDouble()).toInt()
        mTileHeight =
            Math.ceil((1.0f * mHeight / mTileVerticalCount.toFloat()).toDouble()).toInt()
        if (StrokeSerializer.isEnabled) {
            Log.i("[HandWritingCanvas]", "width = " + mWidth + ", height = " + mHeight
                    + ", tileHorizontalCount = " + mTileHorizontalCount + ", tileVerticalCount = " + mTileVerticalCount
                    + ", mTileWidth = " + mTileWidth + " + mTileHeight = " + mTileHeight)
        }
        val tiles: MutableList<Tile> = ArrayList<Tile>()
        // Tiles are added column by column, so the array order differs from Tile.index, which
        // counts row by row.
        for (col in 0 until mTileHorizontalCount) {
            for (row in 0 until mTileVerticalCount) {
                val bitmap = createBitmapSafe(
                    mTileWidth,
                    mTileHeight,
                    Bitmap.Config.ARGB_8888
                )
                val tile = Tile(bitmap, col, row)
                tiles.add(tile)
            }
        }
        mTiles = tiles.toTypedArray<Tile>()
    }

    /**
     * Must be paired with restoreClip on the same tile. Both test mClipRect, so it must not change
     * between them, or save and restore go out of step.
     */
    private fun applyClip(tile: Tile) {
        if (mClipRect != null) {
            val canvas = tile.canvas
            canvas.save()
            canvas.clipRect(mClipRect!!)
        }
    }

    private fun restoreClip(tile: Tile) {
        if (mClipRect != null) {
            tile.canvas.restore()
        }
    }

    private fun intersects(
        rect: Rect,
        rect1Left: Float, rect1Top: Float,
        rect1Right: Float, rect1Bottom: Float
    ): Boolean {
        // Touching edges count, so a target that ends exactly on a tile boundary also draws into
        // the neighbouring tile.
        return rect.left <= rect1Right && rect1Left <= rect.right
                && rect.top <= rect1Bottom && rect1Top <= rect.bottom
    }

    fun eraseAll(color: Int = Color.TRANSPARENT) {
        for (i in mTiles.indices) {
            mTiles[i].bitmap.eraseColor(color)
        }
    }

    fun clearRect(rect: RectF) {
        // Unlike most draws, this ignores mClipRect and clips only to rect, so erasing stays
        // inside rect on each touched tile.
        val eraserPaint = PaintCache.getEraserPaint(1f)
        for (i in mTiles.indices) {
            val tile = mTiles[i]
            if (intersects(
                    tile.rect,
                    rect.left, rect.top, rect.right, rect.bottom
                )
            ) {
                Logger.log("[HandWritingCanvas]", "clearRect, tileIndex: " + tile.index)
                val canvas = tile.canvas
                canvas.save()
                canvas.clipRect(rect)
                canvas.drawRect(rect, eraserPaint)
                canvas.restore()
            }
        }
    }

    fun recycleTiles() {
        for (i in mTiles.indices) {
            val tile = mTiles[i]
            tile.recycle()
        }
    }

    fun drawBitmap(bitmap: Bitmap, paint: Paint?) {
        for (tile in mTiles) {
            applyClip(tile)
            // Tiles starting at or beyond the bitmap's width or height are skipped. The rest copy
            // the same rect from the bitmap, so the bitmap is read in surface coordinates.
            if (bitmap.width > tile.rect.left
                && bitmap.height > tile.rect.top
            ) {
                tile.canvas.drawBitmap(bitmap, tile.rect, tile.rect, paint)
            }
            restoreClip(tile)
        }
    }

    fun drawBitmapWithMatrix(bitmap: Bitmap, paint: Paint?, matrix: Matrix) {
        for (tile in mTiles) {
            applyClip(tile)
            // There is no bounds test here, so every tile draws the whole transformed bitmap and
            // its own canvas clips it.
            tile.canvas.drawBitmap(bitmap, matrix, paint)
            restoreClip(tile)
        }
    }

    //将位图绘制到指定区域。
    fun drawBitmapInRect(bitmap: Bitmap, rect: RectF, matrix: Matrix) {
        for (tile in mTiles) {
            if (intersects(
                    tile.rect,
                    rect.left, rect.top, rect.right, rect.bottom
                )
            ) {
                val canvas = tile.canvas
                canvas.save()
                canvas.clipRect(rect)
                canvas.drawBitmap(bitmap, matrix, null)
                canvas.restore()
            }
        }
    }

    fun drawTo(canvas: Canvas, paint: Paint?) {
        for (tile in mTiles) {
            // Stops at the first recycled tile, so every following tile is skipped too.
            if (tile.bitmap.isRecycled) return ///被回收了就不绘制了
            canvas.drawBitmap(
                tile.bitmap,
                tile.rect.left.toFloat(), tile.rect.top.toFloat(),
                paint
            )
        }
    }

    fun drawPath(path: Path, paint: Paint) {
        // Exact bounds are widened by half the stroke width, so a thick stroke that crosses a tile
        // edge still reaches that tile.
        path.computeBounds(mTileTempRect, true)
        val outset = paint.strokeWidth / 2
        mTileTempRect.left = mTileTempRect.left - outset
        mTileTempRect.top = mTileTempRect.top - outset
        mTileTempRect.right = mTileTempRect.right + outset
        mTileTempRect.bottom = mTileTempRect.bottom + outset
        for (tile in mTiles) {
            if (intersects(
                    tile.rect,
                    mTileTempRect.left, mTileTempRect.top,
                    mTileTempRect.right, mTileTempRect.bottom
                )
            ) {
                applyClip(tile)
                tile.canvas.drawPath(path, paint)// 将路径绘制到瓷砖
                restoreClip(tile)
            }
        }
    }

    fun drawRect(rect: RectF, paint: Paint?) {
        for (tile in mTiles) {
            val tileRect = tile.rect
            if (intersects(
                    tileRect,
                    rect.left,
                    rect.top,
                    rect.right,
                    rect.bottom
                )
            ) {
                applyClip(tile)
                tile.canvas.drawRect(rect, paint!!)
                restoreClip(tile)
            }
        }
    }

    //提供了顺矩阵变换绘制视图的能力。
    fun drawView(view: View, paint: Paint, matrix: Matrix?) {
        // Every tile draws the view, with matrix concatenated onto the tile's own offset.
        for (i in mTiles.indices) {
            val tile = mTiles[i]
            applyClip(tile)
            val canvas = tile.canvas
            canvas.save()
            canvas.concat(matrix)
            view.draw(canvas)
            canvas.restore()
            restoreClip(tile)
        }
    }

    /**
     * Tile index counts row by row, e.g. column 1, row 2 with 2 columns gives index 5.
     */
    private inner class Tile(
        val bitmap: Bitmap,
        private val column: Int,
        private val row: Int
    ) { //代表单个瓷砖的类。
        val canvas = Canvas(bitmap)
        private val mOffsetX: Float // 瓷砖偏移x
        private val mOffsetY: Float //瓷砖y
        val index: Int
        val rect: Rect // 瓷砖矩形区域
        fun recycle() {
            if (!bitmap.isRecycled) { //还没被回收的话就回收调
                bitmap.recycle()
            }
        }

        init {
            mOffsetX = (-column * mTileWidth).toFloat()
            mOffsetY = (-row * mTileHeight).toFloat()
            canvas.translate(mOffsetX, mOffsetY) // 将画布平移到该瓷砖对应的区域
            canvas.drawFilter = PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
            )
            val left = column * mTileWidth
            val top = row * mTileHeight
            rect = Rect(left, top, left + mTileWidth, top + mTileHeight)
            index = row * mTileHorizontalCount + column


        }
    }

    /**
     * Affects later path, rect, bitmap, matrix-bitmap and view draws but not clearRect or
     * drawBitmapInRect; null removes the clip.
     */
    fun setClipRect(clipRect: RectF?) {
        mClipRect = clipRect
    }
}
