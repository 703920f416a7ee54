/*
 * Shows a set of images as a swipeable full-size pager above a horizontal thumbnail strip, both
 * rebuilt from the preview view model's state whenever it changes. Swiping the pager, tapping a
 * thumbnail or dragging one all go through the view model, and invalidate then redraws both lists
 * and the index badge. Selection and order changes are written back to the previous back stack
 * entry's saved state under "result", and confirm or exit are signalled there as one-shot events.
 * The bottom bar comes from the host activity or from a footer picked by the navigation arguments,
 * and its loading action either builds a document through the activity-scoped file view model or
 * returns to the selector.
 */
package com.ralvivik.elfinbook.imager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.epoxy.EpoxyTouchHelper
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentImagePreviewBinding
import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.imager.entity.Image
import com.ralvivik.elfinbook.imager.entity.NotifyTag
import com.ralvivik.elfinbook.imager.viewmodel.ImagePreviewViewModel
import com.ralvivik.elfinbook.imager.views.ImageThumbnailEpoxyModel
import com.ralvivik.elfinbook.imager.views.ScaleImageEpoxyModel
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewState
import com.ralvivik.elfinbook.tools.DebugLog
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.ImageInfoHelper
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.safeNavController
import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.base.simpleControllerWithViewModel
import com.ralvivik.elfinbook.ui.camera.GridSpacingItemDecoration
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import app.debounce.debounceClickListener
import com.ralvivik.elfinbook.tools.DensityUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

class ImagePreviewFragment : BaseFixedMvRxFragment() , ImageSelectorView {

    private lateinit var viewBinding: FragmentImagePreviewBinding

    /**
     * Re-parsed from the arguments bundle on every access, so reading it before arguments are set
     * throws.
     */
    private val navArgs: ImagePreviewFragmentArgs
        get() = ImagePreviewFragmentArgs.fromBundle(requireArguments())
    private val imagePreviewViewModel: ImagePreviewViewModel by fragmentViewModel()
    /**
     * Scoped to the activity, so save progress observed in showLoading is shared with other
     * screens of the same activity.
     */
    private val fileViewModel: FileViewModel by activityViewModel()

    private lateinit var bottomBar: ImageFooterCallback
    /**
     * Epoxy controllers are created lazily without locking, so they must only be touched from the
     * main thread.
     */
    private val imageController by lazy(LazyThreadSafetyMode.NONE) {
        simpleControllerWithViewModel(imagePreviewViewModel) { state ->
            state.previewImages.forEachIndexed { index, image ->
                add(ScaleImageEpoxyModel().apply {
                    // Ids are tied to the list position, not the path, so after a reorder the same
                    // id is rebound with a different image.
                    setModelId("scalableImageRow_$index")
                    setImage(image.path)
                })
            }
        }
    }
    /**
     * Builds the thumbnail strip; the item at curIndex is marked selected so the strip follows the
     * pager.
     */
    private val thumbnailController by lazy(LazyThreadSafetyMode.NONE) {
        simpleControllerWithViewModel(imagePreviewViewModel) { state ->
            state.previewImages.forEachIndexed { index, image ->
                add(ImageThumbnailEpoxyModel().apply {
                    setModelId("imageRow_$index")
                    setThumbnail(image.path)
                    setSelected(index == state.curIndex)
                    // Clicking a thumbnail moves the pager and the view model's current index
                    // together, keeping both lists in step.
                    setItemClickListener { _, _, _, position ->
                        viewBinding.vp2Images.setCurrentItem(position)
                        imagePreviewViewModel.selectThumbnail(position)
                    }
                })
            }
        }
    }


