/*
 * Runs the scanner camera screen. It binds a CameraX preview, a still capture and a frame analyzer
 * to this fragment and passes the analysed frames and captured pictures to ScannerViewModel. It
 * then redraws the shutter, gallery button, mode tabs, focus marker and border overlay whenever
 * that view model's state changes. Taps, swipes, pinches, the back key and the bottom buttons
 * become view model calls or navigation to the crop, process, selector and certificate screens.
 * Flags such as isProcessing, isCapturing and currentIndex are shared by the capture callbacks,
 * the analyzer thread and the UI listeners.
 */
package com.ralvivik.elfinbook.scanner

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Size
import android.view.GestureDetector
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.ImageUtils
import com.google.common.util.concurrent.ListenableFuture
import com.hjq.permissions.Permission
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.databinding.FragmentScannerBinding
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.finishIfAtDestination
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.isInMultiWindow
import com.ralvivik.elfinbook.extensions.loadImage
import com.ralvivik.elfinbook.extensions.runIfAtDestination
import com.ralvivik.elfinbook.ui.base.safeNavController
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.setOnSafeClickListener
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.network.AppExecutors
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.scanner.BitmapBuffer
import com.ralvivik.elfinbook.scanner.entity.CardType
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.FocusState
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState
import com.ralvivik.elfinbook.scanner.viewmodel.ShareImageViewModel
import com.ralvivik.elfinbook.scanner.views.CertificateModeViewModel
import com.ralvivik.elfinbook.scanner.views.ScanGuideDialog
import com.ralvivik.elfinbook.tools.SystemUtils
import com.ralvivik.elfinbook.tools.CommonScreenUtils
import com.ralvivik.elfinbook.tools.DensityUtils
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.EventObserver
import com.ralvivik.elfinbook.tools.GuideUtils
import com.ralvivik.elfinbook.tools.LanguageUtil
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.tools.YuvToRgbConverter
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.navigate
import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.base.simpleControllerWithViewModel
import com.ralvivik.elfinbook.ui.camera.GridSpacingItemDecoration
import com.ralvivik.elfinbook.ui.dialog.AnkiViewInterceptDialog
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory
import com.ralvivik.elfinbook.ui.dialog.VipInterceptDialog
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangViewModel
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The fragment has four roles at once. It is the root view's touch listener, and onTouch hands
 * every event to both gesture detectors. It is the ImageAnalysis.Analyzer, with analyze running on
 * AppExecutors.defaultExecutor. It is the AnimatorListener of the shutter mask fade started in
 * captureInternal. It is also the key listener that turns the back key into popBackStack.
 */
