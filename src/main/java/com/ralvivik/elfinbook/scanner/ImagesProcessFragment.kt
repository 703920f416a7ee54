/*
 * Drives a batch image-processing screen with a grid of processed thumbnails, a row of effect
 * choices, and finish, back and rename actions. State flows from MultiImageProcessViewModel and
 * the activity-scoped FileViewModel into the views through selectSubscribe handlers and
 * invalidate, and user actions call back into those view models. Saving happens in two stages: a
 * successful processed-images save in the screen's own view model starts a document save in
 * FileViewModel tagged with a request code, and a second subscription reacts only to results
 * carrying that code. When the arguments' mode is 28, an OCR bottom bar with a language picker
 * replaces the effects list. Results from the crop screen come back through the navigation back
 * stack's SavedStateHandle.
 */
package com.ralvivik.elfinbook.scanner

import android.app.Activity
import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.adapter.EffectImageAdapter
import com.ralvivik.elfinbook.adapter.OcrLangAdapter
import com.ralvivik.elfinbook.databinding.DialogSelectPhotoCorLanguageBinding
import com.ralvivik.elfinbook.databinding.FragmentImagesProcessBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.ui.base.safeNavController
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.scanner.helper.DragDeleteCallback
import com.ralvivik.elfinbook.scanner.helper.EffectUtil
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewState
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.ImagesProcessState
import com.ralvivik.elfinbook.scanner.viewmodel.MultiImageProcessViewModel
import com.ralvivik.elfinbook.scanner.views.EffectOptionModel
import com.ralvivik.elfinbook.scanner.views.EffectOptionViewModel
import com.ralvivik.elfinbook.tools.CommonScreenUtils
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.EventObserver
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.tools.ImageInfoHelper
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.safeNavController
import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.base.simpleControllerWithViewModel
import com.ralvivik.elfinbook.ui.camera.GridSpacingItemDecoration
import com.ralvivik.elfinbook.ui.dialog.RenameOrCreateDialog
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener
import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangViewModel
import com.ralvivik.elfinbook.widget.decoration.EndSpaceDecoration
import com.ralvivik.elfinbook.widget.decoration.GridSpacingItemDecoration as GridSpaceDecoration

/**
 * Implements View.OnKeyListener so that the root view receives key events through onKey once
 * setupSoftInput or onHiddenChanged has given it focus.
 */
class ImagesProcessFragment : BaseFixedMvRxFragment(), View.OnKeyListener {
    private lateinit var mViewBinding: FragmentImagesProcessBinding
    private val mainViewModel: MultiImageProcessViewModel by fragmentViewModel()
    /**
     * Assigned in initDragDelete, which onViewCreated runs before observeData subscribes, so the
     * hasPendingImage handler finds it already set.
     */
    private var itemTouchHelper: DragDeleteCallback? = null
    private val ocrLangViewModel: OcrSupportLangViewModel by fragmentViewModel()
    /**
     * Parsed lazily on first use, so the fragment must have arguments by then, or requireArguments
     * throws.
     */
    private val args by lazy {
        ImagesProcessFragmentArgs.fromBundle(requireArguments())
    }
    //"Interruptor de modo que indica desde el modo de reconocimiento de texto"
    private val fromOcr by lazy { args.mode == 28 }
    /**
     * Starts empty, and the imageProcessAsync subscription replaces its whole list on each change.
     */
    private val adapter by lazy { EffectImageAdapter(ArrayList()) }
    /**
     * Being lazy, the controller is built on first access in onCreate, where it restores its saved
     * state before any model build runs.
     */
    private val effectsController: MvRxEpoxyController by lazy {
        buildEffectsController()
    }
    private val effectUtil by lazy { EffectUtil(requireContext()) }
    private val fileViewModel: FileViewModel by activityViewModel()

    private fun initView() {
        observeData()
        updateBottomBars()
        initListener()
        requestModelBuildIfNeeded()
    }

