/*
 * Runs the tool box screen, which shows a row of user-chosen quick entries (rvTools) above four
 * category grids, each filled from its own ToolBoxViewModel LiveData. Edit mode has no field of
 * its own: ivBack being visible means normal mode and tvCancel being visible means editing, and
 * every handler reads those views to decide what a click does. In edit mode, category items are
 * added to the quick entries and quick entries are removed or dragged; Finish calls saveData and
 * Cancel calls loadTools. In normal mode, a click runs onToolItemClick and then
 * switchFastItemClick, which opens camera modes, PDF import, the writing pad, word scan or the
 * word game. onCreate must build the binding and view models before bindClickListeners takes the
 * root-folder snapshot and observeViewModels starts the LiveData flow.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.ItemTouchHelper
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.data.Folder
import com.ralvivik.elfinbook.databinding.ToolBoxActivityBinding
import com.ralvivik.elfinbook.extensions.FilterResult
import com.ralvivik.elfinbook.extensions.applyActivityFeatureFilter
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.network.glide.model.LoadState
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.puzzleWord.WordGameActivity
import com.ralvivik.elfinbook.scanner.ImagesProcessActivity
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewModelFactory
import com.ralvivik.elfinbook.scanner.viewmodel.WordScannerViewModel
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.CommonScreenUtils
import com.ralvivik.elfinbook.tools.WritingPadLauncher
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.NetworkUtils
import com.ralvivik.elfinbook.tools.PdfConverter
import com.ralvivik.elfinbook.tools.PermissionTools
import com.ralvivik.elfinbook.tools.StringUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseActivity
import com.ralvivik.elfinbook.ui.dialog.PdfImportTipDialogFragment
import com.ralvivik.elfinbook.ui.filemanage.adapter.FileItemTouchCallback
import com.ralvivik.elfinbook.ui.filemanage.adapter.ToolItemAdapter
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ItemData
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ToolBoxViewModel
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ToolBoxViewModelFactory
import com.ralvivik.elfinbook.ui.filemanage.wrapper.PdfImportResolver
import com.ralvivik.elfinbook.ui.user.LoginActivity

/**
 * 工具盒：快速入口的数据管理页面，包括长按进入编辑，添加删除快速入口。
 *
 */
class ToolBoxActivity : BaseActivity(), PdfImportResolver.ResolverHost {

    private lateinit var mViewBinding: ToolBoxActivityBinding
    private val self : ToolBoxActivity = this
    /**
     * Filled once by loadCurrentFolder when listeners are bound, and not reloaded later in this
     * class.
     */
    private var currentFolder: Folder? = null
    /**
     * The root folder's document list as read at bind time; the document-limit filters and the PDF
     * import callback read this snapshot.
     */
    private var subDocuments: List<Document>? = null
    private lateinit var viewModel : ToolBoxViewModel
    /**
     * Stays null until the first non-empty quick-entry list arrives, and updateUsualTools uses
     * that null check so its one-time setup runs only once.
     */
    private var usualToolAdapter : ToolItemAdapter? = null
    /**
     * These four category adapters are replaced on every Success emission and are otherwise only
     * stored here.
     */
    private var imageToolAdapter : ToolItemAdapter? = null
    private var fileToolAdapter : ToolItemAdapter? = null
    private var utilToolAdapter : ToolItemAdapter? = null
    private var appletToolAdapter : ToolItemAdapter? = null
    private lateinit var mWordScanViewModel : WordScannerViewModel
    private lateinit var mFileViewModel: FileViewModel
    /**
     * Built on first use, so the resolver and its host callbacks exist only once a PDF result is
     * handled.
     */
    private val mPdfImportResolver: PdfImportResolver by lazy { PdfImportResolver(this) }

