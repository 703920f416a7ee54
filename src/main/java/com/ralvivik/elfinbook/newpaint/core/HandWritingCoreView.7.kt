package com.ralvivik.elfinbook.newpaint.core

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.Log
import android.view.View
import com.ralvivik.elfinbook.elfinbookpaint.DimensionIds
import com.ralvivik.elfinbook.newpaint.core.callback.InputCallback
import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import com.ralvivik.elfinbook.newpaint.core.inner.ShapeNode
import com.ralvivik.elfinbook.newpaint.core.inner.StrokePoint
import com.ralvivik.elfinbook.newpaint.core.inner.StrokeTools
import com.ralvivik.elfinbook.newpaint.core.utils.PaintCache
import com.ralvivik.elfinbook.newpaint.core.utils.SizeHolder
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.pen.Pen
import com.ralvivik.elfinbook.newpaint.pen.factory.PenFactory
import com.ralvivik.elfinbook.tools.Logger
import kotlin.p.n

@SuppressLint("ViewConstructor")
open class HandWritingCoreView : View {

    private var dashPathEffect: DashPathEffect? = null
    private var pathMeasure: PathMeasure? = null
    private var arcPath: Path? = null
    private var currentPathInfo2: DrawElement? = null
    private var mPathPoints: FloatArray? = null
    private var endPos: FloatArray? = null
    private var dashIntervals: FloatArray? = null
    private var dirtyRect: RectF? = null
    private var arcBounds: RectF? = null
    private val unionRect = RectF()
    private lateinit var defaultCurveEffect: Pen
    private var isEditing: Boolean = false
    private var eraseMode: Boolean = false
    private var dragOffsetX: Float = 0f
    private var dragOffsetY: Float = 0f
    private var startX: Float = 0f
    private var startY: Float = 0f
    private var minX: Float = 0f
    private var minY: Float = 0f
    private var maxX: Float = 0f
    private var maxY: Float = 0f
    private var downX: Float = 0f
    private var downY: Float = 0f
    private var currentX: Float = 0f
    private var currentY: Float = 0f
    private var baseValidDistance: Float = 0f
    private var baseStrokeWidth: Float = 0f
    private var fallbackWidth: Float = 0f
    private var isHistoryDirty: Boolean = false
    private lateinit var mAxisHelper: SizeHolder
    private lateinit var padData: WritingPadData
    private val scaleRedrawHelper: PathRenderer
    private val widgetManager: HandWritingWidgetManager
    private var dragGeometry: InputCallback? = null
    private var mHandWritingCanvas: TiledCanvas? = null
    private var mPendingRestoreTask: Runnable? = null
    private var isSmoothing: Boolean = false
    private var isDirty = false
    @Volatile
    private var isBitmapDirty = false

    companion object {
        var cornerRadiusX = 0f
            private set
        var cornerRadiusY = 0f
            private set
    }

    private fun buildEdgeHandles(): List<StrokePoint> {
        val list = ArrayList<StrokePoint>(5)
        val size = dragGeometry
        if (size != null) {
            val minWidth = size.getDragPointRadius() * 2f
            // This widens minX/maxX in place so the handle box is at least two handle radii wide,
            // and later bounds use the widened values. With radius 10 and width 7, the shortfall
            // is 13, round(6.5) gives 7, and the width becomes 21.
            if (maxX - minX < minWidth) {
                val extra = Math.round((minWidth - (maxX - minX)) * 1f / 2)
                minX -= extra
                maxX += extra
            }

            if (maxY - minY < minWidth) {
                val extra = Math.round((minWidth - (maxY - minY)) * 1f / 2)
                minY -= extra
                maxY += extra
            }
        }
        val half = (maxX + minX) / 2
        val halfMax = (minY + maxY) / 2

        // The four edge handles carry indices 0–3 (top, right, bottom, left), and the centre
        // handle is marked -1.
        list.add(createHandlePoint(half, minY, 0))
        list.add(createHandlePoint(maxX, halfMax, 1))
        list.add(createHandlePoint(half, maxY, 2))
        list.add(createHandlePoint(minX, halfMax, 3))
        list.add(createHandlePoint(half, halfMax, -1))
        return list
    }

// ==================== 辅助函数 ====================

