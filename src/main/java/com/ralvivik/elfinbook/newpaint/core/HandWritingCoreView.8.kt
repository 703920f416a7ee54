package com.ralvivik.elfinbook.newpaint.core

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.geometry.GeometryUtils
import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import com.ralvivik.elfinbook.newpaint.core.inner.StrokePoint
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.newpaint.core.utils.PaintCache
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.pen.factory.PenFactory
import com.ralvivik.elfinbook.tools.Logger
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

@SuppressLint("ViewConstructor")
open class HandWritingCoreView(context: Context) : View(context) {

    class Point2 {
        var x: Float = 0f
        var y: Float = 0f
        override fun toString(): String {
            return "x=$x, y=$y"
        }
    }

    private var mCallback: HandWritingView.Callback? = null
    private var isHistoryDirty: Boolean = false
    private var dirty: Boolean = false
    private var padData: WritingPadData = WritingPadData()
    private var drawType: DrawType? = null
    private var mHandWritingCanvas: TiledCanvas? = null
    private var mLabel: String? = null

    private var isRestoring = false
    private val widgetManager = HandWritingWidgetManager(this)

    private var viewWidth = 0
    private var viewHeight = 0
    @Volatile
    private var isBitmapDirty = false
    private val mMatrix = Matrix()
    private var mPendingRestoreTask: Runnable? = null

    private var currentPathInfo: DrawElement? = null
    private var mPathInfoList: List<DrawElement>? = null
    private val mActionMap: MutableMap<Int, DrawElement> = HashMap()
    private val scaleRedrawHelper = ScaleRedrawHelper()
    private val mHitTestRect = RectF()
    private val mDeleteRect = RectF()

    private var currentX: Float = 0f
    private var currentY: Float = 0f
    private var startX = 0f
    private var startY = 0f
    private var minX = 0f
    private var minY = 0f
    private var maxX = 0f
    private var maxY = 0f
    private var eraserRadius = 0f
    private var gridUnit = 0

    private fun setMActionHeaderIndex(i: Int) {
        paperStyleHelper.setHeaderIndex(i)
    }

    fun drawAllPaths(canvas: Canvas, isDraw: Boolean) {
        widgetManager.drawWidgets(mMatrix, canvas)
        for (element in mPathsList) {
            drawPathInfo2(canvas, element, 0f, 0f, null)
        }
    }

    companion object {

        var cornerRadiusX = 0f
            private set
        var cornerRadiusY = 0f
            private set

        private fun restoreViewState(view: HandWritingCoreView) {
            with(view) {
                mGestureManager.captureOriginMatrix()
                // An identity matrix means no saved transform, so the paper's default fit is
                // applied instead.
                if (mData.mMatrix.isIdentity) {
                    mGestureManager.applyPaperMatrix()
                } else {
                    mGestureManager.applyMatrix()
                    mGestureManager.recover()
                }
                // Made visible only after the matrix is restored, so no frame shows the old
                // transform.
                visibility = VISIBLE
            }
        }
    }

    /**
     * 绘制数轴（坐标轴风格）
     * @param canvas  画布
     * @param pathInfo 当前绘制路径信息
     * @param left   所在矩形的坐标位置
     * @param top    所在矩形的坐标位置
     */
    private fun drawNumberAxis(
        canvas: Canvas?,
        pathInfo: DrawElement,
        left: Float,
        top: Float,
        block: ((Path) -> Boolean)?
    ) {
        // Needs exactly three points; the third supplies the vertical values used below.
        if (pathInfo.points.size != 3) {
            return
        }
        val firstPoint = pathInfo.points[0] as StrokePoint
        if (!firstPoint.isWriting()) {
            return
        }
        val paint = PaintCache.instance.getFillPaint(null, Paint.Style.FILL_AND_STROKE, pathInfo.color)
        PenFactory.instance.penFor(pathInfo.drawType).initCurvePaintSize(paint, pathInfo.strokeWidth, 0f, false)
        val path = resetGeometryPath()
        val secondPoint = pathInfo.points[2] as StrokePoint
        val x1 = pathInfo.left + left
        val x2 = pathInfo.right + left
        val y1 = secondPoint.posX + left
        val y2 = secondPoint.posY + top
        buildArrowPathFor(path, x1, x2, y1, y2,
            cornerRadiusX * pathInfo.strokeWidth, cornerRadiusY * pathInfo.strokeWidth)
        drawPathOnCanvas(canvas, paint, path)
        if (block != null) {
            // The extra segments go into the shared path only after it has been drawn, so they
            // reach the block but never the canvas. The 0.1 offset keeps the closed shape from
            // being a zero-area line.
            path.moveTo(x1, y2)
            path.lineTo(x2, y2)
            path.lineTo(x2 + 0.1f, y2 + 0.1f)
            path.close()
            block(path)
        }
    }

