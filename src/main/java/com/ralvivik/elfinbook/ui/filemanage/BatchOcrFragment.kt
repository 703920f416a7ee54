/*
 * Shows the batch OCR result of one document as a horizontal thumbnail strip and a vertical list
 * of recognised text, kept in step by scroll listeners that share one pixel offset. OCR starts
 * through BatchOcrViewModel right away when the document's syncStatus is 2, or else after a sticky
 * sync-success event for this docId; a sync-fail event for it closes the page. The view model's
 * isLoading and completeList drive the buttons, the footer, the progress text and both adapters.
 * The text can be copied, or exported as TXT or Word and shared. The more menu opens a language
 * sheet whose taps return through onItemClick and rerun OCR.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import android.widget.Space
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.databinding.BatchOcrFragmentBinding
import com.ralvivik.elfinbook.databinding.FooterBatchOcrBinding
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.extensions.bindCompositeToOwner
import com.ralvivik.elfinbook.extensions.finishIfAtDestination
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.syncNow
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.service.LocalOcrService
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.DensityUtils
import com.ralvivik.elfinbook.tools.EventObserver
import com.ralvivik.elfinbook.tools.LogUtils
import com.ralvivik.elfinbook.tools.NetworkUtils
import com.ralvivik.elfinbook.tools.CommonScreenUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.tools.WordUtil
import com.ralvivik.elfinbook.tools.ShareUtils
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet
import com.ralvivik.elfinbook.ui.dialog.BottomListController
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory
import com.ralvivik.elfinbook.ui.dialog.FileBottomSheet
import com.ralvivik.elfinbook.ui.dialog.OnItemClickListener
import com.ralvivik.elfinbook.ui.filemanage.adapter.BatchOcrTextAdapter
import com.ralvivik.elfinbook.ui.filemanage.adapter.BatchOcrThumbnailAdapter
import com.ralvivik.elfinbook.ui.filemanage.adapter.BatchOcrThumbnailData
import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangViewModel

/**
 * 文档批量识别页面.
 */
class BatchOcrFragment : BaseFixedMvRxFragment(), OnItemClickListener {

    /**
     * Both view models are scoped to this fragment, so they live as long as the fragment does.
     */
    private val viewModel: BatchOcrViewModel by fragmentViewModel()
    private val ocrLangViewModel: OcrSupportLangViewModel by fragmentViewModel()
    /**
     * Read lazily because requireArguments() only works once the fragment has its arguments; docId
     * selects the document and filters the sync events.
     */
    private val args: BatchOcrFragmentArgs by lazy { BatchOcrFragmentArgs.fromBundle(requireArguments()) }

    /**
     * Loaded from DocumentStore on first access; every later read in this fragment uses that same
     * reference.
     */
    private val document: Document by lazy { DocumentStore.getInstance().getDocumentById(args.docId) }
    /**
     * Set in onItemClick when a language row is tapped in the reselect sheet; read and cleared by
     * that sheet's header callback.
     */
    private var dialog: BottomListController? = null
    /**
     * Row last tapped in the reselect sheet and its item, kept so the next tap can uncheck it.
     */
    private var selectedPosition: Int? = null
    private var selectedItem: BottomListSheet.Item? = null

    private lateinit var binding: BatchOcrFragmentBinding

    /**
     * Both adapters start empty and are filled by the completeList subscription in observeData.
     */
    private val ocrAdapter by lazy { BatchOcrTextAdapter(ArrayList()) }
    private val thumbnailAdapter by lazy { BatchOcrThumbnailAdapter(ArrayList()) }

