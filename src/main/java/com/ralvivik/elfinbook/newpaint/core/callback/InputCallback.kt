/*
 * Declares, with no code of its own, the callbacks an input handler implements for a
 * HandWritingCoreView: rendering a region into a bitmap, hit testing and nearest-point geometry,
 * drawing a DrawElement with a Paint, reporting added paths, and the reset, finish and undo
 * events. attachView hands over the view, and onTouchEvent receives its MotionEvents, which may be
 * null.
 */
package com.ralvivik.elfinbook.newpaint.core.callback

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import com.ralvivik.elfinbook.newpaint.core.DrawType
import com.ralvivik.elfinbook.newpaint.core.HandWritingCoreView
import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement
import com.ralvivik.elfinbook.newpaint.core.inner.StrokePoint

interface InputCallback {
    /**
     * 区域被渲染
     */
    fun onRegionRendered(width: Int, src: RectF, dst: RectF, bitmap: Bitmap?)

    /**
     * 检查形状是否命中
     */
    fun checkShapeHit(action: DrawType?, sx: Float, sy: Float, ex: Float, ey: Float): Boolean

    /**
     * 计算交点
     */
    fun computeIntersection(ix: Float, iy: Float, tx: Float, ty: Float): PointF

    /**
     * 寻找最近的点
     */
    fun findNearestPoint(
        target: StrokePoint?, pathList: DrawElement?, tx: Float, ty: Float
    ): PointF?

    /**
     * 绘制路径
     */
    fun drawPath(pathElement: DrawElement, drawPaint: Paint, action: DrawType?)

    /**
     * 重置
     */
    fun reset()

    /**
     * Called with a path element that has just been added; the argument is nullable, so
     * implementations must accept null.
     */
    fun onPathAdded(pathElement: DrawElement?)

    /**
     * 操作完成
     */
    fun onFinish()

    /**
     * 区域操作 id
     */
    fun getAreaOperationId(): Int

    /**
     * 拖拽点半径
     */
    fun getDragPointRadius(): Float

    /**
     * 获取限制的顶部
     * @return 顶部
     */
    fun getLimitTop(): Float

    /**
     * 绑定视图
     */
    fun attachView(view: HandWritingCoreView)

    /**
     * 处理触摸事件
     */
    fun onTouchEvent(e: MotionEvent?)

    /**
     * 撤回
     */
    fun onUndo()
}
