/*
 * Adjusts drags on shape corners so rectangles, rhombi and ovals snap to a 1:1 box, and snaps
 * straight strokes to horizontal, vertical or 45°. It also draws guide lines over the shape being
 * edited, and runs a floating option bar plus a color and stroke-width panel for that shape. The
 * host passes each corner drag to resolvePoint and applies the returned delta, and calls
 * drawGuides while drawing. attachWithPaint must run before the style panel can open, because that
 * panel reads the lateinit paint. The show, copy and delete callbacks set here are invoked from
 * the float view's lambdas.
 */
package com.ralvivik.elfinbook.newpaint.manager

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ralvivik.elfinbook.elfinbookpaint.R
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.DrawType
import com.ralvivik.elfinbook.newpaint.core.HandWritingView
import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import com.ralvivik.elfinbook.newpaint.core.inner.StrokePoint
import com.ralvivik.elfinbook.newpaint.core.utils.DisplayUtils
import com.ralvivik.elfinbook.newpaint.view.GeometryOptionFloatView
import com.ralvivik.elfinbook.newpaint.view.GeometryOptionView
import com.ralvivik.elfinbook.tools.CommonScreenUtils
import com.ralvivik.elfinbook.tools.Logger
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.sign

class GeometryManager(private val handWritingView: HandWritingView) {

    private val context: Context = handWritingView.context

    // 三角形参考线：x 为斜率，y 为截距
    private var anchorPoint: PointF? = null

    private var drawMode = 1

    // 上一个拖动的点信息
    private var lastPointInfo: StrokePoint? = null

    // 临时点坐标对象
    private val tempPoint = PointF()

    /**
     * Assigned only in attachWithPaint; the style-panel lambda reads it, so opening the panel
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mPaint: Paint

    // region 几何选项浮窗

    private val mGeometryOptionFloatView: GeometryOptionFloatView by lazy {
        // Created lazily on first use; attachWithPaint then adds it to handWritingView once,
        // guarded by the parent check.
        GeometryOptionFloatView(context).apply {
            this.onShowGeometryStylePopupWindow = {
                mOptionWrapper.visibility = View.VISIBLE
                if (mOptionWrapper.parent == null) {
                    // 添加到 HandWritingView 的父容器
                    (handWritingView.parent as? ViewGroup)?.addView(mOptionWrapper)
                    // The panel is added to handWritingView's parent only when it has no parent;
                    // tapping the dimmed wrapper detaches it, so the next show adds it again.
                    mOptionWrapper.setOnClickListener {
                        (mOptionWrapper.parent as? ViewGroup)?.removeView(mOptionWrapper)
                    }
                }
                mOptionWrapper.findViewById<View>(R.id.cv_geometry_wrapper).apply {
                    val layoutParams = this.layoutParams as FrameLayout.LayoutParams
                    val isPadMode = CommonScreenUtils.isTabletLayout(context)
                    val heightPix = PConstant.currentHeight
                    // Places the card 112dp above the vertical middle of PConstant.currentHeight,
                    // e.g. height 1600px at density 2 gives 800 − 224 = 576px.
                    layoutParams.topMargin = (heightPix / 2 - DisplayUtils.dpToPxWithContext(context, 112f)).toInt()
                    layoutParams.width = if (isPadMode) DisplayUtils.dpToPxWithContext(context, 414f) else ViewGroup.LayoutParams.MATCH_PARENT
                    this.layoutParams = layoutParams
                }
                mOptionView.setStrokeWidth(mPaint.strokeWidth.toInt())
                mOptionView.setSelectedColor(mPaint.color)

                this@GeometryManager.onShow?.invoke()
            }
            this.onCopy = {
                handWritingView.mEditView?.let {
                    // Offsets the edit view 50px to the right before the copy callback runs.
                    it.translationX += 50f
                }
                this@GeometryManager.onCopy?.invoke()
            }
            this.onDelete = {
                this@GeometryManager.onDelete?.invoke()
            }
        }
    }

    private val mOptionWrapper: View by lazy {
        // Inflated with handWritingView as the parent for layout params but not attached; the show
        // lambda adds it to handWritingView's parent instead.
        LayoutInflater.from(context).inflate(R.layout.view_geometry_option_single, handWritingView, false)
    }

    private val mOptionView by lazy {
        (mOptionWrapper.findViewById<GeometryOptionView>(R.id.geometry_option_view)).apply {
            // Each change is written to both the shape's DrawElement and the geometry paint, then
            // invalidate redraws it with the new value.
            onColorChangedListener = { color ->
                setSelectedColor(color)
                handWritingView.mPathInfo?.color = color
                handWritingView.mGeometryPaint?.color = color
                handWritingView.invalidate()
            }

            onStrokeWidthChangedListener = { width ->
                setStrokeWidth(width)
                handWritingView.mPathInfo?.strokeWidth = width.toFloat()
                handWritingView.mGeometryPaint?.strokeWidth = width.toFloat()
                handWritingView.invalidate()
            }
        }
    }


    private var onShowCallback: (() -> Unit)? = null

    private var onDragComplete: (Boolean) -> Unit = {
        mGeometryOptionFloatView.showAt(it, handWritingView.mEditView)
    }

    private var onCopyCallback: (() -> Unit)? = null

    private var onDeleteCallback: (() -> Unit)? = null

    /**
     * These read-only views return whatever setOnShow, setOnCopy and setOnDelete last stored. The
     * float-view lambdas read them only when they fire, so callbacks set after creation still
     * apply.
     */
    val onShow: (() -> Unit)?
        get() = onShowCallback


