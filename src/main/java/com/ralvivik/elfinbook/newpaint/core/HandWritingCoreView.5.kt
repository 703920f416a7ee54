package com.ralvivik.elfinbook.newpaint.core

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.ralvivik.elfinbook.newpaint.core.inner.ArcPathInfo
import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import com.ralvivik.elfinbook.newpaint.core.inner.StrokePoint
import com.ralvivik.elfinbook.newpaint.core.callback.InputCallback
import com.ralvivik.elfinbook.newpaint.core.utils.PaintCache
import com.ralvivik.elfinbook.newpaint.core.utils.PaintDrawer
import com.ralvivik.elfinbook.newpaint.core.utils.PaperActionChain
import com.ralvivik.elfinbook.newpaint.core.utils.PaperStateCache
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.pen.factory.PenFactory
import com.ralvivik.elfinbook.tools.Logger
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Only the context constructor exists, so the view can be created from code but not inflated from
 * XML; the lint warning about that is suppressed.
 */
@SuppressLint("ViewConstructor")
open class HandWritingCoreView(context: Context) : View(context) {

    private var currentPathInfo2: DrawElement? = null
    private var dragGeometry: InputCallback? = null

    private var baseStrokeWidth: Float = 0f

    private var fingerOffset: Float = 0f
    private var mHitRadius: Float = 0f

    /**
     * -1 means no stroke start is recorded yet; handleActionUp resets to it. A real touch at
     * exactly -1 would read as unset.
     */
    private var startX = -1f
    private var startY = -1f

    private var anchorX: Float = 0f
    private var anchorY: Float = 0f

    private var downX = 0f
    private var downY = 0f

    /**
     * -1 means no drag origin yet; the first shape-mode move sets it.
     */
    private var dragOffsetX = -1f
    private var dragOffsetY = -1f

    private var pathMeasure: PathMeasure? = null
    private var mPathPoints: FloatArray? = null
    private var endPos: FloatArray? = null
    private var dashIntervals: FloatArray? = null
    private var arcBounds: RectF? = null
    private var pathBounds: RectF? = null

    private var actionDownView: View? = null
    private var actionType = 0

    private var viewHeight = 0

    private var drawType: DrawType

    private val dirtyRect = RectF()

    private val currentPath = Path()

    private var padData: WritingPadData
    private val mCounter = AtomicInteger()

    private var arcPath = Path()
    private var arcRect = RectF()

    private val mArcPrevColor: Int
    private val mArcPrevOffset: Int

    class Point2 {
        var x: Float = 0f
        var y: Float = 0f

        override fun toString(): String {
            return "x=${x}, y=${y}"
        }
    }

    private fun drawArcElement(
        canvas: Canvas,
        element: DrawElement,
        startX: Float,
        startY: Float,
        call: ((Path) -> Boolean)?
    ) {
        // The first point must be a StrokePoint, and an empty point list throws here rather than
        // returning.
        if (!(element.points[0] as StrokePoint).isWriting) return
        val arc = computeArcInfo(element, startX, startY) ?: run {
            Log.e("HandWritingCoreView", "无效弧形笔迹信息!!!")
            return
        }
        val paint = PaintCache.getFillPaint(null, Paint.Style.STROKE, element.color)
        PenFactory.penFor(element.drawType)
            .initCurvePaintSize(paint, element.strokeWidth, 0f, false)
        drawArcShape(canvas, paint, arc)
    }

    private fun handleActionUp(event: MotionEvent, pressure: Float, x: Float, y: Float) {
        if (Serializer.enabled) Log.i(
            "HandWritingCoreView",
            "handleActionUp:" + x + "_" + y
        )
        padData.isDirty = true
        when (actionType) {
            0 -> {
                handleActionDown(pressure, x, y)
            }

            1 -> {
                handleLineEnd(x, y)
            }

            2 -> {
                handleShapeEnd(x, y)
            }

            3 -> {
                selectRange(x, y)
            }

            4 -> {
                finishStroke(x, y)
            }
        }
        startY = -1f
        startX = -1f
        // The event is forwarded only after the start sentinels are reset, so the receiving view
        // sees this view's state already cleared.
        actionDownView?.dispatchTouchEvent(event)
    }

    private fun paperStyleHelper(): PaperActionChain =
        PaperStateCache.getState(padData.mPaperConfig.getValue())

