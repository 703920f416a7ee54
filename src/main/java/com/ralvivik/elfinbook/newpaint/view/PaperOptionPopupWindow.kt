/*
 * Lets the user pick a paper style, a paper size and a background color, shows a scaled preview of
 * the choice, and on confirm either resizes the current paper or starts a new one. Click handlers
 * write style, size and color codes into the view model through setWidth, setHeight and setMargin.
 * LiveData observers, tied to the hosting context as lifecycle owner, push those values back to
 * refresh selection states, the color board and the preview. setShowReturn should be called before
 * showing, because notifyShowing hides the size rows from that flag. Dismissing without confirming
 * runs initPaperIfNeeded.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.ralvivik.elfinbook.ViewAnimations
import com.ralvivik.elfinbook.elfinbookpaint.R
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils
import com.ralvivik.elfinbook.newpaint.NewWritingViewModel
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.utils.DisplayUtils
import com.ralvivik.elfinbook.newpaint.core.utils.ScreenUtils
import com.ralvivik.elfinbook.newpaint.export.PaperExportInfo
import com.ralvivik.elfinbook.newpaint.persistence.PersistManager
import com.ralvivik.elfinbook.newpaint.export.PadInterface
import com.ralvivik.elfinbook.newpaint.paper.PaperStyleGenerator
import com.ralvivik.elfinbook.newpaint.util.setTouchDismissInterceptor

class PaperOptionPopupWindow(
    private val context: Context, 
    private val mViewModel: NewWritingViewModel
) : ImmersivePopupWindow(context) {

    /**
     * The constructor's context must also be a LifecycleOwner, such as an activity; otherwise this
     * cast throws while the popup is being built.
     */
    private val mLifecycleOwner: LifecycleOwner = context as LifecycleOwner

    // Views
    private val mFlTop: FrameLayout by lazy { contentView.findViewById(R.id.fl_top) }
    /**
     * Each view here is resolved lazily from contentView, so none may be read before
     * setContentView in init has run.
     */
    private val mIvPreview: ImageView by lazy { contentView.findViewById(R.id.iv_preview) }
    private val mTvPreviewHint: TextView by lazy { contentView.findViewById(R.id.tv_preview_hint) }
    private val mIvPaperBlank: ImageView by lazy { contentView.findViewById(R.id.iv_paper_blank) }
    private val mIvPaperLine: ImageView by lazy { contentView.findViewById(R.id.iv_paper_line) }
    private val mIvPaperGrid: ImageView by lazy { contentView.findViewById(R.id.iv_paper_grid) }
    private val mIvPaperDot: ImageView by lazy { contentView.findViewById(R.id.iv_paper_dot) }
    private val mFlPaperSizeCurrent: FrameLayout by lazy { contentView.findViewById(R.id.fl_paper_size_current) }
    private val mFlPaperSizeScreen: FrameLayout by lazy { contentView.findViewById(R.id.fl_paper_size_screen) }
    private val mFlPaperSizeA4: FrameLayout by lazy { contentView.findViewById(R.id.fl_paper_size_a4) }
    private val mFlPaperSizeLetter: FrameLayout by lazy { contentView.findViewById(R.id.fl_paper_size_letter) }
    private val mTvEditColor: TextView by lazy { contentView.findViewById(R.id.tv_edit_color) }
    private val mViewColorBoard: ColorBoardView by lazy { contentView.findViewById(R.id.view_color_board) }
    private val mCurrentSize: TextView by lazy { contentView.findViewById(R.id.tv_current) }
    private val mScreenSize: TextView by lazy { contentView.findViewById(R.id.tv_screen_size) }
    private val mTvConfirm: TextView by lazy { contentView.findViewById(R.id.tv_confirm) }
    private val mViewBlank: View by lazy { contentView.findViewById(R.id.view_blank_1) }
    private val mIvReturn: ImageView by lazy { contentView.findViewById(R.id.iv_return) }
    private val mViewLine0: View by lazy { contentView.findViewById(R.id.view_line_0) }

    // State
    private var showReturn = false

    // Listeners
    private val onDismissListener = PopupWindow.OnDismissListener { onDismissed() }

    init {
        setBackgroundDrawable(null)
        
        // Pad is checked first, so a pad held in landscape still gets the pad layout.
        val layoutRes = when {
            DensityUtils.isPad(context) -> R.layout.view_paper_option_pad
            ScreenUtils.isLandscape() -> R.layout.view_paper_option_landscape
            else -> R.layout.view_paper_option
        }
        
        // The content view must be set before the three calls below, since each of them touches
        // the lazily found views.
        setContentView(LayoutInflater.from(context).inflate(layoutRes, null, false))
        initActions()
        observeViewModel()
        updateSizeText()
    }

    private fun initActions() {
        // Style codes are 0 blank, 1 line, 2 dot and 3 grid; the same codes drive
        // updatePaperSelection and the hint text in updatePreview.
        mIvPaperBlank.setOnClickListener { onPaperOptionClick(0, it) }
        mIvPaperLine.setOnClickListener { onPaperOptionClick(1, it) }
        mIvPaperDot.setOnClickListener { onPaperOptionClick(2, it) }
        mIvPaperGrid.setOnClickListener { onPaperOptionClick(3, it) }
        // Size codes are 0 screen, 3 A4, 4 Letter and 5 current page; updatePreview also computes
        // widths for codes 1 and 2, though no option here sends them.
        mFlPaperSizeScreen.setOnClickListener { onPaperSizeClick(0, it) }
        mFlPaperSizeA4.setOnClickListener { onPaperSizeClick(3, it) }
        mFlPaperSizeLetter.setOnClickListener { onPaperSizeClick(4, it) }
        mFlPaperSizeCurrent.setOnClickListener { onPaperSizeClick(5, it) }
        
        // The chosen color goes out through setMargin and comes back through marginLiveData, which
        // paints the preview background and marks the board entry.
        mViewColorBoard.setOnColorListener { color ->
            getViewModel().setMargin(color)
        }
        
        mTvConfirm.setOnClickListener { onConfirmClick(it) }
        mIvReturn.setOnClickListener { onReturnClick(it) }

        setOnDismissListener(onDismissListener)
    }

    private fun onPaperOptionClick(option: Int, v: View) {
        getViewModel().setWidth(option)
    }

    private fun onPaperSizeClick(option: Int, v: View) {
        getViewModel().setHeight(option)
    }

    /**
     * The dismiss listener is detached around dismiss so a confirmed close does not also run
     * initPaperIfNeeded, then reattached so later plain dismissals still do.
     */
    private fun onConfirmClick(v: View) {
        setTouchDismissInterceptor(true)
        setOnDismissListener(null)
        dismiss()
        
        // In return mode the existing paper is resized; otherwise a new paper is started with the
        // chosen options.
        if (isShowReturn()) {
            getViewModel().updatePaperSize(context)
        } else {
            getViewModel().startNewPaper(context)
        }
        
        setOnDismissListener(onDismissListener)
    }

    /**
     * The dismiss listener stays attached here, so leaving through return runs initPaperIfNeeded.
     */
    private fun onReturnClick(v: View) {
        dismiss()
    }

    @SuppressLint("SetTextI18n")
    private fun updateSizeText() {
        // Shorter side by longer side in real pixels, for example 1080x2400px on a 1080 by 2400
        // screen.
        mScreenSize.text = "${ScreenUtils.getRealMinSide()}x${ScreenUtils.getRealMaxSide()}px"
        mCurrentSize.text = "${PConstant.sizePair.first}x${PConstant.sizePair.second}px"
        
        val padInterface = PadInterface.getInstance()
        // When the pad holds exactly one paper and it was saved at screen size, the current-page
        // option duplicates the screen option, so it and its divider are hidden and the size falls
        // back to code 0.
        if (padInterface.padPaperList.size == 1 && padInterface.padPaperList.first().isScreenSize()) {
            mFlPaperSizeCurrent.visibility = View.GONE
            mViewLine0.visibility = View.GONE
            mViewModel.heightLiveData.setValue(0)
        }
    }

    /**
     * Observers are registered once, from init, and are only called while the owner is at least
     * started.
     */
    @SuppressLint("SetTextI18n")
    private fun observeViewModel() = mViewModel.apply {
        // Observe paper style changes
        widthLiveData.observe(mLifecycleOwner) { style ->
            updatePaperSelection(style)
        }
        
        // Observe paper size changes
        heightLiveData.observe(mLifecycleOwner) { size ->
            updatePaperSizeSelection(size)
        }
        
        // Observe background color changes
        marginLiveData.observe(mLifecycleOwner) { color ->
            updateBackgroundColor(color)
        }
        
        // Observe flag changes
        flagLiveData.observe(mLifecycleOwner) { flag ->
            onFlagChanged(flag)
        }
        
        // Observe preview updates
        sizePairLiveData.observe(mLifecycleOwner) { pair ->
            updatePreview(pair)
        }
    }

    /**
     * The pair carries the style code first and the size code second.
     */
    private fun updatePreview(pair: Pair<Int, Int>?) {
        pair ?: return
        
        val paperName = when (pair.first) {
            0 -> getLocalizedString(R.string.Blank)
            1 -> getLocalizedString(R.string.WritingPadLine)
            2 -> getLocalizedString(R.string.WritingPadDot)
            3 -> getLocalizedString(R.string.WritingPadGrid)
            else -> ""
        }
        
        // Codes 1 and 2 give an empty name, so the hint then shows only the paper name without a
        // comma.
        val sizeName = when (pair.second) {
            0 -> getLocalizedString(R.string.WritingPadDefaultSize)
            3 -> "A4"
            4 -> "Letter"
            5 -> context.getString(R.string.CurrentPageSize)
            else -> ""
        }
        
        mTvPreviewHint.text = if (sizeName.isNotEmpty()) "$paperName, $sizeName" else paperName
        
        // The preview height is fixed at 167dp and the width keeps the paper's aspect ratio;
        // multiplying before dividing limits integer truncation. With a 1080 by 2400 screen and
        // 501px height, code 0 gives 1080 * 501 / 2400 = 225px.
        val maxHeight = DisplayUtils.dpToPx(167f)
        val width = when (pair.second) {
            0 -> ScreenUtils.getRealMinSide() * maxHeight / ScreenUtils.getRealMaxSide()
            1 -> PConstant.PaperSizeConstants.paperHeightB * maxHeight / PConstant.PaperSizeConstants.paperHeightA
            2 -> PConstant.PaperSizeConstants.paperHeightD * maxHeight / PConstant.PaperSizeConstants.paperWidthC
            3 -> PConstant.PaperSizeConstants.paperWidthB * maxHeight / PConstant.PaperSizeConstants.paperWidthA
            4 -> PConstant.PaperSizeConstants.paperWidthD * maxHeight / PConstant.PaperSizeConstants.paperHeightC
            5 -> PConstant.sizePair.first * maxHeight / PConstant.sizePair.second
            else -> 0
        }
        
        // An unknown size code yields 0, which keeps whatever bitmap exists from earlier.
        if (width != 0) {
            // The bitmap is reused when its size already matches and is only reallocated when the
            // height or width changes.
            if (previewBitmap == null || previewBitmap!!.height != maxHeight || previewBitmap!!.width != width) {
                previewBitmap = Bitmap.createBitmap(width, maxHeight, Bitmap.Config.ARGB_8888)
            }
        }
        
        // Clearing to transparent lets the ImageView background color show through wherever the
        // generator leaves pixels untouched.
        previewBitmap?.eraseColor(Color.TRANSPARENT)
        setPreviewBitmap(
            PaperStyleGenerator.generate(
                pair.first,
                previewBitmap,
                true,
                pair.second
            )
        )
    }

    /**
     * Exactly one style view is selected for a known code; null or any other code leaves all of
     * them unselected.
     */
    private fun updatePaperSelection(style: Int?) {
        mIvPaperBlank.isSelected = style == 0
        mIvPaperLine.isSelected = style == 1
        mIvPaperGrid.isSelected = style == 3
        mIvPaperDot.isSelected = style == 2
    }

    private fun updatePaperSizeSelection(size: Int?) {
        mFlPaperSizeCurrent.isSelected = size == 5
        mFlPaperSizeScreen.isSelected = size == 0
        mFlPaperSizeA4.isSelected = size == 3
        mFlPaperSizeLetter.isSelected = size == 4
    }

    /**
     * A null color leaves both the preview background and the board selection unchanged.
     */
    private fun updateBackgroundColor(color: Int?) {
        color?.let {
            mIvPreview.setBackgroundColor(it)
            mViewColorBoard.selectIndex(it)
        }
    }

    private fun onDismissed() {
        getViewModel().initPaperIfNeeded(context)
    }

    fun getViewModel(): NewWritingViewModel = mViewModel
    
    fun setShowReturn(show: Boolean) {
        showReturn = show
    }
    
    fun isShowReturn() = showReturn

    /**
     * The background is dimmed only on phones; pads show the popup without dimming.
     */
    override fun notifyShown() {
        super.notifyShown()
        if (!DensityUtils.isPad(context)) {
            applyDimBackground()
        }
    }

    /**
     * Return mode hides every size option and divider and shows the return button; in the other
     * mode the button is made INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    override fun notifyShowing() {
        super.notifyShowing()
        
        mViewBlank.visibility = if (showReturn) View.GONE else View.VISIBLE
        mFlPaperSizeCurrent.visibility = if (showReturn) View.GONE else View.VISIBLE
        mFlPaperSizeScreen.visibility = if (showReturn) View.GONE else View.VISIBLE
        mFlPaperSizeA4.visibility = if (showReturn) View.GONE else View.VISIBLE
        mFlPaperSizeLetter.visibility = if (showReturn) View.GONE else View.VISIBLE
        mIvReturn.visibility = if (showReturn) View.VISIBLE else View.INVISIBLE
        mViewLine0.visibility = if (showReturn) View.GONE else View.VISIBLE
        contentView.findViewById<View>(R.id.view_line_1).visibility = if (showReturn) View.GONE else View.VISIBLE
        contentView.findViewById<View>(R.id.view_line_2).visibility = if (showReturn) View.GONE else View.VISIBLE
        
        // Runs after the visibility changes above, so the single-screen-size check can hide the
        // current-page option again and reset the size to 0 on every show.
        updateSizeText()
    }

    // Preview bitmap
    private var previewBitmap: Bitmap? = null

    /**
     * A null bitmap leaves the preview untouched; otherwise the ImageView width is animated to the
     * bitmap width and the same bitmap is returned.
     */
    private fun setPreviewBitmap(bitmap: Bitmap?): Bitmap? {
        if (bitmap != null) {
            mIvPreview.setImageBitmap(bitmap)
            ViewAnimations.animateWidth(mIvPreview, bitmap.width)
        }
        return bitmap
    }

    private fun onFlagChanged(flag: Boolean?) {
    }
}

/**
 * True when this paper was saved at the screen's own size (shorter side as width).
 */
private fun PaperExportInfo.isScreenSize(): Boolean {
    // Reads the persisted config for this paper and needs exact pixel equality, so a paper stored
    // with its sides swapped does not count as screen size.
    val config = PersistManager.getInstance(paperId).getConfig()
    return config.paperWidth == ScreenUtils.getRealMinSide() && config.paperHeight == ScreenUtils.getRealMaxSide()
}
