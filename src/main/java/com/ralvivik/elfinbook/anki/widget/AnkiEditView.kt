/*
 * Hosts an editable picture with draggable rectangle views on top and a floating delete indicator.
 * Setting bitmap stretches this view to its parent along one axis and shows the image. Setting
 * rectList discards the old rectangle views and builds one AnkiEditRectView per AnkiRect, each
 * scaled from the bitmap to this view's size. Touches go first to the selected rectangle's point,
 * then to the children, and a touch no child takes ends editing everywhere. Deleting the selection
 * rewrites rectList, which rebuilds every rectangle view.
 */
package com.ralvivik.elfinbook.anki.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.anki.color.ScaleCalculator
import com.ralvivik.elfinbook.anki.data.AnkiRect
import com.ralvivik.elfinbook.tools.TdUtils

/**
 * 自定义编辑View
 */
class AnkiEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * 当前选中的框
     */
    private var selectedRectView: AnkiEditRectView? = null

    /**
     * 编辑图片
     */
    private val ivAnkiEdit by lazy { findViewById<ImageView>(R.id.iv_anki_edit) }

    /**
     * 删除指示
     */
    private val ivAnkiDelete by lazy { findViewById<AnkiDeleteView>(R.id.iv_anki_delete) }

    /**
     * 矩形列表
     */
    var rectList: List<AnkiRect> = emptyList()
        set(value) {
            // Runs before the field is stored, so during the rebuild the getter still returns the
            // previous list; assigning the same list again still rebuilds all views.
            rebuildRects(value)
            field = value
        }

    /**
     * 背景图片
     */
    var bitmap: Bitmap? = null
        set(value) {
            if (value != null) {
                // The parent must be a View and layoutParams must be MarginLayoutParams, or these
                // casts throw; the parent's current size is read, so set the bitmap after the
                // parent has been laid out.
                val pWidth = (parent as View).width
                val pHeight = (parent as View).height
                // Only one axis is switched to MATCH_PARENT; the other keeps its existing size.
                // Reassigning the params requests a new layout.
                if (ScaleCalculator.isWidthRatioLess(pWidth, pHeight, value.width, value.height)) {
                    (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams = this
                    }
                } else {
                    (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams = this
                    }
                }
            }
            ivAnkiEdit.setImageBitmap(value)
            field = value
        }

    /**
     * Returns 1 when no bitmap is set, otherwise ScaleCalculator.fitScale for this view's current
     * size and the bitmap's pixel size.
     */
    val bitmapScale get() = run {
        val bitmap = bitmap ?: return@run 1f
        ScaleCalculator.fitScale(width, height, bitmap.width, bitmap.height)
    }

    init {
        // The inflated views come before any rectangle view; rebuildRects keeps the children at
        // indices 0 and 1 and treats the rest as rectangles.
        LayoutInflater.from(context).inflate(R.layout.view_anki_edit, this, true)
        clipChildren = false
        clipToPadding = false
        ivAnkiDelete.setOnClickListener {
            onDeleteClick(it)
        }
    }

    private fun onDeleteClick(view: View) {
        TdUtils.trackEvent("Anki_Edit_DeleteBlock")
        deleteSelected()
    }

    /**
     * 更新缩放比例
     */
    private fun updateScale(w: Int, h: Int) {
        // Without a bitmap the rectangle views keep their scale, but a layout is still requested.
        bitmap?.let { bitmap ->
            children.forEach {
                if (it is AnkiEditRectView) {
                    it.scale = ScaleCalculator.fitScale(w, h, bitmap.width, bitmap.height)
                }
            }
        }
        requestLayout()
    }

    private fun clearEditing() {
        children.forEach {
            if (it is AnkiEditRectView) {
                it.editing = false
            }
        }
    }

    /**
     * 重建矩形框
     */
    private fun rebuildRects(rects: List<AnkiRect>) {
        // 移除旧的
        for (i in childCount - 1 downTo 2) {
            // Walks backward so a removal does not shift the indices still to visit.
            removeViewAt(i)
        }
        rects.forEach {
            val view = AnkiEditRectView(context)
            view.rect = it
            // Activation by the user makes this rectangle the selection, takes every other one out
            // of editing and anchors the delete indicator to it; a deactivation clears the
            // selection only if this rectangle was the selected one.
            view.activeChangeByUserListener = { editRect, active ->
                if (active) {
                    selectedRectView = editRect
                    children.forEach { childView ->
                        if (childView is AnkiEditRectView && childView != editRect) {
                            childView.editing = false
                        }
                    }
                    ivAnkiDelete.updateAnchor(true, editRect)
                } else if (selectedRectView == editRect) {
                    selectedRectView = null
                    ivAnkiDelete.updateAnchor(false)
                }
            }
            addView(view)
        }
        // Before the first layout width and height are 0; onSizeChanged applies the real scale
        // later.
        updateScale(width, height)
    }

    /**
     * 设置开始编辑状态
     */
    fun setActive() {
        // 等待布局完成后再开始编辑
        post {
            // The last child is the rectangle added last; with an empty rectList it is not an
            // AnkiEditRectView, the as? cast gives null and nothing happens.
            val lastView = getChildAt(childCount - 1) as? AnkiEditRectView
            lastView?._beginEditing()
        }
    }

    /**
     * 删除矩形
     */
    private fun deleteSelected() {
        selectedRectView?.apply {
            // Removes the selected view's rect from a copy; assigning it goes through the rectList
            // setter, which rebuilds all rectangle views.
            rectList = rectList.toMutableList().also { it.remove(rect) }
            selectedRectView = null
        }
        ivAnkiDelete.updateAnchor(false)
    }

    /**
     * 更新删除指示可见性
     */
    private fun updateDeleteVisibility(ev: MotionEvent) {
        // Hidden while a finger moves, shown again on lift, anchored to the current selection.
        if (ev.action == MotionEvent.ACTION_MOVE) {
            ivAnkiDelete.updateAnchor(false)
        } else if (ev.action == MotionEvent.ACTION_UP) {
            ivAnkiDelete.updateAnchor(true, selectedRectView)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.pointerCount > 1) {
            return false
        }
        // A touch on the selected rectangle's point is handled by this view's own onTouchEvent and
        // never reaches the children.
        if (selectedRectView?.isTouchOnPoint(ev) == true) {
            val ret = onTouchEvent(ev)
            updateDeleteVisibility(ev)
            return ret
        } else {
            val ret = super.dispatchTouchEvent(ev)
            if (ret) {
                updateDeleteVisibility(ev)
            } else {
                // No child took the touch, so every rectangle view gets editing = false.
                clearEditing()
            }
            return ret
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateScale(w, h)
    }
}
