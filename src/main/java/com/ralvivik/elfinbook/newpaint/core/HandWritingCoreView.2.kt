package com.ralvivik.elfinbook.newpaint.core

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.ralvivik.elfinbook.newpaint.core.geometry.GeometryUtils
import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import com.ralvivik.elfinbook.newpaint.core.inner.IndexedStringConsumer
import com.ralvivik.elfinbook.newpaint.core.inner.StrokePoint
import com.ralvivik.elfinbook.newpaint.core.inner.StrokeTools
import com.ralvivik.elfinbook.newpaint.core.callback.InputCallback
import com.ralvivik.elfinbook.newpaint.core.utils.NumberParser
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.newpaint.core.utils.PaintCache
import com.ralvivik.elfinbook.newpaint.core.utils.SizeHolder
import com.ralvivik.elfinbook.newpaint.core.utils.ValidityUtils
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.pen.factory.PenFactory
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.sqrt

@SuppressLint("ViewConstructor")
open class HandWritingCoreView : View {

    private var cornerRadiusX = 0f
    private var cornerRadiusY = 0f

    private var dragOffsetX = 0f

    private var pathMeasure: PathMeasure? = null

    private var currentX = 0f
    private var currentY = 0f

    private var startX = 0f
    private var startY = 0f

    // 画笔总宽度 / 总高度
    private var strokeTotalWidth = 0
    private var strokeTotalHeight = 0

    private var viewWidth = 0
    private var wholeTotalHeight = 0

    private var mIsLocked = false

    private var eraserRadius = 0f

    private var fallbackWidth = 0f

    private lateinit var mArgs: WritingPadData

    private var dragGeometry: InputCallback? = null

    private lateinit var mAxisHelper: SizeHolder

    private val mActionMap: MutableMap<Int, DrawElement> = mutableMapOf()

    private val mElementTransformer = ElementTransformer()

    lateinit var onMatrixChanged: () -> Unit

    private fun eraseCenterHit(
        record: Boolean,
        scaledElement: DrawElement,
        px: Float,
        py: Float,
    ): Boolean {
        val hitRadius = eraserRadius
        val halfWidth = (scaledElement.right - scaledElement.left) / 2f
        val halfHeight = (scaledElement.bottom - scaledElement.top) / 2f
        val centerX = scaledElement.left + halfWidth
        val centerY = scaledElement.top + halfHeight
        // A hit is either a touch near the centre (a 1x1 ellipse) or a touch on the ellipse that
        // fills the bounds.
        val hit = isEllipseHit(
            centerX, centerY, 1f, 1f,
            px, py, hitRadius
        ) || isEllipseHit(
            centerX, centerY, halfWidth, halfHeight,
            px, py, hitRadius
        )
        if (hit) {
            replacePathInList(scaledElement)
            unionBounds(scaledElement, !record)
        }
        return hit
    }

    // 三角形可以用线条画出来
    private fun drawTriangle(canvas: Canvas, startX: Float, startY: Float, endX: Float, endY: Float) {
        val path = resetGeometryPath().apply {
            // 绘制三角形
            moveTo(startX, startY) // 移动到起点
            // The right angle sits at (startX, endY).
            lineTo(startX, endY)   // 移动到下一个点
            lineTo(endX, endY)     // 移动到第三个点
            close()                // 闭合路径
        }

        canvas.drawPath(path, mGeometryPaint) // 绘制路径
    }