    /**
     * Appends a point to the current freehand stroke and updates its bounds.
     */
    private fun addPointToCurrentPath(x: Float, y: Float, pressure: Float) {
        // Only freehand types take points, but dirty is set for every type.
        when (drawType) {
            DrawType.BALL, DrawType.INK, DrawType.HIGHLIGHTER, DrawType.DASH -> currentPathInfo?.let {
                expandBounds(x, y)
                it.points.add(createPoint(x, y, pressure))
                it.left = minX
                it.top = minY
                it.right = maxX
                it.bottom = maxY
            }
            else -> {

            }
        }
        dirty = true
    }

    private fun isWithinTouchRadius(x1: Float, y1: Float, x2: Float, y2: Float, radiusScale: Float): Boolean {
        // Compares squared distances, so no square root is needed. With eraserRadius 10 and
        // radiusScale 2, the offset (5, 10) gives 125 <= 144, a hit.
        return (x1 - x2).toDouble().pow(2.0).toFloat() + (y1 - y2).toDouble().pow(2.0).toFloat() <= (eraserRadius + radiusScale).toDouble().pow(2.0).toFloat()
    }

    private fun drawGeometryOval(canvas: Canvas, x1: Float, y1: Float, x2: Float, y2: Float) {
        val path = resetGeometryPath()
        path.addOval(RectF(x1, y1, x2, y2), Path.Direction.CW)
        canvas.drawPath(path, mGeometryPaint)
    }

    /**
     * Commits the given path without offset.
     */
    private fun commitCurrentPath(pathInfo: DrawElement) {
        commitCurrentPath(pathInfo, 0f, 0f, false)
    }

    /**
     * Whether the eraser at (x, y) touches the segment from p1 to p2.
     */
    private fun isSegmentHit(p1: StrokePoint?, p2: StrokePoint?, x: Float, y: Float, radiusScale: Float = 0f): Boolean {
        // Both points must be non-null, or !! throws.
        val x1 = p1!!.posX; val y1 = p1.posY
        val x2 = p2!!.posX; val y2 = p2.posY
        // Tests run cheapest first: the endpoint inside the eraser, then the eraser's move from
        // (startX, startY) crossing the segment, then distance to the segment. A startX of -1
        // skips the crossing test.
        return when {
            isWithinTouchRadius(x2, y2, x, y, radiusScale) -> true
            startX != -1f && GeometryUtils.segmentsIntersect(x1, y1, x2, y2, startX, startY, x, y) -> true
            else -> {
                // These locals shadow the stroke-bound fields, which stay unchanged here.
                val minX = min(x1, x2); val minY = min(y1, y2)
                val maxX = max(x1, x2); val maxY = max(y1, y2)
                val extra = eraserRadius + radiusScale / 2f
                // The bounding-box reject avoids the distance call for segments clearly out of
                // reach.
                !(x + extra < minX || x - extra > maxX || y + extra < minY || y - extra > maxY) &&
                    GeometryUtils.pointToSegmentDistance(x1, y1, x2, y2, x, y) <= extra
            }
        }
    }

    private fun drawOvalShape(
        canvas: Canvas?,
        pathInfo: DrawElement,
        left: Float,
        top: Float,
        block: ((Path) -> Boolean)?
    ) {
        // points must not be empty, or the index throws. Shapes whose first point is not writing
        // are skipped.
        if (!(pathInfo.points[0] as StrokePoint).isWriting()) {
            return
        }
        val paint = PaintCache.instance.getFillPaint(null, Paint.Style.STROKE, pathInfo.color)
        PenFactory.instance.penFor(pathInfo.drawType).initCurvePaintSize(paint, pathInfo.strokeWidth, 0f, false)
        val path = resetGeometryPath()
        val x1 = pathInfo.left + left
        val y1 = pathInfo.top + top
        val x2 = pathInfo.right + left
        val y2 = pathInfo.bottom + top
        path.addOval(RectF(x1, y1, x2, y2), Path.Direction.CW)
        drawPathOnCanvas(canvas, paint, path)
        if (block != null) {
            block(path)
        }
    }

