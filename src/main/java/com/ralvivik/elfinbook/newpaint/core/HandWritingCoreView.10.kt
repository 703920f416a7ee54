package com.ralvivik.elfinbook.newpaint.core

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import com.ralvivik.elfinbook.newpaint.core.callback.InputCallback
import com.ralvivik.elfinbook.newpaint.core.utils.HandWritingViewCache
import com.ralvivik.elfinbook.newpaint.core.utils.Logger
import com.ralvivik.elfinbook.newpaint.core.utils.PaintCache
import com.ralvivik.elfinbook.newpaint.core.utils.SizeHolder
import com.ralvivik.elfinbook.newpaint.core.utils.StrokeGroup
import com.ralvivik.elfinbook.newpaint.core.utils.SynchronizedLazy
import com.ralvivik.elfinbook.newpaint.core.utils.ValidityUtils
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.gesture.GestureManager
import com.ralvivik.elfinbook.newpaint.pen.Pen
import com.ralvivik.elfinbook.newpaint.pen.factory.PenFactory
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

@SuppressLint("ViewConstructor")
open class HandWritingCoreView : View {
    // ==========================================
    // Core Data State
    // ==========================================
    private var mPathInfoList: MutableList<DrawElement>? = null
    private var mCurrentPathIndex: Int = 0
    private var mLabel: String? = null
    private var mScreenHeight: Int = 0
    private var mIsLocked: Boolean = false
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var downX: Float = 0f
    private var startY: Float = 0f
    private var anchorX: Float = 0f
    private var anchorY: Float = 0f
    private var startX: Float = 0f
    private var baseStrokeWidth: Float = 0f
    private var dragGeometry: InputCallback? = null
    private lateinit var mPaint: Paint
    private var cacheBitmap: Bitmap? = null
    private var eraserRadius: Float = 0f
    private var mHandWritingCanvas: TiledCanvas? = null
    private var accumY: Float = 0f
    private lateinit var drawType: DrawType
    private var mCallback: HandWritingView.AreaActionListener? = null
    private var defaultCurveEffect: Pen? = null
    private var actionType: Int = 0
    private var dirty: Boolean = false
    private var eraseMode: Boolean = false
    private var isHistoryDirty: Boolean = false
    private var fallbackWidth: Float = 0f
    private var lastX: Float = 0f
    private var baseValidDistance: Float = 0f
    private var dashPathEffect: DashPathEffect? = null
    private var pathMeasure: PathMeasure? = null
    private var arcPath: Path = Path()
    private var arcRect: RectF = RectF()
    private var arcRadius: Float = 0f
    private var arcSweep: Float = 0f
    internal var actionDownView: View? = null

    // ==========================================
    // Core Logic State
    // ==========================================
    private var mRenderer: TouchListener? = null
    private lateinit var mAxisHelper: SizeHolder
    private lateinit var scaleRedrawHelper: PadCanvasManager
    private lateinit var widgetManager: HandWritingWidgetManager
    private var gridUnit: Int = 0
    private var accumX: Float = 0f
    private var eventInterceptor: ((MotionEvent) -> Boolean)? = null
    internal var canDraw: Boolean = false

    private var mPaperWidth: Float = 0f
    private var mPaperHeight: Float = 0f
    private var onChanged: (() -> Unit)? = null

    // ==========================================
    // UI State
    // ==========================================
    private val currentPath: Path = Path()
    private val boundsRect: RectF = RectF()
    private var currentPathInfo2: DrawElement? = null

    // ==========================================
    // Matrix
    // ==========================================
    private lateinit var padData: WritingPadData
    lateinit var onMatrixChanged: () -> Unit

    private var mUseFixedScale: Boolean = false

    // ==========================================
    // Resource
    // ==========================================
    private val mCounter: AtomicInteger = AtomicInteger()
    private lateinit var onNeedRedrawLocal: () -> Unit

    var mGestureManager: GestureManager by SynchronizedLazy<GestureManager>()

    protected constructor(context: Context) : super(context)

    override fun onDraw(canvas: Canvas) {
        // The pad matrix is applied first so the shadow, the clip, the tile canvas and the live
        // layers all draw in paper coordinates.
        canvas.concat(padData.mMatrix)
        if (!padData.isPDF) {
            canvas.drawRect(
                5f, 5f, mPaperWidth - 5, mPaperHeight - 5,
                PaintCache.getShadowPaint()
            )
        }
        // 对参数canvas进行裁剪处理
        canvas.clipRect(
            0f, 0f, mPaperWidth, mPaperHeight
        )

        if (StrokeSerializer.isEnabled()) {
            Log.i("HandWritingCoreView", "onDraw() 硬件加速_" + canvas.isHardwareAccelerated + "; maxBitmapWidth = [" + canvas.maximumBitmapWidth + "], maxBitmapHeight = [" + canvas.maximumBitmapHeight + "]")
        }

        // 绘制底层canvas
        if (mHandWritingCanvas != null) {
            mHandWritingCanvas!!.drawTo(canvas, PaintCache.getPlainPaint())
        }

        drawLayers(canvas)
    }

