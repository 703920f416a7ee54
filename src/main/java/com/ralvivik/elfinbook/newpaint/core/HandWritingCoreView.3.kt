package com.ralvivik.elfinbook.newpaint.core

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.Log
import android.view.View
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.callback.InputCallback
import com.ralvivik.elfinbook.newpaint.core.geometry.GeometryUtils
import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import com.ralvivik.elfinbook.newpaint.core.inner.ShapeNode
import com.ralvivik.elfinbook.newpaint.core.inner.StrokePoint
import com.ralvivik.elfinbook.newpaint.core.utils.MathUtils
import com.ralvivik.elfinbook.newpaint.core.utils.NoOpCanvas
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.newpaint.core.utils.PaintCache
import com.ralvivik.elfinbook.newpaint.core.utils.ValidityUtils
import com.ralvivik.elfinbook.newpaint.data.WritingPadData

/**
 * 书写核心视图类
 * 提供手写笔迹的绘制、保存、清除等功能
 */
@SuppressLint("ViewConstructor")
open class HandWritingCoreView(context: Context) : View(context) {

    private var mIsLocked = false
    private var currentX = 0.0f
    private var currentY = 0.0f
    private var onChanged: (() -> Unit)? = null
    private var dirty = false
    private var dragElement: DrawElement? = null
    private var dragGeometry: InputCallback? = null
    private var dragOffsetX = 0.0f
    private var accumY = 0.0f
    private var backgroundLayer: BackgroundLayer? = null
    private var endX = 0.0f
    private var endY = 0.0f
    private var actionType = 0
    private var mPathInfoList: List<DrawElement>? = null
    private var cacheBitmap: Bitmap? = null
    private lateinit var padData: WritingPadData
    private var startX = 0.0f
    private var startY = 0.0f
    private var downY = 0.0f
    private val minInputDistance: Float
    private var hitTolerance = 0.0f
    private val eraseBounds = RectF()
    private val mRectF2 = RectF()
    private val scaleRedrawHelper: PathRenderer
    private val widgetManager: HandWritingWidgetManager
    private val mActionMap: MutableMap<Int, DrawElement> = HashMap<Int, DrawElement>()
    private var mLabel: String? = null
    private var isSmoothing = false
    private val mDelegate: Lazy<*>
    private val lazyGeometryPaint: Lazy<*>
    private var lastX = 0.0f
    private val mTempRectF = RectF()
    private val geometryPath = Path()
    private val currentPath = Path()
    private val mDeleteRect = RectF()
    private val areaRect = RectF()

    /**
     * 以起点为基准，将终点对齐为正方形的对角点
     * @param x 当前X
     * @param y 当前Y
     */
    private fun alignToSquare(x: Float, y: Float) {
        val dx = x - startX
        val dy = y - startY
        // The longer side wins. For example, start (10,10) and current (40,25) give side 30, so
        // the end is (40,40). A zero delta puts the corner on the negative side.
        val side = Math.max(Math.abs(dx), Math.abs(dy))
        endY = if (dy > 0.0f) startY + side else startY - side
        endX = if (dx > 0.0f) startX + side else startX - side
    }

