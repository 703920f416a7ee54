/*
 * Acts as a drag handle that resizes its parent view: each ACTION_MOVE adds the finger's
 * raw-screen movement to the parent's layout width and height, clamps them to bounds from
 * PConstant, and ties the height to the width through penWidthRatio. After each resize the parent
 * is asked to lay out again and the listener hears onDragMove, and onDragEnd on ACTION_UP. Both
 * notifications are posted to the parent's queue.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.ralvivik.elfinbook.newpaint.constant.PConstant

class DragPointerImageView : AppCompatImageView {
    // 记录上次滑动的坐标
    var preX = -1f
    var preY = 0f
    private var listener: DragListener? = null

    constructor(context: Context?) : super(context!!) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {}

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val layout = parent as ViewGroup
        if (event.action == MotionEvent.ACTION_MOVE) {
            if (preX != -1f) {
                val params = layout.layoutParams
                val offX = event.rawX - preX
                val offY = event.rawY - preY
                // Bounds are applied before the offset is added: the width is preset so that
                // adding offX lands exactly on the bound. For example, with a lower bound of 20,
                // width 25 and offX -10, the width becomes 30, then 20.
                if (params.width + offX < PConstant.toolSpacing / PConstant.PenWidthConfig.penWidthRatio) {
                    params.width =
                        (PConstant.toolSpacing / PConstant.PenWidthConfig.penWidthRatio - offX).toInt()
                } else if (params.width + offX > PConstant.defaultPenWidth / PConstant.PenWidthConfig.penWidthRatio) {
                    params.width =
                        (PConstant.defaultPenWidth / PConstant.PenWidthConfig.penWidthRatio - offX).toInt()
                }
                if (params.height + offY < PConstant.toolSpacing) {
                    params.height = (PConstant.toolSpacing - offY).toInt()
                } else if (params.height + offY > PConstant.defaultPenWidth) {
                    params.height = (PConstant.defaultPenWidth - offY).toInt()
                }
                params.width += offX.toInt()
                params.height += offY.toInt()

                // The larger side sets the other through penWidthRatio, which keeps the parent's
                // proportions fixed.
                if (params.width > params.height) {
                    params.height =
                        (params.width * PConstant.PenWidthConfig.penWidthRatio).toInt()
                } else {
                    params.width =
                        (params.height / PConstant.PenWidthConfig.penWidthRatio).toInt()
                }
                layout.requestLayout()
                layout.post { notifyDragMove() }
            }
        } else if (event.action == MotionEvent.ACTION_UP) {
            layout.post { notifyDragEnd() }
        }
        preX = event.rawX
        preY = event.rawY
        return true
    }

    private fun notifyDragEnd() {
        if (listener != null) {
            listener!!.onDragEnd()
        }
    }

    private fun notifyDragMove() {
        if (listener != null) {
            listener!!.onDragMove()
        }
    }

    interface DragListener {
        fun onDragEnd()
        fun onDragMove()
    }

    fun setListener(listener: DragListener) {
        this.listener = listener
    }
}