    private fun restoreStrokes(data: String, record: Boolean) {
        val beginTime = System.currentTimeMillis()
        // When cached actions exist, their paths are reused and data is not parsed at all.
        if (paperStyleHelper.getActionList().isNotEmpty()) {
            mPathsList.addAll(paperStyleHelper.getPathList())
            return
        }
        // buildPathString writes "=" before every entry, so the first piece is empty and is
        // skipped by the length check below.
        StrokeTools.splitIndexed(data, "=", IndexedStringConsumer { _, value ->
            // 空字符串绘制 ，跳过
            if (value.length <= 1) {
                return@IndexedStringConsumer
            }

            // 创建一个新的画笔路径，应用解析结果
            val element = DrawElement()

            eventPathInfo(value, element)
            // With raw coordinates the element is laid out now.
            if (mIsMUseRawCoordinates()) {
                layoutElement(element)
            } else {
                element.text = value
            }
            // The element is only drawn while the handwriting canvas exists.
            if (mHandWritingCanvas != null) {
                drawStrokePath(
                    canvas = null,
                    scaledElement = element,
                    translateX = 0f,
                    translateY = 0f,
                )
            }
            mPathsList.add(element)
            if (record) {
                // Restored strokes are recorded under action index 0.
                pushActionWithPathInfo(0, element)
            }
        })
        val endTime = System.currentTimeMillis()
        if (StrokeSerializer.isEnabled) {
            Log.i("HandWritingCoreView", "restoreStrokesPoints()\u65b9\u6cd5\u603b\u8017\u65f6 : [${endTime - beginTime}ms]")
        }
    }

    private fun eraseSegmentHit(
        record: Boolean,
        scaledElement: DrawElement,
        px: Float,
        py: Float,
    ): Boolean {
        val points = scaledElement.points ?: return false
        // Only five-point elements are handled; the hit test uses the left edge (0 to 2) and the
        // right edge (1 to 3) only.
        if (points.size != 5) return false
        val topLeft = points[0]
        val topRight = points[1]
        val bottomLeft = points[2]
        val bottomRight = points[3]
        val hit = isSegmentHit(topLeft, bottomLeft, px, py) || isSegmentHit(topRight, bottomRight, px, py)
        if (hit) {
            replacePathInList(scaledElement)
            unionBounds(scaledElement, !record)
        }
        return hit
    }

    private fun drawStrokePath(
        canvas: Canvas?,
        scaledElement: DrawElement,
        translateX: Float,  // 横向偏移量
        translateY: Float,  // 纵向偏移量
        onEachPoint: ((Path) -> Boolean)? = null,
    ) {
        val pointList = scaledElement.points

        // 跳过无效点的情况
        if (pointList.isEmpty() || !pointList[0].isWriting) {
            return
        }
        val paint = PaintCache.getPaint(null, Paint.Style.STROKE, scaledElement.color)
        val pen = PenFactory.penFor(scaledElement.drawType)
        pen.initCurvePaintSize(paint, scaledElement.strokeWidth, 0f, false)
        // 创建路径
        val path = resetGeometryPath()
        // 遍历点列表 生成路径点
        for (i in pointList.indices) {
            val point = pointList[i]
            val pointX = point.posX + translateX
            val pointY = point.posY + translateY

            if (i == 0) {
                // 起始点
                path.moveTo(pointX, pointY)
            } else {
                // 后续点
                path.lineTo(pointX, pointY)
            }
        }
        // Closing the path adds a line from the last point back to the first.
        path.close()
        drawPathOnCanvas(canvas, paint, path)
        // Called once with the finished path, not once per point.
        onEachPoint?.invoke(path)
    }


    private fun restoreSize(eventXml: String?) {
        if (TextUtils.isEmpty(eventXml)) return
        // Exactly four fields are expected: width, height, stroke width and stroke height, each
        // passed through fitHeight.
        val array = Regex(",").split(eventXml!!, 0).toTypedArray()
        if (array.size != 4) return
        mAxisHelper.run {
            val width = fitHeight(NumberParser.parseFloat(array[0]))
            val height = fitHeight(NumberParser.parseFloat(array[1]))
            val strokeWidth = fitHeight(NumberParser.parseFloat(array[2]))
            val strokeHeight = fitHeight(NumberParser.parseFloat(array[3]))

            // 画笔总宽度
            strokeTotalWidth = maxOf(strokeTotalWidth.toFloat(), strokeWidth).toInt()
            // 画笔总高度
            strokeTotalHeight = maxOf(strokeTotalHeight.toFloat(), strokeHeight).toInt()
            if (strokeTotalHeight > height) {
                setViewHeight(strokeTotalHeight)
            }

            Log.i(
                "HandWritingCoreView",
                "[width=$width, height=$height, strokeWidth=$strokeWidth, strokeHeight=$strokeHeight]"
            )
        }
    }