    // ==========================================
    // Layout & Measure
    // ==========================================

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (StrokeSerializer.isEnabled()) {
            Log.i("HandWritingCoreView", "onLayout() >>> changed:" + changed + ", width:" + width + ", height:" + height)
        }
        if (changed) {
            viewWidth = width
            viewHeight = height
            // The view area, for example 1080 × 1920 = 2073600. This value is later replaced only
            // through setStrokesThreshold, which rejects values below 1000.
            lastX = (viewWidth * viewHeight).toFloat()

            if (PConstant.getCurrentHeight() != 0f) {
                // The view is resized and reset only when no cached view exists for this paper's
                // cache key.
                if (HandWritingViewCache.getView(
                        padData.mPaperConfig.cacheKey()
                    ) == null
                ) {
                    scaleRedrawHelper.resize(width, PConstant.getCurrentHeight().toInt())
                    resetView()
                }
            } else {
                // When the current height is still 0, the redraw is posted so that it runs after
                // this layout pass.
                post { redrawOnResize(this) }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (StrokeSerializer.isEnabled()) {
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            val heightSize = MeasureSpec.getSize(heightMeasureSpec)
            if (StrokeSerializer.isEnabled()) {
                Log.i("HandWritingCoreView",
                    "widthMeasureSpec = [widthMode : " + ValidityUtils.measureSpecName(widthMode) + ", widthSize : " + widthSize + "], heightMeasureSpec = [heightMode : " + ValidityUtils.measureSpecName(
                        heightMode
                    ) + ", heightSize : " + heightSize + "]"
                )
            }
        }
    }

    // ==========================================
    // Touch Events
    // ==========================================

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return handleTouchEvent(event)
    }

    // ==========================================
    // Public API & Setters
    // ==========================================

    /**
     * 是否具有可以撤销的步骤
     */
    fun canUndo(): Boolean {
        Logger.logInfo("HandWritingCoreView", "当前共" + mActionList.size + "步; 可撤销 >>> " + mActionHeaderIndex + "步 <<<")

        // mActionHeaderIndex counts the applied steps. Undo is possible only while it lies between
        // 1 and the list size.
        return (ValidityUtils.isNotEmptyList(mActionList)
                && mActionHeaderIndex > 0 && mActionHeaderIndex <= mActionList.size)
    }

    /**
     * 区域状态改变回调
     */
    fun onAreaStateChanged(actionType: Int) {
        // Type 4 looks for paths near the origin before the listener is told. The arc state,
        // including mPathInfoList, is then cleared after the callback.
        if (actionType == 4) {
            findPathsNear(mPathInfoList, 0f, 0f)
        }
        if (mCallback != null) {
            mCallback!!.onAreaActionChanged(actionType)
        }
        resetArcState()
    }

    fun isActionType(actionType: Int): Boolean {
        return this.actionType == actionType
    }

    fun isCurrentDashType(): Boolean = isDashType(drawType)

    fun isDashType(drawType: DrawType): Boolean {
        return drawType === DrawType.DASH || drawType === DrawType.DASHLINE
    }

    fun setActionDownView(view: View?) {
        if (StrokeSerializer.isEnabled()) {
            Log.i("HandWritingCoreView", "setActionDownView()")
        }
        this.actionDownView = view
    }

    fun setAreaActionListener(callback: HandWritingView.AreaActionListener?) {
        this.mCallback = callback
    }

    fun setAxisUnit(unit: Int) {
        if (unit <= 0) {
            return
        }
        gridUnit = unit
    }

    fun setCanDraw(canDraw: Boolean) {
        if (StrokeSerializer.isEnabled()) {
            Log.i("HandWritingCoreView", "canDraw = [$canDraw]")
        }
        this.canDraw = canDraw
    }

    fun setDebug(enable: Boolean) {
        StrokeSerializer.setEnabled(enable)
    }

    /**
     * 设置编辑图形监听
     */
    fun setEditableListener(callback: InputCallback?) {
        this.dragGeometry = callback
    }

    /**
     * 设置擦除笔的半径
     */
    fun setEraserRadius(radius: Float) {
        this.eraserRadius = radius
    }

