/*
 * Drives the image preview screen. The initial state is built from the fragment arguments, and
 * taps toggle images in or out of the selection or move the current thumbnail. When the screen
 * closes, the selected paths are written back to the host activity as its result. The callbacks
 * given to selectImage and swapImage receive the updated selection. setResultAndPopUp finishes the
 * activity, so it should be the last call.
 */
package com.ralvivik.elfinbook.imager.viewmodel

import android.app.Activity
import android.content.Intent
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.imager.ImagePreviewFragmentArgs
import com.ralvivik.elfinbook.imager.entity.Image
import com.ralvivik.elfinbook.imager.entity.ImageSelectorResult
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle

class ImagePreviewViewModel(initialState: ImagePreviewState) :
    BaseViewModel<ImagePreviewState>(initialState) {

    companion object : MvRxViewModelFactory<ImagePreviewViewModel, ImagePreviewState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: ImagePreviewState
        ): ImagePreviewViewModel? {
            return super.create(viewModelContext, state)
        }

        override fun initialState(viewModelContext: ViewModelContext): ImagePreviewState {
            val args: ImagePreviewFragmentArgs =
                ImagePreviewFragmentArgs.fromBundle(viewModelContext.requireBundle())
            val previewImages = args.selectedImages.toList()
            if (previewImages.isEmpty()) {
                throw IllegalStateException("Preview image list must not be null.")
            }
            // Both lists start as the full argument list, so every previewed image begins
            // selected, and a negative limit is clamped to 0.
            return ImagePreviewState(
                previewImages,
                previewImages,
                args.maxOfLimit.coerceAtLeast(0)
            )
        }
    }

    fun selectImage(index: Int, callback: (List<Image>) -> Unit) {
        setState {
            // Tapping a selected image removes it and tapping any other image appends it, so the
            // selection follows tap order; index must be valid for previewImages.
            val selectImage = previewImages[index]
            copy(
                selectedImages =
                if (selectedImages.contains(selectImage))
                    selectedImages - selectImage
                else selectedImages + selectImage
            ).also { callback(it.selectedImages) }
        }
    }

    fun selectThumbnail(position: Int) {
        setState {
            copy(curIndex = position)
        }
    }

    fun setResultAndPopUp(parent: Activity) {
        withState {
            if (parent.isFinishing) return@withState
            if (it.selectedImages.isEmpty())
                parent.setResult(Activity.RESULT_CANCELED)
            else {
                val intent = Intent()
                val result = it.selectedImages.map { image -> image.path }
                intent.putExtras(ImageSelectorResult(result).toBundle())
                parent.setResult(Activity.RESULT_OK, intent)
            }
            parent.finish()
        }
    }

    fun swapImage(swappedImage: List<Image>, nowIndex: Int, callback: (List<Image>) -> Unit) {
        withState {
            // Keeps the new order from swappedImage but drops unselected images, then uses the
            // result for both lists; for example, [A,B,C] with A and C selected gives [A,C].
            val swappedSelectedImages =
                swappedImage.filter { image -> it.selectedImages.contains(image) }
            setState {
                callback(swappedSelectedImages)
                copy(
                    selectedImages = swappedSelectedImages,
                    previewImages = swappedSelectedImages,
                    curIndex = nowIndex
                )
            }
        }

    }

}