    private fun handleArcMove(pressure: Float, x: Float, y: Float): Boolean {
        var x = x
        var y = y
        if (!isFillMode()) {
            if (isDashMode()) {
                val effect = getDashEffect()
                // The effect is only assigned when it changed, so each move does not swap in the
                // same effect again.
                if (mGeometryPaint.pathEffect != effect) {
                    mGeometryPaint.pathEffect = effect
                }
            } else {
                mGeometryPaint.pathEffect = null
            }
        }
        if (isCurrentDrawType(DrawType.ARC2)) {
            if (currentPathInfo2 is ArcPathInfo) {
                val prev = currentPathInfo2 as ArcPathInfo
                // 靠近上一段弧的圆心时吸附到该点
                if (prev.startX - mArcPrevOffset < x && x < prev.startX + mArcPrevOffset
                    && prev.startY - mArcPrevOffset < y && y < prev.startY + mArcPrevOffset
                ) {
                    Log.w(
                        "HandWritingCoreView",
                        "x = [$x], y = [$y]; prev.startX = [${prev.startX}], prev.startY = [${prev.startY}]"
                    )
                    x = prev.startX
                    y = prev.startY
                }
            }
        }
        beginStroke(x, y, pressure)
        saveStartPoint(x, y)
        return true
    }

    // 从弧形链表中移除指定节点
    private fun removeArcInfo(arc: ArcPathInfo) {
        if (currentPathInfo2 is ArcPathInfo) {
            var node = currentPathInfo2 as ArcPathInfo
            if (arc == node) {
                currentPathInfo2 = node.parent
                return
            }
            while (true) {
                val next = node.parent ?: return
                if (arc == next) {
                    node.parent = next.parent
                    return
                }
                node = next
            }
        }
    }

    private fun drawArcSegment(
        canvas: Canvas, startX: Float, startY: Float, stopX: Float,
        stopY: Float
    ) {
        var stopX = stopX
        var stopY = stopY
        if (currentPathInfo2 !is ArcPathInfo) return
        val child = currentPathInfo2 as ArcPathInfo
        // The first arc in the chain has no previous radius to match, so it is drawn plainly.
        if (child.parent == null) {
            drawArc(canvas, startX, startY, stopX, stopY)
            return
        }
        canvas.save()
        val parent2 = child.parent ?: return
        val arcX = parent2.stopX - parent2.startX
        val arcY = parent2.stopY - parent2.startY
        // The previous arc's radius is truncated to Int; for example, start (0,0) and stop (30,40)
        // give 50.
        var radius = sqrt((arcX * arcX + arcY * arcY).toDouble()).toInt()
        arcRect.set(
            startX - radius, startY - radius,
            startX + radius.toFloat(), startY + radius.toFloat()
        )
        val circlePath = resetGeometryPath()
        val offsetX = stopX - startX
        val offsetY = stopY - startY
        val degree = PaintDrawer.angleOf(offsetX, offsetY)
        val calcR = sqrt((offsetX * offsetX + offsetY * offsetY).toDouble()).toInt()
        var isSameRadius = false

        // 半径与上一段弧接近时沿用上一段弧的半径
        if (radius - mArcPrevOffset < calcR && calcR < mArcPrevOffset + radius) {
            isSameRadius = true
        } else {
            radius = calcR
        }
        if (Serializer.enabled) {
            Log.i("HandWritingCoreView", "半径radius : $radius, 角度degree : $degree")
        }
        val radiusPrev = radius.toFloat()
        arcBounds!!.set(
            startX - radiusPrev,
            startY - radiusPrev,
            startX + radiusPrev,
            startY + radiusPrev
        )
        val rotation = 10f
        // The sweep is always 10 degrees centred on the finger direction; a direction of 30 gives
        // startAngle 25 and sweep 10.
        val degreePrev = degree - rotation / 2
        circlePath.addArc(arcBounds!!, degreePrev, rotation)

        //使用路径测量
        pathMeasure!!.setPath(circlePath, false)
        val pathLength = pathMeasure!!.length
        if (isSameRadius) {
            // With a snapped radius, the finger point is replaced by the midpoint of the new arc,
            // so the stop point lies on the shared circle.
            pathMeasure!!.getPosTan(pathLength / 2, mPathPoints, dashIntervals)
            stopX = mPathPoints!![0]
            stopY = mPathPoints!![1]
        }
        //计算弧的起点和终点
        pathMeasure!!.getPosTan(0f, mPathPoints, dashIntervals)
        pathMeasure!!.getPosTan(pathLength, endPos, dashIntervals)
        val arcStartX = mPathPoints!![0]
        val arcStartY = mPathPoints!![1]
        val arcStopX = endPos!![0]
        val arcStopY = endPos!![1]
        if (Serializer.enabled) {
            Log.i(
                "HandWritingCoreView",
                "arc starts : [$arcStartX,$arcStartY]; stops : [$arcStopX,$arcStopY]"
            )
        }

        // 上一段弧所在圆周上的同角度弧
        arcPath.reset()
        // arcRect still holds the previous arc's radius, so this draws the same angular span on
        // the previous circle, in mArcPrevColor.
        arcPath.addArc(arcRect, degreePrev, rotation)
        PaintDrawer.drawPathInColor(canvas, arcPath, mGeometryPaint, mArcPrevColor)
        canvas.drawPath(circlePath, mGeometryPaint)

        // 绘制圆心点和半径线
        PaintDrawer.drawDot(canvas, startX, startY, mGeometryPaint)
        PaintDrawer.drawLine(
            canvas,
            startX,
            startY,
            stopX,
            stopY,
            getDashEffect(),
            mGeometryPaint
        )
        // 连接终点与上一段弧的中点
        pathMeasure!!.setPath(arcPath, false)
        pathMeasure!!.getPosTan(pathMeasure!!.length / 2, mPathPoints, dashIntervals)
        PaintDrawer.drawLineInColor(
            canvas, stopX, stopY, mPathPoints!![0], mPathPoints!![1], getDashEffect(),
            mGeometryPaint, mArcPrevColor
        )

        child.degree = degree
        child.startAngle = degreePrev
        child.sweepAngle = rotation
        child.arcStartX = arcStartX
        child.arcStartY = arcStartY
        child.arcStopX = arcStopX
        child.arcStopY = arcStopY
        child.rect = arcBounds

        child.startX = startX
        child.startY = startY
        child.stopX = stopX
        child.stopY = stopY
        //计算wrapRect
        circlePath.computeBounds(pathBounds!!, true)
        setGeometryRect(
            pathBounds!!.left,
            pathBounds!!.top,
            pathBounds!!.right, pathBounds!!.bottom
        )
        canvas.restore()
    }

