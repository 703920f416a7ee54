/*
 * Sets item offsets for grid and staggered-grid lists so horizontal spacing is split evenly across
 * columns and edgeSpacing goes above or below rows. Each getItemOffsets call skips header and
 * trailing positions and reads the column, and for GridLayoutManager also the row, from the layout
 * manager. It then fills left/right from the column and top/bottom from the row rules. spanCount
 * and firstRowPosition are fields rewritten during layout, so one item's result can depend on
 * items measured earlier.
 */
package com.ralvivik.elfinbook.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class GridSpacingItemDecoration(
    private val spacing: Int,
    private val edgeSpacing: Int,
    private val includeEdge: Boolean = true
) : RecyclerView.ItemDecoration() {
    /**
     * Rewritten on every getItemOffsets call; for GridLayoutManager it counts columns of the
     * current item's width, not raw spans.
     */
    private var spanCount =
        0 // 列数
    private var headerCount =
        0 // 头部数量

    /* 跳过底部的数量 */
    private var bottomSkipCount =
        1 // 底部数量
    /**
     * Position of the first full-span item within the first spanCount positions; it is -1 until
     * one is seen and is never reset afterwards.
     */
    private var firstRowPosition =
        -1 // 首行位置
    fun setBottomSkipCount(bottomSkipCount: Int): GridSpacingItemDecoration {
        this.bottomSkipCount = bottomSkipCount
        return this
    }

    fun setHeaderCount(headerCount: Int): GridSpacingItemDecoration {
        this.headerCount = headerCount
        return this
    }

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        val itemCount = state.itemCount // 数量
        val itemPosition =
            parent.getChildAdapterPosition(view) // 当前项的索引
        // Headers and the last bottomSkipCount items get no offset: with 10 items and the default
        // 1, position 9 is skipped because 9 > 10-1-1. A NO_POSITION (-1) result is skipped too
        // while headerCount is not negative.
        if (headerCount > itemPosition || itemPosition > itemCount - 1 - bottomSkipCount) {
            return
        }
        val columnIndex: Int
        var rowIndex = -1
        var isLastSpan = false
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            val gridLayoutManager = layoutManager
            val spanSizeLookup = gridLayoutManager.spanSizeLookup
            val spanCount =
                gridLayoutManager.spanCount
            val spanSize =
                spanSizeLookup.getSpanSize(itemPosition)
            // Item width in columns: 4 spans with span size 2 gives 2 columns, and span index 2
            // maps to column 1.
            this.spanCount =
                spanCount / spanSize
            columnIndex =
                spanSizeLookup.getSpanIndex(itemPosition, spanCount) / spanSize
            // Only this branch sets rowIndex, so the firstRowPosition logic below applies to
            // staggered and other layouts.
            rowIndex = spanSizeLookup.getSpanGroupIndex(itemPosition, spanCount) - headerCount
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            columnIndex = layoutParams.spanIndex
            // Full-span items get no side offsets below.
            isLastSpan = layoutParams.isFullSpan
            spanCount = layoutManager.spanCount
        } else {
            columnIndex = 0
            spanCount = 1
        }
        val position =
            itemPosition - headerCount // item position

        // With edges, spacing 30 and 3 columns give left/right of 30/10, 20/20 and 10/30, so every
        // item loses 40 and the outer edges get the full spacing.
        if (includeEdge) {
            if (isLastSpan) {
                outRect.left = 0
                outRect.right = 0
            } else {
                // spacing - column * (spacing / spanCount) 左边
                outRect.left = spacing - columnIndex * spacing / spanCount
                // (column + 1) * (spacing / spanCount)   右边
                outRect.right = (columnIndex + 1) * spacing / spanCount
            }
            // In grids, only row 0 gets top edge spacing.
            if (rowIndex > -1) { // 强制设置宫格
                if (rowIndex < 1) { //第一行
                    if (position < spanCount) { //列宽范围
                        outRect.top = edgeSpacing
                    }
                }
            } else {
                if (firstRowPosition == -1) { // 未初始化
                    if (position < spanCount && isLastSpan) { // 列宽范围、最后bit
                        firstRowPosition = position
                    }
                }
                // Top spacing goes to first-row items before the recorded full-span item, or to
                // every first-row item while none is recorded.
                if ((firstRowPosition == -1 || position < firstRowPosition) // 未设置或在其之前
                    && position < spanCount // 列宽范围
                ) {
                    outRect.top = edgeSpacing
                }
            }
            outRect.bottom = edgeSpacing
        } else {
            if (isLastSpan) {
                outRect.left = 0
                outRect.right = 0
            } else {
                // Without edges, the same 30 and 3 columns give 0/20, 10/10 and 20/0, so the outer
                // columns touch the parent.
                outRect.left = columnIndex * spacing / spanCount
                outRect.right = spacing - (columnIndex + 1) * spacing / spanCount
            }
            // Every grid row except the first gets top spacing.
            if (rowIndex > -1) {
                if (rowIndex >= 1) {
                    outRect.top = edgeSpacing
                }
            } else {
                // 记录首行范围内整行项的位置
                if (firstRowPosition == -1 && position < spanCount && isLastSpan) {
                    firstRowPosition = position
                }
                // Top spacing separates rows: items past the first spanCount positions, full-span
                // items other than position 0, and any item other than 0 once a full-span item is
                // recorded.
                if (position >= spanCount // 不在首行
                    || (isLastSpan && position != 0)
                    || (firstRowPosition != -1 && position != 0)
                ) {
                    outRect.top = edgeSpacing
                }
            }
        }
    }
}
