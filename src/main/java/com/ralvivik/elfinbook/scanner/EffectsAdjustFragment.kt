/*
 * Shows a cropped image, lets the user apply a preset effect or brightness, contrast and
 * saturation changes, and saves the result into a document. The crop bitmap comes from the
 * activity-scoped ShareImageViewModel. EffectsAdjustViewModel holds the effect and adjustment
 * state, and subscriptions push that state into the picture view, the bottom bars and the Epoxy
 * effect list. Pressing complete starts applyEffectAndSave; its result goes to the shared
 * FileViewModel.createOrAppend, and the document save is then resolved under a request code. While
 * the scan animation runs, the window ignores touches until hideScanMask or onDestroyView restores
 * them.
 */
package com.ralvivik.elfinbook.scanner

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.databinding.FragmentEffectsAdjustBinding
import com.ralvivik.elfinbook.databinding.IncludeColorsBarBinding
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.ui.base.safeNavController
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.scanner.viewmodel.EffectsAdjustViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.EffectsViewState
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewState
import com.ralvivik.elfinbook.scanner.viewmodel.ShareImageState
import com.ralvivik.elfinbook.scanner.viewmodel.ShareImageViewModel
import com.ralvivik.elfinbook.scanner.views.EffectOptionModel
import com.ralvivik.elfinbook.scanner.views.EffectOptionViewModel
import com.ralvivik.elfinbook.tools.CommonScreenUtils
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.PortalUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.safeNavController
import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.base.simpleControllerWithViewModel
import com.ralvivik.elfinbook.ui.camera.ElfinEffects
import com.ralvivik.elfinbook.ui.camera.GridSpacingItemDecoration
import com.ralvivik.elfinbook.view.PortalChooseView
import com.qmuiteam.qmui.widget.QMUISlider

class EffectsAdjustFragment : BaseFixedMvRxFragment() {
    /**
     * Assigned in onCreateView; every view access before that, or through the binding after the
     * view is gone, throws because the property is lateinit.
     */
    private lateinit var mViewBinding: FragmentEffectsAdjustBinding
    /**
     * Kept so hideScanMask and onDestroyView can cancel the infinitely repeating scan animation.
     */
    private var scanAnimator: ObjectAnimator? = null

    /**
     * Fragment-scoped, so effect state starts fresh each time this screen is created; the two
     * activity-scoped models below are shared with other screens of the same activity.
     */
    private val effectsViewModel: EffectsAdjustViewModel by fragmentViewModel()
    private val fileViewModel: FileViewModel by activityViewModel()
    private val shareImageViewModel: ShareImageViewModel by activityViewModel()

    /**
     * Lazy so that onCreate can restore the controller's saved state before any view exists.
     */
    private val effectEpoxyController by lazy { effectController() }

    /**
     * Parsed on first use; requireArguments throws if the fragment was created without arguments.
     */
    private val mArgs: EffectsAdjustFragmentArgs by lazy {
        EffectsAdjustFragmentArgs.fromBundle(requireArguments())
    }

    override fun getToolbarViews(): List<View> {
        return listOf(mViewBinding.ivBack)
    }

    /**
     * observeData runs before detectPortalType, so the portal-type subscription is already
     * registered when detection starts.
     */
    override fun onDelayedStart() {
        super.onDelayedStart()

        observeData()
        detectPortalType()
    }

