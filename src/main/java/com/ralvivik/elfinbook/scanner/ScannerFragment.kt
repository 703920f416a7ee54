package com.ralvivik.elfinbook.scanner

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.camera.core.ImageCapture
import androidx.camera.core.d2
import androidx.camera.core.q1
import androidx.core.view.updateLayoutParams
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.fragmentViewModel
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentScannerBinding
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.FocusState
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState
import com.ralvivik.elfinbook.scanner.viewmodel.ShareImageViewModel
import com.ralvivik.elfinbook.scanner.BitmapBuffer
import com.ralvivik.elfinbook.tools.YuvToRgbConverter
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.navigateIfDestination
import com.ralvivik.elfinbook.ui.camera.GridSpacingItemDecoration
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangViewModel
import app.ui.res.utils.DensityUtils
import java.util.concurrent.LinkedBlockingQueue
import kotlin.math.max
import kotlin.math.min

class ScannerFragment : BaseFixedMvRxFragment(), View.OnTouchListener, d2.a,
    Animator.AnimatorListener, View.OnKeyListener {

    companion object

    private lateinit var mViewBinding: FragmentScannerBinding
    private lateinit var mArgs: ScannerArgs
    private val ocrSupportLangViewModel: OcrSupportLangViewModel by fragmentViewModel()

    private val yuvConverter by lazy { YuvToRgbConverter(requireContext()) }
    private val bitmapBuffer: BitmapBuffer = BitmapBuffer()

    /**
     * This lazy controller supplies the certificate list adapter. certificateController below is
     * the gesture listener used by mGestureDetector.
     */
    private val mCertificateController by lazy { buildCertificateController() }
    private val scannerViewModel: ScannerViewModel by fragmentViewModel()
    private val fileViewModel: FileViewModel by activityViewModel()
    private val shareImageViewModel: ShareImageViewModel by activityViewModel()

    private val fragment: ScannerFragment = this@ScannerFragment
    private var isFlashOn: Boolean = false

    private var imageCapture: ImageCapture? = null

    private var imageAnalyzer: d2? = null
    private var camera: q1? = null

    private val cropRect: Rect = Rect()

    private lateinit var textViews: List<TextView>

    private val rotateList by lazy {
        listOf<View>(
            mViewBinding.ivFlash, mViewBinding.ivBack, mViewBinding.llButtonRight, mViewBinding.tvPhotoCount,
            mViewBinding.ivPhotos, mViewBinding.tvFinish, mViewBinding.llAutoTakeTip, mViewBinding.ivMultiTakeMode,
            mViewBinding.clCertificateTemplate, mViewBinding.cbBorderView
        )
    }

    private val mScanLimit by lazy {
        fileViewModel.getPaperLimit(0)
    }

    private val mSelectLimit by lazy {
        fileViewModel.getPaperLimit(3)
    }

    private val certificateController =
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(
                e1: MotionEvent,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                // A scroll during a pinch zoom must not switch tabs.
                if (mScaleGestureDetector.isInProgress) {
                    return super.onScroll(e1, e2, distanceX, distanceY)
                }
                // Tabs never switch in guide mode.
                if (mArgs.isGuideMode()) {
                    return super.onScroll(e1, e2, distanceX, distanceY)
                }
                scrollToTabIfNeed(distanceX)
                return super.onScroll(e1, e2, distanceX, distanceY)
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                handleTouchFocus(e.x, e.y)
                return super.onSingleTapConfirmed(e)
            }
        }

    private fun initFocusView() {
        // uniqueOnly skips repeats of the same focusState value, so the indicator updates only on
        // a real change.
        scannerViewModel.selectSubscribe(
            owner = viewLifecycleOwner,
            prop1 = ScannerViewState::focusState, deliveryMode = uniqueOnly("Focus changed")
        ) {
            // The indicator is visible only while the low flag is clear. The middle flag picks the
            // failure or in-progress image.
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

    private fun requestCenterFocus() {
        // Returns before startFocusing, so the focus state is never left in progress with no
        // callback to finish it.
        if (camera == null) return
        scannerViewModel.startFocusing()
        focusAndMeter(
            DensityUtils.getScreenWidth(requireContext()) / 2.0f,
            DensityUtils.getScreenHeight(requireContext()) / 2.0f,
            {
                scannerViewModel.finishFocusing(true)
            },
            {
                scannerViewModel.finishFocusing(false)
            })
    }

    private fun initListenerWhenGuideMode() = mViewBinding.ivTakePhoto.setDebouncedClickListener {
        navigateIfDestination(
            R.id.scannerFragment,
            GuideModeListener(this)
        )
    }

    private fun requestFocusIfNeed(x: Float, y: Float) {
        mViewBinding.flFocus.getWindowVisibleDisplayFrame(cropRect)
        // Touches outside the visible frame of flFocus are ignored, so no focus state is started
        // for them.
        if (!cropRect.contains(x.toInt(), y.toInt())) return
        scannerViewModel.startFocusing()
        val params = mViewBinding.ivFocus.layoutParams as FrameLayout.LayoutParams
        val focusWidth: Int = mViewBinding.ivFocus.width
        val focusHeight: Int = mViewBinding.ivFocus.height
        // Gravity is cleared so the margins below position the indicator; a gravity set in the
        // layout would override them.
        params.gravity = Gravity.NO_GRAVITY
        // Center the focus indicator on the touch point, clamped to the preview area
        params.leftMargin =
            max(0f, min(cropRect.right / 1f - focusWidth, x - focusWidth / 2f)).toInt()
        // y is shifted by (clTopBar.height - cropRect.top) into flFocus coordinates, then clamped
        // so the indicator stays within flFocus's height.
        params.topMargin =
            max(
                0f,
                min(mViewBinding.flFocus.height / 1f - focusHeight, (y - (mViewBinding.clTopBar.height - cropRect.top)) - focusHeight / 2f)
            ).toInt()
        mViewBinding.ivFocus.layoutParams = params
        // The camera receives the raw touch point; only the indicator uses the shifted, clamped
        // offsets.
        focusAndMeter(
            x.toFloat(),
            y.toFloat(),
            {
                scannerViewModel.finishFocusing(true)
            },
            {
                scannerViewModel.finishFocusing(false)
            })
    }

    private val callbackObserver by lazy { ScanEventObserver(this) }
    private val mTakeCallback by lazy { TakeCallback(this) }
    private val actionQueue = LinkedBlockingQueue<Unit>()

    private var currentIndex = -1
    private var batchMode = true

    private var isProcessing = false
    private var lastFocusTime = 0L
    private var lastTakeTime = 0L
    private var isBusy = false
    private var isCapturing = false
    private var isAutoTake = false
    private var isPending = false
    private val mScaleGestureDetector by lazy {
        ScaleGestureDetector(
            requireContext(),
            ZoomScaleListener(this)
        )
    }

    private val mGestureDetector by lazy {
        GestureDetector(requireContext(), certificateController)
    }

    private lateinit var animator: ObjectAnimator

    private fun hideMultiTakeSnapshot() {
        mViewBinding.ivMultiTakeSnapshot.visibility = View.INVISIBLE
        resetSnapshotLayout()
        // Posting the reset keeps isCapturing set until the queued UI work on the main thread has
        // run, so a new capture cannot start against the snapshot that is still being reset.
        mViewBinding.ivMultiTakeSnapshot.post { isCapturing = false }
    }

    private fun setupCertificateList() {
        observeBorderRefreshEvent()
        observeSingleNavEvent()
        observeScaleAnimation()
        observeViewModel()
        mViewBinding.rvCertificates.adapter = mCertificateController.adapter
        val width = DisplayUtils.getDisplayWidth(requireContext())
        val itemWidth = 42.dpToPx(requireContext()) * 6
        val spacing = 16.dpToPx(requireContext()) * 7
        // The row holds 6 items of 42dp with 7 gaps of 16dp (edges included), 364dp in all. When
        // that fits the display, the list wraps its content and is centered instead of filling the
        // width.
        if (itemWidth + spacing < width) {
            mViewBinding.rvCertificates.updateLayoutParams<FrameLayout.LayoutParams> {
                this.width = ViewGroup.LayoutParams.WRAP_CONTENT
                this.height = ViewGroup.LayoutParams.WRAP_CONTENT
                this.gravity = Gravity.CENTER
            }
        }
        // 16 / 375 of the display width
        val spacingItem = width * 0.042666666f
        mViewBinding.rvCertificates.addItemDecoration(
            GridSpacingItemDecoration(
                spacing = spacingItem.toInt(),
                spanCount = 0,
                includeEdge = true,
                isHorizontal = true,
                isSpaceVertical = true
            )
        )
        mCertificateController.requestModelBuild()
    }

    private fun bindCloseClick() {
        mViewBinding.llOcrLang.setOnClickListener {
            onOcrSelectorClicked(it)
        }
    }


}