    /**
     * 更新 currentPathInfo 的颜色、类型、控制点与边界
     */
    private fun updatePathInfo() {
        // 更新复用的 currentPathInfo
        currentPathInfo2?.let { info ->
            info.color = mGeometryPaint.color
            info.drawType = drawType.code
            info.points.clear()
            // 分支键为 DrawType 的 ordinal
            when (drawType.ordinal) {
                14 -> {
                    info.points.addAll(buildDragPoints())
                }

                8, 10 -> {
                    info.points.addAll(buildCornerHandles())
                }

                7 -> {
                    info.points.addAll(buildPointsFromBounds())
                }

                9 -> {
                    info.points.addAll(buildQuarterHandles())
                }

                11 -> {
                    info.points.addAll(buildEdgeHandles())
                }

                12 -> {
                    info.points.addAll(buildHorizontalHandles())
                }

                15, 16 -> {
                    dragGeometry?.let { c ->
                        val minWidth = c.getDragPointRadius() * 4
                        if (maxX - minX < minWidth) {
                            val extra = (minWidth - (maxX - minX)) / 2
                            minX -= extra
                            maxX += extra
                        }
                    }
                    arcControlPoints?.let { info.points.addAll(it) }
                }

                17 -> {
                    info.points.addAll(buildMidpointHandles())
                }

                else -> {}
            }
            // For CIRCLE_INCLUSIVE_CENTER the start point is the centre and the bounds' diagonal
            // is the radius. Width 30 and height 40 give radius 50, so the bounds are startX ± 50
            // and startY ± 50.
            if (drawType == DrawType.CIRCLE_INCLUSIVE_CENTER) {
                val maxRadius =
                    Math.hypot((maxX - minX).toDouble(), (maxY - minY).toDouble()).toFloat()
                info.left = startX - maxRadius
                info.right = startX + maxRadius
                info.top = startY - maxRadius
                info.bottom = startY + maxRadius
            } else {
                info.left = minX
                info.right = maxX
                info.top = minY
                info.bottom = maxY
            }
        }
    }

    /**
     * 创建自定义虚线效果
     */
    private fun createDashPathEffect(width: Float? = null): DashPathEffect {
        val intervals = FloatArray(4)
        // A null width falls back to baseStrokeWidth scaled from padData.mScale.
        val strokeSize =
            width ?: (n.b(padData.mScale, 1f) * baseStrokeWidth)
        val s = strokeSize / 2
        // Dash and gap lengths scale with half the stroke width. A stroke of 4 gives s = 2, so
        // each dash is twice the hw_dp_4 pixel size and each gap twice the hw_dp_2 size. The phase
        // is 1.
        intervals[0] = resources.getDimensionPixelSize(DimensionIds.hw_dp_4) * s
        intervals[1] = resources.getDimensionPixelSize(DimensionIds.hw_dp_2) * s
        intervals[2] = resources.getDimensionPixelSize(DimensionIds.hw_dp_4) * s
        intervals[3] =  s * resources.getDimensionPixelSize(DimensionIds.hw_dp_2)
        return DashPathEffect(intervals, 1f).also {
            dashPathEffect = it
        }
    }

    private fun initPathInfo() {
        // === 初始化 pathInfo ===
        if (isCurrentDrawType(DrawType.ARC) || isCurrentDrawType(DrawType.ARC2)) {
            currentPathInfo2 = ShapeNode().apply {
                // Inside apply the field still holds the previous element, so a new ShapeNode
                // takes the old ShapeNode as its parent; finalizePathInfo walks back to it through
                // getParent.
                if (currentPathInfo2 is ShapeNode) setParent(
                    currentPathInfo2 as ShapeNode
                )
            }
            pathMeasure = PathMeasure()
            arcBounds = RectF()
            dirtyRect = RectF()
            mPathPoints = FloatArray(2)
            endPos = FloatArray(2)
            dashIntervals = FloatArray(2)
        } else {
            currentPathInfo2 = DrawElement()
        }
        currentPathInfo2?.apply {
            strokeWidth = baseStrokeWidth
            color = mGeometryPaint.color
        }
    }

    /**
     * 合并边界：isInit 为 true 时直接取 info 的边界，否则与已有边界求并
     */
    private fun unionBounds(info: DrawElement, isInit: Boolean): RectF {
        // This always returns the shared unionRect, so a caller must copy it before the next call.
        // isInit overwrites it instead of merging.
        val boundsToUse = unionRect
        if (isInit) {
            info.paddedLeft.let { boundsToUse.left = it.toFloat() }
            info.paddedTop.let { boundsToUse.top = it.toFloat() }
            info.paddedRight.let { boundsToUse.right = it.toFloat() }
            info.paddedBottom.let { boundsToUse.bottom = it.toFloat() }
        } else {
            // Merging only grows the rectangle and never shrinks it.
            boundsToUse.left = Math.min(boundsToUse.left, info.paddedLeft.toFloat())
            boundsToUse.top = Math.min(boundsToUse.top, info.paddedTop.toFloat())
            boundsToUse.right = Math.max(boundsToUse.right, info.paddedRight.toFloat())
            boundsToUse.bottom = Math.max(boundsToUse.bottom, info.paddedBottom.toFloat())
        }
        return boundsToUse
    }