    /**
     * 擦除与当前擦除轨迹相交的笔迹
     * @param x 当前X
     * @param y 当前Y
     * @param commit 是否提交擦除记录
     * @return 是否有笔迹被擦除
     */
    private fun deleteRecord(x: Float, y: Float, commit: Boolean = false): Boolean {
        if (DebugConfig.isEnabled()) {
            Log.i("HandWritingCoreView", "mPathsList.size()=${mPathsList.size}")
        }
        val startTime = System.currentTimeMillis()
        // Walk the list from the end so that removeAt(i) only shifts elements that have already
        // been visited.
        var i = mPathsList.size - 1
        val eraseWholeStroke = PadMMKVUtils.isEraseWholeStroke()
        var erased = false
        while (i >= 0) {
            val element = mPathsList[i]
            if (ValidityUtils.isEmptyList(element.points)) {
                i--
                continue
            }
            // 点不在包围盒内时，再判断本次擦除线段是否穿过包围盒的对角线
            if ((hitTolerance + x < element.paddedLeft || hitTolerance + y < element.paddedTop ||
                        x - hitTolerance > element.paddedRight || y - hitTolerance > element.paddedBottom) &&
                startX != -1.0f
            ) {
                if (!GeometryUtils.isSegmentsIntersect(
                        element.paddedLeft, element.paddedTop, element.paddedRight, element.paddedBottom,
                        startX, startY, x, y
                    ) &&
                    !GeometryUtils.isSegmentsIntersect(
                        element.paddedLeft, element.paddedBottom, element.paddedRight, element.paddedTop,
                        startX, startY, x, y
                    )
                ) {
                    i--
                    continue
                }
            }
            val hit = when (DrawType.fromValue(element.drawType)) {
                DrawType.CIRCLE, DrawType.OVAL -> hitTestOval(erased, element, x, y)
                DrawType.CIRCLE_INCLUSIVE_CENTER -> hitTestCircleWithCenter(erased, element, x, y)
                DrawType.COORDINATE -> hitTestCoordinate(erased, element, x, y)
                DrawType.ARC, DrawType.ARC2 -> hitTestArc(erased, element, x, y)
                else -> hitTestStroke(erased, element, x, y)
            }
            if (hit) {
                // In whole-stroke mode a hit element is removed and stored by its index. A second
                // element with the same index overwrites the first.
                if (eraseWholeStroke) {
                    val removed = mPathsList.removeAt(i)
                    mActionMap[removed.index] = removed
                }
                erased = true
            }
            i--
        }
        val endTime = System.currentTimeMillis()
        if (DebugConfig.isEnabled()) {
            Log.i(
                "HandWritingCoreView",
                "\u64e6\u9664\u904d\u5386\u96c6\u5408\u8017\u65f6 : [" + (endTime - startTime) + "ms]"
            )
        }
        if (erased) {
            val list = redrawEraseArea(eraseBounds)
            // While scaling, the same area is also redrawn on the scale helper's canvas.
            // mTempRectF was just set by redrawEraseArea and is mapped through the pad matrix
            // first.
            if (mGestureManager.isScaling()) {
                mRectF2.set(mTempRectF)
                padData.mMatrix.mapRect(mRectF2)
                val canvas = scaleRedrawHelper.obtainCanvas()
                if (canvas != null) {
                    drawPathsInRect(mRectF2, canvas, list)
                }
            }
            dirty = true
        }
        if (DebugConfig.isEnabled()) {
            Log.d("HandWritingCoreView", "out")
        }
        if (erased) {
            dragGeometry?.onContentChanged()
        }
        // Outside whole-stroke mode the erase bounds start empty on every call. In whole-stroke
        // mode they are kept across calls.
        if (!eraseWholeStroke) {
            eraseBounds.setEmpty()
        }
        // History is written only on commit and only when something was collected, and mActionMap
        // is emptied afterwards. Whole-stroke removals and partial erases are recorded under
        // different history types.
        if (commit && mActionMap.isNotEmpty()) {
            if (!eraseWholeStroke && mPathsList.isNotEmpty()) {
                mPathsList[0] = mPathsList[0]
            }
            if (eraseWholeStroke) {
                // The millisecond clock is cut to Int, so this value wraps and is not a full
                // timestamp.
                recordHistory(1, mActionMap.values.k0(), System.currentTimeMillis().toInt())
            } else {
                val list = mActionMap.values.k0()
                for (element in list) {
                    updatePathInfo(element)
                    // element.index is used as a position in mPathsList, so it must still be in
                    // range after earlier removals.
                    updatePathInfo(mPathsList[element.index])
                }
                recordHistory(5, list, System.currentTimeMillis().toInt())
            }
            mActionMap.clear()
        }
        return erased
    }