    /**
     * Lets thumbnails be dragged sideways; reordering is kept in a local list during the drag and
     * pushed to the view model only on release.
     */
    private fun initDragHelper() {
        EpoxyTouchHelper.initDragging(thumbnailController)
            .withRecyclerView(viewBinding.rvThumbnails)
            .forHorizontalList()
            .withTarget(ImageThumbnailEpoxyModel::class.java)
            .andCallbacks(object : EpoxyTouchHelper.DragCallbacks<ImageThumbnailEpoxyModel>() {

                // Index of the dragged image in previewImages at drag start; NO_POSITION means no
                // active drag, which makes resolveSwap do nothing.
                private var fromPosition =
                    RecyclerView.NO_POSITION
                private var draggedPath: String? = null
                // Reordered copy produced by the latest move; stays empty if the item was picked
                // up but never moved, which makes release a no-op.
                private var images: List<Image> = emptyList()

                override fun onDragStarted(
                    model: ImageThumbnailEpoxyModel,
                    itemView: View,
                    position: Int
                ) {
                    super.onDragStarted(model, itemView, position)

                    // The start index is looked up by path instead of taking the adapter position,
                    // and the dragged image becomes the current one so the pager shows what is
                    // being moved.
                    withState(imagePreviewViewModel) { state ->
                        fromPosition = state.previewImages.indexOfFirst { it.path == model.thumbnail }
                        if(fromPosition != state.curIndex) {
                            imagePreviewViewModel.selectThumbnail(fromPosition)
                        }
                        draggedPath = model.thumbnail
                    }

                }

                override fun onDragReleased(model: ImageThumbnailEpoxyModel?, itemView: View?) {
                    super.onDragReleased(model, itemView)
                    val path = draggedPath ?: return
                    // No move happened, so there is no new order to commit.
                    if (images.isEmpty()) return

                    val mutImages = images.toMutableList()
                    // Cleared before committing so any late onModelMoved callback after release is
                    // ignored by resolveSwap.
                    fromPosition = RecyclerView.NO_POSITION

                    // The dragged image's final index in the reordered list is passed on so the
                    // view model knows where the moved item ended up.
                    val index = mutImages.indexOfFirst { it.path == path }
                    if (mutImages.isIndexOutOfRange(index)) return

                    imagePreviewViewModel.swapImage(mutImages, index) {
                        // The sort event is sent at most once per fragment instance, however many
                        // drags follow.
                        if (tdSortReported.compareAndSet(false, true)) {
                            TdUtils.trackEvent("Scan_Import_Preview_Sort")
                        }
                        setResult(it)
                    }
                }

                override fun onModelMoved(
                    fromPosition: Int,
                    toPosition: Int,
                    modelBeingMoved: ImageThumbnailEpoxyModel,
                    itemView: View?
                ) {
                    DebugLog.log("onModelMoved,mFromPosition:${this.fromPosition},fromPosition:$fromPosition,toPosition:$toPosition")
                    resolveSwap(toPosition)
                }

                // Every move starts again from the state's previewImages and the drag-start index,
                // so only the latest target counts. Example: dragging from 1 past 2 to 3 gives
                // moves (1→2) then (1→3); the second yields [a, c, d, b] for [a, b, c, d].
                private fun resolveSwap(toPosition: Int) {
                    val fromPos = fromPosition
                    if (fromPos < 0) return

                    withState(imagePreviewViewModel) {
                        val previewImages = it.previewImages
                        if (previewImages.isEmpty()) return@withState
                        DebugLog.log("from:$fromPos,to:$toPosition")
                        // Out-of-range indices are logged and dropped instead of letting removeAt
                        // or add throw.
                        if (previewImages.isIndexOutOfRange(fromPos) || previewImages.isIndexOutOfRange(toPosition)) {
                            DebugLog.warn("[swapImage]", "index out of bounds,size:${previewImages.size},index:${fromPos},target:${toPosition}")
                            return@withState
                        }

                        val newList = previewImages.toMutableList()
                        // removeAt shifts the later items left, so inserting at toPosition places
                        // the item exactly at the target index.
                        newList.add(toPosition, newList.removeAt(fromPos))
                        // 只刷新内存，等到拖拽结束再通知外部更新
                        images = newList
                    }
                }
            })
    }

    /**
     * Atomic flag that limits the sort analytics event to one report.
     */
    private val tdSortReported = AtomicBoolean(false)

    /**
     * The thumbnail strip's height is a fraction of the screen width plus padding. Example: a
     * 1080px-wide phone uses ratio 6, giving 180px plus 24dp (72px at 3x density) = 252px; a pad
     * uses 8 so more thumbnails fit in a row.
     */
    private fun initRecyclerViews() {
        viewBinding.vp2Images.adapter = imageController.adapter
        viewBinding.rvThumbnails.layoutParams =
            (viewBinding.rvThumbnails.layoutParams as ConstraintLayout.LayoutParams).apply {
                val context = requireContext()
                val screenWidth = DisplayUtils.getDisplayWidth(context)
                val ratio = if (DensityUtils.isPad(context)) {
                    8f
                } else {
                    6f
                }

                this.height = (screenWidth / ratio + DisplayUtils.dpToPx(context, 24f)).roundToInt()
            }
        viewBinding.rvThumbnails.adapter = thumbnailController.adapter

        // The same 12dp spacing is used horizontally and vertically between thumbnails.
        val spacing = DisplayUtils.dpToPx(viewBinding.rvThumbnails.context, 12f)
        viewBinding.rvThumbnails.addItemDecoration(
            GridSpacingItemDecoration(spacing, spacing, false)
        )
    }

