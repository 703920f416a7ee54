/*
 * Shows the device's images as a grid, one folder at a time, and lets the user pick images up to a
 * limit kept in the fragment-scoped ImageSelectorViewModel. Every screen element redraws from that
 * state: invalidate drives the loading overlay, folder title and bottom bar, and selectSubscribe
 * blocks rebuild the Epoxy grid and show or dismiss the folder popup. Navigation results from the
 * preview screen come back through the back stack entry's savedStateHandle. The picked images
 * either go to the bottom bar's navigation, or showLoading saves them into a document through the
 * activity-scoped FileViewModel and then exits. onCreateView must run before the init methods, and
 * initBottomBar must run before onConfirm or invalidate use bottomBar.
 */
package com.ralvivik.elfinbook.imager

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.addGlidePreloader
import com.airbnb.epoxy.glidePreloader
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentImageSelectorBinding
import com.ralvivik.elfinbook.extensions.clearItemDecorations
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.finishIfAtDestination
import com.ralvivik.elfinbook.extensions.isNotVip
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.imager.entity.Image
import com.ralvivik.elfinbook.imager.entity.NotifyTag
import com.ralvivik.elfinbook.imager.viewmodel.ImageSelectorState
import com.ralvivik.elfinbook.imager.viewmodel.ImageSelectorViewModel
import com.ralvivik.elfinbook.imager.views.ImageItemEpoxyModel
import com.ralvivik.elfinbook.network.glide.GlideHelper
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewState
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.ShareImageViewModel
import com.ralvivik.elfinbook.tools.CommonScreenUtils
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.EventObserver
import com.ralvivik.elfinbook.tools.ImageInfoHelper
import com.ralvivik.elfinbook.tools.PadRectUtils
import com.ralvivik.elfinbook.tools.PermissionTools
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.safeNavController
import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.base.simpleControllerWithViewModel
import com.ralvivik.elfinbook.ui.dialog.TipDialogs
import com.ralvivik.elfinbook.ui.dialog.VipInterceptDialog
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import com.ralvivik.elfinbook.widget.decoration.GridSpacingItemDecoration
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan
import kotlinx.coroutines.delay

/**
 * Acts as the ImageSelectorView for the bottom bar callbacks: onConfirm, onCancel, setConfirmText
 * and updateState are what the footer calls back into.
 */
class ImageSelectorFragment : BaseFixedMvRxFragment(), ImageSelectorView {

    companion object

    /**
     * Assigned in onCreateView; every init method reads it, so none may run earlier.
     */
    private lateinit var binding: FragmentImageSelectorBinding
    /**
     * Created at most once, in initFolderPopWindow, and kept when the view is recreated; only the
     * popup window is rebuilt.
     */
    lateinit var folderAdapter: ImageFoldersAdapter
    lateinit var folderPopupWindow: ListPopupWindow
    /**
     * Set only in initBottomBar; onConfirm and updateBottomBar throw if they are reached before
     * it.
     */
    private lateinit var bottomBar: ImageFooterCallback

    val imageSelectorViewModel: ImageSelectorViewModel by fragmentViewModel()
    /**
     * Activity-scoped, so its requestCode and saveAsync are seen by other screens too; showLoading
     * filters them by request code.
     */
    private val fileViewModel: FileViewModel by activityViewModel()

    /**
     * Lazy, so the first access in onCreate creates it before the view exists; it survives view
     * recreation with this fragment.
     */
    private val epoxyController: MvRxEpoxyController by lazy {
        buildEpoxyController()
    }

    val shareImageViewModel: ShareImageViewModel by activityViewModel()

    /**
     * Computed once; an argument source of 0 becomes 2, any other value passes through, for
     * example 5 stays 5.
     */
    private val source by lazy { if (parseArgs().source == 0) 2 else parseArgs().source }

    fun parseArgs() =
        ImageSelectorFragmentArgs.fromBundle(requireArguments())

    private fun needNavToProcess(): Boolean {
        // The flag lives in the arguments bundle, which the fragment keeps with its saved state,
        // so a pending navigation survives recreation.
        return requireArguments().getBoolean("needNavToProcess", false)
    }

