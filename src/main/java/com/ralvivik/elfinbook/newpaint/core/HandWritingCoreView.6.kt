package com.ralvivik.elfinbook.newpaint.core

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import com.ralvivik.elfinbook.newpaint.core.inner.ShapeNode
import com.ralvivik.elfinbook.newpaint.core.inner.StrokePoint
import com.ralvivik.elfinbook.newpaint.core.callback.InputCallback
import com.ralvivik.elfinbook.newpaint.core.utils.CollectionUtils
import com.ralvivik.elfinbook.newpaint.core.utils.PaintCache
import com.ralvivik.elfinbook.newpaint.core.utils.SizeHolder
import com.ralvivik.elfinbook.newpaint.core.utils.StrokeGroup
import com.ralvivik.elfinbook.newpaint.core.utils.pressure.PressureCalculator
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.pen.Pen
import com.ralvivik.elfinbook.newpaint.pen.TranslucentStrokePen
import com.ralvivik.elfinbook.newpaint.pen.factory.PenFactory
import java.util.LinkedList
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ViewConstructor")
class HandWritingCoreView(context: Context) : View(context) {

    /**
     * This is read through the paper style helper on every access, so it follows whatever list the
     * helper currently holds.
     */
    private val mActionList: LinkedList<StrokeGroup>
        get() = getPaperStyleHelper().actionList

    /**
     * Fixed scale wins over the pad scale, which wins over 1. Example: gridUnit 20 with isDirty
     * and mScale 1.5 gives 30.
     */
    private val mAxisUnit: Float
        get() {
            val scale = when {
                mUseFixedScale -> accumX
                isDirty -> padData.mScale
                else -> 1f
            }
            return scale * gridUnit
        }
    private val mDeleteTempRectF by lazy { RectF() }
    private lateinit var mActionMap: Map<Int, DrawElement>

    private val mPath by lazy { Path() }
    private val lazyGeometryPaint by lazy { Path() }

    private val mPathsList: MutableList<DrawElement> by lazy { mutableListOf() }

