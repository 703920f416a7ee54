/*
 * Shows the pages (papers) of one document in a swipeable pager, one ImageFragment per paper, and
 * runs per-page actions: OCR, sharing, export, writing pad, Anki, rename, move, copy and delete.
 * onCreate reads the document id and start index from the intent and looks the document up in
 * DocumentStore; initView wires views and observers, and loadPages builds the pager. The page
 * being acted on is always re-read from the store by findCurrentPaper using the pager's current
 * item. Menu picks and child results funnel into performPaperActionById's numeric action ids and
 * loadPages reloads. Shared flags such as awaitingSync, pendingExport and isChromeVisible carry
 * state between these async callbacks.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.transition.ChangeTransform
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.UniqueOnly
import com.google.gson.Gson
import com.hjq.permissions.Permission
import com.ralvivik.AppConstants
import com.ralvivik.EApp
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.adapter.TabFragmentPagerAdapter
import com.ralvivik.elfinbook.anki.views.AnkiDisplayActivity
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.data.WritingPadInfo
import com.ralvivik.elfinbook.databinding.ActDocdetailLayoutBinding
import com.ralvivik.elfinbook.elfinbookpaint.ElfinWrittingPadActivity
import com.ralvivik.elfinbook.elfinbookpaint.persistence.Persistence
import com.ralvivik.elfinbook.extensions.disposeOnDestroy
import com.ralvivik.elfinbook.extensions.bindCompositeToOwner
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.disposeOnDestroy
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.network.glide.model.LoadState
import com.ralvivik.elfinbook.scanner.ImagesProcessActivity
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.SystemUtils
import com.ralvivik.elfinbook.tools.BitmapTools
import com.ralvivik.elfinbook.tools.GsonUtils
import com.ralvivik.elfinbook.tools.PadRectUtils
import com.ralvivik.elfinbook.tools.LogUtils
import com.ralvivik.elfinbook.tools.NetworkUtils
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.tools.PaperImageLocator
import com.ralvivik.elfinbook.tools.PermissionTools
import com.ralvivik.elfinbook.tools.ShareUtils
import com.ralvivik.elfinbook.tools.StringUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.WordUtil
import com.ralvivik.elfinbook.tools.WritingPadLauncher
import com.ralvivik.elfinbook.ui.base.BaseActivity
import com.ralvivik.elfinbook.ui.base.data.ErrorMsg
import com.ralvivik.elfinbook.ui.base.data.UiResult
import com.ralvivik.elfinbook.ui.dialog.AnkiViewInterceptDialog
import com.ralvivik.elfinbook.ui.dialog.BottomListController
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory
import com.ralvivik.elfinbook.ui.dialog.OnItemClickListener
import com.ralvivik.elfinbook.ui.dialog.RenameOrCreateDialog
import com.ralvivik.elfinbook.ui.dialog.TipDialogs
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.defaultTextStyle
import com.ralvivik.elfinbook.ui.dialog.accentTextStyle
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PaperImageViewModel
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PaperImageViewModelFactory
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.EditArgs
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditState
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditViewModel
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditViewModelFactory
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PdfArgs
import com.ralvivik.elfinbook.ui.user.VipActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Receives bottom-sheet item clicks through onItemClick and tells the two sheets apart by the
 * controller title. Results from child activities arrive in onActivityResult, keyed by request
 * codes set in this class.
 */
class DocDetailActivity : BaseActivity(), OnItemClickListener {
    /** Document id. */
    private var docId: String? = null

    /** Current document. */
    private var document: Document? = null

    /** Current paper. */
    private var currentPaper: Paper? = null

    /**
     * Index into subPapers for the page to show. It starts from the intent extra and is updated on
     * page change, delete and copy. loadPages selects this page, and it may equal the list size
     * after a delete, which loadPages handles separately.
     */
    private var currentPosition = 0

    // Waits for the sync to finish before the entry action runs.
    private var awaitingSync: Boolean = false

    /**
     * Replaced with a new adapter on every loadPages call, so callbacks holding an older adapter
     * should prefer this field.
     */
    private var pagerAdapter: TabFragmentPagerAdapter? = null

    /**
     * Set by loadPages to the document's paper list; findCurrentPaper indexes it by the pager's
     * current item.
     */
    private var subPapers: List<Paper>? = ArrayList()
    /**
     * Read from the intent in loadPages; when true, delete and every action in
     * performPaperActionById are ignored.
     */
    private var isReceiveDoc = false
    /**
     * Parent id from the intent, forwarded unchanged into each page fragment's arguments.
     */
    private var sourceId: String? = null
    /**
     * True while the toolbar and bottom bar are shown. toggleChromeState animates using the old
     * value and then flips it.
     */
    private var isChromeVisible = true

    /**
     * Turn-mode extra, -1 when absent. initView runs auto OCR for 1 and waits for sync for 0 and
     * 99; loadPages opens Anki for 4.
     */
    private var entryAction: Int = 0
    /**
     * Cleared when request code 111 returns in onActivityResult.
     */
    internal var waitingVipResult = false
    private val self = this

    /**
     * Built in onCreate from the paper at the opening index, so its factory receives that paper's
     * id and image path.
     */
    private lateinit var ocrEditViewModel: OcrEditViewModel
    //文档操作类
    private val docViewModel: PaperImageViewModel by lazy {
        // Created lazily on first use; supplies per-paper image load state and triggers downloads.
        ViewModelProvider(this, PaperImageViewModelFactory())[PaperImageViewModel::class.java]
    }
    private val instance: DocDetailActivity by lazy { this }
    private var nameLoaded = false
    private var pendingExport = false
    private lateinit var viewBinding: ActDocdetailLayoutBinding

