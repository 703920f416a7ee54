/*
 * Shows one paper's image above an editable text box holding its recognised text, lets the user
 * resize the image area, edit, copy or share the text, and pick another recognition language.
 * onCreate loads the Paper by the id extra, builds the view model, subscribes to it, sets up the
 * views, then checkOcrStatus decides whether to show the stored text, wait for the image upload,
 * or start local or online recognition. Results come back through selectSubscribe callbacks and
 * LiveData, go into the EditText and are saved through the view model. The fields currentTop,
 * minTop, maxTop, baseHeight and heightRatio are shared by the drag handle, the editing toggle and
 * the keyboard handling, and are measured once in onWindowFocusChanged. paper is lateinit, so
 * observers and views are set up only after onCreate has assigned it.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.KeyboardUtils
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.databinding.ActOcrEditLayoutBinding
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.extensions.bindToContext
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.extensions.isOcrLangNotSet
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.setTouchOutsideDismiss
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.EventObserver
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.LogUtils
import com.ralvivik.elfinbook.tools.NetworkUtils
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.tools.PaperImageLocator
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.tools.WordUtil
import com.ralvivik.elfinbook.tools.ShareUtils
import com.ralvivik.elfinbook.ui.base.BaseActivity
import com.ralvivik.elfinbook.ui.dialog.BottomListController
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet
import com.ralvivik.elfinbook.ui.dialog.OnItemClickListener
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditState
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditViewModel
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditViewModelFactory
import com.ralvivik.elfinbook.ui.user.Model.OcrLangTypeModel
import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangState
import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangViewModel
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class OcrEditActivity : BaseActivity(),OnItemClickListener{

    companion object {
        private val TAG = OcrEditActivity::class.java.name
        private val EXPORT_WORD_KEY = "${OcrEditActivity::class.java.canonicalName}:DATA_KEY_EXPORT_WORD"
        private val FIRST_TIME_KEY = "${OcrEditActivity::class.java.canonicalName}:DATA_KEY_FIRST_TIME"
        private val FROM_BATCH_KEY = "${OcrEditActivity::class.java.canonicalName}:DATA_KEY_FROM_BATCH"

        // 开启OCR界面的意图
        fun createIntent(context: Context, paperId:String, firstTime:Boolean = false, fromBatch: Boolean = false):Intent {
            // Of these extras, this class reads back the paper id in onCreate and FROM_BATCH_KEY
            // in fromBatch. A true fromBatch makes setupListeners enter editing after 500 ms, and
            // makes finishEditing close the screen.
            return Intent(context, OcrEditActivity::class.java).apply {
                putExtra("paper_to_edit", paperId)
                putExtra(EXPORT_WORD_KEY, firstTime)
                putExtra(FROM_BATCH_KEY, fromBatch)
            }
        }

        /**
         * FROM_BATCH_KEY is not put here, so a screen opened with this intent reads fromBatch as
         * false.
         */
        fun createBatchIntent(context: Context, paperId:String, expandOCRLang:Boolean):Intent
                = Intent(context, OcrEditActivity::class.java).apply {
            putExtra(FIRST_TIME_KEY, false)
            putExtra(EXPORT_WORD_KEY, false)
            putExtra("paper_to_edit", paperId)
            putExtra(AppConstants.flagG, expandOCRLang)
        }
    }

    /**
     * Refers to this activity. It is passed to the view model, the dialogs and the share call from
     * inside lambdas and anonymous objects, where a bare this would mean something else.
     */
    private val activityRef by lazy { this }

    private lateinit var viewBinding: ActOcrEditLayoutBinding
    //#region//------顶部到底部需要拖动的总长度------
    private var minTop: Float = 0f
    /**
     * Current pixel height of sl_image_container. Each resize path clamps it between minTop (or
     * minTop + 50 while editing) and maxTop.
     */
    private var currentTop:Float = 0f
    private var maxTop: Float = 0f
    /**
     * Percent of the layout height given to the image container. It starts at 0.55, is divided
     * into maxTop once to get baseHeight, and is then recomputed as currentTop / baseHeight.
     */
    private var heightRatio:Float = 0.55f
    /**
     * Pixel height that heightRatio is a fraction of. For example, a container first measured at
     * 1100 px with ratio 0.55 gives a baseHeight of 2000.
     */
    private var baseHeight: Float = 0f
    //#endregion//-----------------------------
    private var backButton: View? = null

    /**
     * Changed only through setEditing. It raises the minimum image height by 50 px, keeps the
     * keyboard shown on focus changes, and lets a keyboard-hidden event end editing.
     */
    private var isEditing: Boolean = false
    /**
     * Assigned in onCreate from DocumentStore. If the lookup fails, the activity finishes before
     * any method that reads this runs.
     */
    private lateinit var paper: Paper

    /**
     * Built in onCreate after paper is found. Every call goes through ?. so it does nothing if
     * construction failed.
     */
    private var viewModel: OcrEditViewModel? = null

    /**
     * The second argument is the OcrSupportLangViewModel companion object, used as the factory.
     */
    private val _ocrLangViewModel: OcrSupportLangViewModel by lazy {
        ViewModelProvider(
            this,
            OcrSupportLangViewModel
        ).get(
            OcrSupportLangViewModel::class.java)
    }
    //当前使用的ocr语言
    private var ocrLang:String = "zh"
    //当前Activity是否从批量OCR界面进入
    private val fromBatch:Boolean by lazy {
        // Read once, on first access, from the extra set by createIntent.
        intent.getBooleanExtra(FROM_BATCH_KEY, false)
    }

    // 编辑模式下图片容器至少保留 minTop + 50 的高度
    private fun updateImageHeightWithKeyboard() {
        // Clamps currentTop, then turns it into a percent height. For example, with minTop 40 and
        // maxTop 1100 while editing, any value under 90 becomes 90.
        if (isEditing) {
            if(currentTop < minTop + 50) currentTop = minTop + 50
            if(currentTop > maxTop) currentTop = maxTop
        } else {
            if(currentTop < minTop) currentTop = minTop
            if(currentTop > maxTop) currentTop = maxTop
        }
        // Cloning clContent into a fresh ConstraintSet keeps the other constraints and changes
        // only the container's percent height. For example, 700 / 2000 gives 0.35.
        heightRatio = currentTop / baseHeight
        val constraintSet = ConstraintSet()
        constraintSet.clone(viewBinding.clContent)
        constraintSet.constrainPercentHeight(R.id.sl_image_container, heightRatio)
        constraintSet.applyTo(viewBinding.clContent)
    }

    // 退出编辑后恢复图片高度
    private fun restoreImageHeight() {
        // Any height within 50 px of the minimum, the editing floor, collapses to minTop. For
        // example, with minTop 40, a height of 90 becomes 40, while 91 is kept.
        if(currentTop <= minTop + 50) currentTop = minTop
        if(currentTop > maxTop) currentTop = maxTop
        heightRatio = currentTop / baseHeight
        val constraintSet = ConstraintSet()
        constraintSet.clone(viewBinding.clContent)
        constraintSet.constrainPercentHeight(R.id.sl_image_container, heightRatio)
        constraintSet.applyTo(viewBinding.clContent)
    }

    // 分享文本到微信会话
    private fun shareTextToWechat(text: String) {
        val title = getString(R.string.Share)
        val iwxapi = WXAPIFactory.createWXAPI(this, AppConstants.WECHAT_APP_ID)
        // If WeChat is missing, the method only shows a toast and sends nothing.
        if (!iwxapi.isWXAppInstalled) {
            val toast = Toast.makeText(this, getString(R.string.WechatNotInstalled), Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        val msg: WXMediaMessage
        if(text.startsWith("https://", true) || text.startsWith("http://", true)) {
            val wxWebpageObject = WXWebpageObject()
            wxWebpageObject.webpageUrl = text
            msg = WXMediaMessage(wxWebpageObject)
            msg.title = title
            msg.description = text
            val thumb = BitmapFactory.decodeResource(resources, R.mipmap.elfinbook_logo)
            msg.thumbData = ImageUtils.bitmapToByteArray(thumb, 32)
            // The logo bitmap is recycled once its bytes have been put into thumbData.
            thumb.recycle()
        } else {
            val wxTextObject = WXTextObject().apply { this.text = text }
            msg = WXMediaMessage().apply {
                mediaObject = wxTextObject
                description = text
            }
        }
        val req = SendMessageToWX.Req()
        req.message = msg
        // The current time in milliseconds serves as the transaction id of the request.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // Targets a chat session rather than the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession
        iwxapi.sendReq(req)
    }
    /**
     * Animates the bounds changes of the next layout pass. Entering edit mode hides the toolbar
     * and bottom navigator; leaving it shows the toolbar now and the navigator 50 ms later,
     * through a post on root.
     */
    private fun changeEditMode(isEditing: Boolean) {
        TransitionManager.beginDelayedTransition(viewBinding.root, ChangeBounds())
        setTopBarVisible(isEditing)
        if(!isEditing) {
            viewBinding.root.postDelayed({ showBottomNavigator() }, 50)
        }else {
            setBottomNavigatorVisible(true)
        }
    }

    /**
     * The flag works inversely: true hides llBottomNavigator and vSplitBottom, and false shows
     * them.
     */
    private fun setBottomNavigatorVisible(visible: Boolean) {
        viewBinding.llBottomNavigator.visibility =
            if(!visible) View.VISIBLE else View.GONE
        viewBinding.vSplitBottom.visibility = if(visible) View.GONE else View.VISIBLE
    }

    /**
     * Used as a guard by exportWord. An empty paperId shows a toast and returns true.
     */
    private fun isPaperNotSynced(): Boolean {
        if(TextUtils.isEmpty(paper.paperId)) {
            showToast2(getLocalizedString(R.string.TipFileSyncDelete))
            return true
        }
        return false
    }

    /**
     * Takes the EditText content, not a view model value, writes it into paper and DocumentStore,
     * then starts a forced sync.
     */
    private fun saveOcrResult() {
        val ocrText = viewBinding.ocrEditEditText.text.toString()
        paper.ocrResult = ocrText
        DocumentStore.getInstance().savePaper(paper.paperId, paper)
        startSync(true)
    }

    /**
     * Tapping the text enters edit mode and re-clamps the image height to the editing floor.
     */
    private fun onEditClick(view: View) {
        setEditing(true)
        updateImageHeightWithKeyboard()
    }

    /**
     * Any touch on the image moves focus to the editor. The parent container is asked not to
     * intercept until ACTION_UP. Returning false leaves the event unconsumed, so the image view
     * still handles it.
     */
    private fun onTouchEditor(view: View, event: MotionEvent): Boolean {
        val editText = viewBinding.ocrEditEditText
        editText.requestFocus()
        viewBinding.slImageContainer.requestDisallowInterceptTouchEvent(
            when(event.action) { MotionEvent.ACTION_UP -> false else -> true })
        return false
    }
    private fun onFinishClick(view: View) {
        finishEditing()
    }

    /**
     * The argument is the keyboard height from the listener in setupListeners, so 0 means hidden.
     * Hiding the keyboard while editing ends editing, which saves the text.
     */
    private fun onKeyboardVisibilityChanged(isVisible: Int) {
        if (isVisible == 0) {
            if (isEditing) {
                finishEditing()
            }
        }
    }

    /**
     * Shows the keyboard again when window focus returns during editing.
     */
    private fun onEditorWindowFocusChanged(hasFocus: Boolean) {
        if (isEditing) {
            KeyboardUtils.showSoftInput(viewBinding.ocrEditEditText)
        }
    }

    private fun loadImage(paper:Paper) {
        // 图片不存在时提示文件已被删除
        val imagePath:String = PaperImageLocator.getImagePath(paper) ?: run {
            showToast2(getString(R.string.TipFileSyncDelete))
            backButton?.let { window.setTouchOutsideDismiss(false, it) }
            return
        }
        ImageUtils.loadBitmap(this, imagePath, viewBinding.ivPaperImage) { bitmap ->
            if(!bitmap.isRecycled && bitmap.width > 0 && bitmap.height > 0) {
                // Scales the bitmap to the display width on both axes. For example, a 2160 px wide
                // bitmap on a 1080 px display gets a scale of 0.5.
                val ratio = (DisplayUtils.getDisplayWidth(this).toFloat() / bitmap.width)
                viewBinding.ivPaperImage.imageMatrix = Matrix().apply { this.setScale(ratio, ratio) }
            }
        }
    }

    private fun setupToolbar() = with(viewBinding) {
        // The back button finishes the activity; More opens the recognise-again sheet.
        backButton = includeToolbar.addLeftTextButton(R.string.Back,
            R.id.normal_toolbar_left)
        addAnchorView(backButton)
        includeToolbar.setTitle(R.string.OCRResults).apply {
            setTextColor(getColorCompat(R.color.color_222222)); setTextSize(QMUIDisplayHelper.sp2px(this@OcrEditActivity, 17))
            paint.isFakeBoldText = true
            setText(getLocalizedString(R.string.OCRResults))
        }
        val moreImageButton = includeToolbar.addRightTextButton(R.string.More, R.id.normal_toolbar_right)
        backButton?.setDebouncedClickListener { finish() }
        moreImageButton.setDebouncedClickListener { showOcrAgainDialog() }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindClickListeners() = with(viewBinding) {
        // The finish button starts hidden, and setEditing shows it only while editing.
        btnFinish.visibility = View.GONE
        clCopyText.setDebouncedClickListener { copyOcrText() }
        clExportWord.setDebouncedClickListener { onExportWordClick() }
        btnFinish.setDebouncedClickListener { onFinishClick(it) }
        // Opens the language list, fetching it first if it is empty.
        llReselectText.setDebouncedClickListener { popOcrLangDialog() }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() = with(viewBinding) {
        ocrEditEditText.setOnClickListener { onEditClick(it) }
        ivPaperImage.setOnTouchListener { view, event -> onTouchEditor(view, event) }
        KeyboardUtils.registerSoftInputChangedListener(window) { height -> onKeyboardVisibilityChanged(height) }
        ocrEditEditText.viewTreeObserver.addOnWindowFocusChangeListener { hasFocus -> onEditorWindowFocusChanged(hasFocus) }
        // 拖动把手调整图片区域高度
        var lastRawY = 0f
        vDragHandle.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> lastRawY = event.rawY
                MotionEvent.ACTION_MOVE -> {
                    val rawY = event.rawY
                    // A finger moving up gives a positive moveY and shrinks the image. For
                    // example, lastRawY 500 and rawY 480 lower currentTop by 20 px, before the
                    // same clamp as updateImageHeightWithKeyboard.
                    val moveY = lastRawY - rawY
                    currentTop -= moveY
                    val limit = if(isEditing) 50 else 0
                    if(currentTop < minTop + limit) currentTop = minTop + limit
                    if(currentTop > maxTop) currentTop = maxTop
                    heightRatio = currentTop / baseHeight
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(clContent)
                    constraintSet.constrainPercentHeight(R.id.sl_image_container, heightRatio)
                    constraintSet.applyTo(clContent)
                    lastRawY = rawY
                }
            }
            // Consuming every event, including DOWN, keeps the MOVE events coming to this handle.
            true
        }
        // Screens opened from batch recognition go straight into edit mode after 500 ms.
        if(fromBatch)  root.postDelayed({onFirstEditStart()}, 500)
    }

    private fun onExportWordClick() {
        TdUtils.trackEventWithLabel("Paper_OCR_Export", "")
        toShare()
    }

    private fun onFirstEditStart() = setEditing(true)

    private fun initViews() {
        // Runs after onCreate has set paper and viewModel.
        loadImage(paper)
        setupToolbar()
        bindClickListeners()
        setupListeners()
    }

    private fun observeViewModels() {
        // Only Success values switch the loading indicator; Loading and Fail are ignored.
        viewModel?.selectSubscribe(this, OcrEditState::isLoading) { async ->
            if (async is Success) {
                if(async.invoke()) showLoading(true)
                else showLoading(false)
            }
        }
        // Success saves the local text with code 1 and then asks for online recognition with the
        // current language and image path. Fail goes straight to online recognition. The second
        // localOcrSync subscription below also receives each Success.
        viewModel?.selectSubscribe(this, OcrEditState::localOcrSync) { loadResult ->
            when(loadResult) {
                is Success -> {
                    LogUtils.log("OCR 本地结果", loadResult.invoke())
                    viewModel?.saveOcrResult(paper.paperId, 1, loadResult.invoke())
                    viewModel?.requestOnlineOcr(ocrLang, paper.paperId, paper.imagePath)
                }
                is Fail ->  {
                    viewModel?.runOnlineOcr(paper, activityRef, ocrLang)
                }
                else -> {}
            }
        }
        viewModel?.run {
            // Success shows loading, and runs local recognition only when the value is true. Fail
            // falls back to online recognition.
            selectSubscribe(this@OcrEditActivity, OcrEditState::needLocalOcr) { loadOcrNetResult ->
                when(loadOcrNetResult) {
                    is Success -> {
                        showLoading(true)
                        LogUtils.debug("OCR 开始")
                        if(loadOcrNetResult.invoke()) {
                            viewModel?.runLocalOcr(paper, activityRef)
                        }
                    }
                    is Fail -> {
                        viewModel?.runOnlineOcr(paper, activityRef, ocrLang)
                    }
                    else -> {}
                }
            }
        }
       // Each error posted by the view model is shown as a toast.
       viewModel?.resultLiveData?.observe(this, { errorMsg -> showToast2(errorMsg.errorMsg) })
       viewModel?.ocrResultLiveData?.observe(this, { ocrText ->
           LogUtils.log("OCR 线上结果", ocrText);
           // Online text replaces the editor content and is saved with code 2. A null result still
           // clears the editor before the empty-result toast.
           viewBinding.ocrEditEditText.setText(ocrText)
           viewModel?.saveOcrResult(paper.paperId, 2, ocrText)
           if(ocrText == null) {
               showToast2(getLocalizedString(R.string.TipOCRResultEmpty))
           }
       })
        // 支持的OCR语言加载完成后弹出语言选择框
        _ocrLangViewModel.selectSubscribe(this, OcrSupportLangState::ocrSupportLangAsync, UniqueOnly("${TAG}_ReqOcr")) { result ->
            if (result is Success) {
                popOcrLangDialog()
            }
        }
        // 选中新的OCR语言后按该语言重新识别
        _ocrLangViewModel.selectSubscribe(this, OcrSupportLangState::ocrLangType, UniqueOnly("${TAG}_OcrLang")) { ocrSelectedLang ->
            ocrSelectedLang ?: return@selectSubscribe
            withState(_ocrLangViewModel) { state ->
                ocrLang = state.ocrLangType ?: return@withState
                showLoading(true)
                viewModel?.runOnlineOcr(paper, activityRef, ocrLang)
            }
        }
        // 订阅本地OCR结果
        viewModel?.selectSubscribe(this, OcrEditState::localOcrSync, UniqueOnly("localOcrResult")) { result ->
            when(result) {
                is Success -> {
                    LogUtils.debug("本地ocr结果可用, 展示本地OCR结果")
                    // Shows the local text and saves it with code 2, alongside the code 1 save in
                    // the first localOcrSync subscription.
                    viewBinding.ocrEditEditText.setText(result.invoke())
                    viewModel?.saveOcrResult(paper.paperId, 2, result.invoke())
                }
                is Fail -> {
                    LogUtils.debug("本地ocr结果不可用抛弃")
                }
                else -> {}
            }
        }
        // 订阅网络OCR
        viewModel?.selectSubscribe(this, OcrEditState::needOnlineOcr, UniqueOnly("ocrOnline")) { result ->
            when(result) {
                is Success -> {
                    LogUtils.debug("调用网络OCR")
                    // Success runs online recognition with the current ocrLang.
                    viewModel?.runOnlineOcr(paper, activityRef, ocrLang)
                }
                else -> {}
            }
        }
    }

    private fun runOcr() {
        // A missing or unset paper language falls back to OcrHelper's default. A language that
        // OcrHelper maps to a local type is prepared for local recognition; any other is prepared
        // for online recognition.
        ocrLang = paper.ocrLang ?: ""
        if(isOcrLangNotSet(paper.ocrLang)) { // ocr未选择，则取默认语言
            ocrLang = OcrHelper.getDefaultOcrLang()
        }
        if( OcrHelper.toLocalOcrLangType(ocrLang) != null) {
            // 本地OCR
            LogUtils.log("OCR检查", "开始运行本地OCR")
            viewModel?.prepareLocalOcr()
        }else{
            // 网上OCR
            LogUtils.log("OCR检查", "开始网上OCR")
            viewModel?.prepareOnlineOcr()
        }
    }

    private fun copyOcrText() {
        TdUtils.trackEventWithLabel("Paper_OCR_Copy", null)
        // The guard checks the stored paper.ocrResult, but the clipboard gets the current editor
        // text, edits included.
        if(paper.ocrResult == null) {
            showToast2(getLocalizedString(R.string.TipOCRResultEmpty))
            return
        }
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val mimeTypeMap = MimeTypeMap.getSingleton()
        // The MIME type for the txt extension labels the clip as text/plain.
        val mimeType = mimeTypeMap.getMimeTypeFromExtension("txt")
        val clipData = ClipData(
            getLocalizedString(R.string.OCRResults),
            arrayOf(mimeType),
            ClipData.Item(viewBinding.ocrEditEditText.text.toString()))
        cm.setPrimaryClip(clipData)
        showToast2(getLocalizedString(R.string.TipCopyPasteboardSuccess))
    }
    private fun exportWord() {
        TdUtils.trackEvent("Paper_OCR_Word")
        // Needs a paperId and a non-empty stored ocrResult; otherwise it only shows a toast.
        if(isPaperNotSynced()) return
        if (!TextUtils.isEmpty(paper.ocrResult)) {
            WordUtil.exportPaperWord(this, paper, object : WordUtil.ExportListener {
                override fun onSuccess(docPath: String) {
                    // Loading shows once the share stream is subscribed and is dismissed on
                    // success, error or dispose. bindToContext ties the subscription to this
                    // activity.
                    ShareUtils.shareFileByPath(docPath, activityRef, 1)
                        .doOnSubscribe { disposable1 ->
                            if (!disposable1.isDisposed) {
                                showLoadingIndefinitely()
                            }
                        }
                        .doOnDispose { dismissLoading() }
                        .subscribe({ dismissLoading() }) { throwable ->
                            dismissLoading()
                            throwable.printStackTrace()
                            LogUtils.debug("export txt failed.")
                        }.bindToContext(activityRef)
                }
                override fun onFail(msg: String) { dismissLoading(); showToast2(msg) }
            })
        } else { showToast2(getLocalizedString(R.string.TipOCRResultEmpty)) }
    }

    private fun finishEditing() {
        // Saves first, then leaves edit mode and shrinks the editing floor back, so the text is
        // stored before a batch entry closes the screen.
        TdUtils.trackEventWithLabel("Paper_OCR_Edit", null)
        saveOcrResult()
        setEditing(false)
        restoreImageHeight()
        if (fromBatch) {
            finish()
        }
    }

    private fun toShare() {
        // showDialogIfAbsent with a fixed tag keeps a second sheet from stacking on an open one.
        supportFragmentManager.showDialogIfAbsent("share_ocr_result") {
            CloudDialog.Builder(this, supportFragmentManager)
                .setLayoutRes(R.layout.ocr_result_txt)
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.DialogAnimSlideBottom)
                .setDimAmount(0.4f)
                .setCancelOutside(true)
                .setViewBinder(object : CloudDialog.ViewBinder {
                    override fun onBind(view: View, dialog: CloudDialog) {
                        // The text is read once, when the sheet binds, so each share button sends
                        // that snapshot.
                        val text = viewBinding.ocrEditEditText.text.toString()
                        view.findViewById<View>(R.id.share_wechat).setOnClickListener {
                            dialog.dismiss()
                            shareTextToWechat(text)
                        }
                        view.findViewById<View>(R.id.share_qq).setOnClickListener {
                            dialog.dismiss()
                            // Starts an explicit component of that package. startShareIntent turns
                            // a launch failure into a not-installed toast.
                            startShareIntent(text, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
                        }
                        view.findViewById<View>(R.id.export_word).setOnClickListener {
                            dialog.dismiss()
                            exportWord()
                        }
                    }
                })
                .build()
        }
    }

    private fun showOcrAgainDialog() {
        val ocrAgainDialogItem = BottomListSheet.Item(
            R.drawable.file_tab_icon_ocr,
            null,
            getString(R.string.OCRAgain))
        supportFragmentManager.showDialogIfAbsent("ocrAgainDialog") {
            // A single-item sheet. Its tap reaches onItemClick, which compares dialog.title with
            // this tag string.
            BottomListSheet.createForActivity(activityRef, listOf(ocrAgainDialogItem))
        }
    }

    private fun popOcrLangDialog() {
        withState(_ocrLangViewModel) { state ->
            if(state.ocrSupportLang.isEmpty()) {
                _ocrLangViewModel.fetchSupportLang()
            }else{
                // Uses the paper's stored language, not the ocrLang field, to choose which entry
                // goes first. Index 0 then gets the check icon.
                val ocrLang = paper.ocrLang ?: OcrHelper.getDefaultOcrLang()
                val listOfLang = moveSelectedLangToFront(state.ocrSupportLang, ocrLang)
                val listOfItem = ArrayList<BottomListSheet.Item>(listOfLang.size)
                listOfLang.forEachIndexed { i, model ->
                    listOfItem.add(
                        BottomListSheet.Item(
                            endIcon = if( 0 == i) R.drawable.general_icon_selected else null,
                            item = model.langName
                        )
                    )
                }
                supportFragmentManager.showDialogIfAbsent("ocrLangDialog") { BottomListSheet.createForActivity(activityRef, listOfItem) }
            }
        }
    }

    // 将选中的OCR语言移到列表最前面
    private fun moveSelectedLangToFront(
        listOfLang: List<OcrLangTypeModel>,
        ocrLang: String
    ): List<OcrLangTypeModel> {
        // For example, [en, zh, ja] with zh gives [zh, en, ja]. A language not in the list gives
        // index -1, and the list is returned unchanged. onItemClick repeats this reordering to map
        // a tapped position back to a model.
        val index = listOfLang.indexOfFirst { lt -> lt.ocrLang == ocrLang }
        // 索引无效时返回原列表
        if(listOfLang.isIndexOutOfRange(index)) {
            return listOfLang
        }
        val selectedModel = listOfLang[index]
        // 创建一个列表的可变副本以避免直接修改传入的列表
        val mutableList = listOfLang.toMutableList()
        // 从原位置移除该模型
        mutableList.removeAt(index)
        // 将移除的模型添加到列表的最前面
        mutableList.add(0, selectedModel)
        return mutableList
    }

    private fun setTopBarVisible(visible: Boolean) {
        // Works inversely: true hides the toolbar and false shows it.
        viewBinding.includeToolbar.visibility = if(visible) View.GONE else View.VISIBLE
    }

    private fun setEditing(isEditing: Boolean) {
        changeEditMode(isEditing)
        // The keyboard is shown or hidden before isEditing changes, and the finish button follows
        // the new mode.
        if (isEditing) KeyboardUtils.showSoftInput(viewBinding.ocrEditEditText)
        else {
            KeyboardUtils.hideSoftInput(viewBinding.ocrEditEditText) // 隐藏键盘
        }
        viewBinding.btnFinish.visibility = if(isEditing) View.VISIBLE else View.GONE
        this.isEditing = isEditing
    }

    private fun showBottomNavigator() {
        // Passing false makes the bottom navigator and split line visible.
        setBottomNavigatorVisible(false)
    }

    // 分享文本到指定组件
    private fun startShareIntent(shareText: String, packageName: String, className: String) {
        val shareTitle = getString(R.string.Share)
        Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareText)
            putExtra(Intent.EXTRA_TITLE, shareTitle)
            putExtra(Intent.EXTRA_SUBJECT, shareText)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            component = ComponentName(packageName, className)
        }.also { intent ->
            with(packageManager) {
                runCatching {
                    resolveActivity(intent, 0)
                    // Any exception from launching, such as a missing target activity, is caught
                    // and shown as a not-installed toast.
                    startActivity(intent)
                }.onFailure {
                    it.printStackTrace()
                    showToast2(getString(R.string.TipAppNotInstalled))
                }
            }
        }
    }

    override fun onItemClick(
        dialog: BottomListController,
        position: Int,
        currentItem: BottomListSheet.Item
    ) {
        // Dialogs are told apart by title, compared with the tags used in showOcrAgainDialog and
        // popOcrLangDialog.
        val ocrAgainDialog =  "ocrAgainDialog" == dialog.title
        if(ocrAgainDialog) {
            // Recognising again needs the local image; without it, the method only shows the
            // deleted-file toast.
            if (PaperImageLocator.getImagePath(paper) == null) {
                showToast2(getString(R.string.TipFileSyncDelete))
                backButton?.let { window.setTouchOutsideDismiss(false, it) }
            } else {
                showLoading(true)
                viewModel?.runOnlineOcr(paper, activityRef, ocrLang)
            }
        }else if( "ocrLangDialog" == dialog.title ) {
            // Tapping the entry that already has the check icon just closes the dialog.
            if (dialog.items.filter { e -> e.endIcon != null }[0] == currentItem) { dialog.dismiss(); return }
            // Rebuilds the items so that only the tapped position carries the check icon.
            val alteredItems = dialog.items.mapIndexed { i, item ->
                BottomListSheet.Item(
                    endIcon = if(position == i) R.drawable.general_icon_selected
                    else null,
                    item = item.item
                )
            }
            dialog.items = alteredItems
            withState(_ocrLangViewModel) { state ->
                val listOfLang = moveSelectedLangToFront(state.ocrSupportLang, paper.ocrLang ?: OcrHelper.getDefaultOcrLang())
                _ocrLangViewModel.updateOcrSetting(listOfLang[position])
            }
        }
        dialog.dismiss()
    }

    //------屏幕旋转后重新加载图片------
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Posting waits for the new layout, so loadImage scales against the rotated display width.
        viewBinding.root.post { onWindowRestore() }
    }

    private fun onWindowRestore() {
        loadImage(paper)
    }
    //------------------------------------
        override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewBinding = ActOcrEditLayoutBinding.inflate(layoutInflater)
    setContentView(viewBinding.root)
    // 根据传入的paperId从数据库读取Paper
    val stringExtra: String? = intent.getStringExtra("paper_to_edit")
    try {
        // A missing id looks up the key "" instead. A paper that is not found makes !! throw, the
        // catch finishes the activity, and the method returns before paper is read.
        paper = DocumentStore.getInstance().getPaperMap()[stringExtra ?: ""]!!
        val paperId = paper.paperId
        val imagePath = PaperImageLocator.getImagePath(paper)
        viewModel = ViewModelProvider(this, OcrEditViewModelFactory(this, paperId, imagePath)).get(
            OcrEditViewModel::class.java)
    } catch (ex: Exception) {
        LogUtils.debug("数据库没有找到这个Paper")
        finish() ; return
    }

    // Subscriptions come before checkOcrStatus so the results that the recognition start triggers
    // have listeners.
    observeViewModels()
    initViews()
    checkOcrStatus()
    }

    private fun checkOcrStatus() {
        // Without a network, the method returns before any branch, so even a stored result is not
        // put into the editor.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast2(getString(R.string.NetworkUnavailable))
            return
        }
        // Status 2 with stored text only displays that text, and status 2 with empty text requests
        // online recognition. Any other status recognises now, or after the image upload.
        if (paper.ocrStatus != 2) {
            // Posted so the loading indicator shows after the content view is laid out.
            viewBinding.root.post { showLoading(true) }
            if (Paper.STATUS.noPicInServer(paper.syncStatus)) {
                // A paper already uploading is not synced again, only waited for.
                if (paper.syncStatus != Paper.STATUS.UPLOADING) {
                    LogUtils.log("OCR未同步", "强制同步一次")
                    startSync(true)
                }
                LogUtils.log("OCR未同步", "等待同步完成")
                // 同步完成后再开始识别
                LiveDataBus.observe(EventNames.PIC_UPLOAD_SUCCESS, this, object : EventObserver<String>() {
                    override fun onEvent(paperId: String) {
                        if (paperId == paper.paperId) {
                            // Once: a later sync pass's upload event must not recognise again over an edit.
                            LiveDataBus.removeObserver(EventNames.PIC_UPLOAD_SUCCESS, this)
                            runOcr()
                        }
                    }
                })
            } else {
                runOcr()
            }
        } else {
            LogUtils.log("Paper 状态", "${paper.ocrStatus}--${paper.ocrResult}")
            if (paper.ocrResult.isNullOrEmpty()) {
                viewModel?.prepareOnlineOcr()
            } else {
                LogUtils.log("OCR RESULT", paper.ocrResult)
                showLoading(false)
                viewBinding.ocrEditEditText.setText(paper.ocrResult)
            }
        }
    }

    override fun shouldHandleTouchOutside(): Boolean { return false }

    override fun onDetachedFromWindow() { super.onDetachedFromWindow(); KeyboardUtils.fixSoftInputLeaks(window) }

    override fun onResume() { super.onResume(); if(!isEditing) { KeyboardUtils.hideSoftInput(viewBinding.ocrEditEditText); KeyboardUtils.hideSoftInput(window) } }

    /**
     * The first focus change after layout measures the views. maxTop is the container's height,
     * the image starts at full height, minTop is the drag handle's height, and baseHeight is
     * maxTop / 0.55. If the container still measures 0, this repeats on the next focus change.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if(maxTop == 0f) {
            maxTop = viewBinding.slImageContainer.height.toFloat()
            currentTop = maxTop
            minTop = viewBinding.vDragHandle.height.toFloat()
            baseHeight = maxTop / heightRatio
        }
    }
}
