/*
 * Shows the user's recently updated documents as a paged Epoxy list under a toolbar, with a fixed
 * search row first and an empty-state message when there are no documents. The view model's
 * LiveData of documents feeds submitDocuments, and the controller rebuilds its models from it.
 * Each row can open, scan into, or act on a document. Row clicks pass adapter positions minus one,
 * to skip the search row, and findDocument turns them into documents. A "more" click stores
 * pendingPosition, and the later bottom-sheet choice in onItemClick reads it back, so the two
 * steps must run in that order. While the list scrolls, a date label floats over it and hides 1.5
 * seconds after scrolling stops.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.dylanc.loadinghelper.LoadingHelper
import kotlinx.coroutines.launch

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagedList
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging.PagedListEpoxyController
import com.airbnb.mvrx.fragmentViewModel
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.databinding.FloatLabelRecentBinding
import com.ralvivik.elfinbook.databinding.HeaderResentToolbarBinding
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.extensions.FilterResult
import com.ralvivik.elfinbook.extensions.applyFragmentFeatureFilter
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.extensions.isNotVip
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.extensions.syncNow
import com.ralvivik.elfinbook.scanner.ImagesProcessActivity
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.WritingPadLauncher
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.PermissionTools
import com.ralvivik.elfinbook.tools.StringUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseActivity
import com.ralvivik.elfinbook.ui.base.BasePagingMviFragment
import com.ralvivik.elfinbook.ui.dialog.BottomListController
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory
import com.ralvivik.elfinbook.ui.dialog.OnItemClickListener
import com.ralvivik.elfinbook.ui.dialog.RenameOrCreateDialog
import com.ralvivik.elfinbook.ui.filemanage.view.RecentModel_
import com.ralvivik.elfinbook.ui.filemanage.view.SearchModel
import com.ralvivik.elfinbook.ui.filemanage.view.SearchModelBuilder
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.RecentState
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.RecentViewModel
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.SelectViewModel
import com.ralvivik.elfinbook.ui.user.view.BasicRowModel
import com.ralvivik.elfinbook.ui.user.view.FullScreenMessageViewModel
import com.ralvivik.elfinbook.ui.user.view.entity.TextStyle
import com.ralvivik.elfinbook.view.PortalOptionView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class RecentFragment() : BasePagingMviFragment<Document>(), OnItemClickListener {

    /**
     * Supplied only by the three-argument constructor; the host activity is told which document's
     * "more" button was tapped.
     */
    private var onMoreClickListener: RecentActivity.DocumentSelectedListener? = null
    /**
     * Index into the document list, not an adapter position, saved by the take and more actions so
     * onActionSelected knows which document a later sheet choice applies to. It is -1 until the
     * first of those actions runs.
     */
    private var pendingPosition = -1
    /**
     * Stays null when the fragment is built through the no-argument constructor; observeData then
     * returns early and skips every subscription after the documents observer.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    private var updateViewModel: SelectViewModel? = null
    /**
     * True only when the last model build had at least one document, i.e. no empty view. The
     * scroll listener uses it to decide whether the date label may appear.
     */
    private var showFloatLabel = false
    private lateinit var recyclerView: RecyclerView
    private val viewModel: RecentViewModel by fragmentViewModel()

    private lateinit var floatLabel: TextView
    /**
     * Set on the first onScrolled call that gets a document and never cleared in this class.
     * onScrolled therefore shows the label directly at most once; later shows come from the
     * settling state.
     */
    private val floatLabelPending = AtomicBoolean(false)

    /**
     * Pending delayed hide of the float label, started when scrolling goes idle.
     */
    private var scrollJob: Job? = null
    /**
     * Assigned inside the toolbar decor callback from initLoadHelper; addFloatLabel reads it, so
     * that callback must run before setupRecyclerView.
     */
    private lateinit var flContainer: FrameLayout
    private lateinit var topBar: QMUITopBarLayout

    companion object {

    }

    /**
     * Paging diff rule for documents: rows are matched by docId. A row's content counts as changed
     * only when lastUpdateTime differs, so edits that keep the timestamp do not re-render it.
     */
    class DocumentDiffCallback : DiffUtil.ItemCallback<Document>() {
        override fun areItemsTheSame(oldItem: Document, newItem: Document): Boolean {
            return oldItem.docId == newItem.docId
        }

        override fun areContentsTheSame(oldItem: Document, newItem: Document): Boolean {
            return oldItem.lastUpdateTime == newItem.lastUpdateTime
        }
    }

    /**
     * Wires in the host's lifecycle owner, selection view model and "more" listener. Without them,
     * the select-mode refresh and event-bus refresh are never registered.
     */
    constructor(
        owner: LifecycleOwner,
        updateViewModel: SelectViewModel,
        onMoreClickListener: RecentActivity.DocumentSelectedListener
    ) : this() {
        this.lifecycleOwner = owner
        this.updateViewModel = updateViewModel
        this.onMoreClickListener = onMoreClickListener
    }

    /**
     * Only a sheet titled "Document Action Dialog" is routed to onActionSelected. Every sheet,
     * whatever its title, is dismissed afterwards.
     */
    override fun onItemClick(sheet: BottomListController, position: Int, item: BottomListSheet.Item) {
        if ("Document Action Dialog" == sheet.title) {
            onActionSelected(position)
        }
        sheet.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes: 259 is the scan started in startScanFor, 35 is the move started in
        // moveToFolder, and 257 is the search started from the search row.
        when (requestCode) {
            259 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A missing scan mode arrives as -1. The doc id is force-unwrapped, so an OK
                    // result without it throws here.
                    val scanMode = data.getIntExtra("DATA_KEY:scan_mode", -1)
                    val paperId = data.getStringExtra("DATA_KEY:view_paper")
                    val docId = data.getStringExtra("DATA_KEY:doc_id")!!
                    DocumentListActivity.startWithView(requireContext(), docId, paperId, scanMode)
                }
            }
            35 -> {
                // The move screen reports success with the custom result code 36, not RESULT_OK,
                // and only that code reloads the list.
                if (resultCode == 36) {
                    viewModel.refresh()
                }
            }

            257 -> {
                // Forwards the id picked in search, or -1 if the extra is absent, as this
                // activity's OK result and closes it. The search result code itself is not
                // checked.
                if (data != null) {
                    val id = data.getIntExtra("id", -1)
                    val intent = Intent()
                    intent.putExtra("id", id)
                    activity?.setResult(Activity.RESULT_OK, intent)
                    activity?.finish()
                }
            }
            else -> {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super so the decor callback has assigned flContainer and topBar before base
        // setup continues.
        initLoadHelper(view)
        super.onViewCreated(view, savedInstanceState)

        observeData()
    }

    override fun createController(): PagedListEpoxyController<Document> {
        return object : PagedListEpoxyController<Document>(
            itemDiffCallback = DocumentDiffCallback()
        ) {
            /**
             * Final model order is search row, then the empty view if there are no document
             * models, then one model per document. For example, 3 documents give 4 models and
             * adapter positions 1–3 for the documents, which is why the click handlers subtract
             * one.
             */
            override fun addModels(models: List<EpoxyModel<*>>) {
                val emptyView = buildEmptyView(models)
                showFloatLabel = emptyView == null
                super.addModels(mutableListOf<EpoxyModel<*>>().apply {
                    add(buildSearchModel())
                    if (emptyView != null) {
                        add(emptyView)
                    }
                    addAll(models)
                })
            }

            /**
             * A null item is a paging placeholder that is not loaded yet. It gets a BasicRowModel,
             * and the real row replaces it once the page arrives.
             */
            override fun buildItemModel(currentPosition: Int, item: Document?): EpoxyModel<*> {
                Logger.log("build Item Model $currentPosition,item:$item")
                return if (item != null) {
                    RecentModel_().also {
                        it.id(item.docId)
                        it.docId(item.docId)
                        it.docName(item.docName)
                        it.subPapers(item.subPapers?.toList() ?: emptyList())
                        it.portalId(item.portalType)
                        // Converts the stored seconds to milliseconds for the row, e.g. 90 becomes
                        // 90000.
                        it.timestamp(item.lastUpdateTime * 1000)
                        it.onItemClick { _, _, _, position ->
                            if (item.isPDF()) {
                                WritingPadLauncher.selectRouter(item.docId).openDocument(requireActivity(), item)
                            } else {
                                openDocument(position - 1)
                            }
                        }
                        it.takeAction { _, _, _, position ->
                            resolveTakeAction(position - 1)
                        }
                        it.moreAction { _, _, _, position ->
                            onMoreClicked(position - 1)
                        }
                    }
                } else {
                    BasicRowModel()
                }
            }
        }
    }

    /**
     * Stores the list for submitDocuments, turns off the overscroll glow, sets a vertical linear
     * layout, then adds the float label and scroll listener.
     */
    override fun setupRecyclerView(recyclerView: RecyclerView) {
        super.setupRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        setupScrollListener(recyclerView)

    }

    // Shows the date of the first visible document while the list scrolls and hides it once idle.
    private fun setupScrollListener(recyclerView: RecyclerView) {
        addFloatLabel()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // After scrolling stops, the label hides 1.5 seconds later. The coroutine is
                    // tied to the fragment's lifecycleScope, so it ends with the fragment.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        scrollJob = lifecycleScope.launch {
                            delay(1500)
                            floatLabel.visibility = View.GONE
                        }
                    }
                    // A fling that is settling cancels any pending hide and shows the label again
                    // if documents exist. Dragging does not cancel a pending hide.
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        scrollJob?.cancel()
                        scrollJob = null
                        updateFloatLabelVisibility()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                super.onScrolled(recyclerView, dx, dy)
                if (!showFloatLabel) return
                val linear = recyclerView.layoutManager as LinearLayoutManager
                val firstPos = linear.findFirstVisibleItemPosition()
                // The first visible adapter position minus one gives the document index, and the
                // search row at position 0 clamps to document 0. For example, firstPos 4 gives
                // document 3. A placeholder or an out-of-range index leaves the label unchanged.
                val item = findDocument(maxOf(firstPos - 1, 0)) ?: return

                // Formats the document's seconds-based update time, scaled to milliseconds, as
                // month-day.
                val itemTime = TimeUtils.getSafeDateFormat("MM-dd").format(item.lastUpdateTime * 1000L)

                floatLabel.text = itemTime

                if (floatLabelPending.compareAndSet(false, true)) {
                    updateFloatLabelVisibility()
                }
            }
        })
    }

    private fun updateFloatLabelVisibility() {
        floatLabel.visibility = if (showFloatLabel) View.VISIBLE else View.GONE
    }

    private fun addFloatLabel() {
        // Inflated without attaching so it can be added with its own layout params below.
        floatLabel = FloatLabelRecentBinding.inflate(
            LayoutInflater.from(requireContext()),
            flContainer,
            false
        ).root
        // 80dp wide with WRAP_CONTENT height (-2), pinned to the top-end corner 54dp from the top.
        // It starts hidden.
        flContainer.addView(floatLabel, FrameLayout.LayoutParams(80.dpToPx(requireContext()), -2).apply {
            topMargin = 54.dpToPx(requireContext())
            gravity = Gravity.END or Gravity.TOP
        })
        floatLabel.visibility = View.GONE
    }

    private fun initLoadHelper(conentView: View) {
        // The decor adapter's callback hands over the toolbar binding. It supplies the container
        // for the float label and the top bar that gets a Back button and the title.
        LoadingHelper(conentView).setDecorAdapter(ResentToolbarLoadingHelper { binding: HeaderResentToolbarBinding ->
            flContainer = binding.flContainer
            topBar = binding.tlToolBar
            setupTopBar(binding.tlToolBar)
        })
    }

    private fun setupTopBar(topBar: QMUITopBarLayout) {
        val icon = topBar.addLeftTextButton(
            R.string.Back,
            R.id.normal_toolbar_left
        )
        icon.setDebouncedClickListener {
            activity?.finish()
        }
        topBar.setTitle(R.string.Recently)
    }

    /**
     * Scrolls back to the top after each new list. It then forces a model rebuild so addModels
     * runs again and the search row, empty view and showFloatLabel match the new data.
     */
    private fun submitDocuments(docList: PagedList<Document>?) {
        epoxyController.submitList(docList)
        recyclerView.scrollToPosition(0)
        epoxyController.requestForcedModelBuild()
    }

    /**
     * A null id counts as not synced. The result only picks which warning deleteDocument shows.
     */
    private fun isFileSynced(pathDocId: String?): Boolean {
        return pathDocId != null && DocumentStore.getInstance()
            .isSynced(pathDocId, 2)
    }

    /**
     * The index is already adjusted for the search row. A missing or unloaded document makes this
     * do nothing.
     */
    private fun openDocument(position: Int) {
        TdUtils.trackEvent("Recent_Document")
        val recentDocument = findDocument(position) ?: return
        val intent = Intent(requireContext(), DocumentListActivity::class.java).apply {
            putExtra(AppConstants.folderPathKey, recentDocument.docId)
            putExtra(AppConstants.folderNameKey, recentDocument.docName)
        }
        startActivity(intent)
    }

    /**
     * The document is resolved before the permission request, so the scan targets the document
     * that was tapped even if the list changes meanwhile. A refused permission shows the camera
     * tip.
     */
    private fun resolveTakeAction(position: Int) {
        TdUtils.trackEvent("Recent_Scan")
        val item = findDocument(position) ?: return
        pendingPosition = position
        val permissions = listOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionTools.requestWithCallbacks(requireContext(),
            permissions.toTypedArray(),
            {
                startScanFor(item)
            },
            {
                if (permissions.contains(Manifest.permission.CAMERA)) {
                    showTip(getString(R.string.TipCannotUseCamera))
                } else if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showTip(getString(R.string.TipCannotUseCamera))
                }
            })
    }

    /**
     * Only records the document and notifies the host. The action sheet and its result come back
     * through onItemClick.
     */
    private fun onMoreClicked(position: Int) {
        val item = findDocument(position) ?: return
        pendingPosition = position
        onMoreClickListener?.onDocumentSelected(item)
    }

    private fun startScanFor(item: Document) {
        checkLimit(item) {
            // The result comes back to onActivityResult under request code 259.
            ImagesProcessActivity.startImagesProcessFromFragment(this, 259, 1, item.docId!!, null)
        }
    }

    /**
     * Runs the action only when the filter allows it. Users who are not VIP are blocked once a
     * document has 30 or more pages, e.g. 29 pages pass and 30 are refused, and they are shown the
     * limit message with 30 filled in.
     */
    private fun checkLimit(document: Document, action: () -> Unit) {
        applyFragmentFeatureFilter({
            val reachLimit = isNotVip() && document.subPaperSize >= 30
            val message = String.format(getString(R.string.TipDocPaperLimit), 30)
            FilterResult(message, !reachLimit, 4)
        }, action)
    }

    /**
     * Reads a snapshot of the current paged list. An absent list, an index outside it, or an
     * unloaded placeholder all return null.
     */
    private fun findDocument(position: Int): Document? {
        val list = viewModel.getDocuments().value?.snapshot() ?: return null
        if (list.isIndexOutOfRange(position)) {
            return null
        }
        return list[position]
    }

    private fun renameDocument(document: Document) {
        val oldName = document.docName
        RenameOrCreateDialog.showRename(
            requireContext(),
            childFragmentManager,
            document.docName,
            getString(R.string.FileName),
            object : RenameOrCreateDialog.Callback {
                // Blocks confirming empty text in the dialog; onConfirm checks again and shows a
                // tip.
                override fun isValid(text: CharSequence?): Boolean {
                    return !TextUtils.isEmpty(text)
                }

                override fun onConfirm(result: CharSequence): Boolean {
                    if (StringUtils.isEmpty(result.toString())) {
                        this@RecentFragment.showTip(getString(R.string.TipFileNameEmpty))
                        return false
                    } else if (oldName != null && oldName == result.toString()) {
                        return true
                    }
                    TdUtils.trackEventWithLabel("Document_Rename", "4")
                    // The store is changed first and a sync is started right after. Callers do not
                    // refresh the list themselves.
                    DocumentStore.getInstance().renameDocument(document, result.toString())
                    requireContext().syncNow(false)
                    return true
                }

            })
    }

    private fun showCancelPortalDialog(document: Document) {
        // The tag keeps a second copy of the dialog from opening. Confirming clears the portal by
        // setting type 0, and the other button reopens the portal picker.
        childFragmentManager.showDialogIfAbsent("Portal Setting Dialog") {
            val content = getString(
                R.string.TipRemovePortal, document.docName
            )
            ElfinBookDialogFactory.createTipDialog(requireContext(), childFragmentManager,
                content, {
                    cancelPortal(document)
                }, {
                    showPortalSettings(document)
                })
        }
    }

    private fun cancelPortal(document: Document) {
        DocumentStore.getInstance().updatePortalType(document, 0)
        requireContext().syncNow(false)
    }

    private fun showChangePortalDialog(document: Document, newPortalType: Int) {
        childFragmentManager.showDialogIfAbsent("Change Portal Dialog") {
            val content = getString(
                R.string.TipSwitchPortal,
                document.docName
            )
            // Confirming moves the portal to this document. Declining goes back to the picker so
            // the user can choose again.
            ElfinBookDialogFactory.createTipDialog(requireContext(), childFragmentManager,
                content, {
                    DocumentStore.getInstance().updatePortalType(
                        document,
                        newPortalType
                    )
                    requireContext().syncNow(false)
                }, {
                    showPortalSettings(document)
                })
        }
    }

    /**
     * The argument is the row picked in the action sheet, not a list index. The document comes
     * from pendingPosition, and an out-of-range index, an unloaded placeholder or a row number
     * above 4 all do nothing.
     */
    private fun onActionSelected(position: Int) {
        val list = viewModel.getDocuments().value ?: return
        if (list.isIndexOutOfRange(pendingPosition)) return
        val document: Document = list[pendingPosition] ?: return
        when (position) {
            0 -> showDocumentInfo(document)
            1 -> showPortalSettings(document)
            2 -> renameDocument(document)
            3 -> moveToFolder(document.docId)
            4 -> deleteDocument(document)
        }
    }

    private fun deleteDocument(document: Document) {
        childFragmentManager.showDialogIfAbsent("Delete Doc Tip Dialog") {
            // The warning text depends on whether the document has been synced, but confirming
            // deletes it either way.
            val contentResId = if (isFileSynced(document.docId)) {
                R.string.MoveToRecyleBinTip
            } else {
                R.string.CannotMoveToRecyleBinTip
            }
            val content = getString(contentResId)
            ElfinBookDialogFactory.createTipDialogInterceptUnLogin(requireContext(),
                childFragmentManager,
                getString(R.string.TipDeleteConfirm), content, {
                    TdUtils.trackEventWithLabel("Document_Delete", "4")
                    DocumentStore.getInstance().deleteDocument(
                        document,
                        -1
                    )
                    requireContext().syncNow(false)
                }, null)
        }
    }

    private fun moveToFolder(docId: String?) {
        // Without an id, no move screen is opened. Otherwise the single id is sent as a
        // serializable list under request code 35, whose success result reloads the list.
        if (docId == null) {
            showTip(getString(R.string.YouHaveNotSel))
            return
        }
        startActivityForResult(
            Intent(requireContext(), MoveToFolderActivity::class.java).apply {
                putExtra(AppConstants.EXTRA_SELECTED_PATHS, listOf(docId) as Serializable)
                putExtra(AppConstants.EXTRA_MOVE_TYPE, AppConstants.MOVE_TYPE_DOCUMENT)
                putExtra("OPERATION_FROM", "4")
            },
            35
        )
    }

    /**
     * Opens the portal picker with the document's current portal type preselected, along with the
     * store's documents that have a portal. The picked id goes to onPortalSelected.
     */
    private fun showPortalSettings(item: Document) {
        PortalOptionView.Builder()
            .withContext(this.requireContext())
            .withDocument(item)
            .withDocName(item.docName)
            .withSelectedDocId(item.portalType)
            .withDocs(DocumentStore.getInstance().portalDocuments)
            .withSelectListener { id ->
                onPortalSelected(item, id)
            }
            .build()
            .show()
    }

    private fun onPortalSelected(
        document: Document,
        id: Int
    ) {
        TdUtils.trackEventWithLabel("Document_Set_Portal", "4")
        // -1 means clear the portal and needs confirming. An id already held by some document
        // needs confirming before it is moved. A free id is applied and synced at once.
        when (id) {
            -1 -> showCancelPortalDialog(document)
            else -> if (DocumentStore.getInstance().hasPortalType(id)) {
                showChangePortalDialog(document, id)
            } else {
                DocumentStore.getInstance().updatePortalType(document, id)
                requireContext().syncNow(false)
            }
        }
    }

    /**
     * The event payload is ignored; any bus event just reloads the list.
     */
    private fun refreshOnEvent(any: Any?) {
        viewModel.refresh()
    }

    private fun buildSearchModel(): EpoxyModel<*> {
        return SearchModelBuilder().apply {
            id("Search View")
            setMode(SearchModel.SearchState.IdleState)
            setShowSplitLine(true)
            // The search field is made unfocusable and the keyboard hidden, so the row acts as a
            // button. A tap opens SearchActivity under request code 257.
            setEditTextListener {
                it.isFocusable = false
                it.isFocusableInTouchMode = false
                KeyboardUtils.hideSoftInput(it)
                it.setDebouncedClickListener {
                    TdUtils.trackEvent("Recent_Search")
                    val activity = requireActivity()
                    if (activity is BaseActivity) {
                        // When the host is a BaseActivity, a screenshot of it is placed in the
                        // shared bitmap holder before search opens.
                        activity.commonViewModel.bitmapHolder.setValue(com.blankj.utilcode.util.ScreenUtils.screenShot(activity))
                    }
                    startActivityForResult(Intent(requireContext(),
                        SearchActivity::class.java), 257)
                }
            }
        }
    }

    private fun buildEmptyView(models: List<EpoxyModel<*>>): EpoxyModel<*>? {
        // Returns an empty-state message only when there are no document models; otherwise there
        // is no extra row.
        return if (models.isEmpty()) {
            FullScreenMessageViewModel().apply {
                setTitle("Empty View")
                setTitleTextStyle(
                    TextStyle(
                        textColor = R.color.color_666666,
                        textSize = 14f
                    )
                )
                setTitleRes(R.string.NothingHere)
            }
        } else {
            null
        }
    }

    private fun observeData() {
        // Bound to the view lifecycle, so each new view gets its own observer and every emission
        // goes through submitDocuments.
        viewModel.getDocuments().observe(viewLifecycleOwner, Observer {
            submitDocuments(it)
        })
        val owner = lifecycleOwner ?: return
        // The handler is empty: the subscription only keys on recentDocAsync with a unique id and
        // has no side effects here.
        viewModel.selectSubscribe(owner, RecentState::recentDocAsync, uniqueOnly("Data Refresh")) {
        }

        // Reloads whenever select mode reports true; false is ignored.
        updateViewModel?.getSelectMode()?.observe(viewLifecycleOwner, Observer<Boolean> {
            if (it) {
                viewModel.refresh()
            }
        })
        // Any REFRESH_LOCAL_DATA event on the bus reloads the list while this fragment's lifecycle
        // is active.
        LiveDataBus.observe<Any?>(EventNames.REFRESH_LOCAL_DATA, this) {
            refreshOnEvent(it)
        }
    }

    private fun showDocumentInfo(document: Document) {
        TdUtils.trackEventWithLabel("Document_Detail", "4")
        // Tracks the detail event, then opens the info screen with the document's info built for
        // this context.
        FileInfoActivity.launch(requireContext(), document.getInfo(requireContext()))
    }


}