    val onCopy: (() -> Unit)?
        get() = onCopyCallback

    val onDelete: (() -> Unit)?
        get() = onDeleteCallback

    // endregion

    /**
     * 核心约束：根据拖动的角点和位移，计算约束后的位移。
     * @param pointInfo 当前拖动的点信息
     * @param mPathInfo 当前图形信息
     * @param dx 当前触摸位移
     * @param dy
     * @return 约束后的位移 (dx, dy)
     */
    fun resolvePoint(
        pointInfo: StrokePoint,
        mPathInfo: DrawElement,
        dx: Float,
        dy: Float
    ): PointF {

        // Picks the constraint by shape type; every branch returns a delta in the same coordinates
        // as dx and dy, so the caller can apply the result unchanged.
        val drawType = DrawType.fromCode(mPathInfo.drawType)
        val pointF = when (drawType) {
            // 矩形
            DrawType.RECTANGLE -> {
                constrainToRatio(pointInfo, mPathInfo, dx, dy)
            }
            // 梯形
            DrawType.TRAPEZIUM -> {
                // Trapezium drags are returned as-is.
                passThrough(pointInfo, mPathInfo, dx, dy)
            }
            // 菱形
            DrawType.RHOMBUS -> {
                constrainToRatio(pointInfo, mPathInfo, dx, dy)
            }
            // 椭圆
            DrawType.OVAL -> {
                constrainToRatio(pointInfo, mPathInfo, dx, dy)
            }
            else -> {
                // 对于没有特殊约束的图形，返回原始位移
                PointF(dx, dy)
            }
        }
        lastPointInfo = pointInfo
        return pointF
    }

    fun clearAnchor() {
        anchorPoint = null
    }

    // region 绘制

    /**
     * 工具类：判断比例是否接近 1.0
     */
    private fun isNearOne(ratio: Float): Boolean = abs(ratio - 1) < 0.01f