@Suppress("NAME_SHADOWING")
class ScannerFragment : BaseFixedMvRxFragment(), View.OnTouchListener, ImageAnalysis.Analyzer,
    Animator.AnimatorListener, View.OnKeyListener {

    companion object

    internal lateinit var mViewBinding: FragmentScannerBinding
    /**
     * Parsed from the arguments in onCreate. Its isGuideMode, curModeIndex, retakeParams and
     * certificateParams decide which setup steps onViewCreated runs and which buttons
     * updateActionViewWithMode and updateModeViews show.
     */
    internal lateinit var mArgs: ScannerFragmentArgs
    private val ocrSupportLangViewModel: OcrSupportLangViewModel by fragmentViewModel()

    /**
     * Lazy because requireContext needs an attached fragment. Its first use is from analyze, on
     * the analyzer thread rather than the main thread.
     */
    private val yuvConverter by lazy { YuvToRgbConverter(requireContext()) }
    /**
     * analyze asks it for a bitmap with each frame's width and height, and the YUV converter then
     * writes the frame's pixels into that bitmap.
     */
    private val bitmapBuffer: BitmapBuffer = BitmapBuffer()

    /**
     * Holds one Epoxy model per entry of CardType.cardTypes. epoxyController returns this same
     * instance, so invalidate, onModeChanged and setupCertificateList all rebuild this one list.
     */
    private val mCertificateController by lazy { certificateEpoxyController() }
    internal val scannerViewModel: ScannerViewModel by fragmentViewModel()
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance.
     * scannerViewModel and ocrSupportLangViewModel belong to this fragment only.
     */
    private val fileViewModel: FileViewModel by activityViewModel()
    internal val shareImageViewModel: ShareImageViewModel by activityViewModel()

    private val fragment: ScannerFragment = this@ScannerFragment
    /**
     * In the shown code this works as a swipe lock. scrollToTabIfNeed sets it to true when it asks
     * for a mode change, and switchTab sets it back to false. Until then, further swipes request
     * nothing.
     */
    internal var isFlashOn: Boolean = false

    /**
     * Assigned inside the camera provider callback of startCamera. takePhoto checks isInitialized,
     * but initFlash's subscriber and takePhotoInternal use it directly, so initViews is called
     * only after this assignment.
     */
    internal lateinit var mImageCapture: ImageCapture

    private lateinit var imageAnalyzer: ImageAnalysis
    /**
     * Set only after bindToLifecycle succeeds. While it is null, requestCenterFocus and
     * focusAndMeter return without doing anything.
     */
    internal var mCamera: Camera? = null

    /**
     * Reused by requestFocusIfNeed, which fills it with the window's visible frame on every tap
     * instead of allocating a new Rect.
     */
    private val cropRect: Rect = Rect()


    private val rotateList by lazy {
        listOf<View>(
            mViewBinding.ivFlash, mViewBinding.ivBack, mViewBinding.llButtonRight, mViewBinding.tvPhotoCount,
            mViewBinding.ivPhotos, mViewBinding.tvFinish, mViewBinding.llAutoTakeTip, mViewBinding.ivMultiTakeMode,
            mViewBinding.clCertificateTemplate, mViewBinding.cbBorderView
        )
    }

    /**
     * Read from fileViewModel once, on first access. resolveTakePhoto, analyze and
     * processCapturedImage all keep using that value afterwards.
     */
    private val mScanLimit by lazy {
        fileViewModel.resolvePaperLimit(0)
    }

    internal val mSelectLimit by lazy {
        fileViewModel.resolvePaperLimit(3)
    }

    /**
     * Gesture listener fed by onTouch. A horizontal scroll may change the take mode, and a
     * confirmed single tap focuses the camera at that point. Scrolls are ignored during a pinch or
     * in guide mode, and every branch returns the superclass result.
     */
    private val certificateController =
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(
                e1: MotionEvent,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                if (mScaleGestureDetector.isInProgress) {
                    return super.onScroll(e1, e2, distanceX, distanceY)
                }
                if (mArgs.isGuideMode) {
                    return super.onScroll(e1, e2, distanceX, distanceY)
                }
                scrollToTabIfNeed(distanceX)
                return super.onScroll(e1, e2, distanceX, distanceY)
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                requestFocusIfNeed(e.x, e.y)
                return super.onSingleTapConfirmed(e)
            }
        }

    /**
     * Redraws the focus marker on each distinct focusState. The marker is shown when
     * FocusState.isLowFlagClear is true. It uses the failure drawable when
     * FocusState.isMiddleFlagClear is true, and the in-progress drawable otherwise.
     */
    private fun initFocusView() {
        scannerViewModel.selectSubscribe(
            owner = viewLifecycleOwner,
            prop1 = ScannerViewState::focusState, deliveryMode = uniqueOnly("Focus changed")
        ) {
            val focused = FocusState.isLowFlagClear(it)
            val focusFail = FocusState.isMiddleFlagClear(it)
            mViewBinding.ivFocus.visibility = if (focused) View.VISIBLE else View.GONE
            mViewBinding.ivFocus.setImageResource(
                if (focusFail) {
                    R.drawable.focus_failure
                } else {
                    R.drawable.focus_during
                }
            )
        }
    }

    /**
     * Focuses at the middle of the screen, measured in screen pixels, so a 1080 by 2340 screen
     * gives (540, 1170). Both outcome callbacks reach scannerViewModel.focusComplete on the io
     * executor, where focusAndMeter's listener runs.
     */
    private fun requestCenterFocus() {
        if (mCamera == null) return
        scannerViewModel.focusStart()
        focusAndMeter(
            DensityUtils.getScreenWidth(requireContext()) / 2.0f,
            DensityUtils.getScreenHeight(requireContext()) / 2.0f,
            {
                scannerViewModel.focusComplete(true)
            },
            {
                scannerViewModel.focusComplete(false)
            })
    }

    /**
     * In guide mode the shutter never takes a picture. The debounced tap only runs
     * guideFinishNavAction, and only while the scanner is still the current destination.
     */
    private fun initListenerWhenGuideMode() = mViewBinding.ivTakePhoto.setDebouncedClickListener {
        runIfAtDestination(
            R.id.scannerFragment,
            guideFinishNavAction(this)
        )
    }

    /**
     * Ignores taps outside the window's visible frame. Otherwise it starts a focus cycle, centres
     * the marker on the tap clamped to the frame, and focuses the camera. Example: with a 100
     * pixel wide marker, a tap at x = 20 gives 20 - 50 = -30, which max raises to a left margin of
     * 0.
     */
    private fun requestFocusIfNeed(x: Float, y: Float) {
        mViewBinding.flFocus.getWindowVisibleDisplayFrame(cropRect)
        if (!cropRect.contains(x.toInt(), y.toInt())) return
        scannerViewModel.focusStart()
        val params = mViewBinding.ivFocus.layoutParams as FrameLayout.LayoutParams
        val focusWidth: Int = mViewBinding.ivFocus.width
        val focusHeight: Int = mViewBinding.ivFocus.height
        params.gravity = Gravity.NO_GRAVITY
        // Center the focus indicator on the touch point, clamped to the preview area
        params.leftMargin =
            max(0f, min(cropRect.right / 1f - focusWidth, x - focusWidth / 2f)).toInt()
        // Shifts the tap's y into the focus frame by subtracting (clTopBar.height - cropRect.top)
        // and half the marker height. The result is clamped between 0 and the frame height minus
        // the marker height. Example: y 500, bar height 150, frame top 60 and marker 100 give 500
        // - 90 - 50 = 360.
        params.topMargin =
            max(
                0f,
                min(mViewBinding.flFocus.height / 1f - focusHeight, (y - (mViewBinding.clTopBar.height - cropRect.top)) - focusHeight / 2f)
            ).toInt()
        mViewBinding.ivFocus.layoutParams = params
        // The camera focuses on the raw tap position, even when the marker had to be clamped at an
        // edge of the frame.
        focusAndMeter(
            x.toFloat(),
            y.toFloat(),
            {
                scannerViewModel.focusComplete(true)
            },
            {
                scannerViewModel.focusComplete(false)
            })
    }

    /**
     * Created on first use and holds this fragment. getCallbackObserver hands this same observer
     * to both crop result keys in observeData.
     */
    private val callbackObserver by lazy { ScanEventObserver(this) }
    private val mTakeCallback by lazy { ScannerFragmentTakeCallback(this) }
    /**
     * Polled by startScaleAnim. Each element taken allows one snapshot animation; while the queue
     * is empty, no snapshot animation runs.
     */
    private val actionQueue = LinkedBlockingQueue<Unit>()
    /**
     * Kept so that onDestroyView removes exactly the listener added by observeSingleNavEvent, then
     * clears it to null.
     */
    private var destinationListener: NavController.OnDestinationChangedListener? = null

    /**
     * The takeMode at the moment takePhotoInternal last ran, and -1 before any shot.
     * processCapturedImage drops a picture when the mode has changed since then. Example: a shot
     * taken in mode 2 whose bitmap arrives after a swipe to mode 1 is dropped.
     */
    private var currentIndex = -1
    private var batchMode = true

    /**
     * Mirrors whether imageProcess is Loading and is written by the observer in observeData. While
     * it is true, resolveTakePhoto shows the Processing tip, and takePhoto and takePhotoInternal
     * return without a shot.
     */
    private var isProcessing = false
    private var lastFocusTime = 0L
    private var lastTakeTime = 0L
    private var lastScrollTime = 0L
    private var isBusy = false
    /**
     * True from the moment a picture is requested until a capture callback or the snapshot
     * animation clears it. While it is set, takePhoto refuses another shot, startScaleAnim skips
     * its animation and the flash observer shows no tip.
     */
    private var isCapturing = false
    internal var isAutoTake = false
    private var isPending = false
    /**
     * Created on the first touch. certificateController checks its isInProgress so that a two
     * finger pinch is not also read as a mode swipe.
     */
    private val mScaleGestureDetector by lazy {
        ScaleGestureDetector(
            requireContext(),
            ZoomScaleListener(this)
        )
    }

    /**
     * Built on the first touch. onTouch feeds it every root event before the scale detector.
     */
    private val mGestureDetector by lazy {
        GestureDetector(requireContext(), certificateController)
    }

    private lateinit var animator: ObjectAnimator

    /**
     * Hides the snapshot and resets its layout at once. isCapturing is cleared in a post, so it
     * stays set until the work already queued on the main thread has run.
     */
    private fun hideMultiTakeSnapshot() {
        mViewBinding.ivMultiTakeSnapshot.visibility = View.INVISIBLE
        resetSnapshotLayout()
        mViewBinding.ivMultiTakeSnapshot.post { isCapturing = false }
    }

    /**
     * Called from initViews, so it runs only after the camera is bound. It registers the border,
     * navigation, shutter and hint observers, then wires the certificate list's adapter and
     * spacing.
     */
    private fun setupCertificateList() {
        observeBorderRefreshEvent()
        observeSingleNavEvent()
        observeScaleAnimation()
        observeViewModel()
        mViewBinding.rvCertificates.adapter = mCertificateController.adapter
        val width = DisplayUtils.getDisplayWidth(requireContext())
        val itemWidth = 42.dpToPx(requireContext()) * 6
        val spacing = 16.dpToPx(requireContext()) * 7
        // Six 42dp items plus seven 16dp gaps need 364dp. The list wraps its content and is
        // centred only when that total is narrower than the display. At 3x density 364dp is 1092
        // pixels, so on a 1080 pixel display the list keeps its layout params.
        if (itemWidth + spacing < width) {
            mViewBinding.rvCertificates.updateLayoutParams<FrameLayout.LayoutParams> {
                this.width = ViewGroup.LayoutParams.WRAP_CONTENT
                this.height = ViewGroup.LayoutParams.WRAP_CONTENT
                this.gravity = Gravity.CENTER
            }
        }
        // 16 / 375 of the display width
        val spacingItem = width * 0.042666666f
        // Uses the same spacing horizontally, vertically and at both edges. On a 1080 pixel
        // display 1080 × 0.042666666 ≈ 46.08, which truncates to 46 pixels.
        mViewBinding.rvCertificates.addItemDecoration(
            GridSpacingItemDecoration(
                horizontalSpacing = spacingItem.toInt(),
                verticalSpacing = spacingItem.toInt(),
                vertical = false,
                includeEdge = true
            )
        )
        mCertificateController.requestModelBuild()
    }

    /**
     * onViewCreated binds this only outside the retake and certificate flows.
     */
    private fun bindCloseClick() {
        mViewBinding.llOcrLang.setOnClickListener {
            onOcrSelectorClick(it)
        }
    }

    private val uiHandler: Lazy<Runnable> = lazy { Runnable { hideGuidePopUp() } }

    private var isCapturing2 = false
    private lateinit var tabItems: List<TextView>
    /**
     * A single Runnable, created on first use, that calls takePhotoInternal with both flags false.
     * It skips takePhoto's storage, binding and capturing checks, but takePhotoInternal still
     * returns while isProcessing is true.
     */
    private val autoTakeRunnableLazy: Lazy<Runnable> =
        lazy { Runnable { this.takePhotoInternal(needRestartCamera = false, retakePhoto = false) } }


    private fun resolveCertificateActionIfNeed(mode: Int) {
        // Only the certificate mode (3) is handled here. A side retaken for the certificate crop
        // (view mode 2) goes back to it; otherwise the sides go on once all are taken.
        if (mode != 3) {
            return
        }
        withState(getScannerViewModel()) { state: ScannerViewState ->
            if (state.certificateViewMode == 2) {
                // Only steps 1 and 2 are tracked. Any other value skips tracking but still hands
                // the side back.
                when (mArgs.certificateParams?.step) {
                    1 -> TdUtils.trackEvent("Scan_Card_1stFlow", state.certificateType.toString())
                    2 -> TdUtils.trackEvent("Scan_Card_2rdFlow", state.certificateType.toString())
                }
                navToCertificateCropIfNeed(state)
                return@withState
            }
            // For every view mode other than 2, navigation happens only once the image count
            // equals what the chosen certificate type needs.
            navToCertificateProcessIfNeed(state)
        }
    }

    /**
     * Reads the language state and the scanner state in one snapshot and hands both, with this
     * fragment, to ocrSelectorAction. The clicked view is not used.
     */
    private fun onOcrSelectorClick(view: View?) {
        withState(getOcrSupportLangViewModel(), getScannerViewModel()) { langState, state ->
            ocrSelectorAction(this, langState, state)
        }
    }

    /**
     * Does nothing while imageProcess is Loading. If pictures have already been taken it opens the
     * multi crop screen through MultiCropNavigation, and otherwise the image selector.
     */
    private fun resolveMultiTakeMode(state: ScannerViewState) {
        if (state.imageProcess is Loading) {
            return
        }
        if (state.imageInfoList.isNotEmpty()) {
            runIfAtDestination(R.id.scannerFragment, MultiCropNavigation(state, this))
        } else {
            navToImageSelector(state)
        }
    }

    /**
     * Gives the root focus so that onKey receives key events. It then replaces the swallow-all
     * touch listener set in onCreateView with this fragment's onTouch.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchAndKeyListeners() {
        requestKeyFocus(mViewBinding.root)
        mViewBinding.root.setOnKeyListener(this)
        mViewBinding.root.setOnTouchListener(this)
    }

    /**
     * During batch shooting the gallery button continues the batch. Otherwise the take mode
     * decides: Excel and OCR (0, 1) open the selector flagged as a button press, and single and
     * certificate (2, 3) open it plainly. Anki (4) needs VIP and shows the try dialog otherwise,
     * and any other mode value does nothing.
     */
    private fun resolveSelectPhoto() {
        withState(getScannerViewModel()) { state: ScannerViewState ->
            if (state.batchShootActive) {
                resolveMultiTakeMode(state)
                return@withState
            }
            when (state.takeMode) {
                0, 1 -> navToImageSelector(state, true)
                2, 3, 4 -> {
                    // Anki mode is only available to VIP users
                    if (state.takeMode == 4 && !isVipUser) {
                        showTryAnkiDialog()
                    } else {
                        navToImageSelector(state)
                    }
                }
            }
        }
    }

    /**
     * The order matters: each tab's index equals the takeMode its click handler switches to (0
     * Excel, 1 OCR, 2 single, 3 certificate, 4 Anki). This lets switchTab use tabItems[takeMode]
     * directly.
     */
    private fun setupTabViews() {
        tabItems = listOf(
            mViewBinding.tvExcel,
            mViewBinding.tvOcrMode,
            mViewBinding.tvSingleMode,
            mViewBinding.tvCertificateMode,
            mViewBinding.tvAnkiMode
        )
    }

    /**
     * A shot is only attempted when no take, image load or image process is Loading; otherwise the
     * Processing tip is shown.
     */
    private fun resolveTakePhoto() {
        Logger.debug("fuck", "1. \u7528\u6237\u70b9\u51fb\u62cd\u7167 resolveTakePhoto ")
        if (isProcessing) {
            showTip(getString(R.string.Processing))
            return
        }
        withState(getScannerViewModel()) { state: ScannerViewState ->
            if (state.takeAsync !is Loading && state.imageAsync !is Loading && state.imageProcess !is Loading) {
                // With an mScanLimit of 20, a batch that already holds 20 images opens the
                // overflow dialog instead of shooting. Outside batch shooting the limit is not
                // checked here.
                if (state.imageInfoList.size >= mScanLimit && state.batchShootActive) {
                    showMultiTakeOverFlowDialogIfNeed(mScanLimit)
                } else if (state.takeMode == 0) {
                    // Excel and OCR shots go through OcrHelper first, and the picture is taken
                    // only if its callback runs.
                    OcrHelper.requestExcelAction(requireContext(), childFragmentManager) {
                        takePhotoInternal()
                    }
                } else if (state.takeMode == 1) {
                    OcrHelper.requestOcrAction(requireContext(), childFragmentManager, getOrientation().toFloat()) {
                        takePhotoInternal()
                    }
                } else if (state.takeMode == 3) {
                    // While the certificate type is still being chosen, the tap is dropped
                    // silently and no message is shown.
                    if (state.certificateViewMode == 0) {
                        return@withState
                    }
                    takePhotoInternal()
                } else if (state.takeMode == 4) {
                    if (!isVipUser) {
                        showTryAnkiDialog()
                    } else {
                        TdUtils.trackEvent("Scan_Anki")
                        takePhotoInternal()
                    }
                } else {
                    takePhotoInternal()
                }
                return@withState
            }
            showTip(getString(R.string.Processing))
        }
    }

    /**
     * Sets up the guide mode screen. It shows the animated shutter hint and the template image,
     * dims the other tabs and the gallery, and hides the right button. The shutter stays disabled
     * until observeDataWhenGuideMode reports the template loaded.
     */
    private fun showTakePhotoLayout() {
        mViewBinding.cavTakePhoto.visibility = View.VISIBLE
        mViewBinding.cavTakePhoto.setMinFraction(0.8f)
        mViewBinding.cavTakePhoto.start()
        mViewBinding.ivTemplate.visibility = View.VISIBLE
        mViewBinding.ivTakePhoto.isEnabled = false
        for (value in listOf(
            mViewBinding.tvExcel,
            mViewBinding.tvOcrMode,
            mViewBinding.tvCertificateMode,
            mViewBinding.tvAnkiMode
        )) {
            value.alpha = 0.5f
        }
        mViewBinding.llButtonRight.visibility = View.GONE
        mViewBinding.ivPhotos.alpha = 0.5f
        initListenerWhenGuideMode()
        observeDataWhenGuideMode()
    }

    /**
     * Rotates the certificate thumbnails and childViews from previousOrientation to
     * currentOrientation. Visible views animate, for example from 0 to 90 degrees, while hidden
     * views are set straight to 90. Null entries are skipped; they come from thumbnail positions
     * that are not laid out. The binding is returned through apply.
     */
    private fun animateButtonRotation(
        previousOrientation: Int,
        currentOrientation: Int
    ): FragmentScannerBinding = mViewBinding.apply {
        val allViews = ArrayList<View?>()
        allViews.addAll(getTopThumbnailViews())
        allViews.addAll(childViews)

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
     * Looks up the current user on every access, so a VIP change is seen at the next check.
     * showTryAnkiDialog reads it once and reuses that value in its callback.
     */
    private val isVipUser: Boolean
        get() {
            val vipStatus: Boolean =
                SimpleUserManager.getOrCreate(Injector.provideAppContext()).getCurrentUser().isVip
            return vipStatus
        }

    /**
     * Posted so that clTab and its tabs have been measured before switchTab centres the current
     * mode without animation.
     */
    internal fun scrollToTab() {
        withState(getScannerViewModel()) { state: ScannerViewState ->
            mViewBinding.clTab.post {
                switchTab(mViewBinding.clTab, tabItems, state.takeMode, false)
            }
        }
    }

    /**
     * Centres the selected tab by shifting the whole tab row container, then highlights the tab
     * and applies the mode. Without animation, colours, limits and onModeChanged are applied at
     * once. With animation, listeners on a 300 ms animator take care of them.
     */
    private fun switchTab(container: View, tabItems: List<TextView>, index: Int, animated: Boolean) {
        // A negative index selects no tab and only releases the swipe lock; the value -1 also
        // shows the batch scan tip.
        if (index < 0) {
            isFlashOn = false
            if (index == -1) {
                showTip(getString(R.string.TipBatchScanChangeMode))
            }
            return
        }

        isAutoTake = !isAutoTake

        showModeTip(index)

        // Example: on a 1080 pixel display, a 120 pixel wide tab whose left edge is at 400, with
        // 12dp equal to 36 pixels, gives a row translation of 540 - 60 - 400 - 36 = 44.
        val selected: TextView = tabItems[index]
        val startX = container.translationX
        // Offset that centres the selected tab horizontally on screen
        val targetX = (
            DisplayUtils.getDisplayWidth(requireContext()) / 2f -
                selected.width / 2f -
                selected.left -
                12f.dpToPx(requireContext())
            )

        // The unanimated path, used by scrollToTab, colours the selected tab teal at 15sp and the
        // others white at 13sp.
        if (!animated) {
            container.translationX = targetX
            tabItems.forEachIndexed { i: Int, v: TextView ->
                v.setTextColor(
                    requireContext().getColorCompat(
                        if (i == index) R.color.color_0dcbb8 else android.R.color.white
                    )
                )
                v.textSize = if (i == index) 15f else 13f
            }
            showOcrLimitIfNeed(index)
            updateExcelLimit(index)
            isFlashOn = false
            onModeChanged(index)
            if (isAutoTake) scrollToTab()
            return
        }

        // setAutoCancel cancels an earlier translationX animator on the same row when this one
        // starts, so quick successive switches do not compete for the position.
        val animator =
            ObjectAnimator
                .ofFloat(container, "translationX", startX, targetX)
                .apply {
                    addListener(TextViewsDisableOnStartListener(tabItems))
                    addListener(ColorSelectOnEndListener(tabItems, this@ScannerFragment, index))
                    setAutoCancel(true)
                    duration = 300
                }
        animator.start()
    }

    /**
     * Only a single scroll event with more than 25 pixels of horizontal distance counts, and only
     * one while the lock is free. GestureDetector reports distanceX as previous x minus current x.
     * A positive value (finger moving left) therefore asks for takeMode - 1, and a negative one
     * for takeMode + 1; from mode 0 the request is -1.
     */
    private fun scrollToTabIfNeed(distance: Float) {
        if (abs(distance) > 25f && !isFlashOn) {
            isFlashOn = true
            withState(getScannerViewModel()) { state: ScannerViewState ->
                getScannerViewModel().switchTakeMode(
                    if (distance > 0) state.takeMode - 1 else state.takeMode + 1
                )
            }
        }
    }

    /**
     * Mode tabs use plain click listeners. The buttons that start captures, navigation or dialogs
     * use debounced ones.
     */
    private fun setupClickListeners() {
        mViewBinding.tvExcel.setOnClickListener { onExcelClicked(it) }
        mViewBinding.tvOcrMode.setOnClickListener { onOcrModeClicked(it) }
        mViewBinding.tvSingleMode.setOnClickListener { onSingleModeClicked(it) }
        mViewBinding.tvCertificateMode.setOnClickListener { onCertificateModeClicked(it) }
        mViewBinding.tvAnkiMode.setOnClickListener { onAnkiModeClicked(it) }
        mViewBinding.tvFinish.setDebouncedClickListener { navToImageProcess() }
        mViewBinding.ivPhotos.setDebouncedClickListener { onPhotosClick(it) }
        mViewBinding.ivMultiTakeMode.setDebouncedClickListener { onAutoTakeClick(it) }
        mViewBinding.ivTakePhoto.setDebouncedClickListener { onMultiTakeClick(it) }
        mViewBinding.ivFlash.setDebouncedClickListener { onFlashClick(it) }
        mViewBinding.llButtonRight.setDebouncedClickListener { onListenerElevenClick(it) }
        mViewBinding.btnStartMaking.setDebouncedClickListener { onStartMakingClick(it) }
    }

    private fun onExcelClicked(view: View?) {
        getScannerViewModel().switchTakeMode(0)
    }

    private fun onOcrModeClicked(view: View?) {
        getScannerViewModel().switchTakeMode(1)
    }

    private lateinit var mScanTipAnim: ObjectAnimator

    /**
     * Item ids are "Certificate_0", "Certificate_1" and so on by position, so Epoxy can match
     * items between builds. Only the item whose type equals state.certificateType is marked
     * selected, and a click switches the view model to that type.
     */
    private fun certificateEpoxyController(): MvRxEpoxyController =
        simpleControllerWithViewModel(scannerViewModel) { state ->
            CardType.cardTypes.forEachIndexed { index, certificateType ->
                add(CertificateModeViewModel().apply {
                    id("Certificate_$index")
                    setCertificateType(certificateType)
                    setSelected(certificateType == state.certificateType)

                    setItemClickListener { _ ->
                        scannerViewModel.switchCertificateType(certificateType)
                    }
                })
            }
        }

    private fun onAutoTakeClick(view: View) = withState(scannerViewModel) {
        scannerViewModel.switchAutoTake()
    }

    private fun onPhotosClick(view: View) = resolveSelectPhoto()

    private fun onListenerElevenClick(view: View) = withState(scannerViewModel) {
        // Batch OCR is for VIP users: in OCR mode a non-VIP user gets the VIP dialog instead.
        if (it.takeMode == 1 && !isVipUser) VipInterceptDialog.showBatchOcrVipDialog(this, getOrientation())
        else scannerViewModel.onRightButtonClicked()
    }

    private fun onAnkiModeClicked(view: View) {
        scannerViewModel.switchTakeMode(4)
    }

    private fun onCertificateModeClicked(view: View) {
        scannerViewModel.switchTakeMode(3)
    }

    private fun onStartMakingClick(view: View) = withState(scannerViewModel) {
        CardStartAction(this)(it)
    }

    private fun onFlashClick(view: View) {
        scannerViewModel.switchFlashMode()
    }

    private fun onMultiTakeClick(view: View) {
        resolveTakePhoto()
    }

    private fun showMultiTakeOverFlowDialogIfNeed(limitCount: Int) {
        childFragmentManager.showDialogIfAbsent("MultiTakeOverFlow") {
            ElfinBookDialogFactory.Builder(MultiTakeOverFlowDialogBuilder(limitCount, this))
                .build(
                    requireContext(),
                )
                .create(childFragmentManager)
        }
    }

    private fun onSingleModeClicked(view: View) {
        scannerViewModel.switchTakeMode(2)
    }

    /**
     * Turns batch shooting on if it is off. It then fades the shutter mask from opaque to clear
     * over 200 ms, with this fragment as the listener, and captures on the io executor with
     * mTakeCallback. The fade and the capture run at the same time.
     */
    private fun captureInternal() {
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

        mImageCapture.takePicture(AppExecutors.ioExecutor, mTakeCallback)
        Logger.log("fuck", "4. 用户点击拍照 captureInternal  >")
    }

    /**
     * Converts the image using the sensor rotation minus the fragment's orientation, for example
     * 90 - 0 = 90 degrees. Only a successful conversion reaches processCapturedImage; a failure is
     * dropped silently. The proxy is closed in every case, and an error from close is ignored.
     */
    internal fun captureImage(image: Image, imageProxy: ImageProxy) {
        Logger.log("fuck", "6. 用户点击拍照 captureImage  <")
        runCatching {
            scannerViewModel.imageToBitmap(
                image,
                imageProxy.imageInfo.rotationDegrees - getOrientation(),
                false
            )
        }.onSuccess {
            Logger.log("fuck", "6. 用户点击拍照 captureImage  >")
            processCapturedImage(it)
        }

        kotlin.runCatching { imageProxy.close() }
    }

    /**
     * 自动点击开关动画
     */
    private fun checkNeedShowAutoTakeTip() {
        // The tip row is visible while takeModeActive holds and the tip is either still due or its
        // bounce is still running. AppConfig is marked before the bounce starts, so the bounce is
        // not started again once that is recorded.
        val animRunning = if (::mScanTipAnim.isInitialized) {
            mScanTipAnim.isRunning
        } else {
            false
        }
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
                AppConfig.markAutoTakeSwitchTipShown()
                mScanTipAnim = ObjectAnimator.ofFloat(
                    mViewBinding.llAutoTakeTip,
                    "translationY",
                    0f,
                    8.dpToPx(requireContext()).toFloat()
                )
                mScanTipAnim.setAutoCancel(true)
                mScanTipAnim.duration = 350
                // 5000 / 350 ≈ 14.29, which rounds to 14 repeats. With REVERSE the tip bobs for 15
                // runs of 350 ms, about 5.25 seconds.
                mScanTipAnim.repeatCount = (5000 / 350f).roundToInt()
                mScanTipAnim.repeatMode = ValueAnimator.REVERSE
                mScanTipAnim.addListener(TipShowOnStartListener(this))
                mScanTipAnim.addListener(TipHideOnEndListener(this))
                mScanTipAnim.addListener(TipHideOnCancelListener(this))
                mScanTipAnim.start()
            }
        }
    }

    /**
     * The vipType argument receives the tab index from switchTab. The Excel quota row shows only
     * for index 0 when OcrHelper requires VIP, and the remaining count text is refreshed either
     * way.
     */
    internal fun updateExcelLimit(vipType: Int) {
        mViewBinding.rlExcelLimit.visibility =
            if (vipType == 0 && OcrHelper.isVipRequired()) View.VISIBLE else View.GONE
        mViewBinding.tvExcelLimit.text = "${OcrHelper.getExcelRemaining()}"
    }

    /**
     * Runs when the view is created and on each configuration change, and shows the split screen
     * hint only while the activity is in multi-window mode.
     */
    private fun updateSplitScreenTip() {
        mViewBinding.flSplitScreenTip.visibility =
            if (requireActivity().isInMultiWindow()) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * The hint cannot be cancelled, is not dimmed and is rotated to the current orientation. The
     * coroutine in lifecycleScope dismisses it after 1500 ms and is cancelled together with the
     * fragment's lifecycle.
     */
    private fun showMultiHitDialog() {
        val mHitDialog = CloudDialog.Builder(this)
            .setLayoutRes(R.layout.dialog_continuous_shooting)
            .setCancelable(false)
            .setGravity(Gravity.CENTER)
            .setRotation(getOrientation().toFloat())
            .setDimAmount(0f)
            .build()
        childFragmentManager.showDialogIfAbsent("MultiHit") {
            // Closes the hint by itself after a short while
            lifecycleScope.launch {
                delay(1500)
                mHitDialog.dismissAllowingStateLoss()
            }
            mHitDialog
        }
    }

    /**
     * A ChangeBounds with an accelerating curve. When it starts, the snapshot becomes visible and
     * isCapturing is set. When it ends or is cancelled, the snapshot goes back to the full-preview
     * layout.
     */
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
                    resetSnapshotLayout()
                }

                override fun onTransitionCancel(transition: Transition) {
                    super.onTransitionCancel(transition)
                    resetSnapshotLayout()
                }
            })
        }
    }

    /**
     * Maps the view coordinate to a metering point through the PreviewView's factory and starts a
     * focus and metering request. The result is read on the io executor, so onSuccess and onFail
     * run there. Any failure, including a cancelled request, reaches onFail.
     */
    private fun focusAndMeter(
        x: Float,
        y: Float,
        onSuccess: () -> Unit,
        onFail: (Exception) -> Unit,
    ) {
        val mCamera = mCamera ?: return
        val factory = mViewBinding.pvViewFinder.meteringPointFactory
        val point = factory.createPoint(x, y)

        val future = mCamera.cameraControl.startFocusAndMetering(
            FocusMeteringAction.Builder(point)
                // auto calling cancelFocusAndMetering in 3 seconds
                .setAutoCancelDuration(3000, TimeUnit.MILLISECONDS).build()
        )
        future.addListener({
            try {
                future.get()
                onSuccess()
            } catch (e: Exception) {
                onFail(e)
            }
        }, AppExecutors.ioExecutor)
    }

    /**
     * Capture callback that accepts only JPEG images. It copies plane 0's bytes and closes the
     * image before writing. The bytes are then stored in a cache file named after the current time
     * in milliseconds, and that file is added to the view model. Every exit path clears
     * isCapturing, and a write error returns without adding the file.
     */
    internal val cameraController by lazy {
        object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                if (image.format != ImageFormat.JPEG) {
                    image.close()
                    showTip(getString(R.string.TakePhotoFail))
                    isCapturing = false
                    return
                }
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
                scannerViewModel.addImage(localFile)
                isCapturing = false
            }

            override fun onError(exception: ImageCaptureException) {
                exception.printStackTrace()
                showTip(getString(R.string.TakePhotoFail))
                isCapturing = false
            }
        }
    }
    private var onKeyDown = false


    /**
     * The OCR quota row shows only on the OCR tab (index 1), when OcrHelper requires VIP and no
     * images have been taken yet.
     */
    internal fun showOcrLimitIfNeed(toIndex: Int) {
        withState(scannerViewModel) {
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

    /**
     * Needs an element from actionQueue. Even then it skips the animation when the fragment is
     * detached or its state is saved, a capture is in progress, or the bitmap is already recycled.
     */
    private fun startScaleAnim(bitmap: Bitmap) {
        actionQueue.poll()?.let {
            Logger.log("begin show scale anim")
            if (!isAdded || isStateSaved) return
            if (isCapturing) return
            if (bitmap.isRecycled) return
            // beginDelayedTransition is called before layoutSnapshotView changes the constraints.
            // ChangeBounds can then animate the snapshot from covering the preview down to the
            // thumbnail spot.
            mViewBinding.ivMultiTakeSnapshot.post {
                mViewBinding.ivMultiTakeSnapshot.setImageBitmap(bitmap)
                TransitionManager.beginDelayedTransition(mViewBinding.root, createSnapshotTransition(bitmap))
                layoutSnapshotView()
            }
        }
    }

    /**
     * The guide dialog is rotated to the current orientation, and ScanGuideCallback receives this
     * fragment.
     */
    private fun showScanGuide() {
        childFragmentManager.showDialogIfAbsent("Scan Template Dialog") {
            ScanGuideDialog.create(requireContext(), childFragmentManager, ScanGuideCallback(this),
                getOrientation())
        }
    }

    /**
     * Looks up the views of certificate list positions 0 to 5. A position that is not laid out
     * gives null, and callers skip those entries.
     */
    private fun getTopThumbnailViews() = (0..5).toList()
        .map { (mViewBinding.rvCertificates.layoutManager as LinearLayoutManager).findViewByPosition(it) }

    /**
     * Runs only in the normal flow on mode 2. The guide is marked as no longer needed before
     * GuideUtils is checked, so it is attempted once even if it then cannot be shown. Showing it
     * is posted to the root view.
     */
    private fun showScanGuideIfNeed() {
        if (mArgs.isGuideMode) return
        if (mArgs.curModeIndex != 2) return
        if (!AppConfig.isNeedShowScanGuide()) return
        AppConfig.disableScanGuide()
        if (!GuideUtils.isGuideAvailable()) return
        mViewBinding.root.post { showScanGuide() }
    }

    /**
     * Runs only with exactly one image and certificate params present. The image's path and the
     * step are put, as an Event, into the crop entry's saved state before popping back to it, so
     * the crop screen finds them on return.
     */
    private fun navToCertificateCropIfNeed(state: ScannerViewState) {
        if (state.imageInfoList.size == 1) {
            val params = mArgs.certificateParams ?: return
            safeNavController(R.id.scannerFragment) {
                // Hands the single captured image back to the certificate crop page.
                val event = Event(params.step to state.imageInfoList[0].originPath)
                val key = CertificateCropFragment.tag
                findNavController().getBackStackEntry(R.id.certificateCropFragment).savedStateHandle.set(key, event)
                popBackStack(R.id.certificateCropFragment, false)
            }
        }
    }

    /**
     * Example: for a type that needs two images, navigation happens only after the second image is
     * in the list.
     */
    private fun navToCertificateProcessIfNeed(state: ScannerViewState) {
        if (state.imageInfoList.size != CardType.getImageCount(state.certificateType)) return
        runIfAtDestination(R.id.scannerFragment, CertificateProcessNavigation(state, this))
    }

    /**
     * When the dialog's callback runs, a user who was not VIP is sent to the member centre, while
     * a VIP user only sees the dialog.
     */
    private fun showTryAnkiDialog() {
        val isVip = isVipUser
        AnkiViewInterceptDialog.show(requireContext(), childFragmentManager, isVip,
            tag = mArgs.source.toString()) {
            if (!isVip) {
                safeNavController(R.id.scannerFragment) {
                    navigate(R.id.memberCenterFragment)
                }
            }
        }
    }

    private fun navToImageSelector(state: ScannerViewState, isFabClicked: Boolean = false) {
        // Ignored while imageAsync is Loading.
        if (state.imageAsync is Loading) return
        TdUtils.trackEvent("Scan_ImagePicker")
        // Below 100 by SystemUtils' measure of free storage, only the storage tip is shown.
        if (SystemUtils.getAvailableStorage() < 100L) {
            showTip(getString(R.string.TipNotEnoughStorageSpace))
            return
        }
        // Permissions are requested through the host activity, which must be an
        // ImagesProcessActivity or the cast throws ClassCastException. Each outcome runs its own
        // action object.
        val permissions = Permission.Group.STORAGE.toList()
        (requireActivity() as ImagesProcessActivity).invokeWhenHasPermission(
            permissions,
            { ImageSelectorPermissionAction(permissions, this, state, isFabClicked).invoke() },
            { ImageSelectorPermissionDeniedAction(permissions, this).invoke() })
    }

    /**
     * Binds the back camera's preview, capture and analysis, all at 4:3 and using the display's
     * rotation, or 0 when the view has no display yet. The provider future completes on the main
     * executor, and the callback returns early if the fragment has lost its context.
     */
    @SuppressLint("RestrictedApi", "UnsafeExperimentalUsageError")
    private fun startCamera() {
        Logger.logWithTag("fuck", "startCamera")
        val rotation = mViewBinding.pvViewFinder.display?.rotation ?: 0
        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener({
            val owner = this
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
            // With KEEP_ONLY_LATEST, frames that arrive while analyze is still busy are dropped,
            // and only the newest one is delivered next.
            owner.imageAnalyzer = ImageAnalysis.Builder()
                .setTargetAspectRatio(AspectRatio.RATIO_4_3)
                .setTargetRotation(rotation)
                .setBackgroundExecutor(AppExecutors.defaultExecutor)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build().apply {
                    setAnalyzer(AppExecutors.defaultExecutor, this@ScannerFragment)
                }
            // Unbinds earlier use cases so that a second run replaces them rather than adding to
            // them.
            cameraProvider.unbindAll()
            try {
                val camera = cameraProvider.bindToLifecycle(owner,
                    cameraSelector,
                    preview,
                    mImageCapture,
                    imageAnalyzer)
                // initViews runs only after a successful bind, so the observers that use
                // mImageCapture and mCamera start once both exist.
                owner.mCamera = camera
                preview.setSurfaceProvider(mViewBinding.pvViewFinder.surfaceProvider)
                initViews()
            } catch (e: Exception) {
                e.printStackTrace()
                // Binding failed: stop using CameraX on this device.
                PreferManager.getInstance(requireContext()).setSupportCameraX(false)
                // On failure the scanner page is left through navigateUp, and only while it is
                // still the current destination.
                runIfAtDestination(R.id.scannerFragment) {
                    it.navigateUp()
                }
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * Same Loading guard as resolveMultiTakeMode. With an empty image list nothing happens.
     */
    internal fun navToMultiCrop() {
        withState(scannerViewModel) { state ->
            if (state.imageProcess is Loading) return@withState
            if (state.imageInfoList.isNotEmpty()) {
                safeNavController(R.id.scannerFragment) {
                    navigate(R.id.imagesCropFragment)
                }
            }
        }
    }

    /**
     * Read from the arguments once. Bundle.getInt gives 0 when "capture_mode" is missing.
     */
    private val captureModeLazy = lazy { requireArguments().getInt("capture_mode") }

    private val autoTakeDelayLazy = lazy { requireArguments().getInt("auto_take_delay") }


    /**
     * The same mTakeCallback that captureInternal passes, so both capture paths share one callback
     * object.
     */
    private val imageCaptureCallbackLazy = lazy<ImageCapture.OnImageCapturedCallback> { mTakeCallback }



    /**
     * Mode 3 (certificate) and any other value show no tip.
     */
    private fun showModeTip(mode: Int) {
        when (mode) {
            0 -> showTip(getString(R.string.ScanImageToEXCEL))
            1 -> showTip(getString(R.string.ScanImageToText))
            2 -> showTip(getString(R.string.DocumentScan))
            4 -> showTip(getString(R.string.AnkiScan))
        }
    }

    private fun hideGuidePopUp() {
        mViewBinding.ivScanTip.visibility = View.GONE
    }

    private fun visibleCropView() {
        mViewBinding.cbBorderView.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE keeps the flash button's and its label's space in the layout, so the neighbouring
     * views do not move.
     */
    private fun invisibleFlashButton() {
        mViewBinding.ivFlash.visibility = View.INVISIBLE
        mViewBinding.root.findViewById<View>(R.id.tv_flash).visibility = View.INVISIBLE // its word
    }

    private fun invisibleCheckButton() {
        mViewBinding.tvFinish.visibility = View.INVISIBLE
    }

    private fun invisibleCrop() {
        mViewBinding.ivBorder.visibility = View.INVISIBLE
    }

    /**
     * takePhotoInternal sets this, and other callers use it to clear the flag once a picture has
     * been handled.
     */
    internal fun setCheckingPhoto(checking: Boolean) {
        isCapturing = checking
    }

    private var checkBatchShoot = false

    internal fun needCheckBatchShoot(): Boolean = checkBatchShoot

    internal fun setNeedCheckBatchShoot(need: Boolean) {
        checkBatchShoot = need
    }

    /**
     * The supported languages with [currentLang] first.
     */
    fun filterLanguages(
        list: List<com.ralvivik.elfinbook.ui.user.Model.OcrLangTypeModel>,
        currentLang: String
    ) = list.sortedByDescending { it.ocrLang == currentLang }

    private fun getCaptureMode(): Int {
        return captureModeLazy.value
    }

    internal fun navToRetakeCrop() {
        runIfAtDestination(R.id.scannerFragment, RetakeCropNavigation)
    }

    /**
     * Checks run in order: capture not yet bound, images processing, a capture already in
     * progress, then low storage, which shows a tip. Only when all pass does takePhotoInternal
     * run.
     */
    internal fun takePhoto(
        needRestartCamera: Boolean = false,
        retakePhoto: Boolean = false
    ) {
        if (!::mImageCapture.isInitialized) {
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


    /**
     * On each shutter event, the gallery button and the photo count grow from half to full size
     * over 300 ms after a 200 ms delay. The two listeners built with this fragment run at the
     * animation's start and end.
     */
    private fun observeScaleAnimation() {
        getScannerViewModel().getShutterEvent().observe(viewLifecycleOwner, object : EventObserver<Unit>() {
            override fun onEvent(event: Unit) {
                val animation = ValueAnimator.ofFloat(0.5f, 1f)
                animation.addUpdateListener {
                    val scale = it.animatedValue as Float
                    mViewBinding.ivPhotos.scaleX = scale
                    mViewBinding.ivPhotos.scaleY = scale
                    mViewBinding.tvPhotoCount.scaleX = scale
                    mViewBinding.tvPhotoCount.scaleY = scale
                }
                animation.addListener(ButtonDisableOnStartListener(this@ScannerFragment))
                animation.addListener(ButtonEnableOnEndListener(this@ScannerFragment))
                animation.duration = 300
                animation.startDelay = 200

                animation.start()
            }
        })
    }


    @JvmName("scannerViewModelOf")
    internal fun getScannerViewModel(): ScannerViewModel = scannerViewModel

    @JvmName("ocrSupportLangViewModelOf")
    fun getOcrSupportLangViewModel(): OcrSupportLangViewModel = ocrSupportLangViewModel

    @JvmName("callbackObserverOf")
    private fun getCallbackObserver() = callbackObserver

    @JvmName("shareImageViewModelOf")
    internal fun getShareImageViewModel(): ShareImageViewModel {
        return shareImageViewModel
    }

    /**
     * Makes two subscriptions. A positive autoTakeTimestamp while batch shooting is active
     * triggers a retake with a camera restart. Each border detection result redraws the overlay.
     */
    private fun observeBorderRefreshEvent() {
        with(getScannerViewModel()) {
            selectSubscribe(
                viewLifecycleOwner,
                ScannerViewState::autoTakeTimestamp,
                ScannerViewState::batchShootActive,
                uniqueOnly("Auto Take")
            ) { handle, needInvoke ->
                if (handle > 0 && needInvoke) {
                    // The auto shot is also skipped while the fragment is not visible, for example
                    // while another screen covers it.
                    if (!this@ScannerFragment.isVisible) return@selectSubscribe
                    takePhoto(needRestartCamera = true, retakePhoto = true)
                }
            }

            // Points are drawn on the next animation frame. A failed detection clears the overlay,
            // and a success first lets the view model decide whether to auto-take.
            asyncSubscribe(
                viewLifecycleOwner,
                ScannerViewState::borderAsync, uniqueOnly("Detected Border"), onFail = {
                    mViewBinding.ivBorder.postOnAnimation {
                        mViewBinding.ivBorder.setPoints(null)
                    }
                }
            ) { borders ->
                getScannerViewModel().autoTakeIfNeed()
                mViewBinding.ivBorder.postOnAnimation {
                    mViewBinding.ivBorder.setPoints(borders)
                }
            }
        }
    }


    /**
     * Within one state snapshot: hides the crop and flash views unless the capture mode is
     * MULTI_VERSION, records currentIndex, and requests a picture on the main executor with the
     * shared callback. isCapturing is set only after takePicture has returned.
     */
    private fun takePhotoInternal(
        needRestartCamera: Boolean = false,
        retakePhoto: Boolean = false
    ) {
        withState(getScannerViewModel()) { state ->
            if (isProcessing) {
                Logger.i("takePhotoInternal: return isProcessing = true ")
                return@withState
            }
            Logger.i("${object {}.javaClass.enclosingMethod?.name} needRestartCamera = $needRestartCamera, retakePhoto = $retakePhoto")
            if (getCaptureMode() != Constants.CaptureMode.MULTI_VERSION) {
                visibleCropView()
                invisibleFlashButton()
                invisibleCheckButton()
                invisibleCrop()
            }
            currentIndex = state.takeMode
            try {
                Logger.log("fuck", "3.执行 imageCapture?.takePicture")
                mImageCapture.takePicture(ContextCompat.getMainExecutor(requireContext()), getImageCaptureCallback())
                setCheckingPhoto(true)
                Logger.log("fuck", "4.拍照 导航，跳转到编辑")
            } catch (e: ImageCaptureException) {
                Logger.e("Failed to take crash_photo", e)
            }
        }
    }

    /**
     * Passes the current image list to the multi-process screen as an array argument.
     */
    internal fun navToImageProcess() {
        withState(getScannerViewModel()) { state ->
            val list = state.imageInfoList
            navigate(R.id.scannerFragment) {
                ScannerFragmentDirections.actionToMultiProcess(list.toTypedArray())
            }
        }
    }

    private fun getImageCaptureCallback(): ImageCapture.OnImageCapturedCallback {
        return imageCaptureCallbackLazy.value
    }

    /**
     * Called from onDelayedStart. Results from the crop screen arrive through the current back
     * stack entry's saved state under two keys, and both go to the same observer.
     */
    private fun observeData() {
        with(ImagesCropFragment.adjustedKey) {
            findNavController().currentBackStackEntry
                ?.savedStateHandle
                ?.getLiveData<Event<List<com.ralvivik.elfinbook.scanner.entity.ImageInfo>>>(this)
                ?.observe(viewLifecycleOwner, getCallbackObserver())
        }
        with(ImagesCropFragment.callbackKey) {
            findNavController().currentBackStackEntry
                ?.savedStateHandle
                ?.getLiveData<Event<List<com.ralvivik.elfinbook.scanner.entity.ImageInfo>>>(this)
                ?.observe(viewLifecycleOwner, getCallbackObserver())

        }

        // A change of mode or image list refreshes the tabs, rebuilds the certificate list in mode
        // 3 and checks whether a certificate flow should move on. A finished certificate capture
        // navigates onward through this subscription.
        with(getScannerViewModel()) {
            selectSubscribe(
                viewLifecycleOwner,
                ScannerViewState::takeMode,
                ScannerViewState::imageInfoList,
                uniqueOnly("TakeMode Changed")
            ) { mode, _ ->
                updateModeViews()
                onModeChanged(mode)
                resolveCertificateActionIfNeed(mode)
            }

            // The photo count is shown whenever at least one image exists, whatever the mode.
            selectSubscribe(
                viewLifecycleOwner,
                ScannerViewState::imageInfoList,
                uniqueOnly("imageInfoList Changed")
            ) { _ ->

                withState(getScannerViewModel()) { viewState ->
                    Logger.i("KEY_RESULT_KEY 6.2")
                    if (viewState.imageInfoList.isNotEmpty()) {
                        mViewBinding.tvPhotoCount.visibility = View.VISIBLE
                    } else {
                        mViewBinding.tvPhotoCount.visibility = View.GONE
                    }
                }
            }

            selectSubscribe(
                viewLifecycleOwner,
                ScannerViewState::batchShootActive,
                uniqueOnly("MultiMode Changed")
            ) { _ ->
                updateModeViews()
            }
        }

        // Changes to the OCR language list update the language view only while batch shooting is
        // off.
        with(getOcrSupportLangViewModel()) {
            subscribe(viewLifecycleOwner) { ocr ->
                withState(getScannerViewModel()) { state ->
                    if (!state.batchShootActive) {
                        OcrLangViewUpdater(this@ScannerFragment, ocr).invoke(state)
                    }
                }
            }
        }

        with(getScannerViewModel()) {
            selectSubscribe(
                viewLifecycleOwner,
                ScannerViewState::imageProcess,
                uniqueOnly("MultiImage Process")
            ) { processInfo ->
                val isProcessing = processInfo is Loading
                // The local isProcessing shadows the field, so the field is written through
                // this@ScannerFragment.
                this@ScannerFragment.isProcessing = isProcessing

                switchLoading(isProcessing)
                // Both this observer and the imageHashMapName observer write ivTakePhoto.isEnabled,
                // so whichever reports last decides the button state.
                mViewBinding.ivTakePhoto.isEnabled = !isProcessing
            }
        }

        with(getScannerViewModel()) {
            selectSubscribe(
                viewLifecycleOwner,
                ScannerViewState::takeAsync
            ) { processInfo ->
                val isProcessing = processInfo is Loading
                // takeAsync drives the loading spinner and the shutter's enabled state.
                mViewBinding.run {
                    if (isProcessing) {
                        lvLoading.start()
                        lvLoading.visibility = View.VISIBLE
                    } else {
                        lvLoading.stop()
                        lvLoading.visibility = View.GONE
                    }

                    ivTakePhoto.isEnabled = !isProcessing
                }

            }
        }
    }

    private var lastClickTime = 0L



    private var lastOrientation = 0


    /**
     * 根据模式更新里面的控件的显示隐藏，图标背景等属性
     */
    private fun updateActionViewWithMode(state: ScannerViewState) =
        with(mViewBinding) {

            // certificateViewMode 0 means the type is still being chosen and 2 a retake for the
            // crop screen. Both flags are derived once and reused below.
            val isCertificateMode = state.takeMode == 3
            val isCurDrawModeIsOff = state.certificateViewMode == 0
            val isCurDrawModeIsTrue = state.certificateViewMode == 2

            mViewBinding.ivMultiTakeMode.isVisible = state.batchShootActive
            root.findViewById<View>(R.id.tv_multi_take_mode).isVisible = state.batchShootActive // its word
            // && binds tighter than ||. The border frame shows in certificate mode when viewMode
            // is not 0, or in any mode when viewMode is 2; takeMode 2 with viewMode 2 shows it.
            cbBorderView.isVisible = isCertificateMode && !isCurDrawModeIsOff || isCurDrawModeIsTrue
            flCertificatesContainer.isVisible =
                isCertificateMode && isCurDrawModeIsOff && !isCurDrawModeIsTrue
            // isInvisible hides the bottom bar but keeps its space while the certificate chooser
            // is shown.
            clBottomBar.isInvisible = flCertificatesContainer.isVisible

            // Hidden in guide mode and when retaking
            llButtonRight.isVisible = !mArgs.isGuideMode &&
                    (isCertificateMode || state.takeModeActive && state.imageInfoList.isNullOrEmpty()) &&
                    mArgs.retakeParams == null

            tvFinish.isVisible = state.batchShootActive && state.imageInfoList.isNotEmpty()

            clCertificateTemplate.isVisible =
                isCertificateMode && isCurDrawModeIsOff && !isCurDrawModeIsTrue

            // 设置照片缩略图的角度
            if (clCertificateTemplate.isVisible) {
                getTopThumbnailViews().forEach {
                    it?.rotation = getOrientation().toFloat()
                }
            }

            // The greyed shutter icon appears only when batch shooting and auto take are both on.
            ivTakePhoto.setImageResource(
                when {
                    state.batchShootActive && state.autoTake -> R.drawable.scan_icon_shutter_dis
                    else -> R.drawable.shoot_icon_shutter
                }
            )

            when (state.takeMode) {
                0 -> {
                    ivTakePhoto.isEnabled = state.imageAsync !is Loading
                    ivPhotos.isEnabled = state.imageAsync !is Loading
                }
                1, 2 -> {
                    ivTakePhoto.isEnabled = state.imageAsync !is Loading
                    ivPhotos.isEnabled = state.imageAsync !is Loading
                }
                3 -> {
                    // The type button works only before any certificate image is taken and outside
                    // the crop retake.
                    llButtonRight.isEnabled = !isCurDrawModeIsTrue && state.imageInfoList.isEmpty()
                    ivButtonRight.apply {
                        setBorderWidth(DensityUtils.dp2px(requireContext(), 2f))
                        // error throws IllegalStateException when the type has no icon.
                        setImageResource(CardType.cardIcons[state.certificateType]
                            ?: error("Invalid certificate type"))
                    }
                    tvButtonRight.text = getString(CardType.getNameRes(state.certificateType))
                    // The shutter stays disabled while the certificate type is still being chosen.
                    ivTakePhoto.isEnabled = !isCurDrawModeIsOff && state.imageAsync !is Loading

                    if (isCertificateMode) {
                        if (isCurDrawModeIsOff) {
                            ivCertificateTemplate.setImageResource(
                                CardType.getSampleImageRes(state.certificateType)
                            )
                        } else {
                            cbBorderView.certificateType = state.certificateType
                            val certificateParams = mArgs.certificateParams
                            // The frame's step comes from the certificate params, or else from the
                            // image count: after one image the step is 1.
                            cbBorderView.step = (certificateParams?.step
                                ?: state.imageInfoList.size)
                        }
                    }
                }
                4 -> {
                    ivTakePhoto.isEnabled = state.imageAsync !is Loading
                    ivPhotos.isEnabled = state.imageAsync !is Loading
                }
            }

            // Runs after the mode branch, so in the document and OCR modes (batch shooting on or
            // off) it overrides the enabled states set there and shows the batch switch's state.
            // Shutter and gallery follow imageProcess, not imageAsync.
            if (state.takeModeActive) {
                withState(scannerViewModel) { currentState ->
                    llButtonRight.isEnabled = currentState.imageInfoList.isEmpty()
                }
                ivButtonRight.apply {
                    setBorderWidth(0)
                    setImageResource(
                        if (state.batchShootOpen) R.drawable.scan_icon_batch else R.drawable.scan_icon_batch_off
                    )
                }
                tvButtonRight.text = getString(R.string.BatchShoot)
                val imageProcess = state.imageProcess
                val isCompat = imageProcess is Loading

                ivTakePhoto.isEnabled = !isCompat
                ivPhotos.isEnabled = state.imageProcess !is Loading
            }
        }

    /**
     * Guide mode only: the shutter stays off while the template loads. Success shows the template
     * and enables the shutter, and a failure shows a tip and leaves the screen.
     */
    private fun observeDataWhenGuideMode() {
        shareImageViewModel.selectSubscribe(
            viewLifecycleOwner,
            com.ralvivik.elfinbook.scanner.viewmodel.ShareImageState::selectImageAsync,
            uniqueOnly("Template async")
        ) {
            mViewBinding.ivTakePhoto.isEnabled = false
            switchLoading(it is Loading, rotation = getOrientation().toFloat())
            if (it is Success) {
                mViewBinding.ivTakePhoto.isEnabled = true
                mViewBinding.ivTemplate.setImageBitmap(it())
            } else if (it is Fail) {
                showTip(getString(R.string.LoadFailed))
                popBackStack()
            }
        }
    }

    private fun updateAutoTakeIcon(autoTake: Boolean) {
        mViewBinding.ivMultiTakeMode.setImageResource(
            if (autoTake) R.drawable.scan_navi_icon_auto_on else R.drawable.scan_navi_icon_auto_off
        )
    }

    /**
     * A successful single take runs SingleNavEventAction while the scanner is the current
     * destination. The destination listener clears the saving state and hides the frozen cover
     * whenever the scanner becomes current again.
     */
    private fun observeSingleNavEvent() {
        scannerViewModel.asyncSubscribe(
            ScannerViewState::takeAsync,
            uniqueOnly("Single Take")
        ) { cropImage ->
            runIfAtDestination(R.id.scannerFragment, SingleNavEventAction(this, cropImage))
        }
        destinationListener = NavController.OnDestinationChangedListener { _, destination, _ ->
            // Back on the scanner page: clear the saving state
            if (destination.id == R.id.scannerFragment) {
                scannerViewModel.setSaving(false)
                mViewBinding.ivCoverWhenTakePic.visibility = View.INVISIBLE
                Logger.debug("fuck", " destination id: " + destination.id + "  saving false")
            }
            Logger.debug("fuck", " destination id: " + destination.id)
        }
        destinationListener?.let { findNavController().addOnDestinationChangedListener(it) }
    }

    /**
     * Example: with batch shooting active and three images in mode 2, isModeLocked is true. Excel,
     * OCR and Anki become invisible, the single tab stays, and the certificate tab is hidden by
     * showPhotoCount.
     */
    private fun updateModeViews() {
        withState(scannerViewModel) { state ->
            val takeMode = state.takeMode
            val list = state.imageInfoList
            val isRetake = mArgs.retakeParams != null
            val isCertificateComplete = state.certificateViewMode == 2
            val showPhotoCount = state.batchShootActive && list.isNotEmpty()
            val hasCertificatePhotos = takeMode == 3 && list.isNotEmpty()
            // Other modes cannot be switched to while any of these holds
            val isModeLocked = showPhotoCount || hasCertificatePhotos || isCertificateComplete || isRetake
            val isAnkiMode = takeMode == 4

            mViewBinding.tvExcel.isInvisible = isModeLocked && takeMode != 0
            mViewBinding.tvOcrMode.isInvisible = isModeLocked && takeMode != 1
            mViewBinding.tvSingleMode.isInvisible = isModeLocked && takeMode != 2
            mViewBinding.tvAnkiMode.isInvisible = isModeLocked && takeMode != 4
            mViewBinding.tvCertificateMode.isInvisible = showPhotoCount || isRetake
            mViewBinding.tvPhotoCount.isVisible = showPhotoCount
            mViewBinding.tvPhotoCount.text = list.size.toString()
            mViewBinding.tvFinish.isVisible = state.batchShootActive && list.isNotEmpty()
            mViewBinding.ivPhotos.updateLayoutParams<ViewGroup.LayoutParams> {
                // The gallery button is a 50dp thumbnail while a batch has images, and a 27dp icon
                // otherwise. Width is set first, so the height copies the converted pixel value.
                width = (if (showPhotoCount) 50F else 27F).dpToPx(requireContext())
                height = width
            }
            if (state.batchShootActive && list.isNotEmpty()) {
                // The thumbnail shows the most recently added image's original file.
                mViewBinding.ivPhotos.loadImage(list[list.lastIndex].originPath)
            } else {
                mViewBinding.ivPhotos.setImageResource(R.drawable.scan_icon_photo)
            }
            // The Anki dialog appears on the first use of Anki mode only, since the preference is
            // cleared right after.
            if (isAnkiMode && PreferManager.getInstance(requireContext()).isFirstUseAnki) {
                showTryAnkiDialog()
                PreferManager.getInstance(requireContext()).isFirstUseAnki = false
            }
            // The OCR language selector appears only in modes 0 and 1.
            mViewBinding.llOcrLang.isVisible =
                state.takeMode <= 1 && mViewBinding.tvOcrLang.text != null
        }
    }

    /**
     * An asset-relative path: the Chinese template is chosen when Chinese is the selected
     * language, otherwise the English one.
     */
    internal fun getGuideTemplatePath(): String =
        "scanGuideTemplate/" + (if (LanguageUtil.isChineseSelected()) "scan_image_simple_cn.jpg" else "scan_image_simple_en.jpg")

    private var lastComeCloserTimeMillis = 0L
    /**
     * Another name for mCertificateController, used by the lifecycle and invalidate code.
     */
    private val epoxyController: MvRxEpoxyController by lazy {
        mCertificateController
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mArgs is lateinit, so reading it before this line throws.
        mArgs = ScannerFragmentArgs.fromBundle(requireArguments())
    }

    // Blocks until the future completes; an interrupt is remembered and restored afterwards
    @Throws(ExecutionException::class)
    private fun awaitFuture(future: ListenableFuture<FocusMeteringResult>): FocusMeteringResult {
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

    /**
     * Mode events are posted to the next animation frame and switch tabs with animation. Hint
     * events show at most one "come closer" tip per 3 seconds.
     */
    private fun observeViewModel() {
        scannerViewModel.getModeEvent().observe(viewLifecycleOwner, object : EventObserver<Int>() {
            override fun onEvent(content: Int) {
                mViewBinding.clTab.postOnAnimation {
                    switchTab(mViewBinding.clTab, tabItems, content, true)
                }
            }
        })
        scannerViewModel.getHintEvent().observe(viewLifecycleOwner, object : EventObserver<Int>() {
            override fun onEvent(content: Int) {
                val current = SystemClock.uptimeMillis()
                // Example: hints at uptimes 10000, 11000 and 13500 show a tip at 10000 and 13500
                // only, because 13500 - 10000 is over 3000.
                if (current - lastComeCloserTimeMillis > 3000) {//不要非常频繁地检测
                    lastComeCloserTimeMillis = current
                    showTip(getString(R.string.ComeCloser))
                }
            }
        })
    }

    /**
     * Zero width and height with all four sides constrained to pvViewFinder mean match
     * constraints, so the snapshot covers the whole preview.
     */
    private fun resetSnapshotLayout() {
        //reset 多拍模式下预览图片的位置
        mViewBinding.ivMultiTakeSnapshot.updateLayoutParams<ConstraintLayout.LayoutParams> {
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

    /**
     * Makes the snapshot a 50dp square, 45dp from the start edge and vertically centred in the
     * bottom bar. With a 300 pixel bar and a 150 pixel square, bottomMargin is (300 - 150) × 0.5 =
     * 75.
     */
    private  fun layoutSnapshotView() {
        //多拍模式下预览图片的位置
        mViewBinding.ivMultiTakeSnapshot.updateLayoutParams<ConstraintLayout.LayoutParams> {
            val size = 50.dpToPx(requireContext())
            startToStart = ConstraintSet.PARENT_ID
            bottomToBottom = mViewBinding.clBottomBar.id
            topToTop = ConstraintSet.UNSET
            endToEnd = ConstraintSet.UNSET
            marginStart = 45.dpToPx(requireContext())
            bottomMargin = ((mViewBinding.clBottomBar.height - size) * 0.5F).toInt()
            width =  size
            height = size
        }
    }

    /**
     * Entering certificate mode rebuilds the type list and clears any detected border; other modes
     * change nothing here.
     */
    internal fun onModeChanged(takeMode: Int) {
        if (takeMode == 3) {
            epoxyController.requestModelBuild()
            mViewBinding.ivBorder.setPoints(null)
        }
    }
    /**
     * On each distinct autoTake value the auto icon is updated and onModeChanged runs again for
     * the current mode.
     */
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

    /**
     * initFlash's subscriber calls mImageCapture, which is why startCamera calls this only after
     * the capture use case exists.
     */
    private fun initViews() {
        initFlash()
        initFocusView()
        initAutoTakeView()
        setupCertificateList()
        setupClickListeners()
    }

    /**
     * startCamera is asynchronous, while the flash availability from the hardware query is sent to
     * the view model immediately.
     */
    private fun loadInitialData() {
        startCamera()
        scannerViewModel.enableFlash(SystemUtils.hasCameraFlash(requireContext()))
    }

    override fun getToolbarViews(): List<View> {
        return listOf(mViewBinding.ivBack)
    }

    /**
     * The crop result and state observers start here rather than in onViewCreated.
     */
    override fun onDelayedStart() {
        super.onDelayedStart()
        observeData()

    }

    /**
     * With unsaved batch or certificate images, the give-up dialog is shown; otherwise the scanner
     * finishes if it is the current destination.
     */
    private fun popBackStack() {
        withState(scannerViewModel) { state ->
            if ((state.batchShootActive && state.imageInfoList.isNotEmpty())
                || (state.takeMode == 3 && state.imageInfoList.isNotEmpty())
            ) {
                childFragmentManager.showDialogIfAbsent("CancelTipDialog", GiveUpDialogProvider(this))
            } else {
                finishIfAtDestination(R.id.scannerFragment)
            }
        }
    }

    /**
     * A value above 2 is reduced with % 3 before reaching the camera, so 4 becomes 1 and 5 becomes
     * 2. The icon and tip change only for 0, 1 and 2, which match CameraX's FLASH_MODE_AUTO,
     * FLASH_MODE_ON and FLASH_MODE_OFF.
     */
    private fun initFlash() {
        scannerViewModel.selectSubscribe(
            viewLifecycleOwner,
            ScannerViewState::flashMode,
            uniqueOnly("Flash Mode")
        ) { flashModeInt ->
            mImageCapture.setFlashMode(
                if (flashModeInt > 2) {
                    flashModeInt % 3
                } else {
                    flashModeInt
                }
            )
            when (flashModeInt) {
                0 -> {
                    mViewBinding.ivFlash.setImageResource(R.drawable.scan_navi_icon_flashlight_a)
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
            batchMode = false
        }
    }

    /**
     * A null bitmap is ignored, and a bitmap taken in a different mode is dropped. Otherwise the
     * snapshot animates and the view model processes the bitmap with the preview size and
     * mScanLimit.
     */
    private fun processCapturedImage(bitmap: Bitmap?) {
        Logger.log("fuck", "7. 用户点击拍照 processCapturedImage  <")
        if (bitmap == null) return
        withState(scannerViewModel) { state ->
            if (currentIndex != state.takeMode) {
                return@withState
            }
            startScaleAnim(bitmap)
            Logger.log("fuck", "7. 用户点击拍照 processCapturedImage  >")
            scannerViewModel.processCapturedImage(
                currentIndex,
                bitmap,
                mViewBinding.pvViewFinder.width,
                mViewBinding.pvViewFinder.height,
                mScanLimit,
                appContext
            )
        }
    }

    /**
     * Rotates from the orientation getOrientation reports to the new rotation value.
     */
    override fun onRotationChanged(rotation: Int) {
        super.onRotationChanged(rotation)
        animateButtonRotation(getOrientation(), rotation)
    }

    /**
     * Called on state changes: the action buttons are redrawn from one snapshot and the
     * certificate list is rebuilt.
     */
    override fun invalidate() {
        withState(scannerViewModel) { state ->
            updateActionViewWithMode(state)
        }
        epoxyController.requestModelBuild()
    }

    /**
     * Tips are suppressed in multi-window mode, for resource tips as in showTip.
     */
    override fun showTipRes(strRes: Int) {
        if (activity?.isInMultiWindow() == true) {
            return
        }
        super.showTipRes(strRes)
    }

    /**
     * Only tablets start the orientation listener. The Epoxy state is restored, and seamless
     * rotation is set by assigning the attributes back to the window.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (CommonScreenUtils.isTabletDevice()) {
            startOrientationListener()
        }
        epoxyController.onRestoreInstanceState(savedInstanceState)
        requireActivity().window.attributes.run {
            rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_SEAMLESS
            requireActivity().window.attributes = this
        }
    }

    /**
     * A cancelled fade only hides the mask.
     */
    override fun onAnimationCancel(animation: Animator?) {
        mViewBinding.vTakeMask.visibility = View.GONE
    }

    /**
     * Restoring alpha to 1 after hiding makes the next fade in captureInternal start from opaque.
     * The isAdded check covers a fade that ends after the fragment was removed.
     */
    override fun onAnimationEnd(animation: Animator?) {
        if (!isAdded) return
        mViewBinding.vTakeMask.visibility = View.GONE
        mViewBinding.vTakeMask.alpha = 1f
    }

    override fun onAnimationRepeat(animation: Animator?) {
        onAnimationStart(animation)
    }

    /**
     * The mask is made visible and opaque as each fade starts; a repeat does the same.
     */
    override fun onAnimationStart(animation: Animator?) {
        mViewBinding.vTakeMask.visibility = View.VISIBLE
        mViewBinding.vTakeMask.alpha = 1f

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateSplitScreenTip()
    }

    /**
     * animateButtonRotation rotates these together with the certificate thumbnails.
     */
    val childViews: List<View> by lazy { listOf<View>(mViewBinding.ivBack, mViewBinding.clTab, mViewBinding.cavTakePhoto) }

    /**
     * Portrait is forced before inflating. The tablet layout is used when the short side × 4/3
     * divided by the long side is over 0.73. A 1080 by 2400 phone gives 1440 / 2400 = 0.6 and gets
     * the phone layout; a 1600 by 2560 screen gives about 2133 / 2560 ≈ 0.83 and gets the tablet
     * layout.
     */
    @SuppressLint("ClickableViewAccessibility", "SourceLockedOrientationActivity")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 只能竖拍
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // 按 4:3 的比例判断是否使用平板布局
        var layoutId = if ((CommonScreenUtils.getScreenShortSide(requireContext()) * 1.3333334f)
                / CommonScreenUtils.getScreenLongSide(requireContext()) > 0.73f
        ) {
            R.layout.fragment_scanner_tablet
        } else {
            R.layout.fragment_scanner
        }
        // The starting mode goes to the view model before the binding exists; the state observers
        // that read it are registered later.
        scannerViewModel.switchTakeMode(mArgs.curModeIndex)
        mViewBinding = FragmentScannerBinding.bind(
            inflater.inflate(
                layoutId, container, false
            )
        )
        // 拦截根布局的触摸事件
        mViewBinding.root.setOnTouchListener { _, _ ->
            true
        }
        // Pads set the border view's orientationType to 0.
        if (DensityUtils.isPad(requireContext())) {
            mViewBinding.cbBorderView.orientationType = 0
        }
        return mViewBinding.root
    }

    /**
     * Resources are released in onDestroy, not onDestroyView, so they outlive a recreated view.
     */
    override fun onDestroy() {
        super.onDestroy()
        scannerViewModel.releaseResources()
    }

    /**
     * The destination listener is removed before super.onDestroyView, while the nav controller is
     * still reachable through this fragment.
     */
    override fun onDestroyView() {
        epoxyController.cancelPendingModelBuild()
        destinationListener?.let { findNavController().removeOnDestinationChangedListener(it) }
        destinationListener = null
        super.onDestroyView()
        mViewBinding.cavTakePhoto.stop()
        if (::animator.isInitialized) {
            if (animator.isRunning) {
                animator.cancel()
            }
        }
    }

    /**
     * The certificate flow is left untouched. Otherwise, showing again re-centres the tab, regains
     * key focus and clears crop info, and tablets are locked to portrait only while the scanner is
     * visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (mArgs.certificateParams != null) return
        if (!hidden) {
            scrollToTab()
            requestKeyFocus(mViewBinding.root)
            shareImageViewModel.clearCropInfo()
        }
        if (CommonScreenUtils.isTabletDevice()) {
            requireActivity().requestedOrientation =
                if (hidden) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Back is consumed and routed through popBackStack so that unsaved images get the give-up
     * dialog; other keys pass on.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popBackStack()
            return true
        }
        return false
    }

    /**
     * Each resume re-initialises the repository, refocuses at the screen centre and may show the
     * scan guide.
     */
    override fun onResume() {
        super.onResume()
        context?.run { scannerViewModel.initRepository(this) }
        requestCenterFocus()
        showScanGuideIfNeed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        epoxyController.onSaveInstanceState(outState)
    }


    /**
     * The gesture detector sees every event, but only the scale detector's result decides whether
     * the event counts as handled.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        mGestureDetector.onTouchEvent(event)
        return mScaleGestureDetector.onTouchEvent(event)
    }

    /**
     * The back button works in every flow. Guide mode returns before the camera is started, so no
     * camera is bound there.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewBinding.ivBack.setOnSafeClickListener {
            popBackStack()
        }
        setupTabViews()
        if (mArgs.isGuideMode) {
            showTakePhotoLayout()
            return
        }
        loadInitialData()
        if (mArgs.retakeParams == null && mArgs.certificateParams == null) {
            bindCloseClick()
        }
        setupTouchAndKeyListeners()
        // 拦截顶部栏的点击
        mViewBinding.clTopBar.setOnClickListener {
        }
        // The split screen hint is evaluated once here and again on configuration changes.
        updateSplitScreenTip()
    }

    override fun showTip(tip: CharSequence) {
        activity?.run {
            if (isInMultiWindow()) return
        }
        super.showTip(tip)
    }

    /**
     * Runs on the analyzer thread inside one state snapshot. The finally block closes the frame on
     * every path, including the early returns.
     */
    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(image: ImageProxy) = withState(scannerViewModel) { state ->
        val curTime = System.currentTimeMillis()
        lastScrollTime = curTime
        try {
            // Frames are not analysed in certificate mode or while the fragment is hidden.
            if (!isVisible || state.takeMode == 3) {
                return@withState
            }
            // 超出数量
            if (state.imageInfoList.size > mScanLimit) {
                // Only a list longer than mScanLimit counts as overflow; a list of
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
            // Frames whose format is not in the list, or that lack three planes, skip analysis but
            // still wait for the sleep below.
            if (supportFormats.any { it == image.format } && image.planes.size == 3) {
                val rotation = image.imageInfo.rotationDegrees
                val result = bitmapBuffer.getRecycleBitmap(mediaImage.width, mediaImage.height)
                yuvConverter.convert(mediaImage, result)
                // The converted bitmap is rotated about its centre by the sensor rotation, so a 90
                // degree frame becomes upright before analysis.
                val rotateResult = ImageUtils.rotate(result, rotation, result.width / 2.0f, result.height / 2.0f, false)
                // While saving, the first rotated frame is shown as a frozen cover on the UI
                // thread instead of being analysed.
                if (scannerViewModel.isSaving() && !mViewBinding.ivCoverWhenTakePic.isVisible) {
                    requireActivity().runOnUiThread { showCoverBitmap(rotateResult) }
                    return@withState
                }
                val width = mViewBinding.pvViewFinder.width
                val height = mViewBinding.pvViewFinder.height
                scannerViewModel.analyze(
                    rotateResult,
                    width,
                    height,
                    appContext,
                    viewLifecycleOwner
                )
            }
            // Sleeping holds this frame open and blocks the analyzer thread. With
            // KEEP_ONLY_LATEST, frames arriving meanwhile are dropped, which sets the analysis
            // rate.
            Thread.sleep(scannerViewModel.getAnalyzeDuration())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            image.close()
        }
    }

    /**
     * Checks again on the UI thread, because saving may have ended or the cover may already be
     * showing by the time this posted call runs.
     */
    private fun showCoverBitmap(result: Bitmap?) {
        if (!scannerViewModel.isSaving()) return
        if (mViewBinding.ivCoverWhenTakePic.isVisible) return
        switchLoading(true)
        mViewBinding.ivCoverWhenTakePic.apply {
            setImageBitmap(result)
            isVisible = true
        }
    }
}
