/*
 * Shows the pages around the primary page as ImageViews stacked vertically in parentView, and uses
 * their positions to switch pages and limit scrolling. populatePages chooses up to ten indices
 * around startIndex, computes each page's offset and adds hidden views. reset places each view by
 * pre-translating mData.mMatrix, then shows it. trySwitchPage and scrollOffset read the placed
 * views, and removeAllViews undoes populatePages.
 */
package com.ralvivik.elfinbook.newpaint.gesture.scroll

import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import coil.load
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.HandWritingCoreView
import com.ralvivik.elfinbook.newpaint.core.utils.PaperSizeCache
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.export.PaperExportInfo
import com.ralvivik.elfinbook.tools.Logger
import java.io.File

/**
 * 纵向排列的多页滚动管理，相邻页面以图片显示
 */
open class ImageStripScrollManager(
    view: View,
    mData: WritingPadData,
    onMatrixChanged: () -> Unit
) : BaseScrollManager(view, mData, onMatrixChanged) {

    /**
     * 该View的子页面的图片列表
     */
    private val imageViews = mutableListOf<ImageView>()

    private val tempMatrix = Matrix()

    /** 各个页面的偏移量 */
    private val pageOffsets: MutableMap<Int, Float> = mutableMapOf()

    // 页面之间间隔20
    private fun layoutPages(list: List<Int>) {
        pageOffsets.clear()
        // Offsets are in page units relative to the primary page top, with a gap of 20. Pages
        // before startIndex stack upward: two pages of height 100 before start 2 put page 0 at
        // -240 and page 1 at -120.
        val heightUp = list.filter { it < startIndex }.map {
            getPageSize(it).y
        }
        var currentHeight = heightUp.fold(0f) { acc, height -> acc - height - 20 }
        // The list skips startIndex, so at startIndex + 1 the primary height and gap are added
        // first. With a primary height of 100, page 3 lands at 120.
        list.forEach { index ->
            if (index == startIndex + 1) currentHeight += mData.mPaperConfig.paperHeight + 20
            pageOffsets[index] = currentHeight
            currentHeight += getPageSize(index).y + 20
        }
    }

    /**
     * 如果有图片覆盖屏幕中心则切换到该页面
     */
    override fun trySwitchPage(): Boolean {
        // Returns false when the primary page covers the centre or no view does.
        val content = findPageUnderCenter() ?: return false
        Logger.log("ivDisplay", "id: ${content.id}  paper: ${mData.mPaperConfig.paperId}")
        // Hands over the view's matrix, then reports its id, which is the page index.
        mData.mSwitchPageMatrix.set(content.matrix)
        mData.onSwitchPageListener?.invoke(content.id, false)
        // Shared across instances; populatePages logs the time elapsed since it.
        lastSwitchTime = System.currentTimeMillis()
        return true
    }

    override fun populatePages() {
        PConstant.sizePair = Pair(mData.mPaperConfig.paperWidth, mData.mPaperConfig.paperHeight)
        val pages = computeVisiblePageIndices(startIndex, padInterface.padPaperList.size)
        layoutPages(pages)

        val newViews = pages.map { index ->
            ImageView(context).apply {
                id = index
                scaleType = ImageView.ScaleType.MATRIX
                elevation = 5f
                outlineProvider = ViewOutlineProvider.BOUNDS
                // Each entry must be a PaperExportInfo or this cast throws.
                val filePath = (padInterface.padPaperList[index] as PaperExportInfo).filePath
                // Hidden until reset positions it; the pages directly above and below startIndex
                // get no image and stay hidden.
                visibility = View.INVISIBLE
                if (index != startIndex - 1 && index != startIndex + 1) {
                    load(File(filePath))
                }

                parentView.addView(this, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
        // Appends without clearing, so removeAllViews must come before repopulating.
        imageViews.addAll(newViews)
        Logger.log("testCost", "cost: ${System.currentTimeMillis() - lastSwitchTime}")
    }

    override fun removeAllViews() {
        imageViews.forEach {
            parentView.removeView(it)
        }
        // Copied first so that removing children does not disturb the iteration.
        parentView.children.toList().forEach {
            if (it is HandWritingCoreView && !it.mData.isPrimary) parentView.removeView(it)
        }
        mData.extraPadData.clear()
        imageViews.clear()
    }

    override fun reset() {
        for (it in imageViews) {
            tempMatrix.set(mData.mMatrix)
            // preTranslate works in page units before mMatrix: x centres a narrower page under the
            // primary width, and y scales with zoom.
            tempMatrix.preTranslate(
                (mData.mPaperConfig.paperWidth - getPageSize(it.id).x) / 2f,
                pageOffsets[it.id]!!
            )
            MatrixUtils.applyMatrixToView(tempMatrix, it)
            if (it.id != startIndex - 1 && it.id != startIndex + 1)
                it.visibility = View.VISIBLE
        }
    }

    override fun handleOverScroll(overTrans: PointF, velocityTracker: VelocityTracker): Boolean {
        return false
    }

    override val scrollOffset: PointF
        get() {
            val scrollOffset = MatrixUtils.getTransformOffset(
                context, mData.mPaperConfig.paperWidth.toFloat(), mData.mPaperConfig.paperHeight.toFloat(), mData.mMatrix, mData.previewMode, true
            )
            scrollOffset.y = when {
                imageViews.isEmpty() -> scrollOffset.y
                // Views are ascending by index. A negative y is kept if no page above is shown;
                // otherwise it becomes minus the top view's translationY while that is positive,
                // else 0.
                scrollOffset.y < 0 ->
                    if (imageViews.first().id >= startIndex) scrollOffset.y
                    else if (imageViews.first().translationY > 0) -imageViews.first().translationY
                    else 0f
                // A positive y mirrors this for the bottom view, whose bottom edge is estimated
                // with the primary paperHeight.
                scrollOffset.y > 0 ->
                    if (imageViews.last().id <= startIndex) scrollOffset.y
                    else if (imageViews.last().translationY + mData.mPaperConfig.paperHeight * mData.mScale < PConstant.currentHeight) -imageViews.last().translationY
                    else 0f
                else -> 0f
            }
            return scrollOffset
        }

    /**
     * 查找当前位于屏幕中心位置的页面视图。
     *
     * 如果当前主页面覆盖屏幕中心，则返回空值。
     *
     * @return 返回位于屏幕中心位置的[ImageView]对象如果没有找到匹配的页面，则返回null。
     */
    private fun findPageUnderCenter(): ImageView? {
        // Centre test: with height 2000, translateY -1500 and paperHeight 1000 at scale 1, the
        // page spans -1500 to -500 and misses 1000, so the image views are searched.
        val translateY = MatrixUtils.getTranslateY(mData.mMatrix)
        if (translateY < PConstant.currentHeight / 2 &&
            translateY + mData.mPaperConfig.paperHeight * mData.mScale > PConstant.currentHeight.toFloat() / 2) {
            return null
        }

        return imageViews.find { iv ->
            (iv.translationY < PConstant.currentHeight.toFloat() / 2) &&
                    (iv.translationY + getPageSize(iv.id).y * mData.mScale > PConstant.currentHeight.toFloat() / 2)
        }
    }

    private fun computeVisiblePageIndices(startIndex: Int, total: Int): List<Int> {
        val maxPreloadPages = 5
        val maxTotalPages = 10

        // Up to 5 pages before, after fills to 10, then before takes any leftover room. startIndex
        // 18 of 20 gives 5, then 1, then 9, so pages 9–17 and 19.
        var before = startIndex.coerceAtLeast(0).coerceAtMost(maxPreloadPages)
        var after = (total - startIndex - 1).coerceAtLeast(0).coerceAtMost(maxTotalPages - before)
        before = startIndex.coerceAtLeast(0).coerceAtMost(maxTotalPages - after)

        val list = ArrayList<Int>()
        if (before > 0) list.addAll((startIndex - before until startIndex).toList())
        if (after > 0) list.addAll((startIndex + 1 until startIndex + 1 + after).toList())
        return list
    }

    private fun getPageSize(i: Int): Point {
        val exportData = (padInterface.padPaperList[i] as PaperExportInfo)
        return PaperSizeCache.getPaperSize(exportData.paperId, exportData.filePath)
    }

    companion object {
        private var lastSwitchTime: Long = 0
    }
}
