/*
 * Backs the image crop screen: it runs border detection on a Bitmap, keeps the detected and
 * user-edited borders in ImageCropState, and finally crops and saves the image.
 * initBorderDetection picks which detector resolveImage calls, so it should run first.
 * resolveImage fills borderInfo and detectedBorderInfo, and adjustPoints, rotateBorderInfo and
 * switchEdge then edit them. cropImage reads the current borderInfo, writes a JPEG to a temp
 * directory and publishes the bitmap and its ImageInfo through cropAsync. The adjusted flag and
 * adjustCount live outside the state and only feed isAdjusted and the tracking events.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.core.ElfinbookCore
import com.ralvivik.elfinbook.scanner.BorderDetector
import com.ralvivik.elfinbook.scanner.ImageCropFragmentArgs
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.scanner.media.FileStore
import com.ralvivik.elfinbook.scanner.usecase.ImageProcessor
import com.ralvivik.elfinbook.tools.SystemUtils
import com.ralvivik.elfinbook.tools.ImageInfoHelper
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import java.io.File
import java.util.UUID

class ImageCropViewModel(
  private val mArgs: ImageCropFragmentArgs,
  initialState: ImageCropState,
  private val mUseCase: ImageProcessor,
  private val mImageResolver: BorderDetector) : BaseViewModel<ImageCropState>(initialState) {
  /**
   * Set by adjustPoints, cleared when switchEdge enters edge mode or by setAdjusted, and read
   * through isAdjusted.
   */
  private var adjusted: Boolean = false
  /**
   * Counts adjustPoints calls over this ViewModel's life; cropImage reports it as adjustTime.
   */
  private var adjustCount: Int = 0

  fun adjustPoints(adjustedPoints: List<ElfinbookCore.Point>, pointWidth: Int, pointHeight: Int) {
    adjustCount += 1
    adjusted = true
    // Setting isEdge to false leaves edge mode, so the next switchEdge clears the border instead
    // of restoring the detected one.
    setState {
      copy(
          borderInfo = BorderInfo(adjustedPoints, pointWidth, pointHeight, 0),
          isEdge = false
      )
    }
  }

  fun isAdjusted(): Boolean {
    return adjusted
  }

  /**
   * Crops with the border held in state at call time; the random UUID in the file name keeps each
   * call from overwriting an earlier crop, and the packaged result lands in cropAsync.
   */
  fun cropImage(image: Bitmap) {
    withState {
      executeAction(action = {
        val bitmap = mUseCase.detectBorder(image, it.borderInfo)
        val isBorderFinded = it.borderInfo.pointsEnable()
        TdUtils.trackEvent("Crop_Done", "", mapOf("isBorderFinded" to if (isBorderFinded) 1 else 0))

        TdUtils.trackEvent("Crop_AdjustBorder", "", mapOf(
            "isBorderFinded" to if (isBorderFinded) 1 else 0,
            "adjustTime" to adjustCount
        ))
        val cropImage = File(getTempFile(), "cropImage_${UUID.randomUUID()}.jpg")

        val destPath = cropImage.absolutePath
        mImageResolver.saveBitmap(bitmap, destPath, false)
        // Mode 19 always maps to source code 112
        val imageInfo: ImageInfo = ImageInfo.createForPath(destPath, null, ImageInfoHelper.toImageInfoJson(mArgs.source, if (mArgs.mode == 19) {
          112
        } else {
          ImageInfoHelper.mapSourceCode(mArgs.chooseMode)
        }))
        PackagedInfo(bitmap, imageInfo)
      }) { copy(cropAsync = it) }
    }
  }

  // 1: detector initialized through BorderDetectionInit, 0: fallback detection
  private var detectMode: Int = 0
  fun initBorderDetection(context: Context) {
    val availableMemory = SystemUtils.getAvailableMemory()
    Logger.printLog("log", "当前可用内存大小为：${availableMemory}")
    // Both the memory threshold and API level 23 (M) must hold; otherwise resolveImage falls back
    // to ElfinBookBorderDetection.
    val isInit: Boolean = availableMemory >= 500 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    if (isInit) {
      Injector.getElfinBookCore().BorderDetectionInit(context)
      detectMode = 1
    } else {
      detectMode = 0
    }
  }

  fun resolveImage(image: Bitmap, context: Context) {
    // detectMode keeps its default of 0 if initBorderDetection was never called, so the fallback
    // detector runs.
    val detect = if (detectMode == 1) {
      Injector.getElfinBookCore().BorderDetectionProcess(image, image.width, image.height)
    } else {
      Injector.getElfinBookCore().ElfinBookBorderDetection(image, image.width, image.height)
    }

    val border = detect?.toList()
    // With no border found, the current borderInfo is kept, but borderAsync still becomes Success
    // so observers see that detection finished.
    if (border.isNullOrEmpty()) {
      setState {
        copy(
            borderInfo = borderInfo,
            detectedBorderInfo = borderInfo,
            borderAsync = Success(borderInfo)
        )
      }
    } else {
      // The fourth BorderInfo argument is 0 when the points cover the full image and 30 otherwise.
      val info = if (ImageInfo.isFullImageBorder(image, border) || border.isEmpty()) {
        0
      } else {
        30
      }
      val borderInfo =
        BorderInfo(border, image.width, image.height, info)
      setState {
        copy(
            borderInfo = borderInfo,
            detectedBorderInfo = borderInfo,
            borderAsync = Success(borderInfo)
        )
      }
    }
  }

  fun setAdjusted(isAdjusted: Boolean) {
    adjusted = isAdjusted
  }

  fun rotateBorderInfo(degree: Int) {
    withState { state ->
      val rotateTarget = state.borderInfo.rotate(degree.toFloat())
      // In edge mode the shown border stays empty, yet detectedBorderInfo is still rotated, so
      // switchEdge later restores it at the new angle.
      val target = if (state.isEdge) {
        BorderInfo.CREATOR.createEmpty()
      } else {
        rotateTarget
      }
      val detectedTarget = state.detectedBorderInfo.rotate(degree.toFloat())
      // Example: a stored rotate of 270 plus a degree of 90 gives 360 % 360 = 0.
      val rotateNow = (state.rotate + degree) % 360
      this@ImageCropViewModel.setState {
        copy(
            borderInfo = target,
            detectedBorderInfo = detectedTarget,
            borderAsync = Success(target),
            rotate = rotateNow
        )
      }
    }
  }

  fun switchEdge() {
    withState { state ->
      val isAdjusted = state.isEdge
      // When state.isEdge is true, the call leaves edge mode and restores the detected border;
      // otherwise it clears the border and resets the adjusted flag.
      val borderInfo = if (isAdjusted) {
        state.detectedBorderInfo
      } else {
        this.setAdjusted(false)
        BorderInfo.CREATOR.createEmpty()
      }
      // adjustId changes on every toggle, so the new state differs even when the border is equal;
      // the modulo wraps it to 0 instead of letting it overflow.
      this.setState {
        copy(
            borderInfo = borderInfo,
            isEdge = isAdjusted.not(),
            adjustId = (adjustId + 1) % (Long.MAX_VALUE - 1)
        )
      }
    }
  }

  private fun getTempFile(): File {
    return FileStore.getDirectory(1)
  }

  companion object : MvRxViewModelFactory<ImageCropViewModel, ImageCropState> {

    /**
     * Built from the navigation arguments in the fragment bundle, plus the image processor and
     * border detector supplied by Injector.
     */
    override fun create(viewModelContext: ViewModelContext, state: ImageCropState): ImageCropViewModel? {
      return ImageCropViewModel(
          ImageCropFragmentArgs.fromBundle(viewModelContext.requireBundle()),
          state,
          Injector.provideImageUseCase(),
          Injector.provideAppImageRepository()
      )
    }
  }
}
