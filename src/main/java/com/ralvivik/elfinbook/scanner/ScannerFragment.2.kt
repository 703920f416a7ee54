package com.ralvivik.elfinbook.scanner

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.camera.core.ImageCapture
import androidx.camera.core.d2
import androidx.camera.core.q1
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.databinding.FragmentScannerBinding
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.navigateIfDestination
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import java.util.concurrent.LinkedBlockingQueue
import kotlin.math.abs

@Suppress("NAME_SHADOWING")
class ScannerFragment : BaseFixedMvRxFragment(),
    View.OnTouchListener,
    d2.a,
    Animator.AnimatorListener,
    View.OnKeyListener {
    private lateinit var binding: FragmentScannerBinding
    private val actionQueue = LinkedBlockingQueue<Unit>()
    private var batchMode = false
    /**
     * lazy returns the same Runnable instance on every access.
     */
    private val uiHandler: Lazy<Runnable> = lazy { Runnable { this.hideGuidePopUp() } }
    private var currentIndex = 0

    private var camera: q1? = null
    private var imageCapture: ImageCapture? = null
    private var isCapturing = false
    private var lastFocusTime: Long = 0
    private var isAutoTake = false
    private var isProcessing = false
    private var isBusy = false
    private var isCapturing2 = false
    private lateinit var tabItems: List<TextView>
    private var isFlashOn = false
    private var animator: ObjectAnimator? = null
    private lateinit var args: ScannerFragmentArgs
    private val autoTakeDelayLazy: Lazy<Runnable> =
        lazy { Runnable { this.takePhotoInternal(step = false, fromAutoTake = true) } }

    companion object

    private fun resolveCertificateActionIfNeed(mode: Int) {
        // Only the certificate mode (3) is handled here. Two sides taken means the pair is
        // complete; otherwise the next side is requested.
        if (mode != 3) {
            return
        }
        withState(getScannerViewModel()) { state: ScannerViewState ->
            if (state.certificateSideCount == 2) {
                // Only flow types 1 and 2 are tracked. Any other value, or no certificate params,
                // skips tracking but still processes the pair.
                when (args.certificateParams?.flowType) {
                    1 -> TdUtils.trackEvent("Scan_Card_1stFlow", state.certificateTypeId.toString())
                    2 -> TdUtils.trackEvent("Scan_Card_2rdFlow", state.certificateTypeId.toString())
                }
                processCertificate(state)
                return@withState
            }
            takeNextCertificatePage(state)
        }
    }

    private fun onOcrSelectorClick(view: View?) {
        withState(getOcrSupportLangViewModel(), getScannerViewModel()) { langState, state ->
            showOcrLanguageSelector(langState, state)
        }
    }

    private fun resolveMultiTakeMode(state: ScannerViewState) {
        // Ignored while a save is in progress. With photos already taken, this goes to the preview
        // instead of the album.
        if (state.saveRequest is Loading) {
            return
        }
        if (state.takenPhotos.isNotEmpty()) {
            navigateIfDestination(R.id.scannerFragment) { openMultiTakePreview(state) }
        } else {
            openAlbum(state)
        }
    }

    /**
     * onTouch is handled without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchAndKeyListeners() {
        setupFocus(binding.root)
        binding.root.setOnKeyListener(this)
        binding.root.setOnTouchListener(this)
    }

    private fun resolveSelectPhoto() {
        withState(getScannerViewModel()) { state: ScannerViewState ->
            if (state.isMultiTakeMode) {
                resolveMultiTakeMode(state)
                return@withState
            }
            when (state.selectedMode) {
                0, 1 -> openAlbum(state, true)
                2, 3, 4 -> {
                    // Anki mode is only available to VIP users
                    if (state.selectedMode == 4 && !isVipUser) {
                        showVipDialog()
                    } else {
                        openAlbum(state)
                    }
                }
            }
        }
    }

    private fun setupTabViews() {
        // The order must match the mode indexes 0 to 4 used by selectMode and switchTab, where
        // tabItems[index] picks the highlighted tab.
        tabItems = listOf(
            binding.tvExcel,
            binding.tvOcrMode,
            binding.tvSingleMode,
            binding.tvCertificateMode,
            binding.tvAnkiMode
        )
    }

    private fun resolveTakePhoto() {
        Logger.debug("fuck", "1. \u7528\u6237\u70b9\u51fb\u62cd\u7167 resolveTakePhoto ")
        if (isProcessing) {
            r0(getString(R.string.Processing))
            return
        }
        withState(getScannerViewModel()) { state: ScannerViewState ->
            if (state.captureRequest !is Loading && state.cropRequest !is Loading && state.saveRequest !is Loading) {
                if (state.isMultiTakeFull && state.isMultiTakeMode) {
                    showMultiTakeOverflowDialog()
                } else if (state.selectedMode == 0) {
                    // In modes 0 and 1, the photo is taken inside the callback, only after the
                    // recognition check lets it through.
                    OcrHelper.checkTableRecognition(requireContext(), childFragmentManager) {
                        takePhotoInternal()
                    }
                } else if (state.selectedMode == 1) {
                    OcrHelper.checkTextRecognition(requireContext(), childFragmentManager, getPageName()) {
                        takePhotoInternal()
                    }
                } else if (state.selectedMode == 3) {
                    // With no certificate sides configured, the tap is dropped silently and no
                    // message is shown.
                    if (state.certificateSideCount == 0) {
                        return@withState
                    }
                    takePhotoInternal()
                } else if (state.selectedMode == 4) {
                    if (!isVipUser) {
                        showVipDialog()
                    } else {
                        TdUtils.trackEvent("Scan_Anki")
                        takePhotoInternal()
                    }
                } else {
                    takePhotoInternal()
                }
                return@withState
            }
            r0(getString(R.string.Processing))
        }
    }

    private fun showTakePhotoLayout() {
        binding.cavTakePhoto.visibility = View.VISIBLE
        binding.cavTakePhoto.setMinFraction(0.8f)
        binding.cavTakePhoto.c()
        binding.ivTemplate.visibility = View.VISIBLE
        // The shutter stays disabled while the guide layout is shown.
        binding.ivTakePhoto.isEnabled = false
        // tvSingleMode is left out, so it stays at full opacity while the other tabs are dimmed.
        for (value in listOf(
            binding.tvExcel,
            binding.tvOcrMode,
            binding.tvCertificateMode,
            binding.tvAnkiMode
        )) {
            value.alpha = 0.5f
        }
        binding.llButtonRight.visibility = View.GONE
        binding.ivPhotos.alpha = 0.5f
        bindTakePhotoClick()
        observeDataWhenGuideMode()
    }

    private fun animateButtonRotation(
        previousOrientation: Int,
        currentOrientation: Int
    ): FragmentScannerBinding = binding.apply {
        val allViews = ArrayList<View?>()
        allViews.addAll(getTopThumbnailViews())
        allViews.addAll(getChildViews())

        // Visible views rotate animated, hidden ones jump straight to the new rotation
        val visibleViews = ArrayList<View?>()
        for (view in allViews) {
            if (view != null && view.visibility == View.VISIBLE) {
                visibleViews.add(view)
            }
        }

        for (view in visibleViews) {
            ObjectAnimator.ofFloat(
                view,
                "rotation",
                previousOrientation.toFloat(),
                currentOrientation.toFloat()
            ).start()
        }

        val invisibleViews = ArrayList<View?>()
        for (view in allViews) {
            if (view != null && view.visibility != View.VISIBLE) {
                invisibleViews.add(view)
            }
        }
        for (view in invisibleViews) {
            if (view == null) {
                continue
            }
            view.rotation = currentOrientation.toFloat()
        }
    }

    /**
     * Read from the user manager on every access, so a change in VIP status takes effect without a
     * restart.
     */
    private val isVipUser: Boolean
        get() {
            val vipStatus: Boolean =
                SimpleUserManager.getInstance(Injector.provideAppContext2()).currentUser.isVip
            return vipStatus
        }

    private fun scrollToTab() {
        withState(getScannerViewModel()) { state: ScannerViewState ->
            binding.clTab.post {
                switchTab(binding.clTab, tabItems, state.selectedMode, false)
            }
        }
    }

    private fun switchTab(container: View, tabItems: List<TextView>, index: Int, animated: Boolean) {
        // Negative indexes only clear the swipe latch and return. Only -1 shows the batch-scan
        // tip.
        if (index < 0) {
            isFlashOn = false
            if (index == -1) {
                r0(getString(R.string.TipBatchScanChangeMode))
            }
            return
        }

        // Flipped on every call. A non-animated switch that turns it on posts one more pass
        // through scrollToTab, and that pass turns it off again, so the repeat happens only once.
        isAutoTake = !isAutoTake

        showModeTip(index)

        val selected: TextView = tabItems[index]
        val startX = container.translationX
        // Offset that centres the selected tab horizontally on screen
        val targetX = (
            DisplayUtils.getDisplayWidth(requireContext()) / 2f -
                selected.width / 2f -
                selected.left -
                dpToPx(12f, requireContext())
            )

        if (!animated) {
            container.translationX = targetX
            tabItems.forEachIndexed { i: Int, v: TextView ->
                v.setTextColor(
                    getColorCompat(
                        requireContext(),
                        if (i == index) R.color.color_0dcbb8 else android.R.color.white
                    )
                )
                v.textSize = if (i == index) 15f else 13f
            }
            showOcrLimit(index)
            updateExcelLimit(index)
            isFlashOn = false
            onModeChanged(index)
            if (isAutoTake) scrollToTab()
            return
        }

        val animator =
            ObjectAnimator
                .ofFloat(container, "translationX", startX, targetX)
                .apply {
                    addListener(TextViewsDisableOnStartListener(tabItems))
                    addListener(ColorSelectOnEndListener(tabItems, this@ScannerFragment, index))
                    // Starting this animator cancels any running one on the same container and
                    // property, so quick repeated switches don't fight over translationX.
                    autoCancel = true
                    duration = 300
                }
        animator.start()
    }

    private fun scrollToTabIfNeed(distance: Float) {
        // isFlashOn acts as a latch, so one swipe past 25 px changes the mode by a single step.
        // switchTab clears the latch.
        if (abs(distance) > 25f && !isFlashOn) {
            isFlashOn = true
            withState(getScannerViewModel()) { state: ScannerViewState ->
                getScannerViewModel().selectMode(
                    if (distance > 0) state.selectedMode - 1 else state.selectedMode + 1
                )
            }
        }
    }

    private fun setupClickListeners() {
        binding.tvExcel.setOnClickListener { onExcelClicked(it) }
        binding.tvOcrMode.setOnClickListener { onOcrModeClicked(it) }
        binding.tvSingleMode.setOnClickListener { onMode2Click(it) }
        binding.tvCertificateMode.setOnClickListener { onMode3Click(it) }
        binding.tvAnkiMode.setOnClickListener { onMode4Click(it) }
        // The mode tabs use plain clicks, while these actions are debounced so rapid repeat taps
        // are dropped.
        binding.tvFinish.setDebouncedClickListener { onListenerSixClick(it) }
        binding.ivPhotos.setDebouncedClickListener { onTakePhotoGuideClick2(it) }
        binding.ivMultiTakeMode.setDebouncedClickListener { onRotateClick(it) }
        binding.ivTakePhoto.setDebouncedClickListener { onMultiTakeClick(it) }
        binding.ivFlash.setDebouncedClickListener { onFlashClick(it) }
        binding.llButtonRight.setDebouncedClickListener { onListenerElevenClick(it) }
        binding.btnStartMaking.setDebouncedClickListener { onListenerTwelveClick(it) }
    }

    private fun onExcelClicked(view: View?) {
        getScannerViewModel().selectMode(0)
    }

    private fun onOcrModeClicked(view: View?) {
        getScannerViewModel().selectMode(1)
    }
}
