/*
 * Routes widget input for the pad. It owns one text manager and one image manager built on the
 * same root and data, and forwards add and destroy calls to them. It also picks which of them
 * commits or starts editing. onTouchWidget maps a touch into canvas coordinates and hands the
 * first visible sticker containing it to the matching manager.
 */
package com.ralvivik.elfinbook.newpaint.widget.manager

import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.ViewGroup
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.sticker.BitmapIdSticker
import com.ralvivik.elfinbook.newpaint.sticker.TextSticker
import com.ralvivik.elfinbook.tools.TdUtils

class WidgetRouterImpl(root: ViewGroup, mData: WritingPadData) : BaseWidgetManager(root, mData), WidgetRouter {
    private val textManager: TextWidgetOperations = TextWidgetManager(root, mData)
    private val imageManager: ImageWidgetManager = ImageWidgetManagerImpl(root, mData)
    /**
     * Buffer for the mapped touch point, reused and overwritten on each call.
     */
    private val points = FloatArray(2)

    override fun addText(text: String) = textManager.addText(text)

    override fun addImage(bitmap: Bitmap) = imageManager.addImage(bitmap)

    override fun destroy() {
        textManager.destroy()
        imageManager.destroy()
    }

    override fun commitPending() {
        // data is marked dirty even when neither mode check matches and nothing is committed.
        data.dirty = true
        when {
            PConstant.isPenMode() -> imageManager.commitImageWidget()
            PConstant.isEraserMode() -> textManager.commitText()
        }
    }

    override fun onTouchWidget(event: MotionEvent, widgetType: Char?, onHit: (() -> Unit)?): Boolean {
        // While data is processing or in preview mode, no hit test runs and the method returns
        // false.
        if (data.processing().not() && data.previewMode.not()) {
            val x = event.x
            val y = event.y
            points[0] = x
            points[1] = y
            // Converts the screen point into canvas coordinates in place.
            data.mInvertMatrix.mapPoints(points)
            // Iterates a copy, so list changes made by the edit calls below do not affect this
            // loop. The first matching entry in list order wins.
            for (entry in data.mTextImageWidgets.toList()) {
                // A null widgetType checks both kinds. '0' limits the search to image stickers and
                // '1' to text stickers, so with '1' every BitmapIdSticker is skipped.
                if (widgetType == null || widgetType == '0') {
                    if (entry is BitmapIdSticker && entry.isVisible) {
                        if (entry.contains(data.mInvertMatrix, points[0], points[1])) {
                            TdUtils.trackEvent("WritingPad_ActiveImage")
                            // onHit runs before the manager starts editing the hit sticker.
                            onHit?.invoke()
                            imageManager.editImageWidget(entry)
                            return true
                        }
                    }
                }
                if (widgetType == null || widgetType == '1') {
                    if (entry is TextSticker && entry.isVisible) {
                        if (entry.contains(data.mInvertMatrix, points[0], points[1])) {
                            TdUtils.trackEvent("WritingPad_ActiveText")
                            onHit?.invoke()
                            textManager.editText(entry)
                            return true
                        }
                    }
                }
            }
        }
        return false
    }
}
