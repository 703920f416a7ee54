/*
 * Shows captured certificate images one at a time so the user can adjust each crop border, page
 * between images, rotate, switch between the detected edge and the full frame, retake, and finally
 * hand the result back. The view model state drives the screen: subscriptions started in
 * onDelayedStart react to index, adjust, rotate and replace changes by loading the image and
 * redrawing its border points. Stored points are in image-area coordinates, so resolvePoints adds
 * the crop view's padding and the adjust listener subtracts it again. Retake opens the scanner,
 * whose result returns through this entry's savedStateHandle. Finish writes a CertificatePartInfo
 * to the previous entry's savedStateHandle and pops back.
 */
package com.ralvivik.elfinbook.scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.navigation.fragment.findNavController
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.core.ElfinbookCore
import com.ralvivik.elfinbook.databinding.FragmentCertificateCropBinding
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.scanner.entity.CertificateParams
import com.ralvivik.elfinbook.scanner.entity.CertificatePartInfo
import com.ralvivik.elfinbook.scanner.entity.PointsInfo
import com.ralvivik.elfinbook.scanner.viewmodel.CertificateCropState
import com.ralvivik.elfinbook.scanner.viewmodel.CertificateCropViewModel
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.EventObserver
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.Widgets.CropImageView
import com.ralvivik.elfinbook.ui.Widgets.MagnifierView
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.safeNavController
import com.ralvivik.elfinbook.ui.base.slideAnimBuilder
import java.util.concurrent.atomic.AtomicBoolean

class CertificateCropFragment : BaseFixedMvRxFragment() {

    companion object {
        /**
         * Key under which the scanner's retake result is read from this fragment's own back stack
         * entry.
         */
        val tag: String = javaClass.simpleName + "_RESULT_KEY:certificate_part"
    }

    private lateinit var mViewBinding: FragmentCertificateCropBinding
    private lateinit var mMaskView: MagnifierView
    private val viewModel: CertificateCropViewModel by fragmentViewModel()
    /**
     * Makes sure the rotate event is reported at most once per fragment instance, however many
     * times the user rotates.
     */
    private val rotateTracked = AtomicBoolean(false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is lateinit and is assigned here, so every later callback that touches views
        // relies on onCreateView having run first.
        mViewBinding = FragmentCertificateCropBinding.inflate(inflater, container, false)
        return mViewBinding.root
    }

    private fun initListener() {
        mViewBinding.apply {

            ivBack.setDebouncedClickListener {
                safeNavController(R.id.certificateCropFragment) { popBackStack() }
            }

            // The view model gets a relative step of -1 or 1; invalidate disables these buttons at
            // the first and last image.
            ivPrev.setOnClickListener { viewModel.navigateTo(-1) }

            ivNext.setOnClickListener { viewModel.navigateTo(1) }

            btnFinish.setDebouncedClickListener {
                TdUtils.trackEvent("Scan_Card_FinishCrop")
                resolveCallback()
            }

            // Points are read back from the crop view and made relative to its padding
            ivPicture.setOnPointsAdjustListener {
                // The points are changed in place and the index from mapIndexed is not used. For
                // example, with paddingLeft 20 a point at x 120 is stored as 100, which undoes the
                // offset that resolvePoints adds. The capture size goes along so a later redraw
                // can tell whether the view size has changed.
                val info = PointsInfo.create(mViewBinding.ivPicture)
                viewModel.adjustPoints(
                    info.points.mapIndexed { _, point ->
                        point.x -= info.paddingLeft
                        point.y -= info.paddingTop
                        point
                    },
                    info.captureWidth,
                    info.capturedHeight
                )
            }

            llActionRotate.setDebouncedClickListener {
                // 旋转埋点只需要上报一次
                if (rotateTracked.compareAndSet(false, true)) {
                    TdUtils.trackEvent("Scan_Card_Rotate")
                }

                viewModel.rotate()
            }

            llActionFull.setDebouncedClickListener {
                viewModel.switchEdge()
            }

            llActionRetake.setDebouncedClickListener {
                TdUtils.trackEvent("Scan_Card_Retake")
                safeNavController(R.id.certificateCropFragment) {
                    withState(viewModel) {
                        // Retake does nothing while a replace or rotate is still running, so the
                        // scanner is never opened over pending image work.
                        if (it.replaceAsync is Loading || it.rotateAsync is Loading) {
                            return@withState
                        }
                        navigate(
                            R.id.scannerFragment,
                            ScannerFragmentArgs(
                                certificateParams = CertificateParams(it.certificateType, it.indexOfImage),
                                source = 3
                            ).toBundle(),
                            slideAnimBuilder(this).build()
                        )
                    }
                }
            }
        }
    }

