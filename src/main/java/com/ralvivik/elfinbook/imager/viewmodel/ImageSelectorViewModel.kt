/*
 * Drives an image picker screen through an MvRx state holder. The companion builds the starting
 * state from fragment arguments and injects the repository. loadImageFromMedia fetches folders,
 * drops those whose path contains "elfinbook", and puts a merged folder of all images first.
 * Selection methods toggle images under maxLimitCount, folder methods change showFolders and
 * selectedFolderIndex, and setResultAndPopUp returns the chosen paths to the host activity and
 * finishes it.
 */
package com.ralvivik.elfinbook.imager.viewmodel

import android.app.Activity
import android.content.Intent
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.extensions.existsWithAppContext
import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.imager.ImageRepository
import com.ralvivik.elfinbook.imager.ImageSelectorFragmentArgs
import com.ralvivik.elfinbook.imager.entity.Image
import com.ralvivik.elfinbook.imager.entity.ImageFolder
import com.ralvivik.elfinbook.imager.entity.ImageSelectorResult
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import java.io.File
import java.util.UUID

class ImageSelectorViewModel(
    private val mImageRepository: ImageRepository,
    initialState: ImageSelectorState
) : BaseViewModel<ImageSelectorState>(initialState) {

    fun loadImageFromMedia() {
        withState {
            val folders = it.folders
            // On a reload with an existing selection, selected images whose files no longer exist
            // are dropped before the new load starts.
            if (folders.shouldLoad && it.selectedImages.isNotEmpty()) {
                val exists = it.selectedImages.filter { image -> File(image.path).existsWithAppContext() }
                setState { copy(selectedImages = exists) }
            }
            // Captured before the async load so the reducer knows whether the saved folder index
            // must be checked against the new list.
            val isReload = folders.shouldLoad
            // The reducer stores the load result as folders and clears outOfLimited; only a
            // successful reload checks the folder index.
            executeAction(action = {
                filterFolders(mImageRepository.loadFolders())
            }) { loadedFolders ->
                copy(
                    selectedFolderIndex = if (isReload && loadedFolders is Success) {
                        val images = loadedFolders.invoke()
                        // Index 0 is always the merged folder, so with three folders in the new
                        // list a saved index of 3 falls back to 0.
                        if (images.isIndexOutOfRange(selectedFolderIndex)) {
                            0
                        } else {
                            selectedFolderIndex
                        }
                    } else selectedFolderIndex, folders = loadedFolders, outOfLimited = null
                )
            }
        }
    }

    private fun filterFolders(folders: List<ImageFolder>): List<ImageFolder> {
        // Each folder whose path contains "elfinbook" is left out of the list.
        val filterFolders = folders.flatMap { folder ->
            return@flatMap if (!folder.path.contains("elfinbook")) {
                listOf(folder)
            } else {
                emptyList()
            }
        }
        // The empty guard is needed because reduce throws on an empty list; the merged folder is
        // still prepended, so index 0 exists even with no folders.
        val allFolder = if (filterFolders.isEmpty()) emptyList() else {
            // Concatenates every folder's images and then sorts them by time, newest first.
            filterFolders.map(ImageFolder::images).reduce { acc, list -> acc + list }
                .sortedByDescending { it.time }
        }
        return listOf(ImageFolder.fromImages(allFolder)) + filterFolders
    }

    fun saveProcessedImages() {
        withState {
            if (it.selectedImages.isNotEmpty()) {
                // Each selected path becomes an ImageInfo; with an empty selection imagesInfo
                // keeps its previous value.
                val createForPaths = it.selectedImages.map {
                    ImageInfo.CREATOR.createForPath(it.path)
                }
                setState { copy(imagesInfo = createForPaths) }
            }
        }
    }

    fun setResultAndPopUp(parent: Activity) {
        withState {
            // Returns early so a result is not set on an activity that is already finishing.
            if (parent.isFinishing) {
                return@withState
            }
            if (it.selectedImages.isEmpty()) {
                // 未选择图片
                parent.setResult(Activity.RESULT_CANCELED)
            } else {
                val intent = Intent()
                // Only the image paths go back, packed into the ImageSelectorResult bundle.
                intent.putExtras(ImageSelectorResult(it.selectedImages.map(Image::path)).toBundle())
                parent.setResult(Activity.RESULT_OK, intent)
            }
            parent.finish()
        }
    }

    fun setSelectImages(images: List<Image>) {
        withState {
            if (images.isEmpty()) {
                setState { copy(selectedImages = emptyList()) }
                return@withState
            }
            // Keep no more images than the selection limit allows.
            val limitedImages = if (images.size > it.maxLimitCount) images.subList(0, it.maxLimitCount) else images
            setState { copy(selectedImages = limitedImages) }
        }
    }

    fun openFolders() {
        setState { copy(showFolders = true) }
    }

    fun closeFolders() {
        setState {
            copy(showFolders = false)
        }
    }

    fun selectFolder(position: Int) {
        setState {
            // Tapping the folder that is already selected only closes the panel.
            if (selectedFolderIndex == position) {
                copy(showFolders = false)
            } else {
                copy(selectedFolderIndex = position, showFolders = false)
            }
        }
    }

    fun selectImage(image: Image) {
        withState {
            // A new image is refused when the selection is full; a fresh random string each time
            // makes every refusal a distinct state change the UI can react to.
            if (!it.selectedImages.contains(image) && it.selectedImages.size == it.maxLimitCount) {
                setState {
                    copy(
                        outOfLimited = UUID.randomUUID().toString()
                    )
                }
            } else {
                setState {
                    // Otherwise the call toggles: an image already selected is removed, a new one
                    // is appended, and outOfLimited is cleared.
                    val images = if (selectedImages.contains(image)) {
                        selectedImages.toMutableList().apply { remove(image) }
                    } else {
                        selectedImages.toMutableList().apply { add(image) }
                    }
                    copy(outOfLimited = null, selectedImages = images)
                }
            }
        }
    }

    companion object : MvRxViewModelFactory<ImageSelectorViewModel, ImageSelectorState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: ImageSelectorState
        ): ImageSelectorViewModel {
            return ImageSelectorViewModel(Injector.provideImageRepository(), state)
        }

        override fun initialState(viewModelContext: ViewModelContext): ImageSelectorState {
            val args = ImageSelectorFragmentArgs.fromBundle(viewModelContext.requireBundle())
            val maxLimit = args.maxLimit
            // Ready Image objects from the arguments win; otherwise existing files from
            // selectPaths become images with name, absolute path and modification time, trimmed to
            // maxLimit, and with neither the selection is empty.
            val selectImages = args.selectImages?.toList() ?: (args.selectPaths?.map(::File)
                ?.filter { it.existsWithAppContext() }
                ?.map {
                    Image(
                        name = it.name,
                        path = it.absolutePath,
                        time = it.lastModified(),
                    )
                }?.run {
                    if (size > args.maxLimit) subList(
                        0, args.maxLimit
                    ) else this
                } ?: emptyList())
            // Folders keep their default value here, and loadImageFromMedia later reads it through
            // shouldLoad.
            return ImageSelectorState(maxLimitCount = maxLimit, selectedImages = selectImages)
        }
    }
}