    val isEraseMode: Boolean
        get() = eraseMode

    /**
     * 事件拦截器
     */
    fun setEventInterceptor(interceptor: ((MotionEvent) -> Boolean)?) {
        eventInterceptor = interceptor
    }

    fun setGeometryPaintColor(color: Int) {
        // Any shape being edited is undone before its style changes. While erase mode is on, only
        // that undo happens.
        if (dragGeometry != null) dragGeometry!!.onUndo()
        if (!eraseMode) mGeometryPaint.color = color
    }

    fun setGeometryPaintStrokeWidth(width: Int) {
        if (dragGeometry != null) dragGeometry!!.onUndo()
        if (!eraseMode) {
            baseStrokeWidth = width.toFloat()
            // A new width drops the current dash effect.
            dashPathEffect = null
        }
    }

    fun setGeometryPaintStyle(style: Paint.Style) {
        if (dragGeometry != null) dragGeometry!!.onUndo()
        if (!eraseMode) mGeometryPaint.style = style
    }

    fun setMDashPathEffect(dashPathEffect: DashPathEffect?) {
        this.dashPathEffect = dashPathEffect
    }

    fun setMGeometrySize(geometrySize: Float) {
        baseStrokeWidth = geometrySize
    }

    fun setMHandWritingCanvas(handWritingCanvas: TiledCanvas?) {
        mHandWritingCanvas = handWritingCanvas
    }

    fun setMPathMeasure(pathMeasure: PathMeasure?) {
        this.pathMeasure = pathMeasure
    }

    fun setMPrevArcRectF(prevArcRectF: RectF) {
        arcRect = prevArcRectF
    }

    fun setMPrevPath(prevPath: Path) {
        arcPath = prevPath
    }

    fun setMaxScale(maxScale: Float) {
        // The value is accepted only when it is strictly between baseValidDistance and the current
        // accumY, so it can only lower accumY.
        if (maxScale > baseValidDistance && maxScale < accumY) {
            accumY = maxScale
        } else {
            Log.e("HandWritingCoreView", "invalid maxScale : $maxScale")
        }
    }

    fun setMotionEventCallback(callback: TouchListener?) {
        mRenderer = callback
    }

    fun setOnStrokesChangeListener(onChanged: (() -> Unit)?) {
        this.onChanged = onChanged
    }

    /**
     * 处理传入数据进行转换的方法
     */
    private fun scaleThreshold(paintSizeThreshold: Float): Float {
        return paintSizeThreshold
    }

    /**
     * 设置笔迹线条粗细阈值, 范围不小于0
     */
    fun setPaintSizeThreshold(paintSizeThreshold: Float) {
        // Zero is accepted, and a negative value leaves the current width unchanged.
        if (paintSizeThreshold < 0) {
            Log.e("HandWritingCoreView", "ERROR paintSizeThreshold : $paintSizeThreshold < 0")
            return
        }
        fallbackWidth = paintSizeThreshold
        // 固定笔迹粗细
        PConstant.setStrokeScale(scaleThreshold(paintSizeThreshold))
        // 固定笔迹粗细
        mPaint.strokeWidth = PConstant.getStrokeScale()
    }

    fun setPenColor(penColor: Int) {
        if (StrokeSerializer.isEnabled()) {
            Log.d("HandWritingCoreView", "setPenColor >>> color = $penColor")
        }
        if (dragGeometry != null) {
            dragGeometry!!.onUndo()
        }
        mPaint.color = penColor
    }

    /**
     * 设置笔的类型
     */
    fun setPenType(penType: Int) {
        defaultCurveEffect = PenFactory.penFor(penType)
        // This replaces the Paint object. Color changes made earlier with setPenColor were applied
        // to the previous Paint.
        mPaint = PenFactory.createPaint(penType)
        setDrawType(DrawType.fromCode(penType))
    }

    fun setRubberBitmap(cacheBitmap: Bitmap?) {
        if (cacheBitmap == null) {
            return
        }
        this.cacheBitmap = cacheBitmap
        // The eraser radius is half the bitmap width, for example 64 px gives 32. A null bitmap
        // keeps the previous bitmap and radius.
        this.eraserRadius = cacheBitmap.width / 2f
    }

    /**
     * 设置笔迹缩放
     */
    fun setStrokesScaleOffset(zoomScale: Float) {
        mAxisHelper.setRadius(zoomScale)
        // The result is truncated to an Int. If it is 0 or less, setAxisUnit ignores it and the
        // old grid unit stays.
        val unit = mAxisHelper.fitHeight(50f).toInt()
        setAxisUnit(unit)
    }

