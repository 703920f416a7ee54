package com.ralvivik.elfinbook.newpaint.core

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.callback.InputCallback
import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import com.ralvivik.elfinbook.newpaint.core.inner.StrokePoint
import com.ralvivik.elfinbook.newpaint.core.utils.DisplayUtils
import com.ralvivik.elfinbook.newpaint.core.utils.HandWritingViewCache
import com.ralvivik.elfinbook.newpaint.core.utils.ScreenUtils
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.data.WritingPadPosition
import com.ralvivik.elfinbook.newpaint.gesture.scroll.ScrollbarManager
import com.ralvivik.elfinbook.newpaint.manager.AreaManager
import com.ralvivik.elfinbook.newpaint.manager.GeometryManager
import com.ralvivik.elfinbook.newpaint.manager.WritingPadCallback
import com.ralvivik.elfinbook.newpaint.pad.PadManager
import com.ralvivik.elfinbook.newpaint.pad.PadRootView
import com.ralvivik.elfinbook.newpaint.pdf.PDFManager
import com.ralvivik.elfinbook.newpaint.persistence.PersistManager

/**
 * The writing page: a frame holding one [HandWritingCoreView] per shown paper (the primary one at
 * the centre, extra ones above/below while scrolling), plus the geometry, lasso-area and PDF
 * scrollbar helpers. [HandWritingManger] drives it through the calls below; most of them act on
 * the activated core view, pen settings on all of them.
 */
