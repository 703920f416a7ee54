/*
 * Draws a bitmap-based indicator: one image per item from two resource arrays given in XML, with a
 * filled rounded rectangle drawn for the selection. The constructor reads the styled attributes,
 * decodes every bitmap up front, and sets a position listener that animates first and then
 * forwards the position to positionChangedListener. The item count comes from the unselected
 * images, while selected images are clamped to the last one available.
 */
package com.ralvivik.elfinbook.anki.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import com.ralvivik.elfinbook.StyleableRes
import com.ralvivik.elfinbook.tools.DensityUtils
import com.ralvivik.elfinbook.widget.SimpleIndicator

class ImageIndicator : SimpleIndicator {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The field initializers declared below run after super and before this body, so the lists
        // and paints already exist here.
        allNoViewPager = true
        val typedArray = context.obtainStyledAttributes(attrs, StyleableRes.ImageIndicator)
        // Indexes 0 to 3 follow the attribute order of StyleableRes.ImageIndicator.
        cornerRadius = typedArray.getDimensionPixelSize(1, 0).toFloat()
        color = typedArray.getColor(0, Color.WHITE)
        fillPaint.color = color

        // A resource id of 0 means the attribute is absent; the list then stays empty.
        typedArray.getResourceId(2, 0).takeIf { it != 0 }?.let { id ->
            val array = resources.obtainTypedArray(id)
            val size = array.length()
            if (size > 0) {
                (0 until size).forEach {
                    selectedBitmaps.add(BitmapFactory.decodeResource(resources, array.getResourceId(it, 0)))
                }
            }
            // Recycled only after all entries are read, because the ids come from this array.
            array.recycle()
        }

        typedArray.getResourceId(3, 0).takeIf { it != 0 }?.let { id ->
            val array = resources.obtainTypedArray(id)
            val size = array.length()
            if (size > 0) {
                (0 until size).forEach {
                    unselectedBitmaps.add(BitmapFactory.decodeResource(resources, array.getResourceId(it, 0)))
                }
            }
            array.recycle()
        }

        // Animation runs before the public listener is called.
        internalPositionChangedListener = {
            animateToPosition(it)
            positionChangedListener?.invoke(it)
        }

        // Recycled last, after every attribute has been read.
        typedArray.recycle()
    }

    private val selectedBitmaps = mutableListOf<Bitmap>()
    private val unselectedBitmaps = mutableListOf<Bitmap>()
    private var color = Color.WHITE
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.style = Paint.Style.FILL
    }
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var positionChangedListener: ((Int) -> Unit)? = null
    private var cornerRadius = 0f

    /**
     * Centers the bitmap horizontally from x = 0 of the slot and places its top at paddingTop; a
     * 100 px slot with a 40 px bitmap gives left = 30.
     */
    private fun drawIndicatorBitmap(canvas: Canvas, position: Int, slotWidth: Int, slotHeight: Int, selected: Boolean) {
        val bitmap = if (selected) selectedBitmaps[position] else unselectedBitmaps[position]
        val left = 0 + (slotWidth - bitmap.width) / 2f
        canvas.drawBitmap(bitmap, left, paddingTop.toFloat(), bitmapPaint)
    }

    /**
     * The count comes from the unselected images, so the selected list may be shorter.
     */
    override fun getItemCount(): Int {
        return unselectedBitmaps.size
    }

    override fun drawSelection(canvas: Canvas, width: Int, height: Int) {
        // Insets the rounded rectangle by 2 dp on every side.
        val offset = DensityUtils.dipToPx(context, 2f)
        val rectF = RectF(offset, offset, width - offset, this.height - offset)
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, fillPaint)
    }

    override fun drawSelectedItem(canvas: Canvas, position: Int, slotWidth: Int, slotHeight: Int) {
        if (selectedBitmaps.isEmpty()) return
        // With 3 selected images, position 5 draws index 2.
        val bitmapPosition = minOf(position, selectedBitmaps.size - 1)
        drawIndicatorBitmap(canvas, bitmapPosition, slotWidth, slotHeight, true)
    }

    override fun drawInactiveItem(canvas: Canvas, position: Int, slotWidth: Int, slotHeight: Int) {
        // Indexes the unselected list directly, so position must be below getItemCount().
        drawIndicatorBitmap(canvas, position, slotWidth, slotHeight, false)
    }

    override fun drawIndicatorBackground(outOffset: Rect) {
        // All four offsets are set to zero.
        outOffset.left = 0
        outOffset.right = 0
        outOffset.top = 0
        outOffset.bottom = 0
    }

}
