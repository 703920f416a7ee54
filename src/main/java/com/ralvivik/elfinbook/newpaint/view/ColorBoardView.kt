/*
 * Draws a dashed grid of color cells taken from a ColorBoardManager and turns touches into
 * picking, deleting or reordering colors. onMeasure sizes square cells to fit columns by rows and
 * derives the drag square, dash and outline sizes from them. onDraw paints grid lines, then cells,
 * then the selection outline. onTouchEvent routes ACTION_DOWN by the editable and deletable flags:
 * plain taps report a color through the listener, deletable taps remove and save a color, and
 * otherwise a press still held after 100 ms starts a drag that moves the pressed color as the
 * finger crosses cells. pressPending, dragging, dragIndex and the touch coordinates are shared
 * between the touch handlers and drawing.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.ralvivik.elfinbook.elfinbookpaint.DrawableIds
import com.ralvivik.elfinbook.elfinbookpaint.R
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils
import java.lang.ref.WeakReference

/**
 * 主要用于画笔颜色选择
 */
class ColorBoardView : View {
    private var viewWidth = 0
    private var viewHeight = 0
    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * Holds a color value read with getColorAt when a drag starts, not a position; handleDragMove
     * finds where that color currently sits with indexOfColor.
     */
    private var slotIndex = 0
    private var removeIcon: Bitmap? = null
    private var colorListener: ((Int) -> Unit)? = null
    /**
     * Cell position whose outline is drawn; -1 means none, and onDraw also skips values at or past
     * the board size.
     */
    private var highlightIndex = -1
    private var editable = false
    private var deletable = false
    /**
     * Assigned in initPaints from ColorBoardManager.getInstance with the board type, so it is set
     * once construction finishes; most methods dereference it with !!.
     */
    var colorBoardInstance: ColorBoardManager? = null
    private var handler: WeakHandler? = null

    /**
     * True from a valid press until ACTION_UP; highlightDelayed reads it to tell whether the
     * finger is still down when the delay fires.
     */
    private var pressPending = false
    private var dragging = false
    private var dragIndex = -1
    /**
     * Last finger position during a drag, clamped to the board, used as the center of the floating
     * drag square.
     */
    private var touchX = -1f
    private var touchY = -1f

    private val selectionRect = RectF()
    private var boardType = 0 // 容量标识（当前容量为50个）
    private val paddingRatio = 1 / 9F
    private val iconScale = 1.5f

    private var strokeWidth = 4f
    private var lineGap = 6f
    private val gridCount = 12
    private val columns = 10
    /**
     * This initializer runs while boardType is still 0, so it yields 5; the constructor recomputes
     * it once the attribute has been read.
     */
    private var rows = if (boardType == 1) 3 else 5
    private var cellSize = 36
    private var iconSize = 36


    /**
     * The paints live in a singleton object, so every ColorBoardView shares them; a color or width
     * set by one view, such as dragPointPaint's color or outlinePaint's width, applies to all of
     * them.
     */
    private object PaintHolder {
        private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val dragPointPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val whitePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        fun borderPaint(): Paint {
            return borderPaint
        }

        fun fillPaint(): Paint {
            return fillPaint
        }

        fun dragPointPaint(): Paint {
            return dragPointPaint
        }

        fun outlinePaint(): Paint {
            return outlinePaint
        }

        fun whitePaint(): Paint {
            return whitePaint
        }

        fun shadowPaint(): Paint {
            return shadowPaint
        }