    private fun observeData() {
        shareImageViewModel.selectSubscribe(
                viewLifecycleOwner,
                ShareImageState::cropBitmapAsync,
                uniqueOnly("Crop Image Async")
        ) {
            // Only a Success keeps this screen open; any other value of cropBitmapAsync, Loading
            // included, pops it off the back stack.
            if (it is Success) {
                val cropImage = it()
                // The crop bitmap is only the initial content; once an effect image has been set,
                // a repeated delivery does not overwrite it.
                if (mViewBinding.ivPicture.drawable == null) {
                    mViewBinding.ivPicture.setImageBitmap(cropImage.bitmap)
                }
            } else {
                safeNavController(R.id.effectsAdjustFragment) {
                    popBackStack()
                }
            }
        }
        effectsViewModel.selectSubscribe(
                viewLifecycleOwner,
                EffectsViewState::adjustMode,
                uniqueOnly("Adjust Mode Changed")
        ) {
            // adjustMode 1 shows the colors bar; 0 and any other value show the effects list.
            updateBottomBars(it == 1)
        }
        // Slider values are mapped so that 50 is the neutral factor 1.0
        effectsViewModel.selectSubscribe(
                viewLifecycleOwner,
                EffectsViewState::brightness,
                uniqueOnly("brightness")
        ) {
            // A slider value of 75 gives a factor of 1.5, and 0 gives 0.
            mViewBinding.ivPicture.setBrightness(it / 50f)
        }
        effectsViewModel.selectSubscribe(
                viewLifecycleOwner,
                EffectsViewState::contrast,
                uniqueOnly("contrast")
        ) {
            mViewBinding.ivPicture.setContrast(it / 50f)
        }
        effectsViewModel.selectSubscribe(
                viewLifecycleOwner,
                EffectsViewState::saturation,
                uniqueOnly("saturation")
        ) {
            mViewBinding.ivPicture.setSaturation(it / 50f)
        }
        // No uniqueOnly here, so the icons are reset on every delivery of colorMode to this
        // subscription.
        effectsViewModel.selectSubscribe(
                viewLifecycleOwner,
                EffectsViewState::colorMode
        ) {
            updateColorIcons(mViewBinding.includeColorsBar, it)
        }
        // Each new effect image path is loaded into a bitmap and replaces whatever the picture
        // view currently shows.
        effectsViewModel.selectSubscribe(
                viewLifecycleOwner,
                EffectsViewState::effectImage,
                uniqueOnly("Effect Image")
        ) { image ->
            mViewBinding.ivPicture.setImageBitmap(ImageUtils.loadBitmap(requireContext(), image))
        }
        effectsViewModel.selectSubscribe(
                viewLifecycleOwner,
                EffectsViewState::saveAsync,
                uniqueOnly("Save Image Async")
        ) { saveAsync ->
            switchLoading(saveAsync is Loading, getString(R.string.Processing))
            // The saved image is handed on together with the portal type read from the current
            // state, tagged with the request code that the FileViewModel subscription below
            // filters on.
            if (saveAsync is Success) {
                withState(effectsViewModel) { state ->
                    fileViewModel.createOrAppend(
                            "Effects_adjust_request_single_import",
                            saveAsync(),
                            state.portalType
                    )
                }
            } else if (saveAsync is Fail) {
                showTip(getString(R.string.SaveFailed))
            }
        }
        // FileViewModel is shared across the activity, so saves started by other screens also
        // arrive here; the request code check ignores them.
        fileViewModel.selectSubscribe(
                viewLifecycleOwner,
                FileViewState::requestCode,
                FileViewState::saveAsync,
                uniqueOnly("Save Doc Async")
        ) { requestMode, saveAsync ->
            if (requestMode != "Effects_adjust_request_single_import") {
                return@selectSubscribe
            }
            switchLoading(saveAsync is Loading, getString(R.string.Processing))
            // mArgs.mode is passed through unchanged; any message the resolver produces is shown
            // as a tip.
            fileViewModel.resolveSaveDocAsync(this, saveAsync, false, mArgs.mode) {
                showTip(it)
            }
        }
        effectsViewModel.selectSubscribe(
                viewLifecycleOwner,
                EffectsViewState::portalType,
                uniqueOnly("Portal Type Changed")
        ) {
            // The portal icon is always drawn in its VALID status, whatever type is selected.
            mViewBinding.ivPortal.setImageResource(PortalUtils.getIcon(it, PortalUtils.Status.VALID))
        }
    }

