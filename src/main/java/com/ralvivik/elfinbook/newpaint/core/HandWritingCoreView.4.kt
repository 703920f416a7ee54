package com.ralvivik.elfinbook.newpaint.core

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.callback.InputCallback
import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import com.ralvivik.elfinbook.newpaint.core.inner.ShapeNode
import com.ralvivik.elfinbook.newpaint.core.utils.CollectionUtils
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.newpaint.core.utils.PaintCache
import com.ralvivik.elfinbook.newpaint.core.utils.PaintDrawer
import com.ralvivik.elfinbook.newpaint.core.utils.StrokeGroup
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.pen.Pen
import com.ralvivik.elfinbook.newpaint.pen.factory.PenFactory
import java.util.ArrayList
import java.util.LinkedList
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

@SuppressLint("ViewConstructor")
open class HandWritingCoreView(context: Context) : View(context) {

    // 绘制类型
    var drawType: DrawType = DrawType.INK

    private var isEdit = false

    // 当前几何图形路径信息
    private var currentPathInfo2: DrawElement? = null

    private var lastX = 0f
    private var lastY = 0f

    private var currentX = 0f
    private var currentY = 0f

    private var anchorX = 0f
    private var anchorY = 0f
    private var fingerOffset = 0f
    private var mHitRadius = 0f

    private var mCallback: HandWritingView.Callback? = null

    private var isRestoring = false
    private var isDirty = false

    private var dragOffsetX = 0f
    private var dragOffsetY = 0f

    // 标记是否处于编辑图形的状态
    private var eraseMode = false

    // 拖动几何图形的监听器
    private var dragGeometry: InputCallback? = null

    private var actionType = 0
    private val areaRect = RectF()
    private val mDeleteRect = RectF()
    private val currentPath = Path()

    private val onNeedRedrawLocal: () -> Unit = {
    }

    private var pathMeasure: PathMeasure? = PathMeasure() // PathMeasure 对象，用于测量路径
    private var mPathPoints: FloatArray? = FloatArray(2) // 路径点坐标数组
    private var endPos: FloatArray? = FloatArray(2) // 路径终点位置数组
    private var dashIntervals: FloatArray? = FloatArray(2)

    private var actionDownView: View? = null
    private var mPathInfoList: List<DrawElement>? = null // 路径信息列表
    private var cacheBitmap: Bitmap? = null // 缓存的 Bitmap 对象
    private var pathBounds: RectF? = RectF() // 路径边界矩形
    private var arcBounds: RectF? = RectF() // 圆弧边界矩形
    private lateinit var padData: WritingPadData
    private var fallbackWidth = 0f

    private lateinit var mPaint: Paint
    private var baseStrokeWidth = 0f

    private val widgetManager = HandWritingWidgetManager()
    val mScaleRedrawHelper: PathRenderer = PathRenderer()

    private lateinit var defaultCurveEffect: Pen

    private var viewportWidth = 0
    private var viewportHeight = 0

    private fun eraseShape(canvas: Canvas) {
        // A lastX of -1 is treated as having no start point, so no shape preview is drawn.
        if (lastX == -1f) return
        when (drawType) {
            DrawType.HIGHLIGHTER -> {
                // beginStroke sets dragOffsetX to -1, so a -1 here means no move has arrived since
                // touch down, and the old highlighter path is dropped instead of drawn.
                if (dragOffsetX == -1f) {
                    mPath.reset()
                }
                drawPathOnCanvas(canvas, mPaint, mPath)
            }

            DrawType.CIRCLE -> drawRadiusCircle(canvas, lastX, lastY, currentX, currentY)
            DrawType.OVAL -> drawRadiusCircle(canvas, lastX, lastY, currentX, currentY)
            DrawType.CIRCLE_INCLUSIVE_CENTER -> {
                drawOvalPath(canvas, lastX, lastY, currentX, currentY)
            }

            DrawType.LINE, DrawType.DASHLINE ->
                drawLine(canvas, mGeometryPaint, lastX, lastY, currentX, currentY)

            DrawType.ARROW -> drawArrowLine(canvas, mGeometryPaint, lastX, lastY, currentX, currentY)
            DrawType.TRIANGLE -> drawTriangle(canvas, lastX, lastY, currentX, currentY)
            DrawType.RECTANGLE -> drawGeometryRect2(canvas, lastX, lastY, currentX, currentY)
            DrawType.TRAPEZIUM -> drawTrapezoid(canvas, lastX, lastY, currentX, currentY)
            DrawType.COORDINATE -> drawCoordinate(canvas, lastX, lastY, currentX, currentY)
            DrawType.NUMBER_AXIS -> drawNumberAxis(canvas, lastX, lastY, currentX, currentY)
            DrawType.ARC -> drawArc(canvas, lastX, lastY, currentX, currentY)
            DrawType.ARC2 -> drawArcSegment(canvas, lastX, lastY, currentX, currentY)
            DrawType.RHOMBUS -> drawDiamond(canvas, lastX, lastY, currentX, currentY)
            else -> {}
        }
    }