    private fun setupMagnifier() {
        mMaskView = MagnifierView(requireContext())
        // The magnifier is laid over the whole root as a full-size child and is tied to the crop
        // view.
        mViewBinding.root.addView(mMaskView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mMaskView.setCropView(mViewBinding.ivPicture)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps use the binding created in onCreateView, so they cannot move earlier than
        // this method.
        setupMagnifier()
        initListener()
    }

    override fun onDelayedStart() {
        super.onDelayedStart()

        // State subscriptions start only here, and they are bound to viewLifecycleOwner so they
        // stop when the view is destroyed.
        observeData()
    }

    private fun observeData() {
        // With uniqueOnly, a new index triggers a reload only when the value actually changes.
        viewModel.selectSubscribe(viewLifecycleOwner, CertificateCropState::indexOfImage, uniqueOnly("Border Changed")) {
            resolveSwitch()
        }

        viewModel.selectSubscribe(viewLifecycleOwner, CertificateCropState::adjustId, uniqueOnly("Border Adjusted")) { adjustId ->
            when {
                // Adjust ids that are zero or less are ignored, so only a positive id redraws the
                // points.
                adjustId <= 0 -> Unit
                else -> resolvePoints(mViewBinding.ivPicture)
            }
        }

        viewModel.selectSubscribe(viewLifecycleOwner, CertificateCropState::rotateAsync, uniqueOnly("Rotate async")) {
            resolveRotateAsync(it)
        }

        viewModel.selectSubscribe(viewLifecycleOwner, CertificateCropState::replaceAsync, uniqueOnly("Replace Async")) {
            // The loading indicator follows the replace request. On success the new image path is
            // loaded; on failure a tip is shown.
            switchLoading(it is Loading)
            when (it) {
                is Success -> resolveImage(it().imagePath)
                is Fail -> showTipRes(R.string.LoadFailed)
                else -> Unit
            }
        }

        // The scanner's result arrives here as a Pair wrapped in an Event. Its first and second
        // values are passed unchanged to replaceImage.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Event<Pair<Int, String>>>(CertificateCropFragment.tag)
            ?.observe(viewLifecycleOwner, object : EventObserver<Pair<Int, String>>() {
                override fun onEvent(event: Pair<Int, String>) {
                    viewModel.replaceImage(appContext, event.first, event.second)
                }
            })
    }

    private fun resolveCallback() {
        withState(viewModel) {
            // Finishing is ignored while a rotate or replace is running, so the result never
            // carries paths or borders that are still changing.
            if (it.rotateAsync is Loading || it.replaceAsync is Loading) {
                return@withState
            }
            safeNavController(R.id.certificateCropFragment) {
                Logger.log("send callback now")
                // The result is written to the previous entry before popBackStack, so it is
                // already there when that screen becomes current again.
                findNavController().previousBackStackEntry?.savedStateHandle?.set(
                    CertificateProcessFragment.resultKey,
                    Event(CertificatePartInfo(it.imagesPath, it.bordersInfo, it.detectedBorders))
                )
                Logger.log("callback pop back")
                popBackStack()
            }
        }
    }

    private fun resolveImage(path: String) {
        // The points are redrawn only after the bitmap is set, because resolvePoints returns early
        // while the crop view has no drawable.
        viewModel.resolveImage(path) {
            mViewBinding.ivPicture.setImageBitmap(it)
            resolvePoints(mViewBinding.ivPicture)
        }
    }

    private fun resolvePoints(cropView: CropImageView) {
        withState(viewModel) {
            if (cropView.drawable == null) {
                return@withState
            }
            // If the current index has no border entry, nothing is drawn and the view is not
            // invalidated.
            if (it.bordersInfo.isIndexOutOfRange(it.indexOfImage)) {
                return@withState
            }
            val borderInfo = it.bordersInfo[it.indexOfImage]
            val info = PointsInfo.create(cropView)
            if (!borderInfo.pointsEnable()) {
                // When the border's points are disabled, the crop view gets null points together
                // with the padding.
                cropView.setPoints(null, info.paddingLeft, info.paddingTop)
            } else {
                // If the points were stored for a different capture size, convertPoints rescales
                // them and applies the padding. Otherwise each point is only shifted: with padding
                // (20, 10), a stored (100, 50) is drawn at (120, 60).
                if (borderInfo.capturePointsWidth != info.captureWidth || borderInfo.capturePointsHeight != info.capturedHeight) {
                    cropView.setPoints(
                        borderInfo.convertPoints(
                            info.captureWidth,
                            info.capturedHeight,
                            info.paddingLeft,
                            info.paddingTop
                        ),
                        info.paddingLeft,
                        info.paddingTop
                    )
                } else {
                    cropView.setPoints(
                        borderInfo.points.map {
                            ElfinbookCore.Point(
                                it.x + info.paddingLeft, it.y + info.paddingTop
                            )
                        }.toTypedArray(),
                        info.paddingLeft,
                        info.paddingTop
                    )
                }
            }
            cropView.invalidate()
        }
    }

    private fun resolveRotateAsync(rotateAsync: Async<String>) {
        // The loading indicator is shown while the rotation runs and hidden once it succeeds or
        // fails.
        switchLoading(rotateAsync is Loading)
        when (rotateAsync) {
            is Success -> withState(viewModel) {
                if (it.imagesPath.isIndexOutOfRange(it.indexOfImage)) {
                    return@withState
                }
                // After a rotation succeeds, the current path is reloaded so that the rotated file
                // and its points are shown.
                val imagePath = it.imagesPath[it.indexOfImage]
                resolveImage(imagePath)
            }
            is Fail -> showTipRes(R.string.TipSomethingWrong)
            else -> Unit
        }
    }

    private fun resolveSwitch() {
        withState(viewModel) {
            if (it.imagesPath.isIndexOutOfRange(it.indexOfImage)) {
                return@withState
            }
            // On an index change, the image at the new index is loaded. An out-of-range index
            // leaves the screen as it is.
            val imagePath = it.imagesPath[it.indexOfImage]
            resolveImage(imagePath)
        }
    }

    private fun setButtonState(btn: ImageView, enabled: Boolean) {
        btn.isEnabled = enabled
        // A disabled button stays visible but is dimmed to 40% opacity.
        btn.alpha = if (enabled) 1.0f else 0.4f
    }

    override fun invalidate() {
        withState(viewModel) {
            val imagesPath = it.imagesPath
            mViewBinding.apply {
                // A negative index shows "0/0". Otherwise the index is shown 1-based, so index 1
                // of 3 images reads "2/3".
                tvIndex.text = if (it.indexOfImage < 0) {
                    "0/0"
                } else {
                    "${it.indexOfImage + 1}/${imagesPath.size}"
                }

                // Prev is enabled only after the first image and Next only before the last, so a
                // single image disables both.
                setButtonState(ivPrev, imagesPath.isNotEmpty() && it.indexOfImage > 0)
                setButtonState(ivNext, imagesPath.isNotEmpty() && it.indexOfImage < imagesPath.size - 1)

                // If isEdge has no entry for this index, the crop-mode icon and label keep their
                // previous values.
                if (it.isEdge.isIndexOutOfRange(it.indexOfImage)) {
                    return@withState
                }
                // When the current image is in edge mode, the edge icon and the Auto label are
                // shown. Otherwise the full icon and the All label are shown.
                ivActionFull.setImageResource(if (it.isEdge[it.indexOfImage]) R.drawable.scan_tab_icon_edge else R.drawable.scan_tab_icon_full)
                tvActionCrop.text =
                    getString(if (it.isEdge[it.indexOfImage]) R.string.Auto else R.string.All)
            }
        }
    }
}
