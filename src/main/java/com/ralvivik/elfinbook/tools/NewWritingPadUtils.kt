/*
 * Starts the handwriting pad for a new document, a new page, a stored PDF document or an imported
 * PDF file, and keeps the document store in step with what the pad does. Each entry point first
 * checks isSyncBlocking, then sets state on the shared PadInterface singleton (current index, doc
 * id and name, PDF entity) before calling openPadFile, which reads that state. openPadFile
 * registers callbacks that capture the Document and write saved bitmaps, inserted or removed pages
 * and renames back into DocumentStore while NewWritingPadActivity runs. When the pad finishes, the
 * caller's ResultCallback receives whether any page was saved and the final index. startIntent
 * handles an incoming PDF by copying it into app storage, creating a document for it and passing
 * that document to openDocument.
 */
package com.ralvivik.elfinbook.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.system.ErrnoException
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.ralvivik.EApp
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.data.WritingPadInfo
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.extensions.applyFeatureFilter
import com.ralvivik.elfinbook.extensions.existsWithAppContext
import com.ralvivik.elfinbook.extensions.getStringOrApp
import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.extensions.syncNow
import com.ralvivik.elfinbook.extensions.bindToContext
import com.ralvivik.elfinbook.extensions.FilterResult
import com.ralvivik.elfinbook.network.glide.model.LoadState
import com.ralvivik.elfinbook.newpaint.NewWritingPadActivity
import com.ralvivik.elfinbook.newpaint.export.PadInterface
import com.ralvivik.elfinbook.newpaint.export.PaperExportInfo
import com.ralvivik.elfinbook.newpaint.pdf.PDFEntity
import com.ralvivik.elfinbook.pdfium.PdfiumSDK
import com.ralvivik.elfinbook.scanner.ImagesSelectorActivity
import com.ralvivik.elfinbook.service.LocalOcrService
import com.ralvivik.elfinbook.sqlite.DatabaseManager
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.sync.SyncIntentService
import com.ralvivik.elfinbook.ui.WebActivity
import com.ralvivik.elfinbook.ui.base.BaseActivity
import com.ralvivik.elfinbook.ui.base.share.ShareDialogFragment
import com.ralvivik.elfinbook.ui.dialog.RenameOrCreateDialog
import com.ralvivik.elfinbook.ui.filemanage.DocumentListActivity
import com.ralvivik.elfinbook.ui.filemanage.FastDialogActivity
import com.ralvivik.elfinbook.ui.filemanage.FileInfoActivity
import com.ralvivik.elfinbook.ui.filemanage.OriginalPicDownloadingDialog
import com.ralvivik.elfinbook.ui.filemanage.StickerSubscribeActivity
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PaperImageViewModel
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PaperImageViewModelFactory
import com.ralvivik.elfinbook.ui.user.LoginActivity
import com.ralvivik.elfinbook.ui.user.Model.UserModel
import com.ralvivik.elfinbook.ui.user.VipActivity
import com.jaredrummler.android.device.DeviceName
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.io.IOException

/**
 * Holds no instance state: all per-launch state lives in the PadInterface singleton and in the
 * closures created by openPadFile.
 */
class NewWritingPadUtils : WritingPadLauncher {

    companion object {
        /**
         * Process-wide settable launcher reference, kept in the companion so it exists without an
         * instance.
         */
        var delegate: WritingPadLauncher? = null
    }

    /**
     * ImageUtils.resolveUriArray works on an array in place, so the single Uri is wrapped in a
     * one-element array. If the slot comes back null, the input uri is returned, so the result is
     * never null.
     */
    private fun resolveUri(uri: Uri, context: Context): Uri {
        val uris = arrayOf<Uri?>(uri)
        ImageUtils.resolveUriArray(context, uris)
        return uris[0] ?: uri
    }