    private fun setNeedNavToProcess(needNavToProcess: Boolean) {
        requireArguments().putBoolean("needNavToProcess", needNavToProcess)
    }

    /**
     * Each naviMode branch registers both subscriptions before calling saveProcessedImages, so the
     * new imagesInfo and the save result are both observed.
     */
    override fun showLoading() {
        if (parseArgs().chooseMode == 4) {
            TdUtils.trackEvent("Scan_Import_Anki")
        } else if (parseArgs().chooseMode == 1) {
            TdUtils.batchOcrImport = true
        }
        // For naviMode 18, new imagesInfo creates or appends a document under the request code
        // "mutil_import" with the image info JSON built from source and 202.
        if (parseArgs().naviMode == 18) {
            imageSelectorViewModel.selectSubscribe(
                viewLifecycleOwner,
                ImageSelectorState::imagesInfo,
                uniqueOnly("Save Process Async")
            ) { images ->
                switchLoading(true, getString(R.string.Processing))
                fileViewModel.createOrAppend(
                    "mutil_import",
                    images,
                    ImageInfoHelper.toImageInfoJson(source, 202)
                )
            }
            // Because the FileViewModel is shared, the requestCode check keeps this fragment from
            // acting on saves started elsewhere; the spinner stays while saveAsync is Loading and
            // exit(true) runs after the document is resolved.
            fileViewModel.selectSubscribe(
                viewLifecycleOwner,
                FileViewState::requestCode,
                FileViewState::saveAsync,
                uniqueOnly("Save Doc Async")
            ) { requestCode, saveAsync ->
                if (requestCode == "mutil_import") {
                    switchLoading(saveAsync is Loading, getString(R.string.Processing))
                    if (saveAsync is Success) {
                        fileViewModel.resolveSaveDocAsync(
                            this,
                            saveAsync,
                            false,
                            parseArgs().naviMode
                        ) { exit(true) }
                    }
                }
            }
            imageSelectorViewModel.saveProcessedImages()
        } else if (parseArgs().naviMode == 20) {
            imageSelectorViewModel.selectSubscribe(
                viewLifecycleOwner,
                ImageSelectorState::imagesInfo,
                uniqueOnly("Save Process Async")
            ) { images ->
                switchLoading(true, getString(R.string.Processing))
                fileViewModel.createOrAppend(
                    "pic_to_word", images, ImageInfoHelper.toImageInfoJson(source, 120)
                )
            }
            fileViewModel.selectSubscribe(
                viewLifecycleOwner,
                FileViewState::requestCode,
                FileViewState::saveAsync,
                uniqueOnly("Save Doc Async")
            ) { requestCode, saveAsync ->
                if (requestCode == "pic_to_word") {
                    switchLoading(saveAsync is Loading, getString(R.string.Processing))
                    if (saveAsync is Success) {
                        fileViewModel.resolveSaveDocAsync(
                            this,
                            saveAsync,
                            false,
                            parseArgs().naviMode
                        ) { exit(true) }
                    }
                }
            }
            imageSelectorViewModel.saveProcessedImages()
        } else if (parseArgs().naviMode == 21) {
            imageSelectorViewModel.selectSubscribe(
                viewLifecycleOwner,
                ImageSelectorState::imagesInfo,
                uniqueOnly("Save Process Async")
            ) { images ->
                switchLoading(true, getString(R.string.Processing))
                fileViewModel.createOrAppend(
                    "pic_to_excel", images, ImageInfoHelper.toImageInfoJson(source, 106)
                )
            }
            fileViewModel.selectSubscribe(
                viewLifecycleOwner,
                FileViewState::requestCode,
                FileViewState::saveAsync,
                uniqueOnly("Save Doc Async")
            ) { requestCode, saveAsync ->
                if (requestCode == "pic_to_excel") {
                    switchLoading(saveAsync is Loading, getString(R.string.Processing))
                    if (saveAsync is Success) {
                        fileViewModel.resolveSaveDocAsync(
                            this,
                            saveAsync,
                            false,
                            parseArgs().naviMode
                        ) { exit(true) }
                    }
                }
            }
            imageSelectorViewModel.saveProcessedImages()
        } else {
            // Any other naviMode skips saving and returns the selection through the view model,
            // only while this fragment is the current destination.
            safeNavController(R.id.imageSelectorFragment) {
                imageSelectorViewModel.setResultAndPopUp(requireActivity())
            }
        }
    }