    /**
     * 核心约束逻辑，返回约束后的相对位移 (dx, dy)。
     * 约束目的：使矩形/椭圆等拖动时吸附到正方形/正圆。
     */
    private fun constrainToRatio(
        pointInfo: StrokePoint,
        pathInfo: DrawElement,
        dx: Float,
        dy: Float
    ): PointF {
        // Starts from the raw delta; the branches below may replace one or both components, and
        // any path that changes neither returns the drag unchanged.
        val newPointF = PointF(dx, dy)
        // 1. 计算拖动后的点
        var p2X = pointInfo.posX + dx
        var p2Y = pointInfo.posY + dy

        // 2. 根据点 ID 确定拖动后图形的起点和终点
        var oppositeX = pathInfo.left
        var oppositeY = pathInfo.top

        // Rebuilds the post-drag box as (oppositeX, oppositeY) to (p2X, p2Y). For penId 0 the
        // dragged point becomes the origin and right/bottom become p2; penId 1 moves only top;
        // penId 2 moves only p2; any other id moves only left.
        when (pointInfo.penId) {
            0 -> {
                // 拖动左上角，固定右下角
                oppositeX = p2X
                oppositeY = p2Y
                p2X = pathInfo.right
                p2Y = pathInfo.bottom
            }

            1 -> { // 拖动右上角，固定左下角
                oppositeY = p2Y
                p2Y = pathInfo.bottom
            }

            2 -> {
                // 拖动右下角，固定左上角
            }

            else -> { // 拖动左下角，固定右上角
                oppositeX = p2X
                p2X = pathInfo.right
            }
        }

        // 3. 计算图形尺寸和比例 (基于拖动后的点)
        val width = p2X - oppositeX
        val height = p2Y - oppositeY

        // 拖动后的宽高比
        val newRatio = height / width
        // 原始宽高比
        val width1 = pathInfo.right - pathInfo.left
        val height1 = pathInfo.bottom - pathInfo.top
        val textRatio = height1 / width1


        // 原始比例近似于 1.0，则为正方形
        if (isNearOne(textRatio)) {
            // The drag counts as diagonal when neither axis exceeds twice the other. Example:
            // dx=10, dy=−6 becomes (10, −10), keeping the box square. A zero drag gives NaN
            // ratios, passes this test and yields (0, 0).
            if (!(abs(dy / dx) > 2f) && !(abs(dx / dy) > 2f)) {
                // 拖动方向接近对角线，取偏移量更大的值作为两个方向的移动距离
                val absMax = max(abs(dx), abs(dy))
                newPointF.x = sign(dx) * absMax
                newPointF.y = sign(dy) * absMax
            } else if (abs(newRatio - 1) < 0.02f) {
                // 比例已接近 1 时不再移动
                Logger.log("fuck", "newRatio: $newRatio")
                newPointF.x = 0f
                newPointF.y = 0f
            }
        } else {
            // Away from a square, snapping is considered only while the new height/width lies
            // within 0.9–1.1.
            if (newRatio < 0.9f || newRatio > 1.1f) {
                // 拖动点不在角度范围内
                return newPointF
            }

            // Snaps only when the drag brings the ratio nearer 1 than the original. The dominant
            // axis is kept and the other is recomputed so height equals width. Example: box
            // 0,0–100,50, corner 2 at (100,50) dragged by (2,45) gives ratio 95/102 ≈ 0.93; dy
            // dominates, so dx becomes (0+95)−100 = −5 and the corner lands at (95,95).
            if (abs(newRatio - 1.0f) < abs(textRatio - 1.0f)) {
                // 拖动比例更接近 1，说明确实是斜拉
                if (abs(dx) > abs(dy)) {
                    // The 0.5px tolerance decides whether the dragged point sits on the top edge,
                    // which moves opposite to bottom, or elsewhere, which measures down from top.
                    newPointF.y = (if (pointInfo.posY <= pathInfo.top + 0.5f) {
                        pathInfo.bottom - width
                    } else {
                        pathInfo.top + width
                    }) - pointInfo.posY
                } else {
                    newPointF.x = (if (pointInfo.posX <= pathInfo.left + 0.5f) {
                        pathInfo.right - height
                    } else {
                        pathInfo.left + height
                    }) - pointInfo.posX
                }
            }
        }

        return newPointF
    }

