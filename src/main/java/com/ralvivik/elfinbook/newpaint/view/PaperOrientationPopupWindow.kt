/*
 * A popup lets the user switch the stored paper orientation between vertical and horizontal. The
 * constructor inflates a layout and wires the return and orientation views. A tap on the
 * orientation not yet chosen writes the flag through PadMMKVUtils, refreshes the selection, calls
 * the change listener and dismisses 200 ms later. Selection is re-read from storage each time the
 * window is shown.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.newpaint.core.utils.ScreenUtils
import com.ralvivik.elfinbook.newpaint.export.PadInterface

class PaperOrientationPopupWindow(
    context: Context,
    paperOrientationChangedListener: () -> Unit,
    onReturnListener: () -> Unit
) : ImmersivePopupWindow(context) {

    /**
     * These lookups are lazy and first run inside init after setContentView, so they search the
     * inflated layout.
     */
    private val ivReturn: ImageView by lazy { getContentView().findViewById(ViewIds.iv_return) }
    private val tvVertical: TextView by lazy { getContentView().findViewById(ViewIds.tv_vertical) }
    private val tvHorizontal: TextView by lazy { getContentView().findViewById(ViewIds.tv_horizontal) }

    init {
        setBackgroundDrawable(null)
        // The pad layout is used on pads and also whenever the screen is landscape.
        setContentView(
            if (DensityUtils.isPad(context) || ScreenUtils.isLandscape()) LayoutInflater.from(context)
                .inflate(LayoutRes.view_paper_orientation_pad, null, false)
            else LayoutInflater.from(context)
                .inflate(LayoutRes.view_paper_orientation, null, false)
        )
        ivReturn.setOnClickListener {
            dismiss()
            onReturnListener.invoke()
        }
        tvHorizontal.setOnClickListener { view ->
            // 点击水平
            if (PadMMKVUtils.isPaperDirectionVertical()) {
                // A tap on the orientation that is already stored does nothing, because the check
                // above skips it.
                PadMMKVUtils.setPaperDirectionVertical(false)
                refreshSelection()
                paperOrientationChangedListener.invoke()
                // Dismissal is posted 200 ms later, so the updated selection is drawn before the
                // popup closes.
                view.postDelayed({ dismiss() }, 200L)
            }
        }
        tvVertical.setOnClickListener { view ->
            // 点击垂直，需要等待纸张下载完成
            if (!PadMMKVUtils.isPaperDirectionVertical()) {
                // Vertical is stored only when the callback reports all paper downloaded;
                // otherwise nothing changes and the popup stays open.
                PadInterface.getInstance().checkPaperAllDownloaded(context) { isAllPaperDownloaded, _ ->
                    if (isAllPaperDownloaded) {
                        PadMMKVUtils.setPaperDirectionVertical(true)
                        refreshSelection()
                        paperOrientationChangedListener.invoke()
                        view.postDelayed({ dismiss() }, 200L)
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun notifyShowing() {
        super.notifyShowing()
        refreshSelection()
    }

    private fun refreshSelection() {
        // Storage is read each time, and exactly one of the two views ends up selected.
        val verticalSelected = PadMMKVUtils.isPaperDirectionVertical()
        tvHorizontal.isSelected = !verticalSelected
        tvVertical.isSelected = verticalSelected
    }

    override fun notifyShown() {
        super.notifyShown()
        // The background is dimmed only on devices that are not pads.
        if (!DensityUtils.isPad(contentView.context)) {
            applyDimBackground()
        }
    }
}
