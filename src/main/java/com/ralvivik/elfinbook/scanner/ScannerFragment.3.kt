package com.ralvivik.elfinbook.scanner

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.media.Image
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.camera.core.Camera
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.d2
import androidx.lifecycle.lifecycleScope
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentScannerBinding
import com.ralvivik.elfinbook.extensions.dpInt
import com.ralvivik.elfinbook.extensions.isInMultiWindow
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.network.AppExecutors
import com.ralvivik.elfinbook.scanner.entity.CardType
import com.ralvivik.elfinbook.scanner.views.CertificateModeViewModel
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlinx.coroutines.delay

class ScannerFragment() : BaseFixedMvRxFragment(), View.OnTouchListener, d2.a, Animator.AnimatorListener,
    View.OnKeyListener {
    private lateinit var mViewBinding: FragmentScannerBinding
    private val scannerViewModel: ScannerViewModel by fragmentViewModel()

    private val queueAction = LinkedBlockingQueue<Unit>()

    private var isFlashOn = false

    private var isCapturing = false

    private lateinit var mImageCapture: ImageCapture

    private lateinit var mCamera: Camera

    private lateinit var mScanTipAnim: ObjectAnimator

    private fun certificateEpoxyController(): MvRxEpoxyController =
        simpleController(scannerViewModel) { state ->
            CardType.getCardTypes().forEachIndexed { index, certificateType ->
                add(CertificateModeViewModel().apply {
                    // The index-based id keeps each card's model stable across rebuilds.
                    id("Certificate_$index")
                    certificateType(certificateType)
                    selected(certificateType == state.certificateType)

                    onClick { _ ->
                        scannerViewModel.setCertificateType(certificateType)
                    }
                })
            }
        }

    private fun onListenerSixClick(view: View) = withState(scannerViewModel) {
        // Flips auto-take based on the current state.
        scannerViewModel.setAutoTake(!it.takeModeActive)
    }

    private fun onTakePhotoGuideClick2(view: View) = resolveSelectPhoto()

    private fun onListenerElevenClick(view: View) = withState(scannerViewModel) {
        scannerViewModel.setErrorFix(1, 0)
    }

    private fun onMode4Click(view: View) {
        scannerViewModel.setTakeMode(4)
    }

    private fun onMode3Click(view: View) {
        scannerViewModel.setTakeMode(3)
    }

    private fun onListenerTwelveClick(view: View) = withState(scannerViewModel) {
        scannerViewModel.setErrorFix(0, 0)
    }

    private fun onFlashClick(view: View) {
        scannerViewModel.toggleFlash()
    }

    private fun onMultiTakeClick(view: View) {
        resolveTakePhoto()
    }

    private fun showMultiTakeOverFlowDialogIfNeed(limitCount: Int) {
        childFragmentManager.showDialogIfAbsent("MultiTakeOverFlow") {
            ElfinBookDialogFactory.Builder(MultiTakeOverFlowListener(limitCount, this))
                .build(
                    requireContext(),
                )
                .create(childFragmentManager)
        }
    }

    private fun onMode2Click(view: View) {
        scannerViewModel.setTakeMode(2)
    }

    private fun onRotateClick(view: View) {
        scannerViewModel.rotate()
    }

    private fun captureInternal() {
        // Batch shooting is switched on at the first capture and left on for later ones.
        withState(scannerViewModel) { cmState ->
            if (!cmState.batchShootActive) {
                scannerViewModel.setBatchShootActive(true)
            }
        }
        Logger.log("fuck", "4. 用户点击拍照 captureInternal  <")
        mViewBinding.vTakeMask.animate()
            .alpha(0f)
            .setDuration(200)
            .setListener(this)
            .start()

        // The capture callback runs on the IO executor.
        mImageCapture.takePicture(AppExecutors.ioExecutor, imageCaptureCallback)
        Logger.log("fuck", "4. 用户点击拍照 captureInternal  >")
    }

    private fun captureImage(image: Image, imageProxy: ImageProxy) {
        Logger.log("fuck", "6. 用户点击拍照 captureImage  <")
        // A conversion failure is dropped silently and processCapturedImage is not called.
        runCatching {
            scannerViewModel.imageToBitmap(
                image,
                imageProxy.imageInfo.rotationDegrees - orientation,
                false
            )
        }.onSuccess {
            Logger.log("fuck", "6. 用户点击拍照 captureImage  >")
            processCapturedImage(it)
        }

        // Closed whether or not the conversion succeeded, so the frame is always released; a
        // failure on close is ignored.
        kotlin.runCatching { imageProxy.close() }
    }

    /**
     * 自动点击开关动画
     */
    private fun checkNeedShowAutoTakeTip() {
        // Reading isRunning on an unassigned lateinit animator would throw, so no animator yet
        // counts as not running.
        val animRunning = if (::mScanTipAnim.isInitialized) {
            mScanTipAnim.isRunning
        } else {
            false
        }
        // Read before markAutoTakeTipShown below, so this call still sees the tip as not yet shown
        // and starts the animation once.
        val needShowTip = AppConfig.isShownAutoTakeSwitchTip()
        withState(scannerViewModel) {
            mViewBinding.llAutoTakeTip.visibility =
                if (it.takeModeActive && (needShowTip || animRunning)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            if (!it.takeModeActive) {
                return@withState
            }
            if (needShowTip) {
                AppConfig.markAutoTakeTipShown()
                mScanTipAnim = ObjectAnimator.ofFloat(
                    mViewBinding.llAutoTakeTip,
                    "translationY",
                    0f,
                    8.dpInt(requireContext()).toFloat()
                )
                // Starting this animator cancels any other ObjectAnimator on the same target and
                // property, so repeated calls don't stack bounces.
                mScanTipAnim.autoCancel = true
                mScanTipAnim.duration = 350
                // 5000 / 350 ≈ 14.29 rounds to 14 repeats, so 15 passes of 350 ms (about 5.25 s)
                // bounce the tip up and down 8 dp in REVERSE mode.
                mScanTipAnim.repeatCount = (5000 / 350f).roundToInt()
                mScanTipAnim.repeatMode = ValueAnimator.REVERSE
                mScanTipAnim.addListener(TipShowOnStartListener(this))
                mScanTipAnim.addListener(TipHideOnEndListener(this))
                mScanTipAnim.addListener(TipHideOnCancelListener(this))
                mScanTipAnim.start()
            }
        }
    }

    private fun updateExcelLimit(vipType: Int) {
        // Shown only to users with vipType 0 when OCR requires VIP.
        mViewBinding.rlExcelLimit.visibility =
            if (vipType == 0 && OcrHelper.isVipRequired()) View.VISIBLE else View.GONE
        mViewBinding.tvExcelLimit.text = "${OcrHelper.getExcelRemaining()}"
    }

    private fun updateSplitScreenTip() {
        mViewBinding.flSplitScreenTip.visibility =
            if (requireActivity().isInMultiWindow()) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun showMultiHitDialog() {
        val mHitDialog = CloudDialog.CloudDialogBuilder(this)
            .setLayoutRes(R.layout.dialog_continuous_shooting)
            .setCancelable(false)
            .setGravity(Gravity.CENTER)
            .setOrientation(orientation)
            .setDimAmount(0f)
            .build()
        childFragmentManager.showDialogIfAbsent("MultiHit") {
            // Closes the hint by itself after a short while
            lifecycleScope.h {
                delay(1500)
                // Allows dismissal even after the state has been saved, since the delay may
                // outlast it.
                mHitDialog.dismissAllowingStateLoss()
            }
            mHitDialog
        }
    }

    private fun createSnapshotTransition(bitmap: Bitmap?): ChangeBounds {
        return ChangeBounds().apply {
            interpolator = AccelerateInterpolator()
            addListener(object : TransitionListenerAdapter() {
                override fun onTransitionStart(transition: Transition) {
                    super.onTransitionStart(transition)
                    mViewBinding.ivMultiTakeSnapshot.run {
                        visibility = View.VISIBLE
                    }
                    isCapturing = true
                }

                override fun onTransitionEnd(transition: Transition) {
                    super.onTransitionEnd(transition)
                    // Both end and cancel refresh the preview, so it recovers however the
                    // transition finishes.
                    refreshPreview()
                }

                override fun onTransitionCancel(transition: Transition) {
                    super.onTransitionCancel(transition)
                    refreshPreview()
                }
            })
        }
    }

    private fun focusAndMeter(
        x: Float,
        y: Float,
        onSuccess: () -> Unit,
        onFail: (Exception) -> Unit,
    ) {
        // If the camera is not bound yet, neither callback is ever invoked.
        if (!this::mCamera.isInitialized) return
        // Sized to the preview view, so x and y are taken in the view's pixel coordinates.
        val factory = SurfaceOrientedMeteringPointFactory(
            mViewBinding.pvViewFinder.width.toFloat(),
            mViewBinding.pvViewFinder.height.toFloat()
        )
        val point = factory.createPoint(x, y)

        val future = mCamera.cameraControl.startFocusAndMetering(
            FocusMeteringAction.Builder(point)
                // auto calling cancelFocusAndMetering in 3 seconds
                .setAutoCancelDuration(3000, TimeUnit.MILLISECONDS).build()
        )
        // The callbacks run on the IO executor, not the main thread. get() throws when focusing
        // fails or is cancelled, which routes to onFail.
        future.addListener({
            try {
                future.get()
                onSuccess()
            } catch (e: Exception) {
                onFail(e)
            }
        }, AppExecutors.ioExecutor)
    }

    companion object
}