    private fun passThrough(
        pointInfo: StrokePoint,
        pathInfo: DrawElement,
        dx: Float,
        dy: Float
    ): PointF =
        PointF(dx, dy)

    /**
     * 绘制参考线
     */
    fun drawGuides(
        pathInfo: DrawElement,
        canvas: Canvas,
        edgePaint: Paint
    ): DrawElement {
        // An oval always gets its bounding box drawn, plus a centre cross when the box is near
        // square. Rectangles and rhombi get only the cross. The element is returned unchanged.
        if (pathInfo.drawType == DrawType.OVAL.code) {
            canvas.drawRect(
                pathInfo.left, pathInfo.top,
                pathInfo.right, pathInfo.bottom,
                edgePaint
            )
            val width = pathInfo.right - pathInfo.left
            val height = pathInfo.bottom - pathInfo.top

            if (isNearOne(height / width)) {
                canvas.drawLine(
                    pathInfo.left + width / 2f,
                    pathInfo.top,
                    pathInfo.left + width / 2f,
                    pathInfo.bottom, edgePaint
                )
                canvas.drawLine(
                    pathInfo.left,
                    pathInfo.top + height / 2f,
                    pathInfo.right,
                    pathInfo.top + height / 2f, edgePaint
                )
            }
        } else if (pathInfo.drawType == DrawType.TRIANGLE.code) {
            // Nothing is drawn for a triangle while anchorPoint is null, which is what clearAnchor
            // leaves it as.
            anchorPoint?.let {
                val k = it.x
                val b = it.y
                // 矩形框顶点 (固定)
                val vertices = listOf(
                    PointF(pathInfo.left, pathInfo.top),
                    PointF(pathInfo.right, pathInfo.top),
                    PointF(pathInfo.right, pathInfo.bottom),
                    PointF(pathInfo.left, pathInfo.bottom)
                )

                // 矩形的边界范围，用于判断交点是否有效
                val boundsRect = RectF(
                    pathInfo.left - 0.1f,
                    pathInfo.top - 0.1f,
                    pathInfo.right + 0.1f,
                    pathInfo.bottom + 0.1f
                )

                // Intersects y = kx + b with each side of the box. Vertical sides have a zero
                // x-extent, so the side's x is used directly. On horizontal sides m is 0, and the
                // formula reduces to x = (v1.y − b) / k.
                val intersectionPoints = mutableListOf<PointF>()

                // 遍历四条边，计算与直线的交点
                for (i in 0 until 4) {
                    val v1 = vertices[i]
                    val v2 = vertices[(i + 1) % 4]

                    // 边的方向向量 (dx, dy)
                    val dxEdge = v1.x - v2.x
                    val dyEdge = v1.y - v2.y

                    // 斜率 m = dy / dx
                    val m = dyEdge / dxEdge

                    // 直线 y = kx + b 与边所在直线 y = mx + (v1.y - m * v1.x) 的交点
                    val xIntersect: Float = if (dxEdge == 0f) v1.x else (b - (v1.y - v1.x * m)) / (m - k)
                    val yIntersect: Float = k * xIntersect + b

                    // 检查交点是否在矩形范围内
                    if (boundsRect.contains(xIntersect, yIntersect)) {
                        intersectionPoints.add(PointF(xIntersect, yIntersect))
                    }
                }

                // 选取有效交点并绘制
                if (intersectionPoints.size == 2) {
                    val p1 = intersectionPoints[0]
                    val p2 = intersectionPoints[1]
                    canvas.drawLine(p1.x, p1.y, p2.x, p2.y, edgePaint)
                }
            }
        } else if (pathInfo.drawType == DrawType.RECTANGLE.code || pathInfo.drawType == DrawType.RHOMBUS.code) {
            val width = pathInfo.right - pathInfo.left
            val height = pathInfo.bottom - pathInfo.top
            if (isNearOne(height / width)) {
                canvas.drawLine(
                    pathInfo.left,
                    pathInfo.top + height / 2f,
                    pathInfo.right,
                    pathInfo.top + height / 2f, edgePaint
                )

                canvas.drawLine(
                    pathInfo.left + width / 2f,
                    pathInfo.top,
                    pathInfo.left + width / 2f,
                    pathInfo.bottom, edgePaint
                )
            }
        }
        return pathInfo
    }

