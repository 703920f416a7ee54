/*
 * Hosts a two-page editor for the contents of one folder, with documents on page 0 and folders on
 * page 1, each page being an EditFragment. Folder contents are loaded first, and only in that
 * callback are the views, listeners and bus observer built, because the item counts decide the
 * opening page. Each fragment reports selection changes back here to update the title, the
 * select-all label and the bottom bar. Bottom-bar and select-all clicks are routed to the fragment
 * on the current page through EditActionListener.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ViewUtils
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.Folder
import com.ralvivik.elfinbook.databinding.ActEditFolderLayoutBinding
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.ui.base.BaseActivity
import com.ralvivik.elfinbook.widget.FragmentItemAdapter

class EditFolderActivity : BaseActivity() {

    private var parentId: String? = null
    private var folderPath: String? = null
    /**
     * Counts from the last folder-contents load; pageSelected uses them to enable or disable
     * select-all.
     */
    private var docCount: Int = 0
    private var folderCount: Int = 0
    private lateinit var viewBinding: ActEditFolderLayoutBinding
    private lateinit var finishText: TextView
    private lateinit var selectText: TextView
    /**
     * Tracks whether the current page's items are all selected, and picks the select-all label.
     */
    private var allSelected: Boolean = false
    private var folder: Folder? = null
    private lateinit var pagerAdapter: FragmentItemAdapter
    /**
     * These hold the same objects as the two pages, so pageSelected can cast them back to
     * EditFragment.
     */
    private lateinit var docListener: EditActionListener
    private lateinit var folderListener: EditActionListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActEditFolderLayoutBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initData()
    }

    /**
     * parentId may be null when the launcher omits it, and it is then passed unchanged to the
     * store and both fragments.
     */
    private fun initData() {
        parentId = intent.getStringExtra(AppConstants.parentIdKey)
        folderPath = intent.getStringExtra(AppConstants.folderPathKey)
        folder = DocumentStore.getInstance().getFolderById(parentId)

        // Views and listeners are set up only inside this callback, so selectText and finishText
        // stay unassigned until it runs. initViews must run before initListeners, which reads
        // those lateinit fields.
        DocumentStore.getInstance().getFolderContents(folder) { folders, docs ->
            folderCount = folders?.size ?: 0
            docCount = docs?.size ?: 0
            initViews()
            initListeners()
            setupLiveDataEvents()
        }
    }

    private fun initViews() {
        val indicatorView = viewBinding.indicator
        val bgColor = Color.parseColor("#EEEEEF")
        val normallTextColor = Color.parseColor("#222222")
        indicatorView.bgColor = bgColor
        indicatorView.normalTextColor = normallTextColor
        // The titles follow the order in initPager, where the document fragment is added first.
        indicatorView.setTitleGenerator { index ->
            if (index == 0) getString(R.string.Document) else getString(R.string.Folder)
        }
        indicatorView.attachViewPager(viewBinding.viewPager)

        selectText = viewBinding.selectText
        finishText = viewBinding.finishText

        initPager()
    }

    private fun initListeners() {
        val bottomBar = viewBinding.bottomBar
        bottomBar.toMerge.setDebouncedClickListener { handleMerge() }
        bottomBar.toMove.setDebouncedClickListener { handleMove() }
        bottomBar.toDel.setDebouncedClickListener { handleDel() }
        selectText.setDebouncedClickListener { selectAll() }
        finishText.setDebouncedClickListener { finish() }
    }

    /**
     * Each refresh event only reloads the counts and does not rebuild the pager.
     */
    private fun setupLiveDataEvents() {
        val dataKey = EventNames.REFRESH_LOCAL_DATA
        LiveDataBus.observe(dataKey, this) { data: Any? ->
            updateFilesCount()
        }
    }

    // 更新 当前目录中文件及文件夹的数量
    fun updateFilesCount() {
        // Only the two counts change here; the title and bottom bar wait for the fragments' next
        // selection report.
        DocumentStore.getInstance().getFolderContents(folder) { folders, docs ->
            folderCount = folders?.size ?: 0
            docCount = docs?.size ?: 0
        }
    }

    /**
     * If nothing is selected, the title asks the user to pick a document or folder, depending on
     * the current page.
     */
    private fun updateTitleCount(selectedCount: Int, totalCount: Int) {
        val currentPage = viewBinding.viewPager.currentItem
        viewBinding.titleText.text =
            if (selectedCount <= 0) {
                if (currentPage == 0) getString(R.string.SelectDocument) else getString(R.string.SelectFolder)
            } else {
                getString(R.string.Selected) + "(${selectedCount})"
            }

        // An empty page never counts as all selected: 3 of 3 shows CancelAllSel, but 0 of 0 shows
        // AllSel with the button disabled.
        allSelected = (selectedCount == totalCount && totalCount != 0)
        selectText.text = if (allSelected) getString(R.string.CancelAllSel) else getString(R.string.AllSel)
        selectText.isEnabled = totalCount > 0
    }

    /**
     * Example: two checked documents where one has a pdfEntity leave merge disabled, while move
     * and delete stay enabled because selCount is not 0. On the folder page, merge is always
     * disabled.
     */
    private fun resolveBottomBar(type: Int, selCount: Int) {
        ViewUtils.setViewEnabled(viewBinding.bottomBar.root, selCount != 0)
        // 合并仅支持选中至少两个文档, 且所选文档中不含 PDF
        var hasPdf = false
        if (type == EditFragment.TYPE_DOCUMENT) {
            val fragment = pagerAdapter.getFragment(0) as? EditFragment
            if (fragment != null) {
                hasPdf = fragment.checkedDocuments.any { it.pdfEntity != null }
            }
        }
        updateMergeBtnState(type == EditFragment.TYPE_DOCUMENT && selCount >= 2 && !hasPdf)
    }

    private fun updateMergeBtnState(enabled: Boolean) {
        viewBinding.bottomBar.toMerge.isEnabled = enabled
    }

    private fun initPager() {
        // Mode 0 applies the passed ids to the document page and mode 1 to the folder page. Mode
        // -1, the launcher default, preselects nothing.
        val mode = intent.getIntExtra("DataKey:mode", -1)
        val selectedFileIds = intent.getStringArrayListExtra("DataKey:selected_ids") ?: emptyList()
        val selDocIds = if (mode == 0) selectedFileIds else emptyList()
        val selFolderIds = if (mode == 1) selectedFileIds else emptyList()

        pagerAdapter = FragmentItemAdapter(this)

        // The document fragment must be added before the folder fragment, since index 0 versus 1
        // drives the titles, pageSelected and every handle method.
        val docFragment = EditFragment.newInstance2(EditFragment.TYPE_DOCUMENT, parentId, selDocIds)
        docFragment.setSelectionListener(object : EditFragment.SelectionListener {
            override fun onSelectionChanged(selCount: Int, totalCount: Int) {
                updateTitleCount(selCount, totalCount)
                resolveBottomBar(EditFragment.TYPE_DOCUMENT, selCount)
            }
            override fun onCancelled() {
            }
            override fun onItemsDeleted() {
                viewBinding.titleText.text = getString(R.string.SelectDocument)
            }
        })
        docListener = docFragment
        pagerAdapter.addFragment(docFragment)

        val folderFragment = EditFragment.newInstance2(EditFragment.TYPE_FOLDER, parentId, selFolderIds)
        folderFragment.setSelectionListener(object: EditFragment.SelectionListener {
            override fun onSelectionChanged(selCount: Int, totalCount: Int) {
                updateTitleCount(selCount, totalCount)
                resolveBottomBar(EditFragment.TYPE_FOLDER, selCount)
            }

            override fun onCancelled() {
            }

            override fun onItemsDeleted() {
                viewBinding.titleText.text = getString(R.string.SelectFolder)
            }

        })
        folderListener = folderFragment
        pagerAdapter.addFragment(folderFragment)

        viewBinding.viewPager.adapter = pagerAdapter

        // 如果当前目录下没有文件, 则默认跳转到 文件夹界面
        if (docCount <= 0 && folderCount > 0)
            viewBinding.viewPager.setCurrentItem(1, false)

        // An explicit mode with ids overrides the empty-documents jump. The itemCount check drops
        // mode values of 2 or more.
        if (mode != -1 && mode < pagerAdapter.itemCount && selectedFileIds.isNotEmpty()) {
            if (viewBinding.viewPager.currentItem != mode)
                viewBinding.viewPager.setCurrentItem(mode, false)
        }

        // The callback is registered only after the opening page is chosen above.
        viewBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pageSelected(position)
            }
        })
    }

    /**
     * Refreshes the newly shown fragment's selection report and enables select-all only if that
     * page has items.
     */
    private fun pageSelected(position: Int) {
        if (position == 0) {
            (docListener as EditFragment).updateSelectionCount()
            selectText.isEnabled = docCount > 0
        } else {
            (folderListener as EditFragment).updateSelectionCount()
            selectText.isEnabled = folderCount > 0
        }
    }

    /**
     * Merge is only dispatched from the document page; on page 1 it does nothing.
     */
    private fun handleMerge() {
        val curPosition = viewBinding.viewPager.currentItem
        when (curPosition) {
            0 -> {
                docListener.onMergeAction(EditFragment.TYPE_DOCUMENT)
            }
        }
    }

    private fun handleMove() {
        val curPosition = viewBinding.viewPager.currentItem
        when (curPosition) {
            0 -> {
                docListener.onMoveAction(EditFragment.TYPE_DOCUMENT)
            }
            1 -> {
                folderListener.onMoveAction(EditFragment.TYPE_FOLDER)
            }
        }
    }

    private fun handleDel() {
        val curPosition = viewBinding.viewPager.currentItem
        when (curPosition) {
            0 -> {
                docListener.onDeleteAction(EditFragment.TYPE_DOCUMENT)
            }
            1 -> {
                folderListener.onDeleteAction(EditFragment.TYPE_FOLDER)
            }
        }
    }

    /**
     * The flag and label flip here before the current page's fragment is asked to select or clear
     * all.
     */
    private fun selectAll() {
        allSelected = !allSelected
        selectText.text = getString(if (allSelected) R.string.CancelAllSel else R.string.AllSel)
        val curPosition = viewBinding.viewPager.currentItem
        when (curPosition) {
            0 -> {
                docListener.onSelectAllAction(EditFragment.TYPE_DOCUMENT)
            }
            1 -> {
                folderListener.onSelectAllAction(EditFragment.TYPE_FOLDER)
            }
        }
    }

    /**
     * Both shorter launchers delegate to launchWithSelection with default values.
     */
    companion object EditFolderLauncher {
        @JvmStatic
        fun launch(context: Context, folderPath: String) {
            launchWithSelection(context, folderPath)
        }

        @JvmStatic
        fun launchWithParent(context: Context, folderPath: String, parentId: String?) {
            launchWithSelection(context, folderPath, parentId)
        }

        @JvmStatic
        fun launchWithSelection(context: Context, folderPath: String,
                                parentId: String? = null, mode: Int = -1,
                                selectedIds: List<String> = emptyList()) {
            val intent = Intent(context, EditFolderActivity::class.java).apply {
                putExtra("DataKey:mode", mode)
                putExtra(AppConstants.folderPathKey, folderPath)
                putExtra(AppConstants.parentIdKey, parentId)
                // The ids are copied into an ArrayList because the extra requires that type.
                putStringArrayListExtra("DataKey:selected_ids", ArrayList(selectedIds))
            }

            context.startActivity(intent)
        }
    }

    /**
     * Implemented by the page fragments; each call passes that page's EditFragment type constant.
     */
    interface EditActionListener {
        fun onMergeAction(type: Int)    // 合并
        fun onMoveAction(type: Int)     // 移动
        fun onDeleteAction(type: Int)   // 删除
        fun onSelectAllAction(type: Int)   // 全选
    }
}