    private fun setTouchEnabled(enabled: Boolean) {
        if (enabled) {
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            // While the scan animation runs, the window ignores all touches. hideScanMask and
            // onDestroyView clear this flag. If showScanAnim never turns false, the screen
            // stays untouchable until the view is destroyed.
            requireActivity().window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores the Epoxy controller state saved in onSaveInstanceState; it runs in onCreate
        // because the controller does not depend on the view.
        effectEpoxyController.onRestoreInstanceState(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mViewBinding = FragmentEffectsAdjustBinding.inflate(inflater, container, false)

        return mViewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pending model builds are cancelled because the RecyclerView they target is being
        // destroyed.
        effectEpoxyController.cancelPendingModelBuild()
        scanAnimator?.cancel()
        // Touches are re-enabled here too, so leaving mid-scan cannot leave the activity window
        // untouchable.
        setTouchEnabled(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        effectEpoxyController.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar()

        setupRecycler()

        initColorViews()

        initListener()
    }

    /**
     * Places the portal chooser just below ivPortal: startY is the icon's top on screen plus its
     * height, and the arrow sits at margin start plus half the icon width, e.g. margin 16px and
     * width 48px give 40px. initListener never calls this with mode 1, so the listener's mode
     * check only matters for other callers.
     */
    private fun showEffectPopup(docs: Map<Int, Document>, mode: Int) {
        val location = IntArray(2)
        mViewBinding.ivPortal.getLocationOnScreen(location)
        val startY = location[1] + mViewBinding.ivPortal.height
        val marginLeft = if (mViewBinding.ivPortal.layoutParams is ViewGroup.MarginLayoutParams) {
            (mViewBinding.ivPortal.layoutParams as ViewGroup.MarginLayoutParams).marginStart
        } else 0
        val offset = marginLeft + mViewBinding.ivPortal.width / 2f
        PortalChooseView.Builder()
                .withContext(requireContext())
                .withDocs(docs)
                .withTipPaperMode(mode == 1)
                .withTopMargin(startY.toFloat())
                .withArrowOffsetX(offset)
                .withSelectListener {
                    if (mode != 1) {
                        effectsViewModel.switchPortalType(it, mode)
                    }
                }
                .build().show()
    }

    /**
     * Slides the mask from the top of the picture to its bottom every 2000 ms and repeats until
     * cancelled. The end position uses the picture height at start time, so a picture not yet laid
     * out (height 0) gives no visible movement.
     */
    private fun startScanAnim() {
        setTouchEnabled(false)
        mViewBinding.ivScannerMask.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(
                mViewBinding.ivScannerMask,
                "translationY",
                0f,
                mViewBinding.ivPicture.height.toFloat()
        )
        animator.duration = 2000L
        // Auto-cancel stops any other running animator on the same target and property before this
        // one starts.
        animator.setAutoCancel(true)
        animator.repeatCount = ObjectAnimator.INFINITE
        scanAnimator = animator
        animator.start()
    }

    /**
     * The bridge indicators switch at once, while the bars animate. If the requested bar is
     * already visible the method returns early, so a repeated mode value does not replay the
     * slide.
     */
    private fun updateBottomBars(showColors: Boolean) {
        mViewBinding.ivActionColorsBridge.visibility = if (showColors) View.VISIBLE else View.GONE
        mViewBinding.ivActionEffectsBridge.visibility = if (!showColors) View.VISIBLE else View.GONE
        val includeColorsBar = mViewBinding.includeColorsBar.root
        val rvEffects = mViewBinding.rvEffects

        if (showColors) {
            if (includeColorsBar.visibility == View.VISIBLE) return
            // The hide slide runs 200 ms from time 0; the show slide starts at 100 ms and ends at
            // 400 ms, so the two overlap for 100 ms.
            val hideEffectsBar = createSlideAnimator(
                    rvEffects,
                    false,
                    200L,
                    0L
            )
            val showColorsBar = createSlideAnimator(
                    includeColorsBar,
                    true,
                    300L,
                    100L
            )

            val set = AnimatorSet()
            set.playTogether(hideEffectsBar, showColorsBar)
            set.start()
        } else {
            if (rvEffects.visibility == View.VISIBLE) return
            val hideColorsBar = createSlideAnimator(
                    includeColorsBar,
                    false,
                    200L,
                    0L
            )
            val showEffectsBar = createSlideAnimator(
                    rvEffects,
                    true,
                    300L,
                    100L
            )

            val set = AnimatorSet()
            set.playTogether(hideColorsBar, showEffectsBar)
            set.start()
        }
    }

    /**
     * Modes 0, 1 and 2 give the selected (_s) icon to brightness, contrast and saturation
     * respectively; any other value leaves the icons as they were.
     */
    private fun updateColorIcons(binding: IncludeColorsBarBinding, mode: Int) {
        when (mode) {
            0 -> {
                binding.lightIcon.setImageResource(R.drawable.scan_icon_brightness_s)
                binding.contrastIcon.setImageResource(R.drawable.scan_icon_contrast)
                binding.saturationIcon.setImageResource(R.drawable.scan_icon_saturation)
            }
            1 -> {
                binding.lightIcon.setImageResource(R.drawable.scan_icon_brightness)
                binding.contrastIcon.setImageResource(R.drawable.scan_icon_contrast_s)
                binding.saturationIcon.setImageResource(R.drawable.scan_icon_saturation)
            }
            2 -> {
                binding.lightIcon.setImageResource(R.drawable.scan_icon_brightness)
                binding.contrastIcon.setImageResource(R.drawable.scan_icon_contrast)
                binding.saturationIcon.setImageResource(R.drawable.scan_icon_saturation_s)
            }
        }
    }

    /**
     * For the ORIGIN entry, the thumbnail shows the current crop bitmap, skipped when it is
     * missing or already recycled.
     */
    private fun useOriginIfNeed(
            effects: ElfinEffects,
            holder: EffectOptionModel.Holder
    ) {
        if (effects == ElfinEffects.ORIGIN) {
            holder.withBinding {
                withState(shareImageViewModel) { shareImageState ->
                    val bitmap = shareImageState.cropBitmapAsync()?.bitmap
                    if (bitmap != null && !bitmap.isRecycled) {
                        preview.setImageBitmap(bitmap)
                    }
                }
            }
        }
    }

    /**
     * Forces each effect item to a 64dp square on every bind, overriding the size from its layout.
     */
    private fun adaptItemSize(holder: EffectOptionModel.Holder) {
        holder.withBinding {
            val size = CommonScreenUtils.dpToPx(requireContext(), 64f)
            root.run {
                val lp = layoutParams
                lp.width = size
                lp.height = size
                layoutParams = lp
            }
        }
    }

    /**
     * For show the view moves from its own height below into place (height to 0); for hide it
     * moves from 0 down by its height. Height is read when the animator is created. The listeners
     * make the view VISIBLE when a show starts and GONE when a hide ends.
     */
    private fun createSlideAnimator(
            view: View,
            show: Boolean,
            duration: Long,
            delay: Long
    ): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(
                view,
                "translationY",
                if (show) view.height.toFloat() else 0f,
                if (show) 0f else view.height.toFloat()
        )
        animator.duration = duration
        animator.addListener(ShowOnStartListener(show, view))
        animator.addListener(HideOnEndListener(show, view))
        animator.setAutoCancel(true)
        animator.startDelay = delay
        return animator
    }

    /**
     * Passes the file state's mode and dataKey on to the effects view model.
     */
    private fun detectPortalType() {
        withState(fileViewModel) {
            effectsViewModel.detectPortalType(it.mode, it.dataKey)
        }
    }

    /**
     * Builds one item per value of getEffectsByType. Ids derive from the effect ordinal, so items
     * stay stable across rebuilds, and processedPaths is looked up by that same ordinal.
     */
    private fun effectController(): MvRxEpoxyController =
            simpleControllerWithViewModel(effectsViewModel) { state ->
                val effects = ElfinEffects.getEffectsByType().values
                effects.forEach { effect ->
                    val model = EffectOptionViewModel().also {
                        it.id("effect_${effect.ordinal}")
                        it.setName(getString(ElfinEffects.getTitleRes(effect.type)))
                        it.setResId(ElfinEffects.getIconRes(effect.type))
                        it.setImagePath(state.processedPaths[effect.ordinal])
                        // Exactly one item is marked selected when selectedEffect equals one of
                        // the listed effects.
                        it.setSelected(state.selectedEffect == effect)
                        it.setOnItemClickListener { _ ->
                            effectsViewModel.switchEffect(effect)
                        }
                        it.setBoundListener { _, view, _ ->
                            adaptItemSize(view)
                            useOriginIfNeed(effect, view)
                        }
                    }
                    add(model)
                }
            }

    /**
     * The three icons only change colorMode; the slider then writes to whichever of the three
     * values that mode selects.
     */
    private fun initColorViews() {
        with(mViewBinding.includeColorsBar) {
            lightIcon.setOnClickListener {
                effectsViewModel.switchColorMode(0)
            }
            contrastIcon.setOnClickListener {
                effectsViewModel.switchColorMode(1)
            }
            saturationIcon.setOnClickListener {
                effectsViewModel.switchColorMode(2)
            }

            adjustSlider.setCallback(object : QMUISlider.DefaultCallback() {
                override fun onProgressChange(
                        slider: QMUISlider,
                        current: Int,
                        tickCount: Int,
                        fromUser: Boolean
                ) {
                    // invalidate sets the slider progress from state; ignoring non-user changes
                    // keeps that from writing the value back to the view model in a loop.
                    if (!fromUser) return

                    withState(effectsViewModel) {
                        when (it.colorMode) {
                            // Modes outside 0 to 2 drop the slider change.
                            0 -> effectsViewModel.brightness(current)
                            1 -> effectsViewModel.contrast(current)
                            2 -> effectsViewModel.saturation(current)
                            else -> Unit
                        }
                    }
                }
            })
        }
    }

    private fun setupRecycler() {
        // 10dp spacing, used for both arguments of the decoration.
        val spacing = 10.dpToPx(requireContext())
        mViewBinding.rvEffects.addItemDecoration(
                GridSpacingItemDecoration(
                        spacing,
                        spacing,
                        true,
                        true,
                        true
                )
        )
        mViewBinding.rvEffects.adapter = effectEpoxyController.adapter
        mViewBinding.rvEffects.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Builds the first models immediately; later builds are requested from invalidate.
        effectEpoxyController.requestModelBuild()
    }

    private fun initToolbar() {
        // Registered with viewLifecycleOwner, so the back callback is removed with the view and
        // the system back press pops this screen the same way as the toolbar button.
        requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        safeNavController(R.id.effectsAdjustFragment) { popBackStack() }
                    }
                }
        )