    // Returns true when the document may not be edited further (paper limit reached without VIP).
    private fun checkPaperLimit(document: Document?, activity: Activity?): Boolean {
        // A missing document or activity counts as blocked and returns true.
        if (document == null || activity == null) return true
        val userModel = GsonUtils.parseSafely(PreferManager.getInstance(activity).userInfo, UserModel::class.java)
        // VIP users are never limited. A non-VIP user, including one whose stored info does not
        // parse, is blocked once subPaperSize reaches 30: 29 papers gives false, 30 gives true.
        val tooMany = !(userModel != null && userModel.isVip) && document.subPaperSize >= 30
        // The filter gets the limit tip, a pass flag equal to !tooMany, code 4, a login test, a
        // sign-in launcher and an empty final action. The activity must be an AppCompatActivity,
        // or the cast throws ClassCastException.
        applyFeatureFilter(activity, (activity as AppCompatActivity).supportFragmentManager, {
            FilterResult(String.format(activity.getString(R.string.TipDocPaperLimit), 30), !tooMany, 4)
        }, {
            // Login is judged only by whether the stored user info string is non-blank.
            !StringUtils.isBlank(PreferManager.getInstance(activity).userInfo + "")
        }, {
            LoginActivity.launchSignGuide(activity)
        }, {
            // No additional action needed
        })
        // The result is the count check alone and does not depend on what the filter dialog shows
        // or does.
        return tooMany
    }

    /**
     * Deletes every entry beside the given file in its parent folder and keeps the file itself.
     * For an imported PDF that folder is the timestamped one made by copyToPdfStorage, so this
     * clears files such as renamed export copies.
     */
    private fun deleteSiblingFiles(path: String) {
        val file = File(path)
        // A path with no parent deletes nothing, and a null listing is skipped by the safe call.
        val parent = file.parentFile ?: return
        parent.listFiles()?.forEach {
            if (it != file) it.delete()
        }
    }

    /**
     * If the raw path does not exist, the real path is looked up from the uri; if neither exists,
     * IllegalArgumentException is thrown, which startIntent shows as a toast. The copy goes to
     * filesDir/PDF/<millis>/<stem>.pdf. For example, "Report.PDF" keeps its name through the first
     * substringBeforeLast, loses ".PDF" in the second and ends up as "Report.pdf".
     */
    private fun copyToPdfStorage(path: String, context: Context, uri: Uri): File {
        var source = File(path)
        if (!source.existsWithAppContext()) {
            val realPath = ImageUtils.getRealPathFromUri(context, uri) ?: throw IllegalArgumentException("Can not find file.")
            source = File(realPath)
            if (!source.existsWithAppContext()) throw IllegalArgumentException("Can not find file.")
        }
        val destPath = context.filesDir.path + File.separator + "PDF" + File.separator + System.currentTimeMillis() + File.separator + source.name.substringBeforeLast(".pdf").substringBeforeLast(".PDF") + ".pdf"
        // Kotlin's copyTo creates missing parent folders. With overwrite false it throws
        // FileAlreadyExistsException, an IOException, if the target exists; the per-call
        // millisecond folder keeps targets apart.
        return source.copyTo(File(destPath), false)
    }