    private fun handleTouchMove(pressure: Float, x: Float, y: Float): Boolean {
        var x = x
        var y = y
        var valid = false
        if (isShapeMode() && this.drawType !== DrawType.TRIANGLE) {
            // The first shape-mode move only records the drag origin. Later moves are corrected
            // relative to the anchor, and the anchor advances to each corrected point.
            if (dragOffsetX != -1f && dragOffsetY != -1f) {
                val child = currentPathInfo2
                if (child != null) {
                    updatePathInfo()
                    dragGeometry?.let { dragCallback ->
                        dragCallback.findNearestPoint(StrokePoint(x, y), child, x - anchorX, y - anchorY)
                            ?.let { corrected ->
                                x = anchorX + corrected.x
                                y = anchorY + corrected.y
                                anchorX = x
                                anchorY = y
                                setGeometryRect(
                                    minOf(dragOffsetX, x), minOf(dragOffsetY, y),
                                    maxOf(dragOffsetX, x), maxOf(dragOffsetY, y)
                                )
                                dragGeometry?.onPathAdded(child)
                            }
                    }
                }
            } else {
                dragOffsetX = x
                dragOffsetY = y
                startX = x
                startY = y
            }
        } else {
            if (DrawType.isStraightLine(this.drawType) && this.startX != -1f && this.startY != -1f) {
                dragGeometry
                    ?.let { it.computeIntersection(this.fingerOffset, this.mHitRadius, x, y) }
                    ?.let { corrected ->
                        x = corrected.x
                        y = corrected.y
                    }
            }
            // 超出视图底部时只补一次底边上的点
            if (y > viewHeight) {
                // mCounter is 0 until the stroke is ended at the bottom edge. After that, further
                // moves below the view are ignored until the finger comes back.
                if (mCounter.get() == 0) {
                    addPointToCurrentPath(x, viewHeight.toFloat(), pressure)
                    moveStroke(x, viewHeight.toFloat(), pressure)
                    handleTouchUp(x, viewHeight.toFloat(), pressure)
                    drawMove(x, viewHeight.toFloat(), pressure)
                    mCounter.getAndIncrement()
                }
                return true
            }
        }
        // On re-entry, a new stroke starts on the bottom edge at the current x, then continues to
        // the finger, and the counter is cleared.
        if (mCounter.get() > 0) {
            beginStroke(x, viewHeight.toFloat(), pressure)
            saveStartPoint(x, viewHeight.toFloat())
            addPointToCurrentPath(x, y, pressure)
            moveStroke(x, y, pressure)
            mCounter.set(0)
        }
        if (startX != -1f && startY != -1f) {
            // While scaling, the down point is compared instead of the current point, so pinch
            // movement does not add points.
            val dx = abs((if (mGestureManager.isScaling()) downX else x) - startX)
            val dy = abs((if (mGestureManager.isScaling()) downY else y) - startY)

            // 移动距离未超过阈值时忽略该点，虚线的阈值随缩放和线宽变化
            val validAbs = if (drawType === DrawType.DASH) {
                dashStep * padData.mScale.coerceAtLeast(1f) * baseStrokeWidth / 2f
            } else {
                minMoveDistance.toFloat()
            }
            Logger.log(
                "微距离",
                "dx: $dx  dy: $dy  validAbs: $validAbs (" + downX + ", " + downY + ") (" + x + ", " + y + ") (" + startX + ", " + startY + ")"
            )
            if (dx > validAbs || dy > validAbs) {
                addPointToCurrentPath(x, y, pressure)
                moveStroke(x, y, pressure)
                valid = true
            }
        } else {
            beginStroke(x, y, pressure)
            saveStartPoint(x, y)
            valid = true
        }
        return valid
    }