    /**
     * Uses the selection count before the click: with chooseMode 1 and no VIP, a count of 0 lets
     * the first pick through, while a count of 1 shows the batch OCR dialog and returns true so
     * the click is dropped.
     */
    fun interceptVip(imageSize: Int): Boolean {
        if (parseArgs().chooseMode == 1 && isNotVip() && imageSize > 0) {
            VipInterceptDialog.showBatchOcrVipDialog(this)
            return true
        }
        return false
    }

    /**
     * Builds nothing until folders is a non-empty Success; selectedFolderIndex is then used
     * directly as an index into that list.
     */
    private fun buildEpoxyController() = simpleControllerWithViewModel(imageSelectorViewModel) { state ->
        if (state.folders !is Success) {
            return@simpleControllerWithViewModel
        }
        val folders = (state.folders as Success).invoke()
        if (folders.isEmpty()) {
            return@simpleControllerWithViewModel
        }
        val images = folders[state.selectedFolderIndex].images
        images.forEachIndexed { index, image ->
            add(ImageItemEpoxyModel().apply {
                // Ids come from the position within the chosen folder, so switching folders reuses
                // ids for different images.
                id("image_$index")
                setImage(image)
                // Once the count reaches maxLimitCount, for example 9 of 9, every item is drawn
                // with the mask.
                setShowMask(state.maxLimitCount == state.selectedImages.size)
                // indexOf returns -1 for an image that is not selected and its order within the
                // selection otherwise.
                setIndex(state.selectedImages.indexOf(image))
                setOnImageClickListener { model, _, _, _ ->
                    withState(imageSelectorViewModel) { selectorState ->
                        if (!interceptVip(selectorState.selectedImages.size)) {
                            imageSelectorViewModel.selectImage(model.image)
                        }
                    }
                }
            })
        }
    }

    /**
     * Keeps the head and tail and drops the middle: a 20-character title with maxLength 15 keeps
     * the first 7 and last 7 characters, giving 7 + 3 + 7 = 17 characters. Text at or under the
     * limit is returned unchanged.
     */
    private fun ellipsize(text: CharSequence, maxLength: Int): CharSequence {
        return if (text.length > maxLength) {
            val s1 = text.subSequence(0, maxLength shr 1).toString()
            val s2 = text.subSequence(text.length - (maxLength shr 1), text.length).toString()
            s1 + "..." + s2
        } else {
            text
        }
    }