    private val mDelegate by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.FILL_AND_STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            strokeMiter = 40f
        }
    }

    private lateinit var mPaint: Paint

    private val mGeometryPaint get() = mDelegate

    /**
     * Pen mode uses mPaint, which must be initialised first. Every other mode shares the geometry
     * paint.
     */
    private val paint get() = when {
        isPenMode() -> mPaint
        else -> mGeometryPaint
    }
    private val mGeometryPath get() = lazyGeometryPaint

    private val mGestureHandler = PressureCalculator()
    private lateinit var mAxisHelper: SizeHolder
    private var fallbackWidth = 0f
    private var isSmoothing = false
    private var mActivePointer = -1
    private var actionType = 0
    private lateinit var drawType: DrawType
    private var currentPathInfo: DrawElement? = null
    private var currentPathInfo2: DrawElement? = null
    private var isDirty = false
    private var isHistoryDirty = false
    private var mUseFixedScale = false
    private var eraseMode = false
    private var dirty = false
    private var accumX = 0f
    private var lastDistance = 0f
    private var mPathInfoList = mutableListOf<DrawElement>()
    private var dragGeometry: InputCallback? = null

    private lateinit var mLabel: String

    //绘制
    private var pathMeasure: PathMeasure? = null
    private var mPathPoints: FloatArray? = null
    private var startX = 0.0f
    private var startY = 0.0f
    private var currentX = 0.0f
    private var currentY = 0.0f
    private var minX = 0f
    private var minY = 0f
    private var maxX = 0f
    private var maxY = 0f
    private var dragOffsetX = 0f
    private var dragOffsetY = 0f
    private var dashPathEffect: DashPathEffect? = null

    private var viewHeight = 0
    private var gridUnit = 0
    private lateinit var padData: WritingPadData

    //画布层
    private var cacheBitmap: Bitmap? = null

    /**
     * Volatile makes writes from one thread visible to reads from another.
     */
    @Volatile
    private var isBitmapDirty = false


    companion object {

        val defaultWidth get() = baseScale

        val defaultHeight get() = cornerRadiusY

        @JvmField
        var defaultDragRadius = 0f

        /**
         * These are multipliers of stroke width passed to buildAxisGridPath. With X at 0 the x
         * term is always 0 unless it is changed.
         */
        private var cornerRadiusX: Float = 0.0f
        private var cornerRadiusY: Float = 1.0f

    }


    private fun drawRadiusCircle(canvas: Canvas, startX: Float, startY: Float, endX: Float, endY: Float) {
        val path = resetGeometryPath()
        path.addCircle(startX, startY, hypot(endX - startX, endY - startY), Path.Direction.CW)
        // A radius-1 circle marks the center together with the outline.
        path.addCircle(startX, startY, 1f, Path.Direction.CW)
        canvas.drawPath(path, mGeometryPaint)
    }

    private fun handleStylusPressDown(x: Float, y: Float) {
        debug("handleSamsungStylusPressActionDown:$x" + "_$y")
        dragGeometry?.onUndo()
        // The current action type is saved and replaced with 1 while the side button is held.
        // handleStylusPressUp restores it.
        mActivePointer = actionType
        setActionType(1)
        beginDragAt(x, y)
    }

    /**
     * The header index is the insertion point. If it falls outside 0..size, it is moved to the end
     * first. Example: size 3 and header 5 means the group is inserted at 3 and the header becomes
     * 4.
     */
    private fun recordActionChain(areaId: Int, pathList: List<DrawElement>, order: Int = 0) {
        if (getMActionHeaderIndex() < 0 || getMActionHeaderIndex() > mActionList.size) {
            Log.e("HandWritingCoreView", "IndexOutOfBounds 指针索引错误:${getMActionHeaderIndex()}")
            setMActionHeaderIndex(mActionList.size)
        }
        mActionList.add(getMActionHeaderIndex(), StrokeGroup(areaId, pathList, order))
        setMActionHeaderIndex(getMActionHeaderIndex() + 1)
    }

    /**
     * This shifts the points and bounds in place and rebuilds text as
     * drawType#color#x,y,width,writeMode;...#left,top,right,bottom#strokeWidth. Values are written
     * raw when isHistoryDirty is set, otherwise fitted through mAxisHelper. Empty points return
     * with nothing changed.
     */
    private fun updatePathInfo(data: DrawElement?, offsetX: Float = 0f, offsetY: Float = 0f) {
        if (data == null || CollectionUtils.instance.isEmptyList(data.points)) return
        val sb = StringBuilder().apply {
            append(data.drawType).append("#").append(data.color).append("#")
        }
        data.run {
            val points = points
            for (i in points.indices) {
                val item = points[i]
                val x = item.posX + offsetX
                val y = item.posY + offsetY
                item.posX = x
                item.posY = y
                sb.append(if (isHistoryDirty) x else mAxisHelper.fitX(x)).append(",")
                    .append(if (isHistoryDirty) y else mAxisHelper.fitX(y)).append(",")
                    .append(item.width).append(",")
                    .append(item.writeMode)
                if (i != points.size - 1) {
                    sb.append(";")
                }
            }
            left = left + offsetX
            top = top + offsetY
            right = right + offsetX
            bottom = bottom + offsetY

            sb.append("#").append(if (isHistoryDirty) left else mAxisHelper.fitX(left)).append(",")
                .append(if (isHistoryDirty) top else mAxisHelper.fitX(top)).append(",")
                .append(if (isHistoryDirty) right else mAxisHelper.fitX(right)).append(",")
                .append(if (isHistoryDirty) bottom else mAxisHelper.fitX(bottom)).append("#")
                .append(if (isHistoryDirty) strokeWidth else mAxisHelper.fitY(strokeWidth))
            text = sb.toString()
        }
    }

    private fun drawOvalPath(
        canvas: Canvas,
        element: DrawElement,
        offsetX: Float,
        offsetY: Float,
        predicate: ((Path) -> Boolean)?
    ) {
        // Only the first point's isWriting flag decides whether to draw. An empty points list
        // throws here.
        if (!element.points[0].isWriting) return
        val paint = PaintCache.instance.getFillPaint(null, Paint.Style.STROKE, element.color)
        PenFactory.instance.penFor(element.drawType)
            .initCurvePaintSize(paint, element.strokeWidth, 0f, false)
        val path = resetGeometryPath()
        val left = element.left + offsetX
        val top = element.top + offsetY
        val right = element.right + offsetX
        val bottom = element.bottom + offsetY

        path.addOval(left, top, right, bottom, Path.Direction.CW)
        // A radius-1 circle marks the oval's center.
        path.addCircle(
            (left + right) / 2,
            (top + bottom) / 2,
            1f,
            Path.Direction.CW
        )

        drawPathOnCanvas(canvas, paint, path)
        if (predicate?.invoke(path) == true) return
    }

    private fun handleStylusPressMove(x: Float, y: Float) {
        debug("handleSamsungStylusPressActionMove:$x" + "_$y")
        startDrag(x, y)
    }

    private fun drawRectangle(canvas: Canvas, newStartX: Float, newStartY: Float, newEndX: Float, newEndY: Float) {
        // The corners are normalised so the drag direction does not matter. Example: a drag from
        // (50, 80) to (10, 20) gives a rectangle from (10, 20) to (50, 80).
        val startX = min(newStartX, newEndX)
        val endX = max(newStartX, newEndX)
        val startY = min(newStartY, newEndY)
        val endY = max(newStartY, newEndY)
        val path = resetGeometryPath()
        buildAxisGridPath(
            path,
            startX, startY, endX, endY,
            (startX + endX) / 2,
            (startY + endY) / 2,
            mGeometryPaint.strokeWidth * cornerRadiusX,
            mGeometryPaint.strokeWidth * cornerRadiusY,
            true
        )
        canvas.drawPath(path, mGeometryPaint)
    }

    private fun handleStylusPressUp(x: Float, y: Float) {
        debug("handleSamsungStylusPressActionUp:$x" + "_$y")
        finishStylusStroke(x, y)
        // -1 means nothing is saved, so a second up event restores nothing. Resetting it keeps the
        // saved type from being applied twice.
        if (mActivePointer != -1) {
            setActionType(mActivePointer)
            mActivePointer = -1
        }
    }

    /**
     * The bounds collapse to the touch point. Freehand starts through initPathInfo, and other
     * types start a one-point DrawElement.
     */
    private fun beginStroke(x: Float, y: Float, pressure: Float) {
        minX = x
        minY = y
        maxX = x
        maxY = y
        if (isFreehandMode()) {
            initPathInfo()
        } else {
            val element = DrawElement()
            element.drawType = getDrawType().code
            element.color = paint.color
            // Pen mode uses fallbackWidth. Geometry uses the current geometry size.
            element.strokeWidth = if (isPenMode()) fallbackWidth else getMGeometrySize()
            element.points.add(createPoint(x, y, pressure))
            currentPathInfo = element
        }
        dirty = true
    }

    /**
     * Each element's 0-based list position is written into opacity.
     */
    private fun refreshPathIndexes(pathList: List<DrawElement>) {
        for ((index, item) in pathList.withIndex()) {
            item.opacity = index
        }
    }

    private fun drawFiveNodeShape(
        canvas: Canvas,
        element: DrawElement,
        offsetX: Float,
        offsetY: Float,
        predicate: ((Path) -> Boolean)?
    ) {
        val points = element.points ?: return
        // Exactly five points are required, because points[4] supplies the end node.
        if (points.size != 5) return
        if (!points[0].isWriting) return
        val paint = PaintCache.instance.getFillPaint(null, Paint.Style.FILL_AND_STROKE, element.color)
        PenFactory.instance.penFor(element.drawType)
            .initCurvePaintSize(paint, element.strokeWidth, 0f, false)
        val path = resetGeometryPath()
        val startNode = points[4]
        val previousStartX = element.left + offsetX
        val previousStartY = element.top + offsetY
        val previousEndX = element.right + offsetX
        val previousEndY = element.bottom + offsetY
        val endX = startNode.posX + offsetX
        val endY = startNode.posY + offsetY

        buildAxisGridPath(
            path,
            previousStartX, previousStartY, previousEndX, previousEndY,
            endX,
            endY,
            cornerRadiusX * element.strokeWidth,
            cornerRadiusY * element.strokeWidth
        )

        drawPathOnCanvas(canvas, paint, path)
        // The hit-test lines are appended after drawPathOnCanvas, so the predicate sees them but
        // they are never rendered.
        if (predicate != null) {

            path.moveTo(previousStartX, endY)
            path.lineTo(previousEndX, endY)
            path.lineTo(previousEndX + 0.1f, endY + 0.1f)
            path.lineTo(endX, endY)

            path.lineTo(endX, previousStartY)

            path.lineTo(endX + 0.1f, previousStartY + 0.1f)
            path.lineTo(endX, previousEndY)
            path.lineTo(endX + 0.1f, previousEndY + 0.1f)
            path.lineTo(endX, endY)
            path.lineTo(endX + 0.1f, endY + 0.1f)
            path.lineTo(previousStartX, endY)
            path.lineTo(previousStartX - 0.1f, endY - 0.1f)

            path.close()
            if (predicate(path)) return
        }
    }

    private fun handleTouchEvent(event: MotionEvent, useRawCoordinates: Boolean): Boolean {
        dragGeometry?.attachView(this)
        val pressureEvent = mGestureHandler.calculate(event, fallbackWidth, drawType)
        val pressure = pressureEvent.pressure
        // Raw coordinates skip the mAxisHelper fitting.
        var x = if (useRawCoordinates) pressureEvent.x else mAxisHelper.fitWidth(pressureEvent.x)
        var y = if (useRawCoordinates) pressureEvent.y else mAxisHelper.fitWidth(pressureEvent.y)
        // Negative coordinates are clamped to 0 so nothing is recorded left of or above the canvas
        // origin.
        if (x < 0) {
            x = 0f
        }
        if (y < 0) {
            y = 0f
        }
        val handled = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                debug("mIsGeometryEditable = [$eraseMode]")
                // While mPathInfoList holds elements, a new touch undoes the geometry drag and
                // declines the gesture. This return skips the invalidate at the end.
                if (!CollectionUtils.instance.isEmptyList(mPathInfoList)) {
                    dragGeometry?.onUndo()
                    return false
                }
                if (handleActionDown(event, pressure, x, y)) {
                    finishTouchAction()
                    true
                } else {
                    false
                }
            }

            // A second pointer clears isSmoothing, so later ACTION_MOVE events are consumed
            // without drawing until ACTION_UP or ACTION_CANCEL sets it again.
            MotionEvent.ACTION_POINTER_DOWN -> {
                isSmoothing = false
                allowParentIntercept()
                if (isSmoothing) {
                    handleActionMove(pressure, x, y)
                } else {
                    false
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (isSmoothing) {
                    handleActionMove(pressure, x, y)
                } else {
                    true
                }
            }

            MotionEvent.ACTION_UP -> {
                // isSmoothing is set before handling so the next gesture's moves draw again.
                isSmoothing = true
                handleActionUp(event, pressure, x, y)
                allowParentIntercept()
                true
            }

            MotionEvent.ACTION_CANCEL -> true.also {
                isSmoothing = true
                handleActionCancel(event, x, y)
                finishTouchAction()
            }

            // Samsung stylus actions while the side button is pressed
            211 -> {
                handleStylusPressDown(x, y)
                true
            }

            212 -> {
                handleStylusPressUp(x, y)
                true
            }

            213 -> {
                handleStylusPressMove(x, y)
                true
            }

            else -> {
                true
            }
        }
        // Every branch that falls through redraws, including unhandled action codes, which still
        // report true.
        invalidate()
        return handled
    }

    private fun getArcControlPoints(): List<StrokePoint>? {
        val arcData = currentPathInfo2 ?: return null
        // This cast throws if currentPathInfo2 is not a ShapeNode. The four points are tagged 0 to
        // 3 in this order.
        val shape = arcData as ShapeNode
        return buildList(capacity = 4) {
            add(createArcPoint(shape.centerX, shape.size, 0))
            add(createArcPoint(shape.startX, shape.startY, 1))
            add(createArcPoint(shape.offsetX, shape.offsetY, 2))
            add(createArcPoint(shape.endX, shape.endY, 3))
        }
    }

    private fun updateBounds(x: Float, y: Float) {
        minX = min(minX, x)
        minY = min(minY, y)
        maxX = max(maxX, x)
        maxY = max(maxY, y)
    }

    private fun getMActionHeaderIndex(): Int = getPaperStyleHelper().headerIndex

    private fun debug(message: String) {
        if (DebugConfig.instance.isEnabled()) {
            Log.i("HandWritingCoreView", message)
        }
    }

    private fun drawSegment(
        canvas: Canvas,
        paint: Paint,
        startX: Float,
        startY: Float,
        previousX: Float,
        previousY: Float,
        currentX: Float,
        currentY: Float,
        strokePen: Pen,
        isEndpoint: Boolean,
        isBrush: Boolean
    ) {
        // Translucent pens build every segment into the shared mPath and fill it once at the
        // endpoint, so overlapping segments are painted in one pass rather than stacking alpha.
        // Other pens draw each segment as soon as it is built.
        if (strokePen is TranslucentStrokePen) {
            val path = mPath
            // A start of (-1, -1) marks the first segment of a stroke, so the accumulated path is
            // cleared only there.
            if (startX == -1f && startY == -1f) path.reset()
            if (isBrush) {
                strokePen.drawCurve(
                    path,
                    paint,
                    startX,
                    startY,
                    previousX,
                    previousY,
                    currentX,
                    currentY,
                    isEndpoint
                )
            }
            if (isEndpoint) {
                // DARKEN is applied except for PDF pads, and is cleared right after the draw so
                // the paint does not carry it into later draws.
                paint.apply {
                    xfermode = if (padData.isPDF) null else PorterDuffXfermode(PorterDuff.Mode.DARKEN)
                }
                drawPathOnCanvas(canvas, paint, path)
                paint.xfermode = null
            }
        } else if (isBrush) {
            val path = obtainPath()
            strokePen.drawCurve(
                path,
                paint,
                startX,
                startY,
                previousX,
                previousY,
                currentX,
                currentY,
                isEndpoint
            )
            drawPathOnCanvas(canvas, paint, path)
        }
    }

    private fun buildDragPoints(): List<StrokePoint> {
        val points = mutableListOf<StrokePoint>()
        // Offsetting both axes by distance/√2 puts the point on the circle of that radius at 45°.
        // Example: distance 10 gives offsets of about 7.07 each, and 7.07² × 2 ≈ 100.
        val distance = hypot((currentX - startX).toDouble(), (currentY - startY).toDouble()).toFloat()
        points.add(
            createArcPoint(
                startX + distance / Math.sqrt(2.0).toFloat(),
                startY + distance / Math.sqrt(2.0).toFloat(),
                0
            )
        )
        return points
    }

    private fun drawPathInfo(
        canvas: Canvas,
        data: DrawElement,
        offsetX: Float,
        offsetY: Float,
        predicate: ((Path) -> Boolean)?
    ) {
        // Only writing kinds and DASH are drawn. Any other type returns without drawing.
        val drawStyle = DrawType.fromCode(data.drawType)
        val effect: DashPathEffect?
        when {
            DrawType.isWritingKind(drawStyle) -> effect = null
            isDrawTypeWithCode(data.drawType, DrawType.DASH) -> {
                effect = createDashPathEffect(data.strokeWidth)
            }

            else -> return
        }

        val strokePaint =
            PaintCache.instance.getFillPaint(effect, Paint.Style.FILL, data.color)
        val penFactory = PenFactory.instance
        penFactory.configurePaint(data.drawType, strokePaint)
        val strokePen = penFactory.penFor(data.drawType)
        val initialStrokeSize = getStrokeWidthOr(data)
        val strokePoints = data.points
        val pointCount = strokePoints.size
        if (pointCount > 0) {
            // These -1 sentinels make the first drawSegment call reset mPath for translucent pens.
            var startX = -1f
            var startY = -1f
            var currentX = -1f
            var currentY = -1f
            for (index in 0 until pointCount) {
                val strokePoint = strokePoints[index]
                val pointX = strokePoint.posX + offsetX
                val pointY = strokePoint.posY + offsetY
                val pressure = strokePoint.width
                val isLastPoint = index == pointCount - 1
                strokePen.initCurvePaintSize(
                    strokePaint,
                    initialStrokeSize,
                    pressure,
                    isLastPoint
                )
                // The first point only seeds the window. Each later segment uses the point two
                // back (start), the previous point (current) and this point, so two points give
                // one segment with start still at (-1, -1).
                if (index == 0) {
                    currentX = pointX
                    currentY = pointY
                } else if (isLastPoint) {
                    drawSegment(
                        canvas,
                        strokePaint,
                        startX,
                        startY,
                        currentX,
                        currentY,
                        pointX,
                        pointY,
                        strokePen,
                        true,
                        strokePoint.isWriting
                    )
                } else {
                    drawSegment(
                        canvas,
                        strokePaint,
                        startX,
                        startY,
                        currentX,
                        currentY,
                        pointX,
                        pointY,
                        strokePen,
                        false,
                        strokePoint.isWriting
                    )
                    // This slides the three-point window forward. On the last point nothing shifts
                    // because the loop ends there.
                    startX = currentX
                    startY = currentY
                    currentX = pointX
                    currentY = pointY
                }
                // The predicate is checked after every segment, but only against mPath, which only
                // translucent pens fill here.
                if (index != 0 && predicate?.invoke(mPath) == true) return
            }
        }
    }

    /**
     * The result is truncated to Int. Example: a width of 1.5 gives 75.
     */
    private fun initAxisUnit() {
        val unit = 50 * mAxisHelper.width
        setAxisUnit(unit.toInt())
    }
}
