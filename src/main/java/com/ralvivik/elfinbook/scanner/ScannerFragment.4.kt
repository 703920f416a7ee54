package com.ralvivik.elfinbook.scanner

import android.animation.Animator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Rect
import android.util.Size
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import com.airbnb.mvrx.f_2
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.hjq.permissions.Permission
import com.ralvivik.elfinbook.AppSettings
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.databinding.FragmentScannerBinding
import com.ralvivik.elfinbook.extensions.runIfAtDestination
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.network.AppExecutors
import com.ralvivik.elfinbook.scanner.entity.CardType
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState
import com.ralvivik.elfinbook.scanner.views.ScanGuideDialog
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.GuideUtils
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.tools.StorageUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.tools.invokeWhenHasPermission
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.safeNavController
import com.ralvivik.elfinbook.ui.dialog.AnkiViewInterceptDialog
import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangViewModel
import java.io.File
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue

class ScannerFragment : BaseFixedMvRxFragment(), View.OnTouchListener, ImageAnalysis.Analyzer,
    Animator.AnimatorListener, View.OnKeyListener {
    private val self = this
    private val epoxyController: MvRxEpoxyController by lazy { getEpoxyController() }
    private val fileViewModel by fragmentViewModel(FileViewModel::class)
    private val ocrSupportLangViewModel by fragmentViewModel(
        OcrSupportLangViewModel::class)
    private val cropRect = Rect()
    private val cameraController by lazy {
        object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                if (image.format != ImageFormat.JPEG) {
                    image.close()
                    showTip(getString(R.string.TakePhotoFail))
                    // isCapturing is cleared on every exit path of both callbacks, so a new
                    // capture can start after success, a wrong format, a write failure or an
                    // error.
                    isCapturing = false
                    return
                }
                // The bytes are copied out before close(), because closing the ImageProxy hands
                // its buffer back to the camera.
                val buffer = image.planes[0].buffer
                val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
                image.close()
                val localFile = File(requireContext().cacheDir, System.currentTimeMillis().toString())
                try {
                    localFile.writeBytes(bytes)
                } catch (e: IOException) {
                    e.printStackTrace()
                    isCapturing = false
                    return
                }
                viewModel.addImage(localFile)
                isCapturing = false
            }

            override fun onError(exception: ImageCaptureException) {
                exception.printStackTrace()
                showTip(getString(R.string.TakePhotoFail))
                isCapturing = false
            }
        }
    }
    private val callbackObserver by lazy {
        object : Observer<Bitmap> {
            override fun onChanged(value: Bitmap) {
                startScaleAnim(value)
            }
        }
    }
    private val actionQueue = LinkedBlockingQueue<Unit>()
    private var currentIndex = 0
    private val scaleDetector by lazy {
        ScaleGestureDetector(context, object :
            ScaleGestureDetector.OnScaleGestureListener {
            var currentSpan = 0
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // -1 marks a finished gesture: the first scale event of the next gesture only
                // records the span and does not zoom.
                if (currentSpan == -1) {
                    currentSpan = detector.currentSpan.toInt()
                } else {
                    // Only the direction of the span change matters; how far the fingers moved is
                    // ignored.
                    if (detector.currentSpan > currentSpan) {
                        camera?.cameraControl?.setZoomRatio(0.2f)
                    } else if (detector.currentSpan < currentSpan) {
                        camera?.cameraControl?.setZoomRatio(-0.2f)
                    }
                    currentSpan = detector.currentSpan.toInt()
                }
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {
                // Resets the baseline so a new pinch does not compare against the last span of the
                // previous one.
                currentSpan = -1
            }

            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                return true
            }

        })
    }
    /**
     * Every callback returns false or does nothing, so this detector consumes no touch events.
     */
    private val gestureDetector by lazy {
        GestureDetector(requireActivity(), object : GestureDetector.OnGestureListener {
            override fun onShowPress(p0: MotionEvent) {
            }

            override fun onSingleTapUp(p0: MotionEvent): Boolean {
                return false
            }

            override fun onDown(p0: MotionEvent): Boolean {
                return false
            }

            override fun onFling(
                p0: MotionEvent?,
                p1: MotionEvent,
                p2: Float,
                p3: Float
            ): Boolean {
                return false
            }

            override fun onScroll(
                p0: MotionEvent?,
                p1: MotionEvent,
                p2: Float,
                p3: Float
            ): Boolean {
                return false
            }

            override fun onLongPress(p0: MotionEvent) {
            }

        })
    }
    private var camera: Camera? = null
    /**
     * Assigned in the provider listener; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mImageCapture: ImageCapture
    private var isCapturing = false
    private var isAutoTake = false
    private lateinit var imageAnalyzer: ImageAnalysis
    private lateinit var mViewBinding: FragmentScannerBinding
    private var tabItems: List<TextView>? = null
    private var onKeyDown = false
    private lateinit var mArgs: ScannerFragmentArgs

    companion object

    private fun showOcrLimitIfNeed(toIndex: Int) {
        withState(viewModel) {
            // The banner shows only on tab index 1, when OCR needs VIP, and before any image is
            // taken. The remaining count is updated even while hidden.
            val show = toIndex == 1 && OcrHelper.isVipRequired() && it.imageInfoList.isEmpty()
            mViewBinding.rlOcrLimit.isVisible = show
            mViewBinding.tvOcrLimit.text = OcrHelper.getOcrRemaining().toString()
        }
    }

    // Lets the group receive key events such as the volume keys.
    private fun requestKeyFocus(group: ViewGroup) {
        group.isFocusable = true
        group.isFocusableInTouchMode = true
        group.requestFocus()
    }

    private fun startScaleAnim(bitmap: Bitmap) {
        // Each Unit in actionQueue allows one animation; with nothing queued, the bitmap is
        // ignored. The token is used up even when one of the checks below returns early.
        actionQueue.poll()?.let {
            Logger.log("begin show scale anim")
            if (!isAdded || isStateSaved) return
            if (isCapturing) return
            if (bitmap.isRecycled) return
            mViewBinding.ivMultiTakeSnapshot.post {
                mViewBinding.ivMultiTakeSnapshot.setImageBitmap(bitmap)
                // The delayed transition has to start before layoutSnapshotView() changes the
                // layout, or the change is not animated.
                TransitionManager.beginDelayedTransition(mViewBinding.root, createSnapshotTransition(bitmap))
                layoutSnapshotView()
            }
        }
    }

    private fun showScanGuide() {
        childFragmentManager.showDialogIfAbsent("Scan Template Dialog") {
            ScanGuideDialog.create(requireContext(), childFragmentManager, { showTryAnkiDialog() },
                pageSource)
        }
    }

    /**
     * Always six entries; findViewByPosition gives null for positions that are not laid out.
     */
    private fun getTopThumbnailViews() = (0..5).toList()
        .map { (mViewBinding.rvCertificates.layoutManager as LinearLayoutManager).findViewByPosition(it) }

    private fun showScanGuideIfNeed() {
        if (mArgs.isGuideMode) return
        if (mArgs.curModeIndex != 2) return
        if (!AppSettings.shouldShowScanGuide()) return
        // The guide is marked as shown before the availability check, so the flag is set even when
        // no guide appears.
        AppSettings.onScanGuideShown()
        if (!GuideUtils.isGuideAvailable()) return
        // Posted so the dialog opens after the root view is attached.
        mViewBinding.root.post { showScanGuide() }
    }

    private fun navToCertificateCropIfNeed(state: ScannerViewState) {
        // Only a single captured image is handed back, and only when certificate params were
        // passed.
        if (state.imageInfoList.size == 1) {
            val params = mArgs.certificateParams ?: return
            safeNavController(R.id.scannerFragment) {
                // Hands the single captured image back to the certificate crop page.
                val event = Event(params.cardType to state.imageInfoList[0].originPath)
                val key = CertificateCropFragment.resultKey
                findNavController().currentBackStackEntry?.savedStateHandle?.set(key, event)
                // inclusive is false, so certificateCropFragment stays on top of the stack.
                popBackStack(R.id.certificateCropFragment, false)
            }
        }
    }

    private fun navToCertificateProcessIfNeed(state: ScannerViewState) {
        // Proceeds only when the image count is exactly the number the certificate type needs.
        if (state.imageInfoList.size != CardType.getImageCount(state.certificateType)) return
        safeNavController(R.id.scannerFragment) {
            navigate(R.id.certificateProcessFragment)
        }
    }

    private fun showTryAnkiDialog() {
        // The VIP state is read once, so the callback uses the value from when the dialog opened.
        val isVip = isVipUser
        AnkiViewInterceptDialog.show(requireContext(), childFragmentManager, isVip,
            source = pageSource) {
            if (!isVip) {
                safeNavController(R.id.scannerFragment) {
                    navigate(R.id.memberCenterFragment)
                }
            }
        }
    }

    private fun navToImageSelector(state: ScannerViewState, isFabClicked: Boolean = false) {
        // Ignored while imageAsync is an f_2 instance.
        if (state.imageAsync is f_2) return
        TdUtils.trackEvent("Scan_ImagePicker")
        // Stops before asking for permission when available space is below 100, in
        // getAvailableSpace's units.
        if (StorageUtils.getAvailableSpace() < 100L) {
            showTip(getString(R.string.TipNotEnoughStorageSpace))
            return
        }
        val permissions = Permission.Group.STORAGE.toList()
        invokeWhenHasPermission(permissions) {
            openImageSelector(state, isFabClicked)
        }
    }

    @SuppressLint("RestrictedApi", "UnsafeExperimentalUsageError")
    private fun startCamera() {
        Logger.logWithTag("fuck", "startCamera")
        // Rotation is read once, before the async listener runs. It is 0 when the view finder has
        // no display yet.
        val rotation = mViewBinding.pvViewFinder.display?.rotation ?: 0
        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener({
            val owner = this
            // The provider can arrive after the fragment has lost its context. In that case
            // nothing is bound.
            owner.context ?: return@addListener
            val cameraProvider = cameraProviderFuture.get()
            val preview = Preview.Builder()
                .setTargetAspectRatio(AspectRatio.RATIO_4_3)
                .setTargetRotation(rotation)
                .build()
            // Aspect ratio plus a maximum size instead of a target resolution,
            // which some devices would otherwise capture as 3:4.
            val imageCapture = ImageCapture.Builder()
                .setTargetAspectRatio(AspectRatio.RATIO_4_3)
                .setTargetRotation(rotation)
                .setMaxResolution(Size(3000, 4000))
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setFlashMode(ImageCapture.FLASH_MODE_AUTO)
                .build()
            owner.mImageCapture = imageCapture
            owner.imageAnalyzer = ImageAnalysis.Builder()
                .setTargetAspectRatio(AspectRatio.RATIO_4_3)
                .setTargetRotation(rotation)
                .setBackgroundExecutor(AppExecutors.COMPUTATION)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build().apply {
                    setAnalyzer(AppExecutors.COMPUTATION, this@ScannerFragment)
                }
            // Clears earlier bindings so that starting again does not bind the use cases twice.
            cameraProvider.unbindAll()
            try {
                val camera = cameraProvider.bindToLifecycle(owner,
                    cameraSelector,
                    preview,
                    mImageCapture,
                    imageAnalyzer)
                owner.camera = camera
                preview.setSurfaceProvider(mViewBinding.pvViewFinder.surfaceProvider)
                // Views are set up only after a successful bind, so camera is non-null from then
                // on.
                initViews()
            } catch (e: Exception) {
                e.printStackTrace()
                // Binding failed: stop using CameraX on this device.
                PreferManager.getInstance(requireContext()).setSupportCameraX(false)
                runIfAtDestination(R.id.scannerFragment) {
                    navigateUp()
                }
            }
        }, AppExecutors.getDefaultExecutor())
    }

    private fun navToMultiCrop() {
        withState(viewModel) { state ->
            if (state.cropAsync is f_2) return@withState
            if (state.imageInfoList.isNotEmpty()) {
                safeNavController(R.id.scannerFragment) {
                    navigate(R.id.multiCropFragment)
                }
            }
        }
    }
}