    private fun buildFolderTitle(title: CharSequence, showFolders: Boolean): CharSequence {
        val ellipsize = ellipsize(title, 15)
        // The six-character "[icon]" suffix is what the span below covers, so its length and the
        // offset of 6 must change together.
        val folderTitle = SpannableString("$ellipsize [icon]")
        val iconRes = if (showFolders) R.drawable.scan_icon_fold else R.drawable.scan_icon_unfold
        val icon = ResourcesCompat.getDrawable(requireContext().resources, iconRes, null)
        // The arrow is sized to 16dp square so it lines up with the title text.
        val size = DisplayUtils.dpToPx(requireContext(), 16f)
        icon?.setBounds(0, 0, size, size)
        // Replaces the trailing "[icon]" placeholder with the fold/unfold arrow
        folderTitle.setSpan(
            QMUIAlignMiddleImageSpan(icon, -100),
            folderTitle.length - 6,
            folderTitle.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return folderTitle
    }

    /**
     * The popup fills the screen width measured at creation time, which is why
     * onConfigurationChanged dismisses it.
     */
    private fun initFolderPopWindow() {
        val screenWidth = CommonScreenUtils.getScreenWidth(requireContext())
        if (!::folderAdapter.isInitialized) folderAdapter = ImageFoldersAdapter(requireContext())
        folderPopupWindow = ListPopupWindow(requireContext()).apply {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            setAdapter(folderAdapter)
            setContentWidth(screenWidth)
            width = screenWidth
            anchorView = binding.tlToolBar
            isModal = true
            // Picking a folder also scrolls back to the top and clears the selection, so no picks
            // carry across folders.
            setOnItemClickListener { _, _, position, _ ->
                imageSelectorViewModel.selectFolder(position)
                lifecycleScope.launchWhenCreated {
                    binding.rvContainer.scrollToPosition(0)
                }
                imageSelectorViewModel.setSelectImages(listOf())
            }
            // Dismissing by touching outside the modal popup must also clear showFolders, or the
            // state would still say open and the title click would only close it.
            setOnDismissListener {
                imageSelectorViewModel.closeFolders()
            }
        }
        // Each row is 56dp and the popup is capped at 70% of the screen height: with 10 folders at
        // 168px each and a 2000px screen, the height is min(1680, 1400) = 1400.
        imageSelectorViewModel.asyncSubscribe(
            viewLifecycleOwner,
            ImageSelectorState::folders,
            onSuccess = { folders ->
                folderAdapter.setFolders(folders)
                val adapterHeight = folders.size * DisplayUtils.dpToPx(requireContext(), 56f)
                val maxHeight = (CommonScreenUtils.getScreenHeight(requireContext()) * 0.7f).toInt()
                folderPopupWindow.height = minOf(adapterHeight, maxHeight)
            }
        )
        // State is the single source for visibility; the isShowing checks keep repeated emissions
        // from showing or dismissing twice.
        imageSelectorViewModel.selectSubscribe(ImageSelectorState::showFolders) { showFolders ->
            if (!showFolders) {
                if (folderPopupWindow.isShowing) {
                    folderPopupWindow.dismiss()
                }
            } else {
                if (!folderPopupWindow.isShowing) {
                    folderPopupWindow.show()
                }
            }
        }
    }

    /**
     * Binds the destination guard to this screen so navigation only happens while it is current.
     */
    open fun safeNavController(action: NavController.() -> Unit) {
        safeNavController(R.id.imageSelectorFragment, action)
    }

    private fun initBottomBar() {
        val activity = requireActivity()
        // A host ImageSelectorActivity supplies the bar itself; any other host must pass
        // bottomBarTag, or this throws IllegalStateException.
        bottomBar = if (activity is ImageSelectorActivity) {
            activity.createBottomBar()
        } else {
            val bottomBarTag =
                parseArgs().bottomBarTag ?: throw IllegalStateException("Must set bottomBarTag when use custom navigate.")
            ImageSelectorActivity.createFooter(activity, bottomBarTag)
        }
        bottomBar.onInflate(this, this, binding.vsFooter, 0)
    }

    override fun onConfirm() {
        safeNavController {
            // Bundle.getInt returns 0 for a missing key, so both a missing and a zero source are
            // replaced by this fragment's source.
            val args = parseArgs().extraArgs ?: Bundle()
            if (args.getInt("source") == 0) {
                args.putInt("source", source)
            }
            bottomBar.onNavigate(
                this@ImageSelectorFragment,
                this@ImageSelectorFragment,
                this,
                args,
                parseArgs().chooseMode,
                parseArgs().naviMode
            )
        }
    }

    override fun onCancel() {
        TdUtils.trackEvent("Scan_Import_Preview")
        safeNavController(R.id.imageSelectorFragment) {
            // NavToPreviewAction receives the current selector state and this NavController to
            // open the preview.
            withState(imageSelectorViewModel, NavToPreviewAction(this, this@ImageSelectorFragment))
        }
    }

    /**
     * Safe to call again on rotation: decorations and preloaders are cleared first so they do not
     * stack up.
     */
    private fun initRecyclerView() {
        binding.rvContainer.apply {
            setBackgroundColor(Color.WHITE)
            // The column count is read from the current screen, so it changes with orientation;
            // the layout manager, the spacing decoration and the controller's span count must all
            // use the same value.
            val columns = CommonScreenUtils.getGridColumnsWide(requireContext())
            layoutManager = GridLayoutManager(requireContext(), columns).also {
                it.spanSizeLookup = epoxyController.spanSizeLookup
            }
            clearItemDecorations()
            val spacing = 2f.dpToPx(requireContext())
            addItemDecoration(GridSpacingItemDecoration(columns, spacing).apply { setBottomSkipCount(0) })
            clearPreloaders()
            // Preloads each upcoming item's image path through Glide while scrolling, using a
            // request manager tied to this fragment.
            addGlidePreloader(
                GlideHelper.withFragment(this@ImageSelectorFragment),
                preloader = glidePreloader<ImageItemEpoxyModel> { requestManager, epoxyModel, _ ->
                    requestManager.load(epoxyModel.image.path)
                }
            )
            epoxyController.setSpanCount(columns)
            setControllerAndBuildModels(epoxyController)
        }
    }

    private fun initTopBar() {
        binding.tvCancel.setDebouncedClickListener {
            // Cancel closes the picker only while it is the current destination.
            finishIfAtDestination(R.id.imageSelectorFragment)
        }
        binding.tvFolderName.setDebouncedClickListener {
            // The title toggles the popup through state, not directly; the showFolders
            // subscription then shows or dismisses it.
            withState(imageSelectorViewModel) { state ->
                if (state.showFolders) {
                    imageSelectorViewModel.closeFolders()
                } else {
                    imageSelectorViewModel.openFolders()
                }
            }
        }
    }

    private fun bindFolderName(state: ImageSelectorState) {
        // The title is hidden only while folders are loading; after a failure it stays visible
        // with its previous text.
        binding.tvFolderName.visibility = if (state.folders is Loading) View.GONE else View.VISIBLE
        when (val folders = state.folders) {
            is Success -> {
                if (folders().isNotEmpty()) {
                    val folder = folders()[state.selectedFolderIndex]
                    // The all-images folder gets a localized label instead of its own name.
                    val name = if (folder.isAllImageFolder()) {
                        getString(R.string.mis_folder_all)
                    } else {
                        folder.name
                    }
                    binding.tvFolderName.text = buildFolderTitle(name, state.showFolders)
                }
            }
            is Fail -> {
                // A load failure only shows a warning tip; the title is left unchanged.
                TipDialogs.showWarningTip(
                        requireContext(),
                        getString(R.string.TipSomethingWrong)
                    ).track().show()
            }
            else -> {}
        }
    }

    override fun setConfirmText(tip: CharSequence) {
        // Tips arriving while the fragment is hidden are dropped.
        if (!isVisible) return
        showTip(tip)
    }

    private fun observeData() {
        // A non-null outOfLimited value shows the maximum-count tip with the current limit.
        imageSelectorViewModel.selectSubscribe(
            viewLifecycleOwner, ImageSelectorState::maxLimitCount,
            ImageSelectorState::outOfLimited,
            uniqueOnly("OutOfLimit Async")
        ) { limitCount, msg ->
            if (msg != null) {
                setConfirmText(getString(R.string.TipMaxImageImportSelect, limitCount))
            }
        }
        // Any change to folders, selection or folder index schedules a rebuild of the grid models.
        imageSelectorViewModel.selectSubscribe(
            viewLifecycleOwner, ImageSelectorState::folders,
            ImageSelectorState::selectedImages,
            ImageSelectorState::selectedFolderIndex,
            uniqueOnly("Refresh Images")
        ) { _, _, _ ->
            epoxyController.requestModelBuild()
        }

        val resultLiveData = findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Array<Image>?>("result")
        // Each selection the preview hands back (unpicks, order) becomes the picker's, which its import takes.
        resultLiveData?.observe(viewLifecycleOwner, ImagesObserver(resultLiveData, this))

        // The preview signals a confirmed selection; only the flag is set here, and the navigation
        // runs in onHiddenChanged when this page is shown again.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Event<NotifyTag>>("ResultKey:confirm_select")
            ?.observe(viewLifecycleOwner, object : EventObserver<NotifyTag>() {
                override fun onEvent(data: NotifyTag) {
                    setNeedNavToProcess(true)
                }
            })
        // The preview can ask this page to close, which exits without posting an event.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Event<NotifyTag>>("ResultKey:exit_page")
            ?.observe(viewLifecycleOwner, object : EventObserver<NotifyTag>() {
                override fun onEvent(data: NotifyTag) {
                    exit(false)
                }
            })
    }

    private fun updateBottomBar(state: ImageSelectorState) {
        // Passes the count and the limit so the bar can show progress, for example 3 of 9.
        bottomBar.updateSelection(state.selectedImages.size, state.maxLimitCount)
    }

    open fun exit(shouldPostEvent: Boolean) {
        finishIfAtDestination(R.id.imageSelectorFragment)
    }

    override fun updateState(stateCallback: (ImageSelectorView.SelectorState) -> Unit) {
        // Hands the callback a snapshot holding only the limit and the selected image paths, not
        // the Image objects.
        withState(imageSelectorViewModel) { state -> stateCallback(ImageSelectorView.SelectorState(state.maxLimitCount, state.selectedImages.map { it.path })) }
    }

    override fun getToolbarViews(): List<View> {
        return listOf(binding.tvCancel)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The popup width was fixed to the old screen width, so it is closed before the new
        // layout.
        if (::folderPopupWindow.isInitialized && folderPopupWindow.isShowing) {
            folderPopupWindow.dismiss()
        }
        super.onConfigurationChanged(newConfig)
        // Re-runs grid setup so the column count follows the new screen width.
        initRecyclerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores Epoxy's saved view state before any models are built.
        epoxyController.onRestoreInstanceState(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentImageSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a queued model build from running against a view that no longer exists.
        epoxyController.cancelPendingModelBuild()
    }

    override fun onDelayedStart() {
        super.onDelayedStart()
        // Subscriptions to results and limits start here, in onDelayedStart, not in onViewCreated.
        observeData()
    }

    // Continues a pending navigation to image processing once the page is shown again
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && needNavToProcess()) {
            // The flag is cleared before launching, so each confirm_select leads to at most one
            // onConfirm.
            setNeedNavToProcess(false)
            lifecycleScope.launchWhenResumed {
                // Waits half a second after resuming; onConfirm then runs only if the fragment is
                // still attached and its state has not been saved, since navigation after saving
                // state is not allowed.
                delay(500)
                if (isAdded && !isStateSaved) {
                    onConfirm()
                }
            }
        }
    }