    private fun eraseByDrawType(
        record: Boolean,
        scaledElement: DrawElement,
        px: Float,
        py: Float,
    ): Boolean {
        // With whole-stroke erasing switched on, or for any non-freehand type, a hit removes the
        // whole element; otherwise freehand strokes are cut point by point.
        val useSegment =
            PadMMKVUtils.getIsEraseWholeStroke() || !DrawType.isFreehand(DrawType.fromCode(scaledElement.drawType))
        return if (useSegment) {
            eraseShapeHit(record, scaledElement, px, py)
        } else {
            eraseFreehand(record, scaledElement, px, py)
        }
    }

    private fun allowParentIntercept() {
        parent?.requestDisallowInterceptTouchEvent(false)
    }

    private fun eraseFreehand(
        record: Boolean,
        scaledElement: DrawElement,
        px: Float,
        py: Float,
    ): Boolean {
        var points = scaledElement.points
        val pointSize = points.size
        val width = scaledElement.strokeWidth
        if (pointSize <= 1) return false
        var modified = false
        var originalElement = scaledElement
        var pathIndex = 1
        while (pathIndex < pointSize) {
            val segmentEndIndex = pathIndex + 1
            val segmentStartIndex = pathIndex - 1
            var leftPoint = points[segmentStartIndex]
            var rightPoint = points.getOrNull(segmentEndIndex)
            var joinPoint = points[pathIndex]
            // Only segments whose join point or following point is still drawn are tested, so a
            // gap that is already erased can't be hit again.
            val isBreakPoint = joinPoint.isWriting || rightPoint?.isWriting == true
            if (isBreakPoint && isSegmentHit(
                    leftPoint,
                    joinPoint,
                    px,
                    py,
                    scaledElement.getHitPadding()
                )
            ) {
                // On the first hit, keep the untouched element in mActionMap (only if none is
                // stored for this opacity key yet), then work on a copy that replaces it in
                // mPathsList, so the stored element keeps its points.
                if (!modified) {
                    if (!mActionMap.containsKey(originalElement.opacity)) {
                        mActionMap[originalElement.opacity] = originalElement
                    }
                    originalElement = originalElement.copy()
                    // 后续的点都从副本中读取
                    points = originalElement.points
                    leftPoint = points[segmentStartIndex]
                    rightPoint = points.getOrNull(segmentEndIndex)
                    joinPoint = points[pathIndex]
                    val pathIdx = mPathsList.indexOf(scaledElement)
                    mPathsList[pathIdx] = originalElement
                    modified = true
                }
                // The dirty area grows by a square of half-size strokeWidth around each of the
                // three points, which covers the stroke on both sides of the cut.
                for (point in listOf(leftPoint, joinPoint, rightPoint)) {
                    if (point == null) continue
                    // 计算矩形坐标，并添加到脏区域
                    mDeleteTempRectF.set(
                        point.posX - width,
                        point.posY - width,
                        point.posX + width,
                        point.posY + width
                    )
                    unionDirtyRect(mDeleteTempRectF)
                }

                // The first point has no earlier segment that could clear it, so it is cleared
                // together with the first segment.
                if (pathIndex == 1) {
                    leftPoint.isWriting = false
                }
                joinPoint.isWriting = false
                rightPoint?.isWriting = false
            }
            pathIndex = segmentEndIndex
        }
        return modified
    }

    private fun eventPathInfo(raw: String, element: DrawElement) {
        StrokeTools.mustSplit(raw, "#", EventPathInfo(element, this))
    }

    /**
     * An empty list gives "".
     */
    private fun buildPathString(pathList: List<DrawElement>): String {
        if (ValidityUtils.isEmpty(pathList)) {
            return ""
        }

        val sb = StringBuilder()
        var maxRight = 0f
        var maxBottom = 0f
        // Only elements with text are written, and only they count toward maxRight and maxBottom.
        // Both start at 0, so the result is never negative.
        pathList.forEach { path ->
            if (!TextUtils.isEmpty(path.text)) {
                sb.append("=")
                sb.append(path.text)

                maxRight = maxRight.coerceAtLeast(path.right)
                maxBottom = maxBottom.coerceAtLeast(path.bottom)
            }
        }

        val result: String = sb.toString()
        return buildStrokeString(result, maxRight, maxBottom)
    }

