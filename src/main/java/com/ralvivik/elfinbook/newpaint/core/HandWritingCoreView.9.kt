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
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.inner.ArcPathInfo
import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import com.ralvivik.elfinbook.newpaint.core.callback.InputCallback
import com.ralvivik.elfinbook.newpaint.core.utils.Logger
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.newpaint.core.utils.StrokeGroup
import com.ralvivik.elfinbook.newpaint.core.utils.SynchronizedLazy
import com.ralvivik.elfinbook.newpaint.core.utils.ValidityUtils
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.gesture.GestureManager

/**
 * Only a Context constructor exists, so this view is created in code.
 */
@SuppressLint("ViewConstructor")
open class HandWritingCoreView(
    context: Context,
) : View(context) {

    /** 上次生成的笔迹 */
    private var mLabel = ""
    val onNeedRedrawLocal: () -> Unit

    lateinit var onMatrixChanged: () -> Unit

    internal var canDraw = false

    var eventInterceptor: ((MotionEvent) -> Boolean)? = null
        private set

    private var cacheBitmap: Bitmap? = null
    private var cacheCanvas: Canvas? = null

    /**
     *  [PathMeasure.getLength]
     *  [PathMeasure.getSegment]
     */
    var mPathMeasure: PathMeasure? = null

    /** 能否编辑图形 */
    private var eraseMode = false

    private var startX = 0f

    private var startY = 0f

    private var downX = 0f

    private var downY = 0f

    var eraserRadius = 0f
        private set

    private var mPathInfoList: List<DrawElement> = mutableListOf()
    private var currentPathInfo: DrawElement? = null
    private var currentPathInfo2: DrawElement? = null

    var mData: WritingPadData
        private set

    @Volatile
    private var isBitmapDirty = false
    private var dirty = false

    private var isEditing = false

    private var isRestoring = false

    /** 画笔 */
    private var mPaint: Paint
    val mScaleRedrawHelper: PathRenderer
    private val widgetManager: HandWritingWidgetManager

    private var gridUnit = 0

    /** 图形编辑回调 */
    private var dragGeometry: InputCallback? = null

    /** 存储虚线的效果 */
    var mDashPathEffect: DashPathEffect? = null
        private set

    private val areaRect = RectF()
    private var arcRadius = 0f
    private var arcSweep = 0f

    private var minX = 0f
    private var minY = 0f
    private var maxX = 0f
    private var maxY = 0f

    var onStrokesChangeListener: (() -> Unit)? = null
        private set

    // View size
    private var viewWidth = 0
    private var viewHeight = 0

    internal var actionDownView: View? = null

    var actionType = 0
        private set

    var drawType: DrawType
        private set

    var mGeometrySize = 0f
        private set

    var mHandWritingCanvas: HandWritingCanvas? = null
        private set

    var mPrevPath: Path? = null
        private set

    var mPrevArcRectF: RectF? = null
        private set

    var motionEventCallback: MotionEventCallback? = null
        private set

    /**
     * Created on first use; SynchronizedLazy guards creation across threads.
     */
    val mGestureManager: GestureManager by SynchronizedLazy { GestureManager(this) }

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
        // Negative inside the ellipse, zero on it, positive outside; centre (0,0), a=2, b=1, point
        // (1,0) gives 0.25 + 0 - 1 = -0.75.
        return Math.pow((x - centerX).toDouble(), 2.0).toFloat() / Math.pow(a.toDouble(), 2.0).toFloat() +
                Math.pow((y - centerY).toDouble(), 2.0).toFloat() / Math.pow(b.toDouble(), 2.0).toFloat() - 1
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
        // Tick counts truncate, so a partial interval gets no tick; 95 px with an interval of 20
        // gives 4 ticks at 20, 40, 60 and 80.
        if (leftUnitCount > 0) {
            for (i in 0 until leftUnitCount) {
                val currentUnitX = originalX + (i + 1) * interval
                // Ticks run only from above the axis down to it, each arrowWidthHalf long.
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
        if (StrokeTool.isEnabled) {
            Log.i("HandWritingCoreView", "getStrokes() >>> mIsHWCInitFinished_$isBitmapDirty mIsStrokesChanged_$dirty")
        }

        // When not writing and nothing changed since the last final call, the cached string is
        // returned without rebuilding.
        if (!isWriting && !dirty) {
            if (StrokeTool.isEnabled) {
                Log.w("HandWritingCoreView", "getStrokes() >>> mOldStrokes_$mLabel")
            }
            return mLabel
        }

        val start = System.currentTimeMillis()
        // The list is snapshotted so the filter does not walk the live list.
        val pathList = mPathsList.toList()
        val list = pathList.filter {
            it.points.any { point -> point.isWriting() }
        }
        var strokesStr = buildPathString(list)
        // -1 in startX or startY means there is no geometry start point, so nothing is appended.
        if (dragType && startX != -1f && startY != -1f) {
            currentPathInfo?.let {
                measureGeometry(it)

                val groupStr = "=" + currentPathInfo!!.text
                val rectStr = buildStrokeString(
                    groupStr,
                    currentPathInfo!!.right,
                    currentPathInfo!!.bottom
                )
                // A null encoding result replaces the whole string with an empty one.
                strokesStr = StrokeTool.encodeStrokes(strokesStr, rectStr) ?: ""
            }
        }

        val end = System.currentTimeMillis()
        if (StrokeTool.isEnabled) {
            Log.i("HandWritingCoreView", "listToStrokes()耗时: [${end - start}ms]")
        }
        // Only final results are cached and clear dirty; strings built while writing are returned
        // but not kept.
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
        if (eraseMode) {
            eraseMode = false
            val pathInfo = currentPathInfo2
            // An arc element is replaced by its parent so later steps act on the whole element.
            if (pathInfo is ArcPathInfo) {
                currentPathInfo2 = pathInfo.parent()
            }
            return true
        }
        return false
    }

    fun setActionType(value: Int): Boolean {
        if (actionType == value) {
            return false
        }
        // Any pending geometry edit is cancelled before the value is checked, so even a rejected
        // value ends the edit.
        confirmGeometryEdit()
        return when (value) {
            // Only 0 to 4 are accepted; any other value leaves actionType unchanged and returns
            // false.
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
        if (StrokeTool.isEnabled) {
            Log.i(
                "HandWritingCoreView",
                "setDrawType >>> type = $type",
            )
        }
        if (drawType == type) {
            return false
        }
        drawType = type
        // Pen draw types style mPaint; all others style mGeometryPaint.
        applyPaintStyle(if (isPenDrawType()) mPaint else mGeometryPaint, drawType)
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
        if (eraseMode) {
            // Cancelling leaves edit mode, but confirming keeps eraseMode true so the geometry can
            // still be edited after it is committed.
            eraseMode = !isCancel
            var geometry = currentPathInfo2
            if (geometry != null) {
                if (!isCancel) {
                    geometry = geometry.copy()
                }
                commitCurrentPath(geometry)
                // areaId 0 is the kind that undo reverses with removePaths.
                recordAction(0, geometry)
                finalizePathInfo()
                if (!isCancel) {
                    notifyStrokesChanged()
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
        val step = mActionHeaderIndex
        // mActionHeaderIndex counts applied actions; it is lowered first and then used as the
        // index, so with 3 actions, undo reads mActionList[2].
        mActionHeaderIndex = step - 1
        Logger.logInfo("HandWritingCoreView", ">>> 第${step}步 <<< 正在撤销...")
        val action: StrokeGroup = mActionList[mActionHeaderIndex]
        when (action.areaId) {
            0 -> {
                removePaths(action)
                val lastAction = mActionList.getOrNull(mActionHeaderIndex - 1)
                // An areaId 2 action just before, with the same order, is undone in the same step,
                // so the pair comes back as one user action.
                if (lastAction != null && lastAction.areaId == 2 &&
                    lastAction.order == action.order
                ) {
                    mActionHeaderIndex -= 1
                    applyPathOperation(lastAction)
                }
            }
            1, 2, 5 -> {
                applyPathOperation(action)
            }
        }
        notifyStrokesChanged()
        Logger.logInfo("HandWritingCoreView", ">>> 第${step}步 <<< 撤销完成")
        // postInvalidate also works when undo runs off the UI thread.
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
        downX = ev.x
        downY = ev.y
        mData.padDrawing = isRelativeToPage
        // A second finger marks the gesture as multi-pointer; a fresh first touch clears it.
        if (ev.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            isRestoring = true
        } else if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            isRestoring = false
            // A new touch while editing geometry cancels the edit through onUndo and is not
            // consumed.
            if (eraseMode) {
                dragGeometry?.onUndo()
                return false
            }
        }
        // In preview mode every event goes to gestures and nothing is drawn.
        if (mData.previewMode) {
            mGestureManager.onTouchEvent(ev, isRelativeToPage, true)
            return true
        }
        if (ev.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
            PadMMKVUtils.isStylusOn = true
            if (StrokeTool.isEnabled) {
                Log.i("HandWritingCoreView", "input toolType == TOOL_TYPE_STYLUS")
            }
            if (PConstant.isHighlightMode() && !isRelativeToPage) {
                mGestureManager.onTouchEvent(ev, isRelativeToPage)
                return true
            }
        } else {
            // Once any stylus input was seen, the flag persists and finger input is routed to
            // gestures instead of drawing.
            if (PadMMKVUtils.isStylusOn) {
                if (!ValidityUtils.isEmptyList(mPathInfoList)) {
                    dragGeometry?.onUndo()
                    return false
                }
                actionDownView?.dispatchTouchEvent(ev)
                mGestureManager.onTouchEvent(ev, isRelativeToPage)
                return true
            } else {
                // 如果不是笔触碰触发 说明可以使用手指书写
                if (StrokeTool.isEnabled) {
                    Log.i("HandWritingCoreView", "可以使用手指书写 !!!")
                }
                // In finger-writing mode the gesture manager also sees every event, and drawing
                // continues after it.
                mGestureManager.onTouchEvent(ev, isRelativeToPage)
                if (PConstant.isHighlightMode() && !isRelativeToPage) {
                    return true
                }
            }
        }

        // Checked after gesture routing, so gestures still work when drawing is disabled.
        if (!canDraw) {
            return false
        }
        // 判断输入点是否在纸面外
        if (!isRelativeToPage && isOutsidePaper(ev)) {
            return false
        }
        // Drawing uses coordinates mapped through scaleMatrix, while the callback below receives
        // the untransformed event.
        val res = handleDrawEvent(
            MatrixUtils.transformEvent(ev, scaleMatrix),
            true
        )
        // 拦截事件才回调
        if (res) {
            motionEventCallback?.onTouchEvent(ev)
        }
        // With vertical paper, finger input, a non-primary pad and more than one pointer down, the
        // event goes to dragGeometry and is reported unconsumed even if the stroke already handled
        // it.
        if (PadMMKVUtils.isPaperDirectionVertical &&
            !PadMMKVUtils.isStylusOn &&
            !(mData.isPrimary) && isRestoring) {
            dragGeometry?.onTouchEvent(ev)
            return false
        }
        return res
    }

    fun updateAreaOffset(areaRealRectF: RectF) {
        // Offset of the real area from the stored area, minus the matrix translation; real left
        // 150, area left 100 and translateX 30 give 20.
        arcRadius = areaRealRectF.left - areaRect.left - MatrixUtils.getTranslateX(mData.mMatrix)
        arcSweep = areaRealRectF.top - areaRect.top - MatrixUtils.getTranslateY(mData.mMatrix)
    }

    fun resetView(isDrawn: Boolean) {
        mHandWritingCanvas?.eraseAll()
        widgetManager.setParentGroup()
        redrawAllPaths(isDrawn)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val parent = parent
        if (parent is HandWritingView &&
            parent.shouldInterceptTouch(ev)
        ) {
            return false
        }
        // Compares ev.action, not actionMasked, so secondary-pointer down and up events do not
        // change isEditing.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            isEditing = true
        } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            isEditing = false
        }
        var ret = false
        // A true result from the interceptor consumes the event before the normal View dispatch.
        eventInterceptor?.let {
            ret = it(ev)
            if (ret) {
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun getActionDownView(): View? {
        if (StrokeTool.isEnabled) {
            Log.i("HandWritingCoreView", "getActionDownView()")
        }
        return actionDownView
    }

    fun getBitmap(): Bitmap? {
        if (null == cacheBitmap) {
            // Without a measured width and height no bitmap can be made, so null is returned.
            if (viewWidth == 0) {
                Log.e("HandWritingCoreView", "mWidth == 0 || mHeight == 0 !!!")
                return null
            }
            if (viewHeight == 0) {
                Log.e("HandWritingCoreView", "mWidth == 0 || mHeight == 0 !!!")
                return null
            }
            // Created once at the size known on the first call and reused afterwards, so every
            // call returns the same bitmap and overwrites earlier contents.
            cacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444)
            cacheCanvas = Canvas(cacheBitmap!!)
        }
        // Cleared first so pixels from the previous draw do not remain.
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
        // The last element is taken as the most recently drawn stroke.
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
        // Redo is possible while the header index lies within the action list.
        return (ValidityUtils.isNotEmptyList(mActionList) && mActionHeaderIndex in 0..mActionList.size - 1)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (StrokeTool.isEnabled) {
            Log.i(
                "HandWritingCoreView",
                "onAttachedToWindow()"
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (eraseMode) {
            // A geometry still being edited is committed when the view leaves the window.
            commitCurrentPath(currentPathInfo2!!)
        }
        if (isActionType(3) || isActionType(4)) {
            // Only action types 3 and 4 apply the stored area offset on detach.
            offsetPaths(mPathInfoList, arcRadius, arcSweep, false)
        }
        if (StrokeTool.isEnabled) {
            Log.i(
                "HandWritingCoreView",
                "mIsGeometryEditable : $eraseMode",
            )
        }
    }

}
