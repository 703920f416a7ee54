/*
 * Holds the state of one writing-pad page: its paper config, background bitmap, canvas and pointer
 * transform matrices, window rectangles, sticker lists for drawn, undo, redo and text or image
 * content, and gesture flags. One instance can hold further instances in extraPadData, keyed by
 * position. activeData and allData search this pad and those extra pads together. clear() detaches
 * listeners and drops the extra pads.
 */
package com.ralvivik.elfinbook.newpaint.data

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import androidx.annotation.Keep
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.newpaint.persistence.BitmapCache
import com.ralvivik.elfinbook.newpaint.persistence.PersistManager
import com.ralvivik.elfinbook.newpaint.sticker.Sticker
import java.util.concurrent.ConcurrentHashMap

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including the
 * mutable matrices, lists and listeners. The addedBitmapMap default is built from
 * mPaperConfig.paperId, so it needs mPaperConfig to be declared before it.
 */
@Keep
data class WritingPadData constructor(
    /**
     * 纸张配置
     */
    val mPaperConfig: PaperConfig,
    /**
     * 背景图片
     */
    var mBackground: Bitmap?,
    /**
     * 原始矩阵
     */
    val mOriginMatrix: Matrix = Matrix(),
    /**
     * 记录画布的矩阵
     */
    val mMatrix: Matrix = Matrix(),
    /**
     * 缩放比例
     */
    var mScale: Float = 1f,
    /**
     * 画布矩阵的逆矩阵
     */
    val mInvertMatrix: Matrix = Matrix(),
    /**
     * 局部画布矩阵
     */
    val mLocalMatrix: Matrix = Matrix(),
    /**
     * 局部重置时的画布矩阵
     */
    val mMatrixWhenLocalReset: Matrix = Matrix(),
    /**
     * 指针画布矩阵
     */
    val mPointerMatrix: Matrix = Matrix(),
    /**
     * 指针原始画布矩阵
     */
    val mPointerRawMatrix: Matrix = Matrix(),
    /**
     * 指针原始画布矩阵的逆矩阵
     */
    val mPointerRawInvertMatrix: Matrix = Matrix(),
    /**
     * 指针变化时的画布矩阵
     */
    val mMatrixWhenPointerChanged: Matrix = Matrix(),
    /**
     * 之前的矩阵
     */
    val mPreMatrix: Matrix = Matrix(),
    /**
     * 切页矩阵
     */
    val mSwitchPageMatrix: Matrix = Matrix(),
    /**
     * 笔记本的添加的图片
     */
    val addedBitmapMap: BitmapCache<String> = BitmapCache<String>(
        PersistManager.getBitmapDir(mPaperConfig.paperId)
    ),
    /**
     * 已绘制的控件
     */
    val mDrawnWidgets: MutableList<Sticker> = mutableListOf(),
    /**
     * 撤销数据
     */
    val mUndoWidgets: MutableList<Sticker> = mutableListOf(),
    /**
     * 笔记本的重做数据
     */
    val mRedoWidgets: MutableList<Sticker> = mutableListOf(),
    /**
     * 笔记本的文字和图片控件
     */
    val mTextImageWidgets: MutableList<Sticker> = mutableListOf(),
    /**
     * 画布绘制的区域
     */
    val mWindowRectF: RectF = RectF(),
    /**
     * 画布之前绘制的区域
     */
    val mPreWindowRectF: RectF = RectF(),
    /**
     * 指针区域
     */
    val mPointerRectF: RectF = RectF(),
    /**
     * 指针原始区域
     */
    val mPointerRawRectF: RectF = RectF(),
    /**
     * 笔记本画板是否正在绘制
     */
    var padDrawing: Boolean = false,
    var scaling: Boolean = false,
    var recovering: Boolean = false,
    var scrolling: Boolean = false,
    var flinging: Boolean = false,
    var onSwitchPageListener: ((Int, Boolean) -> Unit)? = null,
    var onCursorPositionChangedListener: ((Float, Float) -> Unit)? = null,
    var switchingPage: Boolean = false,
    var strokes: String = "",
    var position: WritingPadPosition = WritingPadPosition.CENTER,
    val extraPadData: MutableMap<WritingPadPosition, WritingPadData> = ConcurrentHashMap(),
    var dirty: Boolean = false,
    var activated: Boolean = false,
    var isPDF: Boolean = false,
    var flingEndTime: Long = 0L,
    var previewMode: Boolean = false,
    var onClearPDFCacheListener: (() -> Unit)? = null
) {
    // Reads the scale from mMatrix on each call, so it tracks the live canvas matrix rather than
    // the mScale field, which changes only when assigned.
    fun getScale(): Float {
        return MatrixUtils.getScale(mMatrix)
    }

    // True while any of these four flags is set; padDrawing and switchingPage do not count.
    fun processing() = scaling || scrolling || recovering || flinging

    // allData puts this pad last, so an activated extra pad is found before this one. If several
    // are activated, the map's iteration order decides which is returned. With none activated,
    // this pad is returned.
    val activeData: WritingPadData
        get() = allData.firstOrNull { it.activated } ?: this

    // Builds a new list on each call, so adding to or removing from it never changes extraPadData.
    val allData: List<WritingPadData>
        get() = extraPadData.values.toMutableList().apply {
            add(this@WritingPadData)
        }

    // Only the page-switch matrix, both listeners and the extra-pad map are reset. Other matrices,
    // sticker lists, the bitmap and the flags keep their values, and the removed pads are not
    // cleared themselves.
    fun clear() {
        mSwitchPageMatrix.reset()
        onSwitchPageListener = null
        onCursorPositionChangedListener = null
        extraPadData.clear()
    }

    val isLinePaper: Boolean
        get() = mPaperConfig.isStyleSet

    // The CENTER position counts as primary; isTop and isBottom below test the other two
    // positions.
    val isPrimary: Boolean
        get() = position == WritingPadPosition.CENTER

    val isTop: Boolean
        get() = position == WritingPadPosition.TOP

    val isBottom: Boolean
        get() = position == WritingPadPosition.BOTTOM
}
