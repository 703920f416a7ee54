/*
 * Shows the papers held in the activity-scoped DocumentViewModel as a grid and lets the user
 * reorder them by dragging. Each drag step is turned into a swapPaper call on the view model, and
 * the rebuilt state redraws the grid through the Epoxy controller. The Finish button sends the
 * order with commitSort. Two state subscriptions drive the loading indicator: a successful sort
 * closes the activity with RESULT_OK, and a failed load or sort closes it without setting a
 * result.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyTouchHelper
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.withState
import com.dylanc.loadinghelper.LoadingHelper
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.syncNow
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.tools.CommonScreenUtils
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.base.BaseToolbarFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.simpleControllerWithViewModel
import com.ralvivik.elfinbook.ui.filemanage.view.PaperItemModel_
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.DocumentViewModel
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.DocumentViewState
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.LocalKey
import com.ralvivik.elfinbook.ui.user.HeaderToolbarLoadingHelper
import com.ralvivik.elfinbook.widget.decoration.GridSpacingItemDecoration
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * 文档下面的文件排序
 *
 */
class DocumentSortFragment : BaseToolbarFragment() {

    /**
     * Activity-scoped, so this fragment shares the same state object as the activity's other
     * fragments, and the working order survives while the user drags.
     */
    private val viewModel: DocumentViewModel by activityViewModel()

    companion object {
        fun newInstance(key: LocalKey): DocumentSortFragment {
            val args = Bundle().apply {
                // Stored under the argument key MvRx uses for fragment arguments.
                putParcelable("mvrx:arg", key)
            }
            val fragment = DocumentSortFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun setupRecyclerView(recyclerView: RecyclerView) {
        super.setupRecyclerView(recyclerView)
        recyclerView.setBackgroundColor(requireContext().getColorCompat(R.color.color_f1f1f1))
        // The same column count is computed again in onConfigurationChanged, so the grid stays in
        // step with the screen width.
        val numColumns = CommonScreenUtils.getGridColumnsCompact(requireContext())
        recyclerView.layoutManager = GridLayoutManager(context, numColumns)
        val spacingPx = 8.dpToPx(requireContext())
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                spacingPx,
                spacingPx,
                true
            ).apply { setBottomSkipCount(0) }
        )
        // Runs after the layout manager is set, because the drag helper is configured for a grid.
        initTouchHelper(recyclerView)
    }

    private fun initTouchHelper(recyclerView: RecyclerView) {
        //拖拽功能助手
        EpoxyTouchHelper.initDragging(epoxyController)
            .withRecyclerView(recyclerView)
            .forGrid().withTarget(PaperItemModel_::class.java)
            .andCallbacks(object : EpoxyTouchHelper.DragCallbacks<PaperItemModel_>() {

                // Calls onDragReleased after super so the scale is also reset to 1.0 here.
                override fun clearView(model: PaperItemModel_, view: View) {
                    super.clearView(model, view)
                    onDragReleased(model, view)
                }

                override fun onDragReleased(model: PaperItemModel_, view: View) {
                    super.onDragReleased(model, view)
                    val animate = view.animate()
                    animate.scaleX(1.0f)
                        .scaleY(1.0f)
                }

                override fun onDragStarted(model: PaperItemModel_, view: View, i: Int) {
                    super.onDragStarted(model, view, i)
                    // Enlarges the dragged item; onDragReleased sets it back to 1.0.
                    val animate = view.animate()
                    animate.scaleX(1.2f)
                        .scaleY(1.2f)
                }

                // Epoxy reports adapter positions, so the paper is first found in state by
                // equality and the step (to - from) is applied to its data index. For example, a
                // paper at index 3 dragged from position 3 to 5 gives swapPaper(3, 5).
                override fun onModelMoved(
                    fromPosition: Int,
                    toPosition: Int,
                    modelBeingMoved: PaperItemModel_,
                    itemView: View
                ) {
                    withState(viewModel) {
                        // Reads the current state synchronously; an empty list or a paper no
                        // longer in the list ends the call without a change.
                        if (it.papers.isEmpty()) return@withState
                        val dataIndex = it.papers.indexOf(modelBeingMoved.paper)
                        if (it.papers.isIndexOutOfRange(dataIndex)) return@withState
                        Logger.d("dataIndex:${dataIndex},from:${fromPosition},to:${toPosition}")
                        viewModel.swapPaper(dataIndex, toPosition - fromPosition + dataIndex)
                    }
                }
            })
    }


    override fun createController(): MvRxEpoxyController {

        return simpleControllerWithViewModel(viewModel) { state ->
            state.papers.forEach { p ->
                add(
                    PaperItemModel_().apply {
                        // The id comes from paperId, so Epoxy keeps following the same item while
                        // the list is reordered under a drag.
                        id("paper_${p.paperId}")
                        paper(p)
                    }
                )
            }
        }
    }

    override fun initToolbar2(toolbar: QMUITopBarLayout) {
        val textView = toolbar.addRightTextButton(R.string.Finish, R.id.normal_toolbar_right)
        // Debounced, so rapid taps on Finish do not send several commitSort requests.
        textView.setDebouncedClickListener {
            viewModel.commitSort()
        }
        // Sets the title text and draws it in bold through the text paint.
        toolbar.setTitle(getString(R.string.Sort)).paint.isFakeBoldText = true
    }

    override fun generateDecorAdapter(toolbarSetting: (QMUITopBarLayout) -> Unit): LoadingHelper.DecorAdapter {
        // The decor adds a header above the list by inflating header_doc_sort into the header view
        // stub.
        return HeaderToolbarLoadingHelper(settingAction = {
            toolbarSetting.invoke(it.includeToolbar.root)
            it.vsHeader.setLayoutResource(R.layout.header_doc_sort)
            it.vsHeader.inflate()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscriptions are bound to the view lifecycle, so they stop when the view is destroyed.
        viewModel.selectSubscribe(
            viewLifecycleOwner,
            DocumentViewState::docAsync
        ) {
            switchLoading(it is Loading)
            handleError(it)
        }

        // Loading and Uninitialized values pass through handleError without effect, so only
        // Success or Fail closes the screen.
        viewModel.selectSubscribe(
            viewLifecycleOwner,
            DocumentViewState::sortAsync
        ) {
            switchLoading(it is Loading)
            if (it is Success) {
                finishWithSuccess()
            } else {
                handleError(it)
            }
        }
    }

    /**
     * This is the only path that sets RESULT_OK. The activity is told about the saved order after
     * a sync is started.
     */
    private fun finishWithSuccess() {
        Logger.d("sort success")
        requireContext().syncNow(false)
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    /**
     * Only Fail has an effect: it logs the message, or "unknown error." when the message is null,
     * then finishes without a result, so the caller receives the default cancelled result.
     */
    private fun handleError(it: Async<*>) {
        when (it) {
            is Fail -> {
                Logger.e("[DocSortFragment]", it.error.message ?: "unknown error.")
                activity?.finish()
            }
            else -> {}
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Replaces the layout manager with one using the new column count. The item decoration and
        // drag helper stay attached to the same RecyclerView.
        recyclerView.layoutManager = GridLayoutManager(
            requireContext(), CommonScreenUtils.getGridColumnsCompact(requireContext())
        )
    }
}