        mViewBinding.ivBack.setDebouncedClickListener {
            safeNavController(R.id.effectsAdjustFragment) {
                popBackStack()
            }
        }
        mViewBinding.ivRotate.setOnClickListener { effectsViewModel.rotate() }

        // This subscription is registered in onViewCreated, earlier than those in observeData, so
        // the scan mask responds before onDelayedStart.
        effectsViewModel.selectSubscribe(
                viewLifecycleOwner,
                EffectsViewState::showScanAnim,
                uniqueOnly("Show Scan Anim")
        ) {
            if (it) {
                startScanAnim()
            } else {
                hideScanMask()
            }
        }
    }

    /**
     * Cancelling first stops the repeating translation before the mask is hidden and touches
     * return.
     */
    private fun hideScanMask() {
        scanAnimator?.cancel()
        mViewBinding.ivScannerMask.visibility = View.GONE
        setTouchEnabled(true)
    }

    private fun initListener() {
        mViewBinding.ivActionEffects.setOnClickListener {
            effectsViewModel.switchAdjustMode(0)
        }
        mViewBinding.ivActionColors.setOnClickListener {
            effectsViewModel.switchAdjustMode(1)
        }

        // The portal chooser does not open while detection is loading or when the file mode is 1.
        mViewBinding.ivPortal.setOnClickListener {
            withState(effectsViewModel, fileViewModel) { state, fileState ->
                if (state.portalTypeAsync is Loading) {
                    return@withState
                }
                if (fileState.mode == 1) {
                    return@withState
                }
                showEffectPopup(state.portalDocs, fileState.mode)
            }
        }
        mViewBinding.btnComplete.setDebouncedClickListener {
            withState(effectsViewModel) {
                // The event is tracked before the guards below, so a press that is then ignored is
                // still recorded.
                TdUtils.trackEvent(
                        "Effect_Done",
                        it.selectedEffect.ordinal.toString(),
                        mapOf(
                                "setBrightnessTime" to it.adjustBrightnessTime,
                                "setContrastTime" to it.adjustContrastTime,
                                "setSaturationTime" to it.adjustSaturationTime,
                                "rotateTime" to it.rotateTime
                        )
                )
                // Saving waits for portal detection and is not restarted while a save is loading,
                // so repeated presses do not start parallel saves.
                if (it.portalTypeAsync is Loading) {
                    return@withState
                }
                if (it.saveAsync is Loading) {
                    return@withState
                }

                effectsViewModel.applyEffectAndSave()
            }
        }
    }

    /**
     * Runs on state changes: it updates the loading overlay and slider, then requests a new Epoxy
     * model build.
     */
    override fun invalidate() {
        withState(effectsViewModel) {
            // The processing overlay shows for a loading save only when the scan animation is not
            // running, so the two indicators never show together.
            switchLoading(
                    it.saveAsync is Loading && !it.showScanAnim,
                    getString(R.string.Processing)
            )
            // The slider shows the value of the active color mode; an unknown mode shows 0.
            val progress = when (it.colorMode) {
                0 -> it.brightness
                1 -> it.contrast
                2 -> it.saturation
                else -> 0
            }
            mViewBinding.includeColorsBar.adjustSlider.setCurrentProgress(progress)
        }
        effectEpoxyController.requestModelBuild()
    }

    /**
     * Only onAnimationStart acts, and only for a show slide, so the view becomes visible before it
     * moves in.
     */
    private class ShowOnStartListener(
            private val show: Boolean,
            private val target: View
    ) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
            if (show) target.visibility = View.VISIBLE
        }

    }

    /**
     * Only onAnimationEnd acts, and only for a hide slide. Android also calls onAnimationEnd after
     * a cancel, so a cancelled hide still ends GONE.
     */
    private class HideOnEndListener(
            private val show: Boolean,
            private val target: View
    ) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            if (!show) target.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    companion object
}