    private fun applyPaintStyle(paint: Paint, type: DrawType) {
        // Types without a branch leave the paint exactly as it was.
        when (type) {
            DrawType.BALL, DrawType.INK, DrawType.HIGHLIGHTER ->
                PenFactory.configurePaint(type.code, paint)

            DrawType.DASH, DrawType.DASHLINE ->
                PaintCache.applyPaintStyle(paint, Paint.Style.STROKE, getDashEffect())

            DrawType.CIRCLE, DrawType.CIRCLE_INCLUSIVE_CENTER, DrawType.OVAL, DrawType.TRIANGLE,
            DrawType.RECTANGLE, DrawType.TRAPEZIUM, DrawType.ARC, DrawType.ARC2, DrawType.RHOMBUS ->
                PaintCache.applyPaintStyle(paint, Paint.Style.STROKE, null)

            DrawType.LINE ->
                PaintCache.applyPaintStyle(paint, Paint.Style.STROKE, null)

            DrawType.ARROW ->
                PaintCache.applyPaintStyle(paint, Paint.Style.FILL_AND_STROKE, null)

            DrawType.COORDINATE, DrawType.NUMBER_AXIS ->
                PaintCache.applyPaintStyle(paint, Paint.Style.FILL_AND_STROKE, null)

            else -> {}
        }
    }

    private fun addLineSegment(startX: Float, startY: Float, close: Boolean) {
        currentPath.lineTo(startX, startY)
        if (close) {
            // close() joins back to the start of the current contour, not to startX/startY.
            currentPath.close()
        }
    }

    companion object {
        var defaultWidth: Float
            private set
        var defaultHeight: Float
            private set
        private val minMoveDistance: Int
        private val dashStep: Int
    }

    private fun handleActionDown(pressure: Float, x: Float, y: Float): Boolean {
        var adjustedX = x
        var adjustedY = y
        if (isShapeMode()) {
            adjustedX = clampDragX(adjustedX)
            adjustedY = clampDragY(adjustedY)
        } else {
            // A stroke already ended at the bottom edge gets no second touch-up; the state is
            // cleared and false is returned.
            if (mCounter.get() > 0) {
                mCounter.set(0)
                startY = -1f
                startX = -1f
                return false
            }
            if (DrawType.isStraightLine(this.drawType)) {
                dragGeometry
                    ?.let { it.computeIntersection(this.fingerOffset, this.mHitRadius, adjustedX, adjustedY) }
                    ?.let { corrected ->
                        adjustedX = corrected.x
                        adjustedY = corrected.y
                    }
            }
        }
        handleTouchUp(adjustedX, adjustedY, pressure)
        drawMove(adjustedX, adjustedY, pressure)
        return true
    }

    private fun recordSingleAction(type: Int, element: DrawElement) {
        val record = arrayListOf<DrawElement>()
        record.add(element)
        // A single element is wrapped in a one-item list so it goes through the same chain
        // recording as batch actions.
        recordActionChain(type, record, 0)
    }

    private fun unionDirtyRect(rect: RectF): RectF {
        // RectF.isEmpty is true for zero width or height, so a degenerate dirty rect is replaced
        // instead of merged.
        if (dirtyRect.isEmpty) {
            dirtyRect.set(rect)
        } else {
            dirtyRect.left = min(dirtyRect.left, rect.left)
            dirtyRect.top = min(dirtyRect.top, rect.top)
            dirtyRect.right = max(dirtyRect.right, rect.right)
            dirtyRect.bottom = max(dirtyRect.bottom, rect.bottom)
        }
        // This returns the shared field, not a copy; callers see later unions.
        return dirtyRect
    }
}