    /**
     * 斜线吸附：判断 (deltaX, deltaY) 是否接近 0°、45° 或 90°。
     */
    fun snapAngle(
        strokeStartX: Float,
        strokeStartY: Float,
        touchMoveX: Float,
        touchMoveY: Float
    ): PointF {
        val pointFMove = PointF(touchMoveX, touchMoveY)
        val startMoveX = touchMoveX - strokeStartX
        val startMoveY = touchMoveY - strokeStartY
        // Gets |Δy/Δx|. When Δx is 0 this is Infinity, which falls into the vertical branch; a
        // zero move gives NaN, which matches no branch and returns the point unchanged.
        val slope = abs(startMoveY / startMoveX)

        // 1. 斜率接近 0 (接近水平线)，固定 Y 轴
        if (slope < 0.033f) {
            pointFMove.y = strokeStartY
        } else if (slope > 0.95f && slope < 1.05f) {
            // 2. 45° 斜线吸附，固定斜率
            val distance = hypot(startMoveX, startMoveY)
            // Keeps the stroke length but puts the end point on the exact diagonal, dividing the
            // length by √2 on each axis. Example: start (0,0), move (100,98) gives length ≈ 140.0,
            // so the end becomes ≈ (99,99).
            pointFMove.x = (strokeStartX + sign(startMoveX) * distance / 1.41421f)
            pointFMove.y = (strokeStartY + sign(startMoveY) * distance / 1.41421f)
        } else if (slope > 30) { // 3. 接近垂直线

            // Steeper than 30:1, the end point keeps the start's X, so the stroke becomes exactly
            // vertical.
            pointFMove.x = strokeStartX
        }

        return pointFMove
    }

    // endregion

    // region 对外

    fun setOnShow(callback: (() -> Unit)?) {
        // Stored rather than invoked; it runs each time the float view opens its style panel.
        onShowCallback = callback
    }

    fun setOnCopy(callback: (() -> Unit)?) {
        onCopyCallback = callback
    }

    fun setOnDelete(callback: (() -> Unit)?) {
        onDeleteCallback = callback
    }

    // endregion

    // region 浮窗显示

    fun showFloatView(enable: Boolean) {
        // Forwards the flag and the current edit view to the float view; the meaning of the flag
        // is left to showAt.
        mGeometryOptionFloatView.showAt(enable, handWritingView.mEditView)
    }

    fun removeFloatView() {
        // The float view is detached only while it has a parent, so this can be called repeatedly.
        if (mGeometryOptionFloatView.parent != null) {
            handWritingView.removeView(mGeometryOptionFloatView)
        }
    }

    // endregion

    fun attachWithPaint(paint: Paint) {
        // Must run before the style panel opens. Calling it again replaces the paint without
        // adding the float view a second time.
        this.mPaint = paint

        if (mGeometryOptionFloatView.parent == null) {
            handWritingView.addView(mGeometryOptionFloatView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }

        // The first show is queued with post, so it runs on a later UI-thread message instead of
        // inside this call.
        handWritingView.post {
            showFloatViewDeferred()
        }
    }

    // 延迟显示浮层
    private fun showFloatViewDeferred() {
        mGeometryOptionFloatView.showAt(true, handWritingView.mEditView)
    }
}