    /**
     * 创建笔画点记录
     * @param x 点的X坐标
     * @param y 点的Y坐标
     * @param penId 笔标识
     */
    private fun createStrokePoint(x: Float, y: Float, penId: Int): StrokePoint {
        return StrokePoint().apply {
            this.posX = x
            this.posY = y
            this.penId = penId
        }
    }
    /**
     * 创建形状节点
     * @param drawElement 绘图元素
     * @param offsetX 偏移X
     * @param offsetY 偏移Y
     */
    private fun createShapeNode(drawElement: DrawElement, offsetX: Float, offsetY: Float): ShapeNode? {
        var node: ShapeNode? = null
        // Exactly four points are required, otherwise null. A null entry among them throws at the
        // !! below.
        if (drawElement.points.size != 4) return null
        val p1 = drawElement.points[0]!!
        val p2 = drawElement.points[1]!!
        val p3 = drawElement.points[2]!!
        val p4 = drawElement.points[3]!!
        val x1 = p1.posX + offsetX; val y1 = p1.posY + offsetY
        val x2 = p2.posX + offsetX; val y2 = p2.posY + offsetY
        val cx = p3.posX + offsetX; val cy = p3.posY + offsetY
        val x4 = p4.posX + offsetX; val y4 = p4.posY + offsetY
        val yaw = MathUtils.getVectorAngle(x2 - x1, y2 - y1)
        val pitch = MathUtils.getAngle(x1, y1, x4, y4)
        val xdist = Math.sqrt(((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)).toDouble())
        node = ShapeNode().apply {
            this.pressure = x1; this.size = y1; this.offsetX = cx
            this.offsetY = cy; this.startX = x2; this.startY = y2
            this.endX = x4; this.endY = y4; this.scale = yaw
            val _alpha = pitch - yaw
            // This keeps the angle in (0, 360]. For example, yaw 350 and pitch 10 give -340, which
            // becomes 20. A difference of exactly 0 becomes 360.
            this.alpha = if (_alpha > 0) _alpha else _alpha + 360
            // The bounds are a square centred on the first point, with half-side equal to the
            // distance to the second point. For example, p1 (0,0) and p2 (3,4) give 5, so the
            // bounds are (-5,-5,5,5).
            this.bounds = RectF((x1 - xdist).toFloat(), (y1 - xdist).toFloat(), (x1 + xdist).toFloat(), (y1 + xdist).toFloat())
            drawType = drawElement.drawType
            this.color = drawElement.color
            this.text = drawElement.text
            this.points.addAll(drawElement.points)
            this.left = drawElement.left + offsetX
            this.top = drawElement.top + offsetY
            this.right = drawElement.right + offsetX
            this.bottom = drawElement.bottom + offsetY
        }
        return node
    }
    /**
     * 获取选中的路径列表
     * @param region 选区路径
     */
    private fun getSelectedPathsList(region: Path): MutableList<DrawElement> {
        if (ValidityUtils.isEmptyList(mPathsList)) {
            return mutableListOf<DrawElement>()
        }
        val result = mutableListOf<DrawElement>()

        val area = Region()
        val bounds = RectF()

        // left and top start at MAX_VALUE so the first selected element sets them through the min
        // below.
        areaRect.set(Float.MAX_VALUE, Float.MAX_VALUE, 0.0f, 0.0f)
        region.computeBounds(bounds, true)
        // The clip region is the path's bounds truncated to whole pixels.
        area.setPath(region, Region(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt()))

        val canvas = NoOpCanvas()
        val selectedPath = Path(region)
        var i = 0
        while (i < mPathsList.size) {
            val drawElement = mPathsList.get(i)
            // quickReject is a coarse pre-filter. Only elements it cannot rule out get the exact
            // path intersection.
            if (!area.quickReject(drawElement.paddedLeft.toInt(), drawElement.paddedTop.toInt(), drawElement.paddedRight.toInt(), drawElement.paddedBottom.toInt())) {
                var isSelected = false
                // 元素路径与选区路径有交集即视为选中
                drawPathInfo2(canvas, drawElement, 0f, 0f) { elementPath ->
                    selectedPath.set(region)
                    if (selectedPath.op(elementPath, Path.Op.INTERSECT) && !selectedPath.isEmpty) {
                        isSelected = true
                    }
                    isSelected
                }
                if (isSelected) {
                    drawElement.isFilled = true
                    val f = areaRect
                    f.left = f.left.coerceAtMost(drawElement.paddedLeft)
                    f.top = f.top.coerceAtMost(drawElement.paddedTop)
                    f.right = f.right.coerceAtLeast(drawElement.paddedRight)
                    f.bottom = f.bottom.coerceAtLeast(drawElement.paddedBottom)
                    // Action 3 returns copies and leaves the list intact. Actions 2 and 4 move the
                    // element out, and i-- keeps the loop on the next element.
                    when (actionType) {
                        3 -> result.add(drawElement.copy())
                        4, 2 -> {
                            result.add(drawElement)
                            mPathsList.removeAt(i)
                            i--
                        }
                    }
                }
            }
            i++
        }
        val f = areaRect
        // Pad the collected area by 10 on each side.
        f.left = f.left - 10
        f.top = f.top - 10
        f.right = f.right + 10
        f.bottom = f.bottom + 10
        return result
    }

