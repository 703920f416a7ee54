/*
 * Settings popup for the paper and document currently open through the shared PadInterface. The
 * constructor picks a phone or pad layout, binds the views lazily against that layout and wires
 * click handlers once, including the PDF-only rows. notifyShowing reloads the changing state
 * (stylus switch, name, thumbnail, template availability, orientation, page counter) each time the
 * popup appears. Most actions dismiss the popup first, then hand off to a constructor callback or
 * to PadInterface.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat

import coil.load
import coil.transform.RoundedCornersTransformation

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes
import com.ralvivik.elfinbook.elfinbookpaint.StringResources
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.newpaint.core.utils.ScreenUtils
import com.ralvivik.elfinbook.newpaint.export.PadInterface
import com.ralvivik.elfinbook.newpaint.persistence.PersistManager
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils

class SettingPopupWindow(
    private val context: Context,
    changeTemplateListener: () -> Unit,
    changePaperOrientation: () -> Unit,
    private val onPDFNavigatePageClicked: () -> Unit,
    private val onPDFDeletePageClick: () -> Unit
) : ImmersivePopupWindow(context) {

    /**
     * Singleton queried on every showing for document type, current paper, page list and
     * thumbnail.
     */
    private val padInterface = PadInterface.getInstance()

    /**
     * Each of these lazy lookups resolves against contentView on first read, so none may be
     * touched before init assigns contentView; both layouts must contain every id looked up here.
     */
    private val ivThumbnail: ImageView by lazy { contentView.findViewById(ViewIds.iv_thumbnail) }

    private val tvPaperName: TextView by lazy { contentView.findViewById(ViewIds.tv_paper_name) }

    private val ivClose: ImageView by lazy { contentView.findViewById(ViewIds.iv_close) }

    private val flChangeTemplate: FrameLayout by lazy { contentView.findViewById(ViewIds.fl_change_template) }

    private val switchStylus: SwitchCompat by lazy { contentView.findViewById(ViewIds.switch_stylus) }

    private val flHelp: FrameLayout by lazy { contentView.findViewById(ViewIds.fl_help) }

    private val flStylusSetting: FrameLayout by lazy { contentView.findViewById(ViewIds.fl_stylus_setting) }

    private val flDirection: FrameLayout by lazy { contentView.findViewById(ViewIds.fl_direction) }

    private val tvDirection: TextView by lazy { contentView.findViewById(ViewIds.tv_direction) }

    private val tvPageNum: TextView by lazy { contentView.findViewById(ViewIds.tv_page_num) }

    private val viewSplit0: View by lazy { contentView.findViewById(ViewIds.view_split_0) }

    private val flGoToPage: FrameLayout by lazy { contentView.findViewById(ViewIds.fl_go_to_page) }

    private val viewSplit1: View by lazy { contentView.findViewById(ViewIds.view_split_1) }

    private val flDeleteCurrentPage: FrameLayout by lazy { contentView.findViewById(ViewIds.fl_delete_current_page) }

    private val flExport: FrameLayout by lazy { contentView.findViewById(ViewIds.fl_export) }

    private val viewSplit2: View by lazy { contentView.findViewById(ViewIds.view_split_2) }

    private val flRename: FrameLayout by lazy { contentView.findViewById(ViewIds.fl_rename) }

    private val viewSplit3: View by lazy { contentView.findViewById(ViewIds.view_split_3) }

    private val flMove: FrameLayout by lazy { contentView.findViewById(ViewIds.fl_move) }

    private val viewSplit4: View by lazy { contentView.findViewById(ViewIds.view_split_4) }

    private val flDetail: FrameLayout by lazy { contentView.findViewById(ViewIds.fl_detail) }

    private val flTitleDoc: FrameLayout by lazy { contentView.findViewById(ViewIds.fl_title_doc) }

    /**
     * Rows that only make sense for a PDF document; updatePdfControls shows or hides them as one
     * group.
     */
    private val pdfViewList: List<View> by lazy {
        listOf(
            tvPageNum,
            viewSplit0,
            flGoToPage,
            viewSplit1,
            flDeleteCurrentPage,
            flExport,
            viewSplit2,
            flRename,
            viewSplit3,
            flMove,
            viewSplit4,
            flDetail,
            flTitleDoc
        )
    }

    init {
        setBackgroundDrawable(null)
        contentView =
            if (!DensityUtils.isPadDensity(context) && !ScreenUtils.isLandscape()) {
                LayoutInflater.from(context).inflate(LayoutRes.view_writing_setting, null, false)
            } else {
                LayoutInflater.from(context).inflate(LayoutRes.view_writing_setting_pad, null, false)
            }
        // Read once at construction, so turning the switch off later does not hide this row until
        // a new popup is built.
        val isStylusOn = PConstant.SUPPORT_STYLUS || PadMMKVUtils.isStylusOn()
        flStylusSetting.visibility = if (isStylusOn) View.VISIBLE else View.GONE
        ivClose.setOnClickListener {
            dismiss()
        }
        // Persists immediately; the programmatic isChecked set in notifyShowing can also fire
        // this, writing back the value just read.
        switchStylus.setOnCheckedChangeListener { _, isChecked ->
            PadMMKVUtils.setStylusOn(isChecked)
        }
        // The popup closes before the template flow starts, so the two never overlap.
        flChangeTemplate.setOnClickListener {
            dismiss()
            changeTemplateListener()
        }
        flHelp.setOnClickListener {
            padInterface.replayIntroduction(context)
        }
        // The popup stays open here; tvDirection is only rewritten in notifyShowing.
        flDirection.setOnClickListener {
            changePaperOrientation()
        }
        // PDF row visibility and handlers are fixed for this instance's lifetime.
        updatePdfControls()
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun notifyShowing() {
        super.notifyShowing()
        // 初始化手写笔开关
        switchStylus.isChecked = PadMMKVUtils.isStylusOn()
        // 纸张名称
        val paperName = if (padInterface.isPDF()) {
            padInterface.docName
        } else {
            padInterface.getCurrentPaper().paperName
        }
        tvPaperName.text = paperName
        // 初始化缩略图
        ivThumbnail.run {
            val bitmap = padInterface.currentPaperThumbnail
            // Coil loads the bitmap with corners rounded by 2dp converted to pixels for this
            // context.
            ivThumbnail.load(bitmap) {
                transformations(
                    RoundedCornersTransformation(
                        radius = DisplayUtils.dpToPx(2f, this@SettingPopupWindow.context)
                    )
                )
            }
        }
        // 是否允许切换模板
        if (!padInterface.getCurrentPaper()
                .isImageBackground && !(padInterface.isPDF() && PersistManager.getInstance(padInterface.getCurrentPaperId()).getConfig()
                .paperStyle == -1)
        ) {
            // Reached only when the current paper has no image background and is not a PDF page
            // whose stored paperStyle is -1.
            flChangeTemplate.alpha = 1f
            flChangeTemplate.isEnabled = true
        } else {
            // Disabling the row keeps its click listener from firing, and 40% alpha shows it as
            // unavailable.
            flChangeTemplate.alpha = .4f
            flChangeTemplate.isEnabled = false
        }

        // 纸张方向
        tvDirection.text =
            if (PadMMKVUtils.isPaperDirectionVertical()) getLocalizedString(StringResources.Vertical)
            else getLocalizedString(StringResources.Horizontal)
        // 页码
        tvPageNum.text =
            "${(padInterface.currentIndex + 1)}/${padInterface.padPaperList.size}"
    }

    override fun notifyShown() {
        super.notifyShown()
        // Dimming is applied after the window is shown, and only on non-pad densities.
        if (!DensityUtils.isPadDensity(contentView.context)) {
            applyDimBackground()
        }
    }

    private fun updatePdfControls() {
        // Evaluated once; non-PDF documents get the rows hidden and no click listeners attached.
        val isPdf = padInterface.isPDF()
        pdfViewList.forEach {
            it.visibility = if (isPdf) View.VISIBLE else View.GONE
        }
        if (padInterface.isPDF()) {
            flGoToPage.setOnClickListener {
                dismiss()
                onPDFNavigatePageClicked()
            }
            flDeleteCurrentPage.setOnClickListener {
                // The message depends on the page count at click time: with exactly one page the
                // dialog warns that every paper will go, otherwise it asks to delete the current
                // page.
                AlertDialog.Builder(context).setMessage(
                    context.getString(
                        if (padInterface.padPaperList.size == 1) {
                            StringResources.TipDeleteAllPapers
                        } else {
                            StringResources.DeletePageConfirm
                        }
                    )
                ).setPositiveButton(
                    getLocalizedString(StringResources.Confirm)
                ) { _, _ ->
                    dismiss()
                    // Deletion runs only from the positive button; Cancel just closes the dialog
                    // and leaves this popup open.
                    onPDFDeletePageClick()
                }.setNegativeButton(
                    getLocalizedString(StringResources.Cancel)
                ) { _, _ -> }.show()
            }
            // Each document action below closes the popup first, then delegates the work to
            // PadInterface.
            flExport.setOnClickListener {
                dismiss()
                padInterface.exportPDFDocument()
            }
            flRename.setOnClickListener {
                dismiss()
                padInterface.renamePDFDocument()
            }
            flMove.setOnClickListener {
                dismiss()
                padInterface.movePDFDocument()
            }
            flDetail.setOnClickListener {
                dismiss()
                padInterface.getPDFDocumentDetail()
            }
        }
    }
}
