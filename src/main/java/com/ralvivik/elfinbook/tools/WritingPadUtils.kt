/*
 * Opens the handwriting pad activity in three ways: on an existing document page, on a new
 * document, or on a new blank page appended to a document. openPad and openPadPage first create
 * the blank paper they need, then call openPadFile. openPadFile configures the shared
 * WritingPadManager singleton (scale, labels, page index, pages, callbacks, permission helper and
 * logger) and then starts ElfinWrittingPadActivity for result. While the pad runs, its callbacks
 * save each stroke image into the paper record, insert new pages and report analytics. When it
 * finishes, the edited flag and the current page go to the caller's ResultCallback, which syncs
 * the data or deletes the created document or page.
 */
package com.ralvivik.elfinbook.tools

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.os.SystemClock
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.ralvivik.AppConstants
import com.ralvivik.EApp
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.data.WritingPadInfo
import com.ralvivik.elfinbook.elfinbookpaint.ElfinWrittingPadActivity
import com.ralvivik.elfinbook.elfinbookpaint.t3.PageInfo
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences
import com.ralvivik.elfinbook.extensions.FilterResult
import com.ralvivik.elfinbook.extensions.applyFeatureFilter
import com.ralvivik.elfinbook.extensions.bindToContext
import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.extensions.syncNow
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.scanner.ImagesSelectorActivity
import com.ralvivik.elfinbook.sqlite.DatabaseManager
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.ui.WebActivity
import com.ralvivik.elfinbook.ui.filemanage.DocumentListActivity
import com.ralvivik.elfinbook.ui.filemanage.StickerSubscribeActivity
import com.ralvivik.elfinbook.ui.user.LoginActivity
import com.ralvivik.elfinbook.ui.user.Model.UserModel
import com.ralvivik.elfinbook.ui.user.VipActivity
import lib.utils.app.common.ListUtils
import com.jaredrummler.android.device.DeviceName
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.HashMap
import java.util.concurrent.ExecutionException

/**
 * Implements WritingPadLauncher by bridging the pad module's callback interfaces to this app's
 * DocumentStore, account state, analytics and navigation.
 */
class WritingPadUtils : WritingPadLauncher {

    companion object {
        /**
         * Holds whatever launcher was last passed to setInstance; getInstance returns null until
         * setInstance has been called with a non-null value.
         */
        private var instance3: WritingPadLauncher? = null

        fun getInstance(): WritingPadLauncher? {
            return instance3
        }

        fun setInstance(aiService: WritingPadLauncher?) {
            this.instance3 = aiService
        }
    }