    private fun finalizePathInfo() {
        // An unselected element is drawn with a null canvas; a selected ShapeNode is replaced by
        // its parent instead of being drawn.
        if (currentPathInfo2 != null && !currentPathInfo2!!.isSelected) {
            // === 绘制当前路径 ===
            drawPathInfo(null, currentPathInfo2!!, 0f, 0f)
        } else {
            if (currentPathInfo2 is ShapeNode)
                currentPathInfo2 =
                    (currentPathInfo2 as ShapeNode).getParent()
        }
    }

    /**
     * 计算水平方向的控制点
     * @return List<StrokePoint> 包含3个点：右中、左中、中心；并按 cornerRadiusY 重设上下边界
     */
    private fun buildHorizontalHandles(): List<StrokePoint> {
        val halfHeight = (minY + maxY) / 2
        val points = ArrayList<StrokePoint>(3)
        points.add(createHandlePoint(maxX, halfHeight, 1))
        points.add(createHandlePoint(minX, halfHeight, 3)) // 左中点

        points.add(createHandlePoint((minX + maxX) / 2, halfHeight, -1))
        // This overwrites minY/maxY, so the bounds set later in updatePathInfo are centre ±
        // cornerRadiusY rather than the dragged height.
        minY = halfHeight - cornerRadiusY
        maxY = halfHeight + cornerRadiusY
        return points
    }

    /**
     * 按 mAxisHelper 换算尺寸后生成笔画字符串
     */
    private fun buildStrokeString(
        color: String,
        scaleX: Float,
        scaleY: Float
    ): String {
        var screenWidth = getmWidth().toFloat()
        var screenHeight = getmHeight().toFloat()
        var paperWidth = scaleX
        var paperHeight = scaleY
        val lineWidth: Float
        val axisSize: Float
        // When history is dirty, the raw view and paper sizes and fallbackWidth are passed
        // unconverted with the helper's width as axis size. Otherwise every size goes through
        // mAxisHelper and the height is used.
        if (isHistoryDirty) {
            lineWidth = fallbackWidth
            axisSize = mAxisHelper.width
        } else {
            screenWidth = mAxisHelper.fitX(screenWidth)
            screenHeight = mAxisHelper.fitX(screenHeight)
            paperWidth = mAxisHelper.fitX(paperWidth)
            paperHeight = mAxisHelper.fitX(paperHeight)
            lineWidth = mAxisHelper.fitY(fallbackWidth)
            axisSize = mAxisHelper.height
        }
        return StrokeTools.buildStrokeString(
            screenWidth,
            screenHeight,
            paperWidth,
            paperHeight,
            "1.0",
            lineWidth,
            axisSize,
            color
        )
    }

    private fun drawAllPaths() {
        val canvas = scaleRedrawHelper.getContentCanvas() ?: return
        widgetManager.drawWidgetsInRect(
            padData.mMatrix,
            canvas,
            padData.mWindowRectF
        )
        val pathInfoList = scaleRedrawHelper.transformPaths(
            mPathsList, padData.mMatrix, padData.mWindowRectF
        )
        // isDirty is true only while the transformed paths are being redrawn.
        isDirty = true
        for (info in pathInfoList) {
            drawPathInfo(canvas, info, 0f, 0f)
        }
        isDirty = false
        // After a full redraw, the local matrix restarts from identity and the current matrix is
        // snapshotted, so later local transforms are relative to this redraw.
        padData.mLocalMatrix.reset()
        padData.mMatrixWhenLocalReset.set(padData.mMatrix)
        (context as Activity).runOnUiThread { invalidate() }

    }

    /**
     * 获取或重置 mGeometryPath 中转路径
     * @return Path 重置后的 mGeometryPath
     */
    private fun resetGeometryPath(): Path {
        return resetPath(mGeometryPath)
    }

