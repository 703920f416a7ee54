/*
 * Captures where the crop view's bitmap sits and which crop points it holds, so the points can be
 * read against the drawn bitmap. `create` adds the view padding to the bitmap rectangle's top-left
 * offset and subtracts that margin from both sides of the view size, on the assumption that the
 * bitmap is centred. It then rounds the result up to whole pixels. Equality, hash and text form
 * cover all five fields, so two snapshots of the same view state compare equal.
 */
package com.ralvivik.elfinbook.scanner.entity

import android.graphics.RectF
import com.ralvivik.elfinbook.core.ElfinbookCore
import com.ralvivik.elfinbook.ui.Widgets.CropImageView
import kotlin.math.ceil

class PointsInfo(
    val points: List<ElfinbookCore.Point>,
    val paddingLeft: Float, val paddingTop: Float,
    val captureWidth: Int, val capturedHeight: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PointsInfo) return false

        if (points != other.points) return false
        if (paddingLeft != other.paddingLeft) return false
        if (paddingTop != other.paddingTop) return false
        if (captureWidth != other.captureWidth) return false
        if (capturedHeight != other.capturedHeight) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the usual 31 multiplier over the same fields that `equals` compares, keeping the
        // two consistent.
        var result = points.hashCode()
        result = 31 * result + paddingLeft.hashCode()
        result = 31 * result + paddingTop.hashCode()
        result = 31 * result + captureWidth
        result = 31 * result + capturedHeight
        return result
    }

    override fun toString(): String {
        return "PointsInfo(points=$points, paddingLeft=$paddingLeft, paddingTop=$paddingTop, captureWidth=$captureWidth, capturedHeight=$capturedHeight)"
    }

    companion object PointsInfoFactory {
        fun create(cropView: CropImageView): PointsInfo {
            val bmpLeftTopLeft: RectF = cropView.bitmapRectF
            // The bitmap's inset is the view padding plus the offset of the drawn bitmap inside
            // it.
            val bmpPaddingLeft = cropView.paddingLeft + bmpLeftTopLeft.left
            val bmpPaddingTop = cropView.paddingTop + bmpLeftTopLeft.top
            // Doubling the inset assumes equal margins on both sides; for example, width 1080 with
            // an inset of 60 gives 960.
            val bmpWidth = cropView.width - bmpPaddingLeft * 2
            val bmpHeight = cropView.height - bmpPaddingTop * 2
            // Rounds up, so 959.3 becomes 960 and the capture size never falls short of the drawn
            // area.
            val capturedPointsWidth = ceil(bmpWidth).toInt()
            val capturedPointsHeight = ceil(bmpHeight).toInt()
            // A null point set from the view becomes an empty list. `toList` copies, so later
            // edits in the view do not change this snapshot.
            val points: List<ElfinbookCore.Point> = cropView.points?.toList() ?: emptyList()
            return PointsInfo(
                points, bmpPaddingLeft, bmpPaddingTop,
                capturedPointsWidth, capturedPointsHeight
            )
        }
    }
}