    /**
     * Finishes the current stroke when the pointer goes up.
     */
    private fun handleTouchUp(x: Float, y: Float, pressure: Float) {
        // Without the stylus setting, in restore or pen/eraser mode, the stroke is dropped from
        // currentPathInfo first. It is then ended only if it has more than one point and the view
        // is not zoomed in.
        if (!PadMMKVUtils.isStylusOn && (isRestoring || PConstant.isPenOrEraserMode())) {

            currentPathInfo?.let { path ->
                currentPathInfo = null
                if (path.points.size > 1 && !mGestureManager.isZoomedIn()) {
                    endCurrentStroke()
                }
            }
            return
        }
        // For circles the touch point becomes the centre, and the bounds grow by currentX/currentY
        // instead of the touch point.
        if (isCurrentDrawType(DrawType.CIRCLE) || isCurrentDrawType(DrawType.CIRCLE_INCLUSIVE_CENTER)) {
            setCircleCenter(x, y)
            expandBounds(currentX, currentY)
        } else {
            expandBounds(x, y)
        }
        if (isPathFinished()) {
            commitCurrentPath()
            return
        }
        // The bounds are copied only after expandBounds above, so the committed element includes
        // the final point.
        currentPathInfo?.let { pathInfo ->
            pathInfo.points.add(createPoint(x, y, pressure))
            pathInfo.left = minX
            pathInfo.top = minY
            pathInfo.right = maxX
            pathInfo.bottom = maxY
            commitCurrentPath(pathInfo)
            refreshPathInfo(0, pathInfo)
        }
    }

    private fun isDrawTypeWithCode(code: Int, type: DrawType?): Boolean = type?.code == code

    private fun isCurrentDrawType(type: DrawType): Boolean = type == drawType

    /**
     * Replaces the given path in the paths list with a copy that is no longer fully written.
     * @param pathInfo
     */
    private fun replacePathInList(pathInfo: DrawElement) {
        // Only applies to non-freehand shapes when whole-stroke erasing is off.
        if (!(PadMMKVUtils.isEraseWholeStroke() || DrawType.isFreehand(DrawType.fromCode(pathInfo.drawType)))) {
            // The first element stored under an opacity key is kept; later ones do not overwrite
            // it.
            if (!mActionMap.contains(pathInfo.opacity)) {
                mActionMap[pathInfo.opacity] = pathInfo
            }
            // pathInfo must be in mPathsList, since indexOf gives -1 otherwise and the set throws.
            mPathsList[mPathsList.indexOf(pathInfo)] = pathInfo.copy().apply {
                isAllWriting = false
            }
        }
    }

    /**
     * Draws the path onto the given canvas, or onto the hand writing canvas when none is given.
     */
    private fun drawPathOnCanvas(canvas: Canvas?, paint: Paint, path: Path) {
        // A null canvas draws into the tiled handwriting canvas. If that is also null, the path is
        // only logged and nothing is drawn.
        canvas?.drawPath(path, paint) ?: run {
            val handWritingCanvas = mHandWritingCanvas
            if (handWritingCanvas != null) {
                handWritingCanvas.drawPath(path, paint)
            } else {
                Log.w("HandWritingCoreView", "canvas == NULL && mHandWritingCanvas == NULL")
            }
        }
    }