@SuppressLint("ViewConstructor")
class HandWritingView(
    context: Context,
    val padData: WritingPadData,
    val mPDFManager: PDFManager?
) : FrameLayout(context) {

    /** Geometry selection and lasso-area events of a core view. */
    interface Callback {
        fun onSelect(rect: RectF, actionType: Int, arcRadius: Float, arcSweep: Float)
        fun onPathChanged(rect: RectF, scaleType: Int, arcRadius: Float, arcSweep: Float)
        fun onAreaActionChanged(actionType: Int)
    }

    interface AreaActionListener : Callback

    /**
     * The core view of the primary (centre) paper; a cached one is reused for the same paper and
     * bound to [padData] in init, once it is attached here (its gestures' scroll manager reads its
     * parent); a new one is given the paper's stored strokes.
     */
    private val cachedCore = HandWritingViewCache.getView(padData.mPaperConfig.paperId)
    val coreView: HandWritingCoreView = cachedCore ?: HandWritingCoreView(context, padData)

    /** The core view receiving input: the primary one unless an extra pad was activated. */
    var mActivatedView: HandWritingCoreView = coreView
        private set

    /** The geometry shape being edited, its view and paint (set while a shape is selected). */
    var mEditView: View? = null
    var mPathInfo: DrawElement? = null
    var mGeometryPaint: Paint? = null

    /** The manager attached by [HandWritingManger]. */
    var manager: WritingPadCallback? = null

    val callback: WritingPadCallback?
        get() = manager

    var actionType: Int = 0
        private set

    val scrollbarManager: ScrollbarManager by lazy {
        ScrollbarManager(this, HandWritingViewScrollbarCallback(this))
    }

    private val geometryManager: GeometryManager by lazy { GeometryManager(this) }
    private val areaManager: AreaManager by lazy { AreaManager(this) }

    private var strokesChangeListener: (() -> Unit)? = null
    private var touching = false

    /**
     * The writing strip: its panel just below the visible page (it slides up by its own height
     * when opened), its cursor on the page, and the manager joining them. The panel is as tall as
     * the strip's share of the screen width plus its button row.
     */
    private val padRootView = PadRootView(context)
    private val cursorView: View =
        LayoutInflater.from(context).inflate(LayoutRes.view_pointer, this, false).apply { id = ViewIds.view_pointer }
    private val padManager: PadManager

    init {
        coreView.onMatrixChanged = {
            if (mPDFManager != null) scrollbarManager.onScrollChanged()
            padManager.onMatrixChanged()
            invalidate()
        }
        (coreView.parent as? FrameLayout)?.removeView(coreView)
        addView(coreView)
        cachedCore?.bindPadData(padData)
        if (cachedCore == null) coreView.restoreToImage(padData.strokes)
        coreView.restoreViewStateLater()
        addView(cursorView)
        val padHeight = (ScreenUtils.getScreenWidth(context) * PConstant.PenWidthConfig.penWidthRatio).toInt() +
            DisplayUtils.dpToPxWithContext(context, 48f)
        PConstant.PenWidthConfig.penWidth = padHeight
        addView(padRootView, LayoutParams(LayoutParams.MATCH_PARENT, padHeight).apply {
            topMargin = PConstant.currentHeight.toInt()
        })
        padManager = PadManager(this, padData)
    }

    /** The core views now shown, primary last. */
    private val coreViews: List<HandWritingCoreView>
        get() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<HandWritingCoreView>()
            .sortedBy { if (it.mData.isPrimary) 1 else 0 }

    private fun coreFor(paperId: String): HandWritingCoreView? =
        coreViews.firstOrNull { it.mData.mPaperConfig.paperId == paperId }

    /** Binds the attached manager: the core views hand their touches to it first. */
    fun setup() {
        val m = manager ?: return
        coreViews.forEach {
            it.setEventInterceptor(HandWritingViewManagerTouchListener(m))
            it.setEditableListener(editListener)
            it.setAreaActionListener(editListener)
        }
        mGeometryPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
        geometryManager.attachWithPaint(mGeometryPaint!!)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> touching = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> touching = false
        }
        return super.dispatchTouchEvent(ev)
    }

    /** The shape being edited, over its paper. */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val shape = mPathInfo ?: return
        canvas.save()
        canvas.translate(mActivatedView.x, mActivatedView.y)
        canvas.concat(mActivatedView.mData.mMatrix)
        mActivatedView.drawPathInfo2(canvas, shape, 0f, 0f)
        canvas.restore()
    }

    /** Touches are kept from the core views while a page switch is running. */
    fun shouldInterceptTouch(ev: MotionEvent): Boolean = padData.switchingPage

    fun isTouching(): Boolean = touching

    /** Draws (or edits) on the activated paper with a touch given in view coordinates. */
    fun processTouch(event: MotionEvent): Boolean =
        mActivatedView.handleTouchEvent(event, false, mActivatedView.mData.mInvertMatrix)

    fun pause() {
        coreViews.forEach { it.pauseGesture() }
    }

    fun resume() {
        coreViews.forEach { it.resumeGesture() }
    }

    /** Commits the shape being edited. */
    fun finishStroke() {
        mActivatedView.confirmGeometryEdit(false)
    }

    /** Drops the shape being edited. */
    fun cancelStroke() {
        mActivatedView.confirmGeometryEdit(true)
    }

    fun resetView() {
        coreViews.forEach { it.resetView(true) }
    }

    fun redraw() {
        resetView()
        invalidate()
    }

    fun canUseTool(toolType: Int): Boolean =
        !padData.previewMode && mActivatedView.getCanDraw() && mActivatedView.isActionType(0)

    fun setEraserRadius(radius: Float) {
        coreViews.forEach { it.setEraserRadius(radius) }
    }

    fun setGeometryPaintColor(color: Int) {
        mGeometryPaint?.color = color
        coreViews.forEach { it.setGeometryPaintColor(color) }
    }

    fun setGeometryPaintStrokeWidth(width: Int) {
        mGeometryPaint?.strokeWidth = width.toFloat()
        coreViews.forEach { it.setGeometryPaintStrokeWidth(width) }
    }

    fun setPaintSizeThreshold(paintSizeThreshold: Float) {
        coreViews.forEach { it.setPaintSizeThreshold(paintSizeThreshold) }
    }

    fun setPenColor(color: Int) {
        coreViews.forEach { it.setPenColor(color) }
    }

    /** A shape's draw type draws: the view leaves the eraser or the lasso for writing. */
    fun setPenType(type: Int) {
        coreViews.forEach { it.setPenType(type) }
        if (!DrawType.fromCode(type).isWriting) setToWriting()
    }

    /** Eraser: the core views erase instead of drawing (action type 1). */
    fun setToRubber() {
        setMode(1)
    }

    fun setToWriting() {
        setMode(0)
    }

    /** Opens (true) or closes (false) the writing strip; null toggles it. */
    fun setEnabledState(enable: Boolean?) {
        padManager.onPadToggleRequested(enable)
    }

    /** Writes the current strokes of every shown paper into its data. */
    fun flushStrokes() {
        coreViews.forEach { it.mData.strokes = it.getStrokes(false) }
    }

    /**
     * The stroke text of a paper: from its core view when shown (isFinal = a finished, cached
     * result), else what is stored for it.
     */
    fun getStrokeData(isFinal: Boolean, paperId: String): String =
        coreFor(paperId)?.getStrokes(!isFinal) ?: PersistManager.getInstance(paperId).getStrokes()

    /**
     * The page at [position] drawn into a bitmap of paper size times [scale]: paper colour (or
     * transparent on a PDF page), background, then the strokes.
     */
    fun getRenderImage(scale: Float, keepTransform: Boolean, position: WritingPadPosition): Bitmap {
        val view = coreViews.firstOrNull { it.mData.position == position } ?: mActivatedView
        val data = view.mData
        val width = (data.mPaperConfig.paperWidth.takeIf { it > 0 } ?: view.width.coerceAtLeast(1))
        val height = (data.mPaperConfig.paperHeight.takeIf { it > 0 } ?: view.height.coerceAtLeast(1))
        val bitmap = Bitmap.createBitmap(
            (width * scale).toInt().coerceAtLeast(1),
            (height * scale).toInt().coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        if (!data.isPDF) {
            canvas.drawColor(if (data.mPaperConfig.paperColor != -1) data.mPaperConfig.paperColor else Color.WHITE)
        }
        canvas.scale(scale, scale)
        if (keepTransform) canvas.concat(data.mMatrix)
        data.mBackground?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        view.drawAllPaths(canvas, true)
        return bitmap
    }

    fun isBusy(): Boolean = padData.processing() || coreViews.any { it.mData.processing() }

    fun hasPendingChanges(): Boolean = coreViews.any { it.mData.dirty }

    /** Closes the shape and lasso helpers. */
    fun dismissWidgets() {
        geometryManager.removeFloatView()
        areaManager.reset()
    }

    fun containsPosition(position: WritingPadPosition): Boolean = coreViews.any { it.mData.position == position }

    fun setOnStrokesChangeListener(listener: (() -> Unit)?) {
        strokesChangeListener = listener
        coreViews.forEach { it.setOnStrokesChangeListener(listener) }
    }

    /** After a stroke change: the paper is unsaved and redrawn. */
    fun onStrokesChanged() {
        mActivatedView.mData.dirty = true
        invalidate()
    }

    /** 0 draw, 1 erase, 2 lasso area, 3/4 shape and area editing. */
    fun setMode(mode: Int) {
        if (mActivatedView.setActionType(mode)) {
            actionType = mode
        }
    }

    /** Hands an area state to the core view and refreshes the lasso frame. */
    @JvmOverloads
    fun refreshArea(state: Int, notify: Boolean = true) {
        if (notify) mActivatedView.onAreaStateChanged(state)
        areaManager.refresh()
    }

    fun resetGeometry() {
        mEditView = null
        mPathInfo = null
        geometryManager.clearAnchor()
    }

    fun updateGeometry(show: Boolean) {
        geometryManager.showFloatView(show)
    }

    /** Re-applies the paper matrix after the pad strip changed it. */
    fun refreshTransform() {
        coreViews.forEach { it.invalidate() }
        invalidate()
    }

    /** Puts the core views into the cache before this view is dropped (reused on reopening). */
    fun cacheCoreViews() {
        coreViews.forEach { HandWritingViewCache.cacheView(it) }
    }

    fun canUndo(): Boolean = mActivatedView.canUndo()

    fun canRedo(): Boolean = mActivatedView.canRedo()

    fun undo() {
        mActivatedView.undo()
    }

    fun redo() {
        mActivatedView.restoreAction()
    }

    public override fun computeVerticalScrollOffset(): Int = coreView.mGestureManager.computeVerticalScrollOffset()

    public override fun computeVerticalScrollRange(): Int = coreView.mGestureManager.computeVerticalScrollRange()

    public override fun computeVerticalScrollExtent(): Int = coreView.mGestureManager.computeVerticalScrollExtent()

    // ---- The core views' shape and lasso events (InputCallback, AreaActionListener) ----

    /** The action type (2 rectangle, 3 copy, 4 lasso) of the selection the area view shows. */
    private var areaActionType = 4

    /** Handed to each core view as its editable and area-action listener. */
    private val editListener = object : InputCallback, AreaActionListener {
        /** A core view taking input becomes the activated one. */
        override fun attachView(view: HandWritingCoreView) {
            mActivatedView = view
        }

        /** The selected strokes, drawn into [bitmap], are shown at [dst] (paper coordinates) to be moved. */
        override fun onRegionRendered(width: Int, src: RectF, dst: RectF, bitmap: Bitmap?) {
            areaActionType = width
            bitmap?.let { areaManager.showEditArea(it, RectF(dst)) }
        }

        override fun getAreaOperationId(): Int = areaManager.sessionId

        /** A touch with no extent (a tap) draws no shape. */
        override fun checkShapeHit(action: DrawType?, sx: Float, sy: Float, ex: Float, ey: Float): Boolean =
            kotlin.math.abs(ex - sx) < 1f && kotlin.math.abs(ey - sy) < 1f

        /** A straight line snaps to 0, 45 and 90 degrees from its start. */
        override fun computeIntersection(ix: Float, iy: Float, tx: Float, ty: Float): PointF =
            geometryManager.snapAngle(ix, iy, tx, ty)

        /** A shape's dragged point moves by (tx, ty), held to a square or circle near one. */
        override fun findNearestPoint(target: StrokePoint?, pathList: DrawElement?, tx: Float, ty: Float): PointF? =
            if (target == null || pathList == null) null else geometryManager.resolvePoint(target, pathList, tx, ty)

        /** The shape being edited, drawn over the page with its paint. */
        override fun drawPath(pathElement: DrawElement, drawPaint: Paint, action: DrawType?) {
            mPathInfo = pathElement
            mGeometryPaint = drawPaint
            updateGeometry(true)
            invalidate()
        }

        override fun reset() {
            resetGeometry()
            invalidate()
        }

        override fun onPathAdded(pathElement: DrawElement?) {
            mPathInfo = pathElement
            invalidate()
        }

        override fun onFinish() {
            updateGeometry(false)
        }

        override fun getDragPointRadius(): Float = HandWritingCoreView.defaultDragRadius

        /** A dragged point keeps its radius from the top, as from the other edges. */
        override fun getLimitTop(): Float = getDragPointRadius()

        /** A pinch on a secondary pad goes to the primary one's gestures. */
        override fun onTouchEvent(e: MotionEvent?) {
            e?.let { coreView.mGestureManager.onTouchEvent(it, false) }
        }

        /**
         * Ends the shape or lasso edit in progress: a moved selection is put back where the area view
         * was dropped, an unmoved one where it was.
         */
        override fun onUndo() {
            if (areaManager.isActive) {
                val core = mActivatedView
                val matrix = areaManager.computeAreaMatrix()
                if (matrix.isIdentity) {
                    refreshArea(4)
                } else {
                    core.updateAreaOffset(areaManager.areaRectF)
                    core.applyScaleMatrix(areaActionType, matrix, areaManager.sessionId)
                    core.resetArcState()
                    areaManager.reset()
                    core.resetView()
                }
            }
            mActivatedView.confirmGeometryEdit()
            resetGeometry()
            invalidate()
        }

        override fun onSelect(rect: RectF, actionType: Int, arcRadius: Float, arcSweep: Float) {
            invalidate()
        }

        /** Strokes moved by an area edit: saved and the undo state refreshed. */
        override fun onPathChanged(rect: RectF, scaleType: Int, arcRadius: Float, arcSweep: Float) {
            manager?.reset()
        }

        override fun onAreaActionChanged(actionType: Int) {
            areaManager.reset()
        }
    }
}