    override fun invalidate() {
        // Called on every state change to refresh the loading overlay, folder title and bottom bar
        // together.
        withState(imageSelectorViewModel) { state ->
            switchLoading(state.folders is Loading)
            bindFolderName(state)
            updateBottomBar(state)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves Epoxy's view state so onCreate can restore it after recreation.
        epoxyController.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Orientation and window size are set before the base view setup runs.
        PadRectUtils.adjustOrientation(requireActivity())
        PadRectUtils.adjustWindow(requireActivity())
        super.onViewCreated(view, savedInstanceState)
        // The popup is set up first so its subscriptions exist before images start loading.
        initFolderPopWindow()
        initTopBar()
        initBottomBar()
        initRecyclerView()
        // Images load only when read access is granted; a refusal shows a tip and leaves the grid
        // empty.
        PermissionTools.requestWithCallbacks(requireContext(), arrayOf(READ_EXTERNAL_STORAGE),
            { imageSelectorViewModel.loadImageFromMedia() },
            { showTipRes(R.string.CantAccessAllAlbum) }
        )
        showMaxLimitTips()
    }

    private fun showMaxLimitTips() {
        withState(imageSelectorViewModel) { state ->
            if (state.maxLimitCount in 1..2) {
                showTip(
                    String.format(
                        getString(R.string.TipImportSelectCount),
                        state.maxLimitCount
                    )
                )
            }
        }
    }
}
