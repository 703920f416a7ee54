/*
 * Drives a picture editing screen. On creation it loads the image at the EditArgs path off the
 * main thread, scaled down when it exceeds the app's maximum size, into imageAsync. Each edit call
 * changes one state field through setState and bumps a counter in EditorOperationLog. restore
 * clears the adjustments but keeps the loaded image and chosen modes, then posts a one-shot event.
 * submit either finishes at once when nothing was adjusted, or crops, writes a JPEG to the output
 * path and stores that path in saveAsync.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.bumptech.glide.signature.ObjectKey
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.network.glide.GlideHelper
import com.ralvivik.elfinbook.network.glide.transform.ResizeWhenOverflowTransformation
import com.ralvivik.elfinbook.tools.BitmapTools
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class PaperEditorViewModel(
  private val mAppContext: Context,
  private val mArgs: EditArgs,
  initialState: PaperEditorState
) : BaseViewModel<PaperEditorState>(
  initialState
) {
  private val mutableEvents = MutableLiveData<Event<Unit>>()
  val events: LiveData<Event<Unit>>
    get() = mutableEvents

  private val counters = EditorOperationLog()

  init {
    // The reducer stores each Async result that executeAction hands over in imageAsync.
    loadImage { bitmapProcess -> copy(imageAsync = bitmapProcess) }
  }

  private fun loadImage(l: PaperEditorState.(Async<Bitmap>) -> PaperEditorState) {
    // A null bitmap is turned into an exception, so the load ends as a failure rather than a null
    // success; failMapper prints the trace and passes the same error on.
    executeAction(
      action = {
        loadBitmapFromPath() ?: throw IllegalStateException("Image already deleted.")
      },
      failMapper = {
        it.printStackTrace()
        it
      },
      stateReducer = l
    )
  }

  private suspend fun loadBitmapFromPath(): Bitmap? {
    // Glide's submit().get() blocks until the bitmap is ready, so the call runs on the IO
    // dispatcher.
    return withContext(Dispatchers.IO) {
      GlideHelper.with(mAppContext)
        .asBitmap()
        .load(mArgs.imagePath)
        // The editor writes back to this file, so its time tells a changed picture apart.
        .signature(ObjectKey(File(mArgs.imagePath).lastModified()))
        .transform(
          ResizeWhenOverflowTransformation(AppConstants.maxImageWidth, AppConstants.maxImageHeight)
        )
        .submit()
        .get()
    }
  }

  fun enableAdjust() {
    counters.rotateTime.incrementAndGet()
    setState { copy(isAdjusted = true) }
  }

  fun setBrightness(v: Int) {
    counters.setBrightnessTime.incrementAndGet()
    setState { copy(brightness = v) }
  }

  fun setContrast(v: Int) {
    counters.setContrastTime.incrementAndGet()
    setState { copy(contrast = v) }
  }

  fun restore() = withState {
    counters.incrementRecoverCounts()
    // Building a fresh state resets every field except the three passed to its default, so
    // brightness, contrast, saturation, rotation and isAdjusted all return to their start values.
    setState {
      PaperEditorState(
        imageAsync = it.imageAsync,
        adjustMode = it.adjustMode,
        colorMode = it.colorMode
      )
    }
    // postValue can be called from any thread, and Event lets observers handle the reset only
    // once.
    mutableEvents.postValue(Event(Unit))
  }

  fun rotate() {
    counters.rotateTime.incrementAndGet()
    // Example: 270 + 90 = 360, and 360 % 360 = 0, so rotation cycles 0, 90, 180, 270.
    setState { copy(rotation = (rotation + 90) % 360) }
  }

  fun setSaturation(v: Int) {
    counters.setSaturationTime.incrementAndGet()
    setState { copy(saturation = v) }
  }

  fun submit(cropAction: () -> Bitmap) = withState { s ->
    // Nothing was adjusted: finish without writing a file.
    if (!s.hasAdjustments) {
      setState { copy(saveAsync = Success(null)) }
      return@withState
    }
    // The cropped bitmap is recycled after saving, whether or not the save worked. A failed save
    // yields a null path in saveAsync, and only a written file is reported to the counters.
    executeAction(
      Dispatchers.Default,
      action = {
        val b = cropAction()
        val r = BitmapTools.saveJpegWithLog(b, mArgs.outputPath)
        b.recycle()
        val a = if(r) mArgs.outputPath else null
        if (a != null) {
          counters.reportDone()
        }
        a
      },
      stateReducer = { a -> copy(saveAsync = a) }
    )

  }

  fun switchAdjustMode(adjustMode: Int) {
    setState { copy(adjustMode = adjustMode) }
  }

  fun switchColorMode(colorMode: Int) {
    setState { copy(colorMode = colorMode) }
  }


  companion object : MvRxViewModelFactory<PaperEditorViewModel, PaperEditorState> {
    override fun create(viewModelContext: ViewModelContext, state: PaperEditorState): PaperEditorViewModel {
      // The Context comes from the appContext extension, and EditArgs from the arguments carried
      // by viewModelContext.
      val context = appContext
      val editArgs = viewModelContext.args<EditArgs>()
      return PaperEditorViewModel(context, editArgs, state)
    }
  }
}