    /**
     * Only the "scale_image_action" broadcast has an effect: it toggles full-screen chrome, for
     * example when a page image is scaled.
     */
    private val mRefrenshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("scale_image_action" == intent.action) {
                toggleChromeState()
            }
        }
    }

    /**
     * The order matters: the binding must exist before any view access, and the document and start
     * paper must be resolved before the OCR view model is built from them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActDocdetailLayoutBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        sourceId = intent.getStringExtra(AppConstants.parentIdKey)
        docId = intent.getStringExtra(AppConstants.folderPathKey)
        try {
            // A failed lookup or cast is shown as a toast and leaves document null; loadPages
            // later finishes the activity in that case.
            document = DocumentStore.getInstance().getDocumentMap()[docId] as Document?
        } catch (ex: Exception) {
            ex.printStackTrace()
            showToast2(ex.message)
        }
        currentPosition = intent.getIntExtra(AppConstants.docPagerIndexKey, 0)
        val paper = document?.subPapers?.get(currentPosition)
        currentPaper = paper
        ocrEditViewModel = ViewModelProvider(
            this,
            OcrEditViewModelFactory(this, paper?.paperId, currentPaper?.imagePath)
        ).get(OcrEditViewModel::class.java)
        PadRectUtils.StatusBar.applyStyle(this)
        TdUtils.trackPageView("Document_Exclude_Paper")
        // When the store's document map is not ready, the database is loaded first and the views
        // are set up in its completion callback.
        if (DocumentStore.getInstance().getDocumentMap() != null) {
            initView()
            loadPages()
        } else {
            DocumentStore.getInstance().loadDatabase(true) { _ ->
                initView()
                loadPages()
            }
        }
    }

    /**
     * Each start posts a delayed hide of the page index badge.
     */
    override fun onStart() {
        super.onStart()
        scheduleHideIndex()
    }

    /**
     * Unregistering sits in a try block because the receiver is registered only in initView;
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            TdUtils.trackPageShow("Document_Exclude_Paper")
            unregisterReceiver(mRefrenshReceiver)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        Persistence.getInstance().clearCaches()
        Persistence.getInstance().clearCaches()
    }

    /**
     * Request code 111 is checked on its own; the other codes form one exclusive chain.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111) {
            waitingVipResult = false
        }
        // Request 35 comes from paperListMove. Result 36 reloads the pages and result 37 closes
        // this screen.
        if (requestCode == 35) {
            if (resultCode == 36) {
                loadPages()
            } else if (resultCode == 37) {
                finish()
            }
        } else if (requestCode == 346) {
            if (resultCode == Activity.RESULT_OK) {
                loadPages()
            }
        } else if (requestCode == REQUEST_PAPER_EDIT) {
            if (data == null) return
            if (resultCode != Activity.RESULT_OK) return
            val outPath = data.getStringExtra("PaperEditor:out_path") ?: return
            val paper = findCurrentPaper() ?: return
            val name = File(outPath).name
            if (name.isEmptyPath()) return
            paper.imagePath = name
            // The paper is marked for upload and saved at once, then downloadPaper refreshes the
            // image state and the visible fragment reloads from the new file.
            paper.syncStatus = Paper.STATUS.NEED_UPLOAD
            LogUtils.debug("new image path:$name")
            DocumentStore.getInstance().updatePaperNow(paper)
            setDataChanged(true)
            docViewModel.downloadPaper(paper)
            val fragment = pagerAdapter?.getCurrentFragment()
            if (fragment is ImageFragment) {
                fragment.loadData()
            }
        } else if (requestCode == 38 && resultCode == Activity.RESULT_OK) {
            val paper = findCurrentPaper()
            if (paper != null) {
                updatePaperTypeIconByType(paper.paperType)
                openAnkiDisplay()
            }
        }
    }

    /**
     * Gated by VIP; non-members get the intercept dialog and nothing starts. Members open image
     * processing for this single paper with turn mode 26.
     */
    private fun openOcrProcess() {
        val currentPaper = findCurrentPaper() ?: return

        if (checkVipAccess()) return
        val pid = currentPaper.paperId
        ImagesProcessActivity.startImagesProcessWithSource(this, 0, pid!!, null, turnMode = 26)
    }

    /**
     * Before launching, the paper is marked as type 6 and saved so the type icon shows Anki. A
     * paper without an id is not opened.
     */
    private fun openAnkiDisplay() {
        if (checkVipAccess()) return
        val currentPaper = findCurrentPaper()
        if (currentPaper != null) {
            if (currentPaper.paperType != 6) {
                currentPaper.paperType = 6
                DocumentStore.getInstance().updatePaperNow(currentPaper)
                updatePaperTypeIconByType(6)
            }
            currentPaper.paperId?.let {
                AnkiDisplayActivity.start(this, it)
            }
        }
    }

    /**
     * Progress and result are handled by DocExportListener, which receives the action type so the
     * caller can tell the Excel variants 8 and 9 apart.
     */
    private fun exportExcelPaper(paper: Paper, type: Int) {
        WordUtil.exportPaperExcel(this, paper, DocExportListener(type, this, paper))
    }

    /**
     * Same as the Excel export, but through DocConvertListener; type is 5 for an explicit export
     * and 6 for an already converted paper.
     */
    fun exportWordPaper(paper: Paper, type: Int) {
        WordUtil.exportPaperWord(this, paper, DocConvertListener(type, this, paper))
    }

    /**
     * 更多（点击）
     * */
    override fun onItemClick(listController: BottomListController, position: Int, item: BottomListSheet.Item) {
        // position is the index into the item list built by showMoreSheet or showBottomMoreSheet;
        // the sheet is dismissed after either route.
        when (listController.title) {
            "SettingPaper" -> {
                doSomethingWhenClickMore(position)
            }
            "BottomSettingPaper" -> {
                doSomethingWhenClickBottom(position)
            }
        }

        listController.dismiss()
    }

    /**
     * Positions follow the order of items in showBottomMoreSheet: 0 crop and rotate, 1 file
     * conversion, 2 Anki.
     */
    private fun doSomethingWhenClickBottom(item: Int) {
        when (item) {
            /*
            * 裁切
            * */
            0 -> editPaperImage()
            /*
            * 文件转换
            * */
            1 -> resolvePaperExport()
            /*
            * Anki
            * */
            2 -> {
                TdUtils.trackEvent("Paper_Anki")
                val currentPaper = findCurrentPaper()
                // A paper with an anki value is shown directly; otherwise OCR processing is
                // started, which is gated by VIP.
                var ankiId: String? = null
                if (currentPaper != null) {
                    val anki = currentPaper.anki
                    if (anki != null) {
                        openAnkiDisplay()
                        ankiId = anki
                    }
                }
                if (ankiId == null) {
                    openOcrProcess()
                }
            }
        }
    }

    /**
     * 界面设置
     * */
    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        // needLocalOcr triggers on-device OCR. First a status 1 with empty text is saved, then the
        // language falls back to the default when the paper has none.
        ocrEditViewModel.selectSubscribe(this, OcrEditState::needLocalOcr) { result ->
            if (result is Success) {
                ocrEditViewModel.saveOcrResult(currentPaper!!.paperId, 1, "")
                var lang = currentPaper?.ocrLang ?: ""
                if (currentPaper?.ocrLang.isEmptyPath()) {
                    lang = OcrHelper.getDefaultOcrLang()
                }
                GlobalScope.launch { ocrEditViewModel.startLocalOcr(this@DocDetailActivity, lang) }
            }
        }
        // UniqueOnly makes each local OCR result delivered once. Success saves it with status 2
        // and opens the OCR editor through action 7; failure falls back to a forced online
        // request.
        ocrEditViewModel.selectSubscribe(this, OcrEditState::localOcrSync, UniqueOnly("localOcrResult")) { result ->
            if (result is Success) {
                ocrEditViewModel.saveOcrResult(currentPaper!!.paperId, 2, result())
                performPaperActionById(7)
            } else if (result is Fail) {
                requestOnLineOcrIfNeed(true)
            }
        }
        ocrEditViewModel.selectSubscribe(this, OcrEditState::needOnlineOcr, UniqueOnly("ocrOnline")) { result ->
            if (result is Success && result()) {
                requestOnLineOcrIfNeed(true)
            }
        }
        // When starting at index 0 the pager stays on its default item, so no page-selected event
        // reaches the listener below; the first page's writing pad cache is preloaded here
        // instead.
        if (currentPosition == 0) {
            loadWritingPadCache()
        }

        // On each page change this refreshes everything tied to the current paper: index badge,
        // type icon, OCR limit hint, title, download, action icon state, margins and the
        // fragment's bottom insets.
        viewBinding.viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                nameLoaded = true
                // Badge text is one-based, e.g. page index 2 of 5 shows "3/5"; if the list is null
                // the total falls back to the shown number.
                viewBinding.docIndexButton.text = "${position + 1}/${subPapers?.size ?: (position + 1)}"
                currentPosition = position
                val paper = subPapers?.get(position)
                if (paper != null) {
                    currentPaper = paper
                    updatePaperTypeIconByType(paper.paperType)
                    viewBinding.ocrLimitText.visibility =
                        if (OcrHelper.isOcrLimited(paper)) View.VISIBLE else View.GONE
                    setTitleTextView(paper.paperName)
                    docViewModel.downloadPaper(paper)
                    // The current cached load state drives icon alpha at once; a null value counts
                    // as not loaded and disables the actions.
                    val data = docViewModel.getPaperImage(paper)
                    updateActionIconAlpha(data.value)
                    updateDocIndexMargin()
                    val fragment = pagerAdapter?.getItem(position)
                    if (fragment is ImageFragment) {
                        applyWritingPadInsets(fragment)
                    }
                    viewBinding.docIndexButton.visibility = View.VISIBLE
                    scheduleHideIndex()
                }
                loadWritingPadCache()
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
        viewBinding.paperNameText.setOnClickListener {
            showRenameDialog(viewBinding.paperNameText.text.toString().trim(), "3")
        }