    // 绘制箭头
    private fun drawArrowLine(
        canvas: Canvas?,
        paint: Paint,
        fromX: Float, fromY: Float,
        toX: Float, toY: Float,
        onPathBuilt: ((Path) -> Boolean)? = null
    ) {
        val path = buildArrowPath(
            null, fromX, fromY, toX, toY,
            defaultScale * paint.strokeWidth,
            defaultDragRadius * paint.strokeWidth
        )

        // The arrow is drawn before the extra segment is added, so the canvas never shows that
        // segment.
        drawPathOnCanvas(canvas, paint, path)
        onPathBuilt?.let { action ->
            // 追加直线段，供回调使用
            path.moveTo(fromX, fromY)
            path.lineTo(toX, toY)
            // The 0.1 step and close() keep the closed path from collapsing onto one line, so the
            // callback gets a path that covers the shaft as well as the head.
            path.lineTo(toX + 0.1f, toY + 0.1f)
            path.close()
            action(path)
        }
    }

    private fun finishStroke(rawX: Float, rawY: Float) {
        // Without a stylus, a stroke that ends during restore is dropped.
        if (!PadMMKVUtils.isStylusOn && isRestoring) {
            currentPath.reset()
            return
        }

        // The final point goes in as the last segment before strokes are collected.
        addLineSegment(rawX, rawY, true)
        val strokes = collectPathsInPath(currentPath)
        if (CollectionUtils.isEmptyList(strokes)) {
            // 未选中笔画时延迟清除选择路径
            postDelayed({
                if (!isEdit) {
                    currentPath.reset()
                    invalidate()
                }
            }, 300L)
            return
        }

        // A single geometry stroke opens shape editing instead of region selection. Its points are
        // renumbered 0..n-1 through penId so each handle has its own id.
        if (strokes.size == 1 && DrawType.fromCode(strokes.first().drawType).isGeometry()) {
            val source = strokes.first().copy()
            for ((index, point) in source.points.withIndex()) {
                point.penId = index
            }

            eraseMode = true
            currentPathInfo2 = source

            val editPaint = Paint(mGeometryPaint)
            val drawType = DrawType.fromCode(source.drawType)
            applyPaintStyle(editPaint, drawType)
            editPaint.strokeWidth = source.strokeWidth
            editPaint.color = source.color
            dragGeometry?.drawPath(source, editPaint, drawType)
        } else {
            mPathInfoList = strokes
            // RectF(areaRect) is passed so the renderer gets a snapshot, not the rect this view
            // keeps changing.
            val bitmap = renderStrokesToBitmap(RectF(areaRect), strokes)
            dragGeometry?.onRegionRendered(actionType, mDeleteRect, areaRect, bitmap)
        }

        // strokes.toList() stores the list as it is now. Without dragGeometry the operation id is
        // 0.
        recordActionChain(2, strokes.toList(), dragGeometry?.areaOperationId ?: 0)
        currentPath.reset()
        // Any change to the selected strokes makes the PDF cache invalid.
        padData.onClearPDFCacheListener?.invoke()
    }

    // 界面尺寸改变时重绘
    private fun redrawOnResize() {
        // The height comes from PConstant.currentHeight, not from the view's own height.
        mScaleRedrawHelper.resize(width, PConstant.currentHeight.toInt())
        confirmGeometryEdit()
    }

