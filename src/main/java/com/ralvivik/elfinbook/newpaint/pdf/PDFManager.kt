/*
 * Wraps a PDFView placed in a container, together with the pdfium core it exposes, for both
 * viewing and page edits. open must run first, because every other member goes through the
 * lateinit pdfView. Edits such as deleting pages, inserting images and adding pages or backgrounds
 * go to the pdfium core; refreshRender then reapplies the swipe direction from PadMMKVUtils and
 * reloads pages. setCurrentPage refreshes the core's noAlphaPages set and pageOffsets, which
 * syncWithPadData uses to map writing-pad scale and translation onto the view. Bookmarks are
 * rebuilt from the table of contents on every page change.
 */
package com.ralvivik.elfinbook.newpaint.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import com.github.barteksc.pdfviewer.PDFView
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.export.PadInterface
import com.ralvivik.elfinbook.pdfium.Bookmark
import com.ralvivik.elfinbook.tools.Logger
import java.io.File

class PDFManager(private val pdfContainer: ViewGroup) {
    private lateinit var pdfView: PDFView
    val pdfiumSDK get() = pdfView.getPdfiumCore()

    /**
     * Holds one entry per page once computePageOffsets has run; until setCurrentPage is called it
     * stays empty, and syncWithPadData returns early.
     */
    val pageOffsets = mutableListOf<Float>() // 记录页的全局坐标
    val pageSizes get() = pdfView.getPageSizes()
    val currentPage get() = pdfView.currentPage
    private val padInterface: PadInterface = PadInterface.getInstance()
    val bookmarks = mutableListOf<TreeNodeData>()

    /**
     * 构建书签树
     */
    private fun buildBookmarks(
        dest: MutableList<TreeNodeData>,
        source: List<Bookmark>,
        level: Int
    ) {
        // Each bookmark becomes one node at the given level, starting collapsed; a subset list is
        // attached only when the bookmark has at least one child, whose nodes get level + 1.
        for (i in source.indices) {
            val bookmark = source[i]
            val node = TreeNodeData()

            node.name = bookmark.title
            node.pageIndex = bookmark.destIndex.toInt()
            node.level = level
            node.expanded = false
            dest.add(node)

            bookmark.children?.let {
                if (it.size > 0) {
                    val list = ArrayList<TreeNodeData>()
                    node.subset = list
                    buildBookmarks(
                        list, it, level + 1
                    )
                }
            }
        }
    }

    /**
     * Offsets are measured from the page at padInterface.currentIndex: earlier pages are negative,
     * with a 20-unit gap between pages. When isPaperDirectionVertical() is true, heights are
     * used, otherwise widths. With heights 100, 200, 300 and current page 2, the offsets are -340,
     * -220, 0.
     */
    private fun computePageOffsets() {
        val currentPage = padInterface.currentIndex
        pageOffsets.clear()
        val pageSize = pageSizes // 用于计算累积偏移量
        val isVertical = PadMMKVUtils.isPaperDirectionVertical()
        // 从目标页开始向上计算，每页间距20
        var offset = pageSize.withIndex().filter {
            it.index < currentPage
        }.map {
            if (isVertical) it.value.height else it.value.width
        }.fold(0f) { acc, size -> acc - size - 20 }

        // Each page's offset is stored before advancing, so pageOffsets[0] is the start of the
        // first page, the value syncWithPadData relies on.
        for ((_, size) in pageSize.withIndex()) {
            pageOffsets.add(offset)
            offset += (if (isVertical) size.height else size.width) + 20
        }
    }

    private fun loadBookmarks() {
        bookmarks.clear()
        val list = pdfView.tableOfContents
        // Top-level bookmarks get level 1.
        buildBookmarks(bookmarks, list, 1)
    }