    /**
     * 添加绘图元素到列表并可按需立即绘制
     * @param pathInfo 绘图元素
     * @param dx X偏移
     * @param dy Y偏移
     * @param shouldDraw 是否绘制
     */
    private fun addPath(pathInfo: DrawElement, dx: Float, dy: Float, shouldDraw: Boolean) {
        // The offset is applied to the element before it joins the list.
        updatePathInfo(pathInfo, dx, dy)
        mPathsList.add(pathInfo)

        if (shouldDraw) {
            drawPathInfo2(null, pathInfo, 0.0f, 0.0f)
        }
        dirty = true
    }

    /**
     * 结束擦除，提交擦除记录并重置擦除起点
     * @param x 当前X
     * @param y 当前Y
     */
    private fun finishErase(x: Float, y: Float) {
        val erased = deleteRecord(x, y, true)
        if (mIsLocked) {
            refreshCanvas()
            mIsLocked = false
        }
        // -1 marks "no previous erase point". deleteRecord then skips the segment test, and
        // drawEraserCursor draws nothing.
        startY = -1.0f
        startX = -1.0f
        if (erased) {
            val onClearPDFCacheListener = padData.onClearPDFCacheListener
            onClearPDFCacheListener?.invoke()
        }
    }

    /**
     * 收集完全位于矩形内的图元
     * @param rect 选择矩形
     */
    private fun takePathsInRect(rect: RectF): MutableList<DrawElement> {
        if (ValidityUtils.isEmptyList(mPathsList)) {
            return mutableListOf<DrawElement>()
        }
        val result = mutableListOf<DrawElement>()
        var i = 0
        var lastSelected = false
        while (i < mPathsList.size) {
            val drawElement = mPathsList.get(i)
            // Only elements whose unpadded bounds lie fully inside the rect are taken.
            if (rect.contains(drawElement.left, drawElement.top, drawElement.right, drawElement.bottom)) {
                drawElement.isFilled = true
                lastSelected = drawElement.isSelected
                when (actionType) {
                    3 -> result.add(drawElement.copy())
                    4, 2 -> {
                        result.add(drawElement)
                        mPathsList.removeAt(i)
                        i--
                    }
                }
            }
            i++
        }
        // Each match overwrites lastSelected, so only the last matching element decides whether
        // areaRect becomes the rect. Otherwise areaRect keeps its previous value.
        if (lastSelected) {
            areaRect.set(rect)
        }
        return result
    }

    /**
     * 保存路径列表，可按需立即绘制
     * @param list 路径列表
     * @param scrollX X偏移
     * @param scrollY Y偏移
     * @param reArrange 是否立即绘制
     */
    private fun savePathList(list: MutableList<DrawElement>?, scrollX: Float, scrollY: Float, reArrange: Boolean = true): Boolean {
        if(ValidityUtils.isEmptyList(list)){
            return false;
        }
        // This drains the caller's list: it is empty afterwards. Null or empty input returns false
        // and adds nothing.
        while(list!!.count() > 0){
            addPath(list.get(0), scrollX, scrollY, reArrange);
            list.removeAt(0);
        }
        return true;
    }

    private fun requestDisallowParentIntercept() {
        parent?.requestDisallowInterceptTouchEvent(true)
    }

