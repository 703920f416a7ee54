package com.ralvivik.elfinbook.scanner

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import androidx.camera.core.b2
import androidx.camera.core.d2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.google.common.util.concurrent.ListenableFuture
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentScannerBinding
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.finishIfAtDestination
import com.ralvivik.elfinbook.extensions.getAppContext
import com.ralvivik.elfinbook.extensions.isInMultiWindow
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState
import com.ralvivik.elfinbook.tools.AppInfoUtils
import com.ralvivik.elfinbook.tools.CommonScreenUtils
import com.ralvivik.elfinbook.tools.EventObserver
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.YuvToRgbConverter
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import java.util.concurrent.ExecutionException

class ScannerFragment : BaseFixedMvRxFragment(), View.OnTouchListener,
    d2.a, Animator.AnimatorListener, View.OnKeyListener {

    companion object

    private var isCapturing = false
    private lateinit var mViewBinding: FragmentScannerBinding
    private var animator: ObjectAnimator? = null

    private lateinit var args: ScannerFragmentArgs

    private var lastComeCloserTimeMillis = 0L
    /**
     * Lazy, because requireContext() throws until the fragment is attached.
     */
    private val settings: YuvToRgbConverter by lazy { YuvToRgbConverter(requireContext()) }
    private val cropRect = Rect()
    private val scannerViewModel: ScannerViewModel by fragmentViewModel()
    private var currentIndex = 0 //标记当前的拍照模式
    private var batchMode = false
    private val epoxyController: MvRxEpoxyController by lazy {
        RealTimeScannerEpoxyController(
            requireContext(),
            scannerViewModel
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // args is lateinit, so reading it before this line throws.
        args = ScannerFragmentArgs.fromBundle(requireArguments())
    }

    // Blocks until the future completes; an interrupt is remembered and restored afterwards
    @Throws(ExecutionException::class)
    private fun awaitFuture(future: ListenableFuture<b2>): b2 {
        // Blocks until the future completes. An interrupt does not cancel the wait: it is
        // recorded, get() is retried, and the flag is set again in finally so later blocking calls
        // still see it. ExecutionException is passed on to the caller.
        var interrupted = false
        try {
            while (true) {
                try {
                    return future.get()
                } catch (error: InterruptedException) {
                    interrupted = true
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
        }
    }

    private fun observeViewModel() {
        scannerViewModel.modeEvent.observe(viewLifecycleOwner, object : EventObserver<Int>() {
            override fun onEvent(content: Int) {
                mViewBinding.clTab.postOnAnimation {
                    switchTab(mViewBinding.clTab, mTabItems, content, true)
                }
            }
        })
        scannerViewModel.hintEvent.observe(viewLifecycleOwner, object : EventObserver<Int>() {
            override fun onEvent(content: Int) {
                val current = SystemClock.uptimeMillis()
                // Shows the tip at most once every 3000 ms. uptimeMillis is monotonic, so changing
                // the wall clock cannot block or repeat the tip.
                if (current - lastComeCloserTimeMillis > 3000) {//不要非常频繁地检测
                    lastComeCloserTimeMillis = current
                    showTip(getString(R.string.ComeCloser))
                }
            }
        })
    }

    private fun resetSnapshotLayout() {
        //reset 多拍模式下预览图片的位置
        mViewBinding.ivMultiTakeSnapshot.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Pins all four sides to the viewfinder with 0 width and height (match constraint), so
            // the snapshot covers the viewfinder. layoutSnapshotView clears the top and end
            // constraints to undo this.
            bottomToBottom = mViewBinding.pvViewFinder.id
            topToTop = mViewBinding.pvViewFinder.id
            endToEnd = mViewBinding.pvViewFinder.id
            startToStart = mViewBinding.pvViewFinder.id
            marginStart = 0
            bottomMargin = 0
            width = 0
            height = 0
        }
    }

    private  fun layoutSnapshotView() {
        //多拍模式下预览图片的位置
        mViewBinding.ivMultiTakeSnapshot.updateLayoutParams<ConstraintLayout.LayoutParams> {
            val size = dpToPx(50,requireContext())
            startToStart = ConstraintSet.PARENT_ID
            bottomToBottom = mViewBinding.clBottomBar.id
            topToTop = ConstraintSet.UNSET
            endToEnd = ConstraintSet.UNSET
            marginStart = dpToPx(45,requireContext())
            // Centres the 50dp snapshot vertically in the bottom bar. For example, a bar 120px
            // high with size 100px gives a margin of (120 - 100) * 0.5 = 10. This reads the
            // measured bar height, so it only means something after layout.
            bottomMargin = ((mViewBinding.clBottomBar.height - size) * 0.5F).toInt()
            width =  size
            height = size
        }
    }

    private fun onModeChanged(takeMode: Int) {
        if (takeMode == 3) {
            epoxyController.requestModelBuild()
            mViewBinding.ivBorder.setBorder(null)
        }
    }
    private fun initAutoTakeView() {
        scannerViewModel.selectSubscribe(
            viewLifecycleOwner,
            ScannerViewState::autoTake,
            uniqueOnly()
        ) { shouldAutoTake ->
            mViewBinding.ivMultiTakeMode.setImageResource(
                if (shouldAutoTake) R.drawable.scan_navi_icon_auto_on
                else R.drawable.scan_navi_icon_auto_off
            )
            withState(scannerViewModel) { state ->
                onModeChanged(state.takeMode)
            }
        }
    }

    private fun initViews() {
        initFlash()
        observeFocusState()
        initAutoTakeView()
        setupCertificateList()
        setupClickListeners()
    }

    private fun loadInitialData() {
        startCamera()
        scannerViewModel.enableFlash(AppInfoUtils.hasCameraFlash(requireContext()))
    }

    override fun getToolbarViews(): List<View> {
        return listOf(mViewBinding.ivBack)
    }

    override fun onDelayedStart() {
        super.onDelayedStart()
        observeData()

    }

    private fun popBackStack() {
        withState(scannerViewModel) { state ->
            if ((state.batchShootActive && state.imageInfoList.isNotEmpty())
                || (state.takeMode == 3 && state.imageInfoList.isNotEmpty())
            ) {
                // The tag keeps a second dialog from stacking on one that is already shown.
                showDialogIfAbsent(
                    childFragmentManager,
                    "CancelTipDialog"
                ) {
                    CancelTipDialog()
                        .apply {
                            doOnPositiveButton {
                                // Confirming closes the whole activity, not just this destination.
                                activity?.finish()
                            }
                        }
                }
            } else {
                finishIfAtDestination(R.id.scannerFragment)
            }
        }
    }

    private fun initFlash() {
        scannerViewModel.selectSubscribe(
            viewLifecycleOwner,
            ScannerViewState::flashMode,
            uniqueOnly("Flash Mode")
        ) { flashModeInt ->
            mImageCapture.B0(
                if (flashModeInt > 2) {
                    // Values above 2 are folded into 0..2 for the capture flash mode, so 4 becomes
                    // 1 and 5 becomes 2. The icon and tip below only react to 0, 1 and 2, so a
                    // folded value changes the capture setting but leaves the icon and tip as they
                    // were.
                    flashModeInt % 3
                } else {
                    flashModeInt
                }
            )
            when (flashModeInt) {
                0 -> {
                    mViewBinding.ivFlash.setImageResource(R.drawable.scan_navi_icon_flashlight_a)
                    // No flash tip is shown while a capture is in progress.
                    if (!this.isCapturing) {
                        showTip(getString(R.string.CameraFlashAuto))
                    }
                }

                1 -> {
                    mViewBinding.ivFlash.setImageResource(R.drawable.scan_navi_icon_flashlight_o)
                    if (!this.isCapturing) {
                        showTip(getString(R.string.CameraFlashOn))
                    }

                }

                2 -> {
                    mViewBinding.ivFlash.setImageResource(R.drawable.scan_navi_icon_flashlight_c)
                    if (!this.isCapturing) {
                        showTip(getString(R.string.CameraFlashOff))
                    }
                }

            }
            // Every flash mode update turns batchMode off.
            batchMode = false
        }
    }

    private fun processCapturedImage(bitmap: Bitmap?) {
        Logger.log("fuck", "7. 用户点击拍照 processCapturedImage  <")
        if (bitmap == null) return
        withState(scannerViewModel) { state ->
            if (currentIndex != state.takeMode) {
                return@withState
            }
            showSnapshot(bitmap)
            Logger.log("fuck", "7. 用户点击拍照 processCapturedImage  >")
            scannerViewModel.processCapturedImage(
                currentIndex,
                bitmap,
                mViewBinding.pvViewFinder.width,
                mViewBinding.pvViewFinder.height,
                multiTakeCount,
                getAppContext()
            )
        }
    }

    override fun onRotationChanged(rotation: Int) {
        super.onRotationChanged(rotation)
        animateButtonRotation(orientation, rotation)
    }

    override fun invalidate() {
        withState(scannerViewModel) { state ->
            renderState(state)
        }
        epoxyController.requestModelBuild()
    }

    override fun showTipRes(strRes: Int) {
        // Tips are never shown in multi-window mode.
        if (activity?.isInMultiWindow() == true) {
            return
        }
        super.showTipRes(strRes)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The orientation listener is started only on tablets.
        if (CommonScreenUtils.isTabletDevice()) {
            startOrientationListener()
        }
        epoxyController.onRestoreInstanceState(savedInstanceState)
        requireActivity().window.attributes.run {
            rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_SEAMLESS
            // The attributes object has to be assigned back for the window to apply the changed
            // rotation animation.
            requireActivity().window.attributes = this
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
        mViewBinding.vTakeMask.visibility = View.GONE
    }

    override fun onAnimationEnd(animation: Animator?) {
        // The animation can end after the fragment is detached, and the binding is not touched
        // then.
        if (!isAdded) return
        mViewBinding.vTakeMask.visibility = View.GONE
        mViewBinding.vTakeMask.alpha = 1f
    }

    override fun onAnimationRepeat(animation: Animator?) {
        // A repeat is handled like a fresh start, making the mask visible and opaque again.
        onAnimationStart(animation)
    }

    override fun onAnimationStart(animation: Animator?) {
        mViewBinding.vTakeMask.visibility = View.VISIBLE
        mViewBinding.vTakeMask.alpha = 1f

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateSplitScreenTip()
    }

}
