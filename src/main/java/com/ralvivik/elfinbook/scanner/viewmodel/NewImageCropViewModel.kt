/*
 * Backs an image-cropping screen that holds a list of images, each with a crop border, and tracks
 * which one is being edited. The image records live in the mutable mImagesInfo list, while the
 * state keeps parallel lists (paths, borders, detected borders, edge flags) that share its indices
 * through indexOfCropView. Each action reads a state snapshot inside withState, writes mImagesInfo
 * directly and then publishes new state with setState. The counters delete, rotate and adjustId
 * are bumped so that observers see a change even when the other values are equal. Removals must be
 * applied to mImagesInfo and to every parallel list at the same index, or the lists fall out of
 * step.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import android.graphics.Bitmap
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.core.ElfinbookCore
import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.extensions.replaceAt
import com.ralvivik.elfinbook.scanner.ImagesCropFragmentArgs
import com.ralvivik.elfinbook.scanner.BorderDetector
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.scanner.media.FileStore
import com.ralvivik.elfinbook.scanner.usecase.ImageProcessor
import com.ralvivik.elfinbook.tools.BitmapTools
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import java.io.File
import java.util.UUID
import kotlin.math.abs
import kotlin.math.sign

/**
 * mImagesInfo is owned by this view model and is changed in place, so getImagesInfoCopy is the
 * only way its contents leave the class.
 */
