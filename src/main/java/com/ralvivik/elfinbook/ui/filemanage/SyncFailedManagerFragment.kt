/*
 * Shows the papers whose sync failed in a two-column grid, under a collapsing header that follows
 * the sync state held by SyncManagerViewModel. The decor adapter builds the header, and initBar
 * subscribes it to state so that each change picks one of three styles: processing with a spinning
 * icon, failed with a count, or success. Tapping a paper opens a reason dialog, whose actions come
 * back through onActionClick to retry that paper or open it in its document. Back presses, from
 * the header's back view or the key listener, go through backup, which asks before leaving while a
 * sync is running.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.dylanc.loadinghelper.LoadingHelper
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.HeaderSyncToolbarBinding
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.ui.base.BaseToolbarFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.base.simpleControllerWithViewModel
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory
import com.ralvivik.elfinbook.ui.filemanage.view.PaperItemModel_
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.SyncManagerState
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.SyncManagerViewModel
import com.ralvivik.elfinbook.ui.filemanage.wrapper.AppBarStateLiveData
import com.ralvivik.elfinbook.ui.filemanage.wrapper.CollapsingToolbarLayoutState
import com.ralvivik.elfinbook.ui.user.SyncToolbarLoadingHelper
import com.ralvivik.elfinbook.widget.decoration.GridSpacingItemDecoration
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Serves as the reason dialog's listener and as the key listener for the header root, so both
 * callbacks land here.
 */
