/*
 * Displays one paper's Word or Excel document inside a TbsReaderView and lets the user share it or
 * convert the paper into the other format. Every button, dialog choice and asynchronous result
 * ends up in handleAction, which maps integer action codes to export, share or OCR work.
 * Conversion helpers report success by posting a code to commonViewModel.positionData, and its
 * observer feeds that code back into handleAction. OCR text arrives through OcrEditViewModel state
 * subscriptions and LiveData, is saved with a status, and then starts the Word conversion. The
 * paper, docPath and paperType fields are shared state: "show" exports rewrite docPath and
 * paperType and rebuild the reader, and onCreate must set them before initViews and
 * observeViewModel run.
 */
package com.ralvivik.elfinbook.ui

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.withState
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.databinding.DialogSelectPhotoCorLanguageBinding
import com.ralvivik.elfinbook.databinding.DialogTurnFilesBinding
import com.ralvivik.elfinbook.databinding.OfficePreviewActivityBinding
import com.ralvivik.elfinbook.databinding.ViewHolderOcrLangItemBinding
import com.ralvivik.elfinbook.extensions.bindCompositeToOwner
import com.ralvivik.elfinbook.extensions.checkPremiumScene
import com.ralvivik.elfinbook.extensions.handleErrorCode
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.FileSizeCalculator
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.tools.WordUtil
import com.ralvivik.elfinbook.tools.ShareUtils
import com.ralvivik.elfinbook.ui.base.BaseActivity
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditState
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditViewModel
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditViewModelFactory
import com.ralvivik.elfinbook.ui.user.Model.OcrLangTypeModel
import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangViewModel
import com.tencent.smtt.sdk.TbsReaderView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class OfficeFilePreviewActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra keys read in onCreate: PAPER_TYPE selects the current format, DOC_PATH the
         * file to show, and PAGE_ID the key into DocumentStore's paperMap.
         */
        private const val PAPER_TYPE = "PAPER_TYPE"
        private const val DOC_PATH = "DOC_PATH"
        private const val PAGE_ID = "PAGE_ID"

        /**
         * Values of paperType for this screen. Any other value, including the default 0, counts as
         * neither format, so the turn dialog offers both conversions.
         */
        private const val PAPER_TYPE_EXCEL = 17
        private const val PAPER_TYPE_WORD = 18

        /**
         * Action codes dispatched by handleAction, either directly or through
         * commonViewModel.positionData. SHOW variants convert the paper and reload the reader with
         * the new file. HIDE variants convert it and pass the file to the share flow without
         * changing the preview.
         */
        private const val ACTION_EXCEL_SHOW = 19
        private const val ACTION_TO_WORD_SHOW = 20
        private const val ACTION_TO_EXCEL_HIDE = 21
        private const val ACTION_TO_WORD_HIDE = 22
        /**
         * OCR_WORD starts the Word conversion from existing OCR text, OCR_EXCEL starts the Excel
         * conversion, and OCR_ELFIN requests OCR text first when the paper has none.
         */
        private const val OCR_WORD = 23
        private const val OCR_EXCEL = 24
        private const val OCR_ELFIN = 25

        /**
         * Status values stored with saveOcrResult: "in progress" while online OCR runs, "success"
         * once the text is saved.
         */
        private const val OCR_STATUS_ING = 1
        private const val OCR_STATUS_SUCCESS = 2
    }

    private lateinit var viewModel: OcrEditViewModel
    /**
     * Set when the user converts to Word from a paper that already has OCR text. From then on,
     * isLoading updates from the OCR view model no longer toggle the loading indicator.
     */
    private var ignoreOcrResult = false

    /**
     * Resolves to the activity itself. It is used inside anonymous listeners, where this would
     * mean the listener object, for example when an export callback assigns docPath.
     */
    private val activityLazy by lazy { this }
    private lateinit var binding: OfficePreviewActivityBinding
    private var paper: Paper? = null

    private lateinit var docPath: String
    private var paperType: Int = 0
    /**
     * The current document viewer. initReader replaces it and closeReader releases it, so at most
     * one instance is attached to x5TbsView.
     */
    private var readerView: TbsReaderView? = null

    /**
     * Built with the companion object as its factory. It supplies the supported OCR languages and
     * the selected one for the language picker and its hint.
     */
    private val ocrLangViewModel: OcrSupportLangViewModel by lazy {
        ViewModelProvider(this, OcrSupportLangViewModel.Companion).get(OcrSupportLangViewModel::class.java)
    }

    /**
     * Wires the toolbar clicks and opens docPath in the reader. The export button shares the file
     * in its current format: a Word paperType gives ACTION_TO_WORD_HIDE, and anything else gives
     * the Excel variant.
     */
    private fun initViews() {
        binding.ivBack.setDebouncedClickListener {
            activityLazy.finish()
        }
        initReader()
        binding.ivMore.setDebouncedClickListener {
            showTurnDialog()
        }
        binding.tvExport.setDebouncedClickListener {
            handleAction(if (paperType == PAPER_TYPE_WORD) ACTION_TO_WORD_HIDE else ACTION_TO_EXCEL_HIDE)
        }
        binding.ivLang.setDebouncedClickListener {
            showOcrLangSelector()
        }
        binding.tvLang.setDebouncedClickListener {
            showOcrLangSelector()
        }
    }


    /**
     * Opens a bottom sheet of supported OCR languages, with the current one on top, under the
     * LangSelector tag. It does nothing until the language list has loaded.
     */
    private fun showOcrLangSelector() {
        withState(ocrLangViewModel) { state ->
            if (state.ocrSupportLang.isEmpty()) return@withState
            val fm = supportFragmentManager
            fm.showDialogIfAbsent("LangSelector") {
                CloudDialog.Builder(this@OfficeFilePreviewActivity)
                    .setLayoutRes(R.layout.dialog_select_photo_cor_language)
                    .setDimAmount(0.4f)
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(R.style.DialogAnimSlideBottom)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setMaxHeightRatio(0.7f)
                    .setCancelOutside(true)
                    .setLifecycleListener(object : NoOpDialogLifecycleListener() {
                        override fun onViewStateRestored(
                            cloudDialog: CloudDialog,
                            dialog: Dialog?,
                            contentView: View?,
                            arguments: Bundle?,
                            savedInstanceState: Bundle?
                        ) {
                            super.onViewStateRestored(
                                cloudDialog,
                                dialog,
                                contentView,
                                arguments,
                                savedInstanceState
                            )
                            // The list binding below needs the inflated layout, so a missing
                            // content view throws rather than showing an empty sheet.
                            if (contentView == null) {
                                throw IllegalStateException("Can not load the layout:R.layout.dialog_select_ocr_language")
                            }
                            val langBinding =
                                DialogSelectPhotoCorLanguageBinding.bind(contentView)
                            // Falls back to the helper's default language when none has been
                            // chosen, so one row still gets the check mark and the top position.
                            val curOcrLang = state.ocrLangType ?: OcrHelper.getDefaultOcrLang()
                            val langList = sortLangList(state.ocrSupportLang, curOcrLang)
                            // Picking a language tracks the choice (the label falls back to en
                            // when the model has none), stores it through ocrLangViewModel, and
                            // then closes the sheet.
                            langBinding.rvContent.adapter =
                                OcrLangAdapter(langList, curOcrLang) { ocrLangModel ->
                                    TdUtils.trackEventWithLabel(
                                        "Scan_OCR_SwitchLang",
                                        ocrLangModel.ocrLang ?: "en"
                                    )
                                    ocrLangViewModel.updateOcrSetting(ocrLangModel)

                                    cloudDialog.dismissAllowingStateLoss()
                                }
                        }

                    })
                    .build()
            }
        }
    }

    /**
     * Connects OCR state and LiveData to the screen. A successful local sync marks the paper as in
     * progress and requests online OCR. A successful result is saved and turned into a Word
     * conversion. A failed result, or a true needOnlineOcr, forces another online request. Must
     * run after onCreate sets viewModel and paper, because several handlers dereference paper with
     * !!.
     */
    private fun observeViewModel() {
        viewModel.selectSubscribe(this, OcrEditState::localOcrSync) {
            if (it is Success) {
                val paperId = paper!!.paperId
                // Stores the in-progress status with empty text before the online request starts.
                viewModel.saveOcrResult(paperId, OCR_STATUS_ING, "")
                // The paper's own language is used when set. When it is empty, OcrHelper's default
                // language is used instead.
                var ocrLang = ""
                paper?.ocrLang?.apply {
                    ocrLang = this
                }
                if (paper?.ocrLang.isEmptyPath()) {
                    ocrLang = OcrHelper.getDefaultOcrLang()
                }
                GlobalScope.launch {
                    viewModel.requestOnlineOcr(ocrLang, paper!!.paperId, paper!!.imagePath)
                }
            }
        }

        // UniqueOnly with its id keeps an already delivered value from being delivered again when
        // the subscription restarts, so one result does not start two conversions.
        viewModel.selectSubscribe(this, OcrEditState::result, UniqueOnly("localOcrResult")) {
            if (it is Success) {
                viewModel.saveOcrResult(paper!!.paperId, OCR_STATUS_SUCCESS, it())
                handleAction(OCR_WORD)
            } else if (it is Fail) {
                requestOnLineOcrIfNeed(true)
            }
        }
        viewModel.selectSubscribe(this, OcrEditState::needOnlineOcr, UniqueOnly("ocrOnline")) {
            if (it is Success && it()) {
                requestOnLineOcrIfNeed(true)
            }
        }
        viewModel.selectSubscribe(this, OcrEditState::isLoading) {
            if (it is Success) {
                // Skipped once ignoreOcrResult is set, because the Word conversion started on that
                // path shows and hides loading through its own callbacks.
                if (!ignoreOcrResult) {
                    showLoading(it())
                }
            }
        }
        viewModel.resultLiveData.observe(this) { errorMsg ->
            showToast2(errorMsg.errorMsg)
        }
        // The result is saved even when null. Only non-null text continues to the Word conversion;
        // a null result shows an empty-result tip instead.
        viewModel.ocrResultLiveData.observe(this) { ocrResult ->
            viewModel.saveOcrResult(paper!!.paperId, OCR_STATUS_SUCCESS, ocrResult)
            if (ocrResult == null) {
                showToast2(getLocalizedString(R.string.TipOCRResultEmpty))
            } else {
                handleAction(OCR_WORD)
            }
        }
        // Conversion helpers post SHOW action codes here after success, which routes them back
        // through handleAction.
        commonViewModel.positionData.observe(this, Observer {
            handleAction(it)
        })
        // Shows the language hint only once the supported list is non-empty, which is also when
        // the picker can open.
        ocrLangViewModel.subscribe(this) {
            if (it.ocrSupportLang.isNotEmpty()) {
                binding.tvLang.setText(it.ocrSupportLangHint)
            }
        }
    }

    /**
     * Requests online OCR for the paper's stored image unless the paper is invalid, or it already
     * has text and force is false. The image is looked up under the internal ElfinbookPic folder.
     * If the file is missing nothing happens, and if no OCR language is configured a retry tip is
     * shown. The configured language is only checked here; the request itself receives the paper,
     * the image path and the force flag.
     */
    private fun requestOcrIfNeed(paper: Paper, force: Boolean) {
        if (checkPaperValid(paper)) {
            return
        }
        if (!paper.ocrResult.isNullOrEmpty() && !force) {
            return
        }
        var imagePath =
            AppConstants.getInternalFilePath(this, "ElfinbookPic") + File.separator + paper.imagePath
        var imageFile = File(imagePath)
        if (imageFile.exists()) {
            val ocrLang = AppConfig.getOcrLang()
            if (ocrLang == null) {
                showToast2(getLocalizedString(R.string.TipFingerprintTryAgain))
                return
            }
            Logger.debug("requestOcr")
            GlobalScope.launch {
                viewModel.requestOnlineOcr(paper, imageFile.path, force)
            }
        }
    }

    /**
     * Same request as requestOcrIfNeed, but for the paper field and without the validity and
     * existing-text checks. It is used when a local result fails or the view model asks for online
     * OCR.
     */
    private fun requestOnLineOcrIfNeed(force: Boolean) {
        var imagePath =
            AppConstants.getInternalFilePath(this, "ElfinbookPic") + File.separator + paper!!.imagePath
        var imageFile = File(imagePath)
        if (imageFile.exists()) {
            val ocrLang = AppConfig.getOcrLang()
            if (ocrLang == null) {
                showToast2(getLocalizedString(R.string.TipFingerprintTryAgain))
                return
            }
            Logger.debug("requestOcr")
            GlobalScope.launch {
                viewModel.requestOnlineOcr(paper!!, imageFile.path, force)
            }
        }
    }

    /**
     * Null errors are ignored. An AppException passes its code and cause to handleErrorCode; any
     * other error shows a generic tip.
     */
    private fun handleError(error: Throwable?) {
        if (error != null) {
            if (error is AppException) {
                handleErrorCode(error.code, error.throwable)
            } else {
                showToast2(getString(R.string.TipSomethingWrong))
            }
        }
    }

    /**
     * Single dispatcher for every action code; unknown codes are ignored. Actions that need a
     * paper do nothing while paper is null, except OCR_ELFIN, which then shows the missing-file
     * tip through checkPaperValid.
     */
    private fun handleAction(action: Int) {
        when (action) {
            ACTION_EXCEL_SHOW -> {
                paper?.let { exportExcel(it, action) }
            }
            ACTION_TO_WORD_SHOW -> {
                paper?.let { exportWord(it, action) }
            }
            ACTION_TO_EXCEL_HIDE -> {
                // Tracks the export target as 5 for Excel and 2 for Word, the same values the
                // convert events in showTurnDialog use.
                TdUtils.trackEvent(
                    "Paper_FilePreview_Export",
                    "",
                    mapOf("to" to 5)
                )
                paper?.let { exportExcel(it, action) }
            }
            ACTION_TO_WORD_HIDE -> {
                TdUtils.trackEvent(
                    "Paper_FilePreview_Export",
                    "",
                    mapOf("to" to 2)
                )
                paper?.let { exportWord(it, action) }
            }
            OCR_WORD -> {
                toOcr(action)
            }
            OCR_EXCEL -> {
                toExcel()
            }
            OCR_ELFIN -> {
                paper?.let { requestOcrIfNeed(it, false) } ?: checkPaperValid(paper)
            }
        }
    }

    // Returns true and shows a tip when the paper is missing or has no id.
    private fun checkPaperValid(paper: Paper?): Boolean {
        if (paper != null && !TextUtils.isEmpty(paper.paperId)) {
            return false
        }
        showToast2(getLocalizedString(R.string.TipFileSyncDelete))
        return true
    }

    /**
     * Builds an Excel file from the paper and reacts according to action: ACTION_EXCEL_SHOW makes
     * the file the previewed document, and ACTION_TO_EXCEL_HIDE shares it. On failure, loading is
     * hidden and WordUtil's message is shown.
     */
    private fun exportExcel(paper: Paper, action: Int) {
        WordUtil.exportPaperExcel(this, paper, object : WordUtil.ExcelListener {
            override fun onFail(msg: String) {
                showLoading(false)
                showToast2(msg)
            }

            override fun onSuccess(path: String, url: String, size: Long) {
                if (action == ACTION_EXCEL_SHOW) {
                    showLoading(false)
                    // Records the paper as converted with the new file size and marks data as
                    // changed. It then switches this screen to Excel, counts one Excel conversion
                    // and reopens the reader on the new path.
                    paper.paperType = 4
                    DocumentStore.getInstance().updatePaperTimeAsync(paper, size)
                    setDataChanged(true)
                    paperType = PAPER_TYPE_EXCEL
                    activityLazy.docPath = path
                    OcrHelper.sumExcelCount2()
                    initReader()
                } else if (action == ACTION_TO_EXCEL_HIDE) {
                    // The loading indicator stays up while sharing is subscribed and is dismissed
                    // on completion, on error and on disposal. bindCompositeToOwner ties the
                    // subscription to this activity.
                    ShareUtils.shareFileByPath(path, this@OfficeFilePreviewActivity, -1)
                        .doOnSubscribe { disposable ->
                            if (!disposable.isDisposed) {
                                showLoadingIndefinitely()
                            }
                        }
                        .doOnDispose { dismissLoading() }
                        .subscribe({ dismissLoading() }) { throwable ->
                            dismissLoading()
                            throwable.printStackTrace()
                            Logger.debug("export word failed.")
                        }
                        .bindCompositeToOwner(this@OfficeFilePreviewActivity)
                }
            }
        })
    }

    /**
     * Word counterpart of exportExcel. ACTION_TO_WORD_SHOW saves the paper with type 5 and
     * previews the new file; ACTION_TO_WORD_HIDE shares it. Unlike the Excel path, no conversion
     * count changes, and the whole paper is saved rather than only its time and size.
     */
    private fun exportWord(paper: Paper, action: Int) {
        WordUtil.exportPaperWord(this, paper, object : WordUtil.ExportListener {
            override fun onSuccess(path: String) {
                if (action == ACTION_TO_WORD_SHOW) {
                    showLoading(false)
                    paper.paperType = 5
                    DocumentStore.getInstance().savePaper(paper.paperId, paper)
                    setDataChanged(true)
                    paperType = PAPER_TYPE_WORD
                    activityLazy.docPath = path
                    initReader()
                } else if (action == ACTION_TO_WORD_HIDE) {
                    ShareUtils.shareFileByPath(path, this@OfficeFilePreviewActivity, -1)
                        .doOnSubscribe { disposable ->
                            if (!disposable.isDisposed) {
                                showLoadingIndefinitely()
                            }
                        }
                        .doOnDispose { dismissLoading() }
                        .subscribe({ dismissLoading() }) { throwable ->
                            dismissLoading()
                            throwable.printStackTrace()
                            Logger.debug("export word failed.")
                        }
                        .bindCompositeToOwner(this@OfficeFilePreviewActivity)
                }
            }

            override fun onFail(msg: String) {
                showLoading(false)
                showToast2(msg)
            }
        })
    }

    /**
     * Rebuilds the viewer for docPath. Any previous reader is closed first, so the container holds
     * only one view. The title is the text after the last '/', and the extension after the last
     * '.' goes to preOpen, which decides whether the file can be opened. For example,
     * .../report.xlsx shows report.xlsx and calls preOpen with xlsx. If preOpen fails, the new
     * reader is removed again and the container stays empty.
     */
    private fun initReader() {
        closeReader()
        binding.tvPaperName.text = FileSizeCalculator.substringAfterLastChar(docPath, '/')
        readerView = TbsReaderView(this) { p0, p1, p2 ->
            onReaderEvent(
                p0,
                p1,
                p2
            )
        }
        // excelDir is passed to the reader as tempPath. If the directory cannot be created, this
        // is only logged and opening continues.
        val dir = File(AppConstants.excelDir)
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Logger.error(
                    "OfficeFilePreviewActivity:",
                    "Can not create word cache Dir:${dir.path}"
                )
            }
        }
        binding.x5TbsView.addView(
            readerView,
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        val param = Bundle()
        param.putString("filePath", docPath)
        param.putString("tempPath", dir.path)
        val result = readerView!!.preOpen(FileSizeCalculator.substringAfterLastChar(docPath, '.'), false)
        if (result) {
            readerView!!.openFile(param)
        } else {
            closeReader()
        }
    }

    /**
     * Reader callbacks are only logged; no viewer event changes the screen.
     */
    private fun onReaderEvent(p0: Int?, p1: Any?, p2: Any?) {
        Logger.info("触摸监听：", " ")
    }

    /**
     * Returns a copy with curLang moved to the front and the others in their original order; for
     * example, [en, fr, ja] with ja gives [ja, en, fr]. indexOfFirst yields -1 when no entry
     * matches, and the list is returned as is when the range check fails.
     */
    private fun sortLangList(
        list: List<OcrLangTypeModel>,
        curLang: String
    ): List<OcrLangTypeModel> {
        val curLangIndex = list.indexOfFirst { it.ocrLang == curLang }
        if (list.isIndexOutOfRange(curLangIndex)) {
            return list
        }
        val curLangType = list[curLangIndex]
        return list.toMutableList().apply {
            this.removeAt(curLangIndex)
            this.add(0, curLangType)
        }
    }

    /**
     * Does nothing when no reader exists. onStop runs before the view is removed, and the field is
     * cleared so that initReader starts from scratch.
     */
    private fun closeReader() {
        readerView?.onStop()
        readerView?.let { binding.x5TbsView.removeView(it) }
        readerView = null
    }

    /**
     * The screen finishes if DocumentStore has no paper map. paper can still be null when PAGE_ID
     * is unknown, and the view model is then created with a null id and image path. Without
     * DOC_PATH, the method returns before initViews and observeViewModel, leaving the layout with
     * no reader and no click handling.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            OfficePreviewActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (DocumentStore.getInstance().paperMap == null) {
            finish()
            return
        }
        paper = DocumentStore.getInstance().paperMap[intent.getStringExtra(PAGE_ID)]
        viewModel = ViewModelProvider(
            this,
            OcrEditViewModelFactory(this, paper?.paperId, paper?.imagePath)
        ).get(OcrEditViewModel::class.java)
        docPath = intent.getStringExtra(DOC_PATH) ?: return
        paperType = intent.getIntExtra(PAPER_TYPE, 0)
        initViews()
        observeViewModel()
    }

    /**
     * Releases the viewer when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        closeReader()
    }

    /**
     * Bottom sheet offering conversion to the other format. The option for the format already
     * shown is hidden, and the VIP badges and Excel quota are hidden for premium users, with
     * membership read when the dialog is built. The separator appears only when both options are
     * visible, that is when paperType is neither Word nor Excel.
     */
    private fun showTurnDialog() {
        val fm = supportFragmentManager
        fm.showDialogIfAbsent("Turn File") {
            val userManager = Injector.provideUserManager()
            val memberInfo = userManager.getCurrentUser()
            val isPremiumMember = memberInfo.isVip
            CloudDialog.Builder(this@OfficeFilePreviewActivity, supportFragmentManager)
                .setLayoutRes(R.layout.dialog_turn_files)
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.DialogAnimSlideBottom)
                .setDimAmount(0.4f) // 设置dimAmount
                .setCancelOutside(true)
                .setLifecycleListener(object : NoOpDialogLifecycleListener() {
                    // Shows loading before dispatching so that it covers the conversion, then
                    // closes the sheet.
                    private fun dismissWithAction(
                        cloudDialog: CloudDialog,
                        action: Int
                    ) {
                        showLoading(true)
                        showLoadingIndefinitely()
                        handleAction(action)
                        cloudDialog.dismissAllowingStateLoss()
                    }

                    override fun onViewStateRestored(
                        cloudDialog: CloudDialog,
                        dialog: Dialog?,
                        contentView: View?,
                        arguments: Bundle?,
                        savedInstanceState: Bundle?
                    ) {
                        super.onViewStateRestored(
                            cloudDialog,
                            dialog,
                            contentView,
                            arguments,
                            savedInstanceState
                        )
                        if (contentView == null) {
                            return
                        }
                        val turnFileBinding = DialogTurnFilesBinding.bind(contentView)
                        turnFileBinding.apply {
                            clExportWord.visibility =
                                if (paperType == PAPER_TYPE_WORD) View.GONE else View.VISIBLE
                            clExportExcel.visibility =
                                if (paperType == PAPER_TYPE_EXCEL) View.GONE else View.VISIBLE
                            ivVipLimited.visibility =
                                if (isPremiumMember) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                            rlExcelLimit.visibility =
                                if (isPremiumMember) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                            spar.visibility =
                                if (paperType == PAPER_TYPE_WORD || paperType == PAPER_TYPE_EXCEL) View.GONE else View.VISIBLE
                        }
                        // Shows the number of Excel conversions remaining, as reported by
                        // OcrHelper.
                        turnFileBinding.tvExcelLimit.text = OcrHelper.getExcelRemaining().toString()
                        turnFileBinding.clExportWord.setDebouncedClickListener {

                            TdUtils.trackEvent(
                                "Paper_FilePreview_Convert",
                                "",
                                mapOf("to" to 2)
                            )
                            // Runs through checkPremiumScene. Without OCR text, the paper is
                            // recognised first and observeViewModel later starts the Word
                            // conversion. With text, the conversion starts at once and OCR loading
                            // updates are ignored from then on.
                            activityLazy.checkPremiumScene({
                                if (paper?.ocrResult.isNullOrEmpty()) {
                                    dismissWithAction(cloudDialog, OCR_ELFIN)
                                } else {
                                    dismissWithAction(cloudDialog, OCR_WORD)
                                    ignoreOcrResult = true
                                }
                            }, "8")
                            cloudDialog.dismissAllowingStateLoss()
                        }
                        // Excel conversion is dispatched directly, without the premium check used
                        // for Word.
                        turnFileBinding.clExportExcel.setDebouncedClickListener {
                            TdUtils.trackEvent(
                                "Paper_FilePreview_Convert",
                                "",
                                mapOf("to" to 5)
                            )
                            showLoading(true)
                            showLoadingIndefinitely()
                            dismissWithAction(cloudDialog, OCR_EXCEL)
                        }
                    }

                })
                .build()
        }
    }

    /**
     * Starts the Excel conversion through OcrHelper in lifecycleScope; does nothing without a
     * paper. Success posts ACTION_EXCEL_SHOW, which the positionData observer turns into
     * exportExcel and a reader reload. Errors hide loading and go to handleError.
     */
    private fun toExcel() {
        val curPaper = paper ?: return
        val fm = supportFragmentManager
        OcrHelper.invokeExcelAction(this, fm, curPaper, {
            commonViewModel.setPosition(ACTION_EXCEL_SHOW)
        }, {
            showLoading(false)
            handleError(it)
        }, lifecycleScope)

    }

    /**
     * Starts the OCR-to-Word flow through OcrHelper with the current paper, which may be null.
     * Only an OCR_WORD action posts ACTION_TO_WORD_SHOW on success. Errors are reported first, and
     * then loading is hidden.
     */
    private fun toOcr(action: Int) {
        TdUtils.trackEventWithLabel("Paper_OCR", null)
        showLoading(true)
        val fm = supportFragmentManager
        OcrHelper.invokeOcrAction(this, fm, paper, {
            if (action == OCR_WORD) commonViewModel.setPosition(ACTION_TO_WORD_SHOW)
        }, {
            handleError(it)
            showLoading(false)
        }, lifecycleScope)
    }

    /**
     * Lists the languages and passes the tapped model to onItemClickAction. The list is sorted
     * again here, so the current language comes first even when the caller has not sorted it.
     */
    private class OcrLangAdapter(
        ocrLangList: List<OcrLangTypeModel>,
        private val curLang: String,
        private val onItemClickAction: (OcrLangTypeModel) -> Unit
    ) : RecyclerView.Adapter<OcrLangViewHolder>() {
        // Any item that is not the current language compares as greater, moving the current one to the front.
        private val ocrLangList = ocrLangList.sortedWith(Comparator { model, other ->
            (model.ocrLang != curLang).compareTo(other.ocrLang != curLang)
        })

        override fun getItemCount(): Int = ocrLangList.size

        /**
         * Only the last row gets isLast true, which hides its divider.
         */
        override fun onBindViewHolder(holder: OcrLangViewHolder, position: Int) {
            holder.bind(ocrLangList[position], curLang, position == ocrLangList.lastIndex)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OcrLangViewHolder {
            val itemBinding = ViewHolderOcrLangItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            // Holders report a position, which is mapped to the model in this adapter's sorted
            // list.
            return OcrLangViewHolder(itemBinding) { position ->
                onItemClickAction(ocrLangList[position])
            }
        }
    }

    /**
     * Row holder that forwards each click as the holder's current adapter position.
     */
    private class OcrLangViewHolder(
        private val mViewBinding: ViewHolderOcrLangItemBinding,
        private val mAction: (Int) -> Unit
    ) : RecyclerView.ViewHolder(mViewBinding.root) {

        init {
            itemView.setOnClickListener {
                mAction(adapterPosition)
            }
        }

        /**
         * Shows the language name, a divider on every row except the last, and the selected icon
         * only on the row whose code equals curLang.
         */
        fun bind(ocrLang: OcrLangTypeModel, curLang: String, isLast: Boolean) {
            mViewBinding.primaryText.text = ocrLang.langName
            mViewBinding.split.visibility = if (!isLast) View.VISIBLE else View.GONE
            mViewBinding.endIcon.visibility =
                if (curLang != ocrLang.ocrLang) View.GONE else View.VISIBLE
            mViewBinding.endIcon.setImageResource(R.drawable.account_premium_icon_selected)
        }
    }
}