    private fun eraseShapeHit(
        record: Boolean,
        scaledElement: DrawElement,
        px: Float,
        py: Float,
    ): Boolean {
        val points = scaledElement.points
        val first = points[0]
        // The first point is checked on its own because a one-point shape never enters the segment
        // loop.
        if (isWithinTouchRadius(first.posX, first.posY, px, py, scaledElement.getHitPadding())) {
            unionBounds(scaledElement, !record)
            replacePathInList(scaledElement)
            return true
        }
        val pointCount = points.size
        for (index in 1 until pointCount) {
            val from = points[index - 1]
            val to = points[index]

            if (isSegmentHit(from, to, px, py, scaledElement.getHitPadding())) {
                unionBounds(scaledElement, !record)
                replacePathInList(scaledElement)
                return true
            }

            // 闭合图形还需检测最后一点到起点的边
            val needsClose = (drawTypeWithCode(scaledElement.drawType, DrawType.TRIANGLE)
                    || drawTypeWithCode(scaledElement.drawType, DrawType.RECTANGLE)
                    || drawTypeWithCode(scaledElement.drawType, DrawType.TRAPEZIUM)
                    || drawTypeWithCode(scaledElement.drawType, DrawType.RHOMBUS)) && index == pointCount - 1

            // The closing edge of triangle, rectangle, trapezium and rhombus is only tested once,
            // on the last index, after all drawn edges missed.
            if (needsClose) {
                val start = points[0]
                if (isSegmentHit(start, to, px, py)) {
                    unionBounds(scaledElement, !record)
                    replacePathInList(scaledElement)
                    return true
                }
            }
        }
        return false
    }

    private fun eventPointInfo(element: DrawElement, raw: String) {
        val point = StrokePoint()
        StrokeTools.mustSplit(raw, ",", EventPointInfo(point, this))
        // 将当前点添加到笔画的点列表
        element.points.add(point)
    }

    private fun isGestureActive(): Boolean {
        // Gestures or pad drawing count only while no drawing is in progress.
        return (mGestureManager.isGestureInProgress() || mArgs.padDrawing) && !isDrawingActive()
    }

    /**
     * Keeps x inside [radius, viewWidth - radius], e.g. 20..1060 for width 1080 and radius 20.
     * Without drag geometry x is returned unchanged.
     */
    private fun clampDragX(px: Float): Float {
        val radius = dragGeometry?.dragPointRadius ?: return px
        val lowerBound = radius
        if (px < lowerBound) return lowerBound
        val upperBound = viewWidth - radius
        if (px > upperBound) return upperBound
        return px
    }

    private fun beginDragAt(px: Float, py: Float): Boolean {
        // Unlocks and renumbers the paths before startDrag, which erases at the touch point first.
        mIsLocked = false
        refreshPathIndexes(mPathsList)
        return startDrag(px, py)
    }

    private fun renderStrokesToBitmap(boundRect: RectF, elements: List<DrawElement>): Bitmap? {
        if (ValidityUtils.isEmpty(elements)) {
            return null
        }
        // mapRect changes the caller's rect in place.
        mArgs.mMatrix.mapRect(boundRect)
        // Width and height are truncated to Int; a mapped rect under 1px on either side makes
        // createBitmap throw.
        val bitmap =
            Bitmap.createBitmap(boundRect.width().toInt(), boundRect.height().toInt(), Bitmap.Config.ARGB_8888)
        val renderCanvas = Canvas(bitmap)
        bitmap.eraseColor(Color.TRANSPARENT)

        // Shifting by the mapped rect's top-left places its corner at the bitmap origin.
        val shiftX = -boundRect.left
        val shiftY = -boundRect.top

        val transformedElements = mElementTransformer.transformMapList(elements, mArgs.mMatrix)
        transformedElements.forEach { current ->
            drawStrokePath(
                canvas = renderCanvas,
                scaledElement = current,
                translateX = shiftX,
                translateY = shiftY,
            )
        }
        return bitmap
    }