    private fun beginStroke(rawX: Float, rawY: Float) {
        val pt = toLocalPoint(rawX, rawY, 0f)

        currentX = pt.x
        currentY = pt.y

        // For pen strokes the raw touch coordinates are kept in fingerOffset and mHitRadius.
        if (DrawType.isPenStroke(drawType)) {
            fingerOffset = rawX
            mHitRadius = rawY
        }

        lastX = pt.x
        lastY = pt.y

        // -1 marks that there is no point before the first one yet.
        dragOffsetX = -1f
        dragOffsetY = -1f
        anchorX = pt.x
        anchorY = pt.y
    }

    private fun drawDualLineShape(canvas: Canvas?, info: DrawElement, left: Float, top: Float, pathCallback: ((Path) -> Boolean)?) {
        val points = info.points
        // Only two-point elements whose first point is writing are drawn.
        if (points.size == 2 && points[0].isWriting()) {
            val paint = PaintCache.getFillPaint(null, Paint.Style.FILL_AND_STROKE, info.color, scaleStrokeWidth(getStrokeWidthOr(info)))
            PenFactory.create(info.drawType).initCurvePaintSize(paint, info.strokeWidth, 0f, false)
            drawArrowLine(canvas, paint,
                points[0].posX + left,
                points[0].posY + top,
                points[1].posX + left,
                points[1].posY + top,
                pathCallback
            )
        }
    }

    //绘制书写曲线
    private fun moveStroke(rawX: Float, rawY: Float, pressure: Float) {
        val effectiveWidth = if (usesFallbackWidth()) fallbackWidth else baseStrokeWidth
        val point = toLocalPoint(rawX, rawY, effectiveWidth)
        val pointX = point.x
        val pointY = point.y
        val strokeSize = point.size
        // Segments are drawn into the redraw helper only while a gesture is active. Otherwise the
        // canvas is null.
        val canvas = if (isGestureActive()) mScaleRedrawHelper.drawingCanvas else null

        defaultCurveEffect.initCurvePaintSize(paint, strokeSize, pressure)

        when (drawType) {
            DrawType.CIRCLE, DrawType.CIRCLE_INCLUSIVE_CENTER -> updateCircle(pointX, pointY)
            DrawType.OVAL -> updateDragPoint(pointX, pointY)

            // Three points slide along: dragOffset takes the previous last point, and last takes
            // the new one, for the next curve segment.
            DrawType.INK, DrawType.DASH, DrawType.BALL, DrawType.HIGHLIGHTER -> {
                drawCurveSegment(canvas, paint, dragOffsetX, dragOffsetY, lastX, lastY, pointX, pointY)
                dragOffsetX = lastX
                dragOffsetY = lastY
                lastX = pointX
                lastY = pointY
            }

            else -> {
                currentX = pointX
                currentY = pointY
            }
        }
    }

    private fun selectRange(rawX: Float, rawY: Float) {
        currentPath.reset()
        updateSelectRect(rawX, rawY)

        val strokes = collectPathsInRect(mDeleteRect)
        // An empty selection returns with no callback and no action record.
        if (CollectionUtils.isEmptyList(strokes)) return

        mCallback?.onSelect(RectF(mDeleteRect), actionType, 0f, 0f)
        recordActionChain(2, strokes)
        finishSelection()
    }

    private fun drawMove(rawX: Float, rawY: Float, pressure: Float) {
        // Without a stylus, moves are ignored while restoring or in pen/eraser mode.
        if (!PadMMKVUtils.isStylusOn && (isRestoring || PConstant.isPenOrEraserMode)) return
        val effectiveWidth = if (usesFallbackWidth()) fallbackWidth else baseStrokeWidth
        val point = toLocalPoint(rawX, rawY, effectiveWidth)
        currentX = point.x
        currentY = point.y
        val size = point.size

        val canvas = if (isGestureActive()) mScaleRedrawHelper.drawingCanvas else null

        defaultCurveEffect.initCurvePaintSize(paint, size, pressure, true)

        // While the pen is down and a shape is being edited, the edited copy is redrawn. Otherwise
        // the path info is finalised.
        if (isPenDown()) {
            if (eraseMode) {
                currentPathInfo2?.let {
                    dragGeometry?.drawPath(it, paint, drawType)
                }
            } else {
                finalizePathInfo()
            }
        } else {
            when (drawType) {
                DrawType.INK,
                DrawType.DASH,
                DrawType.BALL,
                DrawType.HIGHLIGHTER -> drawCurveSegment(canvas, paint, dragOffsetX, dragOffsetY, lastX, lastY, currentX, currentY, isLastPoint = true)

                DrawType.LINE,
                DrawType.DASHLINE -> drawLine(canvas, paint, lastX, lastY, currentX, currentY)
                DrawType.ARROW -> drawArrowLine(canvas, paint, lastX, lastY, currentX, currentY)
                else -> {}
            }
        }
    }