        fun bitmapPaint(): Paint {
            return bitmapPaint
        }

    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorBoardView)
        // boardType 1 gives a three-row board; any other value keeps five rows.
        boardType = typedArray.getInt(R.styleable.ColorBoardView_boardType, 0)
        rows = if (boardType == 1) 3 else 5 // 容量标识（当前容量为50个）
        typedArray.recycle()
        initPaints()
    }

    private fun initPaints() {
        PaintHolder.borderPaint().strokeWidth = DensityUtils.dp2px(context, 1f)
        PaintHolder.borderPaint().color = grayColor
        PaintHolder.borderPaint().style = Paint.Style.STROKE

        PaintHolder.fillPaint().strokeWidth = DensityUtils.dp2px(context, 1f)
        PaintHolder.fillPaint().style = Paint.Style.FILL

        PaintHolder.dragPointPaint().strokeWidth = DensityUtils.dp2px(context, 1f)
        PaintHolder.dragPointPaint().style = Paint.Style.FILL

        PaintHolder.whitePaint().color = Color.WHITE
        PaintHolder.whitePaint().strokeWidth = DensityUtils.dp2px(context, 1f)
        PaintHolder.whitePaint().style = Paint.Style.FILL

        PaintHolder.outlinePaint().color = Color.WHITE
        PaintHolder.outlinePaint().style = Paint.Style.STROKE

        PaintHolder.shadowPaint().strokeWidth = DensityUtils.dp2px(context, 1f)
        PaintHolder.shadowPaint().color = Color.argb(150, 0, 0, 0)
        PaintHolder.shadowPaint().style = Paint.Style.STROKE
        // Inner blur gives the highlighted cell a soft dark edge along its inside, drawn by onDraw
        // after the white outline.
        PaintHolder.shadowPaint().maskFilter = BlurMaskFilter(50f, BlurMaskFilter.Blur.INNER)
        PaintHolder.bitmapPaint().isFilterBitmap = true
        PaintHolder.bitmapPaint().isDither = true

        removeIcon = BitmapFactory.decodeResource(context.resources, DrawableIds.tablet_icon_remove)
        colorBoardInstance = ColorBoardManager.getInstance(context, boardType)
        handler = WeakHandler(this)
    }

    private fun startPress(event: MotionEvent) {
        touchX = event.x
        touchY = event.y
        val x = touchX
        val y = touchY
        // Row-major index: with cellSize 36, a press at (80, 40) is column 2, row 1, so index 2 +
        // 1 * 10 = 12.
        val index = (x / cellSize).toInt() + (y / cellSize).toInt() * columns
        // Presses past the last stored color, or on or outside the board edges, start nothing.
        if (index >= colorBoardInstance!!.size()
            || x <= 0 || x >= columns * cellSize
            || y <= 0 || y >= rows * cellSize) {
            return
        }
        pressPending = true
        // The drag starts only if the finger is still down 100 ms later; an earlier ACTION_UP
        // removes this callback and clears pressPending.
        handler!!.postDelayed({ highlightDelayed(this, index) }, 100L)
    }

    private fun highlightDelayed(view: ColorBoardView, index: Int) {
        if (view.pressPending) {
            view.dragging = true
            view.dragIndex = index
            // slotIndex and the drag paint both take the pressed cell's color, so the floating
            // square shows it while its own cell is drawn white.
            view.slotIndex = view.colorBoardInstance!!.getColorAt(view.dragIndex)
            PaintHolder.dragPointPaint().color = view.colorBoardInstance!!.getColorAt(view.dragIndex)
            view.invalidate()
        }
    }

    // 设置取色监听
    fun setOnColorListener(listener: (Int) -> Unit) {
        this.colorListener = listener
    }

    private fun handleTapSelect(event: MotionEvent) {
        val x = event.x
        val y = event.y
        // Touches on or outside the board edges are ignored.
        if (x <= 0 || x >= columns * cellSize
            || y <= 0 || y >= rows * cellSize) {
            return
        }
        val index = (x / cellSize).toInt() + (y / cellSize).toInt() * columns
        // The board is saved right after each removal, then redrawn.
        colorBoardInstance?.removeColor(index)
        colorBoardInstance?.save(context)
        invalidate()
    }

    private fun handleDragMove(event: MotionEvent) {
        touchX = event.x
        touchY = event.y
        // Coordinates are clamped into the board so the floating square never leaves it; a value
        // clamped exactly onto an edge is then rejected by the check below, so no move happens
        // there.
        if (touchX < 0) {
            touchX = 0f
        }
        if (touchX > columns * cellSize) {
            touchX = (columns * cellSize).toFloat()
        }
        if (touchY < 0) {
            touchY = 0f
        }
        if (touchY > rows * cellSize) {
            touchY = (rows * cellSize).toFloat()
        }
        val x = touchX
        val y = touchY
        if (x <= 0 || x >= columns * cellSize
            || y <= 0 || y >= rows * cellSize) {
            return
        }
        val index = (x / cellSize).toInt() + (y / cellSize).toInt() * columns
        // Moves only when the finger has entered a different cell than the one the dragged color
        // now occupies; dragIndex follows it so that cell is drawn as the vacated slot.
        if (index != colorBoardInstance!!.indexOfColor(slotIndex)) {
            colorBoardInstance!!.moveColor(slotIndex, index)
            dragIndex = index
            invalidate()
        }
    }

    private fun handleTapColor(event: MotionEvent) {
        val x = event.x
        val y = event.y
        if (x <= 0 || x >= columns * cellSize
            || y <= 0 || y >= rows * cellSize) {
            return
        }
        // Set before the size check; a tap beyond the last color leaves an index that onDraw skips
        // and fires no callback.
        highlightIndex = (x / cellSize).toInt() + (y / cellSize).toInt() * columns
        if (highlightIndex < colorBoardInstance!!.size()) {
            colorListener?.invoke(colorBoardInstance!!.getColorAt(highlightIndex))
            invalidate()
        }
    }

    fun selectIndex(index: Int) {
        // The argument goes through indexOfColor, so callers pass a color value; postInvalidate
        // lets this be called off the UI thread.
        highlightIndex = colorBoardInstance!!.indexOfColor(index)
        postInvalidate()
    }

    fun clearSelection() {
        // No redraw is requested here; the outline disappears on the next invalidate.
        highlightIndex = -1
    }

    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    fun setDeletable(deletable: Boolean) {
        this.deletable = deletable
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawGridLines(canvas)
        drawColorCells(canvas)
        // Draws two frames in the highlighted cell: a white outline inset by half its stroke so
        // the whole stroke lies inside the cell, then the blurred shadow inset by a full stroke.
        // With cellSize 36 and strokeWidth 4, cell 1 gets an outline from (38, 2) to (70, 34).
        if (highlightIndex >= 0 && highlightIndex < colorBoardInstance!!.size()) {
            val x = highlightIndex % columns
            val y = highlightIndex / columns
            val offset = strokeWidth / 2f
            selectionRect.set(
                    x * cellSize + offset,
                    y * cellSize + offset,
                    ((x + 1) * cellSize).toFloat() - offset,
                    ((y + 1) * cellSize).toFloat() - offset
            )
            // Reapplied on every draw because outlinePaint is shared by every instance.
            PaintHolder.outlinePaint().strokeWidth = strokeWidth
            canvas.drawRect(selectionRect, PaintHolder.outlinePaint())
            selectionRect.set(
                    x * cellSize + strokeWidth,
                    y * cellSize + strokeWidth,
                    ((x + 1) * cellSize).toFloat() - strokeWidth,
                    ((y + 1) * cellSize).toFloat() - strokeWidth
            )
            canvas.drawRect(selectionRect, PaintHolder.shadowPaint())
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Cells stay square and take the smaller of width per column and height per row: 500 by
        // 200 px with 5 rows gives min(50, 40) = 40.
        cellSize = if (viewWidth / columns > viewHeight / rows) {
            viewHeight / rows
        } else {
            viewWidth / columns
        }
        // From a 40 px cell: the drag square is 1.5 cells (60), a dash is one twelfth of a cell
        // (about 3.3) and the outline is one ninth (about 4.4).
        iconSize = (iconScale * cellSize).toInt()
        lineGap = cellSize.toFloat() / gridCount
        strokeWidth = cellSize * paddingRatio
        PaintHolder.outlinePaint().strokeWidth = strokeWidth

        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Centers the remove icon in a cell; the offset goes negative when the bitmap is larger
        // than a cell.
        offsetX = ((cellSize - removeIcon!!.width) / 2).toFloat()
        offsetY = ((cellSize - removeIcon!!.height) / 2).toFloat()
    }

    private fun drawGridLines(canvas: Canvas) {
        // Draws columns + 1 vertical and rows + 1 horizontal dashed lines; the last line of each
        // set is moved 1 px inward so it stays inside the board's pixels.
        for (row in 0..columns) {
            var startX = row * cellSize
            if (row == columns) {
                startX = row * cellSize - 1
            }
            drawGridLine(canvas, startX, 0, false)
        }
        for (col in 0..rows) {
            var startY = col * cellSize
            if (col == rows) {
                startY = col * cellSize - 1
            }
            drawGridLine(canvas, 0, startY, true)
        }
    }

    private fun drawGridLine(
        canvas: Canvas,
        x: Int,
        y: Int,
        horizontal: Boolean
    ) {
        val paint = PaintHolder.borderPaint()
        // Each dash plus its gap spans 2 * lineGap, a sixth of a cell, so gridCount * cells / 2
        // dashes cover exactly the board: 12 * 10 / 2 = 60 for a horizontal line across ten
        // columns.
        val count = if (horizontal) {
            gridCount * columns / 2
        } else {
            gridCount * rows / 2
        }
        if (horizontal) {
            for (i in 0 until count) {
                canvas.drawLine(
                        x + i * 2 * lineGap,
                        y.toFloat(),
                        x + (i * 2 + 1) * lineGap,
                        y.toFloat(),
                        paint
                )
            }
        } else {
            for (i in 0 until count) {
                canvas.drawLine(
                        x.toFloat(),
                        y + i * 2 * lineGap,
                        x.toFloat(),
                        y + (i * 2 + 1) * lineGap,
                        paint
                )
            }
        }
    }

    private fun drawColorCells(canvas: Canvas) {
        val total = colorBoardInstance!!.size()
        if (total > 0) {
            for (index in 0 until total) {
                val x = index % columns
                val y = index / columns
                PaintHolder.fillPaint().color = colorBoardInstance!!.getColorAt(index)
                // While it is being carried, the dragged color's own cell is painted white as the
                // vacated slot.
                if (index == dragIndex && dragging) {
                    canvas.drawRect(
                            RectF(
                                    x * cellSize.toFloat(),
                                    y * cellSize.toFloat(),
                                    (x + 1) * cellSize.toFloat(), (y + 1) * cellSize.toFloat()
                            ),
                            PaintHolder.whitePaint()
                    )
                } else {
                    canvas.drawRect(
                            RectF(
                                    x * cellSize.toFloat(),
                                    y * cellSize.toFloat(),
                                    (x + 1) * cellSize.toFloat(),
                                    (y + 1) * cellSize.toFloat()
                            ),
                            PaintHolder.fillPaint()
                    )
                }

                // In delete mode each filled cell also gets the remove icon, centered with the
                // offsets from onMeasure.
                if (deletable) {
                    canvas.drawBitmap(
                            removeIcon!!,
                            x * cellSize + offsetX,
                            y * cellSize + offsetY,
                            PaintHolder.bitmapPaint()
                    )
                }
            }
        }
        // The carried color is drawn last, as a square of iconSize centered on the clamped touch
        // point, so it sits above the cells.
        if (dragging) {
            val dp = iconSize / 2f
            canvas.drawRect(
                    RectF(
                            touchX - dp,
                            touchY - dp,
                            touchX + dp,
                            touchY + dp
                    ),
                    PaintHolder.dragPointPaint()
            )
        }
    }

    // 路由触摸事件
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Routing on ACTION_DOWN: when not editable a tap picks a color; when editable and
            // deletable it removes one; when only editable it starts a delayed drag press unless
            // one is already pending.
            MotionEvent.ACTION_DOWN -> if (!editable) {
                handleTapColor(event)
            } else {
                if (deletable) {
                    handleTapSelect(event)
                } else {
                    if (!pressPending) {
                        startPress(event)
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> if (dragging) {
                handleDragMove(event)
            }
            // State is cleared only if a press was pending; taps in the other modes leave nothing
            // to reset here.
            MotionEvent.ACTION_UP -> if (pressPending) {
                handler?.removeCallbacksAndMessages(null)
                pressPending = false
                dragging = false
                postInvalidate()
            }
        }
        // Consuming every event keeps the MOVE and UP events of a gesture coming to this view.
        return true
    }

    private class WeakHandler(clockView: ColorBoardView) : Handler() {
        private val viewRef: WeakReference<ColorBoardView> = WeakReference(clockView)

        override fun handleMessage(msg: Message) {
            viewRef.get()
        }
    }

    companion object {
        private val grayColor = Color.rgb(178, 178, 178)
    }
}