//        设置toolbar
        setSupportActionBar(viewBinding.toolbar)

        // "RefreshData" is added to the filter, but onReceive only acts on "scale_image_action".
        val intentFilter = IntentFilter()
        intentFilter.addAction("scale_image_action")
        intentFilter.addAction("RefreshData")
        registerReceiver(mRefrenshReceiver, intentFilter)

        viewBinding.moreButton.setDebouncedClickListener {
            showMoreSheet()
        }

        viewBinding.backButton.setDebouncedClickListener { finish() }
        viewBinding.writingPadButton.setDebouncedClickListener { openWritingPad() }
        viewBinding.shareButton.setDebouncedClickListener { toShare() }
        viewBinding.ocrButton.setDebouncedClickListener { startOcr(2) }
        viewBinding.bottomMoreButton.setDebouncedClickListener { showBottomMoreSheet() }

        // Shows the remaining OCR count; the hint's visibility is set per page from
        // OcrHelper.isOcrLimited.
        viewBinding.ocrLimitText.text = OcrHelper.getOcrRemaining().toString()

//        事件来源
        entryAction = intent.getIntExtra(AppConstants.turnModeKey, -1)
        //拍照入口
        if (entryAction == 1) {
            resolveAutoOcr()
        } else if (entryAction == 0 || entryAction == 99) {
            if (!NetworkUtils.isConnected(self)) showErrorToast(getLocalizedString(R.string.NetworkUnavailable))
            else {
                awaitingSync = true
                showLoadingWithMessage(true, getString(R.string.Processing))
                showLoadingIndefinitely()
            }
        }

        // Sync states drive the deferred entry action; commonViewModel's position values drive
        // onPaperTypeChanged.
        commonViewModel.stateData.observe(this) {
            onSyncStatusChanged(it)
        }

        commonViewModel.positionData
            .observe(this) {
                onPaperTypeChanged(it)
            }

        ocrEditViewModel.errorMsg.observe(this) {
            onOcrErrorMsg(it)
        }

