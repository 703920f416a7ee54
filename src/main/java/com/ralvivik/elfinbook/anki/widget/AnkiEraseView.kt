/*
 * Lets the user paint white strokes over its area and draws them from an offscreen mask bitmap.
 * Touches build currentPath, and lifting the finger adds it to paths. onDraw normally stamps only
 * currentPath onto the mask, so earlier strokes stay in the bitmap. The whole list is replayed
 * only after needsRedraw is set, either by undo or by a size change that recreated the mask.
 */
package com.ralvivik.elfinbook.anki.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.ralvivik.elfinbook.tools.TdUtils
import kotlin.math.max

/**
 * 滑动擦除View
 */
class AnkiEraseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * 蒙版数据，在尺寸改变时创建，使用ARGB_8888
     */
    private var maskBitmap: Bitmap? = null

    /**
     * 蒙版绘制Canvas，用于把path绘制到maskBitmap上
     */
    private var maskCanvas: Canvas? = null

    /**
     * 是否为多点触摸
     */
    private var multiTouch: Boolean = false

    /**
     * 是否使用过
     */
    private var usageLogged = false

    /**
     * 绘制过的path数组，在执行顺序undo操作时影响
     */
    private val paths = arrayListOf<Path>()

    /**
     * 正在当前笔触Path
     */
    private var currentPath = Path()

    /**
     * 控制需要全部重绘，否则只绘制新添加笔触
     */
    private var needsRedraw = false

    /**
     * 绘图画笔
     */
    val mPaint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * 当前笔触大小
     */
    private var strokeSize = 40f
        set(value) {
            // Sizes below 4 are raised, so setSize(1f) gives a 4-pixel stroke; each assignment
            // also updates mPaint.
            field = max(4f, value)
            mPaint.strokeWidth = field
        }

    /**
     * 获取当前笔触大小
     */
    fun getSize() = strokeSize

    /**
     * 设置当前笔触大小
     */
    fun setSize(value: Float) {
        strokeSize = value
    }

    /**
     * 撤销最后一笔
     */
    fun clear() {
        // The mask still holds the removed stroke's pixels, so a full replay is forced; with an
        // empty list nothing is removed but the mask is still redrawn.
        paths.removeLastOrNull()
        currentPath.reset()
        needsRedraw = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until onSizeChanged has created the mask.
        maskCanvas?.let { mCanvas ->
            maskBitmap?.let { mBitmap ->
                if (needsRedraw) {
                    mBitmap.eraseColor(Color.TRANSPARENT)
                    for (path in paths) {
                        mCanvas.drawPath(path, mPaint)
                    }
                    needsRedraw = false
                } else {
                    mCanvas.drawPath(currentPath, mPaint)
                }
                canvas.drawBitmap(mBitmap, 0f, 0f, null)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero side would make createBitmap throw, so the old mask is kept until a real size
        // arrives.
        if (w == 0 || h == 0) {
            return
        }
        maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) // 生成一个空白的Bitmap
            ?.also {
                maskCanvas = Canvas(it) // 以Bitmap创建Canvas
            }
        // The new mask is blank, so all strokes must be replayed at the next draw.
        needsRedraw = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.pointerCount > 1) {
            // Once a second finger appears the rest of the gesture is ignored until the next
            // ACTION_DOWN clears the flag.
            multiTouch = true
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                multiTouch = false
                // A new Path per stroke, because the previous object is kept in paths.
                currentPath = Path()
                currentPath.moveTo(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                if (multiTouch) {
                    return false
                }
                currentPath.lineTo(event.x, event.y)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (multiTouch) {
                    return false
                }
                currentPath.lineTo(event.x, event.y)
                // CANCEL also commits, so an interrupted stroke stays on the mask.
                paths.add(currentPath)
                // The event is sent only for the first committed stroke of this view instance.
                if (!usageLogged) {
                    TdUtils.trackEvent("Anki_Mode4Draw")
                    usageLogged = true
                }
            }
        }
        invalidate()
        return true
    }
}
