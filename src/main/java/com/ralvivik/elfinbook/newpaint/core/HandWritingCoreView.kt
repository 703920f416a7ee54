/*
 * Holds one paper's strokes and shapes as a list of DrawElement and renders them onto a tiled
 * backing canvas and layered content bitmaps. It turns touch input into new strokes, geometry
 * shapes, erasures or region selections, depending on actionType. A touch goes through
 * onTouchEvent, then the public handleTouchEvent, which sorts out stylus, finger and preview cases
 * and transforms the event, then the private handleTouchEvent, which dispatches by action to
 * handleActionDown, Move or Up; each of those branches again on actionType. Elements are written
 * to strings by updatePathInfo and buildPathString and read back by restoreStrokes. Undo history
 * is a StrokeGroup list with a header index, held in PaperStateCache per paper id. Most methods
 * share the scratch bounds minX to maxY, the startX and startY pair (-1 when no gesture runs),
 * currentPathInfo for freehand input and currentPathInfo2 for the shape under construction or
 * edit.
 */
package com.ralvivik.elfinbook.newpaint.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Region
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.ralvivik.elfinbook.elfinbookpaint.DimensionIds
import com.ralvivik.elfinbook.elfinbookpaint.R
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.callback.InputCallback
import com.ralvivik.elfinbook.newpaint.core.geometry.GeometryUtils
import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import com.ralvivik.elfinbook.newpaint.core.inner.IndexedStringConsumer
import com.ralvivik.elfinbook.newpaint.core.inner.ShapeNode
import com.ralvivik.elfinbook.newpaint.core.inner.StrokePoint
import com.ralvivik.elfinbook.newpaint.core.inner.StrokeTools
import com.ralvivik.elfinbook.newpaint.core.utils.DisplayUtils
import com.ralvivik.elfinbook.newpaint.core.utils.HandWritingViewCache
import com.ralvivik.elfinbook.newpaint.core.utils.Logger
import com.ralvivik.elfinbook.newpaint.core.utils.MathUtils
import com.ralvivik.elfinbook.newpaint.core.utils.NoOpCanvas
import com.ralvivik.elfinbook.newpaint.core.utils.NumberParser
import com.ralvivik.elfinbook.newpaint.core.utils.ObservableArrayList
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.newpaint.core.utils.PaintCache
import com.ralvivik.elfinbook.newpaint.core.utils.PaintDrawer
import com.ralvivik.elfinbook.newpaint.core.utils.PaperActionChain
import com.ralvivik.elfinbook.newpaint.core.utils.PaperStateCache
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
import com.ralvivik.elfinbook.newpaint.pen.TranslucentStrokePen
import com.ralvivik.elfinbook.newpaint.pen.factory.PenFactory
import com.ralvivik.elfinbook.tools.Logger as AppLogger
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

@SuppressLint("ViewConstructor")
open class HandWritingCoreView(context: Context, data: WritingPadData) : View(context) {
    class PointValue {
        var x = 0f
        var y = 0f
        override fun toString(): String {
            return "x=$x, y=$y"
        }
    }

    /**
     * Replaced by bindPadData. mArgs and mData read through this field, so they follow a swap, but
     * mPaperWidth and mPaperHeight were captured at construction and do not.
     */
    private var padData: WritingPadData = data

    /**
     * Width used for pen-type strokes and for the dash threshold. It starts from preferences;
     * setPaintSizeThreshold overwrites it, parseStrokeVersion can replace it with a fitted value,
     * and parseStrokeTags puts the value it held before parsing back afterwards.
     */
    private var fallbackWidth = PenPreferences.getPenSize(context).toFloat()

    /**
     * Width for geometry and non-pen elements, set by setGeometryPaintStrokeWidth and
     * setMGeometrySize. It also scales the dash intervals in createDashPathEffect and the DASH
     * movement threshold.
     */
    private var baseStrokeWidth = 1f

    /**
     * Shared scratch path. resetPath() with no argument clears and returns it, so any caller that
     * still needs its old content must finish with it first. TranslucentStrokePen curves build up
     * in it across several segments, and drawPathInfo and drawLineOrDash hand it to hit-test
     * predicates.
     */
    private val mPath: Path by lazy { Path() }

    /**
     * Paint for the pen types (ball, ink, highlighter). setPenType replaces the whole object
     * instead of changing it.
     */
    private var mPaint = PenFactory.createPaint()

    /**
     * Start point of the current gesture. -1 means none is running. The eraser moves it to each
     * processed point, so every erase call tests the segment from the previous point, and up and
     * erase end set it back to -1.
     */
    private var startX: Float = -1f

    private var startY: Float = -1f

    /**
     * The corrected pointer position from the previous shape-handle drag. handleTouchMove passes
     * the offset from it to findNearestPoint and then moves it to the corrected point.
     */
    private var anchorX: Float = -1f

    private var anchorY: Float = -1f

    /**
     * Read together with mHitRadius only by dragGeometry.computeIntersection, in handleTouchMove
     * and in handleActionDown(pressure, x, y).
     */
    private var fingerOffset = -1f

    private var mHitRadius: Float = -1f

    /**
     * Untransformed coordinates of the latest event given to the public handleTouchEvent. While
     * padData.scaling is set, the movement threshold in handleTouchMove compares these with startX
     * and startY in place of the transformed point.
     */
    private var downX: Float = -1f

    private var downY: Float = -1f

    /**
     * Paper size fixed at construction. onDraw uses it for the shadow rectangle and the clip.
     */
    private val mPaperWidth = padData.mPaperConfig.paperWidth.toFloat()

    private val mPaperHeight = padData.mPaperConfig.paperHeight.toFloat()

    /**
     * Every element in draw order. The data change listener forwards list changes to
     * onStrokesChangeListener. Positions matter: refreshPathIndexes writes each index into the
     * element's opacity, and erase undo puts elements back at those indices.
     */
    private val mPathsList: MutableList<DrawElement> by lazy {
        ObservableArrayList<DrawElement>().apply {
            dataChangeListener = { onStrokesChangeListener?.invoke() }
        }
    }

    /**
     * Current tool type, first read from preferences and then changed by setDrawType and
     * setPenType.
     */
    internal var drawType = DrawType.fromCode(PenPreferences.getPenType(context))

    /**
     * When false, the public handleTouchEvent returns false after the gesture manager has seen the
     * event, so nothing is drawn.
     */
    private var canDraw = true

    private var eraserRadius = PenPreferences.getEraserSize(context)

    /**
     * Union of the areas touched by a freehand erase, grown by unionDirtyRect. initPathInfo
     * empties it when an arc starts.
     */
    private val dirtyRect = RectF()

    /**
     * Scratch rectangle holding the erase redraw area after it is mapped into content-canvas space
     * by the pad matrix.
     */
    private val mRectF2 = RectF()

    /**
     * Pen behind the live preview of freehand segments. setPenType replaces it along with mPaint.
     */
    private var defaultCurveEffect: Pen = PenFactory.penFor(PenPreferences.getPenType(context))

    /**
     * Owns the content bitmap and canvas used while the pad is zoomed. It also transforms element
     * lists and touch data between pad and paper space.
     */
    private val scaleRedrawHelper = PadCanvasManager(context)

    /**
     * Identity at construction and passed only to widgetManager.drawWidgets in the public
     * drawAllPaths.
     */
    private val mMatrix = Matrix()

    /**
     * Called once per event in the private handleTouchEvent; it returns the pressure and
     * coordinates used for everything after.
     */
    private val mGestureHandler: PressureCalculator = PressureCalculator(context)

    private val widgetManager: HandWritingWidgetManager = HandWritingWidgetManager(this@HandWritingCoreView, padData)

    /**
     * Originals of elements changed by a partial erase, keyed by opacity, which is the element's
     * list index as set by refreshPathIndexes when the erase began. The first stored entry for a
     * key is kept, so undo gets the state from before the gesture. Cleared when the erase is
     * committed.
     */
    private val mActionMap: MutableMap<Int, DrawElement> = LinkedHashMap()

    /**
     * The serialized strokes last produced or restored. getStrokes returns it unchanged while
     * nothing is dirty.
     */
    private var mLabel: String = ""

    /**
     * Cleared when a second pointer goes down, which turns later ACTION_MOVE events into no-ops
     * until UP or CANCEL sets it again.
     */
    private var isSmoothing = true

    private val mGeometryPaint: Paint by lazy { Paint() }

    private val mGeometryPath: Path by lazy { Path() }

    private var mLastScale = 1f

    /**
     * Spacing in pixels between axis ticks. setAxisUnit ignores values of zero or less, and
     * mAxisUnit scales it.
     */
    private var gridUnit = 50

    private val strokeCounter = AtomicInteger()

    private val mMinMoveDistance = 0.5f

    /**
     * Upper limit for setMaxScale. A new value is accepted only if it is above baseValidDistance
     * and strictly below the current value, so the limit can only go down: from 5, setMaxScale(3)
     * is accepted, and a later setMaxScale(4) is rejected.
     */
    private var accumY: Float = 5f

    /**
     * Union of the padded bounds of the latest selection. getSelectedPathsList grows it by 10 on
     * every side; renderStrokesToBitmap and updateAreaOffset read it.
     */
    private val areaRect = RectF()

    // 命中检测用的触点圆
    private val hitCirclePath = Path()

    /**
     * Arc drawn in the previous-arc color by drawArcSegment, on the circle of the earlier arc.
     * arcRect below is its bounds, and setMPrevPath and setMPrevArcRectF can replace both.
     */
    private var arcPath = Path()

    private var arcRect = RectF()

    private val mArcPrevColor: Int = resources.getColor(R.color.arc_prev_color)

    /**
     * Pixel tolerance for two ARC2 snaps: a new start close to the previous arc's start, and a new
     * radius close to the previous radius.
     */
    private val mArcPrevOffset: Int = resources.getDimensionPixelSize(R.dimen.hw_arc_prev_offset)

    /**
     * Converts between stored stroke units and view pixels through fitX, fitY, fitWidth and
     * fitHeight. The stroke header parsers and setStrokesScaleOffset set its scale.
     */
    internal var mAxisHelper = SizeHolder()

    private var mFirstDraw = true

    /**
     * actionType as it was when a stylus button press switched to erasing, so the release can
     * restore it. -1 when no such press is active.
     */
    private var mActivePointer = -1

    private val mTempPath = Path()

    /**
     * Scratch rectangle for isOutsidePaper: the paper rectangle mapped into view space.
     */
    private val mHitTestRect = RectF()

    private val mConstraintRect = RectF()

    /**
     * Built on first access with the current mData and both callbacks. onMatrixChanged is
     * lateinit, so it must be assigned before anything touches this property. bindPadData replaces
     * the manager.
     */
    var mGestureManager: GestureManager by SynchronizedLazy {
        GestureManager(this, mData, onMatrixChanged, onNeedRedrawLocal)
    }

    /**
     * The erase redraw area: the hit bounds grown by 18 on each side. Set by redrawEraseArea and
     * read again when the zoomed content canvas is redrawn.
     */
    private val mTempRectF = RectF()

    private val mDeleteTempRectF: RectF by lazy { RectF() }

    /**
     * Moves zoomed content back into the tiled canvas. First the content bitmap is drawn in at the
     * previous window rect and matrix and then cleared. When still zoomed in, the current window
     * area is cleared, the window and inverse matrix are saved as the previous ones for the next
     * call, and every element is redrawn.
     */
    val onNeedRedrawLocal: () -> Unit = {
        val startTime = System.currentTimeMillis()
        setMDashPathEffect(null)
        PaintCache.updateDashEffect(mData.mScale)
        val bitmap = mScaleRedrawHelper.contentBitmap
        bitmap?.let {
            mHandWritingCanvas?.drawBitmapInRect(
                bitmap,
                mData.mPreWindowRectF,
                mData.mPreMatrix
            )
            bitmap.eraseColor(Color.TRANSPARENT)
        }
        if (mGestureManager.isZoomedIn()) {
            mHandWritingCanvas?.clearRect(mData.mWindowRectF)
            mData.mPreWindowRectF.set(mData.mWindowRectF)
            mData.mPreMatrix.set(mData.mInvertMatrix)
            // resetView erases the whole tiled canvas and redraws all elements and widgets from
            // the list, so the bitmap drawn in above is replaced by a full redraw.
            resetView()
        }
        val endTime = System.currentTimeMillis()
        AppLogger.debug("[cost]", "重绘局部笔迹耗时: ${endTime - startTime}")
        if (mData.isPrimary) {
            mTouchHelper?.reset()
        }
    }

    /**
     * Must be assigned before the first use of mGestureManager or of bindPadData, since both pass
     * it to a new GestureManager.
     */
    lateinit var onMatrixChanged: () -> Unit

    private var isMoved = false

    /**
     * Set by updateAreaOffset: arcRadius holds the horizontal and arcSweep the vertical shift of a
     * moved selection. onDetachedFromWindow and applyScaleMatrix pass them on.
     */
    private var arcSweep = 0f

    /**
     * End point of the previous step of the live stroke, and the anchor of shape previews. -1
     * hides the preview in eraseShape; onLayout and the end of a shape set it.
     */
    private var lastX = 0f

    private var arcRadius = 0f

    private var lastY = 0f

    private var mCallback: HandWritingView.Callback? = null

    /**
     * Current end point of the preview. moveStroke, updateDragPoint, setCircleCenter and
     * handleTouchMove write it, and eraseShape draws up to it.
     */
    private var currentX = 0f

    /**
     * True while a shape is held in currentPathInfo2 for editing instead of being in the list. New
     * touches, the geometry paint setters and setActionType all first end or respect this state.
     */
    private var eraseMode = false

    private var currentY = 0f

    /**
     * True between ACTION_DOWN and UP or CANCEL as seen by dispatchTouchEvent. isGestureActive
     * returns false while it is set.
     */
    private var isEditing = false

    private var eventInterceptor: ((MotionEvent) -> Boolean)? = null

    private var onChanged: (() -> Unit)? = null

    /**
     * Strokes changed since the last getStrokes(false); while false, getStrokes returns mLabel
     * without serializing.
     */
    private var dirty: Boolean = false

    /**
     * Freehand or line element being drawn. It becomes part of the list only when handleTouchUp
     * commits it.
     */
    private var currentPathInfo: DrawElement? = null

    /**
     * Shape being dragged out or edited. For arcs it is a ShapeNode whose parent links to the
     * earlier arcs of the same chain, newest first.
     */
    private var currentPathInfo2: DrawElement? = null

    private var isBitmapDirty = false

    private var mTouchHelper: InputCallback? = null

    private var isDirty = false

    /**
     * While true, coordinates are serialized raw and restored elements are rewritten by
     * updatePathInfo. While false, coordinates go through mAxisHelper.fitX and the parsed text is
     * kept as it was.
     */
    private var isHistoryDirty = false

    /**
     * Set by a second pointer going down and cleared by the next first-pointer down. When stylus
     * mode is off, finishStroke, drawMove and handleTouchUp stop early while it is set. Volatile
     * because other threads may read it.
     */
    @Volatile
    private var isRestoring = false

    private var mPendingRunnable: Runnable? = null

    private var mLineThickness = 0f

    private var mLineHeight = 0f

    private var cornerRadiusX = 0f

    private var dashPathEffect: DashPathEffect? = null

    /**
     * Measures arc paths. hitTestArc creates it lazily and initPathInfo creates it again for arcs.
     * drawArc and drawArcSegment use it with !!, so they run only after an arc was started.
     */
    private var pathMeasure: PathMeasure? = null

    /**
     * Position buffer for PathMeasure.getPosTan. initPathInfo allocates it, with endPos and
     * dashIntervals, when an arc starts.
     */
    private var mPathPoints: FloatArray? = null

    private var mMatrixValues: FloatArray? = null

    private var mTempPoints: FloatArray? = null

    private var mTouchListener: TouchListener? = null

    private var pathBounds: RectF? = RectF()

    /**
     * Holds the rendered elements in paper coordinates. drawPathOnCanvas draws into it when no
     * canvas is given, and onDraw copies it to the screen.
     */
    internal var mHandWritingCanvas: TiledCanvas? = null

    private var mClipRect: RectF? = null

    private var canvas: Canvas? = null

    private var bitmap: Bitmap? = null

    /**
     * Receives forwarded events: DOWN in non-selection modes, UP and CANCEL always, and finger
     * events while stylus mode is on.
     */
    private var actionDownView: View? = null

    private var touchX = 0f

    private var touchY = 0f

    private var surfaceWidth = 0

    private var surfaceHeight = 0

    private var mCurrentPathIndex = 0

    /**
     * Elements taken by the latest selection, kept until the region action ends. While it is
     * non-empty, a new ACTION_DOWN calls onUndo and is rejected. resetArcState clears it.
     */
    private var mPathInfoList: List<DrawElement>? = null

    /**
     * Eraser cursor bitmap from setRubberBitmap. getBitmap creates this same field when it is null
     * and draws the whole view into it.
     */
    private var cacheBitmap: Bitmap? = null

    private var mLayoutWidth = 0

    private var mLayoutHeight = 0

