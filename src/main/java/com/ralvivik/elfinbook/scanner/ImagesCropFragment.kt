/*
 * Shows scanned images one at a time so the user can drag or reset their crop borders, page
 * between them, retake or delete one, rotate, and finish. A loaded bitmap comes from
 * shareViewModel's selectImageAsync into both ivPicture and cropViewModel. Border changes in
 * cropViewModel come back through resolvePoints, which maps stored points into view coordinates.
 * User drags take the reverse path, with padding removed before adjustPoints. Finishing either
 * opens the process screen with the image info list or, when that screen is the previous entry,
 * hands the list back through its savedStateHandle and pops.
 */
package com.ralvivik.elfinbook.scanner

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.core.ElfinbookCore
import com.ralvivik.elfinbook.databinding.FragmentImagesCropBinding
import com.ralvivik.elfinbook.extensions.finishIfAtDestination
import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.entity.PointsInfo
import com.ralvivik.elfinbook.scanner.entity.RetakeParams
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.NewImageCropState
import com.ralvivik.elfinbook.scanner.viewmodel.NewImageCropViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.ShareImageState
import com.ralvivik.elfinbook.scanner.viewmodel.ShareImageViewModel
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.LogUtils
import com.ralvivik.elfinbook.ui.Widgets.MagnifierView
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.safeNavController
import com.ralvivik.elfinbook.ui.base.slideAnimBuilder

class ImagesCropFragment : BaseFixedMvRxFragment() {
    companion object {
        /**
         * Both keys start with the class's simple name, for example
         * "ImagesCropFragment_Result:adjustedImagesInfo", so they stay apart from other result
         * keys in the same savedStateHandle.
         */
        private val adjustedImagesInfoKey =
            "${ImagesCropFragment::class.java.simpleName}_Result:adjustedImagesInfo"

        private val callbackImagesInfoKey =
            "${ImagesCropFragment::class.java.simpleName}_Result:callbackImagesInfo"
        /**
         * Read-only accessors, so other screens can read the keys without being able to change
         * them; sendResultAndPop writes under adjustedKey.
         */
        val adjustedKey: String
            get() = adjustedImagesInfoKey
        val callbackKey: String
            get() = callbackImagesInfoKey
    }

    private lateinit var mViewBinding: FragmentImagesCropBinding
    private lateinit var mMaskView: MagnifierView
    private var saveRequested = false
    /**
     * This is scoped to the fragment, so crop state starts fresh with each new instance. The two
     * activity-scoped models are shared with other scanner screens, such as the scanner
     * destination used for retakes.
     */
    private val cropViewModel: NewImageCropViewModel by fragmentViewModel()
    private val fileViewModel: FileViewModel by activityViewModel()
    private val shareViewModel: ShareImageViewModel by activityViewModel()
    /**
     * This is lazy because arguments only exist once the fragment is attached; requireArguments
     * throws if none were supplied.
     */
    private val mArgs by lazy {
        ImagesCropFragmentArgs.fromBundle(requireArguments())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mViewBinding = FragmentImagesCropBinding.inflate(inflater, container, false)
        return mViewBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is called when the fragment is destroyed, on back press, and when the fragment is
        // hidden while the scanner is the current destination, so shared crop info is cleared on
        // each of these exits.
        shareViewModel.clearCropInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Border detection is released with the view rather than the fragment, so it follows the
        // view lifecycle.
        Injector.getElfinBookCore().BorderDetectionRelease()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden && findNavController().currentDestination?.id == R.id.scannerFragment) {
            shareViewModel.clearCropInfo()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the binding exists from onCreateView, the magnifier is stacked on top
        // of it, and the layout listener is added last. Listeners and subscriptions wait until
        // onDelayedStart.
        setupMagnifier()
        bindRetakeState()
        setupLayoutListener()
    }

    override fun onDelayedStart() {
        super.onDelayedStart()
        initListener()
        observeData()
    }

