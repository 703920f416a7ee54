/*
 * Lets the user edit rectangles over a bitmap, then turns them into image info and saves it
 * through the activity-scoped file view model. On delayed start the fragment sets up its
 * listeners, subscribes to state, then calls init. When the bitmap arrives it is handed to the
 * edit view and starts rect detection, and each Success result replaces the view's rect list. The
 * colour sheet gathers toggled items through onItemClick, and its header callback sends the
 * selected names back as the new colour set. Completing sends the view's rects to
 * generateImageInfo; a non-null result is saved under a request code that a subscription then
 * follows, while a null result sets RESULT_OK and leaves.
 */
package com.ralvivik.elfinbook.anki.views

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.anki.data.AnkiRect
import com.ralvivik.elfinbook.anki.viewmodel.AnkiEditState
import com.ralvivik.elfinbook.anki.viewmodel.AnkiEditViewModel
import com.ralvivik.elfinbook.databinding.AnkiEditFragmentBinding
import com.ralvivik.elfinbook.extensions.finishIfAtDestination
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewState
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.dialog.BottomListController
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet
import com.ralvivik.elfinbook.ui.dialog.FileBottomSheet
import com.ralvivik.elfinbook.ui.dialog.OnItemClickListener

class AnkiEditFragment :
    BaseFixedMvRxFragment(),
    OnItemClickListener {

    /**
     * requireArguments throws when no bundle is set; lazy delays that read until the first click
     * on complete, which uses a null or empty paperId to choose the tracked event.
     */
    private val args by lazy { AnkiEditFragmentArgs.fromBundle(requireArguments()) }

    private val ankiEditViewModel: AnkiEditViewModel by fragmentViewModel()

    /**
     * Scoped to the activity, so it is shared with other fragments of that activity; this is why
     * its save subscription filters on a request code.
     */
    private val activityFileViewModel: FileViewModel by activityViewModel()

    /**
     * Holds the controller from the last onItemClick; it stays null if nothing was toggled and is
     * cleared after the header callback.
     */
    private var dialog: BottomListController? = null

    // The first detection is run by whichever subscriber finds both bitmap and colours ready.
    private var detectedOnBitmap = false
    /**
     * Becomes true after the first colour Success; from then on every colour Success re-runs
     * detection whenever a bitmap is present.
     */
    private var colorsShown = false

    /**
     * Each colour becomes a circle tinted with its value and carries its selected flag so
     * onItemClick can toggle it; a null colour list gives an empty sheet.
     */
    private fun createColorItems(): List<BottomListSheet.Item> {
        return withState(ankiEditViewModel) { state ->
            state.ankiColors()?.map {
                BottomListSheet.Item(
                    endIcon = R.drawable.selector_anki_color_check,
                    startIconDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.shape_anki_circle)
                        ?.apply { setTint(it.value) },
                    item = getString(it.name),
                    selected = it.selected
                )
            } ?: emptyList()
        }
    }

    private fun setupListeners() {
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishIfAtDestination(R.id.ankiEditFragment)
            }
        })

        mBinding.ivBack.setDebouncedClickListener { finishIfAtDestination(R.id.ankiEditFragment) }
        mBinding.viewSectionColor.setDebouncedClickListener { showColorDialog() }
        mBinding.ivAdd.setDebouncedClickListener {
            mBinding.viewAnkiEdit.apply {
                // Adding needs a bitmap; its width and height go to userAddRect with the current
                // rects and the view's matrix.
                bitmap?.let {
                    TdUtils.trackEvent("Anki_Edit_AddBlock")
                    ankiEditViewModel.userAddRect(
                        rectList, it.width, it.height, this.matrix
                    )
                }
            }
        }
        mBinding.btnComplete.setDebouncedClickListener {
            if (args.paperId.isNullOrEmpty()) {
                TdUtils.trackEvent("Anki_Edit_Finish")
            } else {
                TdUtils.trackEvent("Anki_FinishReEdit")
            }
            ankiEditViewModel.generateImageInfo(mBinding.viewAnkiEdit.rectList)
        }
    }

    private fun observeData() {
        ankiEditViewModel.selectSubscribe(viewLifecycleOwner, AnkiEditState::bitmap, uniqueOnly("ankiBitmap")) {
            if (it != null) {
                mBinding.viewAnkiEdit.bitmap = it
                // Example: colours already Success here sets the flag true, so the colour
                // subscriber skips until colorsShown; if colours come later the flag is false, and
                // their first Success detects again on the attached bitmap.
                detectedOnBitmap = withState(ankiEditViewModel) { state -> state.ankiColors is Success }
                ankiEditViewModel.detectAnkiRects(mBinding.viewAnkiEdit.rectList)
            }
        }
        ankiEditViewModel.selectSubscribe(viewLifecycleOwner, AnkiEditState::ankiRects, uniqueOnly("ankiRects")) {
            if (it is Success) {
                // Each rect is wrapped in AnkiRect; a null payload clears the view's list.
                mBinding.viewAnkiEdit.rectList = it()?.map { rect -> AnkiRect(rect) } ?: emptyList()
            }
        }
        ankiEditViewModel.selectSubscribe(viewLifecycleOwner, AnkiEditState::activateEdit, uniqueOnly("activateEdit")) {
            if (it) {
                mBinding.viewAnkiEdit.setActive()
                // Resetting the flag lets a later true be seen as a new value by the uniqueOnly
                // subscription.
                ankiEditViewModel.setInactive()
            }
        }
        ankiEditViewModel.selectSubscribe(viewLifecycleOwner, AnkiEditState::ankiColors, uniqueOnly("ankiColors")) {
            if (it is Success) {
                mBinding.viewSectionColor.colorList = it().filter { color -> color.selected }
                    .map { color -> color.value }
                // A change of selected mask colors re-runs detection on the current rects.
                // Until the bitmap's subscriber has attached it, that subscriber runs the first
                // detection (else both would run it, the second overwriting the stored rects).
                if (mBinding.viewAnkiEdit.bitmap != null && (colorsShown || !detectedOnBitmap)) ankiEditViewModel.detectAnkiRects(mBinding.viewAnkiEdit.rectList)
                // Set after the check, so the first colour Success only detects under the bitmap
                // rule above.
                colorsShown = true
            }
        }
        activityFileViewModel.selectSubscribe(
            viewLifecycleOwner,
            FileViewState::requestCode,
            FileViewState::saveAsync,
            uniqueOnly("Save Doc Async")
        ) { requestId, async ->
            if (requestId == "request_anki_single_import") {
                switchLoading(async is Loading, getString(R.string.Processing))
                // Messages from resolving the save are shown through showTip.
                activityFileViewModel.resolveSaveDocAsync(this, async, false, 27, 4) {
                    showTip(it)
                }
            }
        }
        ankiEditViewModel.selectSubscribe(viewLifecycleOwner, AnkiEditState::imageInfo, uniqueOnly("ankiImageInfo")) {
            if (it is Success) {
                val imageInfo = it()
                if (imageInfo != null) {
                    // Uses the same request code the save subscription filters on.
                    activityFileViewModel.createOrAppend(
                        "request_anki_single_import",
                        imageInfo
                    )
                }
                if (imageInfo == null) {
                    requireActivity().setResult(Activity.RESULT_OK)
                    finishIfAtDestination(R.id.ankiEditFragment)
                }
            }
        }
    }

    private fun showColorDialog() {
        childFragmentManager.showDialogIfAbsent(this::class.java.name) {
            FileBottomSheet.FACTORY.createForFragment(
                this,
                FileBottomSheet.Header.CREATOR.fromNameWithCallback("  " + getString(R.string.SelectMaskColor)) {
                    // Nothing toggled means the colour set is left unchanged.
                    dialog?.let {
                        // Comparing with true drops both unselected items and items whose flag is
                        // null; item names are sent, not colour values.
                        ankiEditViewModel.updateAnkiColor(it.items.filter { item -> item.selected == true }
                            .map { item -> item.item })
                    }
                    TdUtils.trackEvent("Anki_Edit_ReSelColor")
                    dialog = null
                }, createColorItems()
            )
        }
    }

    override fun onItemClick(dialog: BottomListController, position: Int, item: BottomListSheet.Item) {
        if (item.selected != null) {
            this.dialog = dialog
            // Items with a null flag cannot be toggled; the others flip, and the controller is
            // kept for the header callback.
            dialog.updateItem(position, item.copy(selected = !item.selected!!))
        }
    }

    override fun onDelayedStart() {
        super.onDelayedStart()
        setupListeners()
        observeData()
        // init runs last, after the listeners and subscriptions are in place.
        ankiEditViewModel.init()
    }

    override fun invalidate() {
        withState(ankiEditViewModel) {
            // The loading indicator is shown while rect detection is in progress.
            switchLoading(it.ankiRects is Loading)
        }
    }

    private lateinit var mBinding: AnkiEditFragmentBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // mBinding is lateinit, so using it before this runs throws.
        mBinding = AnkiEditFragmentBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    companion object
}
