/*
 * Shows a storage screen with two cards: one reports the size of the ordinary cache and cleans it
 * in place, the other reports the size of the picture cache and opens a separate deep-clean
 * screen. The Epoxy controller rebuilds both cards from CacheInfoViewModel state on every state
 * change. Each card shows a placeholder while its size is loading, and its button stays disabled
 * until that size has loaded and is above zero. A blocking loading indicator follows the state of
 * the cache-clean request.
 */
package com.ralvivik.elfinbook.ui.user

import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.fragmentViewModel
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.formatSize
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.getSizeUnit
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.ui.base.BaseToolbarFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.simpleControllerWithViewModel
import com.ralvivik.elfinbook.ui.user.view.cacheCardView
import com.ralvivik.elfinbook.ui.user.view.entity.ButtonStyle
import com.ralvivik.elfinbook.ui.user.viewmodel.CacheInfoViewModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class CacheManageFragment : BaseToolbarFragment() {
    private val viewModel by fragmentViewModel(CacheInfoViewModel::class)

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        super.setupRecyclerView(recyclerView)
        recyclerView.setBackgroundColor(requireContext().getColorCompat(R.color.color_f4f4f4))
    }

    override fun hasToolbar(): Boolean = true

    override fun initToolbar2(toolbar: QMUITopBarLayout) {
        toolbar
            .addLeftTextButton(
                R.string.Back,
                R.id.normal_toolbar_left
            )
            .setDebouncedClickListener { activity?.finish() }
        toolbar.setTitle(R.string.StorageManage)
    }

    override fun createController(): MvRxEpoxyController =
        simpleControllerWithViewModel(viewModel) { state ->
            switchLoading(
                state.cleanAsync is Loading,
                getString(R.string.Processing)
            )
            cacheCardView {
                // Each card needs its own stable id so Epoxy can match it between rebuilds instead
                // of recreating it.
                id("Normal Cache")
                setTitleRes(R.string.Cache)
                setActionTextRes(R.string.Clean)
                setUsage(
                    if (state.cacheLoadAsync is Loading) {
                        getString(R.string.Calculating)
                    } else {
                        // Once loading has ended, whether it succeeded or failed, the stored byte
                        // count is formatted with a unit picked by getSizeUnit on a 1024 base, to
                        // one decimal place.
                        formatSize(
                            state.cacheSize,
                            getSizeUnit(state.cacheSize, 1024L),
                            precision = 1,
                            minimum = 1L
                        )
                    }
                )
                setDrawSplitLine(true)
                // Disabled while the size is loading, when the load has failed, or when the size
                // is zero, so Clean only works on a measured, non-empty cache.
                setActionDisable(state.cacheLoadAsync !is Success || state.cacheSize <= 0)
                setTipRes(R.string.TipCache)
                setActionListener {
                    viewModel.cleanCache()
                }
            }
            cacheCardView {
                id("Pic Cache")
                setTitleRes(R.string.DeepClean)
                setActionTextRes(R.string.Manage)
                setUsage(
                    if (state.picCacheLoadAsync is Loading) {
                        getString(R.string.Calculating)
                    } else {
                        formatSize(
                            state.picCacheSize,
                            getSizeUnit(state.picCacheSize, 1024L),
                            precision = 1,
                            minimum = 1L
                        )
                    }
                )
                // Only this card sets a custom outlined button style; the first card keeps the
                // view's default.
                setBtnStyle(
                    ButtonStyle(
                        strokeWidthInDp = 0.5f,
                        bgColor = R.color.color_cecece,
                        strokeColor = R.color.color_222222,
                        textColor = android.R.color.white
                    )
                )
                setActionDisable(state.picCacheLoadAsync !is Success || state.picCacheSize <= 0)
                setTipRes(R.string.TipDeepClean)
                setActionListener {
                    // This action cleans nothing here; it only opens the deep-clean screen.
                    DeepCleanActivity.start(requireContext())
                }
            }
        }

}