    private fun applyAction(group: StrokeGroup) {
        if (CollectionUtils.isEmptyList(group.elements)) return

        // Type 1 puts elements back at their saved indices in ascending order, so earlier inserts
        // never shift later ones. The index is clamped to the end. Example: [a,b,c] with x@1 and
        // y@3 gives [a,x,b,c], then [a,x,b,y,c].
        if (group.type == 1) {
            val list = LinkedList(mPathsList)
            for (element in group.elements.sortedBy { it.index }) {
                list.add(element.index.coerceAtMost(list.size), element)
            }
            mPathsList.clear()
            mPathsList.addAll(list)
            confirmGeometryEdit()
        } else if (group.type == 5) {
            val list = ArrayList<DrawElement>()
            for (element in group.elements) {
                if (element.index < mPathsList.size) {
                    list.add(mPathsList[element.index])
                    mPathsList[element.index] = element
                }
            }
            group.elements = list
            confirmGeometryEdit()
        } else {
            // Other types append at the end and draw each element directly, with no full redraw.
            for (element in group.elements) {
                mPathsList.add(element)
                drawPathInfo(null, element, 0f, 0f)
            }
        }
        isDirty = true
    }

    private fun handleActionCancel(event: MotionEvent, rawX: Float, rawY: Float) {
        if (DebugConfig.isEnabled) Log.i("HandWritingCoreView", "handleActionCancel:$rawX" + "_" + rawY + "; old:" + lastX + "_" + lastY)

        // A cancel is forwarded and then handled like a stylus lift, so the stroke still ends.
        actionDownView?.dispatchTouchEvent(event)
        handleStylusPressUp(rawX, rawY)
    }

    private fun drawArc(canvas: Canvas, centerX: Float, centerY: Float, endX: Float, endY: Float) {
        canvas.save()
        val arcPath = resetGeometryPath()

        val deltaX = endX - centerX
        val deltaY = endY - centerY
        val angle = PaintDrawer.angleOf(deltaX, deltaY)
        // The radius is cut to a whole number before the bounds are built.
        val radius = sqrt((deltaX * deltaX + deltaY * deltaY).toDouble()).toInt()
        if (DebugConfig.isEnabled) Log.i("HandWritingCoreView", "半径radius : $radius, 角度degree : $angle")

        val radiusValue = radius.toFloat()
        arcBounds!!.set(
            centerX - radiusValue, centerY - radiusValue, centerX + radiusValue,
            radiusValue + centerY
        )

        // This gives a 10 degree arc centred on the drag direction. Example: angle 90 gives start
        // 85 and sweep 10.
        val startAngle = angle - 10.0f / 2
        val sweepAngle = 10.0f

        arcPath.addArc(arcBounds!!, startAngle, sweepAngle)
        canvas.drawPath(arcPath, mGeometryPaint)

        PaintDrawer.drawDot(canvas, centerX, centerY, mGeometryPaint)
        PaintDrawer.drawLine(canvas, centerX, centerY, endX, endY, defaultDashEffect(), mGeometryPaint)

        pathMeasure!!.setPath(arcPath, false)
        val pathLength = pathMeasure!!.length
        // The position at length 0 and at full length gives the arc's two ends. dashIntervals is
        // only scratch space for the tangents.
        pathMeasure!!.getPosTan(0F, mPathPoints, dashIntervals)
        pathMeasure!!.getPosTan(pathLength, endPos, dashIntervals)
        val arcStartX = mPathPoints!![0]
        val arcStartY = mPathPoints!![1]
        val arcStopX = endPos!![0]
        val arcStopY = endPos!![1]
        if (DebugConfig.isEnabled) Log.i("HandWritingCoreView", "arc starts : [$arcStartX,$arcStartY]; stops : [$arcStopX,$arcStopY]")

        // currentPathInfo2 must be a non-null ShapeNode, or this line throws.
        val shape = (currentPathInfo2 as ShapeNode?)!!
        // The ShapeNode fields are reused for the arc: scale is the start angle and alpha is the
        // sweep (drawArcNode reads them back that way), pressure/size hold the centre and
        // offsetX/offsetY hold the drag end.
        shape.rotation = angle
        shape.scale = startAngle
        shape.alpha = 10f
        shape.startX = arcStartX
        shape.startY = arcStartY
        shape.endX = arcStopX
        shape.endY = arcStopY
        // bounds holds the arcBounds instance itself, so the next arcBounds.set also changes it.
        shape.bounds = arcBounds
        shape.pressure = centerX
        shape.size = centerY
        shape.offsetX = endX
        shape.offsetY = endY

        arcPath.computeBounds(pathBounds!!, true)
        setGeometryRect(pathBounds!!.left, pathBounds!!.top, pathBounds!!.right, pathBounds!!.bottom)

        canvas.restore()
    }

