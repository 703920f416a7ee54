/*
 * Shows a lasso selection as a movable overlay on the handwriting view and reports, in canvas
 * coordinates, how the user has moved or scaled it. showEditArea adds the rect view and the option
 * float view, places the rect at the selection's screen position and records the rect view's
 * matrix at that point. computeAreaMatrix later compares the rect view's current matrix with that
 * recorded one. The option buttons forward to the public callbacks, refresh reapplies the canvas
 * transform while a selection is shown, and reset removes both views. Canvas scale and offset
 * always come from the currently activated view's data.
 */
package com.ralvivik.elfinbook.newpaint.manager

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.newpaint.core.HandWritingView
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.sticker.BitmapSticker
import com.ralvivik.elfinbook.newpaint.view.AreaOptionFloatView
import com.ralvivik.elfinbook.newpaint.view.AreaRectView
import com.ralvivik.elfinbook.tools.TdUtils

class AreaManager(private val handWritingView: HandWritingView) {
    private var areaBitmap: Bitmap? = null
    private val context = handWritingView.context

    private val areaRectView by lazy {
        AreaRectView(context)
    }

    private val optionFloatView by lazy {
        AreaOptionFloatView(context).apply {
            // Does nothing until showEditArea has stored a bitmap.
            onCreateSticker = {
                TdUtils.trackEvent("WritingPad_CreateSticker", null, mapOf("from" to "3"))
                areaBitmap?.let {
                    this@AreaManager.onCreateSticker?.invoke(it)
                }
            }
            onCopy = {
                TdUtils.trackEvent("WritingPad_Lasso_Copy")
                areaRectView.nudge()
                this@AreaManager.onCopy?.invoke()
            }
            onDelete = {
                TdUtils.trackEvent("WritingPad_Lasso_Delete")
                this@AreaManager.onDelete?.invoke()
            }
        }
    }

    /**
     * Read again on each access, so it follows whichever view is activated at that moment.
     */
    private val writingPadData: WritingPadData
        get() {
            return handWritingView.mActivatedView.mData
        }

    var onCreateSticker: ((Bitmap) -> Unit)? = null
    var onCopy: (() -> Unit)? = null
    var onDelete: (() -> Unit)? = null

    /**
     * Holds the rect view's matrix as it was at the end of showEditArea, and is the baseline for
     * computeAreaMatrix.
     */
    private val matrix = Matrix()

    private var editor: BitmapSticker? = null
    var isActive: Boolean = false
        private set

    /**
     * Incremented by every showEditArea call, so each new selection gets a new id.
     */
    var sessionId = 1
        private set

    // Transform of the area view since it was shown, mapped back to canvas coordinates
    fun computeAreaMatrix(): Matrix {
        // Applying the inverse of the baseline and then the current matrix leaves only the
        // movement made since the selection was shown, still in screen units.
        val result = Matrix()
        this.matrix.invert(result)
        result.postConcat(areaRectView.matrix)
        val tx = MatrixUtils.getTranslateX(result)
        val ty = MatrixUtils.getTranslateY(result)
        val scale = MatrixUtils.getScale(result)
        // postTranslate adds to the existing translation, so tx becomes tx / mScale; with mScale 2
        // and tx 40, the result moves 20 canvas units.
        result.postTranslate(
            tx / writingPadData.mScale - tx,
            ty / writingPadData.mScale - ty
        )
        val txScale = MatrixUtils.getTranslateX(writingPadData.mMatrix) / writingPadData.mScale
        val tyScale = MatrixUtils.getTranslateY(writingPadData.mMatrix) / writingPadData.mScale
        // Corrects for scaling about the canvas offset: a canvas offset of 100 with mScale 2 gives
        // txScale 50, and a scale of 1.5 then adds 25.
        result.postTranslate(txScale * (scale - 1), tyScale * (scale - 1))
        return result
    }

    val areaRectF: RectF
        get() {
            val rectF = RectF(
                0f,
                0f,
                areaRectView.width.toFloat(),
                areaRectView.height.toFloat()
            )
            // Maps the view's local bounds through its own translation and scale into parent
            // coordinates.
            areaRectView.matrix.mapRect(rectF)
            return rectF
        }

    val delegateRectF: RectF
        get() = RectF(areaRectView.delegateRect)

    fun reset() {
        isActive = false
        if (areaRectView.parent != null) {
            handWritingView.removeView(areaRectView)
        }
        if (optionFloatView.parent != null) {
            handWritingView.removeView(optionFloatView)
        }
        editor = null
    }

    fun refresh() {
        // Does nothing when no selection is shown, because editor is null then.
        editor?.apply {
            applyCanvasMatrix(writingPadData.mMatrix, areaRectView)
        }
        areaRectView.updateBorderStroke()
    }

    fun showEditArea(areaBitmap: Bitmap, rectF: RectF) {
        TdUtils.trackEvent("WritingPad_Lasso_Select")
        sessionId++
        this.areaBitmap = areaBitmap
        if (areaRectView.parent == null) {
            handWritingView.addView(areaRectView)
            areaRectView.bringToFront()
        }
        if (optionFloatView.parent == null) {
            handWritingView.addView(
                optionFloatView,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
        areaRectView.run {
            scaleX = (1f)
            scaleY = (1f)
            // Converts a canvas point to a screen point: left 10 with mScale 2 and a canvas offset
            // of 30 gives 50. The scale is reset first, so the baseline below starts unscaled.
            translationX =
                rectF.left * writingPadData.mScale + MatrixUtils.getTranslateX(
                    writingPadData.mMatrix
                )
            translationY =
                rectF.top * writingPadData.mScale + MatrixUtils.getTranslateY(
                    writingPadData.mMatrix
                )
        }
        areaRectView.setBitmap(areaBitmap)
        editor = BitmapSticker(areaBitmap, writingPadData.mInvertMatrix, areaRectView)
        areaRectView.onViewChanged = {
            editor?.resetMatrix()
        }
        // This has to follow the positioning above. Otherwise computeAreaMatrix would count the
        // initial placement as user movement.
        matrix.set(areaRectView.matrix)
        isActive = true
        areaRectView.onDragComplete = { right ->
            optionFloatView.anchorTo(right, areaRectView)
        }
        // Posted so that anchoring runs after the newly added views have been laid out and have
        // sizes.
        handWritingView.post { optionFloatView.anchorTo(true, areaRectView) }
    }
}
