package com.ralvivik.elfinbook.newpaint.core

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.ralvivik.elfinbook.elfinbookpaint.R
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences
import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import com.ralvivik.elfinbook.newpaint.core.inner.IndexedStringConsumer
import com.ralvivik.elfinbook.newpaint.core.inner.StrokePoint
import com.ralvivik.elfinbook.newpaint.core.inner.StrokeTools
import com.ralvivik.elfinbook.newpaint.core.callback.InputCallback
import com.ralvivik.elfinbook.newpaint.core.utils.DisplayUtils
import com.ralvivik.elfinbook.newpaint.core.utils.NumberParser
import com.ralvivik.elfinbook.newpaint.core.utils.ObservableArrayList
import com.ralvivik.elfinbook.newpaint.core.utils.PaintCache
import com.ralvivik.elfinbook.newpaint.core.utils.ScreenUtils
import com.ralvivik.elfinbook.newpaint.core.utils.SizeHolder
import com.ralvivik.elfinbook.newpaint.core.utils.StrokeGroup
import com.ralvivik.elfinbook.newpaint.core.utils.SynchronizedLazy
import com.ralvivik.elfinbook.newpaint.core.utils.ValidityUtils
import com.ralvivik.elfinbook.newpaint.core.utils.pressure.PressureCalculator
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.export.PadInterface
import com.ralvivik.elfinbook.newpaint.gesture.GestureManager
import com.ralvivik.elfinbook.newpaint.pen.Pen
import com.ralvivik.elfinbook.newpaint.pen.factory.PenFactory
import com.ralvivik.elfinbook.tools.Logger
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ViewConstructor")
open class HandWritingCoreView(context: Context, data: WritingPadData) : View(context) {

    class PointValue {
        var x = 0f
        var y = 0f
        override fun toString(): String {
            return "x=$x, y=$y"
        }
    }

    companion object {
        private val defaultScale = DisplayUtils.dpToPx(1f).toFloat()
        var penSize = 4f
            private set
        @JvmField
        var defaultLineWidth = 2f
        var defaultWidth = 4f
            private set
        private var minStrokeWidth = 1f
        private const val defaultFlag = 1
        private val defaultMargin = DisplayUtils.dpToPx(6f)
    }

    private var padData: WritingPadData = data
    private var fallbackWidth = PenPreferences.getPenSize(context)
    private var baseStrokeWidth = 1f
    private val mPath: Path by lazy { Path() }
    private var mPaint = PenFactory.fillStrokePen()

    private var startX: Float = -1f
    private var startY: Float = -1f
    private var anchorX: Float = -1f
    private var anchorY: Float = -1f
    private var fingerOffset = -1f
    private var mHitRadius: Float = -1f
    private var downX: Float = -1f
    private var downY: Float = -1f

    private val mPaperWidth = padData.mPaperConfig.paperWidth().toFloat()
    private val mPaperHeight = padData.mPaperConfig.paperHeight().toFloat()

    private val mPathsList: MutableList<DrawElement> by lazy {
        ObservableArrayList<DrawElement>().apply {
            setDataChangeListener(mPathsListChangeListener())
        }
    }

    private var drawType = DrawType.fromValue(PenPreferences.getPenType(context))
    private var canDraw = true
    private var eraserRadius = PenPreferences.getEraserSize(context)
    private val dirtyRect = RectF()
    private val mRectF2 = RectF()
    private var defaultCurveEffect: Pen = PenFactory.penFor(PenPreferences.getPenType(context))
    private val scaleRedrawHelper = PadCanvasManager(context)
    private val mMatrix = Matrix()
    private val mGestureHandler: PressureCalculator = PressureCalculator(context)
    private val widgetManager: HandWritingWidgetManager = HandWritingWidgetManager(this@HandWritingCoreView, padData)
    /**
     * A LinkedHashMap keeps the entries in insertion order.
     */
    private val mActionMap: MutableMap<Int, DrawElement> = LinkedHashMap()
    private var mLabel: String = ""
    private var isSmoothing = true
    private val mGeometryPaint: Paint by lazy { Paint() }
    private val mGeometryPath: Path by lazy { Path() }
    private var mLastScale = 1f
    private var gridUnit = 50
    private val strokeCounter = AtomicInteger()
    private val mMinMoveDistance = 0.5f
    private var accumY: Float = 5f
    private val areaRect = RectF()

    // 命中检测用的触点圆
    private val hitCirclePath = Path()
    private var arcPath = Path()
    private var arcRect = RectF()
    private val mArcPrevColor: Int = resources.getColor(R.color.arc_prev_color)
    private val mArcPrevOffset: Int = resources.getDimensionPixelSize(R.dimen.hw_arc_prev_offset)
    private var mAxisHelper = SizeHolder()
    private var mFirstDraw = true
    private var mActivePointer = -1
    private val mTempPath = Path()
    private val mHitTestRect = RectF()
    private val mConstraintRect = RectF()