    /**
     * Documents can only be created once the store's map is loaded. When the map is null, the
     * database is loaded and this method re-runs itself from the load callback.
     */
    private fun importPdfFile(activity: Activity, userId: String?, source: File) {
        val store = DocumentStore.getInstance()
        if (store.documentMap == null) {
            store.loadDatabase(true) { importPdfFile(activity, userId, source) }
            return
        }
        try {
            val entity = buildPdfEntity(source)
            // The copy always ends in lowercase ".pdf", so stripping that suffix yields the bare
            // file stem as the document name.
            val docId = store.createDocumentSync(source.name.substringBeforeLast(".pdf"), userId)
            // If the new id is not in the map, the import stops without opening anything.
            val document = store.documentMap[docId] ?: return
            // The entity is stored as JSON; openDocument parses it back into PDFEntity.
            document.pdfEntity = GsonUtils.toJson(entity)
            openDocument(activity, document)
        } catch (e: IOException) {
            Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The PDF is opened only to read its page count; the page-to-paper index map starts empty.
     */
    private fun buildPdfEntity(source: File): PDFEntity {
        val sdk = PdfiumSDK()
        sdk.openFile(source)
        return PDFEntity(source.path, sdk.pageCount, LinkedHashMap())
    }

    /**
     * Records the edit time, platform, device name and device token, plus the given size truncated
     * to whole numbers with a fixed scale of 2. onPaperSaved passes half the bitmap size, so a
     * 1600x2400 bitmap is stored as 800x1200 at scale 2.
     */
    private fun createWritingPadInfoJson(width: Float, height: Float): String {
        val info = WritingPadInfo()
        info.editTime = System.currentTimeMillis()
        info.editPlatform = "android"
        info.editDeviceName = DeviceName.getDeviceName()
        info.widthInScreen = width.toInt()
        info.heightInScreen = height.toInt()
        info.scale = 2f
        info.editDeviceToken = SystemUtils.getDeviceIdentifier(EApp.getInstance())
        return Gson().toJson(info)
    }

    private fun isLoggedIn(): Boolean = !StringUtils.isBlank(PreferManager.getInstance(EApp.getInstance()).userInfo + "")

    /**
     * An attached pad activity blocks silently and is checked first, so no toast appears in that
     * case. A running sync blocks and shows the Syncing toast.
     */
    private fun isSyncBlocking(context: Context): Boolean {
        when {
            PadInterface.isActivityAttached() -> return true
            SyncIntentService.Companion.isSyncing() -> {
                ToastUtils.showShort(context, context.getString(R.string.Syncing))
                return true
            }
            else -> return false
        }
    }

    /**
     * Returns silently when sync blocks or docId is not in the store. With importFile true, index
     * must be within the export items, or the indexing throws. Request code 34564 is used for the
     * pad activity.
     */
    override fun openPadFile(activity: Activity, docId: String, index: Int, importFile: Boolean, listener: WritingPadLauncher.ResultCallback, collectionId: Int) {
        if (isSyncBlocking(activity)) return
        // A mutable holder shared by the callbacks: onPaperSaved sets it and onFinish reports it
        // to the caller.
        val imagesChanged = booleanArrayOf(false)
        val document = DocumentStore.getInstance().documentMap[docId] ?: return
        val items = DocumentStore.getInstance().getExportItems(docId)
        // isSelected on an item marks a freshly created blank paper; addPaper and
        // checkPaperDownloaded both read the flag with that meaning.
        if (importFile) items[index].isSelected = true
        PadInterface.getInstance().currentIndex = index
        // The lambda reads document.subPapers each time it is called, so the loader sees later
        // changes, and a null list is treated as empty.
        val loader = NewPaperImageLoader { document.subPapers.orEmpty() }
        val pi = PadInterface.getInstance()

        // Decided by the PDF entity already on the singleton, which openDocument sets before
        // calling here.
        if (pi.isPDF()) {
            // On each entity change, the entity is written back into the document as JSON, the
            // update time is stamped in seconds, the document is saved and the page count is
            // cached.
            pi.onPDFEntityChangedListener = {
                document.pdfEntity = GsonUtils.toJson(pi.pdfEntity)
                document.lastUpdateTime = System.currentTimeMillis() / 1000
                DocumentStore.getInstance().saveDocument(document)
                PDFPageCountCacheUtils.cachePageCount(document, pi.pdfEntity.pageCount)
            }
            pi.pdfDocOperationListener = (object : PadInterface.PdfDocOperationListener {
                override fun renameDocument(callback: (String) -> Unit) {
                    // Nothing happens if the pad activity is gone.
                    val fpActivity: FragmentActivity = PadInterface.getInstance().activity ?: return
                    // This requires the launching activity to be a BaseActivity.
                    val activity1 = activity as BaseActivity
                    // The name is captured when the dialog opens. Confirming the same name returns
                    // true without renaming, syncing or calling back.
                    val docName = document.docName
                    RenameOrCreateDialog.showRename(fpActivity, fpActivity.supportFragmentManager, document.docName, getStringOrApp(R.string.FileName), object : RenameOrCreateDialog.Callback {
                        // isValid rejects only empty text; whitespace-only names pass it and are
                        // refused in onConfirm with a toast.
                        override fun isValid(name: CharSequence?): Boolean = !TextUtils.isEmpty(name)

                        override fun onConfirm(name: CharSequence): Boolean {
                            if (StringUtils.isBlank(name.toString())) {
                                activity1.showToast2(getStringOrApp(R.string.TipFileNameEmpty))
                                return false
                            }
                            if (docName != null && docName == name.toString()) return true
                            // Rename first, then start a sync, then hand the new name to the pad
                            // through the callback.
                            DocumentStore.getInstance().renameDocument(document, name.toString())
                            activity1.startSync(false)
                            callback(name.toString())
                            return true
                        }
                    })
                }

                override fun moveDocument() {
                    // Only a FastDialogActivity can move the document; any other activity makes
                    // this a no-op. The values 18 and "5" are passed as they stand.
                    val fastActivity = activity as? FastDialogActivity
                    fastActivity?.openMoveToFolder(18, document.docId!!, null, "5")
                }

                // Registers a share-event observer on the pad activity, writes a copy of the PDF
                // named after the pad's docName next to the file, and shares that copy. For
                // example, localPath .../PDF/123/Report.pdf with docName "Notes" is copied to
                // .../PDF/123/Notes.pdf, which deleteSiblingFiles later removes in onFinish.
                override fun exportDocument() {
                    val padInterface: PadInterface = PadInterface.getInstance()
                    val act: NewWritingPadActivity = padInterface.activity!!
                    LiveDataBus.observe(EventNames.SHARE_EVENT, act) { shareEvent: ShareEventWrapper ->
                        val shareInfo = shareEvent.getShareInfo("")
                        if (shareInfo != null) ShareDialogFragment.showIfNotShown(act.supportFragmentManager, shareInfo)
                    }
                    val builder = StringBuilder()
                    // A local path with no parent folder stops the export.
                    val parent = File(pi.pdfEntity.localPath).parent ?: return
                    val s = builder.append(parent).append(File.separator).append(pi.docName).append(".pdf").toString()
                    // The file is copied, overwriting any existing copy, only when the target name
                    // differs, so a file already named after the document is shared in place.
                    if (s != pi.pdfEntity.localPath) {
                        File(pi.pdfEntity.localPath).copyTo(File(s), true)
                    }
                    ShareUtils.sharePdf(s, PadInterface.getInstance().activity).subscribe({}, { e -> e.printStackTrace() })
                }

                // Builds the document's info from the pad activity and opens the file info screen;
                // this does nothing if the pad activity is gone.
                override fun loadDocumentDetail() {
                    val act = PadInterface.getInstance().activity ?: return
                    val info = document.getInfo(act)
                    FileInfoActivity.FileInfoLauncher.launch(act, info)
                }
            })
        }

        val pi1 = PadInterface.getInstance()
        // Hands the export items to the pad together with the data callback and the sticker
        // listener; the activity started below works through these.
        pi1.setPaintInfo(docId, items, object : PadInterface.DataBaseCallback {
            // The same loader is returned for every width.
            override fun createImageLoader(width: Int): PadInterface.ImageLoader = loader

            // For PDFs, the entity change is signalled first. Each save writes a new JPEG name so
            // path-keyed caches miss. On success, the paper is marked as a pad paper (type 1, sync
            // status 6, OCR status 0) and stored, the pad list gets the new path, the old file is
            // deleted and Glide's memory cache is cleared.
            override fun onPaperSaved(index: Int, bitmap: Bitmap) {
                if (PadInterface.getInstance().isPDF()) {
                    PadInterface.getInstance().onPDFEntityChanged()
                }
                val subPapers = document.subPapers
                // An index outside subPapers returns here, before imagesChanged is set and before
                // OCR is queued.
                if (subPapers == null || subPapers.isIndexOutOfRange(index)) return
                val paper = subPapers[index]
                val oldFile = AppConstants.getInternalFilePath(activity, "ElfinbookPic") + File.separator + paper.imagePath
                // The name is paperId plus a random tag, so repeated saves of one page never reuse
                // a file name.
                val newName = paper.paperId + DatabaseManager.randomTag() + ".jpg"
                val savePath = AppConstants.getInternalFilePath(activity, "ElfinbookPic") + File.separator + newName
                if (BitmapTools.saveJpegWithLog(bitmap, savePath)) {
                    Logger.log("保存图片", "手写板图片保存成功:" + newName)
                    paper.imagePath = newName
                    paper.localPaperType = 1
                    paper.writingPadInfo = createWritingPadInfoJson(bitmap.width / 2f, bitmap.height / 2f)
                    paper.syncStatus = 6
                    paper.ocrStatus = 0
                    Logger.log("保存图片", "手写板图片的status:" + paper.syncStatus)
                    // The record is stored with the new name before the old file is deleted, so it
                    // points to a file that exists.
                    DocumentStore.getInstance().updatePaperNow(paper)
                    val paperItem = PadInterface.getInstance().padPaperList[index]
                    val fullImagePath = DocumentStore.getInstance().getPaperImagePath(paper)
                    paperItem.filePath = fullImagePath
                    ImageUtils.deleteFile(oldFile)
                    // Saving runs off the main thread; Glide's memory cache is cleared on it.
                    activity.runOnUiThread { Glide.get(activity).clearMemory() }
                }
                // This is set even when the JPEG save failed.
                imagesChanged[0] = true
                // OCR is queued for every saved page; a null paperId throws here.
                LocalOcrService.queuePaper(activity, paper.paperId!!)
            }

            // There are three cases: a PDF inserts a page after the current one; a pending blank
            // last paper is filled; otherwise a new paper is added after the current one.
            override fun addPaper(bitmap: Bitmap) {
                val pi2 = PadInterface.getInstance()
                if (pi2.isPDF()) {
                    pi2.currentIndex = pi2.currentIndex + 1
                    // Shift following pages up by one, starting from the last to avoid overwriting
                    val keys = pi2.pdfEntity.indexIdMap.keys.filter { i -> i >= pi2.currentIndex }.sortedDescending()
                    for (key in keys) {
                        pi2.pdfEntity.indexIdMap[key + 1] = pi2.pdfEntity.indexIdMap[key]!!
                    }
                    // The new page id comes from the current time in milliseconds.
                    val newId = System.currentTimeMillis().toString()
                    pi2.padPaperList.add(pi2.currentIndex, PaperExportInfo().apply { paperId = newId })
                    pi2.pdfEntity.indexIdMap[pi2.currentIndex] = newId
                    pi2.pdfEntity.pageCount = pi2.padPaperList.size
                    pi2.onPDFEntityChanged()
                } else if (PadInterface.getInstance().padPaperList.last().isSelected) {
                    DocumentStore.getInstance().saveBitmapForPaper(bitmap, PadInterface.getInstance().padPaperList.last().paperId)
                    PadInterface.getInstance().padPaperList.last().isSelected = false
                } else {
                    // If the document has left the store, nothing is added.
                    if (DocumentStore.getInstance().documentMap[document.docId] == null) return
                    // Inserts after the current page, reloads the pad list from the store, then
                    // moves to the inserted page.
                    DocumentStore.getInstance().addPaperToDocumentAt(document.docId, PadInterface.getInstance().currentIndex + 1, bitmap)
                    val items2 = DocumentStore.getInstance().getExportItems(document.docId)
                    val pi3 = PadInterface.getInstance()
                    pi3.changePadPaperList(items2)
                    val pi4 = PadInterface.getInstance()
                    pi4.currentIndex = pi4.currentIndex + 1
                }
            }

            override fun deletePaper(index: Int) {
                // Removing the only remaining page deletes the whole document instead.
                if (PadInterface.getInstance().padPaperList.size <= 1) {
                    DocumentStore.getInstance().deleteDocument(document, -1)
                } else {
                    PadInterface.getInstance().padPaperList.removeAt(index)
                    val pdfEntity = PadInterface.getInstance().pdfEntity
                    pdfEntity.indexIdMap.remove(index)
                    // Shift following pages down by one, starting from the first
                    val keysToUpdate = pdfEntity.indexIdMap.keys.filter { i -> i > index }.sorted()
                    for (k in keysToUpdate) {
                        val value = pdfEntity.indexIdMap[k]!!
                        pdfEntity.indexIdMap[k - 1] = value
                        pdfEntity.indexIdMap.remove(k)
                    }
                    val padInterface: PadInterface = PadInterface.getInstance()
                    pdfEntity.pageCount = padInterface.padPaperList.size
                    padInterface.onPDFEntityChanged()
                }
            }

            // Collects papers with no local image, skipping the selected blank one. When none are
            // missing, it calls back (true, true) at once; otherwise it downloads them and calls
            // back (true, false) on success or (false, false) on error.
            override fun checkPaperDownloaded(context: Context, callback: (Boolean, Boolean) -> Unit) {
                val selectedPaper: PaperExportInfo? = PadInterface.getInstance().padPaperList.firstOrNull { it.isSelected }
                val subPapers = document.subPapers
                val waitingPapers = ArrayList<Paper>()
                for (paper in subPapers.orEmpty()) {
                    val dbUndownloaded: Boolean = PaperImageLocator.getPaperImage(paper) == null && paper.paperId != selectedPaper?.paperId
                    if (dbUndownloaded) waitingPapers.add(paper)
                }
                if (waitingPapers.isEmpty()) {
                    callback(true, true)
                    return
                }
                // context must be an AppCompatActivity; the view model is scoped to it.
                val viewModel: PaperImageViewModel = ViewModelProvider(context as AppCompatActivity, PaperImageViewModelFactory()).get(PaperImageViewModel::class.java)
                // observe can deliver a stored value at once to an active owner. armed ignores
                // anything delivered before the download starts, and handled makes sure the
                // callback fires only once.
                var armed = false
                var handled = false
                viewModel.getDocResult().observe(context as LifecycleOwner) { state ->
                    if (!armed || handled) return@observe
                    if (state is LoadState.Success) {
                        handled = true
                        val lastPaper = PadInterface.getInstance().padPaperList.lastOrNull()
                        // The blank flag of the last paper is remembered here, because reloading
                        // the items from the store would lose it.
                        val blankPaperId = if (lastPaper == null || !lastPaper.isSelected) null else lastPaper.paperId
                        val padInterface = PadInterface.getInstance()
                        val docCopy = DocumentStore.getInstance().getExportItems(docId)
                        if (blankPaperId != null) {
                            // Keep the blank-paper flag of a newly created paper after download
                            docCopy.find { it.paperId == blankPaperId }?.isSelected = true
                        }
                        padInterface.changePadPaperList(docCopy)
                        callback(true, false)
                    } else if (state is LoadState.Error) {
                        handled = true
                        // Code -2 shows the network toast, codes 30001 and 30002 open the sign-in
                        // guide, and any other code shows a generic error.
                        when (state.code) {
                            -2 -> Toast.makeText(context, getStringOrApp(R.string.NetworkUnavailable), Toast.LENGTH_SHORT).show()
                            30001, 30002 -> LoginActivity.launchSignGuide(context)
                            else -> Toast.makeText(context, getStringOrApp(R.string.TipSomethingWrong), Toast.LENGTH_SHORT).show()
                        }
                        callback(false, false)
                    }
                }
                armed = true
                // The lambda passed to downloadPapers shows the downloading dialog.
                viewModel.downloadPapers(waitingPapers, 0, true) {
                    OriginalPicDownloadingDialog.show(context as AppCompatActivity)
                }
            }

            override fun onFinish() {
                val padInterface = PadInterface.getInstance()
                // For PDFs, extra files in the PDF's folder, such as export copies, are removed
                // before reporting.
                if (padInterface.isPDF()) {
                    deleteSiblingFiles(padInterface.pdfEntity.localPath)
                }
                // The reported index is the singleton's current index when the pad closes.
                listener.onResult(imagesChanged[0], PadInterface.getInstance().currentIndex)
            }

            override fun showIntroduction(context: Context) {
                // The app language code is appended to the help address.
                WebActivity.startWebFull(activity, getStringOrApp(R.string.Help),
                    "https://app.notes.example/webapp/help.html?lang=zh#type_15&lang=" + SystemUtils.getLanguageCode(EApp.getInstance()),
                    true, false)
            }

            // Inverts checkPaperLimit, so drawing is admitted only for VIP users or documents
            // under the paper limit.
            override fun checkVipAdmit(context: Context): Boolean = !checkPaperLimit(document, context as Activity)

            override fun shareBitmap(bitmap: Bitmap) {
                val disposable = ShareUtils.shareBitmapWithName(bitmap, "writing_share.jpg", activity, -1)
                    .subscribe({
                        // ignore result
                    }, { e -> e.printStackTrace(); Logger.debug("share image failed.") })
                // The share subscription is bound to the launching activity through a
                // CompositeDisposable.
                CompositeDisposable(disposable).bindToContext(activity)
            }
        }, object : PadInterface.StickerStoreListener {
            override fun onStoreExit(activity: Activity) {
                StickerSubscribeActivity.start(activity, 1)
            }

            override fun onStickerSelected(activity: Activity, requestCode: Int) {
                // The last two arguments are 24 and 1; onStickerAdded uses 9 in that slot.
                ImagesSelectorActivity.startForResult(activity, requestCode, 0, "Id:RootFolder", null, null, 24, 1)
            }

            override fun onStoreEnter(activity: Activity) {
                WebActivity.startWebForResult(activity, "https://app.notes.example/webapp/sticker.html?lang=" + SystemUtils.getLanguageCode(EApp.getInstance()), false, 1)
            }

            override fun onStoreRefresh() {
                // Does nothing for logged-out users. On the first sticker use, it requests the
                // full list; after that, it broadcasts the stored subscription and custom data for
                // the current uid on "show_sticker_center".
                if (isLoggedIn()) {
                    val isFirstSticker = AppConfig.isFirstSticker
                    if (isFirstSticker) {
                        StickerHelper.getInstance().requestAllList(activity, true)
                    } else {
                        val uid = SimpleUserManager.getOrCreate(activity).getCurrentUser().uid
                        val data = AppConfig.getStickerSub(uid)
                        Logger.print("订阅数据", "订阅数据：" + data)
                        LocalBroadcastManager.getInstance(EApp.getInstance())
                            .sendBroadcast(Intent("show_sticker_center").putExtra("data", data)
                                .putExtra("cusData", AppConfig.getStickerCus(uid)).putExtra("userId", uid))
                    }
                }
            }

            override fun onStickerAdded(activity: Activity) {
                // Picking stickers to add needs the network; without it, a toast is shown.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    ImagesSelectorActivity.startForResult(activity, 4132, 0, "Id:RootFolder", null, null, 24, 9)
                } else {
                    Toast.makeText(activity, EApp.getInstance().getString(R.string.NetworkUnavailable), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onStickersLoaded(imagePath: List<String>) {
                UploadStickerHelper.upload(imagePath)
            }

            override fun onStoreClosed(activity: Activity) {
                VipActivity.launch(activity)
            }

            override fun onStickerPurchase(activity: Activity, onCheckListener: PadInterface.ActionCallback) {
                // Logged-out users get the sign-in guide and a Login_Show event with from=21;
                // logged-in users go straight to onDone.
                if (!isLoggedIn()) {
                    LoginActivity.launchSignGuide(activity)
                    val map = HashMap<String, String>()
                    map["from"] = "21"
                    TdUtils.trackEvent("Login_Show", "", map)
                } else {
                    onCheckListener.onDone()
                }
            }
        })

        // needSave is added only when pen preferences hold unsaved paper ids.
        val hasUnsaved = !com.qiniu.android.utils.StringUtils.isNullOrEmpty(PenPreferences.getUnsavedPapersId(activity))
        val intent = Intent(activity, NewWritingPadActivity::class.java)
        intent.putExtra("collectionId", collectionId)
        val userInfoModel = SimpleUserManager.getOrCreate(activity).getCurrentUser()
        // The vip and userId extras are added only when the current uid differs from
        // "initial_uid".
        if (userInfoModel.uid != "initial_uid") {
            intent.putExtra("isVip", userInfoModel.vip == 1)
            intent.putExtra("userId", userInfoModel.uid)
        }
        if (hasUnsaved) intent.putExtra("needSave", true)
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        activity.startActivityForResult(intent, 34564)
    }

    override fun startIntent(context: Context, intent: Intent) {
        // The uri is taken from the intent data or, failing that, from the stream extra; with
        // neither, the method returns.
        var uri = intent.data
        if (uri == null) {
            uri = intent.getParcelableExtra("android.intent.extra.STREAM")
            if (uri == null) return
        }
        val resolved = resolveUri(uri, context)
        val path = resolved.path ?: return
        // File-system errors from ErrnoException or IOException show a permission toast and
        // request storage access; a missing file shows its message.
        try {
            val source = copyToPdfStorage(path, context, resolved)
            importPdfFile(context as Activity, null, source)
        } catch (e: ErrnoException) {
            e.printStackTrace()
            Toast.makeText(context, context.getString(R.string.mis_permission_dialog_title), Toast.LENGTH_SHORT).show()
            PermissionTools.request(context, arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.MANAGE_EXTERNAL_STORAGE"))
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(context, context.getString(R.string.mis_permission_dialog_title), Toast.LENGTH_SHORT).show()
            PermissionTools.request(context, arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.MANAGE_EXTERNAL_STORAGE"))
        } catch (e: IllegalArgumentException) {
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Creates a document named by the current date and time with one blank paper at index 0, then
     * opens it with importFile true so that paper is flagged blank. On success, it syncs and shows
     * the document's list; otherwise the new document is deleted.
     */
    override fun openPad(activity: Activity, userId: String?, collectionId: Int) {
        if (isSyncBlocking(activity)) return
        val store = DocumentStore.getInstance()
        val docId = store.createDocumentSync(DateUtils.getCurrentDateTime(), userId)
        val document = store.documentMap[docId]
        // -1 makes the insert index -1 + 1 = 0.
        PadInterface.getInstance().currentIndex = -1
        // document!! throws if the created id is missing from the map.
        DocumentStore.getInstance().addPaperToDocumentAt(document!!.docId, PadInterface.getInstance().currentIndex + 1, null)
        // The new-document flag is set on the singleton before the pad opens.
        PadInterface.getInstance().isCreateDocument = true
        openPadFile(activity, docId, 0, true, object : WritingPadLauncher.ResultCallback {
            override fun onResult(success: Boolean, index: Int) {
                if (success) {
                    activity.syncNow(false)
                    val doc = DocumentStore.getInstance().documentMap[docId]
                    val intent = Intent(activity, DocumentListActivity::class.java)
                    intent.putExtra(AppConstants.folderPathKey, docId)
                    intent.putExtra(AppConstants.folderNameKey, doc?.docName ?: "")
                    intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                    activity.startActivity(intent)
                } else {
                    store.deleteDocument(document, -1)
                }
            }
        }, collectionId)
    }

    override fun openPadPage(activity: Activity, docId: String) {
        if (isSyncBlocking(activity)) return
        val store = DocumentStore.getInstance()
        val document = store.documentMap[docId]
        // Appends a blank paper at the end: with 5 papers, currentIndex is 4 and the insert goes
        // to 5. The index passed to openPadFile is read again after the insert.
        PadInterface.getInstance().currentIndex = document!!.subPaperSize - 1
        val offset = DocumentStore.getInstance().addPaperToDocumentAt(document.docId, PadInterface.getInstance().currentIndex + 1, null)
        openPadFile(activity, docId, document.subPaperSize - 1, true, object : WritingPadLauncher.ResultCallback {
            override fun onResult(success: Boolean, index: Int) {
                if (success) activity.syncNow(false)
                else store.deletePaper(offset, docId, false)
            }
        }, -1)
    }

    override fun openDocument(activity: Activity, document: Document) {
        if (isSyncBlocking(activity)) return
        // Only documents holding a PDF entity JSON are opened; others return silently.
        val pdfEntityStr = document.pdfEntity ?: return
        val entity = GsonUtils.parseObject(pdfEntityStr, PDFEntity::class.java)
        // The document is saved, then the singleton's index, id, name and entity are set before
        // openPadFile, so isPDF is true when it runs.
        DocumentStore.getInstance().saveDocument(document)
        val pi = PadInterface.getInstance()
        pi.currentIndex = 0
        pi.docId = document.docId!!
        pi.docName = document.docName ?: ""
        pi.setPDFEntity(entity)
        openPadFile(activity, document.docId!!, 0, false, object : WritingPadLauncher.ResultCallback {
            override fun onResult(success: Boolean, index: Int) {
                // A sync starts whatever the result.
                activity.syncNow(false)
            }
        }, -1)
    }
}
