/*
 * Runs a toolbox screen that shows the user's usual tools and a set of applet tools in grids, fed
 * by LoadState values from ToolBoxViewModel's two LiveData streams. Edit mode is not kept in a
 * field: setEditMode flips view visibility, and each click handler reads binding.ivBack.isVisible
 * (normal) or binding.tvCancel.isVisible (editing) to decide what a tap does. In normal mode a tap
 * opens an applet or shows the NewUserProtocolFragment. In edit mode taps add tools to or remove
 * them from the usual list, and a long press on a usual tool enters edit mode and starts an
 * ItemTouchHelper drag. The activity also acts as PdfImportResolver's host and reports import
 * errors as toasts.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.content.Context
import android.content.res.Configuration
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.data.Folder
import com.ralvivik.elfinbook.databinding.VisitorToolBoxActivityBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.network.glide.model.LoadState
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewModelFactory
import com.ralvivik.elfinbook.scanner.viewmodel.WordScannerViewModel
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.CommonScreenUtils
import com.ralvivik.elfinbook.tools.GsonUtils
import com.ralvivik.elfinbook.tools.PdfConverter
import com.ralvivik.elfinbook.tools.StringUtils
import com.ralvivik.elfinbook.ui.base.BaseActivity
import com.ralvivik.elfinbook.ui.filemanage.adapter.ToolItemAdapter
import com.ralvivik.elfinbook.ui.filemanage.adapter.FileItemTouchCallback
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ItemData
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ToolBoxViewModel
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ToolBoxViewModelFactory
import com.ralvivik.elfinbook.ui.filemanage.wrapper.PdfImportResolver
import com.ralvivik.elfinbook.ui.notice.NewUserProtocolFragment
import com.ralvivik.elfinbook.ui.user.Model.NewVersion

class VisitorToolBoxActivity : BaseActivity(), PdfImportResolver.ResolverHost {
    private lateinit var binding: VisitorToolBoxActivityBinding
    private lateinit var toolBoxViewModel: ToolBoxViewModel
    private lateinit var wordScannerViewModel: WordScannerViewModel
    /**
     * appletAdapter is replaced on every non-empty applet emission, while toolAdapter is built
     * only once, in updateToolViews.
     */
    private var appletAdapter: ToolItemAdapter? = null
    private var toolAdapter: ToolItemAdapter? = null
    /**
     * Used as the Context when the grids are rebuilt in onConfigurationChanged.
     */
    private val activityRef = this

    /**
     * JSON array of applet entries, each with icon, name, path and userName fields, parsed into
     * AppletBean objects by loadAppletConfig.
     */
    private val appletJson =
        "[{\n\t\"icon\": \"https://img1.scanapp.example/app/image/fb18d8b22b4da01e827ba4feeecf4e4d.jpg\",\n\t\"name\": \"图片拼接\",\n\t\"path\": \"pages/index/index\",\n\t\"userName\": \"YOUR_MINI_PROGRAM_ID_1\"\n}, {\n\t\"icon\": \"https://img1.scanapp.example/app/image/3fadf91a4a8f67daff3646f5ef5fa044.jpg\",\n\t\"name\": \"智能抠图\",\n\t\"path\": \"pages/index/index\",\n\t\"userName\": \"YOUR_MINI_PROGRAM_ID_2\"\n}, {\n\t\"icon\": \"https://img.scanapp.example/20220318/0/131B4B22D1CCC5C7.jpg\",\n\t\"name\": \"PDF转Word\",\n\t\"path\": \"pages/pdftools/index\",\n\t\"userName\": \"YOUR_MINI_PROGRAM_ID_3\"\n}, {\n\t\"icon\": \"https://img.scanapp.example/20220318/0/54695274C586EBB6.jpg\",\n\t\"name\": \"PDF转图片\",\n\t\"path\": \"pages/index/index\",\n\t\"userName\": \"YOUR_MINI_PROGRAM_ID_4\"\n}, {\n\t\"icon\": \"https://img.scanapp.example/20220318/0/A61340A6A2AB2317.jpg\",\n\t\"name\": \"图片换背景\",\n\t\"path\": \"pages/selectImage/index?type\\u003d3\",\n\t\"userName\": \"YOUR_MINI_PROGRAM_ID_2\"\n}, {\n\t\"icon\": \"https://img.scanapp.example/20220318/0/DFBAF20647AADA4C.jpg\",\n\t\"name\": \"证件照制作\",\n\t\"path\": \"pages/index/index\",\n\t\"userName\": \"YOUR_MINI_PROGRAM_ID_5\"\n}]"
    private lateinit var mFileViewModel: FileViewModel
    private var folder: Folder? = null
    /**
     * Built on first use in handleLocalShare, which runs only from onActivityResult, so onCreate
     * has already set mFileViewModel by then.
     */
    private val pdfImportResolver by lazy { PdfImportResolver(this) }
    /**
     * Snapshot taken once by loadFolder; it is not refreshed after imports.
     */
    private var subDocs: List<Document>? = null
    private var noticeFragment: NewUserProtocolFragment? = null


    /**
     * Maps a PdfConverter.PdfResolverException error code to a toast, and gives any other
     * throwable a generic message. Codes 257 and 260 pass 500 into their tip strings as the format
     * argument, code 261 shows nothing, and any unlisted code falls to the else branch. For
     * example, errorCode 300 reaches else and shows ImportFailed.
     */
    override fun showImportError(throwable: Throwable) {
        throwable.printStackTrace()
        if (throwable is PdfConverter.PdfResolverException) {
            when (throwable.errorCode) {
                256 -> {
                    showToast2(getLocalizedString(R.string.LoadFailed))
                }
                257 -> {
                    showErrorToast(
                        java.lang.String.format(
                            getLocalizedString(R.string.PDFImportPageOversizeTip),
                            500
                        )
                    )
                }
                260 -> {
                    showErrorToast(
                        java.lang.String.format(
                            getLocalizedString(R.string.PDFImportDataOversizeTip),
                            500
                        )
                    )
                }
                261 -> {
                    // 此错误不提示
                }
                else -> {
                    showToast2(getLocalizedString(R.string.ImportFailed))
                }
            }
        } else {
            showToast2(getLocalizedString(R.string.TipSomethingWrong))
        }
    }


    /**
     * This and the next three overrides give PdfImportResolver the activity's own fragment
     * manager, file view model, context and lifecycle owner.
     */
    override fun getHostFragmentManager(): FragmentManager {
        return supportFragmentManager
    }

    /**
     * mFileViewModel is lateinit, so this throws if it is called before onCreate assigns it.
     */
    override fun getFileViewModel(): FileViewModel {
        return mFileViewModel
    }

    override fun getHostContext(): Context {
        return this
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }


    /**
     * bindClickListeners and observeViewModels run last because their handlers need binding and
     * toolBoxViewModel to be set already.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadAppletConfig()
        binding = VisitorToolBoxActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        toolBoxViewModel = ViewModelProvider(
            this,
            ToolBoxViewModelFactory()
        ).get(ToolBoxViewModel::class.java)
        wordScannerViewModel =
            WordScannerViewModel.create(WordScannerViewModel::class.java)
        // The resulting model is the one that getFileViewModel hands to the import resolver.
        mFileViewModel = ViewModelProvider(
            this,
            FileViewModelFactory(this, 0, "Id:RootFolder")
        ).get(FileViewModel::class.java)

        bindClickListeners()
        observeViewModels()
    }

    private fun bindClickListeners() {
        // Fills subDocs before any import result can arrive in handleLocalShare.
        loadFolder()

        binding.ivBack.setDebouncedClickListener {
            finish()
        }
        // 用户协议与隐私政策
        binding.tvEdit.setDebouncedClickListener {
            showNoticeFragment()
        }

        // 编辑正常功能开始改状态
        binding.rlTipAddTool.setDebouncedClickListener {
            // Edit mode can only be entered from normal mode, because ivBack is hidden while
            // editing.
            if (binding.ivBack.isVisible)
                setEditMode(true)
        }

        // 取消编辑并复原
        binding.tvCancel.setDebouncedClickListener {
            toolBoxViewModel.loadTools()
            setEditMode(false)
        }
    }

    private fun observeViewModels() {
        // 监听常用工具数据变化
        toolBoxViewModel.getUsualLiveData().observe(this, Observer { state ->
            if (state is LoadState.Success) {
                // Only Success states are handled, and other states are ignored. The cast assumes
                // the data is an ArrayList of ItemData.
                updateToolViews(state.data as ArrayList<ItemData>)
            }
        })
        // 监听小程序数据变化
        toolBoxViewModel.getOtherLiveData().observe(this, Observer { state ->
            if (state is LoadState.Success) {
                // Each non-empty emission builds a new adapter bound to that list. An empty list
                // hides the section and leaves the previous adapter in place.
                val appletToolBox = state.data as ArrayList<ItemData>
                binding.llAppletToolBox.visibility =
                    if (appletToolBox.size > 0) View.VISIBLE else View.GONE
                if (appletToolBox.size > 0) {
                    appletAdapter = createToolAdapter(appletToolBox)
                    // configureRecyclerView also installs a fresh grid layout manager.
                    configureRecyclerView(binding.rvAppletTools, appletAdapter!!)
                }
            }
        })
    }

    private fun loadAppletConfig() {
        // Applets are written to AppConfig only when isWechatInstalled() returns true; otherwise
        // AppConfig is left untouched.
        if (isWechatInstalled())
            AppConfig.setApplets(
                GsonUtils.parseList(
                    appletJson,
                    NewVersion.DataBean.AppletBean::class.java
                )
            )
    }

    // 设置编辑UI模式
    private fun setEditMode(isEditing: Boolean) {
        // The ivBack and tvCancel visibility set here is the mode that every click handler and
        // createToolAdapter later read.
        binding.tvTitle.visibility = if (isEditing) View.GONE else View.VISIBLE
        binding.ivBack.visibility = if (isEditing) View.GONE else View.VISIBLE
        binding.tvCancel.visibility = if (isEditing) View.VISIBLE else View.GONE
        binding.tvTipSort.visibility = if (isEditing) View.VISIBLE else View.GONE
        if (isEditing) {
            binding.tvEdit.text = getString(R.string.Finish)
            binding.tvTipAdd.text =
                getString(R.string.TipQuickEntryAddLimit, 9)
            binding.tvTipAdd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            binding.tvEdit.text = getString(R.string.Edit)
            binding.tvTipAdd.text = getString(R.string.TipAddQuickEntry)
            val rightDrawables = ResourcesCompat.getDrawable(
                resources,
                R.mipmap.file_navi_icon_addtool, null
            )
            binding.tvTipAdd.setCompoundDrawablesWithIntrinsicBounds(rightDrawables, null, null, null)
        }
        // 改变工具编辑模式
        if (binding.rvTools.isVisible) {
            val adapter = binding.rvTools.adapter as ToolItemAdapter
            adapter.setAddMode(isEditing)
            adapter.notifyDataSetChanged()
        }
        if (binding.llAppletToolBox.isVisible) {
            val appletAdapter = binding.rvAppletTools.adapter as ToolItemAdapter
            appletAdapter.setAddMode(isEditing)
            appletAdapter.notifyDataSetChanged()
        }
    }

    // 创建工具列表适配器
    private fun createToolAdapter(items: ArrayList<ItemData>): ToolItemAdapter {
        // In normal mode a tap runs handleToolClick. An edit-mode tap, or a long press in either
        // mode, adds the item to the usual list when canAddUsual allows, and otherwise shows the
        // limit toast. position indexes the items list captured when this adapter was created.
        val listener = object : ToolItemAdapter.ItemActionListener {
            override fun onItemClick(position: Int) {
                if (binding.ivBack.isVisible) {
                    handleToolClick(items[position])
                } else {
                    if (toolBoxViewModel.canAddUsual())
                        toolBoxViewModel.addToUsual(items[position], position)
                    else
                        showToast2(
                            getString(
                                R.string.TipQuickEntryAddLimit,
                                9
                            )
                        )
                }
            }

            override fun onItemLongClick(position: Int) {
                if (toolBoxViewModel.canAddUsual())
                    toolBoxViewModel.addToUsual(items[position], position)
                else
                    showToast2(
                        getString(
                            R.string.TipQuickEntryAddLimit,
                            9
                        )
                    )
            }
        }

        // The fourth argument is true here, while updateToolViews leaves that parameter at its
        // default. The last argument starts the adapter in add mode if the screen is already
        // editing.
        return ToolItemAdapter(this, items, listener, true, binding.tvCancel.isVisible)
    }


    // 配置推荐工具列表管理器
    private fun configureRecyclerView(recyclerView: RecyclerView, adapter: ToolItemAdapter) {
        // The column count comes from CommonScreenUtils and depends on the current screen.
        recyclerView.layoutManager =
            GridLayoutManager(this, CommonScreenUtils.getGridColumnsLarge(this))
        recyclerView.adapter = adapter
    }

    // 处理工具点击事件
    fun handleToolClick(itemData: ItemData) {
        // 入口如果是小程序跳转相对应的小程序
        if (itemData.type == 3) {
            // A type 3 item with a null appletBean does nothing. Every other type shows the notice
            // fragment instead.
            val itemApplet = itemData.appletBean
            itemApplet?.let {
                openMiniProgram(
                    it.userName,
                    it.path
                )
            }
        } else {
            showNoticeFragment()
        }

    }

    // 分享文件处理
    private fun handleLocalShare(data: Intent) {
        // The intent must carry a URI, or the non-null assertion throws.
        val type = data.getData()!!
        val path = type.getPath()
        val suffix = StringUtils.getFileType(path, '.')
        // Only an exact, case-sensitive "pdf" suffix starts an import; other files are ignored.
        if (suffix == "pdf") {
            // The second callback argument is treated as a page count. When it is positive, the
            // first document in subDocs whose stick is not 1 opens in DocumentListActivity, and
            // the loop stops there. subDocs must not be null at this point, and the lambda returns
            // false to the resolver.
            pdfImportResolver.resolveImport(data) { _ ,dot->
                val pdfPage=dot
                if (pdfPage > 0) {
                    for (document in subDocs!!) {
                        if (document.stick != 1) {
                            val intent =
                                Intent(
                                    this@VisitorToolBoxActivity,
                                    DocumentListActivity::class.java
                                )
                            intent.putExtra(AppConstants.folderPathKey, document.docId)
                            intent.putExtra(AppConstants.folderNameKey, document.docName)
                            startActivity(intent)
                            break
                        }
                    }
                }
                false
            }
        }


    }

    private fun loadFolder() {
        // folder and subDocs are both null if the store has no root folder.
        folder = DocumentStore.getInstance().rootFolder
        subDocs = folder?.subDoc
    }


    // 更新界面显示
    private fun updateToolViews(usualToolBox: ArrayList<ItemData>) {
        // Exactly one of the grid and the add-tool tip is visible: the grid when the list has
        // items, and the tip when it is empty.
        binding.rvTools.isVisible = usualToolBox.isNotEmpty()
        binding.rlTipAddTool.isVisible = usualToolBox.isEmpty()
        // The adapter, touch helper and drag listener are built only on the first non-empty list.
        // Later emissions only notify the existing adapter, which still refers to the list it was
        // built with.
        if (usualToolBox.size > 0 && toolAdapter == null) {
            val columns = CommonScreenUtils.getGridColumnsLarge(this)
            val layoutManager = GridLayoutManager(this, columns)
            binding.rvTools.layoutManager = layoutManager
            val toolListener = object : ToolItemAdapter.ItemActionListener {
                override fun onItemClick(position: Int) {
                    if (binding.ivBack.isVisible) {
                        handleToolClick(usualToolBox[position])
                    } else {
                        // In edit mode a tap removes the tool from the usual list.
                        toolBoxViewModel.removeFromUsual(usualToolBox[position], position)
                    }
                }

                override fun onItemLongClick(position: Int) {
                    // A long press starts a drag (ToolDragTouchListener); it removes nothing.
                }
            }
            toolAdapter =
                ToolItemAdapter(
                    this, usualToolBox, toolListener,
                    addMode = binding.tvCancel.isVisible
                )

            binding.rvTools.adapter = toolAdapter
            toolAdapter!!.notifyDataSetChanged()

            // 拖拽排序
            val callback = FileItemTouchCallback(
                this,
                toolAdapter!!, usualToolBox, layoutManager
            )
            val touchHelper = ItemTouchHelper(callback)
            touchHelper.attachToRecyclerView(binding.rvTools)
            // ItemTouchHelper performs the drag itself, and this listener detects the long press
            // that starts it through startDrag.
            binding.rvTools.addOnItemTouchListener(
                ToolDragTouchListener(
                    this,
                    touchHelper,
                    binding.rvTools
                )
            )
        } else {
            // Reached for later lists and for empty ones. Before the first non-empty list there is
            // no adapter, so nothing is notified.
            toolAdapter?.notifyDataSetChanged()
        }
    }


    // 拖拽手势监听器
    class ToolDragTouchListener(
        private val activity: VisitorToolBoxActivity,
        private val dragHelper: ItemTouchHelper,
        recyclerView: RecyclerView
    ) : GestureItemTouchListener(recyclerView) {

        override fun onItemSingleTap(holder: RecyclerView.ViewHolder?) {
        }

        /**
         * In normal mode a long press first switches to edit mode and then starts the drag. In
         * edit mode it only starts the drag, and null holders are ignored.
         */
        override fun onItemLongPress(holder: RecyclerView.ViewHolder?) {
            if (holder != null) {
                if (activity.binding.ivBack.isVisible) {
                    activity.setEditMode(true)
                }
                dragHelper.startDrag(holder)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 819 with RESULT_OK and non-null data reaches the share handling; every
        // other result is ignored.
        if (requestCode == 819 && resultCode == RESULT_OK && data != null) {
            handleLocalShare(data)
        }
    }

    /**
     * Does nothing once AppConfig reports the protocol as shown. The fragment is created once and
     * reused: if it is already added it is shown again, instead of a second copy being added to
     * user_protocol_container. Transaction exceptions are caught and only printed.
     */
    private fun showNoticeFragment() {
        if (!AppConfig.isShownUserProtocol()) {
            if (noticeFragment == null)
                noticeFragment = NewUserProtocolFragment()
            try {
                if (noticeFragment!!.isAdded)
                    supportFragmentManager.beginTransaction().show(noticeFragment!!).commit()
                else
                    supportFragmentManager.beginTransaction().add(R.id.user_protocol_container, noticeFragment!!)
                        .commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onBackPressed() {
        // While the notice fragment is added and showing, back hides it and keeps the activity open.
        if (noticeFragment != null && noticeFragment!!.isAdded && !noticeFragment!!.isHidden) {
            supportFragmentManager.beginTransaction().hide(noticeFragment!!).commit()
            return
        }
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Both grids get a new GridLayoutManager with a freshly computed column count, including
        // the applet grid while its section is hidden.
        listOf(binding.rvTools, binding.rvAppletTools).forEach { recyclerView ->
            recyclerView.layoutManager =
                GridLayoutManager(activityRef, CommonScreenUtils.getGridColumnsLarge(activityRef))
        }
    }

    /**
     * Passes every touch event to a GestureDetectorCompat and never intercepts, so the
     * RecyclerView keeps its own scrolling. Subclasses receive the view holder under a long press
     * or a single tap.
     */
    abstract class GestureItemTouchListener(private val recyclerView: RecyclerView) :
        RecyclerView.OnItemTouchListener {
        private val gestureDetector: GestureDetectorCompat =
            GestureDetectorCompat(
                recyclerView.context,
                GestureListener()
            )

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            // 不需要处理
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            gestureDetector.onTouchEvent(e)
        }

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // Returning false leaves events with the children, and onTouchEvent only runs after an
            // interception, so the detector must also be fed here.
            gestureDetector.onTouchEvent(e)
            return false
        }

        // 回调处理长按手势
        abstract fun onItemLongPress(holder: RecyclerView.ViewHolder?)
        abstract fun onItemSingleTap(holder: RecyclerView.ViewHolder?)

        private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                // The event coordinates are relative to the RecyclerView. A touch that lands on no
                // row finds no child and triggers no callback.
                val childView = recyclerView.findChildViewUnder(e.x, e.y)
                childView?.let {
                    val holder = recyclerView.getChildViewHolder(it)
                    onItemLongPress(holder)
                }
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val childView = recyclerView.findChildViewUnder(e.x, e.y)
                childView?.let {
                    val holder = recyclerView.getChildViewHolder(it)
                    onItemSingleTap(holder)
                }
                // The detector's result is ignored by both callers above, so this return value has
                // no effect on event routing.
                return true
            }
        }
    }

}