    /**
     * Creation is deferred until first access. onMatrixChanged must be assigned before then, or
     * the lateinit read throws.
     */
    var mGestureManager: GestureManager by SynchronizedLazy {
        GestureManager(this, getMData(), onMatrixChanged, onNeedRedrawLocal)
    }

    private val mTempRectF = RectF()
    private val mDeleteTempRectF: RectF by lazy { RectF() }

    val onNeedRedrawLocal: () -> Unit = {
        val startTime = System.currentTimeMillis()
        setMDashPathEffect(null)
        PaintCache.updateDashEffect(getMData().getMScale())
        val bitmap = getMScaleRedrawHelper().getContentBitmap()
        bitmap?.let {
            // The cached content is drawn back using the previous window rect and matrix. This
            // must happen before the zoomed-in branch overwrites those values with the current
            // ones.
            getMHandWritingCanvas()?.drawBitmapInRect(
                bitmap,
                getMData().getMPreWindowRectF(),
                getMData().getMPreMatrix()
            )
            // The bitmap is cleared after use so the next render does not start from stale
            // content.
            bitmap.eraseColor(Color.TRANSPARENT)
        }
        if (mGestureManager.isZoomedIn()) {
            getMHandWritingCanvas()?.clearRect(getMData().getMWindowRectF())
            getMData().getMPreWindowRectF().set(getMData().getMWindowRectF())
            getMData().getMPreMatrix().set(getMData().getMInvertMatrix())
            resetDrawing()
        }
        val endTime = System.currentTimeMillis()
        Logger.debug("[cost]", "重绘局部笔迹耗时: ${endTime - startTime}")
        if (getMData().isPrimary()) {
            // Only the primary view resets the touch helper.
            mTouchHelper?.reset()
        }
    }

    lateinit var onMatrixChanged: () -> Unit

    private var isMoved = false
    private var arcSweep = 0f
    private var lastX = 0f
    private var arcRadius = 0f
    private var lastY = 0f
    private var mCallback: HandWritingView.Callback? = null
    private var currentX = 0f
    private var eraseMode = false
    private var currentY = 0f
    private var isEditing = false
    private var eventInterceptor: ((MotionEvent) -> Boolean)? = null
    private var onChanged: (() -> Unit)? = null
    private var dirty: Boolean = false
    private var currentPathInfo: DrawElement? = null
    private var currentPathInfo2: DrawElement? = null
    private var isBitmapDirty = false
    private var mTouchHelper: InputCallback? = null
    private var isDirty = false
    private var isHistoryDirty = false

    /**
     * Volatile makes a write from one thread visible to reads on other threads.
     */
    @Volatile
    private var isRestoring = false
    private var mPendingRunnable: Runnable? = null
    private var mLineThickness = 0f
    private var mLineHeight = 0f
    private var cornerRadiusX = 0f
    private var dashPathEffect: DashPathEffect? = null
    private var pathMeasure: PathMeasure? = null
    private var mPathPoints: FloatArray? = null
    private var mMatrixValues: FloatArray? = null
    private var mTempPoints: FloatArray? = null
    private var mTouchListener: TouchListener? = null
    private var pathBounds: RectF? = null
    private var mHandWritingCanvas: TiledCanvas? = null
    private var mClipRect: RectF? = null
    private var canvas: Canvas? = null
    private var bitmap: Bitmap? = null
    private var actionDownView: View? = null
    private var touchX = 0f
    private var touchY = 0f
    private var surfaceWidth = 0
    private var surfaceHeight = 0
    private var mCurrentPathIndex = 0
    private var mPathInfoList: List<DrawElement>? = null
    private var cacheBitmap: Bitmap? = null
    private var mLayoutWidth = 0
    private var mLayoutHeight = 0

    init {
        // PaintCache's frame paint is shared, so in PDF mode this switches every user of it to a
        // 5px stroke.
        if (PadInterface.getInstance().isPDF()) {
            PaintCache.getFramePaint().style = Paint.Style.STROKE
            PaintCache.getFramePaint().strokeWidth = 5.0f
        }
        mLayoutWidth = ScreenUtils.getScreenWidth(context)
        mLayoutHeight = data.mPaperConfig.paperHeight()
        if (StrokeSerializer.isEnabled) {
            Log.i(
                "HandWritingCoreView",
                "constructor >>> context = [$context], width = [$width], height = [$height]"
            )
        }
        // The view is sized to the screen width and the paper height before the axis unit and
        // paper buffer are set up.
        super.setLayoutParams(ViewGroup.LayoutParams(mLayoutWidth, mLayoutHeight))
        initAxisUnit()
        initPaperBuffer()
        scaleRedrawHelper.attachData(data)
        if (data.isPrimary()) {
            initPrimary()
        }
    }