//        oCR识别
        ocrEditViewModel.ocrText.observe(this) {
            onOcrResult(it)
        }
    }

    /**
     * Acts only on a finished (non-progress) state while awaitingSync is set. If the current paper
     * is still waiting to upload or failed, another sync is started and the wait continues.
     * Otherwise mode 99 requests OCR (action 11) when there is no result yet, or opens the editor
     * (action 7); mode 0 runs Excel recognition (action 10).
     */
    private fun onSyncStatusChanged(it: UiResult) {
        if (it is UiResult.Progress || !awaitingSync) return
        val paper = findCurrentPaper() ?: return
        if (paper.syncStatus != Paper.STATUS.NEED_UPLOAD && paper.syncStatus != Paper.STATUS.UPLOAD_FAIL && paper.syncStatus != Paper.STATUS.NEED_UPLOAD_PROCESSED) {
            awaitingSync = false
            when (entryAction) {
                99 -> {
                    val content = findCurrentPaper()?.ocrResult
                    if (content.isNullOrEmpty()) {
                        performPaperActionById(11)
                    } else {
                        //打开ocr
                        performPaperActionById(7)
                    }
                }
                0 -> {
                    performPaperActionById(10)
                }
            }
        } else {
            startSync(true)
            awaitingSync = true
        }
    }

    /**
     * An empty result shows a retry toast and drops the loading state. Otherwise the text is
     * stored on the paper fetched from the store, saved to the database, recorded with status 2,
     * and the editor opens through action 7.
     */
    private fun onOcrResult(it: String?) {
        if (it.isNullOrEmpty()) {
            showToast2(getLocalizedString(R.string.TipFingerprintTryAgain))
            dismissLoading()
            return
        }
        currentPaper = findCurrentPaper()
        currentPaper?.apply {
            ocrResult = it
            //更新数据库
            DocumentStore.getInstance().updatePaperNow(currentPaper)
            ocrEditViewModel.saveOcrResult(currentPaper!!.paperId, 2, it)
            performPaperActionById(7)
        }
    }

    /**
     * 隐藏目录
     * */
    private fun hideDocIndex(handler: Handler) {
        viewBinding.docIndexButton.visibility = View.GONE
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Posts the hide 2000 ms from now on a new Handler bound to the calling thread's looper, here
     * the main thread.
     */
    private fun scheduleHideIndex() {
        val handler = Handler()
        handler.postDelayed({
            hideDocIndex(handler = handler)
        }, 2000)
    }

    /**
     * 显示底部弹窗
     * */
    private fun showBottomMoreSheet() {
        supportFragmentManager.showDialogIfAbsent("BottomSettingPaper") {
            val resultList = ArrayList<BottomListSheet.Item>(3)
            resultList.add(
                BottomListSheet.Item(
                    R.mipmap.file_tab_icon_file_edit, null, getString(R.string.CropAndRotate), defaultTextStyle()
                )
            )
            resultList.add(
                BottomListSheet.Item(
                    R.mipmap.file_tab_icon_convert, null, getString(R.string.FileConvert), defaultTextStyle()
                )
            )
            resultList.add(
                BottomListSheet.Item(
                    R.mipmap.file_tab_icon_anki, null, getString(R.string.Anki), defaultTextStyle()
                )
            )
            BottomListSheet.createForActivity(this, resultList)
        }
    }

    /**
     * 显示更多
     * */
    private fun showMoreSheet() {
        // Six items in this order map to positions 0 to 5 in doSomethingWhenClickMore: rename,
        // move, copy, save to album, details, delete. The initial capacity of 4 only sizes the
        // list at first.
        supportFragmentManager.showDialogIfAbsent("SettingPaper") {
            val resultList = ArrayList<BottomListSheet.Item>(4)
            resultList.add(
                BottomListSheet.Item(
                    R.drawable.file_sheet_icon_rename, null, getString(R.string.Rename), defaultTextStyle()
                )
            )
            resultList.add(
                BottomListSheet.Item(
                    R.drawable.file_sheet_icon_move, null, getString(R.string.Move), defaultTextStyle()
                )
            )
            resultList.add(
                BottomListSheet.Item(
                    R.drawable.file_tab_icon_copy, null, getString(R.string.Copy), defaultTextStyle()
                )
            )
            resultList.add(
                BottomListSheet.Item(
                    R.drawable.file_tab_icon_save, null, getString(R.string.SaveToAlbum)
                )
            )
            resultList.add(
                BottomListSheet.Item(
                    R.drawable.file_sheet_icon_info, null, getString(R.string.DetailInformation), defaultTextStyle()
                )
            )
            resultList.add(
                BottomListSheet.Item(
                    R.drawable.file_sheet_icon_delete, null, getString(R.string.Delete), accentTextStyle()
                )
            )
            BottomListSheet.createForActivity(this, resultList)
        }
    }

    /**
     * 分享
     * */
    private fun toShare() {
        supportFragmentManager.showDialogIfAbsent("Share Doc Dialog") {
            val vip = Injector.provideUserManager().getCurrentUser().isVip()
            val paper = findCurrentPaper()
            CloudDialog.Builder(this, supportFragmentManager)
                .setLayoutRes(R.layout.dialog_share_paper).setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.DialogAnimSlideBottom)
                .setDimAmount(0.4f).setCancelOutside(true)
                .setViewBinder(object : CloudDialog.ViewBinder {
                    override fun onBind(view: View, dialog: CloudDialog) {
                        view.findViewById<View>(R.id.iv_vip).visibility = if (vip) View.GONE else View.VISIBLE
                        view.findViewById<View>(R.id.tv_share_pdf).setOnClickListener {
                            dialog.dismiss()
                            if (paper != null) performPaperActionById(0)
                        }
                        view.findViewById<View>(R.id.tv_share_image).setOnClickListener {
                            dialog.dismiss()
                            if (paper != null) performPaperActionById(1)
                        }
                        view.findViewById<View>(R.id.tv_share_text).setOnClickListener {
                            dialog.dismiss()
                            if (paper != null) performPaperActionById(2)
                        }
                        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
                    }
                })
                .build()
        }
    }

    /**
     * 文件转换
     * */
    private fun showTurnFileDialog() {
        supportFragmentManager.showDialogIfAbsent("Turn File") {
            val vip = Injector.provideUserManager().getCurrentUser().isVip()
            CloudDialog.Builder(this, supportFragmentManager)
                .setLayoutRes(R.layout.dialog_turn_files).setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.DialogAnimSlideBottom)
                .setDimAmount(0.4f).setCancelOutside(true)
                .setViewBinder(object : CloudDialog.ViewBinder {
                    override fun onBind(view: View, dialog: CloudDialog) {
                        view.findViewById<View>(R.id.iv_vip).visibility = if (vip) View.GONE else View.VISIBLE
                        view.findViewById<View>(R.id.tv_to_word).setOnClickListener {
                            dialog.dismiss()
                            performPaperActionById(5)
                        }
                        view.findViewById<View>(R.id.tv_to_excel).setOnClickListener {
                            dialog.dismiss()
                            performPaperActionById(8)
                        }
                        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
                    }
                })
                .build()
        }
    }

    /**
     * 转文件
     * */
    private fun resolvePaperExport() {
        val paper = findCurrentPaper() ?: return
        when (paper.paperType) {
            4 -> {
                pendingExport = true
                performPaperActionById(9)
            }
            5 -> {
                pendingExport = true
                performPaperActionById(6)
            }
            else -> {
                showTurnFileDialog()
            }
        }
    }

    /**
     * 扫描编辑
     * */
    private fun editPaperImage() {
        val paper = findCurrentPaper() ?: return
        val imagePath = PaperImageLocator.displayImagePath(paper) ?: return
        startPaperEditor(paper, imagePath)
    }

    /**
     * 进入写字板
     * */
    private fun openWritingPad() {
        val paper = findCurrentPaper() ?: return
        var writingPadInfo: WritingPadInfo? = null
        TdUtils.trackEventWithLabel("Paper_WritingPad", null)
        if (paper.localPaperType == 0 && !TextUtils.isEmpty(paper.writingPadInfo)) {
            val gson = GsonUtils.getGson() ?: Gson()
            try {
                writingPadInfo = gson.fromJson(paper.writingPadInfo, WritingPadInfo::class.java)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            if (writingPadInfo == null) {
                excuteNaviagte()
            } else if (SystemUtils.getDeviceIdentifier(EApp.getContext()) == writingPadInfo.editDeviceToken) {
                excuteNaviagte()
            } else {
                excuteNaviagte()
            }
        } else {
            excuteNaviagte()
        }
    }

    /**
     * Runs only when there is a current paper, an adapter, a current ImageFragment and a document
     * id. Chrome is toggled without the colour animation before opening the pad, and toggled again
     * in the result callback.
     */
    private fun excuteNaviagte() {
        val currentPaper = findCurrentPaper() ?: return

        val adapter = pagerAdapter ?: return

        val currentFragment = adapter.getCurrentFragment() ?: return

        if (currentFragment !is ImageFragment) return

        val docId = document?.docId ?: return

        toggleChromeState(false)

        val nowPosition = viewBinding.viewPager.currentItem
        // The bitmap is handed over through a static field, only for local type 1 papers whose
        // fragment already holds bitmap2; otherwise it is reset to null.
        ElfinWrittingPadActivity.loadingBitmap =
            if (currentPaper.localPaperType == 1 && currentFragment.bitmap2 != null) {
                currentFragment.bitmap2
            } else null
        WritingPadLauncher.selectRouter(docId).openPadFile(this, docId, nowPosition, false, object : WritingPadLauncher.ResultCallback {
            override fun onResult(isEdit: Boolean, position: Int) {
                // After an edit the pages are rebuilt, garbage collection is requested and a sync
                // starts before the pager returns to the position the pad reports.
                if (isEdit) {
                    loadPages()
                    Runtime.getRuntime().gc()
                    startSync(false)
                }
                viewBinding.viewPager.currentItem = position
                // loadPages may have replaced the adapter during this callback, so the current
                // field is preferred over the captured one.
                val fragment = (pagerAdapter ?: adapter).getCurrentFragment() as? ImageFragment
                val paper = findCurrentPaper()
                if (paper != null) {
                    docViewModel.downloadPaper(paper)
                }
                fragment?.loadData()
                (pagerAdapter ?: adapter).notifyDataSetChanged()
                toggleChromeState(false)
            }
        }, -1)
    }

    /**
     * OCR识别（点击）
     * */
    private fun startOcr(pType: Int) {
        showLoading(true)
        showLoadingIndefinitely()

        TdUtils.trackEventWithLabel("Paper_OCR", null)

        val paper = findCurrentPaper() ?: return
        OcrHelper.invokeOcrAction(
            this,
            supportFragmentManager,
            paper,
            { count ->
                viewBinding.ocrLimitText.text = count.toString()
                viewBinding.ocrLimitText.visibility = View.GONE
                showLoading(false)
                val paperId = paper.paperId
                if (paperId != null) {
                    startActivity(OcrEditActivity.createIntent(this, paperId, pType == 7))
                }
            },
            { throwable ->
                showOcrError(throwable)
                showLoading(false)
            },
            lifecycleScope
        )
    }

    /**
     * 获取类型值
     * */
    private fun updatePaperTypeUi() {
        val paper = findCurrentPaper() ?: return

        updatePaperTypeIconByType(paper.paperType)

        this.viewBinding.paperTypeIcon.setDebouncedClickListener {
            val clickedPaper = findCurrentPaper() ?: return@setDebouncedClickListener
            when (clickedPaper.paperType) {
                4 -> {
                    pendingExport = true
                    performPaperActionById(9)
                }
                5 -> {
                    pendingExport = true
                    performPaperActionById(6)
                }
                6 -> {
                    pendingExport = true
                    performPaperActionById(12)
                }
            }
        }
    }

    /**
     * Types 4, 5 and 6 show the Excel, Word and Anki icons. Any other type uses INVISIBLE rather
     * than GONE, so the icon keeps its layout space.
     */
    internal fun updatePaperTypeIconByType(paperType: Int) {
        when (paperType) {
            4 -> {
                viewBinding.paperTypeIcon.setImageResource(R.drawable.file_paper_icon_excel)
                viewBinding.paperTypeIcon.visibility = View.VISIBLE
            }
            5 -> {
                viewBinding.paperTypeIcon.setImageResource(R.mipmap.file_paper_icon_word)
                viewBinding.paperTypeIcon.visibility = View.VISIBLE
            }
            6 -> {
                viewBinding.paperTypeIcon.setImageResource(R.mipmap.file_paper_icon_anki)
                viewBinding.paperTypeIcon.visibility = View.VISIBLE
            }
            else -> {
                viewBinding.paperTypeIcon.visibility = View.INVISIBLE
            }
        }
    }

    override fun getPageName(): String {
        return "Paper"
    }

    /**
     * 获取当前paper
     * */
    private fun findCurrentPaper(): Paper? {
        val position = viewBinding.viewPager.currentItem
        val papers = subPapers ?: emptyList()
        if (papers.isIndexOutOfRange(position)) return null
        val paperId = papers[position].paperId ?: return null
        return DocumentStore.getInstance().getPaperMap()?.get(paperId)
    }

    /**
     * 扫描编辑
     * */
    private fun startPaperEditor(paper: Paper, imagePath: String) {
        val originalPath = PaperImageLocator.originalImagePath(paper)
        TdUtils.trackEvent("Paper_ImageEdit")
        PaperEditorActivity.startEditorForResult(this, REQUEST_PAPER_EDIT, EditArgs(imagePath, originalPath))
    }

    /**
     * Uses currentPaper and builds its file as internal "ElfinbookPic" dir + separator +
     * imagePath. It does nothing if that file is missing and shows a retry toast when no OCR
     * language is configured. The request runs in GlobalScope, so it is not tied to this
     * activity's lifecycle.
     */
    private fun requestOnLineOcrIfNeed(isForce: Boolean) {
        val localPath = AppConstants.getInternalFilePath(this, "ElfinbookPic") + File.separator + currentPaper!!.imagePath
        val file = File(localPath)
        if (file.exists()) {
            if (AppConfig.getOcrLang() == null) {
                showToast2(getLocalizedString(R.string.TipFingerprintTryAgain))
                return
            }
            LogUtils.debug("requestOcr")
            GlobalScope.launch {
                ocrEditViewModel.requestOnlineOcr(currentPaper!!, file.path, isForce)
            }
        }
    }

    /**
     * Skips papers without an id, and skips papers that already have an OCR result unless forced.
     */
    private fun requestOcrIfNeed(paper: Paper, force: Boolean) {
        if (isPaperInvalid(paper)) return
        if (paper.ocrResult == null || force) {
            val file = File(AppConstants.getInternalFilePath(this, "ElfinbookPic") + File.separator + paper.imagePath)
            if (file.exists()) {
                if (AppConfig.getOcrLang() == null) {
                    showToast2(getLocalizedString(R.string.TipFingerprintTryAgain))
                    return
                }
                LogUtils.debug("requestOcr")
                // The Timer runs its task once after 100 ms on its own thread and cancels itself
                // so that thread ends. API 23 and up use requestOcr; older devices go straight to
                // online OCR.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        timer.cancel()
                        if (Build.VERSION.SDK_INT >= 23) {
                            ocrEditViewModel.requestOcr(paper, instance)
                        } else {
                            GlobalScope.launch {
                                ocrEditViewModel.requestOnlineOcr(paper, file.path, force)
                            }
                        }
                    }
                }, 100L)
            }
        }
    }

    /**
     * Returns true, after a toast, when the paper is null or has an empty id.
     */
    private fun isPaperInvalid(paper: Paper?): Boolean {
        if (paper != null && !TextUtils.isEmpty(paper.paperId)) {
            return false
        }
        showToast2(getLocalizedString(R.string.TipFileSyncDelete))
        return true
    }

    /**
     * 检测会员状态
     * */
    private fun checkVipAccess(): Boolean {
        val isVip = SimpleUserManager.getOrCreate(Injector.provideAppContext()).getCurrentUser().isVip()
        if (!isVip) {
            AnkiViewInterceptDialog.show(this, supportFragmentManager, isVip) {
                if (!isVip) {
                    startActivityForResult(Intent(this, VipActivity::class.java), 38)
                }
            }
        }
        return !isVip
    }

    /**
     *  更多（点击）
     * */
    private fun doSomethingWhenClickMore(item: Int) {
        val paper = findCurrentPaper() ?: return
        when (item) {
            /**
             * 重命名
             * */
            0 -> {
                showRenameDialog(paper.paperName!!, "2")
            }
            /**
             * 移动
             * */
            1 -> {
                paperListMove(paper)
            }
            /**
             * 复制
             * */
            2 -> {
                paperListCopy(paper)
            }
            /**
             * 保存到相册
             * */
            3 -> {
                // Saving to the gallery runs only after the storage permission group is granted.
                PermissionTools.requestWithCallbacks(this, Permission.Group.STORAGE, {
                    toTurnPicture(paper)
                })
            }
            /**
             * 详细信息
             * */
            4 -> {
                TdUtils.trackEventWithLabel("Paper_Detail", "2")
                FileInfoActivity.launch(this, paper.getInfo(this))
            }
            /**
             * 删除
             * */
            5 -> {
                showDeleteDialog()
            }
        }
    }

    /**
     * Received documents cannot delete pages. The tip text depends on whether the paper (type 3 in
     * isSynced) is already synced, and deletion runs only after confirmation.
     */
    private fun showDeleteDialog() {
        if (isReceiveDoc) return
        val paper = findCurrentPaper() ?: return
        val tip = if (!fileIsSynced(3, paper.paperId)) {
            getString(R.string.CannotMoveToRecyleBinTip)
        } else {
            getString(R.string.MoveToRecyleBinTip)
        }
        supportFragmentManager.showDialogIfAbsent("Delete Paper Tip Dialog") {
            ElfinBookDialogFactory.createTipDialogInterceptUnLogin(
                this,
                supportFragmentManager,
                getString(R.string.TipDeleteConfirm),
                tip,
                {
                    TdUtils.trackEventWithLabel("Paper_Delete", null)
                    deleteCurrentPaper()
                },
                null
            )
        }
    }

    /**
     * Deleting the only page deletes the whole document with -1; otherwise just the paper is
     * removed from docId.
     */
    private fun deleteCurrentPaper() {
        val papers = subPapers ?: return
        val paper = findCurrentPaper()
        if (paper != null) {
            if (papers.size == 1) {
                DocumentStore.getInstance().deleteDocument(document, -1)
            } else {
                DocumentStore.getInstance().deletePaper(paper.paperId, docId, false)
            }
            // The index is kept in range for the reload: one page resets it to 0, and an index
            // equal to the list size steps back one (size 2, index 2 gives 1). loadPages then
            // closes the screen if the document has no pages left.
            var position = viewBinding.viewPager.currentItem
            if (papers.size == 1) {
                position = 0
            } else if (papers.size == position) {
                position--
            }
            currentPosition = position
            startSync(false)
            loadPages()
        } else {
            showToast2(StringUtils.getString(this, R.string.TipSomethingWrong))
        }
    }

    /**
     * A null id counts as not synced, so the delete dialog shows the cannot-recycle tip.
     */
    private fun fileIsSynced(type: Int, id: String?): Boolean {
        return id != null && DocumentStore.getInstance().isSynced(id, type)
    }

    /**
     * Excel解析
     * */
    private fun resolveExcel() {
        val paper = findCurrentPaper()
        if (paper != null) {
            OcrHelper.invokeExcelAction(
                this,
                supportFragmentManager,
                paper,
                {
                    pendingExport = true
                    commonViewModel.setPosition(9)
                },
                { throwable ->
                    showLoading(false)
                    showOcrError(throwable)
                },
                lifecycleScope
            )
        }
    }

    /**
     * 复制文件
     * */
    private fun paperListCopy(paper: Paper) {
        if (PaperImageLocator.imagePath(paper) == null) return
        TdUtils.trackEvent("Paper_Copy")
        lifecycleScope.launch {
            showLoadingIndefinitely()
            runCatching {
                withContext(Dispatchers.IO) {
                    DocumentStore.getInstance().copyPaper(paper)
                }
            }.onSuccess {
                dismissLoading()
                addToastReference(TipDialogs.showSuccessTip(this@DocDetailActivity, getString(R.string.CopySuccess)))
                startSync(false)
                currentPosition += 1
                loadPages(true)
            }.onFailure {
                dismissLoading()
                addToastReference(TipDialogs.showWarningTip(this@DocDetailActivity, getString(R.string.CopyFailed)))
            }
        }
    }

    /**
     * The move screen gets the single paper id as a list. When this is the document's only page,
     * the user first confirms that all pages move; either way request code 35 brings the result
     * back.
     */
    private fun paperListMove(paper: Paper) {
        val papers = subPapers ?: return
        if (papers.isEmpty()) return
        TdUtils.trackEventWithLabel("Paper_Move", "2")
        val intent = Intent(this, MoveToFolderActivity::class.java)
        intent.putExtra(AppConstants.EXTRA_SELECTED_PATHS, ArrayList(listOf(paper.paperId)))
        intent.putExtra(AppConstants.EXTRA_MOVE_TYPE, AppConstants.MOVE_TYPE_PAPER)
        intent.putExtra(MoveToFolderActivity.callerTypeKey, 0)
        if (papers.size == 1) {
            supportFragmentManager.showDialogIfAbsent("Move All Paper Tip") {
                ElfinBookDialogFactory.createTipDialog(
                    this,
                    supportFragmentManager,
                    getString(R.string.TipMoveAllPapers),
                    {
                        startActivityForResult(intent, 35)
                    },
                    null
                )
            }
        } else {
            startActivityForResult(intent, 35)
        }
    }

    /**
     * Only a changed name is saved. The type argument is not read inside this method.
     */
    private fun showRenameDialog(oldName: String, type: String) {
        val listener = object : RenameOrCreateDialog.Callback {
            override fun onConfirm(input: CharSequence): Boolean {
                val newName = input.toString()
                if (newName != oldName) {
                    renameCurrentPaper(newName)
                }
                return true
            }
        }
        RenameOrCreateDialog.showRename(
            this,
            supportFragmentManager,
            oldName,
            getString(R.string.FileName),
            listener
        )
    }

    /**
     * The paper fetched from the store is renamed, saved and synced, and the title is updated at
     * once.
     */
    private fun renameCurrentPaper(name: String) {
        val paper = findCurrentPaper() ?: return
        paper.paperName = name
        DocumentStore.getInstance().updatePaperNow(paper)
        startSync(false)
        setTitleTextView(name)
        Log.d("Doc", "newname=$name")
    }

    /**
     * 保存到相册
     * */
    private fun toTurnPicture(paper: Paper) {
        if (intent.getBooleanExtra("is_receive_doc", false)) {
            return
        }
        TdUtils.trackEventWithLabel("Paper_Save", null)
        val path = PaperImageLocator.displayImagePath(paper)
        if (path != null) {
            showToast2(
                getString(
                    if (BitmapTools.insertIntoGallery(path, this)) R.string.SaveSuccess else R.string.SaveFailed
                )
            )
        } else {
            showToast2(getString(R.string.TipSomethingWrong))
        }
    }

    /**
     * 保存pdf
     * */
    private fun exportPdf(imgPaper: Paper?): Job {
        return lifecycleScope.launch {
            showLoadingWithMessage(true, getString(R.string.Processing))
            val imgPath = PaperImageLocator.imagePath(imgPaper)
            if (imgPaper == null || imgPath == null) {
                showLoading(false)
                showToast2(getString(R.string.GeneratingPDFFailed))
                return@launch
            }
            val pic = ArrayList<String>()
            pic.add(imgPath)
            runCatching {
                // Without a paper name, the file is named from the current time in the pattern
                // yyyy_MM_dd_HH_mm_ss.
                val fileName = if (TextUtils.isEmpty(imgPaper.paperName)) {
                    SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(Date())
                } else {
                    imgPaper.paperName!!
                }
                Injector.providePdfUseCase().generatePdf(
                    this@DocDetailActivity,
                    "${imgPaper.paperId}_${imgPaper.lastUpdateTime}",
                    pic,
                    AppConstants.SHARE_PDF_DIR,
                    fileName
                )
            }.onSuccess { pdfPath ->
                showLoading(false)
                sharePdfFile(pdfPath)
            }.onFailure { t ->
                dismissLoading()
                t.printStackTrace()
                showToast2(t.message)
            }
        }
    }

    /**
     * Fake bold is used only for a non-empty title.
     */
    private fun setTitleTextView(text: String?) {
        val title = viewBinding.paperNameText
        title.text = text
        title.paint.isFakeBoldText = !(text == null || text.isEmpty())
    }

    /**
     * pendingExport turns a later position value into exactly one export: 9 runs the Excel export
     * and 6 the Word export. The type UI is refreshed either way.
     */
    private fun onPaperTypeChanged(type: Int?) {
        if (pendingExport) {
            pendingExport = false
            if (type == 9) {
                performPaperActionById(9)
            } else if (type == 6) {
                performPaperActionById(6)
            }
        }

        updatePaperTypeUi()
    }

    //命名规则为share+当前文件名称
    private fun resolveShareFileName(paperName: String): String {
        if (TextUtils.isEmpty(paperName)) {
            return "share_" + System.currentTimeMillis()
        }
        return "share_$paperName".replace(Regex("[\\s,:]"), "_")
    }

    /**
     * Checks that the paper exists, that its image file is on disk and that it decodes, each with
     * its own toast. Then the scaled bitmap is shared as a JPEG; loading shows on subscribe and is
     * dismissed on success, error or disposal, and the subscription is tied to this activity.
     */
    private fun shareImage(paper: Paper?) {
        if (paper == null) {
            showToast2(StringUtils.getString(this, R.string.TipSomethingWrong))
            return
        }
        val imagePath = PaperImageLocator.imagePath(paper)
        if (imagePath == null || !File(imagePath).exists()) {
            showToast2(getLocalizedString(R.string.TipFileSyncDelete))
            return
        }
        val bitmap = ImageUtils.decodeScaledFile(this, imagePath)
        if (bitmap == null) {
            showToast2(getString(R.string.TipSomethingWrong))
            return
        }
        val fileName = resolveShareFileName(paper.paperName!!)
        ShareUtils.shareBitmapWithName(bitmap, "$fileName.jpg", this, -1)
            .doOnSubscribe {
                if (!it.isDisposed) {
                    showLoadingIndefinitely()
                }
            }
            .doOnDispose { dismissLoading() }
            .subscribe({
                dismissLoading()
            }, { throwable ->
                dismissLoading()
                throwable.printStackTrace()
                LogUtils.debug("share image failed.")
            }).bindCompositeToOwner(this)
    }

    /**
     * Each paper gets an observer on its image state. Only the paper whose index matches
     * currentPosition updates the action icons, so other pages loading in the background do not
     * change them.
     */
    private fun loadPaperImage(paper: Paper, position: Int) {
        docViewModel.getPaperImage(paper).observe(this) {
            if (currentPosition == position) {
                updateActionIconAlpha(it)
            }
        }
    }

    /**
     * Registers an image-state observer for every page so the icons react when the current page's
     * image finishes loading.
     */
    private fun prefetchCovers() {
        val papers = subPapers ?: emptyList()
        for (position in papers.indices) {
            loadPaperImage(papers[position], position)
        }
    }

    /**
     * With no document or no pages, the screen closes with RESULT_OK. Otherwise the adapter is
     * rebuilt with one fragment per paper, each getting the file, name, document, paper and parent
     * ids as arguments.
     */
    private fun loadPages(forceRefresh: Boolean = false) {
        val localDoc = document
        val paperList = localDoc?.subPapers
        if (localDoc == null || paperList.isNullOrEmpty()) {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }
        this.subPapers = paperList
        isReceiveDoc = intent.getBooleanExtra("is_receive_doc", false)
        pagerAdapter = null
        val adapter = TabFragmentPagerAdapter(supportFragmentManager, false)
        pagerAdapter = adapter

        LogUtils.d("selectData", "" + paperList.size)
        // Drops observers from the previous load so prefetchCovers does not stack duplicates on
        // each reload.
        docViewModel.removeObservers(this)
        for (i in paperList.indices) {
            val fragment = ImageFragment(pagerAdapter)
            val bundle = Bundle()
            val paper = paperList[i]
            LogUtils.d("-------", "222" + docId + File.separator + paper.imagePath)
            bundle.putString(AppConstants.EXTRA_FILE_ID, paper.imagePath)
            bundle.putString(AppConstants.EXTRA_FILE_NAME, paper.paperName)
            bundle.putString(AppConstants.EXTRA_DOC_ID, docId)
            bundle.putString(AppConstants.EXTRA_PAPER_ID, paper.paperId)
            bundle.putString(AppConstants.parentIdKey, sourceId)
            fragment.arguments = bundle
            adapter.addFragment(fragment, "$i")
        }
        viewBinding.viewPager.adapter = adapter
        viewBinding.viewPager.pageMargin = 16f.dpToPx(this)
        adapter.notifyDataSetChanged()
        if (!paperList.isIndexOutOfRange(currentPosition)) {
            nameLoaded = true
            setTitleTextView(paperList[currentPosition].paperName)
        }
        Log.d("DocDetailActivity", "nowPosition=$currentPosition")

        // An index equal to the size shows the count itself, e.g. index 3 of 3 shows "3/3", and
        // returns early, skipping download, selection, the Anki entry and prefetching.
        if (currentPosition == paperList.size) {
            viewBinding.docIndexButton.text = "$currentPosition/${paperList.size}"
            return
        }
        viewBinding.docIndexButton.text = "${currentPosition + 1}/${paperList.size}"
        if (!paperList.isIndexOutOfRange(currentPosition)) {
            val paper = paperList[currentPosition]
            if (paper != null) {
                LogUtils.debug("load current image.")
                viewBinding.ocrLimitText.visibility =
                    if (OcrHelper.isOcrLimited(paper)) View.VISIBLE else View.GONE
                docViewModel.downloadPaper(paper)
            }
        }
        val viewPager = viewBinding.viewPager
        // A forced refresh scrolls to the target with animation after 200 ms, once the new adapter
        // is in place; otherwise the page is set at once.
        if (forceRefresh) {
            //滑动到目标位置
            viewPager.postOnAnimationDelayed({
                viewPager.setCurrentItem(currentPosition, true)
            }, 200)
        } else {
            viewPager.setCurrentItem(currentPosition, false)
        }
        if (entryAction == 4) {
            openAnkiDisplay()
        }
        prefetchCovers()
    }

    /**
     * The share result is observed on the main thread, and both paths dismiss loading. The
     * subscription is disposed when the activity is destroyed.
     */
    private fun sharePdfFile(pdf: String) {
        val disposable = ShareUtils.sharePdf(pdf, this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissLoading()
            }, { throwable: Throwable ->
                throwable.printStackTrace()
                showToast2(throwable.message)
                dismissLoading()
            })
        disposeOnDestroy(disposable)
    }

    /**
     * The message is shown with ":100" appended.
     */
    private fun onOcrErrorMsg(errorMsg: ErrorMsg) {
        showToast2("${errorMsg.errorMsg}:100")
        dismissLoading()
    }

    /**
     * A null error shows nothing. Only an AppException with a non-zero code and a message shows
     * "code:msg" (e.g. 500 and "busy" give "500:busy"); everything else gets the generic error.
     */
    private fun showOcrError(e: Throwable?) {
        e?.let { throwable ->
            val error = throwable as? AppException
            //只显示接口返回的错误
            if (error == null) {
                showToast2(getString(R.string.TipSomethingWrong))
                return
            }
            if (error.code != 0 && !error.msg.isNullOrEmpty()) {
                showToast2(error.code.toString() + ":" + error.msg)
                return
            }
            showToast2(getString(R.string.TipSomethingWrong))
        }
    }

    /**
     * OCR runs on the last paper in the document's list, not the current page. On success the
     * editor opens for that last paper with its flag set.
     */
    private fun resolveAutoOcr() {
        //上传ocr,拿到所有ocr结果
        val paperList = document?.subPapers

        if (!paperList.isNullOrEmpty()) {
            showLoading(true)
            OcrHelper.invokeOcrAction(
                this,
                supportFragmentManager,
                paperList.last(),
                { count ->
                    viewBinding.ocrLimitText.text = count.toString()
                    viewBinding.ocrLimitText.visibility = View.GONE
                    showLoading(false)
                    val pid = paperList.last().paperId
                    val intent = OcrEditActivity.createIntent(this, pid!!, true)
                    startActivity(intent)
                },
                { throwable ->
                    showLoading(false)
                    showOcrError(throwable)
                },
                lifecycleScope
            )
        }
    }

    /**
     * Central dispatcher for page actions on the current paper; it does nothing for received
     * documents or when there is no current paper. The "to" values are analytics labels per export
     * target.
     */
    private fun performPaperActionById(action: Int) {
        if (isReceiveDoc) return
        val paper = findCurrentPaper() ?: return
        when (action) {
            0 -> {
                TdUtils.trackEvent("Paper_Export", "", mapOf("to" to 1))
                exportPdf(paper)
            }
            1 -> {
                TdUtils.trackEvent("Paper_Export", "", mapOf("to" to 0))
                shareImage(paper)
            }
            2 -> {
                TdUtils.trackEvent("Paper_Export", "", mapOf("to" to 6))
                startOcr(2)
            }
            // Previews the single page as a PDF keyed by id and last update time; the title falls
            // back to the generic PDF name.
            3 -> {
                val previewPaper = findCurrentPaper() ?: return
                val imagePath = PaperImageLocator.imagePath(previewPaper) ?: return
                val key = "${previewPaper.paperId}_${previewPaper.lastUpdateTime}"
                val title = if (previewPaper.paperName.isNullOrEmpty()) {
                    getString(R.string.PDFFile)
                } else {
                    previewPaper.paperName ?: ""
                }
                PdfViewerActivity.start(this, PdfArgs(key, title, listOf(imagePath)))
            }
            4 -> {
                TdUtils.trackEvent("Paper_Export", "", mapOf("to" to 3))
                PermissionTools.requestWithCallbacks(this, Permission.Group.STORAGE, {
                    toTurnPicture(paper)
                })
            }
            5 -> {
                TdUtils.trackEvent("Paper_Export", "", mapOf("to" to 2))
                exportWordPaper(paper, 5)
            }
            // Actions 6 and 9 export already converted Word and Excel papers without the export
            // analytics event.
            6 -> exportWordPaper(paper, 6)
            7 -> startOcr(7)
            8 -> {
                TdUtils.trackEvent("Paper_Export", "", mapOf("to" to 5))
                exportExcelPaper(paper, 8)
            }
            9 -> exportExcelPaper(paper, 9)
            10 -> resolveExcel()
            11 -> requestOcrIfNeed(paper, true)
            12 -> openAnkiDisplay()
        }
    }

    /**
     * Only local type 1 papers that have saved pad data are preloaded into Persistence.
     */
    private fun loadWritingPadCache() {
        val paper = findCurrentPaper() ?: return
        if (paper.localPaperType == 1 && Persistence.getInstance().hasSavedPaper(this, paper.paperId)) {
            Persistence.getInstance().preloadPaper(this, paper.paperId)
        }
    }

    /**
     * 全屏切换
     * */
    private fun toggleChromeState(animateColor: Boolean = true) {
        if (animateColor) {
            animateBackgroundColor(isChromeVisible)
        }
        animateChrome(isChromeVisible)
        isChromeVisible = !isChromeVisible
    }

    /**
     * When hiding, the pager fades from light gray to black and the root from white to black; when
     * showing, both go back. Both animations run together over 150 ms.
     */
    private fun animateBackgroundColor(hide: Boolean) {
        val pagerFrom = getColorCompat(if (hide) R.color.color_f1f1f1 else android.R.color.black)
        val pagerTo = getColorCompat(if (hide) android.R.color.black else R.color.color_f1f1f1)
        val rootFrom = getColorCompat(if (!hide) android.R.color.black else android.R.color.white)
        val rootTo = getColorCompat(if (!hide) android.R.color.white else android.R.color.black)
        val set = AnimatorSet()
        val rootAnimator = ValueAnimator.ofArgb(rootFrom, rootTo)
        rootAnimator.addUpdateListener {
            viewBinding.root.setBackgroundColor(it.animatedValue as Int)
        }
        val pagerAnimator = ValueAnimator.ofArgb(pagerFrom, pagerTo)
        pagerAnimator.addUpdateListener {
            viewBinding.viewPager.setBackgroundColor(it.animatedValue as Int)
        }
        set.playTogether(rootAnimator, pagerAnimator)
        set.duration = 150L
        set.start()
    }

    /**
     * When hiding, the app bar moves up by the status bar height and the bottom bar down by its
     * own height, in step with the animation. When showing, both offsets are 0, so translations
     * return to 0 under the ChangeTransform transition begun on the root.
     */
    private fun animateChrome(hide: Boolean) {
        TransitionManager.beginDelayedTransition(viewBinding.root, ChangeTransform())
        val statusBarHeight = QMUIDisplayHelper.getStatusBarHeight(this)
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.addUpdateListener {
            val topOffset = if (hide) -statusBarHeight.toFloat() else 0.0f
            viewBinding.appBarLayout.translationY = topOffset * it.animatedFraction
            val bottomOffset = if (hide) viewBinding.bottomContainer.height.toFloat() else 0.0f
            viewBinding.bottomContainer.translationY = bottomOffset * it.animatedFraction
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The badge margin depends on isChromeVisible, which is flipped right after this
                // animation starts, so it reads the new state here.
                updateDocIndexMargin()
            }
        })
        animator.duration = 150L
        animator.start()
    }

    /**
     * Only applies on devices with a navigation bar, passing its height and whether chrome is
     * currently hidden.
     */
    private fun applyWritingPadInsets(fragment: ImageFragment) {
        if (QMUIDisplayHelper.hasNavigationBar(this)) {
            fragment.updateBottomMargins(QMUIDisplayHelper.getNavMenuHeight(this), !isChromeVisible)
        }
    }

    /**
     * The badge sits 70 dp above the bottom; with chrome hidden on a device with a navigation bar,
     * that bar's height is added. A layout params cast failure is printed and ignored.
     */
    private fun updateDocIndexMargin() {
        if (QMUIDisplayHelper.hasNavigationBar(this)) {
            val navigationBarHeight = QMUIDisplayHelper.getNavMenuHeight(this)
            val margin = 70.dpToPx(this)
            try {
                val docIndex = viewBinding.docIndexButton
                val params = docIndex.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = if (!isChromeVisible) margin + navigationBarHeight else margin
                docIndex.layoutParams = params
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * success -> 1f / enabled, otherwise 0.55f / disabled
     * */
    private fun updateActionIconAlpha(result: LoadState<String>?) {
        val enable = result is LoadState.Success
        val transparentValue = (255 * (if (enable) 1.0f else 0.55f)).toInt()
        viewBinding.paperTypeIcon.drawable.alpha = transparentValue
        viewBinding.shareButton.drawable.alpha = transparentValue
        viewBinding.ocrButton.drawable.alpha = transparentValue
        viewBinding.writingPadButton.drawable.alpha = transparentValue
        viewBinding.bottomMoreButton.drawable.alpha = transparentValue
        viewBinding.paperTypeIcon.isEnabled = enable
        viewBinding.shareButton.isEnabled = enable
        viewBinding.ocrButton.isEnabled = enable
        viewBinding.writingPadButton.isEnabled = enable
        viewBinding.bottomMoreButton.isEnabled = enable
    }

    companion object {
        /**
         * Request code for PaperEditorActivity, handled in onActivityResult to save the edited
         * image name.
         */
        private const val REQUEST_PAPER_EDIT = 251
    }
}
