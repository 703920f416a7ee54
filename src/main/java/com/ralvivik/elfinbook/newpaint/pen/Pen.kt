package com.ralvivik.elfinbook.newpaint.pen

import android.graphics.Paint
import android.graphics.Path

/**
 * 画笔
 *
 */
interface Pen {

    /**
     * 初始化笔迹画笔宽度
     *
     * @param paint      绘图画笔
     * @param size       笔迹宽度
     * @param pressure   笔迹曲线压感因子
     */
    fun initCurvePaintSize(paint: Paint, size: Float, pressure: Float, isStart: Boolean = false)

    /**
     * 画单个曲线笔迹,曲线端点取相邻两个控制点连线的中点
     *
     * @param path       绘图层
     * @param paint      绘图画笔
     * @param lastX      前一个控制点X
     * @param lastY      前一个控制点Y
     * @param x          当前控制点X
     * @param y          当前控制点Y
     * @param nextX      下一个控制点X
     * @param nextY      下一个控制点Y
     *
     *
     * @param isStart     是否是笔迹开始
     */
    fun drawCurve(path: Path, paint: Paint, lastX: Float, lastY: Float, x: Float, y: Float, nextX: Float, nextY: Float, isStart: Boolean)

}
