package com.ralvivik.elfinbook.scanner

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.d2
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState
import com.ralvivik.elfinbook.scanner.viewmodel.ShareImageViewModel
import com.ralvivik.elfinbook.tools.EventObserver
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.SystemUtils
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.navigate

class ScannerFragment : BaseFixedMvRxFragment(), View.OnTouchListener, d2.a,
    Animator.AnimatorListener, View.OnKeyListener {

    companion object

    private var isCapturing = false

    private var isProcessing = false

    private var imageCapture: ImageCapture? = null

    private val captureModeLazy = inject<Int>("capture_mode")

    private val autoTakeDelayLazy = inject<Int>("auto_take_delay")

    private val shareImageViewModelDelegate = shareImageViewModel()

    private val imageCaptureCallbackLazy = inject<ImageCapture.l>()

    private val callbackLazy = inject<ScanEventObserver>()
    private var isFlashOn = false
    private val scannerViewModelDelegate = scannerViewModel()

    private val cropRect: Rect = Rect()

    private fun showModeTip(mode: Int) {
        // Only modes 0, 1, 2 and 4 have a tip; any other mode shows nothing.
        when (mode) {
            0 -> showTip(getString(R.string.ScanImageToEXCEL))
            1 -> showTip(getString(R.string.ScanImageToText))
            2 -> showTip(getString(R.string.DocumentScan))
            4 -> showTip(getString(R.string.AnkiScan))
        }
    }

    private fun getCaptureMode(): Int {
        return captureModeLazy.value
    }

    private fun navToRetakeCrop() {
        navigate(R.id.scannerFragment) {
            ScannerFragmentDirections.actionScannerFragmentToRetakeCropFragment()
        }
    }

    private fun takePhoto(
        needRestartCamera: Boolean = false,
        retakePhoto: Boolean = false
    ) {
        // Each guard below drops the request without feedback, except the storage check, which
        // shows a tip.
        if (imageCapture == null) {
            return
        }
        if (isProcessing) {
            return
        }
        if (isCapturing) {
            return
        }
        val available = SystemUtils.getAvailableStorage()
        if (available < 100L) {
            showTip(getString(R.string.TipNotEnoughStorageSpace))
            return
        }
        Logger.log("fuck", "2. 用户点击拍照 takePhoto")
        takePhotoInternal(needRestartCamera = needRestartCamera, retakePhoto = retakePhoto)
    }


    private fun getAutoTakeDelay(): Int {
        return autoTakeDelayLazy.value
    }


    private fun observeScaleAnimation() {
        getScannerViewModel().shutterEvent.observe(viewLifecycleOwner, object : EventObserver<Unit>() {
            override fun onEvent(event: Unit) {
                // Thumbnails grow from half to full size over 300 ms after a 200 ms delay, so the
                // effect ends about 500 ms after the event.
                val animation = ValueAnimator.ofFloat(0.5f, 1f)
                animation.addUpdateListener {
                    val scale = it.animatedValue as Float
                    mViewBinding.thumbnailView.scaleX = scale
                    mViewBinding.thumbnailView.scaleY = scale
                    mViewBinding.thumbnailCountView.scaleX = scale
                    mViewBinding.thumbnailCountView.scaleY = scale
                }
                // The buttons are disabled when the animation starts and enabled again when it
                // ends.
                animation.addListener(ButtonDisableOnStartListener(this@ScannerFragment))
                animation.addListener(ButtonEnableOnEndListener(this@ScannerFragment))
                animation.duration = 300
                animation.startDelay = 200

                animation.start()
            }
        })
    }


    private fun getShareImageViewModel(): ShareImageViewModel {
        return shareImageViewModelDelegate.value
    }

    private fun observeBorderRefreshEvent() {
        with(getScannerViewModel()) {
            u(
                viewLifecycleOwner,
                ScannerViewState::borderRefreshCallback,
                ScannerViewState::borderRefreshRespCallback,
                Q("Auto Take")
            ) { handle, needInvoke ->
                if (handle > 0 && needInvoke) {
                    // Auto-take can fire while the fragment is hidden; returning here keeps a
                    // capture from starting off screen.
                    if (!this@ScannerFragment.isVisible) return@u
                    // Auto-take asks for a camera restart and a retake, whereas takePhoto's own
                    // defaults leave both false.
                    takePhoto(needRestartCamera = true, retakePhoto = true)
                }
            }

            n(
                viewLifecycleOwner,
                ScannerViewState::detectedBorder, Q("Detected Border"), onFail = {
                    mViewBinding.borderView.postOnAnimation {
                        // On a failed detection the drawn border is cleared. Both border updates
                        // are posted to the next animation frame, so they run on the UI thread.
                        mViewBinding.borderView.setBorder(null)
                    }
                }
            ) { borders ->
                getScannerViewModel().onBorderDetected()
                mViewBinding.borderView.postOnAnimation {
                    mViewBinding.borderView.setBorder(borders)
                }
            }
        }
    }


    private fun takePhotoInternal(
        needRestartCamera: Boolean,
        retakePhoto: Boolean
    ) {
        // The isProcessing guard is repeated so that a direct call to takePhotoInternal also
        // refuses to capture while processing.
        withState(getScannerViewModel()) { state ->
            if (isProcessing) {
                Logger.i("takePhotoInternal: return isProcessing = true ")
                return@withState
            }
            Logger.i("${object {}.javaClass.enclosingMethod?.name} needRestartCamera = $needRestartCamera, retakePhoto = $retakePhoto")
            // In MULTI_VERSION mode the capture controls stay as they are. Every other mode shows
            // the crop view and hides the flash, check and crop controls.
            if (getCaptureMode() != Constants.CaptureMode.MULTI_VERSION) {
                visibleCropView()
                invisibleFlashButton()
                invisibleCheckButton()
                invisibleCrop()
            }
            try {
                Logger.log("fuck", "3.执行 imageCapture?.takePicture")
                // setCheckingPhoto(true) runs only if takePicture returns without throwing. On
                // ImageCaptureException the error is logged and the checking flag stays unchanged.
                imageCapture?.takePicture(ContextCompat.getMainExecutor(requireContext()), getImageCaptureCallback())
                setCheckingPhoto(true)
                Logger.log("fuck", "4.拍照 导航，跳转到编辑")
            } catch (e: ImageCaptureException) {
                Logger.e("Failed to take crash_photo", e)
            }
        }
    }

    private fun navToImageProcess() {
        withState(getScannerViewModel()) { state ->
            val list = state.getMultiImageList()
            navigate(R.id.scannerFragment) {
                ScannerFragmentDirections.actionScannerFragmentToImageProcessFragment(list.toTypedArray())
            }
        }
    }

    private fun getImageCaptureCallback(): ImageCapture.l {
        return imageCaptureCallbackLazy.value
    }

    private fun observeData() {
        // Results from ImagesCropFragment arrive as LiveData on the saved state handle under its
        // keys. Both keys share the same observer.
        with(ImagesCropFragment.getSaveImageListKey()) {
            findNavController().h()
                ?.savedStateHandle
                ?.getLiveData<String>(this)
                ?.observe(viewLifecycleOwner, getCallbackObserver())
        }
        with(ImagesCropFragment.getActionKey()) {
            findNavController().h()
                ?.savedStateHandle
                ?.getLiveData<String>(this)
                ?.observe(viewLifecycleOwner, getCallbackObserver())

        }

        with(getScannerViewModel()) {
            u(
                viewLifecycleOwner,
                ScannerViewState::takeMode,
                ScannerViewState::imageInfoList,
                Q("TakeMode Changed")
            ) { mode, _ ->
                updateModeViews()
                onTakeModeChanged(mode)
            }

            t(
                viewLifecycleOwner,
                ScannerViewState::imageInfoList,
                Q("imageInfoList Changed")
            ) { _ ->

                withState(getScannerViewModel()) { viewState ->
                    Logger.i("KEY_RESULT_KEY 6.2")
                    // The edit button appears only when at least one image exists. GONE also frees
                    // its space when the list is empty.
                    if (viewState.imageInfoList.isNotEmpty()) {
                        mViewBinding.resEditButton.visibility = View.VISIBLE
                    } else {
                        mViewBinding.resEditButton.visibility = View.GONE
                    }
                }
            }

            t(
                viewLifecycleOwner,
                ScannerViewState::isMultiShow,
                Q("MultiMode Changed")
            ) { isMultiShow ->
                onMultiModeChanged(isMultiShow)
            }
        }

        with(getOcrSupportLangViewModel()) {
            D(viewLifecycleOwner) { ocr ->
                withState(getScannerViewModel()) { state ->
                    if (!state.isMultiShow) {
                        state.pauseCountFromOcr(ocr.dbModelHelper.ocrLangs, softkeybordIsShow)
                    }
                }
            }
        }

        with(getScannerViewModel()) {
            t(
                viewLifecycleOwner,
                ScannerViewState::multiImageProcess,
                Q("MultiImage Process")
            ) { processInfo ->
                val isProcessing = processInfo is Loading

                showLoading(isProcessing, parent = getLoadingParent())
                // Both this observer and the imageHashMapName observer write btnShutter.isEnabled,
                // so whichever reports last decides the button state.
                mViewBinding.btnShutter.isEnabled = !isProcessing
            }
        }

        with(getScannerViewModel()) {
            w(
                viewLifecycleOwner,
                ScannerViewState::imageHashMapName
            ) { processInfo ->
                val isProcessing = processInfo is Loading
                mViewBinding.run {
                    if (isProcessing) {
                        lvLoading.startLoading()
                        lvLoading.visibility = View.VISIBLE
                    } else {
                        lvLoading.stopLoading()
                        lvLoading.visibility = View.GONE
                    }

                    btnShutter.isEnabled = !isProcessing
                }

            }
        }
    }


}