    fun open(pdfPath: String) {
        pdfView = PDFView(pdfContainer.context, null)
        // Swiping is horizontal unless the paper direction is vertical, and the view opens on page
        // 0.
        pdfView.fromFile(File(pdfPath))
            .enableSwipe(true)
            .swipeHorizontal(!PadMMKVUtils.isPaperDirectionVertical())
            .enableDoubletap(true)
            .enableAnnotationRendering(true)
            .defaultPage(0)
            .spacing(10)
            .autoSpacing(false)
            .onPageChange { page, _ -> onPageChange(page) }
            .load()
        pdfView.setMinZoom(0.1f)
        pdfView.setMaxZoom(100f)
        pdfView.setBackgroundColor(Color.parseColor("#F1F1F1"))
        // The pdfium core is pointed at the same file the view loaded.
        pdfiumSDK.setFile(File(pdfPath))

        pdfContainer.addView(
            pdfView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * The page number is unused; each change rebuilds the full bookmark list.
     */
    private fun onPageChange(page: Int) {
        loadBookmarks()
    }

    fun goToPage(page: Int?) {
        // A null page resets zoom instead of jumping.
        if (page == null) pdfView.resetZoom() else pdfView.jumpTo(page)
    }

    /**
     * Deletes the page at pageIndex and re-renders, the same steps as deleteCurrentPage.
     */
    fun applyPageIndex(pageIndex: Int) {
        pdfiumSDK.deletePage(pageIndex)
        refreshRender()
    }

    fun insertNoteImage(index: Int, finalBmp: Bitmap?) {
        val interval = System.currentTimeMillis()
        pdfiumSDK.insertImage(index, finalBmp)
        refreshRender()
        // The logged duration is in milliseconds and covers the insert and the refresh.
        Logger.d("[PDFManager]", "插入PDF笔迹图片耗时: ${System.currentTimeMillis() - interval}")
    }

    fun setPageBackground(index: Int, background: Bitmap) {
        pdfiumSDK.insertNewPage(index, background)
        refreshRender()
    }

    fun syncWithPadData(data: WritingPadData) {
        val isVertical = PadMMKVUtils.isPaperDirectionVertical()
        if (pageOffsets.isEmpty()) return
        // 先设置缩放比例
        pdfView.zoomTo(data.mScale)
        // Offsets are multiplied by the scale to match the zoom set above. Vertical example: scale
        // 2, pageOffsets[0] = -340, translate Y 50 gives y = -680 + 50 = -630, while x is the
        // plain translate X; horizontal swaps the axes.
        pdfView.moveTo(
            if (isVertical) MatrixUtils.getTranslateX(data.mMatrix) else pageOffsets[0] * data.mScale + MatrixUtils.getTranslateX(
                data.mMatrix
            ), if (isVertical) pageOffsets[0] * data.mScale + MatrixUtils.getTranslateY(
                data.mMatrix
            ) else MatrixUtils.getTranslateY(data.mMatrix)
        )
        pdfView.loadPages()
    }

    fun setCurrentPage(page: Int) {
        pdfView.setCurrentIndex(page)
        // The core's set is changed in place. In vertical mode the neighbours page - 1 and page +
        // 1 join it, so page 0 also adds -1.
        val alphaPages = pdfiumSDK.noAlphaPages
        alphaPages.clear()
        alphaPages.add(page)
        if (PadMMKVUtils.isPaperDirectionVertical()) {
            alphaPages.add(page - 1)
            alphaPages.add(page + 1)
        }
        // Offsets are measured from padInterface.currentIndex, not from the page argument.
        computePageOffsets()
        redraw()
    }

    fun redraw() {
        pdfView.redraw()
    }

    fun refreshRender() {
        // The direction is read again on each refresh, so a changed paper-direction setting takes
        // effect here.
        pdfView.setSwipeVertical(
            PadMMKVUtils.isPaperDirectionVertical()
        )
        pdfView.loadPages()
    }

    fun renderNote(
        bitmap: Bitmap,
        index: Int,
        startX: Int,
        startY: Int,
        width: Int,
        height: Int,
        drawBackGround: Boolean
    ) {
        pdfiumSDK.renderPage(bitmap, index, startX, startY, width, height, drawBackGround)
    }

    fun replaceBackground(index: Int, newBg: Bitmap) {
        pdfiumSDK.insertBackground(index, newBg)
        refreshRender()
    }

    /**
     * Removes the page at index from the document and renders the remaining pages again.
     */
    fun deleteCurrentPage(index: Int) {
        pdfiumSDK.deletePage(index)
        refreshRender()
    }

    fun clearNotes() {
        // Only asks the pdfium core to save the document.
        pdfiumSDK.saveDocument()
    }

    companion object Factory
}