    /**
     * The bottom bar must exist before refreshViews runs, since refreshViews calls updateSelection
     * on it unconditionally.
     */
    private fun initTopAndFooter() {
        val activity = requireActivity()
        bottomBar = if (activity is ImageSelectorActivity) {
            activity.createBottomBar()
        } else {
            // The order of checks decides ties: OCR mode wins over everything, and naviMode 21 or
            // chooseMode 0 is tested before naviMode 20, so naviMode 20 with chooseMode 0 still
            // gets the excel footer.
            val constrainKey = if(navArgs.isOcrMode){
                "BottomBar_Recognize"
            } else if (navArgs.naviMode == 21 || navArgs.chooseMode == 0) {
                "BottomBar_excel"
            } else if (navArgs.naviMode == 20) {
                "BottomBar_word"
            } else {
                "BottomBar_Scanner"
            }
            ImageSelectorActivity.createFooter(activity, constrainKey)
        }
        bottomBar.onInflate(this, this, viewBinding.vsBottomBar, 1)

        viewBinding.ivBack.setOnClickListener(debounceClickListener {
            findNavController().navigateUp()
        })

        // Tapping the badge toggles selection of the image on the current page and publishes the
        // resulting selection to the previous screen.
        viewBinding.tvIndex.setOnClickListener(debounceClickListener {
            imagePreviewViewModel.selectImage(viewBinding.vp2Images.currentItem){
                setResult(it)
            }
        })

        viewBinding.vp2Images.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Swipes only update the view model; the thumbnail strip and badge follow when
            // invalidate runs.
            override fun onPageSelected(position: Int) {
                imagePreviewViewModel.selectThumbnail(position)
            }
        })

    }

    /**
     * Tips are shown only while the fragment is visible, so hidden instances stay silent.
     */
    override fun setConfirmText(str: CharSequence) {
        if (this.isVisible) {
            showTip(str)
        }
    }

    /**
     * Pushes the current state into views that are not built by Epoxy: the bottom bar count, the
     * strip's scroll position, the pager page and the index badge.
     */
    private fun refreshViews() {
        withState(imagePreviewViewModel) {
            bottomBar.updateSelection(it.selectedImages.size, it.maxOfLimit)
            viewBinding.rvThumbnails.smoothScrollToPosition(it.curIndex)
            // The pager is moved only when it differs from curIndex, so a swipe that already set
            // curIndex does not start a second page change.
            if(viewBinding.vp2Images.currentItem != it.curIndex){
                viewBinding.vp2Images.setCurrentItem(it.curIndex)
            }
            viewBinding.updateIndexBadge(it.selectedImages,it.previewImages,it.curIndex)
        }

    }

    private fun requestModelBuilds() {
        imageController.requestModelBuild()
        thumbnailController.requestModelBuild()
    }

    /**
     * Waits for the started lifecycle state and checks that this fragment is still the current
     * destination before writing, so a result is never written from a screen that has already
     * left. The list is stored as an array under "result" for the previous entry to read.
     */
    private fun setResult(selectedImages: List<Image>) {
        runWhenStarted {
            safeNavController(R.id.imagePreviewFragment) {
                DebugLog.log("selectedImage changed:size," + selectedImages.size)
                val images = selectedImages.toTypedArray()
                findNavController().previousBackStackEntry?.savedStateHandle?.set(
                    "result",
                    images
                )
            }
        }
    }

    /**
     * Called by the MvRx base on state changes; models are rebuilt before the plain views are
     * refreshed.
     */
    override fun invalidate() {
        requestModelBuilds()
        refreshViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentImagePreviewBinding.inflate(inflater, container, false)
        // Controller state is restored right after inflation, before any model build is requested
        // in onViewCreated.
        imageController.onRestoreInstanceState(savedInstanceState)
        thumbnailController.onRestoreInstanceState(savedInstanceState)
        return viewBinding.root
    }

    override fun onDestroyView() {
        // Pending builds are cancelled so a queued build does not run against a view that is being
        // destroyed.
        imageController.cancelPendingModelBuild()
        thumbnailController.cancelPendingModelBuild()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imageController.onSaveInstanceState(outState)
        thumbnailController.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the footer is set up first, then the adapters are attached, the drag
        // helper is bound to the attached strip, and the first models are built.
        initTopAndFooter()
        initRecyclerViews()
        initDragHelper()
        requestModelBuilds()
    }

    /**
     * Posts the confirm event first, then popBack posts the exit event, so the previous screen
     * receives both before this one closes.
     */
    override fun onConfirm() {
        val value = Event(NotifyTag)
        findNavController().previousBackStackEntry?.savedStateHandle?.set(
            "ResultKey:confirm_select",
            value
        )
        popBack(false)
    }

    /**
     * Event wraps the tag so the receiving screen handles each exit signal once; navigation runs
     * only while this fragment is the current destination.
     */
    fun popBack(isConfirmed: Boolean) {
        safeNavController(R.id.imagePreviewFragment) {
            val value = Event(NotifyTag)
            findNavController().previousBackStackEntry?.savedStateHandle?.set(
                "ResultKey:exit_page",
                value
            )
            navigateUp()
        }
    }

    override fun onCancel() {

    }

    /**
     * Reports the selection limit and the paths of all preview images in their current order.
     */
    override fun updateState(stateCallback: (ImageSelectorView.SelectorState) -> Unit) {
        withState(imagePreviewViewModel) { pageState ->
            ImageSelectorView.SelectorState(
                pageState.maxOfLimit,
                pageState.previewImages.map { it.path }
            ).let(stateCallback)
        }
    }

    private fun FragmentImagePreviewBinding.updateIndexBadge(
        selectedImages: List<Image>,
        previewImages: List<Image>,
        curIndex: Int
    ) {
        // The badge shows the 1-based position of the current image in the selection order, e.g.
        // the third selected image shows "3"; unselected images or empty lists get a blank badge
        // with the unselected background.
        if(selectedImages.isNotEmpty() && previewImages.isNotEmpty())  {
            if (selectedImages.contains(previewImages[curIndex])) {
                tvIndex.text = "${(selectedImages.indexOf(previewImages[curIndex]) + 1)}"
                tvIndex.background = requireContext().getDrawable(R.drawable.shape_image_item_index_bg)
            } else {
                tvIndex.text = null
                tvIndex.background =
                    requireContext().getDrawable(R.drawable.shape_image_item_unindex_bg)
            }
        }else{
            tvIndex.text = null
            tvIndex.background =
                requireContext().getDrawable(R.drawable.shape_image_item_unindex_bg)
        }
    }

    override fun showLoading() {
        // Modes 18, 20 and 21 turn the selected images into a document; each tags its request with
        // a code and later reacts only to save results carrying that code.
        if (navArgs.naviMode == 18) {
            val imageInfoList = navArgs.selectedImages.map { image ->
                ImageInfo.createForPath(image.path)
            }.toMutableList()
            fileViewModel.createOrAppend(
                "mutil_import",
                imageInfoList,
                ImageInfoHelper.toImageInfoJson(2, 202)
            )

            // uniqueOnly keeps a repeated identical pair of values from re-running the callback,
            // and the subscription ends with the view lifecycle.
            fileViewModel.selectSubscribe(
                viewLifecycleOwner,
                FileViewState::requestCode,
                FileViewState::saveAsync,
                uniqueOnly("Save Doc Async")
            ) { requestCode, saveAsync ->
                if (requestCode == "mutil_import") {
                    // The progress indicator is shown only while the save is loading and hidden on
                    // any other result.
                    switchLoading(saveAsync is Loading, getString(R.string.Processing))
                    if (saveAsync is Success) {
                        fileViewModel.resolveSaveDocAsync(this, saveAsync, false, navArgs.naviMode) {
                            showTip(it)
                        }
                    }
                }
            }
        }else if (navArgs.naviMode == 20) {
            val imageInfoList = navArgs.selectedImages.map { image ->
                ImageInfo.createForPath(image.path)
            }.toMutableList()
            // Modes 20 and 21 share the same request code and differ only in the arguments passed
            // to toImageInfoJson.
            fileViewModel.createOrAppend(
                "pic_to_word",
                imageInfoList,
                ImageInfoHelper.toImageInfoJson(2, 120)
            )

            fileViewModel.selectSubscribe(
                viewLifecycleOwner,
                FileViewState::requestCode,
                FileViewState::saveAsync,
                uniqueOnly("Save Doc Async")
            ) { requestCode, saveAsync ->
                if (requestCode == "pic_to_word") {
                    switchLoading(saveAsync is Loading, getString(R.string.Processing))
                    if (saveAsync is Success) {
                        fileViewModel.resolveSaveDocAsync(this, saveAsync, false, navArgs.naviMode) {
                            showTip(it)
                        }
                    }
                }
            }

        }else if(navArgs.naviMode == 21){
            val imageInfoList = navArgs.selectedImages.map { image ->
                ImageInfo.createForPath(image.path)
            }.toMutableList()
            fileViewModel.createOrAppend(
                "pic_to_word",
                imageInfoList,
                ImageInfoHelper.toImageInfoJson(2, 106)
            )

            fileViewModel.selectSubscribe(
                viewLifecycleOwner,
                FileViewState::requestCode,
                FileViewState::saveAsync,
                uniqueOnly("Save Doc Async")
            ) { requestCode, saveAsync ->
                if (requestCode == "pic_to_word") {
                    switchLoading(saveAsync is Loading, getString(R.string.Processing))
                    if (saveAsync is Success) {
                        fileViewModel.resolveSaveDocAsync(this, saveAsync, false, navArgs.naviMode) {
                            showTip(it)
                        }
                    }
                }
            }
        } else {
            // Any other mode hands the result back through the view model, which runs only while
            // the selector fragment is the current destination.
            safeNavController(R.id.imageSelectorFragment) {
                imagePreviewViewModel.setResultAndPopUp(requireActivity())
            }
        }
    }
}
