/*
 * When a tab-switch animation ends, highlights the chosen tab and passes the new mode to the
 * fragment. It first restyles and re-enables every tab view. It then calls, in order, the
 * fragment's OCR-limit, Excel-limit, flash-off and mode-change steps for selectedIndex.
 */
package com.ralvivik.elfinbook.scanner

import android.animation.Animator
import android.widget.TextView
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.getColorCompat

/**
 * 动画执行完成后，设置选中颜色
 */
class ColorSelectOnEndListener(
    private val tabViews: List<TextView>,
    private val fragment: ScannerFragment,
    private val selectedIndex: Int
) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        tabViews.forEachIndexed { index, textView ->
            val isSelected = index == selectedIndex
            // Example: with selectedIndex 1, tab 1 gets the accent colour at 15sp and every other
            // tab gets white at 13sp.
            textView.setTextColor(fragment.requireContext().getColorCompat(if (isSelected) R.color.color_0dcbb8 else android.R.color.white))
            textView.textSize = if (isSelected) 15f else 13f
            // Re-enables the tabs that TextViewsDisableOnStartListener disabled when the animation
            // began.
            textView.isEnabled = true
        }
        fragment.apply {
            showOcrLimitIfNeed(selectedIndex)
            updateExcelLimit(selectedIndex)
            isFlashOn = false
            onModeChanged(selectedIndex)
            if (isAutoTake) {
                scrollToTab()
            }
        }
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