    fun setStrokesThreshold(strokesThreshold: Float) {
        if (strokesThreshold < 1000) {
            Log.e("HandWritingCoreView", "ERROR strokesThreshold : $strokesThreshold < 1000")
            return
        }
        lastX = strokesThreshold
    }

    /**
     * 将线段在画布中显示
     */
    fun drawPathsOnCanvas(canvas: Canvas) {
        // Widgets are drawn before the paths, so the strokes appear on top of them.
        widgetManager.drawWidgetsInRect(
            padData.mPointerRawInvertMatrix,
            canvas,
            padData.mPointerRawRectF
        )
        accumX = MatrixUtils.getScale(padData.mPointerRawInvertMatrix)
        val showRange = scaleRedrawHelper.transformPaths(
            mPathsList,
            padData.mPointerRawInvertMatrix,
            padData.mPointerRawRectF
        )

        // 设置缩放比例：使用画笔的粗细即可
        mUseFixedScale = true
        for (elementWithColor in showRange) {
            drawPathElement(canvas, elementWithColor, 0f, 0f)
        }
        mUseFixedScale = false
    }

    /**
     * 恢复动作
     */
    fun restoreAction() {
        if (canRedo()) {
            val headerIndex = mActionHeaderIndex
            var nextIndex = headerIndex + 1
            Logger.logInfo("HandWritingCoreView", ">>> 第" + nextIndex + "步 <<< 正在恢复...")
            val undoAction: StrokeGroup = mActionList[mActionHeaderIndex]
            when (undoAction.areaId) {
                0 ->                     // 添加路径
                    applyPathOperation(undoAction)

                1, 2 -> {
                    // 删除路径（共2种情况）：1-普通删除；2-线条拟合后的删除；
                    removePaths(undoAction)
                    if (undoAction.areaId == 2) {
                        // 拟合动作：会创建一个删除动作，并在其后插入一个新增动作（同一个order）
                        val nextAction = mActionList.getOrNull(nextIndex)
                        // A fit is stored as a delete followed by an add with the same order, so
                        // one redo applies both and the header moves two steps. For example, with
                        // the header at 3, a fit delete at 3 and its add at 4, the header ends at
                        // 5.
                        if (nextAction != null && nextAction.areaId == 0 && nextAction.order == undoAction.order) {
                            // 下一个动作为新增操作;
                            nextIndex++
                            applyPathOperation(nextAction)
                        }
                    }
                }

                5 -> {
                    // 替换指定位置的路径，并保存被替换的路径
                    val oldPathInfo = ArrayList<DrawElement>()
                    val origin = undoAction.pathList
                    for (element in origin) {
                        // The opacity field is used here as an index into mPathsList. Indexes at
                        // or past the list size are skipped silently.
                        if (element.opacity < mPathsList.size) {
                            oldPathInfo.add(mPathsList[element.opacity])
                            mPathsList[element.opacity] = element
                        }
                    }

                    // The replaced paths are stored back into the action, so running the same
                    // action again swaps them back.
                    undoAction.pathList = oldPathInfo
                    resetView(false)
                    dirty = true
                }
            }
            Logger.logInfo("HandWritingCoreView", ">>> 第" + nextIndex + "步 <<< 恢复完成")
            // The header is advanced only after the paths are applied, so canUndo and canRedo see
            // the finished state.
            mActionHeaderIndex = nextIndex
            updateGestureMode()
            postInvalidate()
        } else {
            Logger.logWarn("HandWritingCoreView", "无法恢复...")
        }
    }

    fun updateGestureMode() {
        // When zoomed in, only the visible area is redrawn. Otherwise the scaled content is
        // dropped.
        if (mGestureManager.isZoomedIn()) {
            onNeedRedrawLocal.invoke()
        } else {
            scaleRedrawHelper.clearContent()
        }
    }

    /**
     * 判断线段是否在圆内被截断
     * 首先计算直线与圆的交点，再判断该交点是否在线段内
     */
    fun segmentsCrossCircle(x1: Float, y1: Float, x2: Float, y2: Float, x0: Float, y0: Float, r: Float): Boolean {
        val points = computeLineCircleIntersections(x0, y0, r, x1, y1, x0, y0)
        if (StrokeSerializer.isEnabled()) {
            Log.i("HandWritingCoreView", "x1=" + points[0]!!.x + "y1=" + points[0]!!.y)
            Log.i("HandWritingCoreView", "x2=" + points[1]!!.x + "y2=" + points[1]!!.y)
        }

        val value = ellipseValue(x1, y1, x2, y2, points[0]!!.x, points[0]!!.y)
        val value2 = ellipseValue(x1, y1, x2, y2, points[1]!!.x, points[1]!!.y)
        // A product of zero or below means the two values differ in sign or one of them is zero,
        // and this counts as a crossing. If either intersection point is null, the !! throws.
        if (value * value2 <= 0) {
            return true
        }
        return false
    }