    override fun invalidate() {
        // MvRx calls invalidate after state changes in the view models declared with these
        // delegates, and withState reads a current snapshot of both states together.
        withState(mainViewModel, fileViewModel) { state, fileState ->
            mViewBinding.tvDocName.text = fileState.docName
            // The mask blocks the bottom bar while any image is still being processed
            mViewBinding.vBottomBarMask.isVisible = state.imageProcessAsync.any { it is Loading }
        }
        // Epoxy diffs the new models against the previous build, so only the effect rows whose
        // selected flag changed are rebound.
        effectsController.requestModelBuild()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Computes the span count again for the new configuration and installs a new layout
        // manager, because the existing one keeps the count it was created with.
        val gridLayoutManager = GridLayoutManager(context, CommonScreenUtils.getSpanCount(requireContext()))
        mViewBinding.rvPictures.layoutManager = gridLayoutManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any model build, so Epoxy can restore the saved view state of its rows.
        effectsController.onRestoreInstanceState(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mViewBinding = FragmentImagesProcessBinding.inflate(inflater, container, false)
        return mViewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown, not only when the fragment is finally destroyed.
        mainViewModel.release()
        // Drops any build queued by invalidate so that it does not run after the view is gone.
        effectsController.cancelPendingModelBuild()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Takes focus again when the fragment is shown, so onKey keeps receiving key events.
        if (!hidden) {
            view?.isFocusableInTouchMode = true
            view?.requestFocus()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        effectsController.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The status bar is made translucent before the base class handles view creation.
        com.qmuiteam.qmui.util.QMUIStatusBarHelper.translucent(requireActivity())
        super.onViewCreated(view, savedInstanceState)
        initThumbList()
        // In OCR mode the effects list gets no adapter and no decorations; updateBottomBars hides
        // the bar that holds it.
        if (fromOcr.not()) {
            initRecycler()
        }
        setupSoftInput(view)
        // Order matters: initThumbList installs the adapter that the drag helper attaches to, and
        // this call sets itemTouchHelper before initView subscribes to hasPendingImage.
        initDragDelete()
        initView()
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key for both down and up events on the focused root
        // view, while every other key passes through.
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    private fun observeData() {
        // Fires when either the image list or the selected effect changes; the effect only acts as
        // a trigger, and the adapter receives the list of per-image Async results.
        mainViewModel.selectSubscribe(
            viewLifecycleOwner,
            ImagesProcessState::imageProcessAsync,
            ImagesProcessState::mapEffect,
            uniqueOnly("Images Preview")
        ) { imageList, _ ->
            adapter.setList(imageList)
        }
        mainViewModel.selectSubscribe(
            viewLifecycleOwner,
            ImagesProcessState::quitProcess,
            uniqueOnly("Need Quit")
        ) {
            // Finishing with RESULT_CANCELED closes the whole activity, not just this destination.
            if (it) {
                val activity = requireActivity()
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
        }
        mainViewModel.selectSubscribe(
            viewLifecycleOwner,
            ImagesProcessState::saveAsync,
            uniqueOnly("Save Process Async")
        ) {
            // The progress UI shows only while the save is Loading; any other state hides it.
            switchLoading(it is Loading, getString(R.string.Processing))
            if (it is Success) {
                // This request code must match the filter in the FileViewState subscription, otherwise
                // the save result is ignored.
                fileViewModel.createOrAppend(
                    "Images_process_multi_import",
                    it(),
                    ImageInfoHelper.toImageInfoJson(
                        args.source,
                        when (args.mode) {
                            // The mode is mapped to a second code for the image-info JSON: 19
                            // gives 112, 28 gives 104, and any other mode gives 102.
                            19 -> 112
                            28 -> 104
                            else -> 102
                        }
                    )
                )
            } else if (it is Fail) {
                // Only Fail shows a tip, so Uninitialized produces no message.
                showTip(getString(R.string.SaveFailed))
            }
        }
        fileViewModel.selectSubscribe(
            viewLifecycleOwner,
            FileViewState::requestCode,
            FileViewState::saveAsync,
            uniqueOnly("Save Doc Async")
        ) { requestCode, saveAsync ->
            // Only react to saves started by this screen
            if (requestCode != "Images_process_multi_import") return@selectSubscribe
            // Both save stages drive the same loading indicator with the same text.
            switchLoading(saveAsync is Loading, getString(R.string.Processing))
            // Any text that the resolver hands to the callback is shown as a tip.
            fileViewModel.resolveSaveDocAsync(this@ImagesProcessFragment, saveAsync, false, args.mode) {
                showTip(it)
            }
        }
        mainViewModel.selectSubscribe(
            viewLifecycleOwner,
            ImagesProcessState::canNotDetectedBorderCount,
            uniqueOnly("Detected Count")
        ) {
            // A count of zero shows nothing; a count of 3, for example, is formatted into
            // TipPicNoBorder as 3.
            if (it > 0) {
                showTip(getString(R.string.TipPicNoBorder, it))
            }
        }
        ocrLangViewModel.subscribe(viewLifecycleOwner) { ocrLangState ->
            withState(mainViewModel) { state ->
                if (!ocrLangState.ocrSupportLang.isEmpty()) {
                    // The label changes only once the supported-language list is non-empty; an
                    // empty list leaves the previous text in place.
                    mViewBinding.tvOcrLang.text = ocrLangState.ocrSupportLangHint
                }
            }
        }
        mainViewModel.selectSubscribe(
            viewLifecycleOwner,
            ImagesProcessState::hasPendingImage,
            uniqueOnly("inProcessing")
        ) {
            // While any image is pending, dragging is off, which also disables drag-to-delete, and
            // both finish buttons are disabled; each is turned back on once nothing is pending.
            itemTouchHelper?.setDragEnabled(!it)
            with(mViewBinding) {
                btnFinishOcr.isEnabled = !it
                btnFinish.isEnabled = !it
            }
        }
        mainViewModel.selectSubscribe(
            viewLifecycleOwner,
            ImagesProcessState::allRemoved,
            uniqueOnly("allRemoved")
        ) {
            if (it) {
                // Leaving by navigating up happens only when allRemoved becomes true.
                safeNavController(R.id.imagesProcessFragment) { navigateUp() }
            }
        }
    }

    private fun requestModelBuildIfNeeded() {
        // Skipped in OCR mode because rvEffects has no adapter there.
        if (fromOcr.not()) {
            effectsController.requestModelBuild()
        }
    }

    private fun onImagesLoaded(imageList: List<ImageInfo>) {
        // An empty list from the crop screen finishes the activity instead of applying any
        // adjustment.
        if (imageList.isEmpty()) {
            requireActivity().finish()
            return
        }

        // toMutableList builds a new list, so the event's own list is not handed to the view
        // model.
        mainViewModel.applyCropAdjust(imageList.toMutableList())
    }

    private fun saveResultAndPop(navController: NavController, resultKey: String) {
        // toList takes a snapshot of the current images, and the Event wrapping it is what the
        // previous destination reads under resultKey.
        val event = Event(mainViewModel.getImagesInfo().toList())
        // The value is written to the previous entry before popping, so it is already there when
        // that destination resumes.
        findNavController().previousBackStackEntry?.savedStateHandle?.set(resultKey, event)
        navController.popBackStack()
    }

    //Cuando re_nombrando
    private fun showAlertDialog() {
        withState(fileViewModel) {
            // Renaming is offered only in mode 0, the same mode in which initListener makes the
            // name clickable.
            if (it.mode != 0) return@withState
            RenameOrCreateDialog.showRename(
                requireContext(),
                childFragmentManager,
                it.docName,
                getString(R.string.FileName),
                object : RenameOrCreateDialog.Callback {
                    override fun onConfirm(input: CharSequence): Boolean {
                        fileViewModel.alertDocName(input.toString())
                        // Source 0 and every other source are tracked under different event names.
                        if (args.source == 0) {
                            TdUtils.trackEvent("Scan_Batch_Rename")
                        } else {
                            TdUtils.trackEvent("Scan_BatchImport_Rename")
                        }
                        // Always returns true to RenameOrCreateDialog after the name has been
                        // changed.
                        return true
                    }
                }
            )
        }
    }

    private fun adaptItemSize(view: EffectOptionModel.Holder) {
        view.withBinding {
            // Forces each effect option to a 64dp square, which is 192px at density 3.
            val width = CommonScreenUtils.dp2px(requireContext(), 64f)
            val layoutParams = root.layoutParams
            layoutParams.width = width
            layoutParams.height = width
            root.layoutParams = layoutParams
        }
    }

    /**
     * The block runs again on each requestModelBuild with the latest main state and adds one row
     * per effect; only the row equal to state.mapEffect is marked selected.
     */
    private fun buildEffectsController(): MvRxEpoxyController {
        return simpleControllerWithViewModel(mainViewModel) { state ->
            for (effect in effectUtil.getEffects()) {
                add(EffectOptionViewModel().apply {
                    // IDs derived from the effect stay stable across rebuilds, so Epoxy updates
                    // existing rows instead of recreating them.
                    id("Effect $effect")
                    setName(effectUtil.getEffectName(effect))
                    setResId(effectUtil.getEffectPreview(effect))
                    setSelected(state.mapEffect == effect)
                    // Switching effect changes mapEffect, which triggers both the thumbnail
                    // subscription and a rebuild that moves the selection.
                    setOnItemClickListener { _ ->
                        mainViewModel.switchEffect(effect, context ?: requireContext())
                    }
                    // The size is applied on every bind because recycled rows are bound again.
                    setBoundListener { _, view, _ ->
                        adaptItemSize(view)
                    }
                })
            }
        }
    }

    private fun initDragDelete() {
        with(mViewBinding) {
            // Dropping a thumbnail on the delete area removes that image
            val ithCallback = DragDeleteCallback { position, inDeleteArea, dragEnded ->
                if (inDeleteArea && dragEnded) {
                    mainViewModel.removeImageAtPosition(requireContext(), position)
                }
                // The hint stays visible during the drag and switches its text and top icon to the
                // open variant while the item is over the delete area.
                tvDragHereToDelete.apply {
                    isVisible = dragEnded.not()
                    text = getString(
                        if (inDeleteArea) R.string.RealeaseToDel else R.string.DragHereToDel
                    )
                    setCompoundDrawablesWithIntrinsicBounds(
                        null, ResourcesCompat.getDrawable(
                            resources,
                            if (inDeleteArea) R.drawable.file_sheet_icon_delete_open else R.drawable.file_sheet_icon_delete,
                            null
                        ), null, null
                    )
                }
            }
            // Attached to the thumbnail grid, so drags there call ithCallback.
            ItemTouchHelper(ithCallback).attachToRecyclerView(rvPictures)
            itemTouchHelper = ithCallback
        }
    }

    private fun initRecycler() {
        with(mViewBinding.rvEffects) {
            adapter = effectsController.adapter
            val space = 12.dpToPx(requireContext())
            // Puts 12dp gaps between the effect rows.
            addItemDecoration(GridSpacingItemDecoration(space, space, true, true, true))
            // Posted so that btnFinish has been laid out and its left edge is known; before
            // layout, left reads 0.
            mViewBinding.btnFinish.post {
                val screenW = DisplayUtils.getDisplayWidth(requireContext())
                // The end space equals the distance from the finish button's left edge to the
                // screen's right edge, so a 1080px screen with the button's left at 900px gives
                // 180px.
                addItemDecoration(
                    EndSpaceDecoration(
                        (screenW - mViewBinding.btnFinish.left),
                        Color.BLACK
                    )
                )
            }
        }
    }

    /**
     * Inicialización de ThumbList
     */
    private fun initThumbList() {
        with(mViewBinding.rvPictures) {
            // The column count comes from CommonScreenUtils and is computed again in
            // onConfigurationChanged.
            val gridLayoutManager =
                GridLayoutManager(requireContext(), CommonScreenUtils.getSpanCount(requireContext()))
            layoutManager = gridLayoutManager
            adapter = this@ImagesProcessFragment.adapter
            val space = 16.dpToPx(requireContext())
            addItemDecoration(
                GridSpaceDecoration(space, space, true).apply {
                    setHeaderCount(0)
                }
            )
        }
    }

    private fun initListener() {
        // Registers back handling under this destination's id.
        addBackPressedCallback(R.id.imagesProcessFragment)

        mViewBinding.btnFinish.setDebouncedClickListener { onFinishClick(it) }
        mViewBinding.btnFinishOcr.setDebouncedClickListener { onFinishOcrClick(it) }

        // Child clicks inside thumbnail items are routed by view id in onItemChildClick.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }

        withState(fileViewModel) {
            // 0: the document name can be edited by tapping it
            if (it.mode == 1) {
                // Mode 1 shows the name on plain black with no click action, and modes other than
                // 0 and 1 match neither branch.
                mViewBinding.tvDocName.setBackgroundColor(Color.BLACK)
            } else if (it.mode == 0) {
                mViewBinding.tvDocName.setBackgroundResource(R.drawable.shape_black_bottom_bg_dash)
                mViewBinding.tvDocName.setDebouncedClickListener { showAlertDialog() }
            }
        }
        mViewBinding.ivBack.setDebouncedClickListener { onBackClick(it) }

        // Swallows clicks so the bottom bar can't be used while the mask is shown
        mViewBinding.vBottomBarMask.setOnClickListener { }

        val resultKey = ImagesCropFragment.adjustedKey
        // Observes this entry's SavedStateHandle under ImagesCropFragment.adjustedKey, and
        // EventObserver passes each delivered list to onImagesLoaded.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Event<List<ImageInfo>>>(resultKey)
            ?.observe(viewLifecycleOwner, object : EventObserver<List<ImageInfo>>() {
                override fun onEvent(event: List<ImageInfo>) {
                    onImagesLoaded(event)
                }
            })
    }

    private fun onFinishClick(v: View) {
        // Starts the first save stage, whose result arrives through the saveAsync subscription in
        // observeData.
        mainViewModel.saveProcessedImages()
    }

    private fun onFinishOcrClick(v: View) {
        // Tracking runs after the save starts; at most one of the two flags is handled per click,
        // and that flag is reset after its event is sent with the page count.
        mainViewModel.saveProcessedImages()
        if (TdUtils.batchOcrScan) {
            TdUtils.trackEvent(
                "Scan_BatchOCR_Finish",
                "",
                mapOf("pages" to mainViewModel.getImagesInfo().size.toString())
            )
            TdUtils.batchOcrScan = false
        } else if (TdUtils.batchOcrImport) {
            TdUtils.trackEvent(
                "Scan_BatchOCRImport_Finish",
                "",
                mapOf("pages" to mainViewModel.getImagesInfo().size.toString())
            )
            TdUtils.batchOcrImport = false
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.iv_pic -> {
                // Preview opens only when every image job is complete and border detection is not
                // loading; otherwise the tap does nothing.
                withState(mainViewModel) { curState ->
                    if (curState.imageProcessAsync.all { it.complete }
                        && curState.borderAsync !is Loading /* Confirm all loading tasks complete */) {
                        if (args.source == 0) {
                            TdUtils.trackEvent("Scan_Batch_Preview")
                        } else {
                            TdUtils.trackEvent("Scan_BatchImport_Preview")
                        }
                        navToImagesCrop(position)
                    }
                }
            }
            R.id.iv_retry -> {
                // Hides the retry icon at once and reprocesses this position, passing true to
                // processImage.
                view.visibility = View.GONE
                mainViewModel.processImage(position, true)
            }
        }
    }

    private fun onBackClick(v: View) {
        safeNavController(R.id.imagesProcessFragment) {
            // Sends the current images back under callbackKey and then pops this destination.
            saveResultAndPop(this, ImagesCropFragment.callbackKey)
        }
    }

    private fun initOcrSelectorButton() {
        mViewBinding.tvOcrLang.setOnClickListener {
            withState(ocrLangViewModel, mainViewModel) { state, mainVM ->
                if (state.ocrSupportLang.isEmpty()) return@withState
                // The tag keeps repeated taps from opening a second picker while one is already
                // showing.
                childFragmentManager.showDialogIfAbsent("LangSelector") {
                    CloudDialog.Builder(this@ImagesProcessFragment)
                        .setLayoutRes(R.layout.dialog_select_photo_cor_language)
                        .setDimAmount(0.4f)
                        .setGravity(Gravity.BOTTOM)
                        .setAnimStyle(R.style.DialogAnimSlideBottom)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setMaxHeightRatio(0.7f)
                        .setCancelOutside(true)
                        .setLifecycleListener(object : NoOpDialogLifecycleListener() {
                            override fun onViewStateRestored(
                                cloudDialog: CloudDialog,
                                dialog: Dialog?,
                                contentView: View?,
                                bundle: Bundle?,
                                savedInstanceState: Bundle?
                            ) {
                                super.onViewStateRestored(cloudDialog, dialog, contentView, bundle, savedInstanceState)
                                // A missing content view is treated as fatal, because the language
                                // list cannot be bound without it.
                                if (contentView == null) {
                                    throw IllegalStateException("Can not load the layout:R.layout.dialog_select_ocr_language")
                                }
                                val binding = DialogSelectPhotoCorLanguageBinding.bind(contentView)
                                // Falls back to OcrHelper's default when no language has been
                                // chosen yet.
                                val selectedLang = state.ocrLangType ?: OcrHelper.getDefaultOcrLang()
                                val langList = moveStickyLangFirst(state.ocrSupportLang, selectedLang)
                                binding.rvContent.adapter = OcrLangAdapter(langList, selectedLang) {
                                    // Picking a language saves it and closes the sheet, and the
                                    // label then updates through the ocrLangViewModel
                                    // subscription.
                                    ocrLangViewModel.updateOcrSetting(it)
                                    cloudDialog.dismissAllowingStateLoss()
                                }
                            }
                        })
                        .build()
                }
            }
        }
    }

    private fun updateBottomBars() {
        with(mViewBinding) {
            // Exactly one bottom bar is visible: the normal bar outside OCR mode and the OCR bar
            // inside it.
            clBottomNormal.isVisible = fromOcr.not()
            flBottomOcr.isVisible = fromOcr
            if (fromOcr) {
                initOcrSelectorButton()
            }
        }
    }

    private fun setupSoftInput(v: View) {
        // SOFT_INPUT_ADJUST_NOTHING leaves the window layout unchanged when a soft keyboard opens.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        v.isFocusableInTouchMode = true
        v.requestFocus()
        // Routes key events to onKey, which consumes the back key.
        v.setOnKeyListener(this@ImagesProcessFragment)
    }

    private fun navToImagesCrop(position: Int) {
        safeNavController(R.id.imagesProcessFragment) {
            withState(mainViewModel) { state ->
                val imageList = state.imagesInfo.toTypedArray()
                val polyList = state.detectedBorders.toTypedArray()
                navigate(
                    ImagesProcessToCropDirections.create(
                        position, imageList, polyList, true
                    )
                )
            }
        }
    }

    companion object
}