    /**
     * Preconditions: pageIndex must be a valid index into the document's page list, because
     * selecting the page indexes that list directly. The pad's onFinish reports the edited flag
     * and the manager's final page index to listener. collectionId is only forwarded to the
     * activity as an intent extra.
     */
    override fun openPadFile(
        activity: Activity,
        docId: String,
        pageIndex: Int,
        selectPage: Boolean,
        listener: WritingPadLauncher.ResultCallback,
        collectionId: Int
    ) {
        // One-element array used as a mutable flag shared by the callbacks below: onStrokeAdded
        // sets it to true and onFinish reports it. It stays false if the pad finishes without any
        // stroke being added.
        val edited = booleanArrayOf(false)
        // Scale 2 matches createPadInfoJson, which halves the bitmap size and records scale 2. For
        // example, a 2000x3000 stroke bitmap is stored with widthInScreen 1000 and heightInScreen
        // 1500.
        WritingPadManager.getInstance().setScale(2f)
        WritingPadManager.getInstance().setCache(getLabels())
        // The cast is unchecked and the lookup can return null. The callbacks that follow handle a
        // null document in different ways, some returning early and some using !!.
        val document: Document? =
            DocumentStore.getInstance().getDocumentMap().get(docId) as Document?
        val papersId: List<PageInfo> = DocumentStore.getInstance().getPaperItems(docId)
        if (selectPage) {
            // Throws IndexOutOfBoundsException if pageIndex is outside the list. openPad and
            // openPadPage rely on their freshly created paper being at the index they pass.
            papersId[pageIndex].isSelected = true
        }
        WritingPadManager.getInstance().setPageIndex(pageIndex)
        // The lambda is evaluated only when the loader calls it. A null document or null subPapers
        // therefore fails at that moment, not here.
        val imageLoader = PaperImageLoader { document!!.subPapers!! }
        WritingPadManager.getInstance().configure(
            docId,
            papersId,
            object : WritingPadManager.PadCallback {
                override fun getPageLoader(index: Int): WritingPadManager.PageLoader {
                    return imageLoader
                }

                // Returns null instead of throwing when the document or its page list is missing.
                // An index past the end of the list still throws from the list lookup. Thumbnail
                // load failures are printed and also give null.
                override fun getPageBitmap(index: Int): Bitmap? {
                    Logger.debug("WritingPadUtils", "onGetPaperThumbnail,index: $index")
                    if (document == null) {
                        return null
                    }
                    val papersId: List<Paper>? = document.subPapers
                    if (papersId == null) {
                        return null
                    }
                    val paper: Paper? = papersId[index]
                    if (paper == null) {
                        return null
                    }
                    try {
                        return DocumentStore.getInstance().loadPaperThumbnail(paper)
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    return null
                }

                override fun getPageCache(): Map<String, String> {
                    return getLabels()
                }

                // checkPaperLimit returns true when the page limit blocks the user, so the result
                // is inverted: finishing is allowed only when the limit does not apply.
                override fun canFinishActivity(writingPadActivity: Activity): Boolean {
                    return !checkPaperLimit(document, writingPadActivity)
                }

                override fun onFinish() {
                    // Reads the pad's final page index at finish time, after any pages that
                    // onStrokeFinished added, not the pageIndex that was passed in.
                    listener.onResult(edited[0], WritingPadManager.getInstance().getPageIndex())
                }

                // Persists the pad bitmap for one page. It writes a new JPEG under a fresh name
                // built from paperId plus a random tag. Only after the write succeeds does it
                // update the paper record, persist it, delete the previous file and clear Glide's
                // memory cache so stale images are not shown. A failed save leaves the record and
                // the old file untouched. The edit flag is still set in that case.
                override fun onStrokeAdded(index: Int, bitmap: Bitmap) {
                    if (document == null) {
                        return
                    }
                    val papersId: List<Paper>? = document.subPapers
                    if (papersId == null) {
                        return
                    }
                    // An out-of-range index is ignored silently. This differs from getPageBitmap,
                    // which throws in that case.
                    if (papersId.isIndexOutOfRange(index)) {
                        return
                    }
                    val handwritePaper: Paper =
                        papersId.get(index)
                    val oldPath: String =
                        AppConstants.getInternalFilePath(activity, "ElfinbookPic") + File.separator + handwritePaper.imagePath
                    // A new file name for every save means the old path and the new path never
                    // collide. That is why the old file can be deleted after a successful write
                    // without deleting the new image.
                    val newName: String =
                        handwritePaper.paperId + DatabaseManager.randomTag() + ".jpg"
                    val newPath: String =
                        AppConstants.getInternalFilePath(activity, "ElfinbookPic") +
                                File.separator + newName
                    if (BitmapTools.saveJpegWithLog(bitmap, newPath)) {
                        Logger.debug("保存图片", "手写板图片保存成功:" + newName)
                        handwritePaper.imagePath = newName
                        handwritePaper.localPaperType = 1
                        //手写板信息
                        handwritePaper.writingPadInfo =
                            createPadInfoJson(bitmap.width / 2f, bitmap.height / 2f)
                        handwritePaper.syncStatus = 6
                        Logger.debug("保存图片", "手写板图片的status:" + handwritePaper.syncStatus)
                        DocumentStore.getInstance().updatePaperNow(handwritePaper)
                        ImageUtils.deleteFile(oldPath)
                        // Glide's clearMemory must run on the main thread, so it is posted with
                        // runOnUiThread because this callback may be called off the UI thread.
                        activity.runOnUiThread { Glide.get(activity).clearMemory() }
                    }
                    edited[0] = true
                }

                // Inserts a blank 500x1000 paper right after the current page, reloads the page
                // list, marks the new page selected, pushes the list to the manager and then tells
                // the pad to refresh. Example: if the current page index is 2, the paper is
                // created at position 3 and element 3 of the reloaded list is selected. This
                // depends on createBlankPaper placing the paper at that position.
                override fun onStrokeFinished(writingPadCallback: WritingPadManager.UpdateListener) {
                    DocumentStore.getInstance().createBlankPaper(
                        document!!.docId,
                        WritingPadManager.getInstance().getPageIndex() + 1,
                        500,
                        1000
                    )
                    val papersId: List<PageInfo> = DocumentStore.getInstance()
                        .getPaperItems(document.docId)
                    papersId[WritingPadManager.getInstance().getPageIndex() + 1].isSelected =
                        true
                    WritingPadManager.getInstance().setPages(papersId)
                    writingPadCallback.onUpdate()
                }

                override fun onFirstStroke(bitmap: Bitmap) {
                    // Shares the first stroke bitmap under a fixed file name. Success is ignored
                    // and failures are only printed and logged.
                    val subscribe = ShareUtils.shareBitmapWithName(
                        bitmap,
                        "writing_share.jpg",
                        activity,
                        -1
                    )
                        .subscribe({ aBoolean: Boolean? ->
                        }, { throwable: Throwable ->
                            throwable.printStackTrace()
                            Logger.debug("share image failed.")
                        })
                    // The subscription is wrapped in a CompositeDisposable and handed to
                    // bindToContext with the hosting activity.
                    CompositeDisposable(subscribe).bindToContext(activity)
                }

                override fun onActivityAttached(activity: Activity) {
                    // Opens the help web page, appending the app's current language code as the
                    // last query parameter.
                    WebActivity.startWeb(
                        activity,
                        "https://app.notepad-vendor.example/webapp/help.html?lang=zh#type_15&lang=" + SystemUtils.getLanguageCode(
                            EApp.getApp()
                        )
                    )
                }
            },
            object : WritingPadManager.PermissionHelper {
                // Each hook below only navigates somewhere or shows a message. Which screen each
                // hook opens is fixed here; the pad module decides when each hook is called.
                override fun onAttach(activity: Activity) {
                    StickerSubscribeActivity.start(activity, 1)
                }

                override fun onDetach(act: Activity) {
                    WebActivity.startWebForResult(
                        act,
                        "https://app.notepad-vendor.example/webapp/sticker.html?lang=" + SystemUtils.getLanguageCode(
                            EApp.getApp()
                        ),
                        false,
                        1
                    )
                }

                override fun onResult(activity: Activity, requestCode: Int) {
                    // Opens the image selector with the caller's request code. It differs from
                    // onPause only in the request code source and the final argument, and it has
                    // no network check.
                    ImagesSelectorActivity.startForResult(
                        activity, requestCode,
                        0, "Id:RootFolder", null, null, 24, 1
                    )
                }

                override fun onPause(activity: Activity) {
                    // The image selector is opened only when the network is available; otherwise a
                    // short toast is shown and nothing is started.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        ImagesSelectorActivity.startForResult(
                            activity, 4132, 0,
                            "Id:RootFolder", null, null, 24, 9
                        )
                    } else {
                        Toast.makeText(
                            activity,
                            EApp.getApp().getString(R.string.NetworkUnavailable),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onResume(activity: Activity) {
                    VipActivity.launch(activity)
                }

                override fun onReset() {
                    // Does nothing for a logged-out user. A logged-in user who has the
                    // not-first-sticker flag receives the stored subscription and custom sticker
                    // data for their uid by broadcast. Otherwise the full sticker list is
                    // requested with true.
                    if (hasUserInfo()) {
                        if (!AppConfig.isFirstSticker) {
                            val currentUser: UserModel =
                                SimpleUserManager.getOrCreate(activity).getCurrentUser()
                            val uid = currentUser.uid
                            val data = AppConfig.getStickerSub(uid)
                            Logger.info("订阅数据", "订阅数据：$data")
                            EApp.getApp().sendBroadcast(
                                Intent("show_sticker_center")
                                    .putExtra("data", data)
                                    .putExtra("cusData", AppConfig.getStickerCus(uid))
                                    .putExtra("userId", uid)
                            )
                        } else {
                            StickerHelper.getInstance().requestAllList(activity, true)
                        }
                    }
                }

                override fun onClear() {
                    // Runs only when the first-sticker flag is set and the user is logged in; the
                    // list request uses false here, unlike onReset.
                    if (AppConfig.isFirstSticker) {
                        if (hasUserInfo()) {
                            StickerHelper.getInstance().requestAllList(activity, false)
                        }
                    }
                }

                override fun onPermissionsDenied(imagePath: MutableList<String>) {
                    // Hands the given image paths straight to UploadStickerHelper.upload.
                    UploadStickerHelper.upload(imagePath)
                }

                override fun requestPermission(
                    activity: Activity,
                    onCheckListener: WritingPadManager.DoneCallback
                ) {
                    // For a logged-out user this shows the sign-in guide and tracks a Login_Show
                    // event with from set to 21. onDone is never called in that branch, so the
                    // pad's pending action does not continue.
                    if (!hasUserInfo()) {
                        //未登录跳转登录页面
                        LoginActivity.launchSignGuide(activity)
                        val map = HashMap<String, String>()
                        map["from"] = "21"
                        TdUtils.trackEvent("Login_Show", "", map)
                    } else {
                        onCheckListener.onDone()
                    }
                }
            })
        // A new logger object is installed on every openPadFile call, so the text-size debounce
        // state starts empty each time the pad is opened.
        WritingPadManager.getInstance().setLogger(object : WritingPadManager.LogListener {
            private var lastClickTime = 0L
            private var pendingText: String? = null

            override fun verbose(s: String) {
                Logger.log("[WritingPadLog]", s)
            }

            override fun debug(s: String) {
                Logger.debug("[WritingPadLog]", s)
            }

            override fun info(s: String) {
                Logger.info("[WritingPadLog]", s)
            }

            override fun warn(s: String) {
                Logger.warn("[WritingPadLog]", s)
            }

            override fun error(s: String) {
                Logger.error("[WritingPadLog]", s)
            }


            override fun error(s: String, throwable: Throwable) {
                Logger.error("[WritingPadLog]", s, throwable)
            }

            // Text-size events are debounced. Sticker events are tracked at once without touching
            // the stored text. Any other event first reports a stored text-size value, so the
            // order of reports is kept, and then reports itself.
            override fun event(eventId: String, text: String?) {
                when (eventId) {
                    "WritingPad_Set_TextSize" -> {
                        val now = SystemClock.uptimeMillis()
                        // Debounces text-size events. Example: events at 0 ms and 100 ms are only
                        // stored, and the 100 ms text replaces the 0 ms one. An event at 500 ms is
                        // 300 ms or more later and finds a stored text, so it reports the 100 ms
                        // text and stores the 500 ms text in its place.
                        if (now - lastClickTime < 300 || pendingText == null) {
                            // This branch also covers the very first text-size event: nothing is
                            // stored yet, so it is only stored and not reported.
                            lastClickTime = now
                            pendingText = text
                            return
                        }
                        // 间隔不小于300ms且有待发送的事件时，立即发送上一次事件
                        lastClickTime = now
                        com.ralvivik.elfinbook.tools.TdUtils.trackEvent(eventId, pendingText!!)
                        pendingText = text
                    }
                    "WritingPad_AddSticker" -> {
                        // The text may be null, which is why this map allows null values.
                        val map = HashMap<String, String?>()
                        map["from"] = text
                        TdUtils.trackEvent(eventId, "", map)
                    }
                    "WritingPad_CreateSticker" -> {
                        val map = HashMap<String, String?>()
                        map["from"] = text
                        TdUtils.trackEvent(eventId, "", map)
                    }
                    "WritingPad_StickerSetting" -> {
                        com.ralvivik.elfinbook.tools.TdUtils.trackEvent(eventId)
                    }
                    "WritingPad_StickerStore" -> {
                        com.ralvivik.elfinbook.tools.TdUtils.trackEvent(eventId)
                    }
                    else -> {
                        // A stored text-size value is reported before this event and then cleared,
                        // so it cannot be reported a second time by a later text-size event.
                        if (pendingText != null) {
                            com.ralvivik.elfinbook.tools.TdUtils.trackEvent(
                                "WritingPad_Set_TextSize",
                                pendingText!!
                            )
                            pendingText = null
                        }
                        com.ralvivik.elfinbook.tools.TdUtils.trackEvent(eventId, text)
                    }
                }
            }
        })
        // 在启动Activity之前判断是否有未完成的手写板
        val hasUnfinishedPaper =
            !ListUtils.isEmpty(PenPreferences.getUnsavedPapersId(activity))

        val intent = Intent(activity, ElfinWrittingPadActivity::class.java)
        intent.putExtra("collectionId", collectionId)
        val currentUser: UserModel? =
            SimpleUserManager.getOrCreate(activity).getCurrentUser()
        // A missing user or the placeholder uid counts as no account. In that case neither the VIP
        // flag nor the user id is passed to the activity.
        if (currentUser != null && currentUser.uid != "initial_uid") {
            intent.putExtra("isVip", currentUser.vip == 1)
            intent.putExtra("userId", currentUser.uid)
        }

        // 如果有未完成的手写板，传递参数告诉Activity需要保存
        if (hasUnfinishedPaper) {
            intent.putExtra("needSave", true)
        }

        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        // Request code 34564 identifies this pad launch in the caller's onActivityResult.
        activity.startActivityForResult(intent, 34564)
    }


    /**
     * Creates a document synchronously, adds one blank 500x1000 paper at position 0, locks the pad
     * and opens it on page 0 with that page selected. Page index -1 is set first so that index + 1
     * gives position 0. If the pad finishes without edits, the whole document is deleted.
     * Otherwise data is synced and the document list for the new document is opened.
     */
    override fun openPad(activity: Activity, name: String?, collectionId: Int) {
        val store = DocumentStore.getInstance()
        val docId = store.createDocumentSync(DateUtils.getCurrentDateTime(), name)
        val document = store.getDocumentMap().get(docId) as Document?
        WritingPadManager.getInstance().setPageIndex(-1)
        DocumentStore.getInstance().createBlankPaper(document!!.docId, WritingPadManager.getInstance().getPageIndex() + 1,500,1000)
        WritingPadManager.getInstance().setLocked(true)
        openPadFile(activity, docId, 0, true,object :WritingPadLauncher.ResultCallback{
            override fun onResult(save: Boolean, pageIndex: Int) {
                if (save) {
                    activity.syncNow(false);
                    // The document is looked up again at result time so the name shown in the list
                    // reflects any change made while the pad was open; it falls back to an empty
                    // name if the document is gone.
                    val document: Document? = DocumentStore.getInstance().getDocumentMap()
                        .get(docId) as Document?
                    val intent = Intent(activity, DocumentListActivity::class.java)
                    intent.putExtra(
                        AppConstants.folderPathKey,
                        docId
                    )
                    intent.putExtra(
                        AppConstants.folderNameKey, document?.docName ?: "")
                    intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                    activity.startActivity(intent)
                }else{
                    store.deleteDocument(document,-1)
                }
            }
        },collectionId)
    }

    /**
     * Appends one blank 500x1000 paper after the document's last page and opens the pad there. If
     * the pad finishes without edits, only that new paper is deleted. Throws if docId is not in
     * the document map.
     */
    override fun openPadPage(activity: Activity, docId: String) {
        val store = DocumentStore.getInstance()
        val document: Document? = store.getDocumentMap().get(docId) as Document?
        WritingPadManager.getInstance().setPageIndex(document!!.subPaperSize - 1)
        val newPage = store.createBlankPaper(
            document.docId, WritingPadManager.getInstance().getPageIndex() + 1, 500, 1000
        )
        // The index passed here is read from subPaperSize after createBlankPaper has run, and it
        // must point at a valid entry of the reloaded page list.
        openPadFile(activity, docId, document.subPaperSize - 1, true, object :WritingPadLauncher.ResultCallback{
            override fun onResult(save: Boolean, pageIndex: Int) {
                if (save) {
                    activity.syncNow(false);
                }else{
                    store.deletePaper(newPage,docId,false)
                }
            }
        },-1)
    }

    override fun openDocument(activity: Activity, document: Document) {
        TODO("Not yet implemented")
    }

    override fun startIntent(
        context: Context,
        shareIntent: Intent
    ) {
    }


    /**
     * Builds the localized strings the pad displays, keyed by the names the pad module looks up.
     * Some keys are Chinese phrases and TipConvertToWritingPad is fixed to a constant. The main
     * activity's context is preferred and the application context is used when there is none. A
     * new map is built on every call: once for setCache and again on each getPageCache.
     */
    private fun getLabels(): Map<String, String> {
        var context: ContextWrapper? = EApp.getApp().mainActivity
        if (context == null) {
            context = EApp.getApp()
        }
        val labels: MutableMap<String, String> = HashMap()
        labels["Processing"] = StringUtils.getString(context, R.string.Processing)
        labels["Saving"] = StringUtils.getString(context, R.string.Saving)
        labels["Template"] = StringUtils.getString(context, R.string.Template)
        labels["Page"] = StringUtils.getString(context, R.string.Page)
        labels["Handwriting"] = StringUtils.getString(context, R.string.Handwriting)

        labels["TipWritingPadClose"] =
            StringUtils.getString(context, R.string.TipWritingPadClose)
        labels["TipWritingPadNew"] = StringUtils.getString(context, R.string.TipWritingPadNew)
        labels["TipWritingPadAutoSave"] =
            StringUtils.getString(context, R.string.TipWritingPadAutoSave)
        labels["TipResumeLastWritingPad"] =
            StringUtils.getString(context, R.string.TipResumeLastWritingPad)
        labels["TipConvertToWritingPad"] = "Unused"

        labels["Confirm"] = StringUtils.getString(context, R.string.Confirm)
        labels["Cancel"] = StringUtils.getString(context, R.string.Cancel)
        labels["Rotate"] = StringUtils.getString(context, R.string.Rotate)
        labels["Delete"] = StringUtils.getString(context, R.string.Delete)
        labels["Loading"] = StringUtils.getString(context, R.string.Loading)
        labels["Finish"] = StringUtils.getString(context, R.string.Finish)
        labels["Edit"] = StringUtils.getString(context, R.string.Edit)
        labels["Undo"] = StringUtils.getString(context, R.string.Undo)
        labels["Redo"] = StringUtils.getString(context, R.string.Redo)
        labels["会员专享贴纸，请续期"] = StringUtils.getString(context, R.string.TipVIPStickerRenew)
        labels["续订会员"] = StringUtils.getString(context, R.string.ProfileVIPState3)
        labels["贴纸已下架"] = StringUtils.getString(context, R.string.StickerRemoved)
        labels["TipLongPressSort"] = StringUtils.getString(context, R.string.LongPressSortTip)
        labels["TipPressToEditImage"] =
            StringUtils.getString(context, R.string.TipPressToEditImage)
        labels["TipPressToEditText"] =
            StringUtils.getString(context, R.string.TipPressToEditText)
        return labels
    }

    /**
     * 创建手写板信息 JSON 字符串
     * @return JSON 字符串
     */
    private fun createPadInfoJson(width: Float, height: Float): String {
        // Records the edit time in epoch milliseconds, the android platform, the device name and
        // device identifier, the halved bitmap size truncated to whole numbers, and the pad scale
        // 2. The result is serialized with Gson. Example: for a 1001x2000 bitmap the caller passes
        // 500.5 and 1000, which are stored as 500 and 1000.
        val writingPadInfo = WritingPadInfo()
        writingPadInfo.editTime = System.currentTimeMillis()
        writingPadInfo.editPlatform = "android"
        writingPadInfo.editDeviceName = DeviceName.getDeviceName()
        writingPadInfo.widthInScreen = width.toInt()
        writingPadInfo.heightInScreen = height.toInt()
        writingPadInfo.scale = 2f
        writingPadInfo.editDeviceToken = SystemUtils.getDeviceIdentifier(EApp.getApp())
        return Gson().toJson(writingPadInfo)
    }

    /**
     * Returns true when the document is blocked by the free-tier page limit. That is the case when
     * the user has no parseable user info or is not VIP, and the document has 30 or more pages. A
     * null document or activity also returns true. Example: a free user with 30 pages is blocked;
     * a VIP user with 50 pages is not. applyFeatureFilter is always called with the passing state
     * and a message formatted with 30. The activity must be an AppCompatActivity or the cast
     * throws.
     */
    private fun checkPaperLimit(
        document: com.ralvivik.elfinbook.data.Document?,
        activity: Activity?
    ): Boolean {

        if (document == null || activity == null) {
            return true
        }
        val userInfo = PreferManager.getInstance(activity).userInfo
        val userModel = GsonUtils.parseSafely(userInfo, UserModel::class.java)
        val isFree = userModel == null || !userModel.isVip
        val notPass = isFree && document.subPaperSize >= 30
        applyFeatureFilter(activity, (activity as AppCompatActivity).supportFragmentManager,
            {FilterResult(String.format((activity as AppCompatActivity).getString(R.string.TipDocPaperLimit), 30),!notPass,4)},
            {!StringUtils.isBlank("${PreferManager.getInstance(activity).userInfo}")},
            {LoginActivity.launchSignGuide(activity)},
            {})
        return notPass
    }

    /**
     * Counts the user as logged in when the stored userInfo, rendered through a string template,
     * is not blank. The same test is repeated inline in checkPaperLimit.
     */
    private fun hasUserInfo(): Boolean {
        return !StringUtils.isBlank("${PreferManager.getInstance(EApp.getApp()).userInfo}")
    }
}