    /**
     * Order matters: the layout params come first, then the axis unit, which needs mAxisHelper's
     * width, then the tiled canvas, and only then the redraw helper gets its data.
     */
    init {
        // In PDF mode the outline paint, also used for the eraser circle, is set to a 5 px stroke.
        if (PadInterface.getInstance().isPDF()) {
            PaintCache.getOutlinePaint().style = Paint.Style.STROKE
            PaintCache.getOutlinePaint().strokeWidth = 5.0f
        }
        mLayoutWidth = ScreenUtils.getScreenWidth(context)
        mLayoutHeight = data.mPaperConfig.paperHeight
        // StrokeSerializer.isEnabled works as the debug-log switch throughout; setDebug sets it.
        if (StrokeSerializer.isEnabled) {
            Log.i(
                "HandWritingCoreView",
                "constructor >>> context = [$context], width = [$width], height = [$height]"
            )
        }
        // The view is as wide as the screen and as tall as the paper.
        super.setLayoutParams(ViewGroup.LayoutParams(mLayoutWidth, mLayoutHeight))
        initAxisUnit()
        updatePaperBuffer()
        scaleRedrawHelper.mData = data
        if (data.isPrimary) {
            initPrimary()
        }
    }

    /**
     * Used when undoing an add and when redoing a removal. Each element is removed by equality;
     * the view is then redrawn without invalidate, and the caller invalidates later.
     */
    private fun removePaths(stroke: StrokeGroup) {
        if (ValidityUtils.isEmptyList(stroke.pathList)) return
        for (element in stroke.pathList) {
            mPathsList.remove(element)
        }
        resetView(false)
        dirty = true
    }