    /**
     * 清除擦除区域并重绘与之相交的图元
     * @param rect 擦除范围
     * @return 与擦除区域相交的图元
     */
    private fun redrawEraseArea(rect: RectF): List<DrawElement> {
        // Pad the erase area by 18 on each side. For example, (100,100,120,120) becomes
        // (82,82,138,138).
        val delLeft = rect.left - 18
        val delTop = rect.top - 18
        val delRight = rect.right + 18
        val delBottom = rect.bottom + 18
        if (DebugConfig.isEnabled()) {
            Log.i(
                "HandWritingCoreView",
                "delLeft = $delLeft, delTop = $delTop, delRight = $delRight, delBottom = $delBottom"
            )
        }
        mTempRectF.set(delLeft, delTop, delRight, delBottom)
        backgroundLayer?.setDirtyRect(mTempRectF)
        backgroundLayer?.clearRect(mTempRectF, PaintCache.getEraserPaint(PConstant.getBackgroundColor()))
        widgetManager.updateDirtyRect(mTempRectF)
        // Only elements whose padded box meets the padded erase area are redrawn. mTempRectF keeps
        // this area for callers.
        val list = mPathsList.filter {
            mTempRectF.intersects(it.paddedLeft, it.paddedTop, it.paddedRight, it.paddedBottom)
        }
        for (drawElement in list) {
            mIsLocked = true
            drawPathInfo2(null, drawElement, 0.0f, 0.0f)
        }
        // The dirty rect is set only for the duration of this redraw.
        backgroundLayer?.setDirtyRect(null)
        return list
    }

    /**
     * 结束选择矩形绘制，收集选中图元并渲染为位图返回给回调
     * @param startX 起始X坐标
     * @param startY 起始Y坐标
     */
    private fun finishSelectionRect(startX: Float, startY: Float) {
        currentPath.reset()
        updateSelectRect(startX, startY)
        val selectedList = takePathsInRect(mDeleteRect)
        // With nothing selected, no callback is made and mPathInfoList keeps its previous value.
        if (ValidityUtils.isEmptyList(selectedList)) return
        mPathInfoList = selectedList
        dragGeometry?.let { callback ->
            val bitmap = renderStrokesToBitmap(areaRect, selectedList)
            callback.onRegionRendered(actionType, mDeleteRect, areaRect, bitmap)
        }
    }

    /**
     * 创建点记录，手势进行中时同时交给重绘辅助类
     * @param x 点的X坐标
     * @param y 点的Y坐标
     * @param pressure 压力
     */
    private fun createPointRecord(x: Float, y: Float, pressure: Float): PathRenderer.PointRecord {
        val point = PathRenderer.PointRecord(x, y, pressure)
        // Points reach the redraw helper only while a gesture is active.
        if (isGestureActive()) scaleRedrawHelper.addPoint(point)
        return point
    }
    /**
     * 在指定画布的矩形区域内重绘路径
     * @param mDeleteRect 重绘区域
     * @param canvas 目标画布
     * @param selectedList 路径列表
     */
    private fun drawPathsInRect(mDeleteRect: RectF, canvas: Canvas, selectedList: List<DrawElement>) {
        canvas.save()
        // The clip keeps the clear, the widgets and the paths inside the rect. Widgets are drawn
        // before the paths so the paths sit on top.
        canvas.clipRect(mDeleteRect)
        // 清除矩形内的画笔痕迹
        canvas.drawRect(mDeleteRect, PaintCache.getEraserPaint(PConstant.getBackgroundColor()))
        widgetManager.drawWidgets(padData.mMatrix, canvas, mTempRectF)
        // Paths are transformed by the pad matrix so they line up with the widgets drawn under the
        // same matrix.
        val selectedPathInfos = scaleRedrawHelper.transformPaths(selectedList.m0(), padData.mMatrix)
        val iterator2 = selectedPathInfos.iterator()
        while (iterator2.hasNext()) {
            drawPathInfo2(canvas, iterator2.next(), 0.0f, 0.0f)
        }
        canvas.restore()
    }

    /**
     * 在画布上绘制橡皮擦指针效果
     * @param canvas 目标画布
     * @param isModifierDown 是否先应用指针逆矩阵
     */
    private fun drawEraserCursor(canvas: Canvas, isModifierDown: Boolean) {
        if (startX == -1f) { return };
        // save and restore are paired only when the inverse pointer matrix is applied.
        if (isModifierDown) {
            canvas.save();
            canvas.concat(padData.mPointerRawInvertMatrix);
        }
        val bitmap = cacheBitmap;
        if (bitmap == null) {
            canvas.drawCircle(startX, startY, eraserRadius, PaintCache.getEraserCirclePaint());
        } else {
            // The bitmap is centred on the erase point. shr 1 halves by integer division, so a
            // width of 41 gives an offset of 20.
            canvas.drawBitmap(bitmap, startX - (bitmap.width shr 1), startY - (bitmap.height shr 1), PaintCache.getPlainPaint());
        }
        if (isModifierDown) {
            canvas.restore();
        }
    }
}