    // 手势处理
    private fun handleActionDown(event: MotionEvent, offset: Float, x: Float, y: Float): Boolean {
        if (DebugConfig.isEnabled) Log.i("HandWritingCoreView", "handleActionDown:" + x + "_" + y)
        var handled = false

        // Types 0 and 1 run their handler and then forward the event to actionDownView. Types 2 to
        // 4 start a selection path and return without forwarding.
        when (actionType) {
            0 -> handled = handleArcMove(offset, x, y)
            1 -> handled = beginDragAt(x, y)
            2, 3, 4 -> {
                currentX = x
                lastX = x
                currentY = y
                lastY = y
                currentPath.reset()
                currentPath.moveTo(x, y)
                return true
            }
        }

        actionDownView?.dispatchTouchEvent(event)
        return handled
    }

    // 将选择框限制在视图范围内
    private fun updateSelectRect(x: Float, y: Float) {
        var right = x
        // Only the right and bottom edges are clamped, to the last pixel inside the viewport.
        if (right >= viewportWidth) {
            right = viewportWidth - 1.0f
        }
        var bottom = y
        if (bottom >= viewportHeight) {
            bottom = viewportHeight - 1.0f
        }
        // min/max put the rect in order whatever the drag direction. Example: lastX 50 and x 20
        // give left 20, right 50.
        mDeleteRect.set(min(lastX, right), min(lastY, bottom), max(lastX, right), max(lastY, bottom))
    }

    private fun drawArcNode(canvas: Canvas?, paint: Paint, shape: ShapeNode, pathCallback: ((Path) -> Boolean)?) {
        val path = resetGeometryPath()
        // The path is reset even when there are no bounds. Then nothing is drawn and the callback
        // is skipped.
        val bounds = shape.bounds ?: return
        path.addArc(bounds, shape.scale, shape.alpha)
        drawPathOnCanvas(canvas, paint, path)
        pathCallback?.invoke(path)
    }

    private fun handleActionMove(offset: Float, x: Float, y: Float): Boolean {
        if (DebugConfig.isEnabled) Log.i("HandWritingCoreView", "handleActionMove:$x" + "_" + y + "; old:" + lastX + "_" + lastY)

        var handled = false

        when (actionType) {
            0 -> handled = handleTouchMove(offset, x, y)
            1 -> handled = startDrag(x, y)
            2, 3, 4 -> {
                addLineSegment(x, y, false)
                return true
            }
        }

        return handled
    }

    class Point2 {
        var x = 0f
        var y = 0f

        override fun toString(): String {
            return "x=$x, y=$y"
        }
    }

    companion object {
        /**
         * These are shared by all instances. Arrow sizes are these values times the stroke width.
         */
        var defaultScale = 0f
        var defaultDragRadius = 0f
    }
}