    private fun drawPathInfo2(canvas: Canvas?, pathInfo: DrawElement, left: Float, top: Float, block: ((Path) -> Boolean)? = null) {
        // Types not listed are drawn as nothing.
        when (DrawType.fromCode(pathInfo.drawType)) {
            DrawType.BALL, DrawType.INK, DrawType.HIGHLIGHTER, DrawType.DASH -> {
                drawPathInfo(canvas, pathInfo, left, top, block)
            }
            DrawType.CIRCLE, DrawType.OVAL -> {
                drawOvalShape(canvas, pathInfo, left, top, block)
            }
            DrawType.CIRCLE_INCLUSIVE_CENTER -> {
                drawOvalPath(canvas, pathInfo, left, top, block)
            }
            DrawType.LINE, DrawType.DASHLINE -> {
                drawLineOrDash(canvas, pathInfo, left, top, block)
            }
            DrawType.ARROW -> {
                drawDualLineShape(canvas, pathInfo, left, top, block)
            }
            DrawType.TRIANGLE, DrawType.TRAPEZIUM, DrawType.RHOMBUS -> {
                drawStrokePath(canvas, pathInfo, left, top, block)
            }
            DrawType.RECTANGLE -> {
                drawPathRect(canvas, pathInfo, left, top, block)
            }
            DrawType.COORDINATE -> {
                drawFiveNodeShape(canvas, pathInfo, left, top, block)
            }
            DrawType.NUMBER_AXIS -> {
                drawNumberAxis(canvas, pathInfo, left, top, block)
            }
            DrawType.ARC, DrawType.ARC2 -> {
                drawArcShape(canvas, pathInfo, left, top, block)
            }
            else -> { }
        }
    }

    private fun redrawAllPaths(isDraw: Boolean) {
        val start = System.currentTimeMillis()
        val list = mPathsList
        for (element in list) {
            // A null canvas routes each path into the handwriting canvas.
            drawPathInfo2(null, element, 0f, 0f, null)
        }
        Logger.debug("[cost]", "重绘全局笔迹耗时: ${System.currentTimeMillis() - start}")
        if (isDraw) {
            refreshAfterRedraw()
        }
    }

    private fun isOutsidePaper(event: MotionEvent): Boolean {
        // Only ACTION_DOWN (0) is tested; other actions always count as inside.
        if (event.action != 0) return false
        // The paper rectangle starts at the origin and is mapped through the view matrix into
        // touch coordinates.
        mHitTestRect.set(0f, 0f, padData.mPaperConfig.e().toFloat(), padData.mPaperConfig.b().toFloat())
        padData.mMatrix.mapRect(mHitTestRect)
        return !mHitTestRect.contains(event.x, event.y)
    }

    private fun drawGeometryRect2(canvas: Canvas, x1: Float, y1: Float, x2: Float, y2: Float) {
        val path = resetGeometryPath()
        path.addRect(RectF(min(x1, x2), min(y1, y2), max(x1, x2), max(y1, y2)), Path.Direction.CW)
        canvas.drawPath(path, mGeometryPaint)
    }

    fun isPenDrawType(drawType: DrawType): Boolean {
        return when (drawType) {
            DrawType.BALL, DrawType.INK, DrawType.HIGHLIGHTER -> true
            else -> false
        }
    }

    fun isInDefaultMode(): Boolean {
        return isInMode(0)
    }

    fun restoreToImage(str: String) {
        if (DebugConfig.isEnabled()) {
            Log.i("HandWritingCoreView", "restoreToImage() >>> str:$str")
        }
        // Clearing happens before the empty check, so an empty string leaves the view blank.
        clearAll()
        widgetManager.clearWidgets()
        if (TextUtils.isEmpty(str)) {
            return
        }
        // The restore is deferred until a canvas exists, while the label and dirty flag below are
        // set right away.
        if (mHandWritingCanvas == null) {
            // No canvas yet: restore once it becomes available
            mPendingRestoreTask = Runnable {
                restoreImage(str, false)
                postInvalidate()
            }
        } else {
            val start = System.currentTimeMillis()
            restoreImage(str, false)
            val end = System.currentTimeMillis()
            if (DebugConfig.isEnabled()) {
                Log.i("HandWritingCoreView", "restoreToImage() 耗时 : [${end - start}ms]")
            }
            postInvalidate()
        }
        mLabel = str
        // Dirty state follows the history flag rather than being reset to false.
        dirty = isHistoryDirty
    }