    private fun initListener() {
        // The callback is tied to viewLifecycleOwner, so it is removed with the view.
        // clearCropInfo runs only inside safeNavController for this fragment's id.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    safeNavController(R.id.imagesCropFragment) {
                        shareViewModel.clearCropInfo()
                    }
                    finishIfAtDestination(R.id.imagesCropFragment)
                }
            })
        mViewBinding.ivNavPrev.setOnClickListener {
            // Steps are relative, -1 or 1; invalidate disables the button that would step past
            // either end of the list.
            cropViewModel.navigateTo(-1)
        }
        mViewBinding.ivNavNext.setOnClickListener {
            cropViewModel.navigateTo(1)
        }
        mViewBinding.ivBack.setDebouncedClickListener {
            safeNavController(R.id.imagesCropFragment) {
                popBackStack()
            }
        }
        mViewBinding.ivDelete.setOnClickListener {
            // In retake mode, this button opens the scanner with the current image index in
            // RetakeParams, instead of deleting.
            if (mArgs.supportRetake) {
                // 重拍
                safeNavController(R.id.imagesCropFragment) {
                    withState(cropViewModel) { state ->
                        navigate(
                            R.id.scannerFragment,
                            ScannerFragmentArgs(
                                curModeIndex = 2,
                                retakeParams = RetakeParams(index = state.indexOfCropView)
                            ).toBundle(),
                            slideAnimBuilder(this).build()
                        )
                    }
                }
            } else {
                // 删除
                if (cropViewModel.getImagesInfoCopy().size > 1) {
                    cropViewModel.delete()
                } else {
                    requireActivity().finish()
                }
            }
        }
        mViewBinding.ivResize.setOnClickListener {
            cropViewModel.switchEdge()
        }
        mViewBinding.ivRotate.setOnClickListener {
            // Rotation is requested from the shared model; withState only wraps the call, and its
            // state is not read.
            saveRequested = true
            withState(shareViewModel) {
                shareViewModel.adjustPhotoRotation()
            }
        }
        mViewBinding.ivPicture.setOnPointsAdjustListener {
            // The listener reads the current corners from the view and subtracts the padding in
            // place. For example, with paddingLeft 24, a touch point at x 124 becomes image x 100
            // before it is sent with the capture size.
            val pointsInfo = PointsInfo.create(mViewBinding.ivPicture)
            cropViewModel.adjustPoints(
                pointsInfo.points.mapIndexed { _, point ->
                    // 将View坐标转换为图片坐标
                    point.x -= pointsInfo.paddingLeft
                    point.y -= pointsInfo.paddingTop
                    point
                },
                pointsInfo.captureWidth,
                pointsInfo.capturedHeight
            )
        }
        mViewBinding.tvFinish.setDebouncedClickListener {
            // Debounced so a double tap does not navigate or pop twice.
            safePopAndBack()
        }
    }

    private fun setupLayoutListener() {
        // This fires on every layout pass of ivPicture, including the first one after a bitmap is
        // set, so the points track the view's current size.
        mViewBinding.ivPicture.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            resolvePoints()
        }
    }

    private fun setupMagnifier() {
        // The magnifier is added last and fills the root, so it draws above the other children and
        // can follow the crop view it is linked to.
        mMaskView = MagnifierView(requireContext())
        mViewBinding.root.addView(
            mMaskView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // 让放大镜关联裁剪图片
        mMaskView.setCropView(mViewBinding.ivPicture)
    }

    /**
     * The returned binding is not used by onViewCreated. The only effect is swapping the delete
     * icon and label when retake is supported.
     */
    private fun bindRetakeState(): FragmentImagesCropBinding {
        return mViewBinding.also {
            if (mArgs.supportRetake) {
                it.ivDelete.setImageResource(R.drawable.scan_tab_icon_again)
                it.tvDelete.text = getString(R.string.Retake)
            }
        }
    }

    private fun observeData() {
        with(shareViewModel) {
            // This triggers when the loaded bitmap, the needBorder flag or the taken border
            // changes. With uniqueOnly, an already delivered value is not replayed when the view
            // lifecycle restarts.
            selectSubscribe(
                viewLifecycleOwner,
                ShareImageState::selectImageAsync,
                ShareImageState::needBorder,
                ShareImageState::takeBorderInfo,
                uniqueOnly("Select image Async")
            ) { selectImageAsync, it, info ->
                switchLoading(selectImageAsync is Loading)
                // The loading overlay is switched before the result is handled, so a Fail hides it
                // before its tip shows.
                handleCropResult(selectImageAsync, it, info)
            }
        }
        with(cropViewModel) {
            selectSubscribe(
                viewLifecycleOwner,
                NewImageCropState::cropAsync,
                uniqueOnly("Crop Async")
            ) {
                switchLoading(it is Loading, getString(R.string.Processing))
                when (it) {
                    is Success -> {
                        // Each successful crop appends its image info to the activity-scoped file
                        // model under "ImageCrop_request_ocr"; other states do nothing.
                        fileViewModel.createOrAppend(
                            "ImageCrop_request_ocr", it().imageInfo
                        )
                    }

                    else -> {

                    }
                }
            }

            selectSubscribe(
                viewLifecycleOwner,
                NewImageCropState::adjustId,
                uniqueOnly("Border Adjusted")
            ) {
                // Ids of zero or below do not redraw the border, so only positive adjustIds take
                // effect.
                if (it > 0L) {
                    resolvePoints()
                }
            }

            // rotate is selected only so that a rotation re-runs the block; when borderAsync is
            // Success, the points are resolved again against the rotated image.
            selectSubscribe(
                viewLifecycleOwner,
                NewImageCropState::borderAsync,
                NewImageCropState::rotate,
                uniqueOnly("Crop Async")
            ) { it, _ ->
                switchLoading(it is Loading, getString(R.string.Processing))
                when (it) {
                    is Success -> {
                        resolvePoints()
                    }

                    else -> {

                    }
                }
            }

            selectSubscribe(
                viewLifecycleOwner,
                NewImageCropState::saveOk,
                uniqueOnly("Save Bitmap")
            ) {
            }

            // A change of index, or a delete, loads the new current image through the shared
            // model. Its result comes back into the first subscription above, and a null
            // originPath loads nothing.
            selectSubscribe(
                viewLifecycleOwner,
                NewImageCropState::indexOfCropView,
                NewImageCropState::delete,
                uniqueOnly("Border Changed")
            ) { index, _ ->
                cropViewModel.getImagesInfoCopy()[index].originPath?.let {
                    shareViewModel.shareSelectImage(it)
                }
            }
        }

    }

    /**
     * MvRx calls invalidate on crop state changes, and this redraws the edge toggle, the counter
     * and the paging buttons from that state.
     */
    override fun invalidate(): Unit = withState(cropViewModel) {
        mViewBinding.apply {
            // 根据边界状态更新按钮
            ivResize.setImageResource(
                if (it.isEdge) R.drawable.scan_tab_icon_edge
                else R.drawable.scan_tab_icon_full
            )
            tvResize.text = if (it.isEdge) {
                getString(R.string.Auto)
            } else {
                getString(R.string.All)
            }
            // A negative index shows "0/0"; otherwise the count is 1-based, so index 2 of 5 paths
            // shows "3/5".
            tvIndex.text =
                if (it.indexOfCropView < 0) "0/0" else "${it.indexOfCropView + 1}/${it.imagesPath.size}"
            val hasPrev =
                it.imagesPath.isNotEmpty() && it.indexOfCropView > 0
            // With 5 paths, index 0 disables prev and index 4 disables next; an empty list
            // disables both.
            val hasNext =
                it.imagesPath.isNotEmpty() && it.indexOfCropView < it.imagesPath.size - 1
            setNavButtonEnabled(ivNavPrev, hasPrev)
            setNavButtonEnabled(ivNavNext, hasNext)
            if (it.edgeList.isIndexOutOfRange(it.indexOfCropView)) {
            }
        }
    }

    private fun setNavButtonEnabled(button: ImageView, enabled: Boolean) {
        button.isEnabled = enabled
        // Disabled buttons stay visible but are dimmed to 40% alpha.
        button.alpha = if (enabled) 1.0f else 0.4f
    }

    private fun safePopAndBack() {
        safeNavController(R.id.imagesCropFragment) {
            // If the process screen is directly below on the back stack, the result is returned to
            // it instead of pushing a second process screen on top.
            val previousDestId = previousBackStackEntry?.destination?.id
            val shouldNavigateProcess = previousDestId == R.id.imagesProcessFragment
            if (!shouldNavigateProcess) {
                val imagesInfo = cropViewModel.getImagesInfoCopy()
                val action =
                    ImagesCropToProcessDirections.create(
                        imagesInfo = imagesInfo.toTypedArray()
                    )
                navigate(action)
            } else {
                sendResultAndPop(this, adjustedKey)
            }
        }
    }

    // 把裁剪结果交给上一个页面后返回
    private fun sendResultAndPop(navController: NavController, transKey: String) {
        // A copy of the list is sent, so later changes in cropViewModel do not reach the receiver.
        val imagesInfo =
            Event(cropViewModel.getImagesInfoCopy())
        // The value is stored before popping, so the previous entry can read it as it resumes;
        // with no previous entry, nothing is stored but the pop still runs.
        findNavController().previousBackStackEntry?.savedStateHandle?.apply {
            set(transKey, imagesInfo)
        }
        navController.popBackStack()
    }

    private fun handleCropResult(
        selectImageAsync: Async<Bitmap>,
        it: Boolean,
        info: BorderInfo?
    ) {
        // needBorder true means a border taken elsewhere is applied and then removed from the
        // shared model; false means the current border is rotated to fit the new bitmap. Loading
        // and Uninitialized do nothing here.
        when (selectImageAsync) {
            is Success -> {
                mViewBinding.ivPicture.setImageBitmap(selectImageAsync())
                cropViewModel.changeImageBitmap(selectImageAsync())
                if (!it) {
                    cropViewModel.rotateBorderInfo()
                } else {
                    cropViewModel.resolveBorders(info)
                    shareViewModel.removeBorder()
                }
            }

            is Fail -> {
                val errorMsg = getString(R.string.LoadFailed)
                showTip(errorMsg)
            }

            else -> {

            }
        }

    }

    private fun resolvePoints() = cropViewModel.let {
        withState(it) { state ->
            val captureStartTime = System.currentTimeMillis()
            LogUtils.debug("旋转边框后设置边框", "重新设置边框大小时间$captureStartTime")
            // This returns early when ivPicture has no drawable yet, which happens for layout
            // passes before the first bitmap arrives.
            var pointsInfo = mViewBinding.ivPicture.drawable?.let {
                PointsInfo.create(mViewBinding.ivPicture)
            } ?: return@withState
            val borderInfo: BorderInfo = state.borderInfo
            if (borderInfo.pointsEnable()) {
                // Stored points are rescaled when either the stored width or height differs
                // from the current capture size. If both match, the stored points are just
                // shifted by the padding.
                if (borderInfo.capturePointsWidth != pointsInfo.captureWidth || borderInfo.capturePointsHeight != pointsInfo.capturedHeight) {
                    mViewBinding.ivPicture.setPoints(
                        borderInfo.convertPoints(
                            pointsInfo.captureWidth,
                            pointsInfo.capturedHeight,
                            pointsInfo.paddingLeft,
                            pointsInfo.paddingTop
                        ), pointsInfo.paddingLeft, pointsInfo.paddingTop
                    )
                } else {
                    // When sizes match, only the padding is added back. For example, a stored
                    // point (100, 50) with padding (24, 16) becomes (124, 66).
                    mViewBinding.ivPicture.setPoints(
                        borderInfo.points.map { point ->
                            ElfinbookCore.Point(
                                (point.x + pointsInfo.paddingLeft), (point.y + pointsInfo.paddingTop)
                            )
                        }.toTypedArray(), pointsInfo.paddingLeft, pointsInfo.paddingTop
                    )
                }
            } else {
                // With no usable stored points, the corners span the whole image in the order
                // topLeft, topRight, bottomRight, bottomLeft. For a 600x800 capture with padding
                // (24, 16), that gives (24,16), (624,16), (624,816) and (24,816).
                mViewBinding.ivPicture.setPoints(Array(4) { index ->
                    when (index) {
                        0 -> ElfinbookCore.Point(
                            pointsInfo.paddingLeft,
                            pointsInfo.paddingTop
                        ) //topLeft

                        1 -> ElfinbookCore.Point(
                            pointsInfo.captureWidth + pointsInfo.paddingLeft,
                            pointsInfo.paddingTop
                        ) //topRight

                        2 -> ElfinbookCore.Point(
                            pointsInfo.captureWidth + pointsInfo.paddingLeft,
                            pointsInfo.capturedHeight + pointsInfo.paddingTop
                        ) // bottomRight

                        else -> ElfinbookCore.Point(
                            pointsInfo.paddingLeft,
                            pointsInfo.capturedHeight + pointsInfo.paddingTop
                        ) // bottomLeft

                    }

                }, pointsInfo.paddingLeft, pointsInfo.paddingTop)
            }
            val captureEndTime = System.currentTimeMillis()
            LogUtils.debug("旋转边框后设置边框", "重新设置边框大小结束时间$captureEndTime")
            // The elapsed milliseconds of this redraw are logged at info level, while the start
            // and end times are logged at debug level.
            val captureDuration = captureEndTime - captureStartTime
            LogUtils.info("旋转边框后设置边框", "重新设置边框花费时间$captureDuration")
        }
    }
}
