/*
 * Shows a preview of the images that make up a PDF export, then builds and shares the file. Two
 * fragment-scoped view models drive the screen: the user's VIP status decides whether each page
 * shows a watermark, and `PdfViewModel` supplies the image paths, the file name and the
 * `generateProcess` async result. `observeData` links the two. A change of user resets the PDF
 * state, and while `generateProcess` is `Loading` the loading overlay is shown and the export
 * button is disabled. When it succeeds, the resulting path is passed to `sharePdf`. The page-size
 * choice is stored in `AppConfig` and read again on each model build.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModelGroup
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.dylanc.loadinghelper.LoadingHelper
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.WaterMarkViewBinding
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.extensions.disposeOnDestroy
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.tools.LogUtils
import com.ralvivik.elfinbook.tools.ShareEventWrapper
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.tools.ShareUtils
import com.ralvivik.elfinbook.ui.base.BaseToolbarFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.navigateToPremium
import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.base.simpleControllerWithTwoViewModels
import com.ralvivik.elfinbook.ui.base.share.ShareDialogFragment
import com.ralvivik.elfinbook.ui.dialog.BottomListController
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet
import com.ralvivik.elfinbook.ui.dialog.OnItemClickListener
import com.ralvivik.elfinbook.ui.filemanage.view.PdfExportModel_
import com.ralvivik.elfinbook.ui.filemanage.view.PdfPreviewItemModelBuilder
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PdfArgs
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PdfViewModel
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PdfViewState
import com.ralvivik.elfinbook.ui.user.InnerRecyclerView
import com.ralvivik.elfinbook.ui.user.InnerRecyclerViewModel
import com.ralvivik.elfinbook.ui.user.view.NoScrollLayoutManager
import com.ralvivik.elfinbook.ui.user.viewmodel.UserState
import com.ralvivik.elfinbook.ui.user.viewmodel.UserViewModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import io.reactivex.disposables.Disposable

class PdfViewerFragment : BaseToolbarFragment(), OnItemClickListener {

    companion object {
        fun newInstance(pdfArgs: PdfArgs): PdfViewerFragment {
            val args = Bundle()
            // `MvRx` reads a fragment's view-model arguments from the "mvrx:arg" bundle key, so
            // the view models receive `pdfArgs` only under this exact key.
            args.putParcelable("mvrx:arg", pdfArgs)
            val fragment = PdfViewerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mTopBar: QMUITopBarLayout

    private lateinit var mWaterMarkerView: WaterMarkViewBinding

    private val userViewModel: UserViewModel by fragmentViewModel()
    private val pdfViewModel: PdfViewModel by fragmentViewModel()

    private lateinit var mTvIndex: TextView

    /**
     * Renders the watermark layout into one bitmap. It needs `mWaterMarkerView`, which is inflated
     * in `onDelayedStart`, so reading this earlier throws for an uninitialized `lateinit`.
     */
    private val mWaterMarks: List<Bitmap> by lazy {
        mWaterMarkerView.removeWaterMarkGroup.visibility = View.GONE
        mWaterMarkerView.closeWaterMarkGroup.visibility = View.GONE
        mWaterMarkerView.root.also {
            // `UNSPECIFIED` specs let the view measure at its own wrap-content size, and the
            // layout at the origin gives `drawToBitmap` non-zero bounds.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            it.measure(widthSpec, heightSpec)
            it.layout(0, 0, it.measuredWidth, it.measuredHeight)
        }
        return@lazy listOf(mWaterMarkerView.root.drawToBitmap())
    }

    private fun initIndexView(): TextView {
        val indexView = TextView(requireContext())
        indexView.textSize = 14f
        indexView.setTextColor(Color.WHITE)
        val padding = 19.dpToPx(requireContext())
        val paddingVertical = 2.dpToPx(requireContext())
        indexView.setPadding(padding, paddingVertical, padding, paddingVertical)
        indexView.setBackgroundResource(R.drawable.shape_round_border_black_20dp)
        // Reads the state synchronously when the label is created. For 5 images the label starts
        // as "1/5". With no images the label stays empty until a scroll updates it.
        withState(pdfViewModel) {
            if (it.imagePaths.isNotEmpty()) {
                indexView.text = "1/${it.imagePaths.size}"
            }
        }
        return indexView
    }

    override fun generateDecorAdapter(toolbarSetting: (QMUITopBarLayout) -> Unit): LoadingHelper.DecorAdapter {
        val needToolbar = hasToolbar()
        // Keeps the label in `mTvIndex` so the scroll listener can update the same view that is
        // placed in the top bar.
        val indexView = initIndexView().also { mTvIndex = it }
        return TopBarLoadingHelper(
            needToolbar,
            indexView,
            toolbarSetting
        )
    }

    override fun hasToolbar(): Boolean = true

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = NoScrollLayoutManager(requireContext())
    }

    override fun initToolbar2(toolbar: QMUITopBarLayout) {
        mTopBar = toolbar
        toolbar.addLeftTextButton(R.string.Back, R.id.normal_toolbar_left)
            .setDebouncedClickListener {
                activity?.finish()
            }
    }

    /**
     * Observe all data changes in this method
     */
    private fun observeData() {
        // Runs on each state change. It shows the "Processing" overlay only while
        // `generateProcess` is `Loading` and keeps the title in step with the file name.
        pdfViewModel.subscribe(viewLifecycleOwner, uniqueOnly("Export")) {
            switchLoading(it.generateProcess is Loading, getString(R.string.Processing))
            mTopBar.setTitle(it.fileName)
        }

        // Only a change to the `user` property triggers this, for example after a purchase, and it
        // calls `pdfViewModel.reset()`.
        userViewModel.selectSubscribe(viewLifecycleOwner, UserState::user, uniqueOnly("User info changed")) {
            pdfViewModel.reset()
        }

        // Called with the successful value of `generateProcess`, which is the generated PDF path.
        // Finishing an export therefore goes straight into sharing.
        pdfViewModel.asyncSubscribe(
            viewLifecycleOwner,
            PdfViewState::generateProcess,
            UniqueOnly("Share Pdf")
        ) {
            sharePdf(it)
        }

        // Share events from the bus are turned into share info using this fragment's tag. When
        // that info is not null, the share dialog opens in the child fragment manager.
        LiveDataBus.observe(EventNames.SHARE_EVENT, this) { event: ShareEventWrapper ->
            event.getShareInfo("PdfViewerFragment")?.let {
                ShareDialogFragment.showIfNotShown(childFragmentManager, it)
            }
        }
    }

    /**
     * The overlay is shown on subscribe and hidden on success, on error and on disposal. Because
     * the disposable is tied to the view lifecycle, destroying the view also clears the overlay.
     */
    private fun sharePdf(pdfPath: String) {
        ShareUtils.sharePdfWithSubject(requireContext(), "PdfViewerFragment", pdfPath)
            .doOnSubscribe {
                onSharePreparing(it)
            }
            .doOnDispose {
                onShareDisposed()
            }
            .subscribe({
                onShareSucceeded(it)
            }, {
                onShareFailed(it)
            }).let { viewLifecycleOwner.disposeOnDestroy(it) }
    }

    private fun onSharePreparing(disposable: Disposable) {
        // Shows the overlay only for a subscription that is still live.
        if (!disposable.isDisposed) {
            switchLoading(true, getString(R.string.Processing))
        }
    }

    private fun onShareDisposed() {
        switchLoading(false)
    }

    private fun onShareSucceeded(it: Boolean?) {
        switchLoading(false)
    }

    private fun onShareFailed(it: Throwable) {
        switchLoading(false)
        it.printStackTrace()
        LogUtils.debug("export pdf failed.")
    }

    override fun createController(): MvRxEpoxyController {
        // Rebuilds every model whenever either the PDF state or the user state changes.
        return simpleControllerWithTwoViewModels(pdfViewModel, userViewModel) { pdfState, userState ->
            val isVip = userState.user.isVip()

            val innerModel = InnerRecyclerViewModel().apply {
                id("Inner Model")
                // One preview per image path, with ids "Pic_0", "Pic_1" and so on. The tip shows
                // on the first page only, and the watermark is shown only when the user is not
                // VIP.
                models(pdfState.imagePaths.mapIndexed { index, s ->
                    PdfPreviewItemModelBuilder().apply {
                        id("Pic_$index")
                        picPath(s)
                        // The size mode is read at build time, which is why `onItemClick` requests
                        // a model build after changing it.
                        setSizeMode(AppConfig.getExportPdfSizeMode())
                        setShowTip(index == 0)
                        setShowWaterMark(!isVip)
                        waterMarkAction { _ ->
                            premiumClick()
                        }
                    }
                })
                paddingDp(16)
                onBind { _, view, _ ->
                    addIndexChangedListener(view)
                }
            }

            val bottomModel = PdfExportModel_().id("Bottom Model")
                .enabled(pdfState.generateProcess !is Loading)
                .exportClickListener {
                    exportPdf()
                }
                .resizeClickListener {
                    popSizeSelectBarDialog()
                }

            // Groups the scrolling preview list and the bottom export bar inside the footer group
            // layout.
            EpoxyModelGroup(R.layout.model_footer_group, innerModel, bottomModel).addTo(this)
        }
    }

    private fun premiumClick() {
        TdUtils.trackEvent("Premium_Show", "", mapOf("from" to "9"))
        navigateToPremium()
    }

    // Updates the page index label as the preview list scrolls.
    private fun addIndexChangedListener(view: InnerRecyclerView) {
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                // Only a `LinearLayoutManager` can report the first visible position. With any
                // other layout manager the label is left unchanged.
                val visiblePosition = if (layoutManager is LinearLayoutManager) {
                    layoutManager.findFirstVisibleItemPosition()
                } else {
                    return
                }
                withState(pdfViewModel) {
                    // Skips invalid positions such as `NO_POSITION` (-1) on an empty list.
                    // Scrolling to index 2 of 5 images shows "3/5".
                    if (!it.imagePaths.isIndexOutOfRange(visiblePosition)) {
                        mTvIndex.text = "${visiblePosition + 1}/${it.imagePaths.size}"
                    }
                }
            }
        })
    }

    private fun exportPdf() {
        TdUtils.trackEvent("PDFPreview_Export")
        // Starts generation. The resulting `generateProcess` changes drive both the loading
        // subscription and the share subscription.
        pdfViewModel.generate(requireContext())
    }

    private fun popSizeSelectBarDialog() {
        // The tag stops a second sheet from stacking, and the builder runs only when no dialog
        // with this tag is present.
        childFragmentManager.showDialogIfAbsent("Size Mode Dialog") {
            val currentSize = AppConfig.getExportPdfSizeMode()
            BottomListSheet.buildForFragment(
                this,
                buildSizeItems(currentSize)
            )
        }
    }

    /**
     * Each item's list position equals the stored size-mode code: 0 is auto, 1 is A4 and 2 is
     * Letter. When `current` is 1, only "A4" gets the selected icon.
     */
    private fun buildSizeItems(current: Int): List<BottomListSheet.Item> {
        val autoSize: BottomListSheet.Item = BottomListSheet.Item(
            item = getString(R.string.PDFSizeAuto),
            endIcon = if (current == 0) R.drawable.account_premium_icon_selected else null
        )
        val a4: BottomListSheet.Item = BottomListSheet.Item(
            item = "A4",
            endIcon = if (current == 1) R.drawable.account_premium_icon_selected else null
        )
        val letter: BottomListSheet.Item = BottomListSheet.Item(
            item = "Letter",
            endIcon = if (current == 2) R.drawable.account_premium_icon_selected else null
        )
        return listOf(autoSize, a4, letter)
    }

    override fun onItemClick(dialog: BottomListController, index: Int, item: BottomListSheet.Item) {
        // The sheet index maps directly to the mode code. Any other index leaves the setting
        // unchanged but is still tracked, and the sheet still closes.
        when (index) {
            0 -> AppConfig.setExportPdfSizeMode(0)
            1 -> AppConfig.setExportPdfSizeMode(1)
            2 -> AppConfig.setExportPdfSizeMode(2)
        }
        TdUtils.trackEventWithLabel("PDFPreview_ChangeSize", index.toString())
        // Forces the previews to pick up the new size mode, because that value is not held in any
        // view-model state.
        epoxyController.requestModelBuild()
        dialog.dismiss()
    }

    override fun onDelayedStart() {
        super.onDelayedStart()
        // Inflates the watermark binding before anything reads `mWaterMarks`.
        mWaterMarkerView = WaterMarkViewBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called after `super` so that `viewLifecycleOwner` exists for the subscriptions.
        observeData()
    }
}
