/*
 * A screen that shows a scanned or picked image with draggable crop corners, crops it and sends
 * the result on. onCreate starts border detection and, when given a path, hands it to the
 * activity-scoped share view model. observeData then puts that bitmap on ivPicture and asks the
 * crop view model for a border, whose points resolvePoints draws in view coordinates. Dragging
 * feeds points back through onPointsAdjusted. The complete button starts a crop, and cropAsync
 * chooses between OCR saving, the Anki editor and the effects screen from args. Border detection
 * is started in onCreate and released in onDestroyView.
 */
package com.ralvivik.elfinbook.scanner

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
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
import com.ralvivik.elfinbook.databinding.FragmentImageCropBinding
import com.ralvivik.elfinbook.extensions.finishIfAtDestination
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.scanner.entity.PointsInfo
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewState
import com.ralvivik.elfinbook.scanner.viewmodel.ImageCropState
import com.ralvivik.elfinbook.scanner.viewmodel.ImageCropViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.PackagedInfo
import com.ralvivik.elfinbook.scanner.viewmodel.ShareImageState
import com.ralvivik.elfinbook.scanner.viewmodel.ShareImageViewModel
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.Widgets.MagnifierView
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.safeNavController
import java.util.ArrayList

class ImageCropFragment :
  BaseFixedMvRxFragment() {

  companion object

  private lateinit var binding: FragmentImageCropBinding

  /**
   * Added over the whole root in setupMaskView and linked to ivPicture, so it must be set up
   * before anything reads it.
   */
  private lateinit var maskView: MagnifierView

  /**
   * requireArguments throws if the fragment was created without an arguments bundle.
   */
  private val args: ImageCropFragmentArgs by lazy {
    ImageCropFragmentArgs.fromBundle(requireArguments())
  }

  private val cropViewModel: ImageCropViewModel by fragmentViewModel()

  /**
   * Activity-scoped, so its state is shared with the other screens of the same activity.
   */
  private val fileViewModel: FileViewModel by activityViewModel()

  private val shareViewModel: ShareImageViewModel by activityViewModel()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Paired with BorderDetectionRelease in onDestroyView.
    cropViewModel.initBorderDetection(requireContext())
    val originImage = args.imagePath
    // Without a path nothing is selected here, and resolveCropAction falls back to the share
    // state's takeBitmapAsync.
    if (originImage != null) {
      shareViewModel.shareSelectImage(originImage)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentImageCropBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupMaskView()
    // The loading view stays up until the select-image or border subscriptions switch it off.
    switchLoading(true)
    // Padding and size feed PointsInfo, so each layout pass must redraw the corners in the new
    // view coordinates.
    setupPointsListener()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    Injector.getElfinBookCore().BorderDetectionRelease()
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    // Crop info is cleared only when the screen is hidden while navigation sits on the scanner;
    // hiding for any other destination keeps it.
    if (hidden) {
      val destination = findNavController().currentDestination
      if (destination != null && destination.id == R.id.scannerFragment) {
        shareViewModel.clearCropInfo()
      }
    }
  }

  override fun onDelayedStart() {
    super.onDelayedStart()
    initListener()
    observeData()
    // The same conditions that send a crop to OCR saving in observeData, so the label says
    // Recognize exactly for those modes.
    if (args.chooseMode == 0
      || args.chooseMode == 1
      || args.mode == 21
      || args.mode == 20
    ) {
      binding.btnComplete.text = getString(R.string.Recognize)
    } else {
      binding.btnComplete.text = getString(R.string.Next)
    }
  }

  /**
   * isEdge true shows the auto-edge icon and Auto label, false shows the full icon and All.
   */
  override fun invalidate() = withState(cropViewModel) { state ->
    binding.ivResize.setImageResource(
      if (state.isEdge) {
        R.drawable.scan_tab_icon_edge
      } else {
        R.drawable.scan_tab_icon_full
      }
    )
    binding.tvResize.text = if (state.isEdge) {
      getString(R.string.Auto)
    } else {
      getString(R.string.All)
    }
  }

  private fun initListener() {
    // Bound to the view lifecycle, so the callback goes away with the view; it does the same as
    // the back icon.
    requireActivity().onBackPressedDispatcher.addCallback(
      viewLifecycleOwner,
      object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
          shareViewModel.clearCropInfo()
          finishIfAtDestination(R.id.imageCropFragment)
        }
      })

    binding.ivBack.setDebouncedClickListener {
      shareViewModel.clearCropInfo()
      finishIfAtDestination(R.id.imageCropFragment)
    }

    binding.ivResize.setDebouncedClickListener {
      cropViewModel.switchEdge()
    }

    binding.ivRotate.setDebouncedClickListener {
      withState(shareViewModel) {
        shareViewModel.adjustPhotoRotation()
      }
    }

    // The listener's points are ignored; the positions are read again from the view through
    // PointsInfo.
    binding.ivPicture.setOnPointsAdjustListener { points ->
      onPointsAdjusted(points)
    }

    binding.btnComplete.setDebouncedClickListener {
      onCompleteClicked()
    }
  }

  /**
   * Turns view points back into capture space by removing padding, e.g. (120, 80) with paddingLeft
   * 20 and paddingTop 30 becomes (100, 50). The point objects from PointsInfo are changed in
   * place.
   */
  private fun onPointsAdjusted(points: Array<ElfinbookCore.Point>) {
    val pointsInfo = PointsInfo.create(binding.ivPicture)
    val originPoints = ArrayList<ElfinbookCore.Point>()
    for (point in pointsInfo.points) {
      point.x -= pointsInfo.paddingLeft
      point.y -= pointsInfo.paddingTop
      originPoints.add(point)
    }
    cropViewModel.adjustPoints(
      originPoints,
      pointsInfo.captureWidth,
      pointsInfo.capturedHeight
    )
  }

  private fun onCompleteClicked() {
    // Tracking only; chooseMode 1 is checked first, so chooseMode 1 with mode 20 logs Crop_OCR and
    // never Crop_Word.
    if (args.chooseMode == 1) {
      TdUtils.trackEvent("Crop_OCR")
    } else if (args.chooseMode == 0 || args.mode == 21) {
      TdUtils.trackEvent("Crop_Excel")

    } else if (args.mode == 20) {
      TdUtils.trackEvent("Crop_Word")
    }
    // With invalid corners only a tip is shown and no crop starts.
    if (binding.ivPicture.isPointsValid()) {
      resolveCropAction()
    } else {
      showTip(getString(R.string.InvalidRect))
    }
  }

  private fun setupMaskView() {
    maskView = MagnifierView(requireContext())
    binding.root.addView(maskView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    maskView.setCropView(binding.ivPicture)
  }

  private fun navToAnkiEdit(imagePath: String) {
    // navigate runs only through safeNavController with this screen's id.
    safeNavController(R.id.imageCropFragment) {
      navigate(ImageCropFragmentDirections.actionToAnkiEditFragment(imagePath, null, args.source))
    }

  }

  private fun navToEffectsAdjust(info: PackagedInfo) {
    safeNavController(R.id.imageCropFragment) {
      // The cropped bitmap and border go through the shared view model; the navigation arguments
      // carry only the original path, border, mode and source.
      val borderInfo = info.imageInfo.borderInfo()
      shareViewModel.shareCropImage(info.croppedImage, borderInfo)
      val image = info.imageInfo.originPath

      navigate(
        ImageCropFragmentDirections.actionToEffectsAdjustFragment(
          image,
          info.imageInfo.borderInfo(),
          args.mode,
          info.imageInfo.source
        )
      )
    }
  }

  private fun observeData() {
    // Each uniqueOnly key keeps a value this subscription already delivered from being delivered
    // again, for example when the view is recreated.
    shareViewModel.selectSubscribe(
      viewLifecycleOwner,
      ShareImageState::takeBitmapAsync,
      uniqueOnly("Take image async")
    ) {
      // A recycled bitmap counts as a load failure; otherwise the taken image always asks for
      // border detection.
      if (it is Success && it.invoke().isRecycled) {
        showTip(getString(R.string.LoadFailed))
      } else {
        resolveImageFromShare(it, true)
      }
    }

    shareViewModel.selectSubscribe(
      viewLifecycleOwner,
      ShareImageState::selectImageAsync,
      ShareImageState::needBorder,
      uniqueOnly("Select image Async")
    ) { selectImageAsync, needBorder ->
      switchLoading(selectImageAsync is Loading)
      resolveImageFromShare(selectImageAsync, needBorder)
    }

    cropViewModel.selectSubscribe(
      viewLifecycleOwner,
      ImageCropState::cropAsync,
      uniqueOnly("Crop Async")
    ) {
      // Loading and Fail are ignored here; only a finished crop moves on.
      if (it is Success) {
        val info = it.invoke()
        // A crop below the OCR size limit stops here, hiding the loading view that would otherwise
        // stay up.
        if (OcrHelper.isBitmapTooSmall(info.croppedImage)) {
          switchLoading(false)
          showTipRes(R.string.TipImageSizeUnacceptable)
          return@selectSubscribe
        }
        when {
          // This branch saves with a request code that the fileViewModel subscription below
          // matches; chooseMode 4 opens the Anki editor, and every other mode goes to effects
          // adjustment.
          args.chooseMode == 0 || args.chooseMode == 1 || args.mode == 20 || args.mode == 21 -> {
            fileViewModel.createOrAppend("ImageCrop_request_ocr", info.imageInfo)
          }
          args.chooseMode == 4 -> {
            navToAnkiEdit(info.imageInfo.originPath)
          }
          else -> {
            navToEffectsAdjust(info)
          }
        }
      }
    }

    fileViewModel.selectSubscribe(
      viewLifecycleOwner,
      FileViewState::requestCode,
      FileViewState::saveAsync,
      uniqueOnly("Ocr Doc Async")
    ) { requestCode, saveAsync ->
      withState(cropViewModel) { state ->
        if (args.chooseMode == 2) {
          shareViewModel.uploadOriginIfNeeded(
            saveAsync,
            state.borderInfo,
            cropViewModel.isAdjusted(),
            state.rotate
          )
        }
      }
      // fileViewModel is activity-scoped, so only saves started with this screen's request code
      // drive the loading view and the save result handling.
      if (requestCode == "ImageCrop_request_ocr") {
        switchLoading(saveAsync is Loading)
        val chooseMode = args.chooseMode
        val mode = args.mode
        fileViewModel.resolveSaveDocAsync(
          context = this,
          saveAsync = saveAsync,
          flag = true,
          turnMode = mode,
          scanMode = chooseMode,
          tipResolver = { showTip(it) },
          completeCallback = {
            recordImageFrom()
          })
      }
    }

    cropViewModel.selectSubscribe(
      viewLifecycleOwner,
      ImageCropState::borderAsync,
      ImageCropState::rotate,
      uniqueOnly("Border Async")
    ) { imageAsync, rotate ->
      val success = imageAsync is Success
      // rotate is also selected, so a rotation change runs this again; the Processing spinner
      // stays until borderAsync succeeds.
      switchLoading(!success, getString(R.string.Processing))
      if (success) {
        resolvePoints()
      }
    }
    // adjustId changes after an adjustment, which redraws the corners from the view model's
    // border.
    cropViewModel.selectSubscribe(
      viewLifecycleOwner,
      ImageCropState::adjustId,
      uniqueOnly("Border Changed")
    ) {
      resolvePoints()
    }
  }

  /**
   * Splits events by imported image versus camera capture, and mode 0 (Excel) versus any other
   * mode (OCR).
   */
  private fun recordImageFrom() {
    withState(shareViewModel) { state ->
      if (state.selectImageAsync() != null) {
        if (args.mode == 0) {
          TdUtils.trackEvent("Scan_Import_Excel")
        } else {
          TdUtils.trackEvent("Scan_Import_OCR")
        }
      } else {
        if (args.mode == 0) {
          TdUtils.trackEvent("Scan_Excel")
        } else {
          TdUtils.trackEvent("Scan_OCR")
        }
      }
    }
  }

  private fun resolveCropAction() {
    withState(shareViewModel) { shareState ->
      val image = shareState.selectImageAsync()
        ?: shareState.takeBitmapAsync()
      if (image != null && !image.isRecycled) {
        cropViewModel.cropImage(image)
      }
    }
  }

  private fun resolveImageFromShare(image: Async<Bitmap?>, needBorder: Boolean) {
    if (image is Success) {
      val bitmap = image.invoke()
      if (bitmap != null && !bitmap.isRecycled) {
        binding.ivPicture.setImageBitmap(bitmap)
        // Without needBorder no detection runs; the stored border is rotated by -90 instead.
        if (needBorder) {
          withState(shareViewModel) {
            cropViewModel.resolveImage(
              bitmap,
              context ?: requireContext()
            )
          }
        } else {
          cropViewModel.rotateBorderInfo(-90)
        }
      }
    } else if (image is Fail) {
      showTip(getString(R.string.LoadFailed))
    }
  }

  private fun resolvePoints() = withState(cropViewModel) {
    // With no drawable there is no image frame to map points into, so nothing is drawn.
    if (binding.ivPicture.drawable == null) return@withState
    val pointsInfo = PointsInfo.create(binding.ivPicture)

    val border = it.borderInfo

    if (border.pointsEnable()) {
      // Stored points belong to a capture size; if the view's capture size differs they are
      // rescaled by convertPoints, otherwise they are only shifted by padding, e.g. (100, 50) with
      // padding (20, 30) becomes (120, 80), the inverse of onPointsAdjusted.
      if (border.capturePointsWidth != pointsInfo.captureWidth || border.capturePointsHeight != pointsInfo.capturedHeight) {
        val points = border.convertPoints(
          pointsInfo.captureWidth,
          pointsInfo.capturedHeight,
          pointsInfo.paddingLeft,
          pointsInfo.paddingTop
        )
        binding.ivPicture.setPoints(
          points,
          pointsInfo.paddingLeft,
          pointsInfo.paddingTop
        )
      } else {
        binding.ivPicture.setPoints(
          border.points.map {
            ElfinbookCore.Point(
              it.x + pointsInfo.paddingLeft,
              (it.y + pointsInfo.paddingTop)
            )
          }.toTypedArray(), pointsInfo.paddingLeft, pointsInfo.paddingTop
        )
      }
    } else {
      // A border with points disabled clears the corners.
      binding.ivPicture.setPoints(
        null,
        pointsInfo.paddingLeft,
        pointsInfo.paddingTop
      )
    }
  }

  private fun setupPointsListener() {
    binding.ivPicture.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
      resolvePoints()
    }
  }
}