    fun buildAxisGridPath(path: Path, x1: Float, y1: Float, x2: Float, y2: Float, cx: Float, cy: Float, width: Float, mh: Float, isInset: Boolean): Path {
        // Inset axes use the grid spacing; others use mAxisUnit.
        val unit = if (isInset) gridUnit.toFloat() else mAxisUnit
        path.reset()
        val axisPath = buildArrowPath(path, x1, cy, x2, cy, width, mh)
        buildArrowPath(axisPath, cx, y2, cx, y1, width, mh)
        // Horizontal-axis ticks rise by mh above cy, and vertical-axis ticks extend mh to the
        // right of cx.
        axisPath.addCircle(cx, cy, mh, Path.Direction.CCW)
        // Tick counts truncate. For example, x2-cx = 105 with unit 20 gives 5 ticks at cx+20
        // through cx+100. unit must be above zero, since a zero unit divides to infinity and toInt
        // then yields Int.MAX_VALUE.
        val steps1 = ((x2 - cx) / unit).toInt()
        if (steps1 > 0) {
            for (i in 1..steps1) { val x = unit * i + cx; axisPath.moveTo(x, cy - mh); axisPath.lineTo(x, cy) }
        }
        val steps2 = ((cx - x1) / unit).toInt()
        if (steps2 > 0) {
            for (i in 1..steps2) { val x = cx - unit * i; axisPath.moveTo(x, cy - mh); axisPath.lineTo(x, cy) }
        }
        val steps3 = ((cy - y1) / unit).toInt()
        if (steps3 > 0) {
            for (i in 1..steps3) { val y = cy - unit * i; axisPath.moveTo(cx + mh, y); axisPath.lineTo(cx, y) }
        }
        val steps4 = ((y2 - cy) / unit).toInt()
        if (steps4 > 0) {
            for (i in 1..steps4) { val y = unit * i + cy; axisPath.moveTo(cx + mh, y); axisPath.lineTo(cx, y) }
        }
        return axisPath
    }

    fun buildPathLabel(pathInfo: DrawElement): String {
        return buildStrokeString("=" + pathInfo.text, pathInfo.right, pathInfo.bottom)
    }

    fun computeLineCircleIntersections(cx: Float, cy: Float, r: Float, x1: Float, y1: Float, x2: Float, y2: Float): Array<Point2?> {
        // Substitutes y = slope*x + yIntercept into the circle equation, with shiftedIntercept
        // moving the centre's y to zero, giving a*x² - b*x + c = 0.
        val slope = (y2 - y1) / (x2 - x1)
        val yIntercept = y2 - x2 * slope
        val shiftedIntercept = yIntercept - cy
        val a = slope * slope + 1f
        val b = 2f * cx - 2f * slope * shiftedIntercept
        // The discriminant is NaN when the line misses the circle, so both points then hold NaN.
        // Example: cx=0, cy=0, r=5, line (0,0)-(1,0) gives slope 0, a=1, b=0, root 10, so the
        // points are (5,0) and (-5,0).
        val discriminant = sqrt((b * b - 4f * a * (cx * cx + shiftedIntercept * shiftedIntercept - r * r)).toDouble()).toFloat()
        val dx1 = (b + discriminant) / (2f * a)
        val dx2 = (b - discriminant) / (2f * a)
        return arrayOf(Point2().apply { x = dx1; y = slope * dx1 + yIntercept },
            Point2().apply { x = dx2; y = slope * dx2 + yIntercept })
    }

    fun applyScaleMatrix(scaleType: Int, scaleMatrix: Matrix, headerIndex: Int) {
        // Only scale types 3 and 4 are handled, and nothing happens when there is no path list.
        if (scaleType != 3 && scaleType != 4) return
        val src = mPathInfoList ?: return
        val transformed = scaleRedrawHelper.transformPaths(src, scaleMatrix).toMutableList()
        recordActionChain(0, transformed.toList(), headerIndex)
        val changed = hitTestPaths(transformed, 0f, 0f)
        // A new RectF is passed, so the callback does not share mDeleteRect.
        if (changed) mCallback?.onPathChanged(RectF(mDeleteRect), scaleType, arcRadius, arcSweep)
    }

    private var accumY = 0f
    private var lastX = 0f

    private lateinit var arcRect: RectF
    private lateinit var arcPath: Path
    private var mArcPrevColor = 0
    private var arcRadius = 0f
    private var arcSweep = 0f
    private var mArcPrevOffset = 0
}