class SyncFailedManagerFragment: BaseToolbarFragment(),
    SyncFailedReasonDialog.OnActionClickListener,
    View.OnKeyListener {
    private val syncViewModel: SyncManagerViewModel by fragmentViewModel()
    /**
     * A single spinner for the status icon, kept across processing updates so it is not restarted;
     * the failed and success styles cancel it.
     */
    private var rotateAnimator: ObjectAnimator? = null

    /**
     * Leaving while syncAsync is Loading would abandon the sync, so a dialog offers to cancel it
     * and close, or to stay. In any other state the activity closes at once.
     */
    private fun backup() {
        withState(syncViewModel) {
            if (it.syncAsync is Loading) {
                // The tag keeps repeated back presses from stacking a second copy of the dialog.
                showDialogIfAbsent(childFragmentManager, "Tip Sync Processing"){
                    ElfinBookDialogFactory.Builder {
                        setTitleResId { R.string.Syncing }
                        setContentResId { R.string.TipWaitSyncFinish }
                        setNegativeResId({ R.string.CancelSyncing }) {
                            // Cancels before finishing so the sync is stopped before the activity
                            // goes away.
                            syncViewModel.cancelSync()
                            activity?.finish()
                        }
                        // OK only dismisses the dialog and lets the sync keep running.
                        setPositiveResId({ R.string.OK }) { }
                    }.build(requireContext()).create(childFragmentManager)
                }
            } else {
                activity?.finish()
            }
        }
    }

    /**
     * Title visibility follows the app bar's collapse state, and the back view and the footer
     * retry button get debounced listeners. A state subscription restyles the header on every sync
     * change.
     */
    private fun initBar(toolbarSetting: HeaderSyncToolbarBinding) {
        val appBarStateLiveData = AppBarStateLiveData()
        appBarStateLiveData.setAppBarLayout(toolbarSetting.ablContainer)
        appBarStateLiveData.observe(viewLifecycleOwner, Observer {state ->
            updateTitleVisibility(toolbarSetting, state)
        })

        toolbarSetting.ivBack.setDebouncedClickListener{onBackClicked(it)}
        toolbarSetting.includeFooter.actionButton.text = getString(R.string.ReSync)
        toolbarSetting.includeFooter.actionButton.setDebouncedClickListener{onRetryClicked(it)}

        syncViewModel.subscribe(viewLifecycleOwner, UniqueOnly("ReSync")) {
            // The retry footer is hidden while syncing and when nothing failed. For example, a
            // Success state with two failed papers shows it.
            toolbarSetting.includeFooter.root.isVisible = (it.syncAsync !is Loading) && it.failedPapers.isNotEmpty()
            when (it.syncAsync) {
                is Uninitialized -> {
                    // Before any sync has run, the style depends only on whether failed papers
                    // already exist.
                    if (it.failedPapers.isEmpty()) {
                        applySuccessState(toolbarSetting, it)
                    } else {
                        applyFailedState(toolbarSetting, it)
                    }
                }
                is Loading -> applyProcessingState(toolbarSetting, it)
                is Fail -> {
                    applyFailedState(toolbarSetting, it)
                    // After a failure, the tip is filled with uploadedCount rather than a
                    // difference of counts.
                    showTip(getString(R.string.PaperSyncSuccessTip, it.uploadedCount))
                }
                is Success -> {
                    applySuccessState(toolbarSetting, it)
                    // The tip shows syncCount minus the papers still failed; for example, 10 with
                    // 3 failures gives 7. If failures remain, applySuccessState switches to the
                    // failed style.
                    showTip(getString(R.string.PaperSyncSuccessTip, it.syncCount - it.failedPapers.size))
                }
            }
        }

    }

    /**
     * The small toolbar title appears only when the bar is fully collapsed. In every other state
     * it is hidden, and tvTitle, which holds the same text, remains.
     */
    private fun updateTitleVisibility(header: HeaderSyncToolbarBinding, state: CollapsingToolbarLayoutState) {
        header.tvToolbarTitle.visibility = if(state == CollapsingToolbarLayoutState.COLLAPSED) View.VISIBLE else View.GONE
    }

    private fun onBackClicked(v: View) {
        backup()
    }

    private fun onRetryClicked(v: View) {
        syncViewModel.reSync()
    }

    /**
     * paperIndex is the Epoxy adapter position. It lines up with failedPapers because the
     * controller adds exactly one model per failed paper, in list order.
     */
    private fun popSyncFailedReasonDialog(paperIndex: Int) {
        withState(syncViewModel) {
            val packedPaper = it.failedPapers[paperIndex]
            // reasonType 0 maps to a missing image and 1 to full space. Any other value falls back
            // to the network reason and suggestion.
            val (reason, suggest) = when(packedPaper.reasonType) {
                0 -> getString(R.string.TipSyncFailReasonMissImage) to getString(R.string.TipSyncFailMissImageSuggest)
                1 -> getString(R.string.TipSyncFailReasonSpaceFull) to getString(R.string.TipSyncFailSpaceFullSuggest)
                else -> getString(R.string.TipSyncFailReasonNetwork) to getString(R.string.TipSyncFailNetworkSuggest)
            }
            showDialogIfAbsent(childFragmentManager, "Sync Failed Reason") {
                // This fragment is passed as the listener, so the chosen action returns through
                // onActionClick carrying this paper's id.
                SyncFailedReasonDialog.create(
                    this,
                    SyncFailedReasonDialog.ReasonArgs(packedPaper.paper.paperId!!, listOf(reason), listOf(suggest))
                )
            }
        }
    }

    /**
     * With an empty list this uses the success style, and applySuccessState does the reverse.
     * Because the two checks are opposite, they never call each other back, and the header always
     * matches whether failures remain.
     */
    private fun applyFailedState(header: HeaderSyncToolbarBinding, state: SyncManagerState) {
        if(state.failedPapers.isEmpty()) {
            applySuccessState(header, state)
            return
        }
        // Stopping the spinner and resetting rotation keeps the failed icon from staying at
        // whatever angle the animation reached.
        rotateAnimator?.cancel()
        header.ivSyncStatus.rotation = 0f
        header.ctlContainer.contentScrim = requireContext().getDrawable(R.drawable.shape_tool_bar_sync_failed)
        header.ablContainer.setBackgroundResource(R.drawable.shape_tool_bar_sync_failed)
        header.ivSyncStatus.setImageResource(R.drawable.backup_icon_backup_f)
        // For example, three failures give the SyncFailed text followed by (3).
        val title = getString(R.string.SyncFailed) + "(" + state.failedPapers.size +")"
        header.tvTitle.text = title
        header.tvToolbarTitle.text = title
    }

    /**
     * Runs again on every state change while loading, refreshing the colors and the progress
     * counter.
     */
    private fun applyProcessingState(header: HeaderSyncToolbarBinding, state: SyncManagerState ) {
        header.ctlContainer.contentScrim = requireContext().getDrawable(R.drawable.shape_tool_bar_sync_processing)
        header.ablContainer.setBackgroundResource(R.drawable.shape_tool_bar_sync_processing)
        header.ivSyncStatus.setImageResource(R.drawable.backup_icon_backup_ongoing)
        // A running animator on this view is kept; otherwise setAutoCancel(true) makes the new one
        // cancel any running animator on the same view and property.
        if (rotateAnimator?.isRunning != true || rotateAnimator?.target !== header.ivSyncStatus) {
            rotateAnimator = createRotateAnimator(header.ivSyncStatus).apply { start() }
        }
        // For example, resolvedCount 4 and syncCount 10 give the Syncing text followed by
        // ...(4/10).
        val title = getString(R.string.Syncing) + "...(" + state.resolvedCount +"/" + state.syncCount +")"
        header.tvTitle.text = title
        header.tvToolbarTitle.text = title
    }

    private fun applySuccessState(header: HeaderSyncToolbarBinding, state: SyncManagerState) {
        if(state.failedPapers.isNotEmpty()) {
            applyFailedState(header, state)
            return
        }
        // Same reset as in the failed style, so the success icon sits upright.
        rotateAnimator?.cancel()
        header.ivSyncStatus.rotation = 0f
        header.ctlContainer.contentScrim = requireContext().getDrawable(R.drawable.shape_tool_bar_sync_successful)
        header.ablContainer.setBackgroundResource(R.drawable.shape_tool_bar_sync_successful)
        header.ivSyncStatus.setImageResource(R.drawable.backup_icon_backup_s)
        header.tvTitle.text = getString(R.string.SyncSuccess)
        header.tvToolbarTitle.text = getString(R.string.SyncSuccess)
    }

    /**
     * Turns the view once per second, at constant speed and without end, until the failed or
     * success style cancels it.
     */
    private fun createRotateAnimator(view: View): ObjectAnimator {
        // Stops at 359f because 0f and 360f are the same position
        return ObjectAnimator.ofFloat(view, "rotation", 0.0f, 359.0f).apply {
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 1000
            setAutoCancel(true)
        }
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        super.setupRecyclerView(recyclerView)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        // Both spacings are 16dp converted to pixels for the current context.
        recyclerView.addItemDecoration(GridSpacingItemDecoration(16f.dpToPx(requireContext()), 16f.dpToPx(requireContext()), true).also { it.setBottomSkipCount(0) })
    }
    /**
     * Each action arrives with the paper id the reason dialog was created with.
     */
    override fun onActionClick(action: Int, args: SyncFailedReasonDialog.ReasonArgs) {
        when(action) {
            // Re-sync the paper
            1 -> syncViewModel.retry(args.paperId)
            // Open the paper inside its document
            0 -> {
                // A missing paper, parent id or parent document ends the action quietly, without
                // navigating.
                val paper = DocumentStore.getInstance().paperMap?.get(args.paperId) ?: return
                val parentDocId = paper.parentDocId ?: return
                val document = DocumentStore.getInstance().documentMap?.get(parentDocId) ?: return
                // Opens the parent document's list screen, passing the folder id, the document
                // name and the paper id.
                startActivity(
                    Intent(requireContext(), DocumentListActivity::class.java)
                        .putExtra(AppConstants.folderPathKey, parentDocId)
                        .putExtra(AppConstants.folderNameKey, document.docName)
                        .putExtra("DATA_KEY:view_paper", paper.paperId)
                )
            }
        }
    }

    override fun initToolbar2(toolbar: QMUITopBarLayout) {

    }

    override fun generateDecorAdapter(toolbarSetting: (QMUITopBarLayout) -> Unit): LoadingHelper.DecorAdapter {
        // The lambda runs with the header binding as receiver, so its views are set up here and
        // handed to initBar.
        return SyncToolbarLoadingHelper {
            (requireActivity() as AppCompatActivity).setSupportActionBar(tlToolBar)
            // The bar shows the screen's own back and title views, not the app's name.
            (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
            initBar(this)
            // The root is made focusable and takes focus so that hardware key events reach onKey.
            root.isFocusable = true
            root.isFocusableInTouchMode = true
            root.requestFocus()
            root.setOnKeyListener(this@SyncFailedManagerFragment)
        }
    }

    /**
     * Starts false, so Back is intercepted until the first state arrives. backup checks Loading
     * itself, so an idle screen still simply closes.
     */
    private var syncIdle = false
    // Back is intercepted only while a sync is running
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return if(keyCode == KeyEvent.KEYCODE_BACK && !syncIdle) {
            backup()
            true
        } else {
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Watches only syncAsync, keeping syncIdle in step for onKey.
        syncViewModel.selectSubscribe(viewLifecycleOwner, SyncManagerState::syncAsync) { syncIdle = it !is Loading }
    }

    override fun createController(): MvRxEpoxyController {
        // Builds one model per failed paper, keyed by paperId. Items are disabled during a sync
        // and cannot be dragged.
        return simpleControllerWithViewModel(syncViewModel) { state ->
            state.failedPapers.forEach { packaged ->
                add(
                    PaperItemModel_()
                        .id(packaged.paper.paperId)
                        .paper(packaged.paper)
                        .enabled(state.syncAsync !is Loading)
                        .draggable(false)
                        .clickListener { _, _, _, index ->
                            popSyncFailedReasonDialog(index)
                        }
                )
            }
        }
    }
}