    /**
     * An empty group returns early and leaves the view and the dirty flag untouched.
     */
    private fun removePaths(stroke: StrokeGroup) {
        if (ValidityUtils.isEmpty(stroke.pathList)) return
        for (element in stroke.pathList) {
            mPathsList.remove(element)
        }
        resetView(false)
        dirty = true
    }

    private fun drawPathRect(
        canvas: Canvas,
        curPathInfo: DrawElement,
        offsetX: Float,
        offsetY: Float,
        shapeConsumer: ((path: Path) -> Boolean)?
    ) {
        // The first point must exist and be a StrokePoint. Otherwise the index or the cast throws.
        // The rectangle is drawn only while that point reports writing.
        val strokePointList = curPathInfo.points[0] as StrokePoint
        if (strokePointList.isWriting()) {
            val rectPaint = PaintCache
                .getFillPaint(null, Paint.Style.STROKE, curPathInfo.color)
            val penEffect = PenFactory.penFor(curPathInfo.drawType)
            penEffect.initCurvePaintSize(rectPaint, curPathInfo.strokeWidth, 0f, false)
            val rectPath = resetGeometryPath()
            // The element bounds are shifted by the offsets. Bounds 10,20,50,60 with offsets 5,5
            // give 15,25,55,65.
            rectPath.addRect(
                RectF(
                    curPathInfo.left + offsetX,
                    curPathInfo.top + offsetY,
                    curPathInfo.right + offsetX,
                    curPathInfo.bottom + offsetY,
                ),
                Path.Direction.CW
            )
            drawPathOnCanvas(canvas, rectPaint, rectPath)
            shapeConsumer?.invoke(rectPath)
        }
    }

    /**
     * Assigning layoutParams again makes the view request a new layout with the new height.
     */
    private fun setViewHeight(h: Int): Int {
        val params = layoutParams
        params.height = h
        layoutParams = params
        return h
    }

    private fun hitTestArc(noMove: Boolean, entry: DrawElement, cx: Float, cy: Float): Boolean {
        val node = findShapeAt(entry, 0f, 0f) ?: return false
        hitCirclePath.reset()
        hitCirclePath.addCircle(cx, cy, eraserRadius, Path.Direction.CW)
        val path = resetGeometryPath()
        // By Path.addArc's signature, node.scale is the start angle and node.alpha is the sweep,
        // both in degrees.
        path.addArc(node.bounds ?: return true, node.scale, node.alpha)
        var dis: Double = -1.0
        // A single PathMeasure is created on first use and reused for later hit tests.
        if (pathMeasure == null) {
            pathMeasure = PathMeasure()
        }
        // Path.op overwrites hitCirclePath with its intersection with the arc path. A measured
        // length above zero therefore means the eraser circle overlaps the arc.
        val isIntersect =
            hitCirclePath.op(path, Path.Op.INTERSECT)
        pathMeasure!!.setPath(hitCirclePath, false)
        if (StrokeSerializer.isEnabled) {
            Log.i(
                "HandWritingCoreView",
                "arc isIntersect : $isIntersect, ${pathMeasure!!.length}"
            )
        }
        var diffPos = -1
        if (pathMeasure!!.length > 0f) {
            val ax = cx - node.centerX
            val ay = cy - node.centerY
            // The distance from the touch to the arc centre is compared with the radius, taken as
            // centerX minus bounds.left and truncated to an Int. With centre x 100, left 60 and
            // eraser radius 10, the radius is 40 and a distance from 30 to 50 counts as a hit.
            dis = kotlin.math.sqrt((ax * ax + ay * ay).toDouble())
            diffPos = ((node.centerX - (node.bounds?.left ?: 0f)).toInt())
        }
        // 触点到圆心的距离与半径之差在擦除半径内视为命中圆弧
        if (dis != -1.0) {
            if (dis >= (diffPos.toFloat() - eraserRadius) && dis <= diffPos.toFloat() + eraserRadius) {
                removeArcInfo(node)
                unionBounds(entry, noMove.not())
                return true
            }
        }
        return false
    }