    private fun buildArrowPath(
        target: Path?,
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
        headWidth: Float,
        headLength: Float,
    ): Path {
        // A given path is appended to, not reset.
        val arrow = target ?: Path()
        // The head half-angle comes from the head sizes. Example: width 3 and length 4 give theta
        // ≈ 0.927 rad and a side length of 5.
        val theta = atan((headLength / headWidth).toDouble())
        val length = sqrt(
            (headLength * headLength + headWidth * headWidth).toDouble()
        )
        val dxFromEnd = endX - startX
        val dyFromEnd = endY - startY
        val right = GeometryUtils.rotatePoint(dxFromEnd, dyFromEnd, theta, true, length)
        val left = GeometryUtils.rotatePoint(dxFromEnd, dyFromEnd, -theta, true, length)
        // Head points are truncated to whole pixels.
        val rightPointX = (endX - right[0]).toInt()
        val rightPointY = (endY - right[1]).toInt()
        val leftPointX = (endX - left[0]).toInt()
        val leftPointY = (endY - left[1]).toInt()
        // If all head points truncate to 0, the arrow is returned without head or shaft.
        if (rightPointX == 0 && rightPointY == 0 && leftPointX == 0 && leftPointY == 0) {
            return arrow
        }
        arrow.moveTo(endX, endY)
        arrow.lineTo(rightPointX.toFloat(), rightPointY.toFloat())
        arrow.lineTo(leftPointX.toFloat(), leftPointY.toFloat())
        arrow.close()
        arrow.moveTo(startX, startY)
        arrow.lineTo(endX, endY)
        return arrow
    }

    /**
     * y is bounded by limitTop above and by the whole content height minus the drag radius below.
     */
    private fun clampDragY(py: Float): Float {
        val geometry = dragGeometry ?: return py
        val top = geometry.limitTop
        if (py < top) return top
        val bottom =
            wholeTotalHeight.toFloat() - geometry.dragPointRadius
        if (py > bottom) return bottom
        return py
    }

    private fun startDrag(px: Float, py: Float): Boolean {
        eraseAt(px, py)
        startX = px
        startY = py
        return true
    }

    private fun getStrokeWidthOr(base: DrawElement): Float {
        // A width of 0 means unset and falls back to fallbackWidth.
        return if (base.strokeWidth != 0f) base.strokeWidth else fallbackWidth

    }

    private fun updateDragPoint(px: Float, py: Float) {
        val dx = px - startX
        val dy = py - startY
        val radius = dragGeometry?.dragPointRadius ?: defaultDragRadius

        // Each axis keeps at least radius away from the start. Example: start 100, radius 20: px
        // 105 gives 120, px 95 gives 80, and px 100 also gives 80.
        currentX = when {
            abs(dx) < radius && dx > 0 -> startX + radius
            abs(dx) < radius -> startX - radius
            else -> px
        }
        currentY = when {
            abs(dy) < radius && dy > 0 -> startY + radius
            abs(dy) < radius -> startY - radius
            else -> py
        }
    }

    private fun eraseEllipseHit(
        record: Boolean,
        scaledElement: DrawElement,
        px: Float,
        py: Float,
    ): Boolean {
        val halfWidth = (scaledElement.right - scaledElement.left) / 2f
        val halfHeight = (scaledElement.bottom - scaledElement.top) / 2f
        val centerX = scaledElement.left + halfWidth
        val centerY = scaledElement.top + halfHeight
        val hitRadius = eraserRadius
        val hit = isEllipseHit(
            centerX, centerY, halfWidth, halfHeight,
            px, py, hitRadius
        )
        if (hit) {
            replacePathInList(scaledElement)
            unionBounds(scaledElement, !record)
        }
        return hit
    }

    class TouchPoint {
        var x = 0f
        var y = 0f

        override fun toString(): String {
            return "x=$x, y=$y"
        }
    }

    companion object {

        @JvmField
        var defaultDragRadius = 0f

        fun getDefaultWidth(): Float {
            return getBaseScale()
        }

        fun getDefaultHeight(): Float {
            return getAxisScale()
        }
    }
}