    /**
     * 设置编辑模式
     * 编辑模式：显示取消按钮，标题和返回按钮隐藏
     * 非编辑模式：显示标题和返回按钮，取消按钮隐藏
     */
    private fun setEditMode(isEditMode: Boolean) {
        // The adapter updates below pass the same flag, so the grids switch between add, remove
        // and plain display together with the header.
        mViewBinding.apply {
            tvTitle.visibility = if (isEditMode) View.GONE else View.VISIBLE
            ivBack.visibility = if (isEditMode) View.GONE else View.VISIBLE
            tvCancel.visibility = if (isEditMode) View.VISIBLE else View.GONE
            tvTipSort.visibility = if (isEditMode) View.VISIBLE else View.GONE
            
            // Edit mode relabels tvEdit as Finish, which is why onEditClicked saves when it is
            // pressed while tvCancel is shown.
            if (isEditMode) {
                tvEdit.text = getString(R.string.Finish)
                tvTipAdd.text = getString(R.string.TipQuickEntryAddLimit, 9)
                tvTipAdd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            } else {
                tvEdit.text = getString(R.string.Edit)
                tvTipAdd.text = getString(R.string.TipAddQuickEntry)
                val drawable = ResourcesCompat.getDrawable(
                    resources, R.mipmap.file_navi_icon_addtool, null
                )
                tvTipAdd.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            }
            
            // Only visible sections are updated, because a hidden category may never have received
            // an adapter. The quick-entry grid is checked through rvTools itself, and the
            // categories through their ll containers.
            if (rvTools.visibility == View.VISIBLE) {
                val adapter = rvTools.adapter as ToolItemAdapter
                adapter.setAddMode(isEditMode)
                adapter.notifyDataSetChanged()
            }
            
            if (llImageToolBox.visibility == View.VISIBLE) {
                val adapter = rvImageTools.adapter as ToolItemAdapter
                adapter.setAddMode(isEditMode)
                adapter.notifyDataSetChanged()
            }
            
            if (llFileToolBox.visibility == View.VISIBLE) {
                val adapter = rvFileTools.adapter as ToolItemAdapter
                adapter.setAddMode(isEditMode)
                adapter.notifyDataSetChanged()
            }
            
            if (llUtilToolBox.visibility == View.VISIBLE) {
                val adapter = rvUtilTools.adapter as ToolItemAdapter
                adapter.setAddMode(isEditMode)
                adapter.notifyDataSetChanged()
            }
            
            if (llAppletToolBox.visibility == View.VISIBLE) {
                val adapter = rvAppletTools.adapter as ToolItemAdapter
                adapter.setAddMode(isEditMode)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Attached only to rvTools in updateUsualTools, so long-press dragging works only on quick
     * entries and not on the category grids.
     */
    private inner class ToolItemTouchListener(
        private val activity: ToolBoxActivity,
        private val itemTouchHelper: ItemTouchHelper,
        rvTools: RecyclerView
    ) : ItemGestureListener(rvTools) {
        /**
         * A long press switches to edit mode only if not already editing, then hands the pressed
         * view holder to itemTouchHelper.startDrag.
         */
        override fun onItemLongPress(vh: RecyclerView.ViewHolder?) {
            vh?.let {
                // 进入编辑模式并开始拖拽
                if (mViewBinding.ivBack.visibility == View.VISIBLE) {
                    activity.setEditMode(true)
                }
                itemTouchHelper.startDrag(it)
            }
        }

        /**
         * Single taps do nothing here. Item clicks reach the app through the adapter's
         * onItemClick.
         */
        override fun onSingleTap(vh: RecyclerView.ViewHolder?) {

        }
    }

    /**
     * 带长按支持的手势监听器基类
     * 简化点击事件处理，支持长按功能
     */
    abstract class ItemGestureListener(private val recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {
        /**
         * The detector turns the raw touch stream into tap and long-press callbacks, which are
         * resolved to the view holder under the finger.
         */
        private val gestureDetector: GestureDetectorCompat = GestureDetectorCompat(recyclerView.context, GestureCallback())

        abstract fun onSingleTap(vh: RecyclerView.ViewHolder?)
        abstract fun onItemLongPress(vh: RecyclerView.ViewHolder?)

        /**
         * The events are only observed. Returning false leaves scrolling and item clicks to the
         * RecyclerView, while long presses are still detected.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
            gestureDetector.onTouchEvent(event)
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) {
            gestureDetector.onTouchEvent(event)
        }

        override fun onRequestDisallowInterceptTouchEvent(z: Boolean) {
            // 不处理
        }

        private inner class GestureCallback : GestureDetector.SimpleOnGestureListener() {
            /**
             * Taps on empty space between items also return true, but only a tap over a child
             * reaches onSingleTap.
             */
            override fun onSingleTapUp(event: MotionEvent): Boolean {
                val child: View? = recyclerView.findChildViewUnder(event.x, event.y)
                return if (child != null) {
                    val vh: RecyclerView.ViewHolder = recyclerView.getChildViewHolder(child)
                    this@ItemGestureListener.onSingleTap(vh)
                    true
                } else {
                    true
                }
            }

            /**
             * A long press outside every child is dropped, so subclasses never get a null holder
             * from here even though the parameter allows one.
             */
            override fun onLongPress(event: MotionEvent) {
                val child: View? = recyclerView.findChildViewUnder(event.x, event.y)
                if (child != null) {
                    val vh: RecyclerView.ViewHolder = recyclerView.getChildViewHolder(child)
                    this@ItemGestureListener.onItemLongPress(vh)
                }
            }
        }
    }

    /**
     * 检查相机权限后进入拍摄
     */
    private fun checkPermissionsThenStartCamera(mode: Int) {
        // On grant, the scan is logged and ImagesProcessActivity opens on the root folder id with
        // the given mode. On denial, only a toast is shown.
        PermissionTools.requestWithCallbacks(self,
            arrayOf(Manifest.permission.CAMERA),
            {
                TdUtils.trackEvent("Folder_Scan")
                ImagesProcessActivity.startImagesProcessWithEffect(
                    this,
                    0,
                    "Id:RootFolder",
                    null,
                    null,
                    mode
                )
            },
            {
                showToast2(getString(R.string.TipCannotUseCamera))
            })
    }

    /**
     * 打开PDF选择器
     */
    private fun openPdfSelector() {
        val intent = Intent(this, PdfSelectorActivity::class.java)
        // Request code 819 is the value onActivityResult checks, so the two must stay equal.
        startActivityForResult(intent, 819)
    }

    /**
     * 处理本地分享
     * 跳转到资料列表
     */
    private fun handleLocalShares(intent: Intent) {
        // Callers pass only intents that came back from the PDF selector with RESULT_OK, and the
        // selected file's uri is required.
        val uri = intent.data!!

        // Only a "pdf" extension is acted on. Any other file type returns without feedback.
        val extension = StringUtils.getFileType(uri.path, '.')

        if (extension == "pdf") {
            mPdfImportResolver.resolveImport(intent) { docId, updatedCount ->
                // PDF导入成功
                if (updatedCount > 0) {
                    // 获取第一个非置顶的文档
                    val document = subDocuments!!.find { doc -> doc.stick != 1 }
                    // This opens the first root document whose stick flag is not 1, found in the
                    // subDocuments snapshot; the docId that the resolver passes in is not used for
                    // this choice.
                    document?.let {
                        val documentIntent = Intent(this@ToolBoxActivity, DocumentListActivity::class.java)
                        documentIntent.putExtra(AppConstants.folderPathKey, it.docId)
                        documentIntent.putExtra(AppConstants.folderNameKey, it.docName)
                        startActivity(documentIntent)
                    }
                }
                false
            }
        }
    }

    /**
     * 创建工具适配器
     * 用于图片扫描、文件编辑、文件转换和其它工具
     */
    private fun createToolAdapter(dataList: ArrayList<ItemData>): ToolItemAdapter {
        // Category adapters add items to the quick entries in edit mode and open the tool
        // otherwise. The final argument records whether edit mode was on when the adapter was
        // built.
        return ToolItemAdapter(this, dataList, object : ToolItemAdapter.ItemActionListener {
            // Example: in edit mode, with canAddUsual false, tapping any category item only shows
            // the limit tip formatted with 9.
            override fun onItemClick(position: Int) {
                if (mViewBinding.ivBack.visibility == View.VISIBLE) {
                    onToolItemClick(dataList[position])
                } else {
                    if (viewModel.canAddUsual()) {
                        viewModel.addToUsual(dataList[position], position)
                    } else {
                        showToast2(getString(R.string.TipQuickEntryAddLimit, 9))
                    }
                }
            }

            // The action button always tries to add, whatever mode the header shows.
            override fun onActionClick(position: Int) {
                if (viewModel.canAddUsual()) {
                    viewModel.addToUsual(dataList[position], position)
                } else {
                    showToast2(getString(R.string.TipQuickEntryAddLimit, 9))
                }
            }
        }, true, mViewBinding.tvCancel.visibility == View.VISIBLE)
    }

    /**
     * 下载单词扫描所需数据，完成后进入单词扫描
     */
    private fun downLoadWord() {
        // The UI calls go through runOnUiThread, so this method may be started from whichever
        // thread the confirm dialog callback runs on.
        runOnUiThread {
            showLoadingIndefinitely()
        }
        // On success the spinner is hidden and the word-scan screen opens with mode 22. On failure
        // the spinner is hidden and the error is passed to handleDownloadError.
        mWordScanViewModel.downloadDictionary({
            runOnUiThread {
                dismissLoading()
            }
            // The word-scan screen opens with mode 22 only after the dictionary download succeeds.
            // Failures hide the spinner and are logged by handleDownloadError.
            ImagesProcessActivity.startImagesProcessWithTurn(
                this, 0, "Id:RootFolder", null, null, -1, 22
            )
        }, { throwable ->
            runOnUiThread {
                dismissLoading()
            }
            handleDownloadError(throwable)
        })
    }

    /**
     * 处理下载错误
     */
    private fun handleDownloadError(throwable: Throwable) {
        // Download errors, and database-check errors from case 11, are only printed and logged,
        // and the user sees nothing beyond the spinner closing.
        throwable.printStackTrace()
        Logger.e("DownLoadError", throwable.message, throwable)
    }

    /**
     * 拍照并检查未分类文档数量限制
     */
    private fun goTakePhoto() {
        // The second FilterResult value is false only when the root holds at least 10 documents
        // and shouldShowVipPrompt is true. For example, 12 documents with the prompt on gives
        // false, while 5 documents, or a null list, gives true.
        applyActivityFeatureFilter({
            FilterResult(
                String.format(getString(R.string.TipUnclassDocLimit), 10),
                !(subDocuments?.size?.let { it >= 10 } == true && shouldShowVipPrompt()),
                3
            )
        }, {
            checkPermissionsThenStartCamera(2)
        })
    }

    /**
     * 按指定模式拍照并检查未分类文档数量限制
     */
    private fun goTakePhotoByFast(mode: Int) {
        // Uses the same document-limit check as goTakePhoto, but passes the caller's mode on to
        // the camera.
        applyActivityFeatureFilter({
            FilterResult(
                String.format(getString(R.string.TipUnclassDocLimit), 10),
                !(subDocuments?.size?.let { it >= 10 } == true && shouldShowVipPrompt()),
                3
            )
        }, {
            checkPermissionsThenStartCamera(mode)
        })
    }

    /**
     * 加载当前文件夹
     * 用于获取子文档列表
     */
    private fun loadCurrentFolder() {
        // 获取根文件夹
        currentFolder = DocumentStore.getInstance().rootFolder
        // A null root folder leaves subDocuments null, and the filters above treat that as under
        // the limit.
        subDocuments = currentFolder?.subDoc
    }

    /**
     * 设置工具RecyclerView
     * 用于图片扫描、文件编辑、文件转换和其它工具
     */
    private fun setupToolRecycler(recyclerView: RecyclerView, adapter: ToolItemAdapter) {
        // Each call installs a fresh grid manager, with its column count taken from the current
        // screen through getGridColumnsLarge.
        recyclerView.layoutManager = GridLayoutManager(this, CommonScreenUtils.getGridColumnsLarge(this))
        recyclerView.adapter = adapter
    }

    /**
     * 更新常用工具
     * 显示或隐藏常用工具区域
     */
    private fun updateUsualTools(dataList: ArrayList<ItemData>) {
        // An empty list hides the grid and shows the add-tool tip instead. The two views are never
        // visible together.
        mViewBinding.rvTools.visibility = if (dataList.size > 0) View.VISIBLE else View.GONE
        mViewBinding.rlTipAddTool.visibility = if (dataList.size == 0) View.VISIBLE else View.GONE
        
        // The adapter, drag helper and touch listener are attached only on the first non-empty
        // list. Repeating that on later emissions would stack duplicate touch listeners on
        // rvTools.
        if (dataList.size > 0 && usualToolAdapter == null) {
            val gridLayoutManager = GridLayoutManager(this, CommonScreenUtils.getGridColumnsLarge(this))
            mViewBinding.rvTools.layoutManager = gridLayoutManager
            
            // In edit mode, tapping a quick entry removes it. In normal mode it opens the tool,
            // the same way category items do.
            usualToolAdapter = ToolItemAdapter(this, dataList, object : ToolItemAdapter.ItemActionListener {
                override fun onItemClick(position: Int) {
                    if (mViewBinding.ivBack.visibility == View.VISIBLE) {
                        onToolItemClick(dataList[position])
                    } else {
                        viewModel.removeFromUsual(dataList[position], position)
                    }
                }

                override fun onActionClick(position: Int) {
                    viewModel.removeFromUsual(dataList[position], position)
                }
            }, false, mViewBinding.tvCancel.visibility == View.VISIBLE)
            
            mViewBinding.rvTools.adapter = usualToolAdapter
            usualToolAdapter!!.notifyDataSetChanged()

            // The drag callback gets the same list and grid manager the adapter shows, so
            // reordering works on the data that saveData later persists.
            val callback = FileItemTouchCallback(this, usualToolAdapter!!, dataList, gridLayoutManager)
            val itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(mViewBinding.rvTools)

            // 添加触摸监听器，长按进入编辑模式并拖拽排序
            mViewBinding.rvTools.addOnItemTouchListener(ToolItemTouchListener(this, itemTouchHelper, mViewBinding.rvTools))
        } else {
            // Later lists only trigger a refresh of the adapter that was created first, with its
            // original list and listener.
            usualToolAdapter?.notifyDataSetChanged()
        }
    }

    private fun bindClickListeners() {
        // Runs before observeViewModels, so subDocuments is in place before any tool click can be
        // delivered.
        loadCurrentFolder()
        mViewBinding.ivBack.setDebouncedClickListener { onBackClicked(it) }
        mViewBinding.tvEdit.setDebouncedClickListener { onEditClicked(it) }
        mViewBinding.rlTipAddTool.setDebouncedClickListener { onAddToolTipClicked(it) }
        mViewBinding.tvCancel.setDebouncedClickListener { onCancelClicked(it) }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onEditClicked(view: View) {
        // tvCancel is visible only while editing, so pressing Finish saves and pressing Edit does
        // not.
        if (mViewBinding.tvCancel.visibility == View.VISIBLE) {
            viewModel.saveData()
        }
        // Toggles the mode by reading its current state. When ivBack is visible the screen enters
        // edit mode; when ivBack is hidden the flag is false and the screen leaves edit mode.
        val isEditMode = mViewBinding.ivBack.visibility == View.VISIBLE
        setEditMode(isEditMode)
    }

    private fun onAddToolTipClicked(view: View) {
        if (mViewBinding.ivBack.visibility == View.VISIBLE) {
            setEditMode(true)
        }
    }

    private fun onCancelClicked(view: View) {
        // Cancel asks the view model to reload the tools instead of saving them, then leaves edit
        // mode.
        viewModel.loadTools()
        setEditMode(false)
    }

    private fun observeViewModels() {
        // Only Success states are handled, and their data is cast to the ItemData list that the
        // adapters index by position.
        viewModel.getUsualLiveData().observe(this) { state ->
            if (state is LoadState.Success) {
                updateUsualTools(state.data as ArrayList<ItemData>)
            }
        }

        // Unlike the quick entries, every emission here builds a new adapter and layout manager
        // for the section.
        viewModel.getScanLiveData().observe(this) { state ->
            if (state is LoadState.Success) {
                val dataList = state.data as ArrayList<ItemData>
                // An empty category hides its whole ll section, which setEditMode then skips.
                mViewBinding.llImageToolBox.visibility = if (dataList.size > 0) View.VISIBLE else View.GONE
                if (dataList.size > 0) {
                    val adapter = createToolAdapter(dataList)
                    imageToolAdapter = adapter
                    setupToolRecycler(mViewBinding.rvImageTools, adapter)
                }
            }
        }

        viewModel.getEditLiveData().observe(this) { state ->
            if (state is LoadState.Success) {
                val dataList = state.data as ArrayList<ItemData>
                mViewBinding.llFileToolBox.visibility = if (dataList.size > 0) View.VISIBLE else View.GONE
                if (dataList.size > 0) {
                    val adapter = createToolAdapter(dataList)
                    fileToolAdapter = adapter
                    setupToolRecycler(mViewBinding.rvFileTools, adapter)
                }
            }
        }

        viewModel.getConvertLiveData().observe(this) { state ->
            if (state is LoadState.Success) {
                val dataList = state.data as ArrayList<ItemData>
                mViewBinding.llUtilToolBox.visibility = if (dataList.size > 0) View.VISIBLE else View.GONE
                if (dataList.size > 0) {
                    val adapter = createToolAdapter(dataList)
                    utilToolAdapter = adapter
                    setupToolRecycler(mViewBinding.rvUtilTools, adapter)
                }
            }
        }

        viewModel.getOtherLiveData().observe(this) { state ->
            if (state is LoadState.Success) {
                val dataList = state.data as ArrayList<ItemData>
                mViewBinding.llAppletToolBox.visibility = if (dataList.size > 0) View.VISIBLE else View.GONE
                if (dataList.size > 0) {
                    val adapter = createToolAdapter(dataList)
                    appletToolAdapter = adapter
                    setupToolRecycler(mViewBinding.rvAppletTools, adapter)
                }
            }
        }
    }

    /**
     * 打开手写板
     * 用于手写板功能
     */
    private fun openWritingPad() {
        // The event is logged before the document-limit filter runs, so it is recorded even when
        // the filter stops the pad from opening.
        TdUtils.trackEvent("Main_WritingPad")
        applyActivityFeatureFilter({
            FilterResult(
                String.format(getString(R.string.TipUnclassDocLimit), 10),
                !(subDocuments?.size?.let { it >= 10 } == true && shouldShowVipPrompt()),
                3
            )
        }, {
            WritingPadLauncher.getRouter().openPad(this, null, -1)
        })
    }

    /**
     * 准备单词扫描
     * 非 WiFi 时先提示再下载，否则直接下载
     */
    private fun prepareWordScan() {
        // Without WiFi, the user gets a mobile-data download prompt before downloading. With WiFi,
        // the download starts at once.
        if (!NetworkUtils.isWifiConnected(this)) {
            // 非 WiFi，先提示使用流量下载
            Thread {
                // The prompt is shown from a new thread, after the 100 ms sleep in
                // showWordScanDownloadDialog.
                showWordScanDownloadDialog()
            }.start()
        } else {
            // 直接下载
            downLoadWord()
        }
    }

    /**
     * 处理单词扫描下载
     * 用于单词扫描准备及其结果返回
     */
    private fun successFun(needDownload: Boolean) {
        // Called with the result of checkDatabase. True starts the chain of dialog, network check
        // and download before the screen opens, and false opens the word-scan screen with mode 22
        // directly.
        if (needDownload) {
            // 数据库不存在，显示下载提示
            mWordScanViewModel.showCancelDialog(
                this,
                supportFragmentManager,
                getString(R.string.TipWordScanDownModel)
            ) {
                // 确认下载，检查网络
                prepareWordScan()
            }
        } else {
            // 已存在，直接进入
            ImagesProcessActivity.startImagesProcessWithTurn(
                this, 0, "Id:RootFolder", null, null, -1, 22
            )
        }
    }

    /**
     * 显示单词扫描下载对话框
     * 用于单词扫描准备及其结果返回
     */
    private fun showWordScanDownloadDialog() {
        try {
            // An interrupted sleep is only printed, and the dialog is still shown.
            Thread.sleep(100)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        mWordScanViewModel.showCancelDialog(
            this,
            supportFragmentManager,
            getString(R.string.TipWordScanDownModelNetwork)
        ) {
            // 确认下载
            downLoadWord()
        }
    }

    /**
     * 处理快速入口点击事件
     * 用于快速入口功能
     */
    private fun switchFastItemClick(func: Int) {
        // Maps each function code to a screen or flow. Codes that are not listed fall to the empty
        // else branch.
        when (func) {
            1 -> {
                TdUtils.trackEvent("QuickEntryEdit_Click", "", mapOf("handle" to "1"))
                goTakePhoto()
            }
            2 -> {
                TdUtils.trackEvent("QuickEntryEdit_Click", "", mapOf("handle" to "2"))
                goTakePhotoByFast(1)
            }
            3 -> {
                TdUtils.trackEvent("QuickEntryEdit_Click", "", mapOf("handle" to "3"))
                goTakePhotoByFast(3)
            }
            4 -> {
                TdUtils.trackEvent("QuickEntryEdit_Click", "", mapOf("handle" to "4"))
                ImagesProcessActivity.startImagesProcessWithTurn(
                    this, 0, "Id:RootFolder", null, null, -1, 16
                )
            }
            5 -> {
                // The tracked "handle" label does not always match the code: 5 logs "10", 10 logs
                // "5", and both 6 and 14 log "6".
                TdUtils.trackEvent("QuickEntryEdit_Click", "", mapOf("handle" to "10"))
                ImagesProcessActivity.startImagesProcessWithTurn(
                    this, 0, "Id:RootFolder", null, null, -1, 18
                )
            }
            6 -> {
                // Code 6 clears pendingRefresh and goes through the PDF tip dialog, while code 14
                // sets pendingRefresh and opens the selector directly.
                AppConfig.pendingRefresh = false
                TdUtils.trackEvent("QuickEntryEdit_Click", "", mapOf("handle" to "6"))
                // Only the dialog's confirm callback opens the selector, so if the tip is never
                // confirmed no picker appears.
                PdfImportTipDialogFragment.showIfNotShown(supportFragmentManager, object :
                    PdfImportTipDialogFragment.OnTipConfirmListener {
                    override fun onConfirm() {
                        openPdfSelector()
                    }

                })
            }
            7 -> {
                TdUtils.trackEvent("QuickEntryEdit_Click", "", mapOf("handle" to "7"))
                ImagesProcessActivity.startImagesProcessWithTurn(
                    this, 0, "Id:RootFolder", null, null, -1, 19
                )
            }
            8 -> {
                TdUtils.trackEvent("QuickEntryEdit_Click", "", mapOf("handle" to "8"))
                ImagesProcessActivity.startImagesProcessWithTurn(
                    this, 0, "Id:RootFolder", null, null, -1, 20
                )
            }
            9 -> {
                TdUtils.trackEvent("QuickEntryEdit_Click", "", mapOf("handle" to "9"))
                ImagesProcessActivity.startImagesProcessWithTurn(
                    this, 0, "Id:RootFolder", null, null, -1, 21
                )
            }
            10 -> {
                TdUtils.trackEvent("QuickEntryEdit_Click", "", mapOf("handle" to "5"))
                openWritingPad()
            }
            11 -> {
                // Word scan and the word game both need API level 23 or higher. On older devices
                // only a toast is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    TdUtils.trackEvent("QuickEntryEdit_Click", "", mapOf("handle" to "11"))
                    PermissionTools.requestWithCallbacks(self,
                        arrayOf(Manifest.permission.CAMERA),
                        {
                            mWordScanViewModel.checkDatabase(
                                { needDownload -> successFun(needDownload) },
                                { throwable -> handleDownloadError(throwable) }
                            )
                        },
                        {
                            showToast2(getString(R.string.TipCannotUseCamera))
                        })
                } else {
                    showToast2(getString(R.string.TipUseOnlyAndroidM))
                }
            }
            12 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isLoggedIn()) {
                        WordGameActivity.startWordGame(this, -1)
                    } else {
                        LoginActivity.launchSignGuide(this)
                    }
                } else {
                    showToast2(getString(R.string.TipUseOnlyAndroidM))
                }
            }
            13 -> {
                TdUtils.trackEvent("QuickEntryEdit_Click", "", mapOf("handle" to "13"))
                goTakePhotoByFast(4)
            }
            14 -> {
                AppConfig.pendingRefresh = true
                TdUtils.trackEvent("QuickEntryEdit_Click", "", mapOf("handle" to "6"))
                openPdfSelector()
            }
            else -> {
                // 未处理的事件类型
            }
        }
    }

    /**
     * 工具项点击事件
     * 用于工具项点击事件
     */
    fun onToolItemClick(itemData: ItemData) {
        // Type 3 items open a mini program from appletBean and do nothing when it is null. All
        // other items dispatch on func.
        if (itemData.type == 3) {
            // 小程序类型
            itemData.appletBean?.let { applet ->
                openMiniProgram(applet.userName, applet.path)
            }
        } else {
            // 功能类型，使用 getFunc() 获取功能码
            switchFastItemClick(itemData.func)
        }
    }

    /**
     * This and the other host overrides give PdfImportResolver the activity's fragment manager,
     * context, lifecycle owner and FileViewModel.
     */
    override fun getHostFragmentManager(): FragmentManager {
        return supportFragmentManager
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with another request code, a non-OK result or null data are passed only to
        // super.
        if (requestCode == 819 && resultCode == Activity.RESULT_OK) {
            data?.let {
                handleLocalShares(it)
            }
        }
    }

    /**
     * 配置变化时的布局处理
     * 处理方向改变时RecyclerView的列数调整
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Every grid, including rvTools, gets a new GridLayoutManager with the column count for
        // the new configuration.
        super.onConfigurationChanged(newConfig)
        
        // 重新设置所有RecyclerView的GridLayoutManager跨度数
        listOf(
            mViewBinding.rvFileTools,
            mViewBinding.rvImageTools,
            mViewBinding.rvTools,
            mViewBinding.rvUtilTools,
            mViewBinding.rvAppletTools
        ).forEach { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(
                self, 
                CommonScreenUtils.getGridColumnsLarge(self)
            )
        }
    }

    /**
     * The order matters: the binding must exist before any view model or listener touches
     * mViewBinding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ToolBoxActivityBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)
        // The tool box and file view models are scoped to this activity through ViewModelProvider,
        // and FileViewModel is bound to the root folder id.
        viewModel = ViewModelProvider(this, ToolBoxViewModelFactory())[ToolBoxViewModel::class.java]
        mWordScanViewModel = WordScannerViewModel.create(WordScannerViewModel::class.java)
        mFileViewModel = ViewModelProvider(
            this,
            FileViewModelFactory(this, 0, "Id:RootFolder")
        )[FileViewModel::class.java]
        // Listeners and the folder snapshot are set up before observing, so any LiveData value
        // that arrives finds them already in place.
        bindClickListeners()
        observeViewModels()
    }

    override fun getFileViewModel(): FileViewModel {
        return mFileViewModel
    }

    override fun showImportError(throwable: Throwable) {
        throwable.printStackTrace()

        // Only PdfResolverException codes get specific messages. Both oversize tips are formatted
        // with 500, code 261 shows nothing, and any other code shows ImportFailed.
        if (throwable is PdfConverter.PdfResolverException) {
            when (throwable.errorCode) {
                256 -> showToast2(getString(R.string.LoadFailed))
                257 -> showErrorToast(
                    String.format(getString(R.string.PDFImportPageOversizeTip), 500)
                )

                260 -> showErrorToast(
                    String.format(getString(R.string.PDFImportDataOversizeTip), 500)
                )

                // 此错误不提示
                261 -> {}

                else -> showToast2(getString(R.string.ImportFailed))
            }
        } else {
            // Errors of any other type get a generic message.
            showToast2(getString(R.string.TipSomethingWrong))
        }
    }

    override fun getHostContext(): Context {
        return this@ToolBoxActivity
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return this@ToolBoxActivity
    }
}