    /**
     * The split uses the last "@" and the first "#", and parsing stops unless an "@" comes before
     * the "#". When the tag text between them holds "=", the split moves to the first "=" instead.
     * For "a@w=1#s", the tags are "w=1", the attributes are "a@w" and the strokes are "1#s".
     */
    private fun parseStrokeTags(header: String, keepOffset: Boolean) {
        var atIndex = header.lastIndexOf("@")
        val hashIndex = header.indexOf("#")
        if (atIndex == -1 || hashIndex == -1 || atIndex >= hashIndex) return
        val tags = header.substring(atIndex + 1, hashIndex)
        if (tags.contains("=")) {
            atIndex = header.indexOf("=") //笔记携带画布信息
        }
        // 解析完成后恢复原笔宽
        val curOffset = fallbackWidth
        if (atIndex != -1) {
            val attributes = header.substring(0, atIndex)
            parseStrokeAttributes(attributes)

            val strokes = header.substring(atIndex + 1)
            restoreStrokes(
                strokes,
                keepOffset,
            )
            dirty = true
        }
        fallbackWidth = curOffset
    }

    /**
     * If nothing is found, the view is not reset and nothing is marked dirty.
     */
    private fun collectPathsInPath(rectPath: Path): List<DrawElement> {
        val strokes = findElementsInPath(rectPath)
        if (ValidityUtils.isEmpty(strokes)) return strokes
        resetView()
        dirty = true
        return strokes
    }

    /**
     * The corners are normalised with min and max so any drag direction gives the same diamond.
     * From (0,0) to (100,60), the vertices are (0,30), (50,0), (100,30) and (50,60).
     */
    private fun drawDiamond(canvas: Canvas, x: Float, y: Float, x1: Float, y1: Float) {
        val left = min(x, x1)
        val right = max(x, x1)
        val top = min(y, y1)
        val bottom = max(y, y1)
        val centerX = left + (right - left) / 2f
        val centerY = (bottom - top) / 2f + top

        val diamondPath = resetGeometryPath()
        diamondPath.moveTo(left, centerY)  // 左顶点
        diamondPath.lineTo(centerX, top)   // 上顶点
        diamondPath.lineTo(right, centerY) // 右顶点
        diamondPath.lineTo(centerX, bottom)// 下顶点
        diamondPath.close() // 闭合路径
        canvas.drawPath(diamondPath, mGeometryPaint)
    }

    /**
     * Parts split by "@" are read by position: 0 is the version, 1 a width and 2 a height. The
     * width is fitted only after the height is set, and the -1 sentinel skips fitting when part 1
     * is missing or unparsable.
     */
    private fun parseStrokeVersion(header: String) {
        StrokeTools.forEachPart(header, "@", object : IndexedStringConsumer {
            private var pendingValue = -1f
            override fun accept(index: Int, value: String) {
                when (index) {
                    0 -> {
                        if (StrokeSerializer.isEnabled) {
                            Log.i(
                                "HandWritingCoreView",
                                "STROKE_VERSION >>> $value"
                            )
                        }
                    }

                    1 -> {
                        pendingValue = NumberParser.parseFloat(value, -1f)
                    }

                    2 -> {
                        mAxisHelper.setHeight(NumberParser.parseFloat(value))
                        if (pendingValue != -1f) {
                            fallbackWidth = mAxisHelper.fitHeight(pendingValue)
                        }
                    }
                }
            }

        })
    }

    /**
     * If nothing is found, the view is not reset and nothing is marked dirty.
     */
    private fun collectPathsInRect(adsorbBounds: RectF): List<DrawElement> {
        val strokes = findElementsInRect(adsorbBounds)
        if (ValidityUtils.isEmpty(strokes)) return strokes
        resetView()
        dirty = true
        return strokes
    }

    /**
     * The top edge is inset by a quarter of the width on each side. From 0 to 100 wide, the top
     * runs from 25 to 75 and the bottom from 0 to 100.
     */
    private fun drawTrapezoid(canvas: Canvas, x: Float, y: Float, x1: Float, y1: Float) {
        val left = min(x, x1)
        val top = min(y, y1)
        val right = max(x, x1)
        val bottom = max(y, y1)
        val offset = (right - left) / 4
        val trapezoidPath = resetGeometryPath()
        trapezoidPath.moveTo(left + offset, top)  // 左上点
        trapezoidPath.lineTo(right - offset, top)  // 右上点
        trapezoidPath.lineTo(right, bottom)        // 右下点
        trapezoidPath.lineTo(left, bottom)         // 左下点
        trapezoidPath.close() // 自动连接左下点和左上点
        canvas.drawPath(trapezoidPath, mGeometryPaint)
    }

    /**
     * Only the first two "&" parts are used, and any further parts are ignored.
     */
    private fun parseStrokeAttributes(header: String) {
        StrokeTools.forEachPart(header, "&", object : IndexedStringConsumer {
            private var pendingKey: String? = null
            override fun accept(index: Int, value: String) {
                when (index) {
                    0 -> pendingKey = value
                    1 -> {
                        logInfo(value)
                        logDebugInfo(pendingKey)
                    }

                }
            }

        })
    }
}