    /**
     * Draws a RECTANGLE from its stored bounds only; the points are used just for the writing flag
     * of the first one, which must exist. The predicate gets the rectangle path so selection can
     * test it for intersection.
     */
    private fun drawPathRect(
        canvas: Canvas?,
        curPathInfo: DrawElement,
        offsetX: Float,
        offsetY: Float,
        shapeConsumer: ((path: Path) -> Boolean)?
    ) {
        val strokePointList = curPathInfo.points[0] as StrokePoint
        if (strokePointList.isWriting()) {
            val rectPaint = PaintCache
                .getFillPaint(null, Paint.Style.STROKE, curPathInfo.color)
            val penEffect = PenFactory.penFor(curPathInfo.drawType)
            penEffect.initCurvePaintSize(rectPaint, curPathInfo.strokeWidth, 0f, false)
            val rectPath = resetGeometryPath()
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
     * Writes the height back through setLayoutParams so a new layout is requested; returns the
     * height it was given.
     */
    private fun setViewHeight(h: Int): Int {
        val params = layoutParams
        params.height = h
        layoutParams = params
        return h
    }

    /**
     * Arc eraser test. The first of the four points is the circle center, and the bounds radius is
     * the distance to the second. The touch is a hit when the eraser circle meets the arc and the
     * touch lies within eraserRadius of that circle's radius.
     */
    private fun hitTestArc(noMove: Boolean, entry: DrawElement, cx: Float, cy: Float): Boolean {
        val node = createShapeNode(entry, 0f, 0f) ?: return false
        hitCirclePath.reset()
        hitCirclePath.addCircle(cx, cy, eraserRadius, Path.Direction.CW)
        val path = resetGeometryPath()
        path.addArc(node.bounds ?: return true, node.scale, node.alpha)
        var dis: Double = -1.0
        if (pathMeasure == null) {
            pathMeasure = PathMeasure()
        }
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
        // A zero length means the eraser circle and the arc do not intersect, so dis stays -1 and
        // nothing is hit.
        if (pathMeasure!!.length > 0f) {
            val ax = cx - node.pressure
            val ay = cy - node.size
            dis = kotlin.math.sqrt((ax * ax + ay * ay).toDouble())
            // Bounds left is the center minus the radius, so diffPos is the radius, truncated.
            // Radius 100 and eraser 10: touches 90 to 110 from the center hit.
            diffPos = ((node.pressure - (node.bounds?.left ?: 0f)).toInt())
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
     * The attribute section runs up to the last '@', or up to the first '=' if one lies between
     * that '@' and the first '#', and the strokes follow. "a@b=c#d" gives attributes "a@b" and
     * strokes "c#d"; "a@b#c" gives "a" and "b#c".
     */
    private fun parseStrokeTags(header: String, keepOffset: Boolean) {
        var atIndex = header.lastIndexOf("@")
        val hashIndex = header.indexOf("#")
        // Without an '@' before the first '#', the header is left alone.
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
     * Lasso selection. For action types 2 and 4 the selected elements are removed from the list,
     * so a non-empty result triggers a full redraw.
     */
    private fun collectPathsInPath(rectPath: Path): List<DrawElement> {
        val strokes = getSelectedPathsList(rectPath)
        if (ValidityUtils.isEmptyList(strokes)) return strokes
        resetView()
        dirty = true
        return strokes
    }

    /**
     * The diamond's corners are the midpoints of the sides of the drag box: from (0,0) to (100,60)
     * the corners are (0,30), (50,0), (100,30) and (50,60).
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
     * Splits the version header by '@'. Part 1 holds a width that is used only once part 2 has set
     * mAxisHelper's height, since fitHeight depends on it. A part 1 that does not parse stays -1
     * and leaves fallbackWidth alone.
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
     * Rectangle selection; the same rules as collectPathsInPath, but an element counts only when
     * its bounds lie fully inside the rectangle.
     */
    private fun collectPathsInRect(adsorbBounds: RectF): List<DrawElement> {
        val strokes = takePathsInRect(adsorbBounds)
        if (ValidityUtils.isEmptyList(strokes)) return strokes
        resetView()
        dirty = true
        return strokes
    }

    /**
     * The top edge is inset by a quarter of the width on each side: from left 0 to right 100, the
     * top runs from 25 to 75 and the bottom from 0 to 100.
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
     * Only logs the first two '&' parts; it changes no state.
     */
    private fun parseStrokeAttributes(header: String) {
        StrokeTools.forEachPart(header, "&", object : IndexedStringConsumer {
            private var pendingKey: String? = null
            override fun accept(index: Int, value: String) {
                when (index) {
                    0 -> pendingKey = value
                    1 -> {
                        Logger.logInfo("HandWritingCoreView", value)
                        AppLogger.debug("HandWritingCoreView", pendingKey)
                    }

                }
            }

        })
    }

    private var cornerRadiusY = 0f

    /**
     * The point before lastX while a freehand stroke is drawn, -1 at its start. For shapes in
     * handleTouchMove it marks the drag origin; -1 means the origin is not yet set.
     */
    private var dragOffsetX = 0f

    // 画笔总宽度 / 总高度
    private var strokeTotalWidth = 0

    private var strokeTotalHeight = 0

    private var viewWidth = 0

    /**
     * Set when redrawEraseArea redraws elements during an erase; on lift, finishErase then redraws
     * everything and clears it.
     */
    private var mIsLocked = false

    private val mArgs: WritingPadData
        get() = padData

    /**
     * Set through setEditableListener. It supplies the handle radius and limits, rejects too-small
     * shapes, snaps points and shows the shape being edited. When null, finished shapes go
     * straight into the list.
     */
    private var dragGeometry: InputCallback? = null

    private val mElementTransformer = scaleRedrawHelper

    /**
     * CIRCLE_INCLUSIVE_CENTER is hit either at its one-pixel center dot or on its outline ring,
     * the two parts drawOvalPath draws.
     */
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
        val hit = isEllipseHit(
            centerX, centerY, 1f, 1f,
            px, py, hitRadius
        ) || isEllipseHit(
            centerX, centerY, halfWidth, halfHeight,
            px, py, hitRadius
        )
        if (hit) {
            replacePathInList(scaledElement)
            // record is true after an earlier hit in the same pass, so the first hit starts the
            // union bounds afresh and later hits add to them.
            unionBounds(scaledElement, !record)
        }
        return hit
    }

    // 三角形可以用线条画出来
    private fun drawTriangle(canvas: Canvas, startX: Float, startY: Float, endX: Float, endY: Float) {
        val path = resetGeometryPath().apply {
            // 绘制三角形
            moveTo(startX, startY) // 移动到起点
            lineTo(startX, endY)   // 移动到下一个点
            lineTo(endX, endY)     // 移动到第三个点
            close()                // 闭合路径
        }

        canvas.drawPath(path, mGeometryPaint) // 绘制路径
    }

    /**
     * If this paper's cache already holds history, its cached element list is reused and the
     * string is not parsed. Otherwise each '='-separated part becomes one element, is drawn to the
     * tiled canvas if one exists, and is added to the list.
     */
    private fun restoreStrokes(data: String, record: Boolean) {
        val beginTime = System.currentTimeMillis()
        if (paperStyleHelper.actionList.isNotEmpty()) {
            mPathsList.addAll(paperStyleHelper.pathList)
            return
        }
        StrokeTools.forEachPart(data, "=", IndexedStringConsumer { _, value ->
            // 空字符串绘制 ，跳过
            if (value.length <= 1) {
                return@IndexedStringConsumer
            }

            // 创建一个新的画笔路径，应用解析结果
            val element = DrawElement()

            eventPathInfo(value, element)
            // In raw mode the element is serialized again from its parsed fields; otherwise the
            // original text is kept, so it round-trips unchanged.
            if (isHistoryDirty) {
                updatePathInfo(element)
            } else {
                element.text = value
            }
            if (mHandWritingCanvas != null) {
                drawPathInfo2(null, element, 0f, 0f)
            }
            mPathsList.add(element)
            if (record) {
                recordSingleAction(0, element)
            }
        })
        val endTime = System.currentTimeMillis()
        if (StrokeSerializer.isEnabled) {
            Log.i("HandWritingCoreView", "restoreStrokesPoints()\u65b9\u6cd5\u603b\u8017\u65f6 : [${endTime - beginTime}ms]")
        }
    }

    /**
     * COORDINATE elements with exactly five points are hit on the segment from point 0 to point 2
     * or from point 1 to point 3.
     */
    private fun eraseSegmentHit(
        record: Boolean,
        scaledElement: DrawElement,
        px: Float,
        py: Float,
    ): Boolean {
        val points = scaledElement.points ?: return false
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

    /**
     * Closed polygon through every point, offset by the translation; used for triangles, trapezia
     * and rhombi. Nothing is drawn if there are no points or the first is not writing.
     */
    private fun drawStrokePath(
        canvas: Canvas?,
        scaledElement: DrawElement,
        translateX: Float,  // 横向偏移量
        translateY: Float,  // 纵向偏移量
        onEachPoint: ((Path) -> Boolean)? = null,
    ) {
        val pointList = scaledElement.points

        // 跳过无效点的情况
        if (pointList.isEmpty() || !pointList[0].isWriting()) {
            return
        }
        val paint = PaintCache.getFillPaint(null, Paint.Style.STROKE, scaledElement.color)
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
        path.close()
        drawPathOnCanvas(canvas, paint, path)
        onEachPoint?.invoke(path)
    }

    /**
     * Expects four comma-separated numbers, each converted with fitHeight. The totals keep the
     * largest values seen so far, and the view grows when the total stroke height goes past the
     * given height.
     */
    private fun restoreSize(eventXml: String?) {
        if (TextUtils.isEmpty(eventXml)) return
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

    /**
     * With whole-stroke erasing on, or for any type that is not freehand, a single touch of the
     * outline removes the element; freehand strokes in segment mode are split at the touched
     * points.
     */
    private fun eraseByDrawType(
        record: Boolean,
        scaledElement: DrawElement,
        px: Float,
        py: Float,
    ): Boolean {
        val useSegment =
            PadMMKVUtils.isEraseWholeStroke() || !DrawType.isFreehand(DrawType.fromCode(scaledElement.drawType))
        return if (useSegment) {
            eraseShapeHit(record, scaledElement, px, py)
        } else {
            eraseFreehand(record, scaledElement, px, py)
        }
    }

    private fun allowParentIntercept() {
        parent?.requestDisallowInterceptTouchEvent(false)
    }

    /**
     * Walks each segment from point i-1 to point i. A segment counts only while its end point or
     * the point after it is still writing. On the first hit the original goes into mActionMap, a
     * copy takes its place in the list, and all later changes go to that copy. Each hit turns off
     * the writing flag of the points around it, which splits the stroke there.
     */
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
            val isBreakPoint = joinPoint.isWriting() || rightPoint?.isWriting() == true
            if (isBreakPoint && isSegmentHit(
                    leftPoint,
                    joinPoint,
                    px,
                    py,
                    scaledElement.hitPadding
                )
            ) {
                if (!modified) {
                    // Only the first original seen for a key is kept, so undo after several passes
                    // still gets the stroke from before the erase.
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
                // The dirty area grows by the stroke width around each affected point so the
                // redraw covers the full thickness of the ink.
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

                // The first point is also turned off when the first segment is hit; otherwise it
                // would be left alone as a single writing point.
                if (pathIndex == 1) {
                    leftPoint.setWriting(false)
                }
                joinPoint.setWriting(false)
                rightPoint?.setWriting(false)
            }
            pathIndex = segmentEndIndex
        }
        return modified
    }

    /**
     * Fills the element from the '#'-separated fields of one stored stroke.
     */
    private fun eventPathInfo(raw: String, element: DrawElement) {
        StrokeTools.splitParts(raw, "#", EventPathInfoLambda(element, this))
    }

    /**
     * Joins the text of every element that has text, each after '='; elements without text are
     * skipped. The largest right and bottom become the paper extents in the header. Texts "A" and
     * "B" give the body "=A=B". An empty list gives "".
     */
    private fun buildPathString(pathList: List<DrawElement>): String {
        if (ValidityUtils.isEmptyList(pathList)) {
            return ""
        }

        val sb = StringBuilder()
        var maxRight = 0f
        var maxBottom = 0f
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

    /**
     * Tests, in turn, the first point, every segment between neighbouring points, and for
     * triangles, rectangles, trapezia and rhombi the closing edge from the last point back to the
     * first. It stops at the first hit.
     */
    private fun eraseShapeHit(
        record: Boolean,
        scaledElement: DrawElement,
        px: Float,
        py: Float,
    ): Boolean {
        val points = scaledElement.points
        val first = points[0]
        if (isWithinTouchRadius(first.posX, first.posY, px, py, scaledElement.hitPadding)) {
            unionBounds(scaledElement, !record)
            replacePathInList(scaledElement)
            return true
        }
        val pointCount = points.size
        for (index in 1 until pointCount) {
            val from = points[index - 1]
            val to = points[index]

            if (isSegmentHit(from, to, px, py, scaledElement.hitPadding)) {
                unionBounds(scaledElement, !record)
                replacePathInList(scaledElement)
                return true
            }

            // 闭合图形还需检测最后一点到起点的边
            val needsClose = (isDrawTypeWithCode(scaledElement.drawType, DrawType.TRIANGLE)
                    || isDrawTypeWithCode(scaledElement.drawType, DrawType.RECTANGLE)
                    || isDrawTypeWithCode(scaledElement.drawType, DrawType.TRAPEZIUM)
                    || isDrawTypeWithCode(scaledElement.drawType, DrawType.RHOMBUS)) && index == pointCount - 1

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

    /**
     * Appends points in parse order, so the stored order is kept as the drawing order.
     */
    internal fun eventPointInfo(element: DrawElement, raw: String) {
        val point = StrokePoint()
        StrokeTools.splitParts(raw, ",", EventPointInfoLambda(point, this))
        // 将当前点添加到笔画的点列表
        element.points.add(point)
    }

    /**
     * True when the pad is busy or drawing relative to the page, and no touch is in progress in
     * dispatchTouchEvent. While true, points are transformed by the redraw helper and drawn on its
     * canvas.
     */
    private fun isGestureActive(): Boolean {
        return (padData.processing() || mArgs.padDrawing) && !isEditing
    }

    /**
     * Keeps a shape drag point at least one handle radius inside the left and right edges. Radius
     * 20, width 1000: x=5 becomes 20 and x=990 becomes 980. Without dragGeometry, x is returned
     * unchanged.
     */
    private fun clampDragX(px: Float): Float {
        val radius = dragGeometry?.getDragPointRadius() ?: return px
        val lowerBound = radius
        if (px < lowerBound) return lowerBound
        val upperBound = viewWidth - radius
        if (px > upperBound) return upperBound
        return px
    }

    /**
     * Start of an erase. opacity is refreshed to equal each element's current index before
     * anything is removed, so the undo record can put elements back where they were.
     */
    private fun beginDragAt(px: Float, py: Float): Boolean {
        mIsLocked = false
        refreshPathIndexes(mPathsList)
        return startDrag(px, py)
    }

    /**
     * Maps boundRect in place by the pad matrix, so callers pass a copy, and renders the
     * transformed elements shifted so the rectangle's corner lands at (0,0). An empty list gives
     * null.
     */
    private fun renderStrokesToBitmap(boundRect: RectF, elements: List<DrawElement>): Bitmap? {
        if (ValidityUtils.isEmptyList(elements)) {
            return null
        }
        mArgs.mMatrix.mapRect(boundRect)
        val bitmap =
            Bitmap.createBitmap(boundRect.width().toInt(), boundRect.height().toInt(), Bitmap.Config.ARGB_8888)
        val renderCanvas = Canvas(bitmap)
        bitmap.eraseColor(Color.TRANSPARENT)

        val shiftX = -boundRect.left
        val shiftY = -boundRect.top

        val transformedElements = mElementTransformer.transformPaths(elements.toMutableList(), mArgs.mMatrix)
        transformedElements.forEach { current ->
            drawPathInfo2(renderCanvas, current, shiftX, shiftY)
        }
        return bitmap
    }

    /**
     * The head is a triangle at the end point. Its side points are the end minus the shaft
     * direction rotated by plus and minus atan(length/width), scaled to hypot(length, width).
     * Width 3 and length 4 give about 53.13 degrees and a side of 5. The head points are truncated
     * to Int.
     */
    private fun buildArrowPath(
        target: Path?,
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
        headWidth: Float,
        headLength: Float,
    ): Path {
        val arrow = target ?: Path()
        val theta = atan((headLength / headWidth).toDouble())
        val length = sqrt(
            (headLength * headLength + headWidth * headWidth).toDouble()
        )
        val dxFromEnd = endX - startX
        val dyFromEnd = endY - startY
        val right = GeometryUtils.rotatePoint(dxFromEnd, dyFromEnd, theta, true, length)
        val left = GeometryUtils.rotatePoint(dxFromEnd, dyFromEnd, -theta, true, length)
        val rightPointX = (endX - right[0]).toInt()
        val rightPointY = (endY - right[1]).toInt()
        val leftPointX = (endX - left[0]).toInt()
        val leftPointY = (endY - left[1]).toInt()
        // If all four truncated head coordinates are zero, the path is returned as it was, without
        // head or shaft.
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
     * y is bounded by limitTop above and by the view height minus the drag radius below.
     */
    private fun clampDragY(py: Float): Float {
        val geometry = dragGeometry ?: return py
        val top = geometry.getLimitTop()
        if (py < top) return top
        val bottom =
            viewHeight.toFloat() - geometry.getDragPointRadius()
        if (py > bottom) return bottom
        return py
    }

    /**
     * Erases at the point, then makes the point the start of the next segment; the crossing tests
     * in deleteRecord and isSegmentHit use that segment.
     */
    private fun startDrag(px: Float, py: Float): Boolean {
        deleteRecord(px, py)
        startX = px
        startY = py
        return true
    }

    /**
     * A stored width of exactly zero falls back to the current pen width.
     */
    private fun getStrokeWidthOr(base: DrawElement): Float {
        return if (base.strokeWidth != 0f) base.strokeWidth else fallbackWidth

    }

    /**
     * Keeps the oval's end at least one handle radius from the start on each axis. Radius 10,
     * start 100: x=104 becomes 110, x=97 becomes 90, and x=100 also becomes 90, because a zero
     * delta is not positive.
     */
    private fun updateDragPoint(px: Float, py: Float) {
        val dx = px - startX
        val dy = py - startY
        val radius = dragGeometry?.getDragPointRadius() ?: defaultDragRadius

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

    /**
     * Circles and ovals are hit on a ring of eraserRadius around their bounding ellipse, not
     * inside it.
     */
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

    private var dragElement: DrawElement? = null

    private val backgroundLayer: TiledCanvas?
        get() = mHandWritingCanvas

    private var endX = 0.0f

    private var endY = 0.0f

    /**
     * 0 draws and 1 erases. 2 and 3 end with a rectangle selection and 4 with a freeform lasso.
     * While selecting, 3 takes copies and 2 and 4 take the elements out of the list.
     */
    private var actionType = 0

    private val minInputDistance: Float = mMinMoveDistance

    private var hitTolerance = 0.0f

    /**
     * Padded bounds of the elements hit. Emptied after each call in segment mode; in whole-stroke
     * mode it keeps growing across calls.
     */
    private val eraseBounds = RectF()

    private val mDelegate: Lazy<*> = lazy { mPath }

    private val lazyGeometryPaint: Lazy<*> = lazy { mGeometryPaint }

    private val geometryPath = Path()

    /**
     * Selection outline for action types 2 to 4. It is drawn in orange by drawLayers, and the
     * lasso form is closed and used as the selection region.
     */
    private val currentPath = Path()

    /**
     * Selection rectangle spanned by the down point and the current point, clamped to the viewport
     * by updateSelectRect.
     */
    private val mDeleteRect = RectF()

    /**
     * 以起点为基准，将终点对齐为正方形的对角点
     * @param x 当前X
     * @param y 当前Y
     */
    private fun alignToSquare(x: Float, y: Float) {
        val dx = x - startX
        val dy = y - startY
        // Start (0,0) and point (30,-10) give side 30 and end (30,-30).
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
        if (StrokeSerializer.isEnabled) {
            Log.i("HandWritingCoreView", "mPathsList.size()=${mPathsList.size}")
        }
        val startTime = System.currentTimeMillis()
        // Walks from the top element down, so removeAt(i) in whole-stroke mode does not shift
        // elements still to be visited.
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
            if ((hitTolerance + x < element.getPaddedLeft() || hitTolerance + y < element.getPaddedTop() ||
                        x - hitTolerance > element.getPaddedRight() || y - hitTolerance > element.getPaddedBottom()) &&
                startX != -1.0f
            ) {
                // When the point is outside an element's padded box, the element is still tested
                // if the segment from the previous point crosses either diagonal of the box, so a
                // fast swipe cannot skip over it. Before the first move startX is -1 and no
                // element is skipped.
                if (!GeometryUtils.segmentsIntersect(
                        element.getPaddedLeft(), element.getPaddedTop(), element.getPaddedRight(), element.getPaddedBottom(),
                        startX, startY, x, y
                    ) &&
                    !GeometryUtils.segmentsIntersect(
                        element.getPaddedLeft(), element.getPaddedBottom(), element.getPaddedRight(), element.getPaddedTop(),
                        startX, startY, x, y
                    )
                ) {
                    i--
                    continue
                }
            }
            // erased is passed as record, so the first hit of this call starts the union bounds
            // afresh and later hits add to them.
            val hit = when (DrawType.fromCode(element.drawType)) {
                DrawType.CIRCLE, DrawType.OVAL -> eraseEllipseHit(erased, element, x, y)
                DrawType.CIRCLE_INCLUSIVE_CENTER -> eraseCenterHit(erased, element, x, y)
                DrawType.COORDINATE -> eraseSegmentHit(erased, element, x, y)
                DrawType.ARC, DrawType.ARC2 -> hitTestArc(erased, element, x, y)
                else -> eraseByDrawType(erased, element, x, y)
            }
            if (hit) {
                if (eraseWholeStroke) {
                    // The removed element is stored under its opacity, which is its index from the
                    // moment the erase began, so undo can insert it back at that position.
                    val removed = mPathsList.removeAt(i)
                    mActionMap[removed.opacity] = removed
                }
                eraseBounds.union(element.getPaddedLeft(), element.getPaddedTop(), element.getPaddedRight(), element.getPaddedBottom())
                erased = true
            }
            i--
        }
        val endTime = System.currentTimeMillis()
        if (StrokeSerializer.isEnabled) {
            Log.i(
                "HandWritingCoreView",
                "\u64e6\u9664\u904d\u5386\u96c6\u5408\u8017\u65f6 : [" + (endTime - startTime) + "ms]"
            )
        }
        if (erased) {
            // Clears and redraws the hit area on the tiled canvas. While zoomed, the same area is
            // also redrawn on the content canvas in window space.
            val list = redrawEraseArea(eraseBounds)
            if (padData.scaling) {
                mRectF2.set(mTempRectF)
                padData.mMatrix.mapRect(mRectF2)
                val canvas = scaleRedrawHelper.contentCanvas
                if (canvas != null) {
                    drawPathsInRect(mRectF2, canvas, list)
                }
            }
            dirty = true
        }
        if (StrokeSerializer.isEnabled) {
            Log.d("HandWritingCoreView", "out")
        }
        if (erased) {
            dragGeometry?.onPathAdded(null)
        }
        if (!eraseWholeStroke) {
            eraseBounds.setEmpty()
        }
        // On lift the gesture becomes one undo step. Whole-stroke erases record areaId 1 with the
        // removed elements. Segment erases record areaId 5 with the originals, after the originals
        // and their replacements are serialized again.
        if (commit && mActionMap.isNotEmpty()) {
            if (!eraseWholeStroke && mPathsList.isNotEmpty()) {
                mPathsList[0] = mPathsList[0]
            }
            if (eraseWholeStroke) {
                recordActionChain(1, mActionMap.values.toMutableList(), System.currentTimeMillis().toInt())
            } else {
                val list = mActionMap.values.toMutableList()
                for (element in list) {
                    updatePathInfo(element)
                    // Relies on the indices from beginDragAt still holding: the replacement sits
                    // at the original's opacity index.
                    updatePathInfo(mPathsList[element.opacity])
                }
                recordActionChain(5, list, System.currentTimeMillis().toInt())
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
        // An arc needs exactly four points: the center, the arc start, a third point and the arc
        // end. Any other count gives null.
        if (drawElement.points.size != 4) return null
        val p1 = drawElement.points[0]!!
        val p2 = drawElement.points[1]!!
        val p3 = drawElement.points[2]!!
        val p4 = drawElement.points[3]!!
        val x1 = p1.posX + offsetX; val y1 = p1.posY + offsetY
        val x2 = p2.posX + offsetX; val y2 = p2.posY + offsetY
        val cx = p3.posX + offsetX; val cy = p3.posY + offsetY
        val x4 = p4.posX + offsetX; val y4 = p4.posY + offsetY
        // scale holds the start angle and alpha the sweep from the start to the end. A negative
        // sweep is wrapped by adding 360: an end angle of 30 and a start of 300 give -270, stored
        // as 90.
        val yaw = MathUtils.getVectorAngle(x2 - x1, y2 - y1)
        val pitch = MathUtils.getAngle(x1, y1, x4, y4)
        val xdist = Math.sqrt(((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)).toDouble())
        node = ShapeNode().apply {
            this.pressure = x1; this.size = y1; this.offsetX = cx
            this.offsetY = cy; this.startX = x2; this.startY = y2
            this.endX = x4; this.endY = y4; this.scale = yaw
            val _alpha = pitch - yaw
            this.alpha = if (_alpha > 0) _alpha else _alpha + 360
            // The bounds are a square around the center whose half-size is the distance to the
            // start point, which is the arc's radius.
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

        // Starts as an inverted rectangle so the first min and max take the first selected
        // element's bounds.
        areaRect.set(Float.MAX_VALUE, Float.MAX_VALUE, 0.0f, 0.0f)
        region.computeBounds(bounds, true)
        area.setPath(region, Region(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt()))

        val canvas = NoOpCanvas()
        val selectedPath = Path(region)
        var i = 0
        while (i < mPathsList.size) {
            val drawElement = mPathsList.get(i)
            if (!area.quickReject(drawElement.getPaddedLeft().toInt(), drawElement.getPaddedTop().toInt(), drawElement.getPaddedRight().toInt(), drawElement.getPaddedBottom().toInt())) {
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
                    drawElement.filled = true
                    val f = areaRect
                    f.left = f.left.coerceAtMost(drawElement.getPaddedLeft())
                    f.top = f.top.coerceAtMost(drawElement.getPaddedTop())
                    f.right = f.right.coerceAtLeast(drawElement.getPaddedRight())
                    f.bottom = f.bottom.coerceAtLeast(drawElement.getPaddedBottom())
                    when (actionType) {
                        // Copies leave the originals in place. A removal steps i back so the next
                        // element, which moves into this slot, is not skipped.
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
        // The result is padded by 10 on every side even when nothing was selected.
        val f = areaRect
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
            resetView()
            mIsLocked = false
        }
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
            if (rect.contains(drawElement.left, drawElement.top, drawElement.right, drawElement.bottom)) {
                drawElement.filled = true
                lastSelected = drawElement.selected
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
        val delLeft = rect.left - 18
        val delTop = rect.top - 18
        val delRight = rect.right + 18
        val delBottom = rect.bottom + 18
        if (StrokeSerializer.isEnabled) {
            Log.i(
                "HandWritingCoreView",
                "delLeft = $delLeft, delTop = $delTop, delRight = $delRight, delBottom = $delBottom"
            )
        }
        mTempRectF.set(delLeft, delTop, delRight, delBottom)
        backgroundLayer?.setClipRect(mTempRectF)
        backgroundLayer?.drawRect(mTempRectF, PaintCache.getEraserPaint(1f))
        widgetManager.drawWidgetsInArea(mTempRectF)
        val list = mPathsList.filter {
            mTempRectF.intersects(it.getPaddedLeft(), it.getPaddedTop(), it.getPaddedRight(), it.getPaddedBottom())
        }
        for (drawElement in list) {
            mIsLocked = true
            drawPathInfo2(null, drawElement, 0.0f, 0.0f)
        }
        backgroundLayer?.setClipRect(null)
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
        if (ValidityUtils.isEmptyList(selectedList)) return
        mPathInfoList = selectedList
        dragGeometry?.let { callback ->
            val bitmap = renderStrokesToBitmap(RectF(areaRect), selectedList)
            callback.onRegionRendered(actionType, mDeleteRect, areaRect, bitmap)
        }
    }

    /**
     * 创建点记录，手势进行中时同时交给重绘辅助类
     * @param x 点的X坐标
     * @param y 点的Y坐标
     * @param pressure 压力
     */
    private fun createPointRecord(x: Float, y: Float, pressure: Float): PadCanvasManager.TouchData {
        val point = PadCanvasManager.TouchData(x, y, pressure)
        if (isGestureActive()) scaleRedrawHelper.transformTouchData(point)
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
        canvas.clipRect(mDeleteRect)
        // 清除矩形内的画笔痕迹
        canvas.drawRect(mDeleteRect, PaintCache.getEraserPaint(1f))
        widgetManager.drawWidgetsInRect(padData.mMatrix, canvas, mTempRectF)
        val selectedPathInfos = scaleRedrawHelper.transformPaths(selectedList.toMutableList(), padData.mMatrix)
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
        if (isModifierDown) {
            canvas.save();
            canvas.concat(padData.mPointerRawInvertMatrix);
        }
        val bitmap = cacheBitmap;
        if (bitmap == null) {
            canvas.drawCircle(startX, startY, eraserRadius, PaintCache.getOutlinePaint());
        } else {
            canvas.drawBitmap(bitmap, startX - (bitmap.width shr 1), startY - (bitmap.height shr 1), PaintCache.getPlainPaint());
        }
        if (isModifierDown) {
            canvas.restore();
        }
    }

    private var isEdit = false

    private var dragOffsetY = 0f

    private var endPos: FloatArray? = FloatArray(2) // 路径终点位置数组

    private var dashIntervals: FloatArray? = FloatArray(2)

    private var arcBounds: RectF? = RectF() // 圆弧边界矩形

    val mScaleRedrawHelper: PadCanvasManager = scaleRedrawHelper

    private var viewportWidth = 0

    private var viewportHeight = 0

    /**
     * Draws the live preview for the current tool from lastX and lastY to the current point, using
     * the geometry paint. The highlighter redraws its growing path instead, cleared when its
     * stroke starts.
     */
    private fun eraseShape(canvas: Canvas) {
        if (lastX == -1f) return
        when (drawType) {
            DrawType.HIGHLIGHTER -> {
                if (dragOffsetX == -1f) {
                    mPath.reset()
                }
                drawPathOnCanvas(canvas, mPaint, mPath)
            }

            DrawType.CIRCLE -> drawRadiusCircle(canvas, lastX, lastY, currentX, currentY)
            DrawType.OVAL -> drawGeometryOval(canvas, lastX, lastY, currentX, currentY)
            DrawType.CIRCLE_INCLUSIVE_CENTER -> {
                drawGeometryOval(canvas, lastX, lastY, currentX, currentY)
            }

            DrawType.LINE, DrawType.DASHLINE ->
                drawLine(canvas, mGeometryPaint, lastX, lastY, currentX, currentY)

            DrawType.ARROW -> drawArrowLine(canvas, mGeometryPaint, lastX, lastY, currentX, currentY)
            DrawType.TRIANGLE -> drawTriangle(canvas, lastX, lastY, currentX, currentY)
            DrawType.RECTANGLE -> drawGeometryRect2(canvas, lastX, lastY, currentX, currentY)
            DrawType.TRAPEZIUM -> drawTrapezoid(canvas, lastX, lastY, currentX, currentY)
            DrawType.COORDINATE -> drawRectangle(canvas, lastX, lastY, currentX, currentY)
            DrawType.NUMBER_AXIS -> drawGeometryRect(canvas, lastX, lastY, currentX, currentY)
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

        drawPathOnCanvas(canvas, paint, path)
        onPathBuilt?.let { action ->
            // 追加直线段，供回调使用
            path.moveTo(fromX, fromY)
            path.lineTo(toX, toY)
            path.lineTo(toX + 0.1f, toY + 0.1f)
            path.close()
            action(path)
        }
    }

    /**
     * End of a lasso (type 4). With stylus mode off and a second finger seen, the lasso is thrown
     * away. When nothing is selected, the outline is left on screen for 300 ms unless editing
     * started.
     */
    private fun finishStroke(rawX: Float, rawY: Float) {
        if (!PadMMKVUtils.isStylusOn() && isRestoring) {
            currentPath.reset()
            return
        }

        addLineSegment(rawX, rawY, true)
        val strokes = collectPathsInPath(currentPath)
        if (ValidityUtils.isEmptyList(strokes)) {
            // 未选中笔画时延迟清除选择路径
            postDelayed({
                if (!isEdit) {
                    currentPath.reset()
                    invalidate()
                }
            }, 300L)
            return
        }

        // A single geometry element goes into shape editing on a copy whose points are numbered as
        // handles; anything else is rendered to a bitmap and reported as a region.
        if (strokes.size == 1 && DrawType.fromCode(strokes.first().drawType).isGeometry) {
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
            val bitmap = renderStrokesToBitmap(RectF(areaRect), strokes)
            dragGeometry?.onRegionRendered(actionType, mDeleteRect, areaRect, bitmap)
        }

        // Recorded as areaId 2 under dragGeometry's operation id, which undo and redo use to pair
        // this removal with the matching add.
        recordActionChain(2, strokes.toList(), dragGeometry?.getAreaOperationId() ?: 0)
        currentPath.reset()
        padData.onClearPDFCacheListener?.invoke()
    }

    // 界面尺寸改变时重绘
    private fun redrawOnResize() {
        // Resizes the redraw helper to the shared page height, then commits any shape still being
        // edited.
        mScaleRedrawHelper.resize(width, PConstant.currentHeight.toInt())
        confirmGeometryEdit()
    }

    /**
     * Sets the preview anchors from the transformed point, while startX and startY keep the raw
     * point used by the movement threshold.
     */
    private fun beginStroke(rawX: Float, rawY: Float) {
        val pt = createPointRecord(rawX, rawY, 0f)

        currentX = pt.x
        currentY = pt.y

        // For straight lines the raw start is kept in fingerOffset and mHitRadius, the point their
        // angle snaps from.
        if (DrawType.isLinear(drawType)) {
            fingerOffset = rawX
            mHitRadius = rawY
        }

        lastX = pt.x
        lastY = pt.y

        dragOffsetX = -1f
        dragOffsetY = -1f
        anchorX = pt.x
        anchorY = pt.y
        // The start point: moves are measured from it, and -1 again once the stroke has ended.
        startX = rawX
        startY = rawY
    }

    /**
     * ARROW elements need exactly two points, the first one writing; the paint width is the stored
     * width fitted to the view.
     */
    private fun drawDualLineShape(canvas: Canvas?, info: DrawElement, left: Float, top: Float, pathCallback: ((Path) -> Boolean)?) {
        val points = info.points
        if (points.size == 2 && points[0].isWriting()) {
            val paint = PaintCache.configureFillPaint(null, Paint.Style.FILL_AND_STROKE, info.color, mAxisHelper.fitWidth(getStrokeWidthOr(info)))
            PenFactory.penFor(info.drawType).initCurvePaintSize(paint, info.strokeWidth, 0f, false)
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
        val effectiveWidth = if (isCurrentPenType()) fallbackWidth else baseStrokeWidth
        val point = createPointRecord(rawX, rawY, effectiveWidth)
        val pointX = point.x
        val pointY = point.y
        val strokeSize = point.strokeWidth
        val canvas = if (isGestureActive()) mScaleRedrawHelper.getDrawingCanvas() else null

        defaultCurveEffect.initCurvePaintSize(paint, strokeSize, pressure)

        when (drawType) {
            DrawType.CIRCLE, DrawType.CIRCLE_INCLUSIVE_CENTER -> {
                alignToSquare(pointX, pointY)
                currentX = endX
                currentY = endY
            }
            DrawType.OVAL -> updateDragPoint(pointX, pointY)

            DrawType.INK, DrawType.DASH, DrawType.BALL, DrawType.HIGHLIGHTER -> {
                // The three points dragOffsetX, lastX and the new point form the window of the
                // curve; -1 in dragOffsetX marks the first segment.
                drawSegment(canvas, paint, dragOffsetX, dragOffsetY, lastX, lastY, pointX, pointY, defaultCurveEffect, false, true)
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

    /**
     * End of a type-3 rectangle selection: copies are taken, the callback gets the rectangle, and
     * areaId 2 is recorded.
     */
    private fun selectRange(rawX: Float, rawY: Float) {
        currentPath.reset()
        updateSelectRect(rawX, rawY)

        val strokes = collectPathsInRect(mDeleteRect)
        if (ValidityUtils.isEmptyList(strokes)) return

        mCallback?.onSelect(RectF(mDeleteRect), actionType, 0f, 0f)
        recordActionChain(2, strokes)
        invalidate()
    }

    /**
     * Final draw on lift. With stylus mode off, it stops on multi-touch or in pen or eraser mode.
     * A shape under edit is shown again through dragGeometry; otherwise finalizePathInfo draws the
     * committed shape. Freehand and line types draw their last segment with isEndpoint true.
     */
    private fun drawMove(rawX: Float, rawY: Float, pressure: Float) {
        if (!PadMMKVUtils.isStylusOn() && (isRestoring || PConstant.isPenOrEraserMode())) return
        val effectiveWidth = if (isCurrentPenType()) fallbackWidth else baseStrokeWidth
        val point = createPointRecord(rawX, rawY, effectiveWidth)
        currentX = point.x
        currentY = point.y
        val size = point.strokeWidth

        val canvas = if (isGestureActive()) mScaleRedrawHelper.getDrawingCanvas() else null

        defaultCurveEffect.initCurvePaintSize(paint, size, pressure, true)

        if (isCurrentShapeType()) {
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
                DrawType.HIGHLIGHTER -> drawSegment(canvas, paint, dragOffsetX, dragOffsetY, lastX, lastY, currentX, currentY, defaultCurveEffect, true, true)

                DrawType.LINE,
                DrawType.DASHLINE -> drawLine(canvas, paint, lastX, lastY, currentX, currentY)
                DrawType.ARROW -> drawArrowLine(canvas, paint, lastX, lastY, currentX, currentY)
                else -> {}
            }
        }
    }

    /**
     * Replays one history entry backwards. areaId 1 puts removed elements back at their saved
     * indices. areaId 5 swaps elements with the ones at those indices and keeps the replaced ones,
     * so applying the entry again swaps back. Any other areaId appends and draws.
     */
    private fun applyAction(group: StrokeGroup) {
        if (ValidityUtils.isEmptyList(group.pathList)) return

        if (group.areaId == 1) {
            val list = LinkedList(mPathsList)
            // Inserting in ascending opacity order keeps later targets right: [A, C] with B at
            // index 1 gives [A, B, C]. Indices past the end are clamped to append.
            for (element in group.pathList.sortedBy { it.opacity }) {
                list.add(element.opacity.coerceAtMost(list.size), element)
            }
            mPathsList.clear()
            mPathsList.addAll(list)
            confirmGeometryEdit()
            resetView(false)
        } else if (group.areaId == 5) {
            val list = ArrayList<DrawElement>()
            for (element in group.pathList) {
                if (element.opacity < mPathsList.size) {
                    list.add(mPathsList[element.opacity])
                    mPathsList[element.opacity] = element
                }
            }
            group.pathList = list
            confirmGeometryEdit()
            resetView(false)
        } else {
            for (element in group.pathList) {
                mPathsList.add(element)
                drawPathInfo2(null, element, 0f, 0f)
            }
        }
        dirty = true
    }

    /**
     * A cancel is forwarded. In erase mode it is then handled like a stylus lift, so the erase
     * still ends.
     */
    private fun handleActionCancel(event: MotionEvent, rawX: Float, rawY: Float) {
        if (StrokeSerializer.isEnabled) Log.i("HandWritingCoreView", "handleActionCancel:$rawX" + "_" + rawY + "; old:" + lastX + "_" + lastY)

        // A cancel is forwarded; in erase mode it is then handled like a stylus lift, so the erase
        // still ends.
        actionDownView?.dispatchTouchEvent(event)
        if (actionType == 1) handleStylusPressUp(rawX, rawY)
    }

    /**
     * First arc preview: a 10-degree arc centered on the direction from the center to the touch,
     * with the radius truncated to Int. Center (0,0) and end (30,40) give radius 50.
     * currentPathInfo2 must be a ShapeNode, which initPathInfo ensures for ARC and ARC2.
     */
    private fun drawArc(canvas: Canvas, centerX: Float, centerY: Float, endX: Float, endY: Float) {
        canvas.save()
        val arcPath = resetGeometryPath()

        val deltaX = endX - centerX
        val deltaY = endY - centerY
        val angle = PaintDrawer.angleOf(deltaX, deltaY)
        val radius = sqrt((deltaX * deltaX + deltaY * deltaY).toDouble()).toInt()
        if (StrokeSerializer.isEnabled) Log.i("HandWritingCoreView", "半径radius : $radius, 角度degree : $angle")

        val radiusValue = radius.toFloat()
        arcBounds!!.set(
            centerX - radiusValue, centerY - radiusValue, centerX + radiusValue,
            radiusValue + centerY
        )

        val startAngle = angle - 10.0f / 2
        val sweepAngle = 10.0f

        arcPath.addArc(arcBounds!!, startAngle, sweepAngle)
        canvas.drawPath(arcPath, mGeometryPaint)

        PaintDrawer.drawDot(canvas, centerX, centerY, mGeometryPaint)
        PaintDrawer.drawLine(canvas, centerX, centerY, endX, endY, createDashPathEffect(), mGeometryPaint)

        pathMeasure!!.setPath(arcPath, false)
        val pathLength = pathMeasure!!.length
        pathMeasure!!.getPosTan(0F, mPathPoints, dashIntervals)
        pathMeasure!!.getPosTan(pathLength, endPos, dashIntervals)
        val arcStartX = mPathPoints!![0]
        val arcStartY = mPathPoints!![1]
        val arcStopX = endPos!![0]
        val arcStopY = endPos!![1]
        if (StrokeSerializer.isEnabled) Log.i("HandWritingCoreView", "arc starts : [$arcStartX,$arcStartY]; stops : [$arcStopX,$arcStopY]")

        // Stores the preview so that updatePathInfo and getArcControlPoints can turn it into the
        // four stored points.
        val shape = (currentPathInfo2 as ShapeNode?)!!
        shape.rotation = angle
        shape.scale = startAngle
        shape.alpha = 10f
        shape.startX = arcStartX
        shape.startY = arcStartY
        shape.endX = arcStopX
        shape.endY = arcStopY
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
        if (StrokeSerializer.isEnabled) Log.i("HandWritingCoreView", "handleActionDown:" + x + "_" + y)
        var handled = false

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
        if (right >= viewportWidth) {
            right = viewportWidth - 1.0f
        }
        var bottom = y
        if (bottom >= viewportHeight) {
            bottom = viewportHeight - 1.0f
        }
        mDeleteRect.set(min(lastX, right), min(lastY, bottom), max(lastX, right), max(lastY, bottom))
    }

    private fun drawArcNode(canvas: Canvas?, paint: Paint, shape: ShapeNode, pathCallback: ((Path) -> Boolean)?) {
        val path = resetGeometryPath()
        val bounds = shape.bounds ?: return
        path.addArc(bounds, shape.scale, shape.alpha)
        drawPathOnCanvas(canvas, paint, path)
        pathCallback?.invoke(path)
    }

    /**
     * Selection modes extend the outline and always report the event handled.
     */
    private fun handleActionMove(offset: Float, x: Float, y: Float): Boolean {
        if (StrokeSerializer.isEnabled) Log.i("HandWritingCoreView", "handleActionMove:$x" + "_" + y + "; old:" + lastX + "_" + lastY)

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

    /**
     * Set from the layout height in onLayout.
     */
    private var viewHeight = 0

    /**
     * Non-zero once a draw gesture has gone below the bottom edge and its stroke was closed there,
     * so it is closed once only. The next move back inside starts a new stroke at the bottom edge,
     * and a lift while it is set just resets it.
     */
    private val mCounter = AtomicInteger()

    /**
     * Rebuilds a ShapeNode from the four stored points and draws the arc. Elements without four
     * points only log an error.
     */
    private fun drawArcElement(
        canvas: Canvas?,
        element: DrawElement,
        startX: Float,
        startY: Float,
        call: ((Path) -> Boolean)?
    ) {
        if (!(element.points[0] as StrokePoint).isWriting()) return
        val arc = createShapeNode(element, startX, startY) ?: run {
            Log.e("HandWritingCoreView", "无效弧形笔迹信息!!!")
            return
        }
        val paint = PaintCache.getFillPaint(null, Paint.Style.STROKE, element.color)
        PenFactory.penFor(element.drawType)
            .initCurvePaintSize(paint, element.strokeWidth, 0f, false)
        drawArcNode(canvas, paint, arc, call)
    }

    /**
     * Ends the gesture by actionType and marks the pad data dirty. Draw mode uses the overload
     * handleActionDown(pressure, x, y) to commit and draw the final point. startX and startY are
     * then reset so the next down starts clean.
     */
    private fun handleActionUp(event: MotionEvent, pressure: Float, x: Float, y: Float) {
        if (StrokeSerializer.isEnabled) Log.i(
            "HandWritingCoreView",
            "handleActionUp:" + x + "_" + y
        )
        padData.dirty = true
        when (actionType) {
            0 -> {
                handleActionDown(pressure, x, y)
            }

            1 -> {
                finishErase(x, y)
            }

            2 -> {
                finishSelectionRect(x, y)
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
        actionDownView?.dispatchTouchEvent(event)
    }

    /**
     * Per-paper state, so the history and the path list survive for the same paper id.
     */
    private val paperStyleHelper: PaperActionChain
        get() = PaperStateCache.getState(padData.mPaperConfig.paperId)

    /**
     * Start of a draw gesture. The geometry paint gets a dash effect for dash types, unless its
     * style is FILL. For ARC2 a start within mArcPrevOffset of the previous arc's stored startX
     * and startY snaps to it: offset 20 and previous x 100 snap any x between 80 and 120.
     */
    private fun handleArcMove(pressure: Float, x: Float, y: Float): Boolean {
        var x = x
        var y = y
        if (mGeometryPaint.style != Paint.Style.FILL) {
            if (isCurrentDashType()) {
                val effect = createDashPathEffect()
                if (mGeometryPaint.pathEffect != effect) {
                    mGeometryPaint.pathEffect = effect
                }
            } else {
                mGeometryPaint.pathEffect = null
            }
        }
        if (isCurrentDrawType(DrawType.ARC2)) {
            if (currentPathInfo2 is ShapeNode) {
                val prev = currentPathInfo2 as ShapeNode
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
        // The three-argument beginStroke resets the bounds and creates the element or shape; the
        // two-argument one then sets the preview anchors.
        beginStroke(x, y, pressure)
        beginStroke(x, y)
        return true
    }

    // 从弧形链表中移除指定节点
    private fun removeArcInfo(arc: ShapeNode) {
        if (currentPathInfo2 is ShapeNode) {
            var node = currentPathInfo2 as ShapeNode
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

    /**
     * Next arc of an ARC2 chain. The first arc in a chain is drawn by drawArc. The previous radius
     * comes from the parent's start and end points; the new arc keeps it when the drag radius lies
     * within mArcPrevOffset of it.
     */
    private fun drawArcSegment(
        canvas: Canvas, startX: Float, startY: Float, stopX: Float,
        stopY: Float
    ) {
        var stopX = stopX
        var stopY = stopY
        if (currentPathInfo2 !is ShapeNode) return
        val child = currentPathInfo2 as ShapeNode
        if (child.parent == null) {
            drawArc(canvas, startX, startY, stopX, stopY)
            return
        }
        canvas.save()
        val parent2 = child.parent ?: return
        val arcX = parent2.endX - parent2.startX
        val arcY = parent2.endY - parent2.startY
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
        if (StrokeSerializer.isEnabled) {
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
        val degreePrev = degree - rotation / 2
        circlePath.addArc(arcBounds!!, degreePrev, rotation)

        //使用路径测量
        pathMeasure!!.setPath(circlePath, false)
        val pathLength = pathMeasure!!.length
        // On a kept radius, the end point moves onto the new arc's midpoint, so the radius line
        // ends on the arc.
        if (isSameRadius) {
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
        if (StrokeSerializer.isEnabled) {
            Log.i(
                "HandWritingCoreView",
                "arc starts : [$arcStartX,$arcStartY]; stops : [$arcStopX,$arcStopY]"
            )
        }

        // 上一段弧所在圆周上的同角度弧
        arcPath.reset()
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
            createDashPathEffect(),
            mGeometryPaint
        )
        // 连接终点与上一段弧的中点
        pathMeasure!!.setPath(arcPath, false)
        pathMeasure!!.getPosTan(pathMeasure!!.length / 2, mPathPoints, dashIntervals)
        PaintDrawer.drawLineInColor(
            canvas, stopX, stopY, mPathPoints!![0], mPathPoints!![1], createDashPathEffect(),
            mGeometryPaint, mArcPrevColor
        )

        child.rotation = degree
        child.scale = degreePrev
        child.alpha = rotation
        child.pressure = arcStartX
        child.size = arcStartY
        child.offsetX = arcStopX
        child.offsetY = arcStopY
        child.bounds = arcBounds

        // Here startX and startY keep the center and endX and endY the end point; handleArcMove
        // snaps to this start.
        child.startX = startX
        child.startY = startY
        child.endX = stopX
        child.endY = stopY
        //计算wrapRect
        circlePath.computeBounds(pathBounds!!, true)
        setGeometryRect(
            pathBounds!!.left,
            pathBounds!!.top,
            pathBounds!!.right, pathBounds!!.bottom
        )
        canvas.restore()
    }

    /**
     * Draw-mode move. Shapes other than triangles record the drag origin on the first move and
     * then snap each point through findNearestPoint. Other types may snap along a line and close
     * the stroke at the bottom edge. After that, a point is kept only if it moved past the
     * threshold on some axis.
     */
    private fun handleTouchMove(pressure: Float, x: Float, y: Float): Boolean {
        var x = x
        var y = y
        var valid = false
        if (isCurrentShapeType() && this.drawType !== DrawType.TRIANGLE) {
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
            // Line types let dragGeometry correct the point against the raw start from
            // beginStroke.
            if (DrawType.isLinear(this.drawType) && this.startX != -1f && this.startY != -1f) {
                dragGeometry
                    ?.let { it.computeIntersection(this.fingerOffset, this.mHitRadius, x, y) }
                    ?.let { corrected ->
                        x = corrected.x
                        y = corrected.y
                    }
            }
            // 超出视图底部时只补一次底边上的点
            if (y > viewHeight) {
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
        if (mCounter.get() > 0) {
            // Coming back from below the bottom, a new stroke starts at the bottom edge so the ink
            // continues from where it was cut.
            beginStroke(x, viewHeight.toFloat(), pressure)
            beginStroke(x, viewHeight.toFloat())
            addPointToCurrentPath(x, y, pressure)
            moveStroke(x, y, pressure)
            mCounter.set(0)
        }
        if (startX != -1f && startY != -1f) {
            val dx = abs((if (padData.scaling) downX else x) - startX)
            val dy = abs((if (padData.scaling) downY else y) - startY)

            // 移动距离未超过阈值时忽略该点，虚线的阈值随缩放和线宽变化
            val validAbs = if (drawType === DrawType.DASH) {
                // The DASH threshold grows with zoom and width: dashStep 12, scale 2 and width 2
                // give 24 px. Other types need more than 1 px.
                dashStep * padData.mScale.coerceAtLeast(1f) * baseStrokeWidth / 2f
            } else {
                minMoveDistance.toFloat()
            }
            AppLogger.log(
                "微距离",
                "dx: $dx  dy: $dy  validAbs: $validAbs (" + downX + ", " + downY + ") (" + x + ", " + y + ") (" + startX + ", " + startY + ")"
            )
            if (dx > validAbs || dy > validAbs) {
                addPointToCurrentPath(x, y, pressure)
                moveStroke(x, y, pressure)
                valid = true
            }
        } else {
            // First move without a start point: the stroke begins here.
            beginStroke(x, y, pressure)
            beginStroke(x, y)
            valid = true
        }
        return valid
    }

    /**
     * Freehand pens take their style from PenFactory, dash types a stroke with a dash effect,
     * lines and outlined shapes a plain stroke, and arrows and axes FILL_AND_STROKE so their heads
     * are solid.
     */
    private fun applyPaintStyle(paint: Paint, type: DrawType) {
        when (type) {
            DrawType.BALL, DrawType.INK, DrawType.HIGHLIGHTER ->
                PenFactory.configurePaint(type.code, paint)

            DrawType.DASH, DrawType.DASHLINE ->
                PaintCache.applyPaintStyle(paint, Paint.Style.STROKE, createDashPathEffect())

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

    /**
     * Extends the selection outline; close is set only when a lasso ends.
     */
    private fun addLineSegment(startX: Float, startY: Float, close: Boolean) {
        currentPath.lineTo(startX, startY)
        if (close) {
            currentPath.close()
        }
    }

    /**
     * Called on draw-mode lift. Shapes are clamped inside the view. Other types, if already closed
     * at the bottom edge, only reset and return false. The stroke is committed before drawMove
     * draws its final segment.
     */
    private fun handleActionDown(pressure: Float, x: Float, y: Float): Boolean {
        var adjustedX = x
        var adjustedY = y
        if (isCurrentShapeType()) {
            adjustedX = clampDragX(adjustedX)
            adjustedY = clampDragY(adjustedY)
        } else {
            if (mCounter.get() > 0) {
                mCounter.set(0)
                startY = -1f
                startX = -1f
                return false
            }
            if (DrawType.isLinear(this.drawType)) {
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

    /**
     * Records one element as its own history entry under the given areaId, with order 0.
     */
    private fun recordSingleAction(type: Int, element: DrawElement) {
        val record = arrayListOf<DrawElement>()
        record.add(element)
        recordActionChain(type, record, 0)
    }

    /**
     * Grows dirtyRect to cover the rectangle; an empty dirtyRect takes the rectangle as it is.
     */
    private fun unionDirtyRect(rect: RectF): RectF {
        if (dirtyRect.isEmpty) {
            dirtyRect.set(rect)
        } else {
            dirtyRect.left = min(dirtyRect.left, rect.left)
            dirtyRect.top = min(dirtyRect.top, rect.top)
            dirtyRect.right = max(dirtyRect.right, rect.right)
            dirtyRect.bottom = max(dirtyRect.bottom, rect.bottom)
        }
        return dirtyRect
    }

    /**
     * Entries before mActionHeaderIndex have been applied; entries from the index on can be
     * redone.
     */
    private val mActionList: LinkedList<StrokeGroup>
        get() = paperStyleHelper.actionList

    /**
     * Tick spacing for axes drawn with isInset false. It is the grid unit times the pointer scale
     * inside drawPathsOnCanvas, times the pad scale inside the private drawAllPaths, and unscaled
     * otherwise: grid 50 at scale 2 gives 100.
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

    /**
     * Pen types draw with mPaint; every other type uses the geometry paint.
     */
    private val paint get() = when {
        isCurrentPenType() -> mPaint
        else -> mGeometryPaint
    }

    private var mUseFixedScale = false

    private var accumX = 0f

    private var lastDistance = 0f

    /**
     * Bounds of the stroke or shape being drawn, reset at its start and grown by updateBounds.
     */
    private var minX = 0f

    private var minY = 0f

    private var maxX = 0f

    private var maxY = 0f

    /**
     * The circle is centered on the start point and passes through the end, with a 1 px dot at the
     * center.
     */
    private fun drawRadiusCircle(canvas: Canvas, startX: Float, startY: Float, endX: Float, endY: Float) {
        val path = resetGeometryPath()
        path.addCircle(startX, startY, hypot(endX - startX, endY - startY), Path.Direction.CW)
        path.addCircle(startX, startY, 1f, Path.Direction.CW)
        canvas.drawPath(path, mGeometryPaint)
    }

    /**
     * A stylus button press switches to erasing until handleStylusPressUp, first ending any shape
     * edit.
     */
    private fun handleStylusPressDown(x: Float, y: Float) {
        debug("handleSamsungStylusPressActionDown:$x" + "_$y")
        dragGeometry?.onUndo()
        mActivePointer = actionType
        setActionType(1)
        beginDragAt(x, y)
    }

    /**
     * Inserts at the header and advances it. Entries already after the header stay in the list,
     * shifted one place right. A header outside 0..size is set to the end first.
     */
    private fun recordActionChain(areaId: Int, pathList: List<DrawElement>, order: Int = 0) {
        if (mActionHeaderIndex < 0 || mActionHeaderIndex > mActionList.size) {
            Log.e("HandWritingCoreView", "IndexOutOfBounds 指针索引错误:${mActionHeaderIndex}")
            mActionHeaderIndex = mActionList.size
        }
        mActionList.add(mActionHeaderIndex, StrokeGroup(areaId, pathList, order))
        mActionHeaderIndex += 1
    }

    /**
     * Moves the points and bounds by the offset in place, then writes
     * type#color#x,y,width,writeMode;…#left,top,right,bottom#strokeWidth into text. Coordinates go
     * through fitX and the width through fitY, unless raw mode is on.
     */
    private fun updatePathInfo(data: DrawElement?, offsetX: Float = 0f, offsetY: Float = 0f) {
        if (data == null || ValidityUtils.isEmptyList(data.points)) return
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

    /**
     * Draws the bounding ellipse plus a 1 px dot at its center; the predicate gets both.
     */
    private fun drawOvalPath(
        canvas: Canvas?,
        element: DrawElement,
        offsetX: Float,
        offsetY: Float,
        predicate: ((Path) -> Boolean)?
    ) {
        if (!element.points[0].isWriting()) return
        val paint = PaintCache.getFillPaint(null, Paint.Style.STROKE, element.color)
        PenFactory.penFor(element.drawType)
            .initCurvePaintSize(paint, element.strokeWidth, 0f, false)
        val path = resetGeometryPath()
        val left = element.left + offsetX
        val top = element.top + offsetY
        val right = element.right + offsetX
        val bottom = element.bottom + offsetY

        path.addOval(left, top, right, bottom, Path.Direction.CW)
        path.addCircle(
            (left + right) / 2,
            (top + bottom) / 2,
            1f,
            Path.Direction.CW
        )

        drawPathOnCanvas(canvas, paint, path)
        if (predicate?.invoke(path) == true) return
    }

    /**
     * Each move with the stylus button held erases along the segment from the previous point.
     */
    private fun handleStylusPressMove(x: Float, y: Float) {
        debug("handleSamsungStylusPressActionMove:$x" + "_$y")
        startDrag(x, y)
    }

    /**
     * COORDINATE preview: both axes meet at the center of the drag box.
     */
    private fun drawRectangle(canvas: Canvas, newStartX: Float, newStartY: Float, newEndX: Float, newEndY: Float) {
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

    /**
     * Ends the erase and restores the actionType saved by handleStylusPressDown.
     */
    private fun handleStylusPressUp(x: Float, y: Float) {
        debug("handleSamsungStylusPressActionUp:$x" + "_$y")
        finishErase(x, y)
        if (mActivePointer != -1) {
            setActionType(mActivePointer)
            mActivePointer = -1
        }
    }

    /**
     * The bounds collapse to the touch point. Shapes start through initPathInfo, and other
     * types start a one-point DrawElement.
     */
    private fun beginStroke(x: Float, y: Float, pressure: Float) {
        minX = x
        minY = y
        maxX = x
        maxY = y
        if (isCurrentShapeType()) {
            initPathInfo()
        } else {
            val element = DrawElement()
            element.drawType = drawType.code
            element.color = paint.color
            element.strokeWidth = if (isCurrentPenType()) fallbackWidth else baseStrokeWidth
            // The first point's width keeps the value passed in.
            element.points.add(createPoint(x, y, pressure))
            currentPathInfo = element
        }
        dirty = true
    }

    /**
     * Writes each element's list index into opacity, which the erase and undo code use as its
     * position key.
     */
    private fun refreshPathIndexes(pathList: List<DrawElement>) {
        for ((index, item) in pathList.withIndex()) {
            item.opacity = index
        }
    }

    /**
     * A COORDINATE element draws two axes inside its bounds that meet at point 4. Point 4 and the
     * writing flag of point 0 are the only points read.
     */
    private fun drawFiveNodeShape(
        canvas: Canvas?,
        element: DrawElement,
        offsetX: Float,
        offsetY: Float,
        predicate: ((Path) -> Boolean)?
    ) {
        val points = element.points ?: return
        if (points.size != 5) return
        if (!points[0].isWriting()) return
        val paint = PaintCache.getFillPaint(null, Paint.Style.FILL_AND_STROKE, element.color)
        PenFactory.penFor(element.drawType)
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
            cornerRadiusY * element.strokeWidth,
            true
        )

        drawPathOnCanvas(canvas, paint, path)
        if (predicate != null) {

            // For hit tests, both axes are traced again with 0.1 px side steps, so the closed
            // outline has area along each axis and can meet a selection path.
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

    /**
     * Computes pressure and coordinates, fits them to view units unless raw, clamps negatives to
     * 0, dispatches by action and invalidates after every event.
     */
    private fun handleTouchEvent(event: MotionEvent, useRawCoordinates: Boolean): Boolean {
        dragGeometry?.attachView(this)
        val pressureEvent = mGestureHandler.calculate(event, fallbackWidth, drawType)
        val pressure = pressureEvent.getPressure()
        var x = if (useRawCoordinates) pressureEvent.getX() else mAxisHelper.fitWidth(pressureEvent.getX())
        var y = if (useRawCoordinates) pressureEvent.getY() else mAxisHelper.fitWidth(pressureEvent.getY())
        if (x < 0) {
            x = 0f
        }
        if (y < 0) {
            y = 0f
        }
        val handled = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                debug("mIsGeometryEditable = [$eraseMode]")
                // While a region selection is pending, a new touch ends it through onUndo and is
                // not handled.
                if (!ValidityUtils.isEmptyList(mPathInfoList)) {
                    dragGeometry?.onUndo()
                    return false
                }
                if (handleActionDown(event, pressure, x, y)) {
                    requestDisallowParentIntercept()
                    true
                } else {
                    false
                }
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // A second pointer stops the drawing: moves are then ignored until UP or CANCEL,
                // and the parent may intercept.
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
                isSmoothing = true
                handleActionUp(event, pressure, x, y)
                allowParentIntercept()
                true
            }

            MotionEvent.ACTION_CANCEL -> true.also {
                isSmoothing = true
                handleActionCancel(event, x, y)
                requestDisallowParentIntercept()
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
        invalidate()
        return handled
    }

    /**
     * Turns the arc preview into four stored points in the order createShapeNode reads them back.
     * currentPathInfo2 must be a ShapeNode.
     */
    private fun getArcControlPoints(): List<StrokePoint>? {
        val arcData = currentPathInfo2 ?: return null
        val shape = arcData as ShapeNode
        return buildList(capacity = 4) {
            add(createStrokePoint(shape.pressure, shape.size, 0))
            add(createStrokePoint(shape.startX, shape.startY, 1))
            add(createStrokePoint(shape.offsetX, shape.offsetY, 2))
            add(createStrokePoint(shape.endX, shape.endY, 3))
        }
    }

    private fun initPrimary() {
        HandWritingViewCache.cacheView(this)
    }

    /**
     * Radius from the start to the touch; the bounds grow to the top-left of the circle's box and
     * the current point becomes its bottom-right. Start (100,100) and touch (130,140) give radius
     * 50, bounds reaching (50,50) and current (150,150).
     */
    private fun setCircleCenter(x: Float, y: Float) {
        val radius = hypot(x - startX, y - startY)
        updateBounds(startX - radius, startY - radius)
        currentX = startX + radius
        currentY = startY + radius
    }

    private fun updateBounds(x: Float, y: Float) {
        minX = min(minX, x)
        minY = min(minY, y)
        maxX = max(maxX, x)
        maxY = max(maxY, y)
    }

    /**
     * Stored in the paper's cache, so the undo position survives with the history.
     */
    private var mActionHeaderIndex: Int
        get() = paperStyleHelper.headerIndex
        set(i) {
            paperStyleHelper.headerIndex = i
        }

    private fun debug(message: String) {
        if (StrokeSerializer.isEnabled) {
            Log.i("HandWritingCoreView", message)
        }
    }

    /**
     * TranslucentStrokePen segments build up in mPath, which is cleared when a stroke starts, and
     * the whole path is drawn once, at the endpoint, with DARKEN outside PDF mode. Other pens draw
     * each writing segment at once on a freshly cleared mPath.
     */
    private fun drawSegment(
        canvas: Canvas?,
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
        if (strokePen is TranslucentStrokePen) {
            val path = mPath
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
                paint.apply {
                    xfermode = if (padData.isPDF) null else PorterDuffXfermode(PorterDuff.Mode.DARKEN)
                }
                drawPathOnCanvas(canvas, paint, path)
                // The xfermode is cleared right away because the paint comes from a shared cache.
                paint.xfermode = null
            }
        } else if (isBrush) {
            val path = resetPath()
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

    /**
     * A single handle on the 45-degree diagonal, at the drag distance from the start: a distance
     * of 100 puts it about 70.71 to the right of and below the start.
     */
    private fun buildDragPoints(): List<StrokePoint> {
        val points = mutableListOf<StrokePoint>()
        val distance = hypot((currentX - startX).toDouble(), (currentY - startY).toDouble()).toFloat()
        points.add(
            createStrokePoint(
                startX + distance / Math.sqrt(2.0).toFloat(),
                startY + distance / Math.sqrt(2.0).toFloat(),
                0
            )
        )
        return points
    }

    /**
     * Writing kinds draw with no effect and DASH with a dash effect sized by its width; all other
     * types return. Points go through a moving window of start, current and next, the first point
     * only seeds the window, and the last segment is drawn as the endpoint.
     */
    private fun drawPathInfo(
        canvas: Canvas?,
        data: DrawElement,
        offsetX: Float,
        offsetY: Float,
        predicate: ((Path) -> Boolean)? = null
    ) {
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
            PaintCache.getFillPaint(effect, Paint.Style.FILL, data.color)
        val penFactory = PenFactory
        penFactory.configurePaint(data.drawType, strokePaint)
        val strokePen = penFactory.penFor(data.drawType)
        val initialStrokeSize = getStrokeWidthOr(data)
        val strokePoints = data.points
        val pointCount = strokePoints.size
        if (pointCount > 0) {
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
                        strokePoint.isWriting()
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
                        strokePoint.isWriting()
                    )
                    startX = currentX
                    startY = currentY
                    currentX = pointX
                    currentY = pointY
                }
                // The predicate sees mPath after each segment; true stops the drawing, which
                // selection uses to end early.
                if (index != 0 && predicate?.invoke(mPath) == true) return
            }
        }
    }

    /**
     * The grid unit is 50 times mAxisHelper's width: width 1.5 gives 75.
     */
    private fun initAxisUnit() {
        val unit = 50 * mAxisHelper.getWidth()
        setAxisUnit(unit.toInt())
    }

    private val unionRect = RectF()

    private var baseValidDistance: Float = 0f

    private var mPendingRestoreTask: Runnable? = null

    /**
     * Widens bounds that are too small to at least twice the handle radius, then places handles at
     * the four edge midpoints and a center handle with penId -1. Radius 15 and width 10 widen each
     * side by 10, giving 30.
     */
    private fun buildEdgeHandles(): List<StrokePoint> {
        val list = ArrayList<StrokePoint>(5)
        val size = dragGeometry
        if (size != null) {
            val minWidth = size.getDragPointRadius() * 2f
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

        list.add(createStrokePoint(half, minY, 0))
        list.add(createStrokePoint(maxX, halfMax, 1))
        list.add(createStrokePoint(half, maxY, 2))
        list.add(createStrokePoint(minX, halfMax, 3))
        list.add(createStrokePoint(half, halfMax, -1))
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
            // Rebuilds the shape's handle points and bounds from the current drag state, using the
            // shape's color and type.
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
                    getArcControlPoints()?.let { info.points.addAll(it) }
                }

                17 -> {
                    info.points.addAll(buildMidpointHandles())
                }

                else -> {}
            }
            // Bounds of CIRCLE_INCLUSIVE_CENTER are a square around the start whose half-size is
            // the bounds' diagonal: 30 by 40 gives 50.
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
        // Dash, gap, dash, gap of 4, 2, 4 and 2 dp, each scaled by half the width. Without a
        // width, the width is the pad scale (at least 1) times the geometry width. The effect is
        // also kept in dashPathEffect.
        val intervals = FloatArray(4)
        val strokeSize =
            width ?: (padData.mScale.coerceAtLeast(1f) * baseStrokeWidth)
        val s = strokeSize / 2
        intervals[0] = resources.getDimensionPixelSize(DimensionIds.hw_dp_4) * s
        intervals[1] = resources.getDimensionPixelSize(DimensionIds.hw_dp_2) * s
        intervals[2] = resources.getDimensionPixelSize(DimensionIds.hw_dp_4) * s
        intervals[3] =  s * resources.getDimensionPixelSize(DimensionIds.hw_dp_2)
        return DashPathEffect(intervals, 1f).also {
            dashPathEffect = it
        }
    }

    /**
     * Arcs get a new ShapeNode whose parent is the previous node, and fresh measuring buffers.
     * Other shapes get a plain DrawElement. Both take the geometry width and color.
     */
    private fun initPathInfo() {
        // === 初始化 pathInfo ===
        if (isCurrentDrawType(DrawType.ARC) || isCurrentDrawType(DrawType.ARC2)) {
            currentPathInfo2 = ShapeNode().apply {
                if (currentPathInfo2 is ShapeNode) parent =
                    currentPathInfo2 as ShapeNode

            }
            pathMeasure = PathMeasure()
            arcBounds = RectF()
            dirtyRect.setEmpty()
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
        val boundsToUse = unionRect
        if (isInit) {
            info.getPaddedLeft().let { boundsToUse.left = it.toFloat() }
            info.getPaddedTop().let { boundsToUse.top = it.toFloat() }
            info.getPaddedRight().let { boundsToUse.right = it.toFloat() }
            info.getPaddedBottom().let { boundsToUse.bottom = it.toFloat() }
        } else {
            boundsToUse.left = Math.min(boundsToUse.left, info.getPaddedLeft().toFloat())
            boundsToUse.top = Math.min(boundsToUse.top, info.getPaddedTop().toFloat())
            boundsToUse.right = Math.max(boundsToUse.right, info.getPaddedRight().toFloat())
            boundsToUse.bottom = Math.max(boundsToUse.bottom, info.getPaddedBottom().toFloat())
        }
        return boundsToUse
    }

    /**
     * Draws the shape onto the tiled canvas unless it was rejected. A rejected arc is dropped from
     * the chain by going back to its parent.
     */
    private fun finalizePathInfo() {
        if (currentPathInfo2 != null && !currentPathInfo2!!.selected) {
            // === 绘制当前路径 ===
            drawPathInfo2(null, currentPathInfo2!!, 0f, 0f)
        } else {
            if (currentPathInfo2 is ShapeNode)
                currentPathInfo2 =
                    (currentPathInfo2 as ShapeNode).parent
        }
    }

    /**
     * 计算水平方向的控制点
     * @return List<StrokePoint> 包含3个点：右中、左中、中心；并按 cornerRadiusY 重设上下边界
     */
    private fun buildHorizontalHandles(): List<StrokePoint> {
        val halfHeight = (minY + maxY) / 2
        val points = ArrayList<StrokePoint>(3)
        points.add(createStrokePoint(maxX, halfHeight, 1))
        points.add(createStrokePoint(minX, halfHeight, 3)) // 左中点

        points.add(createStrokePoint((minX + maxX) / 2, halfHeight, -1))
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
        if (isHistoryDirty) {
            lineWidth = fallbackWidth
            axisSize = mAxisHelper.getWidth()
        } else {
            screenWidth = mAxisHelper.fitX(screenWidth)
            screenHeight = mAxisHelper.fitX(screenHeight)
            paperWidth = mAxisHelper.fitX(paperWidth)
            paperHeight = mAxisHelper.fitX(paperHeight)
            lineWidth = mAxisHelper.fitY(fallbackWidth)
            axisSize = mAxisHelper.getHeight()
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

    /**
     * Redraws every element inside the pad window onto the zoomed content canvas, then resets the
     * local matrix and saves the current one. The context must be an Activity for the UI-thread
     * invalidate.
     */
    private fun drawAllPaths() {
        val canvas = scaleRedrawHelper.contentCanvas ?: return
        widgetManager.drawWidgetsInRect(
            padData.mMatrix,
            canvas,
            padData.mWindowRectF
        )
        val pathInfoList = scaleRedrawHelper.transformPaths(
            mPathsList, padData.mMatrix, padData.mWindowRectF
        )
        // Set only around the loop so mAxisUnit scales ticks by the pad scale.
        isDirty = true
        for (info in pathInfoList) {
            drawPathInfo(canvas, info, 0f, 0f)
        }
        isDirty = false
        padData.mLocalMatrix.reset()
        padData.mMatrixWhenLocalReset.set(padData.mMatrix)
        (context as Activity).runOnUiThread { invalidate() }

    }

    /**
     * 获取或重置 mGeometryPath 中转路径
     * @return Path 重置后的 mGeometryPath
     */
    private fun resetGeometryPath(): Path {
        // Clears and returns the shared geometry path; its previous content is lost.
        return resetPath(mGeometryPath)
    }

    /**
     * 计算矩形的四角控制点
     * @return List<StrokePoint> 包含4个点：左上、右上、右下、左下
     */
    private fun buildCornerHandles(): List<StrokePoint> {
        // Handles clockwise from the top-left, numbered 0 to 3.
        val corners = ArrayList<StrokePoint>(4)
        corners.add(createStrokePoint(minX, minY, 0)) // 左上角
        corners.add(createStrokePoint(maxX, minY, 1)) // 右上角
        corners.add(
            createStrokePoint(
                maxX,
                maxY,
                2
            )
        ) // 右下角
        corners.add(createStrokePoint(minX, maxY, 3)) // 左下角
        return corners
    }

    /**
     * Makes a new tiled canvas when the paper size changes. A restore deferred by restoreToImage
     * is then posted. A width or height of zero or less only logs.
     */
    private fun updatePaperBuffer() {
        if (padData.mPaperConfig.paperWidth <= 0 || padData.mPaperConfig.paperHeight <= 0) {
            Log.e("HandWritingCoreView", "mWidth or mHeight is 0!!!")
            return
        }

        if (mHandWritingCanvas == null
            || mHandWritingCanvas!!.getWidth() != padData.mPaperConfig.paperWidth
            || mHandWritingCanvas!!.getHeight() != padData.mPaperConfig.paperHeight
        ) {
            mHandWritingCanvas = TiledCanvas(
                padData.mPaperConfig.paperWidth,
                padData.mPaperConfig.paperHeight
            )

            if (mPendingRestoreTask != null) {
                post(mPendingRestoreTask)
                Log.w("HandWritingCoreView", "!!! post(mRestoreToImageRunnable); !!!")
                mPendingRestoreTask = null
            }
            isBitmapDirty = true
        }
    }

    /**
     * 矩形四边中点定位点
     * 左中 / 上中 / 右中 / 下中
     */
    private fun buildMidpointHandles(): List<StrokePoint> {
        // Handles at the midpoints of the left, top, right and bottom edges, numbered 0 to 3.
        val midX = (maxX - minX) / 2.0f
        val midY = (maxY - minY) / 2.0f
        val points = ArrayList<StrokePoint>(4)
        points.add(createStrokePoint(minX, minY + midY, 0)) // 左中
        points.add(createStrokePoint(minX + midX, minY, 1)) // 上中
        points.add(createStrokePoint(maxX, minY + midY, 2)) // 右中
        points.add(createStrokePoint(minX + midX, maxY, 3)) // 下中

        return points
    }

    /**
     * Copies the current list into the paper cache; restoreStrokes uses that copy when history
     * exists.
     */
    private fun syncPathsToStore() {
        val list = paperStyleHelper.pathList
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
        // Uses mPath, so drawLineOrDash can extend the same path afterwards for hit tests.
        val path = resetPath()
        path.moveTo(startX, startY)
        path.lineTo(endX, endY)
        drawPathOnCanvas(canvas, linePaint, path)
    }

    /**
     * With a non-null path, that path is cleared and returned; null gives a new Path.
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
        val unitX = (maxX - minX) / 4
        val points = ArrayList<StrokePoint>(4)
        // Width 100 puts the top handles at 25 and 75 from the left.
        points.add(createStrokePoint(minX + unitX, minY, 0))  // 顶边左1/4
        points.add(createStrokePoint(maxX - unitX, minY, 1))  // 顶边右1/4
        points.add(createStrokePoint(maxX, maxY, 2))          // 右下角
        points.add(createStrokePoint(minX, maxY, 3))          // 左下角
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
        // Exactly two points are needed, the first one writing; types other than LINE and DASHLINE
        // draw nothing.
        if (points.size != 2 || !points[0].isWriting()) return
        val dashEffect: DashPathEffect? =
            if (isDrawTypeWithCode(pathInfo.drawType, DrawType.LINE)) {
                null
            } else {
                if (!isDrawTypeWithCode(pathInfo.drawType, DrawType.DASHLINE)) return
                createDashPathEffect(pathInfo.strokeWidth)
            }

        val p = PaintCache.configureFillPaint(
            dashEffect, Paint.Style.STROKE, pathInfo.color,
            mAxisHelper.fitWidth(getStrokeWidthOr(pathInfo))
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
            // mPath still holds the line just drawn; a 0.1 px side step and close give it area for
            // intersection tests.
            mPath.lineTo(endXTransformed + 0.1f, endYTransformed + 0.1f)
            mPath.close()
            it(mPath)
        }
    }

    /**
     * 以起点与当前点构建三个控制点
     */
    private fun buildPointsFromBounds(): List<StrokePoint> {
        // Three handles: the start, the start's x at the current y, and the current point.
        val points = ArrayList<StrokePoint>(3)
        AppLogger.debug(
            "fuckuuu",
            "oldX: $startX oldY: $startY, minX: $minX minY: $minY endX: $currentX endY: $currentY maxX: $maxX maxY: $maxY rawX: $downX rawY: $downY"
        )
        points.add(createStrokePoint(startX, startY, 0)) // 起点
        points.add(
            createStrokePoint(
                startX,
                currentY,
                1
            )
        )
        points.add(
            createStrokePoint(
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
        // NUMBER_AXIS preview: a horizontal axis through the middle of the drag box, drawn with
        // the grid unit.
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
            // A shape that checkShapeHit rejects is marked selected, so finalizePathInfo will not
            // draw it, and editing ends.
            if (dragGeometry!!.checkShapeHit(drawType, minX, minY, maxX, maxY)) {
                if (StrokeSerializer.isEnabled) {
                    Log.w("HandWritingCoreView", "invalid Geometry!!!")
                }
                currentPathInfo2!!.selected = true
                eraseMode = false
                return
            }
        }

        currentPathInfo2?.let { info ->
            // 应用偏移；无拖拽几何时加入记录列表
            updatePathInfo()
            updatePathInfo(info)
            // With dragGeometry the shape stays in edit mode and goes into the list only through
            // confirmGeometryEdit; without it, it is added now.
            if (dragGeometry != null) {
                eraseMode = true
            } else {
                eraseMode = false
                mPathsList.add(info)
            }
        }
    }

    fun drawAllPaths(canvas: Canvas, isDraw: Boolean) {
        // Draws the widgets, then every element, onto the given canvas in list order.
        widgetManager.drawWidgets(mMatrix, canvas)
        for (element in mPathsList) {
            drawPathInfo2(canvas, element, 0f, 0f, null)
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
        // A NUMBER_AXIS needs exactly three points; point 2 gives the axis height and the bounds
        // give its left and right ends.
        if (pathInfo.points.size != 3) {
            return
        }
        val firstPoint = pathInfo.points[0] as StrokePoint
        if (!firstPoint.isWriting()) {
            return
        }
        val paint = PaintCache.getFillPaint(null, Paint.Style.FILL_AND_STROKE, pathInfo.color)
        PenFactory.penFor(pathInfo.drawType).initCurvePaintSize(paint, pathInfo.strokeWidth, 0f, false)
        val path = resetGeometryPath()
        val secondPoint = pathInfo.points[2] as StrokePoint
        val x1 = pathInfo.left + left
        val x2 = pathInfo.right + left
        val y1 = secondPoint.posX + left
        val y2 = secondPoint.posY + top
        buildArrowPath(path, x1, y2, x2, y2,
            cornerRadiusX * pathInfo.strokeWidth, cornerRadiusY * pathInfo.strokeWidth)
        drawPathOnCanvas(canvas, paint, path)
        if (block != null) {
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
        // Only freehand types store points here; lines and shapes are built from their bounds or
        // handles.
        when (drawType) {
            DrawType.BALL, DrawType.INK, DrawType.HIGHLIGHTER, DrawType.DASH -> currentPathInfo?.let {
                updateBounds(x, y)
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

    /**
     * Squared distance against the squared sum of eraser radius and padding: radius 10 and padding
     * 2 hit at any distance up to 12.
     */
    private fun isWithinTouchRadius(x1: Float, y1: Float, x2: Float, y2: Float, radiusScale: Float): Boolean {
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
        addPath(pathInfo, 0f, 0f, false)
    }

    /**
     * Whether the eraser at (x, y) touches the segment from p1 to p2.
     */
    private fun isSegmentHit(p1: StrokePoint?, p2: StrokePoint?, x: Float, y: Float, radiusScale: Float = 0f): Boolean {
        val x1 = p1!!.posX; val y1 = p1.posY
        val x2 = p2!!.posX; val y2 = p2.posY
        return when {
            isWithinTouchRadius(x2, y2, x, y, radiusScale) -> true
            startX != -1f && GeometryUtils.segmentsIntersect(x1, y1, x2, y2, startX, startY, x, y) -> true
            else -> {
                val minX = min(x1, x2); val minY = min(y1, y2)
                val maxX = max(x1, x2); val maxY = max(y1, y2)
                val extra = eraserRadius + radiusScale / 2f
                !(x + extra < minX || x - extra > maxX || y + extra < minY || y - extra > maxY) &&
                    GeometryUtils.pointToSegmentDistance(x1, y1, x2, y2, x, y) <= extra
            }
        }
    }

    /**
     * CIRCLE and OVAL draw the ellipse in their bounds; the first point's writing flag decides
     * whether anything is drawn.
     */
    private fun drawOvalShape(
        canvas: Canvas?,
        pathInfo: DrawElement,
        left: Float,
        top: Float,
        block: ((Path) -> Boolean)?
    ) {
        if (!(pathInfo.points[0] as StrokePoint).isWriting()) {
            return
        }
        val paint = PaintCache.getFillPaint(null, Paint.Style.STROKE, pathInfo.color)
        PenFactory.penFor(pathInfo.drawType).initCurvePaintSize(paint, pathInfo.strokeWidth, 0f, false)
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
        if (!PadMMKVUtils.isStylusOn() && (isRestoring || PConstant.isPenOrEraserMode())) {

            currentPathInfo?.let { path ->
                currentPathInfo = null
                if (path.points.size > 1 && !mGestureManager.isZoomedIn()) {
                    commitCurrentPath(path)
                }
            }
            return
        }
        // For circles, the bounds come from the radius to the lift point instead of from the lift
        // point itself.
        if (isCurrentDrawType(DrawType.CIRCLE) || isCurrentDrawType(DrawType.CIRCLE_INCLUSIVE_CENTER)) {
            setCircleCenter(x, y)
            updateBounds(currentX, currentY)
        } else {
            updateBounds(x, y)
        }
        if (isCurrentShapeType()) {
            commitCurrentPath()
            // The drag preview ends here: the shape is now drawn as the one being edited.
            lastX = -1f
            return
        }
        // The bounds are copied only after expandBounds above, so the committed element includes
        // the final point. A tap in line mode draws no line, as checkShapeHit tells for shapes.
        currentPathInfo?.let { pathInfo ->
            if (DrawType.isLinear(drawType) && dragGeometry?.checkShapeHit(drawType, minX, minY, maxX, maxY) == true) {
                currentPathInfo = null
                return
            }
            pathInfo.points.add(createPoint(x, y, pressure))
            pathInfo.left = minX
            pathInfo.top = minY
            pathInfo.right = maxX
            pathInfo.bottom = maxY
            commitCurrentPath(pathInfo)
            recordSingleAction(0, pathInfo)
        }
    }

    /**
     * Compares a stored type code with a type; a null type never matches.
     */
    private fun isDrawTypeWithCode(code: Int, type: DrawType?): Boolean = type?.code == code

    private fun isCurrentDrawType(type: DrawType): Boolean = type == drawType

    /**
     * Replaces the given path in the paths list with a copy that is no longer fully written.
     * @param pathInfo
     */
    private fun replacePathInList(pathInfo: DrawElement) {
        if (!(PadMMKVUtils.isEraseWholeStroke() || DrawType.isFreehand(DrawType.fromCode(pathInfo.drawType)))) {
            if (!mActionMap.contains(pathInfo.opacity)) {
                mActionMap[pathInfo.opacity] = pathInfo
            }
            mPathsList[mPathsList.indexOf(pathInfo)] = pathInfo.copy().apply {
                setAllWriting(false)
            }
        }
    }

    /**
     * Draws the path onto the given canvas, or onto the hand writing canvas when none is given.
     */
    private fun drawPathOnCanvas(canvas: Canvas?, paint: Paint, path: Path) {
        canvas?.drawPath(path, paint) ?: run {
            val handWritingCanvas = mHandWritingCanvas
            if (handWritingCanvas != null) {
                handWritingCanvas.drawPath(path, paint)
            } else {
                Log.w("HandWritingCoreView", "canvas == NULL && mHandWritingCanvas == NULL")
            }
        }
    }

    /**
     * Chooses the drawing method by stored type; codes without a branch draw nothing. block is the
     * hit-test predicate used during selection.
     */
    internal fun drawPathInfo2(canvas: Canvas?, pathInfo: DrawElement, left: Float, top: Float, block: ((Path) -> Boolean)? = null) {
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
                drawArcElement(canvas, pathInfo, left, top, block)
            }
            else -> { }
        }
    }

    /**
     * Draws every element onto the tiled canvas, then optionally posts an invalidate.
     */
    private fun redrawAllPaths(isDraw: Boolean) {
        val start = System.currentTimeMillis()
        val list = mPathsList
        for (element in list) {
            drawPathInfo2(null, element, 0f, 0f, null)
        }
        AppLogger.debug("[cost]", "重绘全局笔迹耗时: ${System.currentTimeMillis() - start}")
        if (isDraw) {
            postInvalidate()
        }
    }

    /**
     * Checked only on ACTION_DOWN: true when the touch is outside the paper rectangle mapped into
     * view space.
     */
    private fun isOutsidePaper(event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_DOWN) return false
        mHitTestRect.set(0f, 0f, padData.mPaperConfig.paperWidth.toFloat(), padData.mPaperConfig.paperHeight.toFloat())
        padData.mMatrix.mapRect(mHitTestRect)
        return !mHitTestRect.contains(event.x, event.y)
    }

    private fun drawGeometryRect2(canvas: Canvas, x1: Float, y1: Float, x2: Float, y2: Float) {
        val path = resetGeometryPath()
        path.addRect(RectF(min(x1, x2), min(y1, y2), max(x1, x2), max(y1, y2)), Path.Direction.CW)
        canvas.drawPath(path, mGeometryPaint)
    }

    /**
     * DASH is not a pen type here, so it draws with the geometry paint.
     */
    fun isPenDrawType(drawType: DrawType): Boolean {
        return when (drawType) {
            DrawType.BALL, DrawType.INK, DrawType.HIGHLIGHTER -> true
            else -> false
        }
    }

    fun isInDefaultMode(): Boolean {
        return isActionType(0)
    }

    /**
     * Clears strokes and widgets, then rebuilds from the string. Without a tiled canvas, the
     * restore is kept until updatePaperBuffer creates one. An empty string only clears.
     */
    fun restoreToImage(str: String) {
        if (StrokeSerializer.isEnabled) {
            Log.i("HandWritingCoreView", "restoreToImage() >>> str:$str")
        }
        clear()
        widgetManager.clearWidgets()
        if (TextUtils.isEmpty(str)) {
            return
        }
        if (mHandWritingCanvas == null) {
            // No canvas yet: restore once it becomes available
            mPendingRestoreTask = Runnable {
                restoreStrokes(str, false)
                postInvalidate()
            }
        } else {
            val start = System.currentTimeMillis()
            restoreStrokes(str, false)
            val end = System.currentTimeMillis()
            if (StrokeSerializer.isEnabled) {
                Log.i("HandWritingCoreView", "restoreToImage() 耗时 : [${end - start}ms]")
            }
            postInvalidate()
        }
        mLabel = str
        // The string is the current saved state, so it counts as changed only in raw mode, where
        // the texts were rewritten.
        dirty = isHistoryDirty
    }

    /**
     * Two arrows, horizontal at cy and vertical from y2 up to y1, a circle of radius mh at the
     * origin, and ticks every unit outward from the origin. x1 0, x2 200, cx 100 and unit 50 give
     * two ticks on each side.
     */
    fun buildAxisGridPath(path: Path, x1: Float, y1: Float, x2: Float, y2: Float, cx: Float, cy: Float, width: Float, mh: Float, isInset: Boolean): Path {
        val unit = if (isInset) gridUnit.toFloat() else mAxisUnit
        path.reset()
        val axisPath = buildArrowPath(path, x1, cy, x2, cy, width, mh)
        buildArrowPath(axisPath, cx, y2, cx, y1, width, mh)
        axisPath.addCircle(cx, cy, mh, Path.Direction.CCW)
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

    /**
     * Serializes one element as a complete stroke string whose extents are its own right and
     * bottom.
     */
    fun buildPathLabel(pathInfo: DrawElement): String {
        return buildStrokeString("=" + pathInfo.text, pathInfo.right, pathInfo.bottom)
    }

    /**
     * Puts y = slope·x + intercept into the circle equation and returns both roots. With x2 equal
     * to x1 the slope is infinite, and with no real crossing the square root is NaN.
     */
    fun computeLineCircleIntersections(cx: Float, cy: Float, r: Float, x1: Float, y1: Float, x2: Float, y2: Float): Array<Point2?> {
        val slope = (y2 - y1) / (x2 - x1)
        val yIntercept = y2 - x2 * slope
        val shiftedIntercept = yIntercept - cy
        val a = slope * slope + 1f
        val b = 2f * cx - 2f * slope * shiftedIntercept
        val discriminant = sqrt((b * b - 4f * a * (cx * cx + shiftedIntercept * shiftedIntercept - r * r)).toDouble()).toFloat()
        val dx1 = (b + discriminant) / (2f * a)
        val dx2 = (b - discriminant) / (2f * a)
        return arrayOf(Point2().apply { x = dx1; y = slope * dx1 + yIntercept },
            Point2().apply { x = dx2; y = slope * dx2 + yIntercept })
    }

    /**
     * Only for the copy (3) and freeform (4) selections: the pending elements are transformed,
     * recorded as an add with headerIndex as its order, added to the list and reported.
     */
    fun applyScaleMatrix(scaleType: Int, scaleMatrix: Matrix, headerIndex: Int) {
        if (scaleType != 3 && scaleType != 4) return
        val src = mPathInfoList ?: return
        val transformed = scaleRedrawHelper.transformPaths(src.toMutableList(), scaleMatrix).toMutableList()
        recordActionChain(0, transformed.toList(), headerIndex)
        val changed = savePathList(transformed, 0f, 0f)
        if (changed) mCallback?.onPathChanged(RectF(mDeleteRect), scaleType, arcRadius, arcSweep)
    }

    private var cacheCanvas: Canvas? = null

    /**
     *  [PathMeasure.getLength]
     *  [PathMeasure.getSegment]
     */
    @set:JvmName("setMPathMeasure0") var mPathMeasure: PathMeasure? = null

    val mData: WritingPadData
        get() = padData

    /** 存储虚线的效果 */
    var mDashPathEffect: DashPathEffect? = null
        private set

    /**
     * Called from the list's change listener, after undo, and when a shape edit is confirmed
     * without cancel.
     */
    var onStrokesChangeListener: (() -> Unit)? = null
        private set

    var mGeometrySize = 0f
        private set

    var mPrevPath: Path? = null
        private set

    var mPrevArcRectF: RectF? = null
        private set

    var motionEventCallback: TouchListener? = null
        private set

    val geometryPenColor: Int
        get() = mGeometryPaint.color

    val penColor: Int
        get() = mPaint.color

    //========================================================================================================
    // 数学方法
    //========================================================================================================
    /**
     * 获得椭圆除自变量外的值
     */
    fun ellipseValue(
        centerX: Float,
        centerY: Float,
        a: Float,
        b: Float,
        x: Float,
        y: Float
    ): Float {
        // Negative inside the ellipse, zero on it, positive outside: center 0, a=b=10 and point
        // (6,8) give 0.36 + 0.64 - 1 = 0.
        return Math.pow((x - centerX).toDouble(), 2.0).toFloat() / Math.pow(a.toDouble(), 2.0).toFloat() +
                Math.pow((y - centerY).toDouble(), 2.0).toFloat() / Math.pow(b.toDouble(), 2.0).toFloat() - 1
    }

    private fun isEllipseHit(
        centerX: Float,
        centerY: Float,
        a: Float,
        b: Float,
        x: Float,
        y: Float,
        radius: Float
    ): Boolean {
        // A hit lies inside the ellipse grown by radius and outside the one shrunk by radius. If
        // either half-axis is no larger than radius, the whole inside counts.
        if (ellipseValue(centerX, centerY, a + radius, b + radius, x, y) > 0) return false
        return a <= radius || b <= radius || ellipseValue(centerX, centerY, a - radius, b - radius, x, y) >= 0
    }

    /**
     * @param up true 时使用 gridUnit 作为刻度间距 / false 时使用 mAxisUnit
     */
    fun buildGridPath(
        path: Path,
        left: Float,
        right: Float,
        originalX: Float,
        originalY: Float,
        arrowLength: Float,
        arrowWidthHalf: Float,
        up: Boolean
    ): Path {
        // Draws one horizontal axis with an arrow, an origin circle and ticks outward from
        // originalX. left 0, right 200, originalX 100 and interval 50 give two ticks on each side.
        var interval = mAxisUnit
        if (up) {
            interval = gridUnit.toFloat()
        }
        path.reset()
        // drawing arrow of axis
        buildArrowPath(
            path,
            left,
            originalY,
            right,
            originalY,
            arrowLength,
            arrowWidthHalf
        )
        // drawing circle located in center of axis
        path.addCircle(originalX, originalY, arrowWidthHalf, Path.Direction.CCW)

        // the axis units quantity to right side of axis Y
        val leftUnitCount = ((right - originalX) / interval).toInt()
        if (leftUnitCount > 0) {
            for (i in 0 until leftUnitCount) {
                val currentUnitX = originalX + (i + 1) * interval
                path.moveTo(currentUnitX, originalY - arrowWidthHalf) // up of axis unit
                path.lineTo(currentUnitX, originalY) // center of axis unit
            }
        }

        // the axis units quantity to left side of axis Y
        val rightUnitCount = ((originalX - left) / interval).toInt()
        if (rightUnitCount > 0) {
            for (i in 0 until rightUnitCount) {
                val currentUnitX = originalX - (i + 1) * interval
                path.moveTo(currentUnitX, originalY - arrowWidthHalf) // up of axis unit
                path.lineTo(currentUnitX, originalY) // center of axis unit
            }
        }
        return path
    }

    //========================================================================================================
    // 笔迹处理
    //========================================================================================================
    /**
     * 获取笔迹
     * @param isWriting 是否书写中
     * @param dragType 是否附加正在编辑的图形
     */
    fun getStrokes(isWriting: Boolean, dragType: Boolean = false): String {
        if (StrokeSerializer.isEnabled) {
            Log.i("HandWritingCoreView", "getStrokes() >>> mIsHWCInitFinished_$isBitmapDirty mIsStrokesChanged_$dirty")
        }

        // Nothing changed and not mid-write: the cached string is returned and no store is
        // updated.
        if (!isWriting && !dirty) {
            if (StrokeSerializer.isEnabled) {
                Log.w("HandWritingCoreView", "getStrokes() >>> mOldStrokes_$mLabel")
            }
            return mLabel
        }

        val start = System.currentTimeMillis()
        val pathList = mPathsList.toList()
        // Elements without a single writing point, such as erased copies, are left out.
        val list = pathList.filter {
            it.points.any { point -> point.isWriting() }
        }
        var strokesStr = buildPathString(list)
        // During a gesture, the stroke being drawn is serialized too and joined with the rest by
        // StrokeSerializer.
        if (dragType && startX != -1f && startY != -1f) {
            currentPathInfo?.let {
                updatePathInfo(it)

                val groupStr = "=" + currentPathInfo!!.text
                val rectStr = buildStrokeString(
                    groupStr,
                    currentPathInfo!!.right,
                    currentPathInfo!!.bottom
                )
                strokesStr = StrokeSerializer.encodeStrokes(arrayOf(strokesStr, rectStr)) ?: ""
            }
        }

        val end = System.currentTimeMillis()
        if (StrokeSerializer.isEnabled) {
            Log.i("HandWritingCoreView", "listToStrokes()耗时: [${end - start}ms]")
        }
        // Only a final read caches the result and clears dirty; reads while writing leave both
        // alone.
        if (!isWriting) {
            mLabel = strokesStr
            dirty = false
        }
        syncPathsToStore()
        mData.strokes = strokesStr
        return strokesStr
    }

    /**
     * 编辑图形相关
     */
    fun finishGeometryEdit(): Boolean {
        // Ends shape editing without adding the shape; an arc also leaves the chain.
        if (eraseMode) {
            eraseMode = false
            val pathInfo = currentPathInfo2
            if (pathInfo is ShapeNode) {
                currentPathInfo2 = pathInfo.parent
            }
            return true
        }
        return false
    }

    fun setActionType(value: Int): Boolean {
        // The same type returns false without touching the edit. Any change first commits the
        // shape being edited. Values outside 0 to 4 return false after that commit.
        if (actionType == value) {
            return false
        }
        confirmGeometryEdit()
        return when (value) {
            0, 1, 2, 3, 4 -> {
                actionType = value
                true
            }
            else -> false
        }
    }

    fun pauseGesture() {
        mGestureManager.pause()
    }

    fun setDrawType(type: DrawType): Boolean {
        if (StrokeSerializer.isEnabled) {
            Log.i(
                "HandWritingCoreView",
                "setDrawType >>> type = $type",
            )
        }
        // The same type returns false, so a paint that was just replaced is not styled again.
        if (drawType == type) {
            return false
        }
        drawType = type
        applyPaintStyle(if (isPenDrawType(drawType)) mPaint else mGeometryPaint, drawType)
        return true
    }

    fun resumeGesture() {
        mGestureManager.resume()
    }

    /**
     * 完成图形编辑
     * @param isCancel 是否取消
     */
    fun confirmGeometryEdit(isCancel: Boolean = true): Boolean {
        // With cancel, the shape itself is committed and editing ends. Without it, a copy is
        // committed and the original stays in edit mode. In both cases it is drawn and recorded as
        // an add.
        if (eraseMode) {
            eraseMode = !isCancel
            var geometry = currentPathInfo2
            if (geometry != null) {
                if (!isCancel) {
                    geometry = geometry.copy()
                }
                commitCurrentPath(geometry)
                recordSingleAction(0, geometry)
                finalizePathInfo()
                if (!isCancel) {
                    onStrokesChangeListener?.invoke()
                }
            }
            return true
        }
        return false
    }

    //========================================================================================================
    // 撤销 / 恢复
    //========================================================================================================
    fun undo() {
        if (!canUndo()) {
            Logger.logWarn("HandWritingCoreView", "无法撤销...")
            return
        }
        // The header moves back first, so it points at the entry being undone.
        val step = mActionHeaderIndex
        mActionHeaderIndex = step - 1
        Logger.logInfo("HandWritingCoreView", ">>> 第${step}步 <<< 正在撤销...")
        val action: StrokeGroup = mActionList[mActionHeaderIndex]
        when (action.areaId) {
            0 -> {
                removePaths(action)
                val lastAction = mActionList.getOrNull(mActionHeaderIndex - 1)
                // An add that has the same order as a removal just before it (areaId 2) is undone
                // together with it, so a move counts as one step.
                if (lastAction != null && lastAction.areaId == 2 &&
                    lastAction.order == action.order
                ) {
                    mActionHeaderIndex -= 1
                    applyAction(lastAction)
                }
            }
            1, 2, 5 -> {
                applyAction(action)
            }
        }
        onStrokesChangeListener?.invoke()
        Logger.logInfo("HandWritingCoreView", ">>> 第${step}步 <<< 撤销完成")
        postInvalidate()
    }

    //========================================================================================================
    // 触摸事件
    //========================================================================================================
    /**
     * 处理触摸事件，使用 scaleMatrix 变换坐标后进行绘制
     * @param ev             MotionEvent
     */
    fun handleTouchEvent(ev: MotionEvent, isRelativeToPage: Boolean, scaleMatrix: Matrix
    ): Boolean {
        // Filters the event before drawing: preview mode and some stylus and finger cases go only
        // to the gesture manager. Otherwise the event is transformed by scaleMatrix and processed
        // in raw coordinates, and only handled events reach motionEventCallback.
        downX = ev.x
        downY = ev.y
        mData.padDrawing = isRelativeToPage
        if (ev.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            isRestoring = true
        } else if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            isRestoring = false
            // A new touch during shape editing ends the edit through onUndo and is not handled.
            if (eraseMode) {
                dragGeometry?.onUndo()
                return false
            }
        }
        if (mData.previewMode) {
            mGestureManager.onTouchEvent(ev, isRelativeToPage, true)
            return true
        }
        if (ev.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
            PadMMKVUtils.setStylusOn(true)
            if (StrokeSerializer.isEnabled) {
                Log.i("HandWritingCoreView", "input toolType == TOOL_TYPE_STYLUS")
            }
            if (PConstant.isHighlightMode() && !isRelativeToPage) {
                mGestureManager.onTouchEvent(ev, isRelativeToPage)
                return true
            }
        } else {
            // When stylus mode is on, fingers only pan and zoom; they never draw.
            if (PadMMKVUtils.isStylusOn()) {
                if (!ValidityUtils.isEmptyList(mPathInfoList)) {
                    dragGeometry?.onUndo()
                    return false
                }
                actionDownView?.dispatchTouchEvent(ev)
                mGestureManager.onTouchEvent(ev, isRelativeToPage)
                return true
            } else {
                // 如果不是笔触碰触发 说明可以使用手指书写
                if (StrokeSerializer.isEnabled) {
                    Log.i("HandWritingCoreView", "可以使用手指书写 !!!")
                }
                mGestureManager.onTouchEvent(ev, isRelativeToPage)
                if (PConstant.isHighlightMode() && !isRelativeToPage) {
                    return true
                }
            }
        }

        if (!canDraw) {
            return false
        }
        // 判断输入点是否在纸面外
        if (!isRelativeToPage && isOutsidePaper(ev)) {
            return false
        }
        val res = handleTouchEvent(
            MatrixUtils.transformEvent(ev, scaleMatrix),
            true
        )
        // 拦截事件才回调
        if (res) {
            motionEventCallback?.onTouchEvent(ev)
        }
        // Vertical paper, finger input and a second finger on a view that is not primary: the
        // event goes to dragGeometry and counts as not handled.
        if (PadMMKVUtils.isPaperDirectionVertical() &&
            !PadMMKVUtils.isStylusOn() &&
            !(mData.isPrimary) && isRestoring) {
            dragGeometry?.onTouchEvent(ev)
            return false
        }
        return res
    }

    /**
     * The moved selection's offset, without the pad translation: area left 100, real left 150 and
     * translation 20 give 30.
     */
    fun updateAreaOffset(areaRealRectF: RectF) {
        arcRadius = areaRealRectF.left - areaRect.left - MatrixUtils.getTranslateX(mData.mMatrix)
        arcSweep = areaRealRectF.top - areaRect.top - MatrixUtils.getTranslateY(mData.mMatrix)
    }

    /**
     * Erases the tiled canvas, then redraws widgets and every element; isDrawn adds a
     * postInvalidate.
     */
    fun resetView(isDrawn: Boolean = true) {
        mHandWritingCanvas?.eraseAll()
        widgetManager.drawWidgetsInArea()
        redrawAllPaths(isDrawn)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val parent = parent
        // A HandWritingView parent can take the event before any handling here.
        if (parent is HandWritingView &&
            parent.shouldInterceptTouch(ev)
        ) {
            return false
        }
        if (ev.action == MotionEvent.ACTION_DOWN) {
            isEditing = true
        } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            isEditing = false
        }
        var ret = false
        // A true result from the interceptor ends dispatch, so onTouchEvent is not called.
        eventInterceptor?.let {
            ret = it(ev)
            if (ret) {
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun getActionDownView(): View? {
        if (StrokeSerializer.isEnabled) {
            Log.i("HandWritingCoreView", "getActionDownView()")
        }
        return actionDownView
    }

    /**
     * Creates the ARGB_4444 bitmap on first use, sized from layout; returns null before layout. It
     * clears the bitmap and draws the whole view into it on every call.
     */
    fun getBitmap(): Bitmap? {
        if (null == cacheBitmap) {
            if (viewWidth == 0) {
                Log.e("HandWritingCoreView", "mWidth == 0 || mHeight == 0 !!!")
                return null
            }
            if (viewHeight == 0) {
                Log.e("HandWritingCoreView", "mWidth == 0 || mHeight == 0 !!!")
                return null
            }
            cacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444)
            cacheCanvas = Canvas(cacheBitmap!!)
        }
        cacheBitmap!!.eraseColor(Color.TRANSPARENT)
        draw(cacheCanvas!!)
        return cacheBitmap
    }

    fun getCanDraw(): Boolean = canDraw

    /** 获取最近画的笔画 */
    fun getRecentStrokes(): String {
        if (ValidityUtils.isEmptyList(mPathsList)) {
            return ""
        }
        val pathInfo = mPathsList[mPathsList.size - 1]
        return buildPathLabel(pathInfo)
    }

    fun getStrokes() = getStrokes(false)

    fun getmHeight(): Int = viewHeight

    fun getmWidth(): Int = viewWidth

    /**
     * 是否包含荧光笔笔迹
     */
    fun isHighlighterOnly(): Boolean {
        return mPathsList.any { it.drawType == DrawType.HIGHLIGHTER.code }
    }

    /**
     * 重新设置图形的坐标边界
     */
    fun setGeometryRect(left: Float, top: Float, right: Float, bottom: Float) {
        minX = left
        minY = top
        maxX = right
        maxY = bottom
    }

    /**
     * 是否可以进行恢复操作
     */
    fun canRedo(): Boolean {
        Logger.logInfo(
            "HandWritingCoreView",
            "当前共${mActionList.size}步; 可恢复 >>> ${mActionList.size - mActionHeaderIndex}步 <<<"
        )
        // Redo is possible when the header points at an existing entry.
        return (ValidityUtils.isNotEmptyList(mActionList) && mActionHeaderIndex in 0..mActionList.size - 1)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (StrokeSerializer.isEnabled) {
            Log.i(
                "HandWritingCoreView",
                "onAttachedToWindow()"
            )
        }
    }

    /**
     * A shape still being edited is committed; for type 3 or 4 a pending selection is added back
     * at its current offset without being drawn.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (eraseMode) {
            commitCurrentPath(currentPathInfo2!!)
        }
        if (isActionType(3) || isActionType(4)) {
            savePathList(mPathInfoList?.toMutableList(), arcRadius, arcSweep, false)
        }
        if (StrokeSerializer.isEnabled) {
            Log.i(
                "HandWritingCoreView",
                "mIsGeometryEditable : $eraseMode",
            )
        }
    }

    private var mScreenHeight: Int = 0

    // ==========================================
    // Core Logic State
    // ==========================================
    private var mRenderer: TouchListener? = null

    private val boundsRect: RectF = RectF()


    override fun onDraw(canvas: Canvas) {
        // Everything below is in paper space: a 5 px inset shadow unless PDF, a clip to the paper,
        // the tiled canvas, then the content and preview layers.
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

        if (StrokeSerializer.isEnabled) {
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
        if (StrokeSerializer.isEnabled) {
            Log.i("HandWritingCoreView", "onLayout() >>> changed:" + changed + ", width:" + width + ", height:" + height)
        }
        // On a size change, layout size is cached and the shape preview hidden. A known page
        // height and no cached view for this paper lead to a resize and full redraw now; without a
        // page height, the resize waits for a posted redrawOnResize.
        if (changed) {
            viewWidth = width
            viewHeight = height
            // No shape preview start point exists before the first touch.
            lastX = -1f

            if (PConstant.currentHeight != 0f) {
                if (HandWritingViewCache.getView(
                        padData.mPaperConfig.paperId
                    ) == null
                ) {
                    scaleRedrawHelper.resize(width, PConstant.currentHeight.toInt())
                    resetView()
                }
            } else {
                post { redrawOnResize() }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (StrokeSerializer.isEnabled) {
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            val heightSize = MeasureSpec.getSize(heightMeasureSpec)
            if (StrokeSerializer.isEnabled) {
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
        // Direct touches are not relative to the page and are transformed by the inverse pad
        // matrix.
        return handleTouchEvent(event, false, mData.mInvertMatrix)
    }

    // ==========================================
    // Public API & Setters
    // ==========================================

    /**
     * 是否具有可以撤销的步骤
     */
    fun canUndo(): Boolean {
        Logger.logInfo("HandWritingCoreView", "当前共" + mActionList.size + "步; 可撤销 >>> " + mActionHeaderIndex + "步 <<<")

        // Undo is possible when the header is between 1 and the list size.
        return (ValidityUtils.isNotEmptyList(mActionList)
                && mActionHeaderIndex > 0 && mActionHeaderIndex <= mActionList.size)
    }

    /**
     * 区域状态改变回调
     */
    fun onAreaStateChanged(actionType: Int) {
        // Ending a freeform selection (type 4) adds the pending elements back at no offset before
        // the listener is told and the state is reset.
        if (actionType == 4) {
            savePathList(mPathInfoList?.toMutableList(), 0f, 0f)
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
        if (StrokeSerializer.isEnabled) {
            Log.i("HandWritingCoreView", "setActionDownView()")
        }
        this.actionDownView = view
    }

    fun setAreaActionListener(callback: HandWritingView.AreaActionListener?) {
        this.mCallback = callback
    }

    /**
     * Values of zero or less are ignored.
     */
    fun setAxisUnit(unit: Int) {
        if (unit <= 0) {
            return
        }
        gridUnit = unit
    }

    fun setCanDraw(canDraw: Boolean) {
        if (StrokeSerializer.isEnabled) {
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

    /**
     * Ends any edit first; while a shape is being edited the color change is ignored.
     */
    fun setGeometryPaintColor(color: Int) {
        if (dragGeometry != null) dragGeometry!!.onUndo()
        if (!eraseMode) mGeometryPaint.color = color
    }

    /**
     * A new width drops the stored dash effect, whose intervals depended on the old width.
     */
    fun setGeometryPaintStrokeWidth(width: Int) {
        if (dragGeometry != null) dragGeometry!!.onUndo()
        if (!eraseMode) {
            baseStrokeWidth = width.toFloat()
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
        // An accepted value can only lower the limit.
        if (maxScale > baseValidDistance && maxScale < accumY) {
            accumY = maxScale
        } else {
            Log.e("HandWritingCoreView", "invalid maxScale : $maxScale")
        }
    }

    fun setMotionEventCallback(callback: TouchListener?) {
        mRenderer = callback
        motionEventCallback = callback
    }

    fun setOnStrokesChangeListener(onChanged: (() -> Unit)?) {
        onStrokesChangeListener = onChanged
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
        // Negative values are rejected; the width also becomes PConstant.strokeScale and mPaint's
        // stroke width.
        if (paintSizeThreshold < 0) {
            Log.e("HandWritingCoreView", "ERROR paintSizeThreshold : $paintSizeThreshold < 0")
            return
        }
        fallbackWidth = paintSizeThreshold
        // 固定笔迹粗细
        PConstant.strokeScale = scaleThreshold(paintSizeThreshold)
        // 固定笔迹粗细
        mPaint.strokeWidth = PConstant.strokeScale
    }

    fun setPenColor(penColor: Int) {
        if (StrokeSerializer.isEnabled) {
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
        mPaint = PenFactory.createPaint(penType)
        setDrawType(DrawType.fromCode(penType))
    }

    /**
     * null is ignored; otherwise the eraser radius becomes half the bitmap width.
     */
    fun setRubberBitmap(cacheBitmap: Bitmap?) {
        if (cacheBitmap == null) {
            return
        }
        this.cacheBitmap = cacheBitmap
        this.eraserRadius = cacheBitmap.width / 2f
    }

    /**
     * 设置笔迹缩放
     */
    fun setStrokesScaleOffset(zoomScale: Float) {
        // The grid unit is 50 after scaling by the new zoom.
        mAxisHelper.setRadius(zoomScale)
        val unit = mAxisHelper.fitHeight(50f).toInt()
        setAxisUnit(unit)
    }

    fun setStrokesThreshold(strokesThreshold: Float) {
        // Values below 1000 are rejected; an accepted value is written into lastX.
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
        // Draws the elements inside the pointer window with the pointer matrix. mUseFixedScale is
        // on only for this loop, so axis ticks use that matrix's scale.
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
            drawPathInfo2(canvas, elementWithColor, 0f, 0f)
        }
        mUseFixedScale = false
    }

    /**
     * 恢复动作
     */
    fun restoreAction() {
        // Redoes the entry at the header. A removal (areaId 2) followed by an add with the same
        // order is redone as one step. areaId 5 swaps elements and keeps the replaced ones for the
        // next undo.
        if (canRedo()) {
            val headerIndex = mActionHeaderIndex
            var nextIndex = headerIndex + 1
            Logger.logInfo("HandWritingCoreView", ">>> 第" + nextIndex + "步 <<< 正在恢复...")
            val undoAction: StrokeGroup = mActionList[mActionHeaderIndex]
            when (undoAction.areaId) {
                0 ->                     // 添加路径
                    applyAction(undoAction)

                1, 2 -> {
                    // 删除路径（共2种情况）：1-普通删除；2-线条拟合后的删除；
                    removePaths(undoAction)
                    if (undoAction.areaId == 2) {
                        // 拟合动作：会创建一个删除动作，并在其后插入一个新增动作（同一个order）
                        val nextAction = mActionList.getOrNull(nextIndex)
                        if (nextAction != null && nextAction.areaId == 0 && nextAction.order == undoAction.order) {
                            // 下一个动作为新增操作;
                            nextIndex++
                            applyAction(nextAction)
                        }
                    }
                }

                5 -> {
                    // 替换指定位置的路径，并保存被替换的路径
                    val oldPathInfo = ArrayList<DrawElement>()
                    val origin = undoAction.pathList
                    for (element in origin) {
                        if (element.opacity < mPathsList.size) {
                            oldPathInfo.add(mPathsList[element.opacity])
                            mPathsList[element.opacity] = element
                        }
                    }

                    undoAction.pathList = oldPathInfo
                    resetView(false)
                    dirty = true
                }
            }
            Logger.logInfo("HandWritingCoreView", ">>> 第" + nextIndex + "步 <<< 恢复完成")
            mActionHeaderIndex = nextIndex
            updateGestureMode()
            postInvalidate()
        } else {
            Logger.logWarn("HandWritingCoreView", "无法恢复...")
        }
    }

    /**
     * Zoomed in, the local content goes back through onNeedRedrawLocal; otherwise the content is
     * cleared.
     */
    fun updateGestureMode() {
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
        // Finds the two line and circle crossings and returns true when ellipseValue, taken with
        // (x1, y1) as center and x2 and y2 as half-axes, has opposite signs at them or is zero at
        // one.
        val points = computeLineCircleIntersections(x0, y0, r, x1, y1, x2, y2)
        if (StrokeSerializer.isEnabled) {
            Log.i("HandWritingCoreView", "x1=" + points[0]!!.x + "y1=" + points[0]!!.y)
            Log.i("HandWritingCoreView", "x2=" + points[1]!!.x + "y2=" + points[1]!!.y)
        }

        val value = ellipseValue(x1, y1, x2, y2, points[0]!!.x, points[0]!!.y)
        val value2 = ellipseValue(x1, y1, x2, y2, points[1]!!.x, points[1]!!.y)
        if (value * value2 <= 0) {
            return true
        }
        return false
    }

    fun restoreViewStateLater() {
        // Posted so the gesture manager works on the laid-out view.
        post { restoreViewState(this) }
    }

    fun isCurrentShapeType(): Boolean = isShapeType(drawType)

    private fun clearPathHook() {
    }

    /**
     * Recycles the tiled canvas's tiles, if a tiled canvas exists.
     */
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

        // In highlight mode, previews are drawn only on the clipped path.
        if (!PConstant.isHighlightMode() || (PConstant.isHighlightMode() && isClip)) {
            when (this.actionType) {
                0 -> {
                    // With a gesture active, the canvas holds a different matrix, so the preview
                    // is drawn under the origin matrix.
                    if (isGestureActive()) {
                        canvas.save()
                        canvas.setMatrix(padData.mOriginMatrix)

                        eraseShape(canvas)

                        canvas.restore()
                    } else {
                        eraseShape(canvas)
                    }
                }

                1 -> drawEraserCursor(canvas, isClip)
                2, 3, 4 -> {
                    // 绘制框选曲线: 绘制当前笔迹的路径
                    canvas.drawPath(currentPath, PaintCache.getOrangePaint())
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
        // Lines, dash lines and arrows are not shapes here; they are drawn as currentPathInfo
        // strokes.
        return when (drawType) {
            DrawType.CIRCLE, DrawType.CIRCLE_INCLUSIVE_CENTER, DrawType.OVAL, DrawType.TRIANGLE, DrawType.RECTANGLE, DrawType.TRAPEZIUM, DrawType.COORDINATE, DrawType.NUMBER_AXIS, DrawType.ARC, DrawType.ARC2, DrawType.RHOMBUS -> true
            else -> false
        }
    }

    fun bindPadData(newData: WritingPadData) {
        // Needs onMatrixChanged to be assigned, because the new gesture manager is built at once.
        padData = newData
        mGestureManager =
            GestureManager(this, padData, onMatrixChanged, onNeedRedrawLocal)
        widgetManager.setData(newData)
    }

    /**
     * Points on the edge count as outside.
     */
    fun isOutsideView(x: Float, y: Float): Boolean {
        return (x <= 0) || (y <= 0) || (x >= viewWidth) || (y >= viewHeight)
    }

    /**
     * Clears the list, the label and the tiled canvas only when that canvas exists; history is
     * left alone.
     */
    fun clear() {
        if (StrokeSerializer.isEnabled) {
            Log.w("HandWritingCoreView", "clear()")
        }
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
            if (StrokeSerializer.isEnabled) {
                Log.e("HandWritingCoreView", "clear() >>> mHandWritingCanvas == null!!!!")
            }
        }
    }

    fun isCurrentPenType(): Boolean = isPenDrawType(drawType)

    /**
     * 重置deleting状态（数据及绘制样式）
     */
    fun resetArcState() {
        // Drops the pending selection and its offsets.
        mPathInfoList = null
        arcRadius = 0f
        arcSweep = 0f
    }

    /**
     * defaultScale is 1 dp. dashStep is 6 dp. defaultDragRadius gives the handle radius and the
     * arrow-head ratio.
     */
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
        /** Also the arrow head's half-width per stroke width: 4 to its 3 along the shaft (buildArrowPath). */
        @JvmField
        var defaultDragRadius = defaultScale * 4 / 3
        var defaultHeight: Float = defaultWidth
            private set
        private val minMoveDistance: Int = 1
        private val dashStep: Int = DisplayUtils.dpToPx(6f)
        private var cornerRadiusX: Float = 0.0f
        private var cornerRadiusY: Float = 1.0f
        /**
         * Captures the origin matrix. An identity pad matrix gets the paper's matrix; any other is
         * applied again and its translation corrected. The view is then made visible.
         */
        private fun restoreViewState(view: HandWritingCoreView) {
            with(view) {
                mGestureManager.captureOriginMatrix()
                if (mData.mMatrix.isIdentity) {
                    mGestureManager.applyPaperMatrix()
                } else {
                    mGestureManager.applyMatrix()
                    mGestureManager.recoverOverTranslation()
                }
                visibility = VISIBLE
            }
        }
    }
}
