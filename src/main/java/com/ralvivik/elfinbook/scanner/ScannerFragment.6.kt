package com.ralvivik.elfinbook.scanner

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.navigation.fragment.findNavController
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.databinding.FragmentScannerBinding
import com.ralvivik.elfinbook.extensions.loadImage
import com.ralvivik.elfinbook.extensions.safeNavigate
import com.ralvivik.elfinbook.extensions.toPx
import com.ralvivik.elfinbook.scanner.entity.CertificateTypeResources
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewModelState
import com.ralvivik.elfinbook.tools.DensityUtil
import com.ralvivik.elfinbook.tools.LanguageUtil
import com.ralvivik.elfinbook.tools.LogUtil
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import java.util.concurrent.LinkedBlockingQueue

/**
 * A simple [BaseFixedMvRxFragment] subclass.
 *
 */
class ScannerFragment : BaseFixedMvRxFragment(), View.OnTouchListener,
    ImageAnalysis.Analyzer, Animator.AnimatorListener, View.OnKeyListener {

    private var imageCapture: ImageCapture? = null
    private lateinit var mViewBinding: FragmentScannerBinding

    private var isCapturing = false

    private lateinit var animator: ObjectAnimator
    private lateinit var mArgs: ScannerFragmentArgs

    private var lastClickTime = 0L

    private val scannerViewModel: ScannerViewModel by fragmentViewModel()
    private val cropRect = Rect()
    private val shareImageViewModel by fragmentViewModel(ShareImageViewModel::class)

    private val actionQueue: LinkedBlockingQueue<Unit> = LinkedBlockingQueue()

    private var lastOrientation = 0

    companion object

    /**
     * 根据模式更新里面的控件的显示隐藏，图标背景等属性
     */
    private fun updateActionViewWithMode(state: ScannerViewModelState) =
        with(mViewBinding) {

            val isCertificateMode = state.takeMode == 3
            val isCurDrawModeIsOff = state.certificateViewMode == 0
            val isCurDrawModeIsTrue = state.certificateViewMode == 2

            mViewBinding.ivMultiTakeMode.isVisible = state.multiTake
            // && binds tighter than ||, so the border view shows in certificate mode unless
            // certificateViewMode is 0, and also in any mode whenever certificateViewMode is 2.
            cbBorderView.isVisible = isCertificateMode && !isCurDrawModeIsOff || isCurDrawModeIsTrue
            flCertificatesContainer.isVisible =
                isCertificateMode && isCurDrawModeIsOff && !isCurDrawModeIsTrue
            // Must run after the container's visibility is set above. isInvisible keeps the bottom
            // bar's layout space while the certificate container covers it.
            clBottomBar.isInvisible = flCertificatesContainer.isVisible

            // Hidden in guide mode and when retaking
            llButtonRight.isVisible = !mArgs.isGuideMode &&
                    (isCertificateMode || state.batchShootActive && state.imageInfoList.isNullOrEmpty()) &&
                    mArgs.retakeParams == null

            tvFinish.isVisible = state.multiTake && state.imageInfoList.isNotEmpty()

            clCertificateTemplate.isVisible =
                isCertificateMode && isCurDrawModeIsOff && !isCurDrawModeIsTrue

            // 设置照片缩略图的角度
            if (clCertificateTemplate.isVisible) {
                getTopThumbnailViews().forEach {
                    it?.rotation = getScreenRotation()
                }
            }

            ivShutter.setImageResource(
                when {
                    // In multi-take with auto-take on, the shutter shows the disabled icon.
                    state.multiTake && state.autoTake -> R.drawable.scan_icon_shutter_dis
                    else -> R.drawable.shoot_icon_shutter
                }
            )

            when (state.takeMode) {
                0 -> {
                    ivShutter.isEnabled = state.imageAsync !is Loading
                    ivPhotos.isEnabled = state.imageAsync !is Loading
                }
                1, 2 -> {
                    ivShutter.isEnabled = state.imageAsync !is Loading
                    ivPhotos.isEnabled = state.imageAsync !is Loading
                }
                3 -> {
                    // The mode button is locked once any certificate photo exists or
                    // certificateViewMode is 2.
                    llButtonRight.isEnabled = !isCurDrawModeIsTrue && state.imageInfoList.isEmpty()
                    ivModeIcon.apply {
                        setBorderWidth(DensityUtil.dp2px(requireContext(), 2f))
                        // Throws IllegalStateException if the certificate type has no icon entry.
                        setImageResource(CertificateTypeResources.iconMap[state.certificateType]
                            ?: error("Invalid certificate type"))
                    }
                    tvModeName.text = getString(CertificateTypeResources.getNameRes(state.certificateType))
                    // While certificateViewMode is 0 (template picker shown), the shutter stays
                    // disabled.
                    ivShutter.isEnabled = !isCurDrawModeIsOff && state.imageAsync !is Loading

                    if (isCertificateMode) {
                        if (isCurDrawModeIsOff) {
                            ivCertificateTemplate.setImageResource(
                                CertificateTypeResources.getTemplateRes(state.certificateType)
                            )
                        } else {
                            cbBorderView.setCertificateType(state.certificateType)
                            val certificateParams = mArgs.certificateParams
                            // A step passed in the arguments overrides the count of photos already
                            // taken.
                            cbBorderView.setStep(certificateParams?.step
                                ?: state.imageInfoList.size)
                        }
                    }
                }
                4 -> {
                    ivShutter.isEnabled = state.imageAsync !is Loading
                    ivPhotos.isEnabled = state.imageAsync !is Loading
                }
            }

            // Runs after the mode branch, so in batch shooting it overrides the enabled states set
            // there. Shutter and gallery follow imageProcess, not imageAsync.
            if (state.batchShootActive) {
                // The button state is read from the view model's current state, not from the
                // passed-in snapshot.
                withState(scannerViewModel) { currentState ->
                    llButtonRight.isEnabled = currentState.imageInfoList.isEmpty()
                }
                ivModeIcon.apply {
                    setBorderWidth(0)
                    setImageResource(
                        if (state.batchShootOpen) R.drawable.scan_icon_batch else R.drawable.scan_icon_batch_off
                    )
                }
                tvModeName.text = getString(R.string.BatchShoot)
                val imageProcess = state.imageProcess
                val isCompat = imageProcess is Loading

                ivShutter.isEnabled = !isCompat
                ivPhotos.isEnabled = state.imageProcess !is Loading
            }
        }

    private fun observeDataWhenGuideMode() {
        shareImageViewModel.selectSubscribe(
            viewLifecycleOwner,
            ShareImageState::templateAsync,
            uniqueOnly("Template async")
        ) {
            // Disabled on every emission and re-enabled only on Success. On Fail it stays disabled
            // and guide mode is left.
            mViewBinding.ivShutter.isEnabled = false
            showLoadingDialog(it is Loading, rotation = getScreenRotation())
            if (it is Success) {
                mViewBinding.ivShutter.isEnabled = true
                mViewBinding.ivGuideTemplate.setImageBitmap(it())
            } else if (it is Fail) {
                showTip(getString(R.string.LoadFailed))
                exitGuideMode()
            }
        }
    }

    private fun updateAutoTakeIcon(autoTake: Boolean) {
        mViewBinding.ivMultiTakeMode.setImageResource(
            if (autoTake) R.drawable.scan_navi_icon_auto_on else R.drawable.scan_navi_icon_auto_off
        )
    }

    private fun observeSingleNavEvent() {
        scannerViewModel.asyncSubscribe(
            ScannerViewModelState::singleNavEvent,
            uniqueOnly("Single Take")
        ) { event ->
            safeNavigate(R.id.scannerFragment) {
                findNavController().navigate(event.directions)
            }
        }
        // Fires for every destination. Only a return to the scanner clears the saving flag and
        // overlay.
        findNavController().addOnDestinationChangedListener { _, destination, _ ->
            // Back on the scanner page: clear the saving state
            if (destination.id == R.id.scannerFragment) {
                scannerViewModel.setSaving(false)
                mViewBinding.flSaving.visibility = View.INVISIBLE
                LogUtil.d("fuck", " destination id: " + destination.id + "  saving false")
            }
            LogUtil.d("fuck", " destination id: " + destination.id)
        }
    }

    private fun updateModeViews() {
        withState(scannerViewModel) { state ->
            val takeMode = state.takeMode
            val list = state.imageInfoList
            val isRetake = mArgs.retakeParams != null
            val isCertificateComplete = state.certificateViewMode == 2
            val showPhotoCount = state.multiTake && list.isNotEmpty()
            val hasCertificatePhotos = takeMode == 3 && list.isNotEmpty()
            // Other modes cannot be switched to while any of these holds
            val isModeLocked = showPhotoCount || hasCertificatePhotos || isCertificateComplete || isRetake
            val isAnkiMode = takeMode == 4

            mViewBinding.tvExcel.isInvisible = isModeLocked && takeMode != 0
            mViewBinding.tvOcrMode.isInvisible = isModeLocked && takeMode != 1
            mViewBinding.tvSingleMode.isInvisible = isModeLocked && takeMode != 2
            mViewBinding.tvAnkiMode.isInvisible = isModeLocked && takeMode != 4
            // The certificate label ignores the certificate lock conditions, so it remains visible
            // in certificate mode.
            mViewBinding.tvCertificateMode.isInvisible = showPhotoCount || isRetake
            mViewBinding.tvPhotoCount.isVisible = showPhotoCount
            mViewBinding.tvPhotoCount.text = list.size.toString()
            mViewBinding.tvFinish.isVisible = state.multiTake && list.isNotEmpty()
            mViewBinding.ivPhotos.updateLayoutParams<ViewGroup.LayoutParams> {
                // Square thumbnail: 50 dp while the photo count shows, 27 dp otherwise, converted
                // to px.
                width = (if (showPhotoCount) 50F else 27F).toPx(requireContext())
                height = width
            }
            if (state.multiTake && list.isNotEmpty()) {
                // The thumbnail previews the most recently taken photo.
                mViewBinding.ivPhotos.loadImage(list[list.lastIndex].originPath)
            } else {
                mViewBinding.ivPhotos.setImageResource(R.drawable.scan_icon_photo)
            }
            // The Anki guide is shown once. The flag is cleared right after, so later calls skip
            // it.
            if (isAnkiMode && PreferManager.getInstance(requireContext()).isFirstUseAnki) {
                showAnkiGuide()
                PreferManager.getInstance(requireContext()).isFirstUseAnki = false
            }
            mViewBinding.llOcrLang.isVisible =
                state.takeMode <= 1 && mViewBinding.tvOcrLang.text != null
        }
    }

    private fun getGuideTemplatePath(): String =
        "scanGuideTemplate/" + (if (LanguageUtil.isChinese()) "scan_image_simple_cn.jpg" else "scan_image_simple_en.jpg")
}
