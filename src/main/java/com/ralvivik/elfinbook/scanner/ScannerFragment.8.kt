package com.ralvivik.elfinbook.scanner

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.core.view.isVisible
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.ImageUtils
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentScannerBinding
import com.ralvivik.elfinbook.extensions.getAppContext
import com.ralvivik.elfinbook.extensions.isInMultiWindow
import com.ralvivik.elfinbook.extensions.setOnSafeClickListener
import com.ralvivik.elfinbook.tools.CommonScreenUtils
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import ext.helper.app.os.DeviceUtils

class ScannerFragment : BaseFixedMvRxFragment(), View.OnTouchListener, ImageAnalysis.Analyzer,
    Animator.AnimatorListener, View.OnKeyListener {

    private lateinit var animator: ObjectAnimator
    private var isCapturing = false

    private lateinit var args: ScannerFragmentArgs

    private val cropRect = Rect()

    private lateinit var binding: FragmentScannerBinding

    val childViews: List<View> by lazy { listOf<View>(binding.ivBack, binding.clTabContainer, binding.cavTakePhoto) }

    @SuppressLint("ClickableViewAccessibility", "SourceLockedOrientationActivity")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 只能竖拍
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // 按 4:3 的比例判断是否使用平板布局
        var layoutId = if ((CommonScreenUtils.getScreenShortSide(requireContext()) * 1.3333334f)
                / CommonScreenUtils.getScreenLongSide(requireContext()) > 0.73f
        ) {
            // Short side × 4/3 over long side picks the layout: 1080×2400 gives 1440/2400 = 0.60,
            // the phone layout; 1600×2560 gives 2133/2560 ≈ 0.83, above 0.73, the tablet layout.
            R.layout.fragment_scanner_tablet
        } else {
            R.layout.fragment_scanner
        }
        scannerViewModel.switchTakeMode(args.curModeIndex)
        binding = FragmentScannerBinding.bind(
            inflater.inflate(
                layoutId, container, false
            )
        )
        // 拦截根布局的触摸事件
        binding.rootLayout.setOnTouchListener { _, _ ->
            true
        }
        if (DeviceUtils.isPad(requireContext())) {
            binding.cbBorderView.setOrientationType(0)
        }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        scannerViewModel.releaseResources()
    }

    override fun onDestroyView() {
        epoxyController.cancelPendingModelBuild()
        super.onDestroyView()
        binding.cavTakePhoto.release()
        // The animator is lateinit and may never have been assigned.
        if (::animator.isInitialized) {
            if (animator.isRunning) {
                animator.cancel()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Certificate mode keeps its tab, focus and orientation as they are when hidden or shown.
        if (args.certificateParams != null) return
        if (!hidden) {
            scrollToTab()
            setupFocus(binding.root)
            shareImageViewModel.refresh()
        }
        if (CommonScreenUtils.isTabletDevice()) {
            // On tablets, portrait is locked only while visible, so other screens can rotate when
            // this one is hidden.
            requireActivity().requestedOrientation =
                if (hidden) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Back pops the back stack and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popBackStack()
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        context?.run { scannerViewModel.initRepository(this) }
        requestCenterFocus()
        maybeShowScanGuide()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        epoxyController.onSaveInstanceState(outState)
    }


    override fun onTouch(view: View, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return scaleGestureDetector.onTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivBack.setOnSafeClickListener {
            onCloseClicked(it)
        }
        setupTabViews()
        // Guide mode only shows the capture layout, with no data load, close handling or touch and
        // key listeners.
        if (args.isGuideMode) {
            showTakePhotoLayout()
            return
        }
        loadInitialData()
        // The close click is bound only when neither retake nor certificate params are present.
        if (args.retakeParams == null && args.certificateParams == null) {
            bindCloseClick()
        }
        setupTouchAndKeyListeners()
        // 拦截顶部栏的点击
        binding.clTopBar.setOnClickListener {
        }
        updateSplitScreenTip()
    }

    override fun showTip(tip: CharSequence) {
        activity?.run {
            // Tips are suppressed in multi-window mode.
            if (isInMultiWindow(this)) return
        }
        super.showTip(tip)
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(image: ImageProxy) = withState(scannerViewModel) { state ->
        val curTime = System.currentTimeMillis()
        // Updated on every frame, before any early return, even when the frame is skipped.
        lastScrollTime = curTime
        // The finally block closes the frame on every path, including the early returns inside the
        // try.
        try {
            if (!isVisible || state.takeMode == 3) {
                return@withState
            }
            // 超出数量
            if (state.imageInfoList.size > getMultiTakeCount()) {
                // Only a list longer than getMultiTakeCount() counts as overflow; a list of
                // exactly that size is still analyzed.
                image.close()
                scannerViewModel.overflowWhenAnalyze()
                return@withState
            }
            val mediaImage = image.image
            if (mediaImage == null) {
                image.close()
                return@withState
            }
            // 只处理 YUV 格式并且有三个平面的图像
            val supportFormats = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                listOf(ImageFormat.YUV_420_888, ImageFormat.YUV_422_888, ImageFormat.YUV_444_888)
            } else {
                listOf(ImageFormat.YUV_420_888)
            }
            if (supportFormats.any { it == image.format } && image.planes.size == 3) {
                val rotation = image.imageInfo.rotationDegrees
                val result = timerHelper.getRecycleBitmap(mediaImage.width, mediaImage.height)
                cropHelper.doCrop(mediaImage, result)
                val rotateResult = ImageUtils.rotate(result, rotation, result.width / 2.0f, result.height / 2.0f, false)
                // While saving, the first frame is shown as a cover instead of being analyzed, and
                // returning here also skips the sleep.
                if (scannerViewModel.isSaving() && !binding.ivCoverWhenTakePic.isVisible) {
                    // analyze runs off the main thread, so the view change is posted to the UI
                    // thread.
                    requireActivity().runOnUiThread { showCoverBitmap(rotateResult) }
                    return@withState
                }
                val width = binding.previewView.width
                val height = binding.previewView.height
                scannerViewModel.analyze(
                    rotateResult,
                    width,
                    height,
                    getAppContext(),
                    viewLifecycleOwner
                )
            }
            // Paces analysis by analyzeDuration ms per frame; the frame stays open until the
            // finally block runs.
            Thread.sleep(scannerViewModel.analyzeDuration)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            image.close()
        }
    }

    private fun showCoverBitmap(result: Bitmap?) {
        // Checked again because the post from the analyzer thread may run after saving ends or
        // after another cover is already shown.
        if (!scannerViewModel.isSaving()) return
        if (binding.ivCoverWhenTakePic.isVisible) return
        showLoading(true, tag = getLoadingTag())
        binding.ivCoverWhenTakePic.apply {
            setImageBitmap(result)
            isVisible = true
        }
    }

    companion object
}
