/*
 * Base activity that shows bottom action sheets for one document or one folder and carries out the
 * chosen action: stick, rename, move, delete, show details or export. showDocumentActionSheet or
 * showFolderActionSheet stores the target in mDocument or mFolder and shows a FileBottomSheet.
 * onItemClick then dispatches the tapped row by the sheet's title to handleDocumentAction or
 * handleFolderAction. The export row leads to ShareDocDialog, whose callbacks start downloads
 * through PaperImageViewModel or link generation through ecodeViewModel. Download results return
 * through the LiveData observer registered in onCreate, and handleResultData turns them into image
 * sharing, PDF preview or sharing, gallery saving or long-image preview. mDocument and mFolder are
 * lateinit, so a sheet must be shown before any action that reads them.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.FileUtils
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.data.Folder
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.extensions.disposeOnDestroy
import com.ralvivik.elfinbook.extensions.bindCompositeToOwner
import com.ralvivik.elfinbook.extensions.existsWithAppContext
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.network.glide.model.LoadState
import com.ralvivik.elfinbook.newpaint.pdf.PDFEntity
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.BitmapTools
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.GsonUtils
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.LogUtils
import com.ralvivik.elfinbook.tools.PortalUtils
import com.ralvivik.elfinbook.tools.ShareUtils
import com.ralvivik.elfinbook.tools.StringUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseActivity
import com.ralvivik.elfinbook.ui.dialog.BottomListController
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory
import com.ralvivik.elfinbook.ui.dialog.OnItemClickListener
import com.ralvivik.elfinbook.ui.dialog.RenameOrCreateDialog
import com.ralvivik.elfinbook.ui.dialog.defaultTextStyle
import com.ralvivik.elfinbook.ui.dialog.accentTextStyle
import com.ralvivik.elfinbook.ui.dialog.FileBottomSheet
import com.ralvivik.elfinbook.ui.filemanage.view.LinkExpireTimeDialog
import com.ralvivik.elfinbook.ui.filemanage.view.ShareDocDialog
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ImageData
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PaperImageViewModel
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PaperImageViewModelFactory
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PdfArgs
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PdfUseCaseWrapper
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.SelectViewModel
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.SelectViewModelFactory
import com.ralvivik.elfinbook.ui.user.LoginActivity
import com.ralvivik.elfinbook.R
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 显示文件和文件夹操作弹窗的activity
 */