    /**
     * 计算矩形的四角控制点
     * @return List<StrokePoint> 包含4个点：左上、右上、右下、左下
     */
    private fun buildCornerHandles(): List<StrokePoint> {
        val corners = ArrayList<StrokePoint>(4)
        corners.add(createHandlePoint(minX, minY, 0)) // 左上角
        corners.add(createHandlePoint(maxX, minY, 1)) // 右上角
        corners.add(
            createHandlePoint(
                maxX,
                maxY,
                2
            )
        ) // 右下角
        corners.add(createHandlePoint(minX, maxY, 3)) // 左下角
        return corners
    }

    private fun updatePaperBuffer() {
        // A zero or negative paper size leaves the existing canvas and any pending restore task
        // untouched.
        if (padData.mPaperConfig.width <= 0 || padData.mPaperConfig.height <= 0) {
            Log.e("HandWritingCoreView", "mWidth or mHeight is 0!!!")
            return
        }

        // The tiled canvas is reallocated only when the paper size changes.
        if (mHandWritingCanvas == null
            || mHandWritingCanvas!!.width != padData.mPaperConfig.width
            || mHandWritingCanvas!!.height != padData.mPaperConfig.height
        ) {
            mHandWritingCanvas = TiledCanvas(
                padData.mPaperConfig.width,
                padData.mPaperConfig.height
            )

            // The pending restore is posted at most once, only after a canvas of the new size
            // exists, and is then cleared.
            if (mPendingRestoreTask != null) {
                post(mPendingRestoreTask)
                Log.w("HandWritingCoreView", "!!! post(mRestoreToImageRunnable); !!!")
                mPendingRestoreTask = null
            }
            // This flag is volatile so the dirty mark is seen from other threads.
            isBitmapDirty = true
        }
    }

    /**
     * 矩形四边中点定位点
     * 左中 / 上中 / 右中 / 下中
     */
    private fun buildMidpointHandles(): List<StrokePoint> {
        // midX and midY are half the width and half the height, not coordinates, so they are added
        // to minX and minY.
        val midX = (maxX - minX) / 2.0f
        val midY = (maxY - minY) / 2.0f
        val points = ArrayList<StrokePoint>(4)
        points.add(createHandlePoint(minX, minY + midY, 0)) // 左中
        points.add(createHandlePoint(minX + midX, minY, 1)) // 上中
        points.add(createHandlePoint(maxX, minY + midY, 2)) // 右中
        points.add(createHandlePoint(minX + midX, maxY, 3)) // 下中

        return points
    }

    private fun syncPathsToStore() {
        // The store list is replaced wholesale; it holds the same element objects as mPathsList,
        // not copies.
        val list = paperStyleHelper.getPathList()
        list.clear()
        list.addAll(mPathsList)
    }

    private fun drawLine(
        canvas: Canvas?,
        linePaint: Paint,
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float
    ) {
        val path = resetPath()
        path.moveTo(startX, startY)
        path.lineTo(endX, endY)
        drawPathOnCanvas(canvas, linePaint, path)
    }

    /**
     * When mPath is null, each call returns a new Path that is not stored.
     */
    private fun resetPath(tmpPath: Path? = mPath): Path {
        return if (tmpPath == null) {
            Path()
        } else {
            tmpPath.reset()
            tmpPath
        }
    }

    /**
     * 顶边的两个四分点与底边的两个角点
     */
    private fun buildQuarterHandles(): List<StrokePoint> {
        // unitX is a quarter of the width. A width of 40 puts the top handles at minX + 10 and
        // maxX - 10.
        val unitX = (maxX - minX) / 4
        val points = ArrayList<StrokePoint>(4)
        points.add(createHandlePoint(minX + unitX, minY, 0))  // 顶边左1/4
        points.add(createHandlePoint(maxX - unitX, minY, 1))  // 顶边右1/4
        points.add(createHandlePoint(maxX, maxY, 2))          // 右下角
        points.add(createHandlePoint(minX, maxY, 3))          // 左下角
        return points
    }