    fun restoreViewStateLater() {
        // Posting delays the restore until the next pass of the message queue, after any pending
        // layout.
        post { restoreViewState(this) }
    }

    fun isCurrentShapeType(): Boolean = isShapeType(drawType)

    private fun clearPathHook() {
    }

    fun recycleCanvas() {
        if (mHandWritingCanvas != null) {
            mHandWritingCanvas!!.recycleTiles()
        }
    }

    /**
     * 绘制canvas中的图形
     * @param canvas 画布
     * @param isClip 是否裁剪
     * @return true，表示正在框选；false，表示未处于框选状态
     */
    fun drawLayers(canvas: Canvas, isClip: Boolean = false): Boolean {
        if (isClip) {
            scaleRedrawHelper.drawPad(canvas)
        } else {
            scaleRedrawHelper.drawContent(canvas)
        }

        // In highlight mode, the live stroke or shape is drawn only in the clipped pass.
        if (!PConstant.isHighlightMode() || (PConstant.isHighlightMode() && isClip)) {
            when (this.actionType) {
                0 -> {
                    if (isGestureActive()) {
                        // While a gesture is active, the shape is drawn under the origin matrix
                        // instead of the pad matrix. save and restore bring back the pad transform
                        // afterwards.
                        canvas.save()
                        canvas.setMatrix(padData.mOriginMatrix)

                        drawCurrentShape(canvas)

                        canvas.restore()
                    } else {
                        drawCurrentShape(canvas)
                    }
                }

                1 -> drawCurrentPath(canvas, isClip)
                2, 3, 4 -> {
                    // 绘制框选曲线: 绘制当前笔迹的路径
                    canvas.drawPath(currentPath, PaintCache.getOrangePaint())
                    // Only the selection types report true, so callers know a selection is in
                    // progress.
                    return true
                }
            }
        }
        return false
    }

    /**
     * 判断一个绘制类型是否为几何图形
     */
    fun isShapeType(drawType: DrawType): Boolean {
        return when (drawType) {
            DrawType.CIRCLE, DrawType.CIRCLE_INCLUSIVE_CENTER, DrawType.OVAL, DrawType.TRIANGLE, DrawType.RECTANGLE, DrawType.TRAPEZIUM, DrawType.COORDINATE, DrawType.NUMBER_AXIS, DrawType.ARC, DrawType.ARC2, DrawType.RHOMBUS -> true
            else -> false
        }
    }

    fun bindPadData(newData: WritingPadData) {
        padData = newData
        // onMatrixChanged, onNeedRedrawLocal and widgetManager must be set before this call.
        // Otherwise the lateinit access throws.
        mGestureManager =
            GestureManager(this, padData, onMatrixChanged, onNeedRedrawLocal)
        widgetManager.setData(newData)
    }

    fun isOutsideView(x: Float, y: Float): Boolean {
        // Points exactly on the view edges count as outside.
        return (x <= 0) || (y <= 0) || (x >= viewWidth) || (y >= viewHeight)
    }

    fun clear() {
        if (StrokeSerializer.isEnabled()) {
            Log.w("HandWritingCoreView", "clear()")
        }
        // The in-progress element is dropped even when there is no tile canvas to clear.
        currentPathInfo2 = null
        if (mHandWritingCanvas != null) {
            dirty = true
            mLabel = ""
            mScreenHeight = 0
            mCurrentPathIndex = 0
            mPathsList.clear()
            clearPathHook()
            mHandWritingCanvas!!.eraseAll()
            postInvalidate()
        } else {
            if (StrokeSerializer.isEnabled()) {
                Log.e("HandWritingCoreView", "clear() >>> mHandWritingCanvas == null!!!!")
            }
        }
    }

    fun isCurrentPenType(): Boolean = isPenDrawType(drawType)

    /**
     * 重置deleting状态（数据及绘制样式）
     */
    fun resetArcState() {
        mPathInfoList = null
        arcRadius = 0f
        arcSweep = 0f
    }

    class Point2 {
        var x: Float = 0f
        var y: Float = 0f

        override fun toString(): String {
            return "x=" + x + ", y=" + y
        }
    }

    companion object {
        @JvmField var defaultDragRadius: Float = 0f

        var defaultWidth: Float = 0f
            private set

        var defaultHeight: Float = 0f
            private set
    }
}
