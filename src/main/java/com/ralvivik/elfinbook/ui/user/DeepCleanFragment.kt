/*
 * Shows a deep-clean screen that lists cached documents from CacheManageViewModel and lets the
 * user select them and clear their cached pictures. The toolbar buttons toggle select-all and
 * close the activity. Each state change rebuilds one Epoxy group made of a header, the item list
 * and a footer. List rows and the select-all button call back into the view model, and the state
 * it produces drives the next rebuild. The footer button opens a confirm dialog before anything is
 * cleared.
 */
package com.ralvivik.elfinbook.ui.user

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModelGroup
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.fragmentViewModel
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.formatSize
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.ui.base.BaseToolbarFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.base.simpleControllerWithViewModel
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory
import com.ralvivik.elfinbook.ui.user.view.BasicRowModel
import com.ralvivik.elfinbook.ui.user.view.CacheItemEpoxyModel
import com.ralvivik.elfinbook.ui.user.view.FooterBtnEpoxyModel
import com.ralvivik.elfinbook.ui.user.view.FullScreenMessageViewModel
import com.ralvivik.elfinbook.ui.user.view.NoScrollLayoutManager
import com.ralvivik.elfinbook.ui.user.view.entity.SplitStyle
import com.ralvivik.elfinbook.ui.user.view.entity.TextStyle
import com.ralvivik.elfinbook.ui.user.viewmodel.CacheManageViewModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * 深度清除的 Fragment
 */
class DeepCleanFragment : BaseToolbarFragment() {
  private val viewModel: CacheManageViewModel by fragmentViewModel()
  /**
   * Assigned in initToolbar2, and the controller reads it on every build, so the toolbar must be
   * set up before the first state render or the lateinit access throws.
   */
  private lateinit var mTvSelect: TextView

  override fun setupRecyclerView(recyclerView: RecyclerView) {
    super.setupRecyclerView(recyclerView)
    // Set after the super call so it replaces any layout manager the base class installed.
    recyclerView.layoutManager = NoScrollLayoutManager(requireContext())
  }

  override fun initToolbar2(toolbar: QMUITopBarLayout) {
    mTvSelect = toolbar.addLeftTextButton(R.string.AllSel, R.id.normal_toolbar_left)
    mTvSelect.setDebouncedClickListener {
      onSelectAllClick(it)
    }
    toolbar.addRightTextButton(R.string.Finish, R.id.normal_toolbar_right).setDebouncedClickListener {
      onFinishClick(it)
    }
  }

  private fun onSelectAllClick(v: View) {
    viewModel.switchSelectAllCaches()
  }

  private fun onFinishClick(v: View) {
    activity?.finish()
  }

  override fun createController(): MvRxEpoxyController = simpleControllerWithViewModel(viewModel) { state ->
    val isCacheLoading = state.docCachesAsync is Loading
    val isCleaning = state.cleanAsync is Loading
    // The spinner stays up while either the cache load or the clean is running, and only the clean
    // shows the Processing text.
    switchLoading(isCacheLoading || isCleaning, if (isCleaning) getString(R.string.Processing) else null)
    if (state.docCachesAsync is Fail || state.cleanAsync is Fail) {
      showTip(getString(R.string.TipSomethingWrong))
    }
    // Drives the header title: with 3 selected rows it reads the Selected string followed by
    // "(3)", and with none it falls back to DeepClean.
    val selectedCount = state.picCacheDoc.count { it.selected }
    val isAllCacheSelected = state.isAllCacheSelected
    // Posted to the view's queue, so the label changes after the current build returns.
    mTvSelect.post {
      mTvSelect.text = if (isAllCacheSelected) {
        getString(R.string.CancelAllSel)
      } else {
        getString(R.string.AllSel)
      }
    }

    val header = BasicRowModel().id("Header")
      .setTitle(
        if (selectedCount > 0)
          "${getString(R.string.Selected)}($selectedCount)"
        else
          getString(R.string.DeepClean)
      )
      .setSubtitleStyle(
        TextStyle(
          textColor = R.color.color_222222,
          textSize = 20f,
          isBold = true,
          marginStart = 16f,
          marginTop = 2f,
          marginEnd = 2f
        )
      )
      .setAction(SplitStyle(R.color.color_e6e6e6))

    // Holds either a single empty-message model or one row per cached document, and each row's id
    // is built from its docId.
    val contentContainer = InnerRecyclerViewModel().id("Content Container")
      .bgColor(android.R.color.white)
      .models(
        if (state.picCacheDoc.isEmpty()) listOf(
          FullScreenMessageViewModel().setTitle("Empty View")
            .setTitleRes(R.string.NothingHere)
            .setTitleTextStyle(
              TextStyle(
                textColor = R.color.color_666666,
                textSize = 14f
              )
            )
        ) else state.picCacheDoc.map { d ->
          CacheItemEpoxyModel().setId("Cache Doc:${d.document.docId}")
            .cacheInfo(d)
            .setSelectListener { _, _, _, position ->
              if (position <= state.picCacheDoc.lastIndex)
                // position indexes into the picCacheDoc list captured when this build ran, and the
                // bound check skips positions past its end.
                viewModel.switchSelectedClean(state.picCacheDoc[position])
            }
        }
      )

    // Enabled only when at least one row is selected; the button text adds the pending size in mb
    // once waitingCleanCacheSize is above zero.
    val footer = FooterBtnEpoxyModel().id("Footer")
      .enable(state.picCacheDoc.any { it.selected })
      .btnText(
        if (state.waitingCleanCacheSize <= 0L) {
          getString(R.string.Clean)
        } else {
          getString(R.string.Clean) + "(${formatSize(state.waitingCleanCacheSize, "mb")})"
        }
      )
      .listener {
        popConfirmCleanDialog()
      }

    // Wraps all three models in one group using the header-footer layout and adds that group as
    // the controller's only model.
    EpoxyModelGroup(R.layout.model_header_footer_group, header, contentContainer, footer).addTo(this)
  }

  private fun popConfirmCleanDialog() {
    // The dialog is keyed by this tag on the child fragment manager; its confirm callback clears
    // the picture caches, and no cancel action is passed.
    showDialogIfAbsent(childFragmentManager, "Confirm Clean Dialog") {
      val msg = getString(R.string.TipDeepCleanConfirm)
      ElfinBookDialogFactory.createTipDialog(
        requireContext(), childFragmentManager, msg, {
          viewModel.clearPicCache()
        }, null
      )
    }
  }
}