open class FastDialogActivity : BaseActivity(), OnItemClickListener, ShareDocDialog.Callback,
    LinkExpireTimeDialog.ExpireTimeListener {
    /**
     * Rows of the folder sheet; they are cleared and rebuilt on each showFolderActionSheet call,
     * so their order must match the indices in handleFolderAction.
     */
    private val folderItems by lazy { ArrayList<BottomListSheet.Item>() }
    /**
     * Rows of the document sheet; they are rebuilt on each showDocumentActionSheet call, and their
     * position order is what handleDocumentAction switches on.
     */
    private val documentItems by lazy { ArrayList<BottomListSheet.Item>() }
    /**
     * Activity-scoped view model that downloads document or paper images; it reports results
     * through getDocResult, which observeViewModelResults watches.
     */
    val mViewModel by lazy {
        ViewModelProvider(
            this,
            PaperImageViewModelFactory()
        ).get(
            PaperImageViewModel::class.java
        )
    }
    /**
     * Activity-scoped selection view model; handleFolderAction and onItemClick switch it into
     * select mode after a sheet action.
     */
    private val mUpdateViewModel by lazy {
        ViewModelProvider(this, SelectViewModelFactory()).get(SelectViewModel::class.java)
    }
    /**
     * Label recorded with the export tracking event; it is set by showDocumentActionSheet, and
     * reading it before that call throws.
     */
    private lateinit var exportFrom: String
    /**
     * Document the current sheet and share flow act on; assigned only in showDocumentActionSheet.
     */
    private lateinit var mDocument: Document
    /**
     * Folder the folder sheet acts on; assigned only in showFolderActionSheet and read later by
     * the delete confirmation lambda when it is clicked.
     */
    private lateinit var mFolder: Folder
    /**
     * The lambda is built once on first access to value and then reused for every download
     * request, so each request passes the same instance to the view model.
     */
    private var mDownAction: Lazy<() -> Unit> =
        lazy { { OriginalPicDownloadingDialog.show(this@FastDialogActivity) } }

    /**
     * Hidden temp folder under the app image directory, where shareImagesAsync copies images
     * before sharing them.
     */
    private fun getShareImageTempDir(): String {
        return AppConstants.imageDir + File.separator + ".temp"
    }

    val updateViewModel: SelectViewModel
        get() = mUpdateViewModel

    /**
     * A document with null subPapers counts as having zero papers.
     */
    private fun getDocumentPapers(): List<Paper> {
        return mDocument.subPapers ?: emptyList()
    }

    /**
     * Share entry point. A document that carries a PDF entity JSON skips the dialog and shares its
     * local PDF file directly. Any other document gets ShareDocDialog, and docId must be non-null
     * or the !! throws.
     */
    private fun showShareDocDialogIfNeed() {
        val pdfEntity = mDocument.pdfEntity
        if (pdfEntity != null) {
            val entity =
                GsonUtils.parseObject(pdfEntity, PDFEntity::class.java)
            sharePdf(entity.localPath)
        } else {
            val fragmentManager = supportFragmentManager
            // The tag keeps a second ShareDocDialog from stacking when this runs again, for
            // example from onCancel or onDaysSelected.
            fragmentManager.showDialogIfAbsent("Share Document Dialog") {
                ShareDocDialog.show(
                    this,
                    fragmentManager,
                    mDocument.docId!!,
                    this
                )
            }
        }
    }

    /**
     * Registered once from onCreate, so updates stop when the activity's lifecycle ends. Success
     * results go to handleResultData. Error code -2 shows the network-unavailable text, 30001 and
     * 30002 open the sign-in guide, and any other code shows a generic error.
     */
    private fun observeViewModelResults() {
        mViewModel.getDocResult().observe(this) { state: LoadState<ImageData> ->
            if (state is LoadState.Success<*>) {
                handleResultData(state as LoadState.Success<ImageData>)
            } else if (state is LoadState.Error<*>) {
                when ((state as LoadState.Error<*>).code) {
                    -2 -> showWechatNotInstalledTip(getString(R.string.NetworkUnavailable))
                    30001, 30002 -> LoginActivity.launchSignGuide(this)
                    else -> showWechatNotInstalledTip(
                        StringUtils.getStringRes(
                            this,
                            R.string.TipSomethingWrong
                        )
                    )
                }
            }
        }
    }

    private fun showDocumentInfo(document: Document) {
        TdUtils.trackEventWithLabel("Document_Detail", "1")
        val info = document.getInfo(this)
        FileInfoActivity.launch(this, info)
    }

    /**
     * The viewer id is docId plus '_' plus lastUpdateTime, which is the same id
     * generatePdfAndShare uses for a full document. The name falls back to the generic PDF title
     * when docName is null.
     */
    private fun openPdfViewer(list: List<String>) {
        val id = mDocument.docId + '_' + mDocument.lastUpdateTime
        val name =
            mDocument.docName ?: getString(R.string.PDFFile)
        PdfViewerActivity.start(this, PdfArgs(id, name, list))
    }

    /**
     * 处理文件相关操作
     */
    private fun handleDocumentAction(id: Int) {
        var id = id
        // PDF documents get no portal row, so every row from index 4 on sits one place higher than
        // in the full list. For example, tapping Details on a PDF sheet gives 4, which becomes 5
        // and shows info; tapping Delete gives 5, which becomes 6 and deletes.
        if (id >= 4) {
            if (mDocument.isPDF()) {
                id++
            }
        }
        when (id) {
            // Stick toggles: a document with stick == 1 is unstuck, and any other value is stuck.
            // A sync follows the store write.
            0 -> {
                DocumentStore.getInstance().setDocumentStickAsync(mDocument, mDocument.stick != 1)
                TdUtils.trackEventWithLabel("Document_Stick", "1")
                startSync(false)
            }
            // Only tracks the export here; onItemClick opens the share flow for this index after
            // the sheet is dismissed.
            1 -> TdUtils.trackEvent("Document_Export", "", mapOf("from" to exportFrom))
            2 -> renameDocument(mDocument, "1")
            // 18 makes openMoveToFolder send the document move type, because any value other than
            // 17 does.
            3 -> openMoveToFolder(
                18,
                mDocument.docId!!,
                null,
                "1"
            )
            4 -> showPortalOptions(mDocument, "1")
            5 -> showDocumentInfo(mDocument)
            6 -> confirmDeleteDocument(mDocument, "1")
        }
    }

    /**
     * 文件夹操作
     */
    private fun handleFolderAction(id: Int) {
        // Indices follow the row order built in showFolderActionSheet: stick, rename, move,
        // delete.
        when (id) {
            0 -> {
                DocumentStore.getInstance().setFolderStickAsync(mFolder, mFolder.stick != 1)
                TdUtils.trackEventWithLabel("Folder_Stick", "1")
                startSync(false)
            }
            1 -> renameFolder(mFolder, "1")
            // 17 is the value openMoveToFolder maps to the folder move type.
            2 -> openMoveToFolder(
                17,
                mFolder.folderId!!,
                null,
                "1"
            )
            3 -> confirmDeleteFolder("1")
        }
        updateViewModel.setSelectMode(true)
    }

    /**
     * Routes a download result by requestType. 1 shares as a PDF and 2 previews a PDF. 3 and 5
     * share the images, 4 saves them to the gallery, and 6 opens the long-image preview.
     */
    private fun handleResultData(state: LoadState.Success<ImageData>) {
        val result = state.data
        when (result.requestType) {
            1, 2 -> shareOrGeneratePdf(result.requestType == 2, result.imagesPath)
            3 -> {
                // For type 3, an empty path list is reported as a successful save instead of being
                // shared.
                if (result.imagesPath.isEmpty()) {
                    showToast2(getString(R.string.SaveSuccess))
                    return
                }
                shareImagePaths(result.imagesPath)
            }
            4 -> {
                if (result.imagesPath.isEmpty()) {
                    showToast2(getString(R.string.TipSomethingWrong))
                    return
                }
                TdUtils.trackEventWithLabel("Document_Manage_SaveToAlbum", null)
                showLoadingWithMessage(true, getString(R.string.Processing))
                // The list is copied into a new ArrayList before it is handed over. Each toast is
                // posted through runOnUiThread, so it reaches the main thread whichever thread the
                // callback runs on.
                BitmapTools.saveAllToGallery(
                    ArrayList(result.imagesPath),
                    this,
                    object : BitmapTools.ResultCallback {
                        override fun onFinish() {
                            dismissLoading()
                            runOnUiThread {
                                showToast2(
                                    StringUtils.getStringRes(
                                        this@FastDialogActivity,
                                        R.string.SaveSuccess
                                    )
                                )
                            }
                        }

                        override fun onError() {
                            dismissLoading()
                            runOnUiThread {
                                showToast2(
                                    StringUtils.getStringRes(
                                        this@FastDialogActivity,
                                        R.string.SaveFailed
                                    )
                                )
                            }
                        }
                    })
            }
            5 -> shareImagePaths(result.imagesPath)
            6 -> openPiiicPreview(result.imagesPath)
        }
    }

    // 预览-->PdfViewerActivity 查看, 否则-->生成PDF并分享
    private fun shareOrGeneratePdf(preview: Boolean, list: List<String>) {
        if (list.isEmpty()) {
            return
        }
        if (preview) {
            openPdfViewer(list)
        } else {
            generatePdfAndShare(list)
        }
    }

    private fun openPiiicPreview(list: List<String>) {
        // The cast requires the list to be an ArrayList at runtime; any other List type throws
        // ClassCastException here.
        PiiicAcitvity.start(this, list as ArrayList<String>)
    }

    /**
     * Exactly one path goes through the bitmap share path. Zero or several paths take the
     * asynchronous copy-and-share path.
     */
    private fun shareImagePaths(list: List<String>) {
        TdUtils.trackEventWithLabel("Document_Manage_Export", "0")
        LogUtils.debug("分享列表", "" + list.size)
        if (list.size == 1) {
            shareSingleImage(list[0])
        } else {
            shareImagesAsync(list)
        }
    }

    /**
     * 异步分享图片
     */
    private fun shareImagesAsync(list: List<String>) {
        // Loading shows on subscribe, which runs on the main thread because of subscribeOn, and
        // hides when the chain is disposed. Each image is copied into the temp dir on the io
        // scheduler. The copied paths are collected with toList and shared on the computation
        // scheduler, and the outcome is handled back on the main thread.
        val disposable = Single.just(list)
            .doOnSubscribe { showLoadingIndefinitely() }
            .doOnDispose { dismissLoading() }
            .filter { list1: List<String>? ->
                val canShare = (list1 != null && list1.isNotEmpty())
                // A null or empty list is dropped here and the loading indicator is hidden,
                // because no file work follows for it.
                if (!canShare) {
                    dismissLoading()
                }
                canShare
            }
            .flatMapObservable { list1: List<String> ->
                Observable.fromIterable(list1)
            }
            .observeOn(Schedulers.io())
            .map { path: String ->
                val source = File(path)
                // The copy keeps the source file name, so a second share of the same file finds
                // the copy already present and skips copying again.
                val out = File(getShareImageTempDir(), source.name)
                FileUtils.createOrExistsDir(out.parent)
                if (!out.existsWithAppContext()) {
                    // Overwrite is on and the buffer is 4096 bytes; this step runs only when no
                    // file with that name exists yet in the temp dir.
                    source.copyTo(out, true, 4096)
                }
                Logger.log("copied success:" + out.existsWithAppContext())
                out.absolutePath
            }
            .toList()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.computation())
            .map { list1: List<String>? ->
                ShareUtils.shareMultipleFiles(
                    this, pageId, list1!!
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ b1: Boolean? ->
                dismissLoading()
                // A false result from shareMultipleFiles and any thrown error both end in the same
                // share-failed toast.
                if (!b1!!) {
                    showToast2(getString(R.string.ShareFailed))
                }
            }) { e: Throwable? ->
                dismissLoading()
                showToast2(getString(R.string.ShareFailed))
            }
        // Ties the subscription to the activity, so the work is disposed in onDestroy and
        // doOnDispose hides the loading view.
        disposeOnDestroy(disposable)
    }

    /**
     * 异步生成pdf并分享
     */
    private fun generatePdfAndShare(list: List<String>) {
        // Returns quietly when no document sheet has been shown yet, because the name and id below
        // both read mDocument.
        if (!::mDocument.isInitialized) {
            return
        }
        // True only when the path count equals the document's paper count, meaning the whole
        // document is being exported.
        val allPathCount = list.size == getDocumentPapers().size
        // A document without a name gets a yyyy_MM_dd_HH_mm_ss timestamp for the current time plus
        // ".pdf"; otherwise the file is docName plus ".pdf".
        val name =
            if (TextUtils.isEmpty(mDocument.docName)) SimpleDateFormat(
                "yyyy_MM_dd_HH_mm_ss",
                Locale.getDefault()
            ).format(Date()) + ".pdf" else mDocument.docName + ".pdf"
        val wrapper = PdfUseCaseWrapper()
        // A partial export adds the list's hashCode as a suffix, so a subset of pages gets an id
        // different from the whole document's docId_lastUpdateTime id.
        val id = if (allPathCount) mDocument.docId + '_' + mDocument.lastUpdateTime else mDocument.docId + '_' + mDocument.lastUpdateTime + '_' + list.hashCode()
        wrapper.generatePdf(this, this, id, name, list, object : PdfUseCaseWrapper.Callback {
            override fun onError(e: Throwable) {
                dismissLoading()
                Logger.error("generatePdf", "生成PDF失败", e)
                showToast2(
                    StringUtils.getStringRes(
                        this@FastDialogActivity,
                        R.string.GeneratingPDFFailed
                    )
                )
            }

            // Loading started in onStart stays visible on success; sharePdf shows it again and
            // dismisses it when sharing ends.
            override fun onSuccess(path: String) {
                sharePdf(path)
            }

            override fun onStart() {
                showLoadingIndefinitely()
            }
        })
    }

    /**
     * The loading view appears only if the subscription is still live when it starts. It is hidden
     * on success, on error and on dispose. Errors are only logged, and no toast is shown.
     */
    private fun sharePdf(path: String) {
        val disposable =
            ShareUtils.sharePdf(path, this)
                .doOnSubscribe { disposable1: Disposable ->
                    if (!disposable1.isDisposed) {
                        showLoadingIndefinitely()
                    }
                }
                .doOnDispose { dismissLoading() }
                .subscribe({ dismissLoading() }) { e: Throwable ->
                    dismissLoading()
                    e.printStackTrace()
                    Logger.log("share pdf failed")
                }
        disposeOnDestroy(disposable)
    }

    /**
     * 确认删除文件夹
     */
    private fun confirmDeleteFolder(source: String) {
        val fm = supportFragmentManager
        fm.showDialogIfAbsent("Delete Folder Tip Dialog") {
            // The tip depends on whether the folder counts as synced, checked with type 1, and it
            // is read when the dialog is built.
            val folderId = mFolder.folderId
            val tip: String = getString(
                if (DocumentStore.getInstance()
                        .isSynced(folderId, 1)
                ) R.string.MoveToRecyleBinTip else R.string.CannotMoveToRecyleBinTip
            )
            ElfinBookDialogFactory.Factory.createTipDialogInterceptUnLogin(
                this, fm,
                getString(R.string.TipDeleteConfirm),
                tip,
                { v: View? ->
                    TdUtils.trackEventWithLabel("Folder_Delete", source)
                    // Reads mFolder when the confirm button is clicked, so it deletes whatever
                    // folder the latest folder sheet stored.
                    DocumentStore.getInstance().deleteFolder(mFolder, -1)
                    startSync(false)
                }, null
            )
        }
    }

    /**
     * 确认删除文件
     */
    open fun confirmDeleteDocument(document: Document, operationLabel: String) {
        // Uses a tag distinct from the folder dialog, so both confirmations can never collide, and
        // repeated calls never stack a second document prompt.
        val fm = supportFragmentManager
        fm.showDialogIfAbsent("Delete Doc Tip Dialog") {
            val docId = document.docId
            // PDFs get their own tip, and other documents get a tip based on sync state; see
            // getRecycleBinTip.
            val tip: String = getRecycleBinTip(document)
            ElfinBookDialogFactory.Factory.createTipDialogInterceptUnLogin(
                this, fm,
                getString(R.string.TipDeleteConfirm),
                tip,
                { view: View? ->
                    TdUtils.trackEventWithLabel("Document_Delete", operationLabel)
                    DocumentStore.getInstance().deleteDocument(document, -1)
                    startSync(false)
                }, null
            )
        }
    }

    /**
     * Shows the rename dialog prefilled with the current name. An empty value fails isValid, and a
     * blank value gets a toast and returns false. A name equal to the old one returns true without
     * writing to the store or syncing.
     */
    fun renameDocument(document: Document, source: String) {
        val oldName = document.docName
        val fm = supportFragmentManager
        RenameOrCreateDialog.showRename(
            this, fm,
            document.docName,
            getString(R.string.FileName),
            object : RenameOrCreateDialog.Callback {
                public override fun isValid(value: CharSequence?): Boolean {
                    return !TextUtils.isEmpty(value)
                }

                public override fun onConfirm(name: CharSequence): Boolean {
                    if (StringUtils.isBlank(name.toString())) {
                        showToast2(getString(R.string.TipFileNameEmpty))
                        return false
                    }
                    // A null old name never counts as unchanged, so any non-blank new name is
                    // written.
                    if (oldName != null && oldName == name.toString()) {
                        return true
                    }
                    TdUtils.trackEventWithLabel("Document_Rename", source)
                    DocumentStore.getInstance().renameDocument(document, name.toString())
                    startSync(false)
                    return true
                }
            })
    }

    /**
     * Works like renameDocument, but writes through renameFolderAsync and labels the tracking
     * event as a folder rename.
     */
    fun renameFolder(folder: Folder, source: String) {
        val oldName = folder.folderName
        val fm = supportFragmentManager
        RenameOrCreateDialog.showRename(
            this, fm,
            oldName,
            getString(R.string.FolderName),
            object : RenameOrCreateDialog.Callback {
                public override fun isValid(value: CharSequence?): Boolean {
                    return !TextUtils.isEmpty(value)
                }

                public override fun onConfirm(name: CharSequence): Boolean {
                    if (StringUtils.isBlank(name.toString())) {
                        showToast2(getString(R.string.TipFileNameEmpty))
                        return false
                    }
                    if (oldName != null && oldName == name.toString()) {
                        return true
                    }
                    TdUtils.trackEventWithLabel("Folder_Rename", source)
                    DocumentStore.getInstance().renameFolderAsync(folder, name.toString())
                    startSync(false)
                    return true
                }
            })
    }

    /**
     * 分享单张图片
     */
    private fun shareSingleImage(path: String) {
        // Decodes a scaled bitmap first. If decoding gives null, nothing is shared and a generic
        // error toast appears instead.
        val bitmap = ImageUtils.decodeScaledFile(this, path)
        if (bitmap != null) {
            // The bitmap is shared under the fixed name "share.jpg"; loading is shown and
            // dismissed the same way as in sharePdf.
            val disposable =
                ShareUtils.shareBitmapWithName(
                    bitmap,
                    "share.jpg",
                    this,
                    -1
                ).doOnSubscribe { disposable1: Disposable ->
                    if (!disposable1.isDisposed) {
                        showLoadingIndefinitely()
                    }
                }
                    .doOnDispose { dismissLoading() }
                    .subscribe({ dismissLoading() }) { e: Throwable ->
                        dismissLoading()
                        e.printStackTrace()
                        Logger.log("share image failed.")
                    }
            disposeOnDestroy(disposable)
        } else {
            showToast2(getString(R.string.TipSomethingWrong))
        }
    }

    /**
     * PDFs always get the PDF-not-synced tip whatever their sync state. Other documents are
     * checked with type 2, while folders use type 1 in confirmDeleteFolder.
     */
    protected fun getRecycleBinTip(document: Document): String {
        val tip: String = if (document.isPDF()) {
            getString(R.string.TipPDFNotSupportSync)
        } else {
            getString(
                if (isSyncedItem(
                        2,
                        document.docId
                    )
                ) R.string.MoveToRecyleBinTip else R.string.CannotMoveToRecyleBinTip
            )
        }
        return tip
    }

    /**
     * A null id returns false without querying the store.
     */
    fun isSyncedItem(type: Int, itemId: String?): Boolean {
        return itemId != null && DocumentStore.getInstance().isSynced(itemId, type)
    }

    /**
     * 移动到文件夹
     *
     * @param type       类型
     * @param fileId     待移动的id
     */
    fun openMoveToFolder(type: Int, fileId: String, parentName: String?, operationLabel: String) {
        // Opens MoveToFolderActivity for a single item. The id is wrapped in a one-element list as
        // the selected paths, type 17 selects the folder move type, and every other type selects
        // the document type. The activity is started with request code 35.
        val intent = Intent(this, MoveToFolderActivity::class.java)
        val list: ArrayList<String?> =
            ArrayList()
        list.add(fileId)
        intent.putExtra(AppConstants.EXTRA_SELECTED_PATHS, list as Serializable)
        if (type == 17) {
            intent.putExtra(AppConstants.EXTRA_MOVE_TYPE, AppConstants.MOVE_TYPE_FOLDER)
        } else {
            intent.putExtra(AppConstants.EXTRA_MOVE_TYPE, AppConstants.MOVE_TYPE_DOCUMENT)
        }
        intent.putExtra(AppConstants.EXTRA_PARENT_NAME, parentName)
        intent.putExtra("OPERATION_FROM", operationLabel)
        startActivityForResult(intent, 35)
    }

    /**
     * The chosen day count is not used here; the share dialog is reopened, and requestOperation
     * reads the stored expiry from AppConfig instead.
     */
    override fun onDaysSelected(i: Int) {
        showShareDocDialogIfNeed()
    }

    /**
     * The callbacks below forward to requestOperation with an operation type and a copy flag. The
     * image and PDF callbacks forward to requestDocumentAction, whose type returns as requestType
     * in handleResultData.
     */
    override fun shareWhatsApp() {
        requestOperation(7, true)
    }

    override fun exportImage() {
        requestDocumentAction(5)
    }

    override fun shareWeChat() {
        requestOperation(3, false)
    }

    override fun previewPdf() {
        requestDocumentAction(2)
    }

    /**
     * Saves every paper of the document with action type 4; a document with null or no papers does
     * nothing.
     */
    override fun saveToAlbum() {
        Logger.log("on Save to Album")
        val papers = mDocument.subPapers
        if (papers == null || papers.isEmpty()) {
            return
        }
        requestPapersAction(papers, 4, true)
    }

    override fun shareLine() {
        requestOperation(6, true)
    }

    override fun exportPdf() {
        requestDocumentAction(1)
    }

    override fun copyLink() {
        requestOperation(1, true)
    }

    override fun shareQq() {
        requestOperation(4, true)
    }

    /**
     * More than 25 papers opens DocumentListActivity for this document, with arguments -1 and 17,
     * instead of building the long image directly through action type 6.
     */
    override fun exportPiiic() {
        TdUtils.trackEvent("Document_ExportPiiic")
        if (mDocument.subPaperSize > 25) {
            DocumentListActivity.start(
                this,
                mDocument.docId,
                -1,
                17
            )
        } else {
            requestDocumentAction(6)
        }
    }

    override fun generateECode() {
        requestOperation(0, false)
    }

    override fun shareDingTalk() {
        requestOperation(5, true)
    }

    /**
     * Shows at most one expiry picker; the picked value comes back through onDaysSelected.
     */
    override fun setExpireTime() {
        val fm = supportFragmentManager
        fm.showDialogIfAbsent("Link Expire Time Dialog") {
            LinkExpireTimeDialog.create(
                this,
                fm,
                this
            )
        }
    }

    override fun shareMore() {
        requestOperation(2, true)
    }

    /**
     * Dispatch relies on the sheet's title matching the tags used in showDialogIfAbsent. After the
     * sheet is dismissed, index 1 on the document sheet, the Export row, opens the share flow.
     * Every other selection switches select mode on.
     */
    override fun onItemClick(dialog: BottomListController, id: Int, item: BottomListSheet.Item) {
        if ("Folder Setting Dialog" == dialog.title) {
            handleFolderAction(id)
        } else if ("Document Setting Dialog" == dialog.title) {
            handleDocumentAction(id)
        }
        dialog.dismiss()
        if (id == 1 && "Document Setting Dialog" == dialog.title) {
            showShareDocDialogIfNeed()
        } else updateViewModel.setSelectMode(true)
    }

    /**
     * Closing the expiry picker without choosing returns to the share flow.
     */
    override fun onCancel() {
        showShareDocDialogIfNeed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModelResults()
    }

    /**
     * 文件dialog的显示
     */
    fun showDocumentActionSheet(document: Document, from: String) {
        this.exportFrom = from
        mDocument = document
        documentItems.clear()
        // Only stick == 1 counts as stuck; that value picks the cancel icon and the unstick label.
        val isStick = mDocument.stick == 1
        documentItems.add(
            BottomListSheet.Item(
                if (isStick) R.drawable.file_sheet_icon_top_cancel else R.drawable.file_sheet_icon_top,
                null,
                getString(if (isStick) R.string.UnStick else R.string.Stick),
                defaultTextStyle()
            )
        )
        documentItems.add(
            BottomListSheet.Item(
                R.drawable.file_tab_icon_share,
                null,
                getString(R.string.Export),
                defaultTextStyle()
            )
        )
        documentItems.add(
            BottomListSheet.Item(
                R.drawable.file_sheet_icon_rename,
                null,
                getString(R.string.Rename),
                defaultTextStyle()
            )
        )
        documentItems.add(
            BottomListSheet.Item(
                R.drawable.file_sheet_icon_move,
                null,
                getString(R.string.Move)
            )
        )
        // A portalType of 0 means no portal icon. The row then reads SetupPortal, and its last
        // flag, which tracks whether an icon exists, is false.
        val portalType = document.portalType
        val portalIcon = if (portalType != 0) PortalUtils.getIcon(
            portalType,
            PortalUtils.Status.VALID
        ) else null

        // The portal row is left out for PDFs, which is why handleDocumentAction shifts indices
        // from 4 upward for them.
        if (!document.isPDF()) {
            documentItems.add(
                BottomListSheet.Item(
                    R.drawable.file_sheet_icon_portal,
                    portalIcon,
                    getString(if (portalIcon == null) R.string.SetupPortal else R.string.CurrentPortal),
                    defaultTextStyle(),
                    portalIcon != null
                )
            )
        }
        documentItems.add(
            BottomListSheet.Item(
                R.drawable.file_sheet_icon_info,
                null,
                getString(R.string.DetailInformation),
                defaultTextStyle()
            )
        )
        documentItems.add(
            BottomListSheet.Item(
                R.drawable.file_sheet_icon_delete,
                null,
                getString(R.string.Delete),
                accentTextStyle()
            )
        )
        val fm = supportFragmentManager
        fm.showDialogIfAbsent("Document Setting Dialog") {
            FileBottomSheet.FACTORY.createForActivity(
                this,
                FileBottomSheet.Header.CREATOR.fromDocument(document),
                documentItems
            )
        }
    }

    /**
     * 文件夹dialog的显示
     */
    fun showFolderActionSheet(folder: Folder) {
        mFolder = folder
        folderItems.clear()
        val isStick = folder.stick == 1
        folderItems.add(
            BottomListSheet.Item(
                if (isStick) R.drawable.file_sheet_icon_top_cancel else R.drawable.file_sheet_icon_top,
                null,
                getString(if (isStick) R.string.UnStick else R.string.Stick),
                defaultTextStyle()
            )
        )
        folderItems.add(
            BottomListSheet.Item(
                R.drawable.file_sheet_icon_rename,
                null,
                getString(R.string.Rename),
                defaultTextStyle()
            )
        )
        folderItems.add(
            BottomListSheet.Item(
                R.drawable.file_sheet_icon_move,
                null,
                getString(R.string.Move)
            )
        )
        folderItems.add(
            BottomListSheet.Item(
                R.drawable.file_sheet_icon_delete,
                null,
                getString(R.string.Delete),
                accentTextStyle()
            )
        )
        val fm = supportFragmentManager
        fm.showDialogIfAbsent("Folder Setting Dialog") {
            // folderName must be non-null or the !! throws. The header flag is true when the
            // folder has no sub-documents and no sub-folders.
            FileBottomSheet.FACTORY.createForActivity(
                this,
                FileBottomSheet.Header.CREATOR.fromFolder(
                    folder.folderName!!,
                    folder.getSubDocSize() + folder.getSubFolderSize() <= 0
                ),
                folderItems
            )
        }
    }

    /**
     * Downloads the whole current document for the given type with the notify flag false. The
     * result reaches handleResultData with that type as requestType.
     */
    fun requestDocumentAction(type: Int) {
        mViewModel.downloadDocument(
            mDocument,
            type,
            false, mDownAction.value
        )
    }

    /**
     * Same as requestDocumentAction, but for an explicit paper list and a caller-chosen notify
     * flag.
     */
    fun requestPapersAction(papers: List<Paper>, actionType: Int, notify: Boolean) {
        mViewModel.downloadPapers(
            papers,
            actionType,
            notify, mDownAction.value
        )
    }

    /**
     * A null or empty docId stops here, before the !! below. Otherwise the link expiry in days is
     * read from AppConfig at call time and passed on to generateECode.
     */
    private fun requestOperation(type: Int, needCopy: Boolean) {
        val id = mDocument.docId
        if (TextUtils.isEmpty(id)) {
            return
        }
        val model = ecodeViewModel
        model.generateECode(type, id!!, AppConfig.getLinkExpireTimeOfDay(), needCopy)
    }

    companion object
}