class NewImageCropViewModel(
    initialState: NewImageCropState,
    private val mUseCase: ImageProcessor,
    private val mImageResolver: BorderDetector,
    private val mImagesInfo: MutableList<ImageInfo>
) :
    BaseViewModel<NewImageCropState>(initialState) {

    /**
     * Returns a snapshot, so later edits to mImagesInfo are not seen by the caller.
     */
    fun getImagesInfoCopy() = mImagesInfo.toList()

    fun delete() {
        withState { state ->
            val index = state.indexOfCropView
            if (mImagesInfo.isIndexOutOfRange(index)) {
                return@withState
            }
            mImagesInfo.removeAt(index)
            // Deleting the only image ends the flow: the index becomes -1 and quitProcess is set,
            // and the parallel state lists are left as they were.
            if (mImagesInfo.isEmpty()) {
                setState { copy(indexOfCropView = -1, quitProcess = true) }
                return@withState
            }
            val newBordersInfo = removeItemAt(state.bordersInfo, index)
            val newDetectedBordersInfo = removeItemAt(state.detectedBordersInfo, index)
            val newEdgeList = removeItemAt(state.edgeList, index)
            val newImagesPath = removeItemAt(state.imagesPath, index)
            val lastIndex = mImagesInfo.lastIndex
            // Keeps the same index unless the last item was removed. For example, with 3 images
            // and index 2 deleted, size becomes 2 and cyclicIndex(2, -1) gives (2 - 1 + 2) % 2 =
            // 1, the new last item.
            val fixedIndex = if (lastIndex == 0) 0 else if (mImagesInfo.isIndexOutOfRange(
                    index
                )
            ) {
                index.cyclicIndex(mImagesInfo.size, -1)
            } else index
            val newDelete = state.delete + 1
            setState {
                copy(
                    adjustId = 0L,
                    imagesPath = newImagesPath,
                    bordersInfo = newBordersInfo,
                    detectedBordersInfo = newDetectedBordersInfo,
                    edgeList = newEdgeList,
                    indexOfCropView = fixedIndex,
                    delete = newDelete
                )
            }
        }
    }

    /**
     * Stores user-adjusted corners as the current image's border and clears its edge flag. The
     * index is checked against state.bordersInfo rather than mImagesInfo.
     */
    fun adjustPoints(adjustedPoints: List<ElfinbookCore.Point>, captureWidth: Int, capturedHeight: Int) {
        withState { state ->
            val newBorderInfo = BorderInfo(adjustedPoints, captureWidth, capturedHeight, 0)
            val index = state.indexOfCropView
            if (state.bordersInfo.isIndexOutOfRange(index)) {
                return@withState
            }
            fun updateBorderInfo(index: Int) {
                mImagesInfo[index] =
                    mImagesInfo[index].copyBorderInfo(BorderInfo(adjustedPoints, captureWidth, capturedHeight, 0))
                // Adds 270 to the stored angle modulo 360, so 0 becomes 270 and 90 becomes 0.
                mImagesInfo[index] =
                    mImagesInfo[index].copyRotateAngle((mImagesInfo[index].rotateAngle + 270) % 360)
            }
            updateBorderInfo(index)
            val newEdgeList = state.edgeList.replaceAt(index, false).requireNoNulls()
            setState {
                copy(
                    borderInfo = newBorderInfo,
                    isEdge = false,
                    edgeList = newEdgeList
                )
            }
        }
    }

    fun rotateBorderInfo() {
        withState { state ->
            val startTime = System.currentTimeMillis()
            Logger.debug("\u65cb\u8f6c\u8fb9\u6846:", "\u5f00\u59cb\u65f6\u95f4" + startTime)
            // Rotates the stored border of the current image. The rotated border is written back
            // before the published value is chosen, so edge mode still keeps a rotated copy.
            val rotatedBorderInfo = mImagesInfo[state.indexOfCropView].borderInfo().rotate()
            mImagesInfo[state.indexOfCropView] =
                mImagesInfo[state.indexOfCropView].copyBorderInfo(rotatedBorderInfo)
            // In edge mode the published border is empty, but the detected border is rotated
            // anyway so it matches when edge mode is switched off.
            val newBorderInfo = if (state.isEdge) BorderInfo.CREATOR.createEmpty() else rotatedBorderInfo
            val newDetectedBorderInfo = state.detectedBorderInfo.rotate()
            val newDetectedBordersInfo = state.detectedBordersInfo.replaceAt(state.indexOfCropView, newDetectedBorderInfo).requireNoNulls()
            val endTime = System.currentTimeMillis()
            Logger.debug("\u65cb\u8f6c\u8fb9\u6846:", "\u7ed3\u675f\u65f6\u95f4" + endTime)
            Logger.info(
                "\u65cb\u8f6c\u8fb9\u6846\u82b1\u8d39\u65f6\u95f4:",
                "\u65f6\u95f4\uff1a" + (endTime - startTime)
            )
            val rotateNow = state.rotate + 1
            setState {
                copy(
                    borderInfo = newBorderInfo,
                    detectedBorderInfo = newDetectedBorderInfo,
                    borderAsync = Success(newBorderInfo),
                    detectedBordersInfo = newDetectedBordersInfo,
                    rotate = rotateNow
                )
            }
        }
    }

    /**
     * Toggles edge mode for the current image. Leaving edge mode restores the detected border, and
     * entering it stores an empty border in mImagesInfo.
     */
    fun switchEdge() {
        withState { state ->
            val newBorderInfo =
                if (state.isEdge) state.detectedBorderInfo else BorderInfo.CREATOR.createEmpty()
            mImagesInfo[state.indexOfCropView] =
                mImagesInfo[state.indexOfCropView].copyBorderInfo(newBorderInfo)
            val newIsEdge = !state.isEdge
            val newEdgeList = state.edgeList.replaceAt(state.indexOfCropView, newIsEdge).requireNoNulls()
            setState {
                copy(
                    borderInfo = newBorderInfo,
                    isEdge = newIsEdge,
                    // Advance the update counter, wrapping before it can overflow.
                    adjustId = (adjustId + 1L) % (Long.MAX_VALUE - 1),
                    edgeList = newEdgeList
                )
            }
        }
    }

    /**
     * In normal mode a non-null argument replaces the stored border, and null falls back to the
     * stored one. In edge mode the argument is ignored and an empty border is published.
     */
    fun resolveBorders(borderInfo: BorderInfo?) {
        withState { state ->
            val newBorderInfo = if (!state.isEdge) {
                borderInfo?.also {
                    mImagesInfo[state.indexOfCropView] =
                        mImagesInfo[state.indexOfCropView].copyBorderInfo(it)
                } ?: mImagesInfo[state.indexOfCropView].borderInfo()
            } else BorderInfo.CREATOR.createEmpty()
            val rotateNow = state.rotate + 1
            setState {
                copy(
                    borderInfo = newBorderInfo,
                    borderAsync = Success(newBorderInfo),
                    detectedBorderInfo = state.detectedBordersInfo[state.indexOfCropView],
                    rotate = rotateNow
                )
            }
        }
    }

    private fun getTempDir(): File {
        return FileStore.getDirectory(1)
    }

    /**
     * A random UUID gives every crop its own file, so earlier outputs are never overwritten.
     */
    private fun createCropImagePath(): String {
        return getTempDir()
            .resolve("cropImage_${UUID.randomUUID()}.jpg")
            .absolutePath
    }

    /** Moves this index by [offset], wrapping around within [size]. */
    private fun Int.cyclicIndex(size: Int, offset: Int): Int {
        val signum = sign(offset.toFloat())
        // Adding size keeps the sum non-negative for an index already in range. For example,
        // 0.cyclicIndex(3, -1) gives (0 - 1 + 3) % 3 = 2, and an offset of 7 with size 3 moves by
        // 7 % 3 = 1.
        return (this + (abs(offset) % size * signum).toInt() + size) % size
    }

    /**
     * Returns the input list unchanged when it is empty or the index is out of range. Otherwise it
     * returns a copy without that item and never mutates the input.
     */
    private fun <T> removeItemAt(list: List<T>, index: Int): List<T> {
        if (list.isEmpty()) {
            return list
        }
        if (list.isIndexOutOfRange(index)) {
            return list
        }
        val newList = list.toMutableList()
        newList.removeAt(index)
        return newList
    }

    fun changeImageBitmap(bitmap: Bitmap) {
        withState { state ->
            val string = createCropImagePath()
            // The new path is stored whatever saveJpeg returns. Its result is exposed only through
            // saveOk.
            val success = BitmapTools.saveJpeg(bitmap, string)
            val newImagesInfo =
                mImagesInfo.withIndex()
                    .map { (index, imageInfo) ->
                        if (index == state.indexOfCropView) {
                            imageInfo.copy(
                                originPath = string
                            )
                        } else imageInfo
                    }
            // Clearing and refilling keeps the same list instance, which the constructor received
            // from the factory.
            mImagesInfo.clear()
            mImagesInfo.addAll(newImagesInfo)
            setState {
                copy(
                    imagesPath = newImagesInfo.map { it.originPath },
                    saveOk = success
                )
            }
        }
    }

    fun navigateTo(offset: Int) {
        withState { state ->
            if (mImagesInfo.isEmpty()) {
                return@withState
            }
            // Clamps rather than wraps. From index 0, offset -1 stays at 0, and with lastIndex 4,
            // index 3 plus 5 becomes 4.
            val newIndex = (state.indexOfCropView + offset).coerceIn(0, mImagesInfo.lastIndex)
            setState {
                copy(
                    isEdge = state.edgeList[newIndex],
                    indexOfCropView = newIndex
                )
            }
        }
    }


    companion object : MvRxViewModelFactory<NewImageCropViewModel, NewImageCropState> {

        override fun create(
            viewModelContext: ViewModelContext,
            state: NewImageCropState
        ): NewImageCropViewModel {
            val bundle = viewModelContext.requireBundle()
            // Reads the same navigation arguments as initialState, and the fresh mutable copy
            // starts aligned with the state lists built there.
            val imageInfo = ImagesCropFragmentArgs.fromBundle(bundle).imagesInfo.toList()
            return NewImageCropViewModel(
                state,
                Injector.provideImageUseCase(),
                Injector.provideAppImageRepository(),
                mImagesInfo = imageInfo.toMutableList()
            )
        }

        override fun initialState(viewModelContext: ViewModelContext): NewImageCropState {
            val bundle = viewModelContext.requireBundle()
            val args = ImagesCropFragmentArgs.fromBundle(bundle)
            val imagesInfo = args.imagesInfo.toList()
            // Out-of-range positions are clamped, so curPosition 7 with 3 images selects index 2.
            val index = if (imagesInfo.isEmpty()) -1 else args.curPosition.coerceIn(
                imagesInfo.indices
            )
            val bordersInfo = imagesInfo.map { it.borderInfo() }
            return NewImageCropState(
                imagesPath = imagesInfo.map { it.originPath },
                bordersInfo = bordersInfo,
                detectedBordersInfo = if (args.detectedBodersInfo == null) {
                    // When no detected borders are passed, copies of the stored borders act as the
                    // detected ones.
                    bordersInfo.map { it.copy() }
                } else {
                    args.detectedBodersInfo?.toList() ?: emptyList()
                },
                edgeList = BooleanArray(imagesInfo.size).toList(),
                indexOfCropView = index,
                borderInfo = bordersInfo[index]
            )
        }
    }
}
