/*
 * Runs a page image editor with two modes: cropping and rotating, or adjusting the image's
 * brightness, contrast and saturation with a slider. Taps and slider moves call methods on a
 * fragment-scoped MvRx view model. Subscriptions to single state fields then push the results back
 * into the crop view, the slider and the loading and tip UI. invalidate() redraws the mode icons
 * and the restore button from the whole state. The binding must be bound in onViewCreated before
 * listeners or subscriptions are set up, because every one of them reads it.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.transition.TransitionManager
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentPaperEditorBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.setOnSafeClickListener
import com.ralvivik.elfinbook.tools.EventObserver
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.EditArgs
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PaperEditorState
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PaperEditorViewModel
import com.ralvivik.elfinbook.view.CropImageView
import com.qmuiteam.qmui.widget.QMUISlider
import com.ralvivik.elfinbook.tools.PadRectUtils

class PaperEditorFragment :
    BaseFixedMvRxFragment(R.layout.fragment_paper_editor) {

    /**
     * Scoped to this fragment, so its state lasts as long as the fragment does; the initial state
     * comes from the arguments that create() puts in.
     */
    private val viewModel by fragmentViewModel(PaperEditorViewModel::class)

    /**
     * Set only in onViewCreated; every helper below reads it, so calling any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentPaperEditorBinding

    /**
     * Cached measured height of the colour bar; 0 means not yet measured, so a bar that measures 0
     * tall is measured again on each call.
     */
    private var colorBarHeight = 0

    companion object {

        /**
         * Stores the arguments under the key MvRx reads, so the view model can build its initial
         * state from this EditArgs.
         */
        fun create(args: EditArgs): PaperEditorFragment =
            PaperEditorFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("mvrx:arg", args)
                }
            }
    }

    /**
     * Sends slider progress to the setter for the active colour mode; a colorMode outside 0 to 2
     * drops the value.
     */
    private fun adjustColor(progress: Int) {
        withState(viewModel) {
            // colorMode: 0 brightness, 1 contrast, 2 saturation
            when (it.colorMode) {
                0 -> {
                    viewModel.setBrightness(progress)
                }
                1 -> {
                    viewModel.setContrast(progress)
                }
                2 -> {
                    viewModel.setSaturation(progress)
                }
            }
        }
    }

    /**
     * Posting waits until the first layout pass has placed the bars, so layoutBars animates from
     * those first positions.
     */
    private fun postTopBarLayout() {
        binding.run {
            flTopBar.post {
                layoutBars()
            }
        }
    }

    /**
     * Clears the off-screen anchors (-1 is ConstraintLayout's UNSET) and pins the top bar to the
     * parent's top and the bottom bar to the parent's bottom (0 is PARENT_ID), so the delayed
     * transition slides both bars into view.
     */
    private fun layoutBars() = binding.run {
        TransitionManager.beginDelayedTransition(root)

        flTopBar.updateLayoutParams<ConstraintLayout.LayoutParams> {
            bottomToTop = -1
            topToTop = 0
        }

        clBottomBar.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topToBottom = -1
            bottomToBottom = 0
        }
    }

    /**
     * Measures the bar on its own, exactly as wide as the root and at most as tall, so its height
     * is known even while it is hidden with a height of 0.
     */
    private fun measureColorBarHeight(): Int {
        val colorsBar = binding.includeColorsBar.root
        if (colorBarHeight == 0) {
            val widthSpec = View.MeasureSpec.makeMeasureSpec(
                binding.root.width, View.MeasureSpec.EXACTLY
            )
            val heightSpec = View.MeasureSpec.makeMeasureSpec(
                binding.root.height, View.MeasureSpec.AT_MOST
            )
            colorsBar.measure(widthSpec, heightSpec)
            colorBarHeight = colorsBar.measuredHeight
        }

        return colorBarHeight
    }

    private fun initListeners() {
        binding.run {
            includeColorsBar.apply {
                // Only user drags are forwarded; setCurrentProgress in refreshColorAdjustValue
                // also fires this callback but must not write back into the view model.
                adjustSlider.setCallback(object : QMUISlider.DefaultCallback() {
                    override fun onProgressChange(
                        slider: QMUISlider?,
                        progress: Int,
                        oldProgress: Int,
                        fromUser: Boolean
                    ) {
                        super.onProgressChange(slider, progress, oldProgress, fromUser)
                        if (fromUser) {
                            adjustColor(progress)
                        }
                    }
                })

                // Mode switches are ignored while the crop view is animating, so state cannot
                // change in the middle of an animation.
                contrastIcon.setOnSafeClickListener {
                    if (!cvCropView.isAnimating()) {
                        viewModel.switchColorMode(1)
                    }
                }

                lightIcon.setOnSafeClickListener {
                    if (!cvCropView.isAnimating()) {
                        viewModel.switchColorMode(0)
                    }
                }

                saturationIcon.setOnSafeClickListener {
                    if (!cvCropView.isAnimating()) {
                        viewModel.switchColorMode(2)
                    }
                }
            }

            tvCancel.setDebouncedClickListener {
                onCancelClick(it)
            }

            tvFinish.setDebouncedClickListener {
                onFinishClick(it)
            }

            tvRestore.setDebouncedClickListener {
                onRestoreClick(it)
            }

            ivActionRotate.setOnClickListener {
                onUndoClick(it)
            }

            tvActionRotate.setOnClickListener {
                onUndoClick(it)
            }

            ivActionColor.setOnClickListener {
                onColorTabClick(it)
            }

            tvActionColor.setOnClickListener {
                onColorTabClick(it)
            }

            ivActionCrop.setOnClickListener {
                onCropTabClick(it)
            }

            tvActionCrop.setOnClickListener {
                onCropTabClick(it)
            }

            // Every adjustment made in the crop view calls enableAdjust; the value passed in is
            // not used.
            cvCropView.adjustListener = object : CropImageView.AdjustListener {
                override fun onAdjust(value: Int) {
                    viewModel.enableAdjust()
                }
            }
        }
    }


    /**
     * Reads the current state synchronously; true only when the image load ended in Fail.
     */
    private fun imageLoadFailed(): Boolean = withState(viewModel) { it.imageAsync is Fail }

    /**
     * Asks the view model to rotate; the crop view turns later, through the rotation subscription
     * in observeData.
     */
    private fun onUndoClick(view: View) {
        if (!binding.cvCropView.isAnimating() && !imageLoadFailed()) {
            viewModel.rotate()
        }
    }

    private fun onColorTabClick(view: View) {
        if (!binding.cvCropView.isAnimating() && !imageLoadFailed()) {
            viewModel.switchAdjustMode(1)
        }
    }

    private fun onCropTabClick(view: View) {
        if (!binding.cvCropView.isAnimating() && !imageLoadFailed()) {
            viewModel.switchAdjustMode(0)
        }
    }

    private fun onCancelClick(view: View) {
        if (!binding.cvCropView.isAnimating()) {
            activity?.finish()
        }
    }

    /**
     * submit gets a lambda rather than a bitmap, so the crop view's image is captured when the
     * view model runs it; the outcome comes back through saveAsync.
     */
    private fun onFinishClick(view: View) {
        if (!binding.cvCropView.isAnimating()) {
            viewModel.submit {
                binding.cvCropView.captureImage()
            }
        }
    }

    private fun onRestoreClick(view: View) {
        if (!binding.cvCropView.isAnimating()) {
            viewModel.restore()
        }
    }

    private fun observeColorfulParams() {
        viewModel.selectSubscribe(viewLifecycleOwner, PaperEditorState::brightness, uniqueOnly("brightness")) {
            // Divides by 50 to turn progress into a factor: 50 gives 1.0, 25 gives 0.5 and 100
            // gives 2.0. Contrast and saturation below use the same scale.
            val brightness = it / 50f
            binding.cvCropView.brightness = brightness
        }

        viewModel.selectSubscribe(viewLifecycleOwner, PaperEditorState::contrast, uniqueOnly("contrast")) {
            val contrast = it / 50f
            binding.cvCropView.contrast = contrast
        }

        viewModel.selectSubscribe(viewLifecycleOwner, PaperEditorState::saturation, uniqueOnly("saturation")) {
            val saturation = it / 50f

            binding.cvCropView.saturation = saturation
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun observeData() {
        // Loading shows the spinner, and any other value hides it; Success puts the bitmap into
        // the crop view.
        viewModel.selectSubscribe(viewLifecycleOwner, PaperEditorState::imageAsync, uniqueOnly("Origin Image")) {
            switchLoading(it is Loading)
            if (it is Success) {
                binding.cvCropView.setImageBitmap(it())
            } else if (it is Fail) {
                val str = getString(R.string.TipFileSyncDelete)
                showTip(str)
                // After a failed load, the bottom bar swallows touches on itself, and the action
                // handlers refuse to run, so no edit action runs without an image.
                binding.clBottomBar.setOnTouchListener { _, _ -> true }
            }
        }

        // Rotates the view by a single 90-degree step only when its degree differs from the state.
        // For example, view at 0 and state at 90 gives one turn; equal values do nothing.
        viewModel.selectSubscribe(viewLifecycleOwner, PaperEditorState::rotation, uniqueOnly("Rotation")) { newRotation ->
            if (binding.cvCropView.degree != newRotation) {
                binding.cvCropView.rotate(CropImageView.RotateDegree.ROTATE_90)
            }
        }

        viewModel.selectSubscribe(viewLifecycleOwner, PaperEditorState::colorMode, uniqueOnly("Color Mode")) {
            refreshColorAdjustValue()
        }

        // A one-shot event: it moves the slider back to the active mode's stored value and resets
        // the crop view.
        viewModel.events.observe(viewLifecycleOwner, object : EventObserver<Unit>() {
            override fun onEvent(data: Unit) {
                refreshColorAdjustValue()
                binding.cvCropView.reset()
            }
        })

        viewModel.selectSubscribe(viewLifecycleOwner, PaperEditorState::adjustMode, uniqueOnly("Adjust Mode")) {
            setAdjustMode(it)
        }

        // Success with null sets RESULT_CANCELED, and a non-null path is returned as RESULT_OK
        // under "PaperEditor:out_path". Both close the activity. Fail shows a tip and closes it
        // without setting a result here.
        viewModel.selectSubscribe(viewLifecycleOwner, PaperEditorState::saveAsync, UniqueOnly("Save Process")) {
            switchLoading(it is Loading)
            if (it is Success) {
                if (it() == null) {
                    requireActivity().setResult(Activity.RESULT_CANCELED)
                } else {
                    requireActivity().apply {
                        setResult(
                            Activity.RESULT_OK,
                            Intent().putExtra(
                                "PaperEditor:out_path", it()
                            )
                        )
                    }
                }
                requireActivity().finish()
            } else if (it is Fail) {
                val str = getString(R.string.SaveFailed)
                showTip(str)
                requireActivity().finish()
            }
        }

        observeColorfulParams()
    }

    /**
     * Any colorMode other than 0 or 1 shows the saturation value.
     */
    private fun refreshColorAdjustValue() {
        withState(viewModel) {
            binding.includeColorsBar.adjustSlider.setCurrentProgress(
                when (it.colorMode) {
                    0 -> {
                        it.brightness
                    }
                    1 -> {
                        it.contrast
                    }
                    else -> {
                        it.saturation
                    }
                }
            )
        }
    }

    /**
     * MvRx calls this on state changes; it renders only what depends on the whole state, while
     * single fields are handled by the subscriptions in observeData.
     */
    override fun invalidate() {
        withState(viewModel) {
            renderState(it)
        }
    }

    private fun renderState(state: PaperEditorState) {
        updateColorIcons(state.colorMode)
        // Restore is enabled only while the state reports adjustments.
        binding.tvRestore.isEnabled = state.hasAdjustments
    }

    private fun setAdjustMode(adjustMode: Int) {
        // adjustMode: 0 crop, 1 color
        val isCropMode = adjustMode == 0
        binding.vPointCrop.isVisible = isCropMode
        binding.vPointColor.isVisible = !isCropMode
        // The rotate marker is hidden in both modes, and rotating is enabled only in crop mode.
        binding.vPointRotate.isVisible = false
        binding.ivActionRotate.isEnabled = isCropMode
        binding.tvActionRotate.isEnabled = isCropMode
        // Turns crop-frame editing on in crop mode and off in colour mode.
        binding.cvCropView.inEditMode = isCropMode
        setColorBarVisible(!isCropMode)
    }

    /**
     * Shows the "_s" drawable for the active colour mode and the plain drawable for the other two.
     */
    private fun updateColorIcons(colorMode: Int) {
        binding.run {
            includeColorsBar.run {
                contrastIcon.setImageResource(
                    if (colorMode == 1) {
                        R.drawable.scan_icon_contrast_s
                    } else {
                        R.drawable.scan_icon_contrast
                    }
                )
                lightIcon.setImageResource(
                    if (colorMode == 0) {
                        R.drawable.scan_icon_brightness_s
                    } else {
                        R.drawable.scan_icon_brightness
                    }
                )
                saturationIcon.setImageResource(
                    if (colorMode == 2) {
                        R.drawable.scan_icon_saturation_s
                    } else {
                        R.drawable.scan_icon_saturation
                    }
                )
            }
        }
    }

    /**
     * Animates the bar between its measured height and 0.
     */
    private fun setColorBarVisible(visible: Boolean) {
        val colorsBar = binding.includeColorsBar.root

        // Hiding a bar that is already hidden returns early, so no transition starts for nothing.
        if (visible || colorsBar.isVisible) {
            colorsBar.isVisible = visible
            TransitionManager.beginDelayedTransition(binding.root)
			// The changed params are assigned back so the view requests a new layout, which the
			// delayed transition then animates.
			colorsBar.layoutParams.let {
				it.height = if (visible) measureColorBarHeight() else 0
				colorsBar.layoutParams = it
			}
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        PadRectUtils.StatusBar.applyStyle(requireActivity())
        PadRectUtils.StatusBar.applyNavStyle(requireActivity())

        // Must come before the three calls below, since they all read the binding.
        binding = FragmentPaperEditorBinding.bind(view)

        postTopBarLayout()

        initListeners()

        // The subscriptions are bound to viewLifecycleOwner, so they stop when the view is
        // destroyed and are set up again when the view is recreated.
        observeData()
    }

}
