package com.ralvivik.elfinbook.newpaint.gesture.scroll

import android.graphics.Matrix
import android.graphics.PointF
import android.view.VelocityTracker
import android.view.View
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.HandWritingView
import com.ralvivik.elfinbook.newpaint.data.WritingPadData

/**
 * PDF 垂直滚动管理器.
 * 处理 PDF 页面纵向滚动时的滚动条计算、偏移约束与切页.
 *
 * PDF vertical scroll manager.
 * Handles scroll bar computation, offset constraints and page switching while PDF pages
 * are scrolled vertically.
 *
 * @param view 宿主视图，其父视图为 HandWritingView.
 * @param view host view, whose parent is the HandWritingView.
 * @param mData WritingPadData 实例，白板数据模型.
 * @param mData WritingPadData instance, the whiteboard data model.
 * @param onMatrixChanged 矩阵变更回调.
 * @param onMatrixChanged Matrix change callback.
 */
class PDFVerticalScrollManager(view: View, mData: WritingPadData, onMatrixChanged: () -> Unit) :
    BaseScrollManager(view, mData, onMatrixChanged) {

    /**
     * PDF 管理器，延迟获取.
     * PDF manager, lazy-initialized.
     */
    private val pdfManager by lazy {
        (view.parent as HandWritingView).mPDFManager!!
    }

    /**
     * 当前可视区域高度，返回当前索引对应页面的尺寸高度.
     * Current visible height, returns the page height for the current index.
     *
     * @return 可视高度，单位为像素.
     * @return visible height in pixels.
     */
    override fun computeVerticalScrollExtent() = (pdfManager.pageSizes[startIndex].height * mData.mScale).toInt()

    /**
     * 当前纵向位置，为垂直平移值的负值减去首页偏移.
     * Current vertical position, the negative vertical translation minus the first page offset.
     *
     * @return 纵向位置，单位为像素.
     * @return vertical offset in pixels.
     */
    override fun computeVerticalScrollOffset() = -MatrixUtils.getTranslateY(mData.mMatrix).toInt() - (pdfManager.pageOffsets[0] * mData.mScale).toInt()

    /**
     * 覆盖整个 PDF 的垂直范围，取最后一页与第一页的偏移差.
     * Vertical range of the whole PDF, uses difference between last and first page offsets.
     *
     * @return 纵向范围，单位为像素.
     * @return vertical scroll range in pixels.
     */
    override fun computeVerticalScrollRange() = ((pdfManager.pageOffsets.lastOrNull() ?: 0f) - pdfManager.pageOffsets.first()).times(mData.mScale).toInt()

    /**
     * 将当前白板数据同步给 PDF 管理器.
     * Sync the current pad data to the PDF manager.
     */
    override fun reset() {
        pdfManager.syncWithPadData(mData)
    }

    /**
     * 计算当前视口在白板坐标系中的偏移，多页时按首页/末页偏移约束 Y 轴.
     * Compute viewport offset in world coordinates, constraining the Y-axis by the first/last
     * page offset when there are several pages.
     *
     * @return 当前视口偏移.
     * @return current viewport offset.
     */
    override val scrollOffset: PointF get() {
        // Before the view has a parent the lazy pdfManager cast would throw, so a zero offset is
        // returned without touching it.
        if (view.parent == null) {
            return PointF()
        }
        val pageOffsets = pdfManager.pageOffsets
        val offset = MatrixUtils.getTransformOffset(
            context,
            mData.mPaperConfig.paperWidth.toFloat(),
            mData.mPaperConfig.paperHeight.toFloat(),
            mData.mMatrix,
            mData.previewMode,
            centered = true
        )
        // A single page keeps the raw offset; otherwise an overshoot is measured past the first or
        // last page offset, e.g. last offset 5000 at scale 1 turns 5200 into 200.
        offset.y = when {
            pdfManager.pageSizes.size <= 1 -> offset.y
            offset.y < 0 -> {
                if (startIndex > 0) (offset.y - pageOffsets.first() * mData.mScale).coerceAtMost(0f) else offset.y
            }

            offset.y > 0 -> {
                if (startIndex < pageOffsets.size - 1) (offset.y - pageOffsets.last() * mData.mScale).coerceAtLeast(0f) else offset.y
            }

            else -> 0f
        }
        return offset
    }

    /**
     * PDF 垂直模式下不处理越界切页，始终返回 false.
     * PDF vertical mode does not handle over-scroll switching, always returns false.
     *
     * @return 是否触发了切页处理.
     * @return whether page switching was triggered.
     */
    override fun handleOverScroll(
        overTrans: PointF,
        velocityTracker: VelocityTracker
    ): Boolean = false

    /**
     * 记录当前页尺寸并同步当前页码.
     * Record the current page size and sync the current page index.
     */
    override fun populatePages() {
        val padding = pdfManager.pageSizes[startIndex]
        PConstant.sizePair = Pair(padding.width.toInt(), padding.height.toInt())
        pdfManager.setCurrentPage(startIndex)
    }

    /**
     * PDF 垂直模式无需移除额外视图.
     * No extra views are required for PDF vertical mode.
     */
    override fun removeAllViews() { }

    /**
     * 当前页不再跨越屏幕中线时，查找跨越中线的页，同步矩阵并通知监听器.
     * When the current page no longer crosses the screen's center line, find the page that does,
     * update the switch matrix and notify the listener.
     *
     * @return 是否触发了切换页动作.
     * @return whether a page switch was triggered.
     */
    override fun trySwitchPage(): Boolean {
        val translateY = MatrixUtils.getTranslateY(mData.mMatrix)
        val centerY = PConstant.currentHeight / 2f
        // Guards the indexing of pageSizes[startIndex] below.
        if (pdfManager.pageSizes.isEmpty()) {
            return false
        }
        // The current page no longer covers the centre line: its top is at or below it, or its
        // bottom is at or above it, e.g. height 1000, translateY -600, centre 400 gives bottom
        // 400.
        if (translateY >= centerY || pdfManager.pageSizes[startIndex].height * mData.mScale + translateY <= PConstant.currentHeight / 2f) {
            // Only a page whose span strictly contains the centre qualifies; when the centre falls
            // in a gap between pages nothing switches.
            val newIndex = pdfManager.pageOffsets.withIndex().firstOrNull { (i, offset) ->
                val top = offset * mData.mScale + translateY
                top < PConstant.currentHeight / 2f && top + pdfManager.pageSizes[i].height * mData.mScale > PConstant.currentHeight / 2f
            }?.index?.coerceAtMost(padInterface.padPaperList.size - 1) ?: return false
            // Centres a page narrower than the paper, e.g. paper 800 and page 600 gives 100.
            val delta = (mData.mPaperConfig.paperWidth - pdfManager.pageSizes[newIndex].width) / 2f
            val matrix = Matrix(mData.mMatrix)
            // The page offset is in unscaled units, so it is pre-translated to land on the new
            // page's origin under the current scale.
            matrix.preTranslate(delta, pdfManager.pageOffsets[newIndex])
            mData.mSwitchPageMatrix.set(matrix)
            mData.onSwitchPageListener?.invoke(newIndex, false)
            return true
        }
        return false
    }
}