    /**
     * Joins each sub-paper's ocrResult with newlines, so pages "a" and "b" give "a\nb". An empty
     * or null page list makes reduce throw; the catch turns that into an empty string, which the
     * copy and TXT paths treat as no result.
     */
    private fun getOcrText(): String {
        return try {
            document.subPapers.orEmpty().map { it.ocrResult }.reduce { acc, ocr ->
                "$acc\n$ocr"
            }.orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Builds one item per supported language, in the view model's order, checked when its ocrLang
     * equals the stored AppConfig language. Each item gets a non-null selected, which is how
     * onItemClick tells language rows apart.
     */
    private fun buildOcrLangItems(): List<BottomListSheet.Item> = withState(ocrLangViewModel) {
        it.ocrSupportLang.map { model ->
            BottomListSheet.Item(
                null,
                R.drawable.selector_anki_color_check,
                item = model.langName,
                selected = model.ocrLang == AppConfig.getOcrLang()
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BatchOcrFragmentBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyStatusBarStyle()
    }

    /**
     * Views, back handling and subscriptions are set up here rather than in onViewCreated;
     * setupViews may already start OCR before observeData subscribes.
     */
    override fun onDelayedStart() {
        super.onDelayedStart()
        setupViews()
        setupBackPress()
        observeData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any return from OcrEditActivity with this request code reloads the document in the view
        // model, whatever the resultCode is.
        if (requestCode == REQ_OCR_EDIT_PAPER_CODE)
            viewModel.refreshDoc()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs in onDestroy, not when the view is destroyed, so it happens once per fragment
        // instance.
        LocalOcrService.setEnabled(true)
    }

    /**
     * No-op because every UI update comes from the selectSubscribe calls in observeData.
     */
    override fun invalidate() = Unit

    private fun setupViews() = with(binding) {
        // Only a tip; setup goes on without a network.
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            showTipRes(R.string.NetworkUnavailable)
        }
        // Width of one thumbnail slot: the strip's offset divided by it gives the page index, and
        // a page index times it gives the target offset.
        val inset = DensityUtils.dp2px(requireContext(), 40f)

        // scrollX adds up the strip's horizontal offset. byUser is true while a strip scroll comes
        // from a tap or drag, so only those scrolls move the text list.
        var scrollX = 0
        var byUser = false

        thumbnailAdapter.apply {
            val ctx = requireContext()
            val w1 = Space(ctx).apply {
                // Half the screen minus 18dp of spacing before the first and after the last
                // thumbnail lets both ends reach the centre; for example, 1080px at density 3
                // gives 540 - 54 = 486px.
                minimumWidth = CommonScreenUtils.getScreenWidth(ctx) / 2 - DensityUtils.dp2px(ctx, 18f)
            }
            addHeaderView(w1, orientation = LinearLayout.HORIZONTAL)
            val w2 = Space(ctx).apply {
                minimumWidth = CommonScreenUtils.getScreenWidth(ctx) / 2 - DensityUtils.dp2px(ctx, 18f)
            }
            addFooterView(w2, orientation = LinearLayout.HORIZONTAL)
            setOnItemClickListener { _, _, position ->
                byUser = true
                // Scrolls by the gap between the tapped slot and the current offset; with inset
                // 120px, scrollX 120 and position 3, it scrolls 240px right.
                rvThumbnails.smoothScrollBy(position * inset - scrollX, 0)
            }
        }

        rvThumbnails.adapter = thumbnailAdapter
        rvThumbnails.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rvThumbnails.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollX += dx
                // Integer division picks the centred page: scrollX 250 with inset 120 gives page
                // 2.
                val ocrPos = scrollX / inset
                thumbnailAdapter.selectItem(ocrPos) {
                    // The text list follows only user-driven strip scrolls, so strip moves caused
                    // by the text list don't scroll it back.
                    if (byUser) {
                        rvBatchOcr.scrollToPosition(ocrPos)
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // A drag marks the scroll as the user's; idle clears it. A tap sets it before its
                // smooth scroll, which also ends in idle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    byUser = true
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    byUser = false
                }
            }
        })

        rvBatchOcr.adapter = ocrAdapter
        rvBatchOcr.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Separate from the strip's byUser; it tracks drags on the text list only.
            private var byUser: Boolean = false

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (byUser) {
                    // Moves the strip so the first visible text page is centred; pos 4, inset 120
                    // and scrollX 300 give a 180px scroll. This scroll is not a drag, so the
                    // strip's own byUser stays unchanged.
                    val pos = (rvBatchOcr.layoutManager as LinearLayoutManager)
                        .findFirstVisibleItemPosition()
                    rvThumbnails.smoothScrollBy(pos * inset - scrollX, 0)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    byUser = true
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    byUser = false
                }
            }
        })

        ivMore.setDebouncedClickListener { onMoreClick(it) }
        tvCopyText.setDebouncedClickListener { onCopyClick(it) }
        tvExportTxt.setDebouncedClickListener { onExportTxtClick(it) }
        tvExportWord.setDebouncedClickListener { onExportWordClick(it) }

        ocrAdapter.setOnItemClickListener { adapter, view, position ->
            onOcrItemClick(adapter, view, position)
        }

        // Status 2 starts OCR at once. Otherwise a sync is requested only when Wi-Fi is not
        // connected, and OCR waits for the sync result of this document.
        if (document.syncStatus == 2) {
            viewModel.startBatchOcr()
        } else {
            if (!NetworkUtils.isWifiConnected(requireContext())) {
                requireContext().syncNow(true)
            }
            // Sticky observers still receive an event posted before they subscribed; the docId
            // check drops events for other documents.
            LiveDataBus.observeSticky(EventNames.DOC_SYNC_SUCCESS, viewLifecycleOwner,
                object : EventObserver<String>() {
                    override fun onEvent(t: String) {
                        if (args.docId == t) {
                            viewModel.startBatchOcr()
                        }
                    }
                })
            LiveDataBus.observeSticky(EventNames.DOC_SYNC_FAIL, viewLifecycleOwner,
                object : EventObserver<String>() {
                    override fun onEvent(t: String) {
                        if (args.docId == t) {
                            showTipRes(R.string.TipSyncFailReasonNetwork)
                            // Closes only if navigation is still at this destination.
                            this@BatchOcrFragment.finishIfAtDestination(R.id.batchOcrFragment)
                        }
                    }
                })
        }
    }

    private fun onMoreClick(view: View) {
        showOcrAgainDialog()
    }

    private fun onCopyClick(view: View) = copyOcrResult()
    private fun onExportTxtClick(view: View) = exportTxt()
    private fun onExportWordClick(view: View) = exportWord()

    private fun onOcrItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Taps are refused while OCR runs. The row index is used directly as the index into
        // subPapers, and the edit result comes back through onActivityResult.
        withState(viewModel) {
            if (it.isLoading) showTipRes(R.string.Processing)
            else {
                val paper = document.subPapers!![position]
                val intent = OcrEditActivity.createIntent(requireContext(), paper.paperId!!, fromBatch = true)
                startActivityForResult(intent, REQ_OCR_EDIT_PAPER_CODE)
            }
        }
    }

    private fun setupBackPress() {
        // Bound to viewLifecycleOwner, so it is removed with the view; hardware back and ivBack
        // both go through the quit check.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    showQuitVerifyDialog()
                }
            })
        binding.ivBack.setDebouncedClickListener { onBackClick(it) }
    }

    private fun onBackClick(view: View) {
        showQuitVerifyDialog()
    }

    @SuppressLint("SetTextI18n")
    private fun observeData() {
        // uniqueOnly runs this once per distinct isLoading value. While loading, the progress text
        // shows, more is hidden and the three actions are disabled and dimmed to half alpha.
        viewModel.selectSubscribe(viewLifecycleOwner, BatchOcrState::isLoading, uniqueOnly("isLoading")) {
            binding.run {
                tvDetecting.isVisible = it
                ivMore.isVisible = !it
                val alpha = if (it) 0.5f else 1.0f
                tvCopyText.isEnabled = !it
                tvExportTxt.isEnabled = !it
                tvExportWord.isEnabled = !it
                tvCopyText.alpha = alpha
                tvExportTxt.alpha = alpha
                tvExportWord.alpha = alpha
            }

            if (it) {
                // The footer count check keeps the loading footer from being added twice, and it
                // is removed only if present.
                if (ocrAdapter.footerLayoutCount == 0) {
                    ocrAdapter.addFooterView(
                        FooterBatchOcrBinding.inflate(layoutInflater, null, false).root
                    )
                }
            } else {
                if (ocrAdapter.footerLayoutCount > 0) {
                    ocrAdapter.removeAllFooterView()
                }
            }
        }
        viewModel.selectSubscribe(viewLifecycleOwner, BatchOcrState::completeList, uniqueOnly("completeList")) {
            // Success fills the text list with one entry per finished page, shows finished/total
            // as progress and puts one thumbnail per finished page on the strip. Fail empties the
            // text list; other states leave both lists unchanged.
            if (it is Success) {
                val list = it.invoke()
                ocrAdapter.setNewData(list.map { paper -> paper.ocrResult }.toMutableList())
                binding.tvDetecting.text = getString(R.string.TipWordScanState2) +
                        "${list.size}/${document.subPaperSize}"

                thumbnailAdapter.setNewData(list.map { p ->
                    BatchOcrThumbnailData(p.imagePath)
                }.toMutableList())

            } else if (it is Fail) {
                ocrAdapter.setNewData(null)
            }
        }

        // size counts pages whose image is not on the server yet. Each upload-success event for a
        // page of this document bumps count, giving progress such as 2/5. This observer is tied to
        // the fragment, not its view.
        val size = document.subPapers.orEmpty().count {
            Paper.STATUS.noPicInServer(it.syncStatus)
        }
        var count = 0
        LiveDataBus.observeSticky(EventNames.PIC_UPLOAD_SUCCESS,
            this, object : EventObserver<String>() {
                override fun onEvent(t: String) {
                    if (document.subPapers.orEmpty().any { paper -> paper.paperId == t }) {
                        count++
                        binding.tvDetecting.text = getString(R.string.PrepareDataTip) + "$count/$size"
                    }
                }
            })
    }

    private fun copyOcrResult() {
        val ocrResult = getOcrText()
        // The first event is tracked on every tap, the second only when there is text to copy.
        TdUtils.trackEventWithLabel("Paper_OCR_Copy", null)

        if (ocrResult.isEmpty()) {
            showTip(getString(R.string.TipOCRResultEmpty))
            return
        }

        TdUtils.trackEvent("Doc_BatchOCR_Copy")

        val clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is labelled with the OCRResults string and carries the MIME type the platform
        // maps to "txt".
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt")
        val mimeTypes = arrayOf(mime)
        val clip = ClipData(getString(R.string.OCRResults), mimeTypes, ClipData.Item(ocrResult))
        clipboardManager.setPrimaryClip(clip)
        showTip(getString(R.string.TipCopyPasteboardSuccess))
    }

    /**
     * Writes the joined text to a file through WordUtil and shares it, keeping the loading state
     * on during the export and the share.
     */
    private fun exportTxt() {
        val ocrWords = getOcrText()

        if (ocrWords.isNotEmpty()) {
            switchLoading(true)
            TdUtils.trackEvent("Doc_BatchOCR_TXT")

            WordUtil.exportDocTxt(document, ocrWords, object : WordUtil.ExportListener {
                override fun onSuccess(path: String) {
                    switchLoading(false)
                    ShareUtils.shareFileByPath(path, requireContext(), 1)
                        .doOnSubscribe {
                            if (!it.isDisposed) {
                                switchLoading(true)
                            }
                        }
                        .doOnDispose { switchLoading(false) }
                        .subscribe({
                            switchLoading(false)
                        }, {
                            switchLoading(false)
                            it.printStackTrace()
                            LogUtils.debug("export txt failed.")
                        })
                        .bindCompositeToOwner(requireContext() as LifecycleOwner)
                }

                override fun onFail(msg: String) {
                    switchLoading(false)
                    showTip(msg)
                }
            })
        } else {
            showTip(getString(R.string.TipOCRResultEmpty))
        }
    }

    /**
     * Unlike TXT, no empty-text check runs here; WordUtil receives the whole document and reports
     * problems through onFail.
     */
    private fun exportWord() {
        switchLoading(true)
        TdUtils.trackEvent("Doc_BatchOCR_WORD")

        WordUtil.exportDocWord(
            this,
            document,
            object : WordUtil.ExportListener {
                override fun onSuccess(path: String) {
                    switchLoading(false)
                    ShareUtils.shareFileByPath(path, requireContext(), 1)
                        .doOnSubscribe {
                            if (!it.isDisposed) {
                                switchLoading(true)
                            }
                        }
                        .doOnDispose { switchLoading(false) }
                        .subscribe({
                            switchLoading(false)
                        }, {
                            switchLoading(false)
                            it.printStackTrace()
                            LogUtils.debug("export word failed.")
                        })
                        .bindCompositeToOwner(requireContext() as LifecycleOwner)
                }

                override fun onFail(msg: String) {
                    switchLoading(false)
                    showTip(msg)
                }
            })
    }

    /**
     * Ignored while OCR runs. showDialogIfAbsent keys the sheet by this string, and onItemClick
     * matches the same string against dialogController.title.
     */
    private fun showOcrAgainDialog() = withState(viewModel) {
        if (it.isLoading) {
            return@withState
        }
        val item = BottomListSheet.Item(R.drawable.file_tab_icon_ocr, null, getString(R.string.OCRAgain))
        childFragmentManager.showDialogIfAbsent(FACTORY_BATCH_OCR_AGAIN) {
            BottomListSheet.buildForFragment(this@BatchOcrFragment, listOf(item))
        }
    }

    /**
     * While OCR runs, the user must confirm in a wait dialog before leaving; otherwise the page
     * closes at once.
     */
    private fun showQuitVerifyDialog() = withState(viewModel) {
        if (it.isLoading) {
            childFragmentManager.showDialogIfAbsent(FACTORY_OCR_QUIT_VERIFY) {
                ElfinBookDialogFactory.createWaitBatchOcrDialog(requireContext(), childFragmentManager) {
                    this@BatchOcrFragment.finishIfAtDestination(R.id.batchOcrFragment)
                }
            }
        } else {
            finishIfAtDestination(R.id.batchOcrFragment)
        }
    }

    /**
     * The header callback applies the checked language only if a language row was tapped, because
     * dialog is set there. It finds the checked row's index, checks it against the language list
     * (items were built in that order), saves the setting, restarts OCR and dismisses the sheet.
     */
    private fun showReselectDialog() {
        childFragmentManager.showDialogIfAbsent(FACTORY_RESELECT_LANG) {
            FileBottomSheet.FACTORY.createForFragment(this@BatchOcrFragment, FileBottomSheet.Header.CREATOR.fromNameWithCallback(
                "  ${getString(R.string.ReselectOCRLanguage)}"
            ) { _ ->
                dialog?.apply {
                    // index of the language item currently checked in the sheet
                    val ocrLangPos = items.withIndex()
                        .filter { it.value.selected == true }
                        .map { it.index }[0]

                    withState(ocrLangViewModel) { ocrLangState ->
                        if (ocrLangState.ocrSupportLang.size > ocrLangPos) {
                            val model = ocrLangState.ocrSupportLang[ocrLangPos]
                            ocrLangViewModel.updateOcrSetting(model)
                            TdUtils.trackEvent("Doc_BatchOCR_Anew")
                            viewModel.startBatchOcr(true)
                        }
                    }

                    dismiss()
                }
                dialog = null
            }, buildOcrLangItems())
        }
    }

    //------------------------------------------------------DialogItem事件处理------------------------------------------------------

    override fun onItemClick(dialogController: BottomListController, position: Int, item: BottomListSheet.Item) {
        // Sheets are told apart by title: the more menu opens the language sheet, and language
        // taps move the check mark.
        when (dialogController.title) {
            FACTORY_BATCH_OCR_AGAIN -> {
                showReselectDialog()
                dialogController.dismiss()
            }
            FACTORY_RESELECT_LANG -> {
                // The previously tapped row is unchecked first. For a language row, every other
                // checked row is unchecked and the tapped row is checked: with row 0 checked,
                // tapping row 2 unchecks row 0, checks row 2 and stores the controller for the
                // header callback.
                val lastPosition = selectedPosition
                if (lastPosition != null) {
                    val last = selectedItem!!
                    dialogController.updateItem(lastPosition, last.copy(selected = false))
                }
                val isLangItem = item.selected != null
                if (isLangItem) {
                    dialog = dialogController
                    dialogController.items.withIndex()
                        .filter { it.index != position && it.value.selected == true }
                        .forEach { dialogController.updateItem(it.index, it.value.copy(selected = false)) }
                    dialogController.updateItem(position, item.copy(selected = true))
                }
                selectedPosition = position
                selectedItem = item
            }
        }
    }

    /**
     * Request code for OcrEditActivity plus the tags used by showDialogIfAbsent, which also serve
     * as the titles matched in onItemClick.
     */
    companion object {

        /**
         * OcrEditActivity
         */
        private const val REQ_OCR_EDIT_PAPER_CODE = 0x8848
        private const val FACTORY_OCR_QUIT_VERIFY = "Ocr Quit Tip Dialog"
        private const val FACTORY_BATCH_OCR_AGAIN = "0x8849"
        private const val FACTORY_RESELECT_LANG = "0x884A"
    }
}