    /**
     * 绘制直线或虚线。
     *
     * @param canvas      画布（可为 null）
     * @param pathInfo    路径信息，需为仅 2 个点：[0] 起点，[1] 终点，且 [0] 为写入状态
     * @param tx          X 偏移量
     * @param ty          Y 偏移量
     * @param pathAdder   若非 null，则把闭合后的线段路径交给它
     */
    private fun drawLineOrDash(
        canvas: Canvas?,
        pathInfo: DrawElement,
        tx: Float,
        ty: Float,
        pathAdder: ((Path) -> Boolean)?
    ) {
        val points = pathInfo.points
        // Drawing needs exactly two points with the first one writing. Any other shape of input
        // returns silently.
        if (points.size != 2 || !points[0].isWriting) return
        val dashEffect: DashPathEffect? =
            if (isDrawTypeWithCode(pathInfo.drawType, DrawType.LINE)) {
                null
            } else {
                // Draw types other than LINE and DASHLINE draw nothing.
                if (!isDrawTypeWithCode(pathInfo.drawType, DrawType.DASHLINE)) return
                createDashPathEffect(pathInfo.strokeWidth)
            }

        val p = PaintCache.configureFillPaint(
            dashEffect, Paint.Style.STROKE, pathInfo.color,
            scaleStrokeWidth(getStrokeWidthOr(pathInfo))
        )
        PenFactory.penFor(pathInfo.drawType)
            .initCurvePaintSize(p, pathInfo.strokeWidth, 0f, false)

        val s = points[0]
        val e = points[1]
        val startXTransformed = s.posX + tx
        val startYTransformed = s.posY + ty
        val endXTransformed = e.posX + tx
        val endYTransformed = e.posY + ty

        drawLine(canvas, p, startXTransformed, startYTransformed, endXTransformed, endYTransformed)

        pathAdder?.let {
            // mPath still holds the segment just drawn, so a point 0.1 px past the end is added
            // before closing and the outline encloses a sliver instead of retracing one segment.
            mPath.lineTo(endXTransformed + 0.1f, endYTransformed + 0.1f)
            mPath.close()
            it(mPath)
        }
    }

    /**
     * 以起点与当前点构建三个控制点
     */
    private fun buildPointsFromBounds(): List<StrokePoint> {
        val points = ArrayList<StrokePoint>(3)
        Logger.debug(
            "fuckuuu",
            "oldX: $startX oldY: $startY, minX: $minX minY: $minY endX: $currentX endY: $currentY maxX: $maxX maxY: $maxY rawX: $downX rawY: $downY"
        )
        points.add(createHandlePoint(startX, startY, 0)) // 起点
        points.add(
            createHandlePoint(
                startX,
                currentY,
                1
            )
        )
        points.add(
            createHandlePoint(
                currentX,
                currentY + 0.01f,
                2
            )
        )
        return points
    }

    /**
     * 按两点范围构建几何路径并绘制到画布上
     * @param canvas 目标画布
     * @param originX 起始点X坐标
     * @param originY 起始点Y坐标
     * @param endX 结束点X坐标
     * @param endY 结束点Y坐标
     */
    private fun drawGeometryRect(
        canvas: Canvas,
        originX: Float,
        originY: Float,
        endX: Float,
        endY: Float
    ) {
        val left = Math.min(originX, endX)
        val right = Math.max(originX, endX)
        val top = Math.min(originY, endY)
        val bottom = Math.max(originY, endY)
        val pathRef = resetGeometryPath()
        val s = mGeometryPaint.strokeWidth
        buildGridPath(
            pathRef,
            left,
            right,
            (left + right) / 2,
            (top + bottom) / 2,
            cornerRadiusX * s,
            cornerRadiusY * s,
            true
        )
        canvas.drawPath(pathRef, mGeometryPaint)
    }

    /**
     * 创建新的 StrokePoint
     * @param x X坐标
     * @param y Y坐标
     * @param lineWidth 线宽
     * @return 新的 StrokePoint 对象
     */
    private fun createPoint(x: Float, y: Float, lineWidth: Float): StrokePoint {
        val p = StrokePoint()
        p.posX = x
        p.posY = y
        p.width = lineWidth
        return p
    }

    /**
     * 提交当前预览路径到正式列表
     * 包含 invalidGeometry 检查
     */
    private fun commitCurrentPath() {
        // 检查图形是否有效
        if (dragGeometry != null) {
            // When this returns true the element is only marked selected and eraseMode is cleared.
            // Nothing is committed or offset.
            if (dragGeometry!!.isEnableAxisHelper(drawType, minX, minY, maxX, maxY)) {
                if (DebugConfig.isEnabled) {
                    Log.w("HandWritingCoreView", "invalid Geometry!!!")
                }
                currentPathInfo2!!.isSelected = true
                eraseMode = false
                return
            }
        }

        currentPathInfo2?.let { info ->
            // 应用偏移；无拖拽几何时加入记录列表
            updatePathInfo()
            applyPathOffsets(info)
            // With a drag geometry present, the element is not added to mPathsList here.
            if (dragGeometry != null) {
                eraseMode = true
            } else {
                eraseMode = false
                mPathsList.add(info)
            }
        }
    }

}
