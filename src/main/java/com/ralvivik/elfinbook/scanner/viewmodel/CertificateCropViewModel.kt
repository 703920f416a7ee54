/*
 * Drives a crop screen for a set of certificate images, keeping per-image paths, borders and edge
 * flags in parallel lists indexed by indexOfImage. The companion builds the first state from
 * fragment arguments and rejects lists of mismatched size. The private RotateManager caches one
 * file per rotation angle for each image, so repeated rotations reuse files, and replaceImage
 * resets that cache for the replaced image. resolveImage must finish before rotate, because
 * rotation transforms the decoded bitmap held in a field. Async work goes through executeAction,
 * whose reducers write a result back only when it is non-null and the index still exists.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.core.ElfinbookCore
import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.extensions.replaceAt
import kotlinx.coroutines.sync.withLock
import com.ralvivik.elfinbook.scanner.CertificateCropFragmentArgs
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.media.FileStore
import com.ralvivik.elfinbook.scanner.usecase.AbsCertificateUseCase
import com.ralvivik.elfinbook.tools.BitmapTools
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The state lists imagesPath, bordersInfo, detectedBorders and isEdge start at the same length,
 * checked in initialState, and each action below changes them only through replaceAt at a single
 * index.
 */
class CertificateCropViewModel(
    initialState: CertificateCropState,
    private val mUseCase: AbsCertificateUseCase
) : BaseViewModel<CertificateCropState>(initialState) {

    /**
     * Last bitmap decoded by resolveImage, then swapped for each rotate output so the next
     * rotation starts from the already rotated image; it is null until resolveImage finishes.
     */
    private var bitmap: Bitmap? = null

    private val rotateManager = RotateManager()

    /**
     * Seeds the rotation cache with every image path at angle 0 from the initial state; later path
     * changes must go through replacePath to keep the cache in step.
     */
    init {
        withState {
            rotateManager.initImages(it.imagesPath)
        }
    }

    /**
     * Stores the user-dragged points as the border of the current image and clears its isEdge
     * flag; it does nothing if indexOfImage is out of range.
     */
    fun adjustPoints(
        adjustedPoints: List<ElfinbookCore.Point>,
        captureWidth: Int,
        capturedHeight: Int
    ) {
        withState {
            val imagePath = it.indexOfImage
            if (it.imagesPath.isIndexOutOfRange(imagePath)) return@withState
            val borderInfo =
                BorderInfo(adjustedPoints, captureWidth, capturedHeight, 0)
            val borderList = it.bordersInfo.replaceAt(imagePath, borderInfo).requireNoNulls()
            val isEdgeList = it.isEdge.replaceAt(imagePath, false).requireNoNulls()
            setState {
                copy(
                    bordersInfo = borderList,
                    isEdge = isEdgeList
                )
            }
        }
    }

    /** 切换循边/拒绝循边 */
    fun switchEdge() {
        // When isEdge is true the detected border is restored, otherwise an empty border is set;
        // the flag is then flipped and adjustId bumped. Example: with isEdge false a call sets an
        // empty border and isEdge true, and a second call restores detectedBorders at that index
        // and sets it false.
        withState {
            val imagePath = it.indexOfImage
            if (it.imagesPath.isIndexOutOfRange(imagePath)) {
                return@withState
            }
            if (it.isEdge.isIndexOutOfRange(imagePath)) {
                return@withState
            }
            val isEdge = it.isEdge[imagePath]
            val detectorInfo =
                if (isEdge) it.detectedBorders[imagePath] else BorderInfo.CREATOR.createEmpty()
            val borderList = it.bordersInfo.replaceAt(imagePath, detectorInfo).requireNoNulls()
            val isEdgeList = it.isEdge.replaceAt(imagePath, !isEdge).requireNoNulls()
            setState {
                copy(
                    bordersInfo = borderList,
                    isEdge = isEdgeList,
                    adjustId = adjustId + 1
                )
            }
        }
    }

    /** 按偏移量切换展示的图片 */
    fun navigateTo(offset: Int) {
        withState {
            if (it.imagesPath.isEmpty()) {
                return@withState
            }
            // Clamps to the ends instead of wrapping: index 1 with offset 5 and three images gives
            // coerceIn(0, 2) = 2. adjustId goes back to 0 on every move.
            val safeIndex =
                (it.indexOfImage + offset).coerceIn(0, it.imagesPath.size - 1)
            setState {
                copy(
                    indexOfImage = safeIndex,
                    adjustId = 0
                )
            }
        }
    }

    /** 替换指定位置的图片 */
    fun replaceImage(context: Context, index: Int, imagePath: String) {
        // The index is checked against the state at call time only; the reducer checks each list
        // again because the state can change while preparePartImage runs.
        withState {
            if (it.detectedBorders.isIndexOutOfRange(index)) return@withState
            val type = it.certificateType
            executeAction(action = {
                val dest = createCropImagePath()
                val result = mUseCase.preparePartImage(type, imagePath, dest, context)
                rotateManager.replacePath(index, result.imagePath)
                result
            }) {
                // it() yields the action's value, or null while loading or on failure, so every
                // list stays unchanged until a result arrives; the new borderInfo becomes both the
                // shown and the detected border, and isEdge is cleared.
                val result = it()
                copy(
                    imagesPath = if (result == null || imagesPath.isIndexOutOfRange(index
                        )
                    ) imagesPath else imagesPath.replaceAt(index, result.imagePath).requireNoNulls(),
                    bordersInfo = if (result == null || bordersInfo.isIndexOutOfRange(index
                        )
                    ) bordersInfo else bordersInfo.replaceAt(index, result.borderInfo).requireNoNulls(),
                    detectedBorders = if (result == null || detectedBorders.isIndexOutOfRange(index
                        )
                    ) detectedBorders else detectedBorders.replaceAt(index, result.borderInfo).requireNoNulls(),
                    isEdge = if (result == null || isEdge.isIndexOutOfRange(index
                        )
                    ) isEdge else isEdge.replaceAt(index, false).requireNoNulls(),
                    replaceAsync = it
                )
            }
        }
    }

    /**
     * Decodes on the IO dispatcher, keeps the bitmap for rotate, and calls back on the main
     * thread, so callers may touch views inside onImageDecoded.
     */
    fun resolveImage(imagePath: String, onImageDecoded: (bitmap: Bitmap) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val bitmap = BitmapTools.decodeArgb(imagePath)
            this@CertificateCropViewModel.bitmap = bitmap
            withContext(Dispatchers.Main) {
                onImageDecoded(bitmap)
            }
        }
    }

    fun rotate() {
        withState {
            // While rotateAsync is Loading, further calls are no-ops, so rotations do not stack
            // up.
            if (it.rotateAsync is Loading) {
                return@withState
            }
            val index = it.indexOfImage
            if (it.imagesPath.isIndexOutOfRange(index)) return@withState
            val imagePath = it.imagesPath[index]

            executeAction(action = {
                val newImagePath = rotateManager.rotate(index) {
                    // Runs only when RotateManager has no cached file for the next angle; it
                    // writes a new, uniquely named file and keeps the processed bitmap for the
                    // next rotation.
                    val dest = createCropImagePath()
                    bitmap = mUseCase.processBitmap(bitmap, 270, dest)
                    dest
                }
                Logger.log("callback rotate completed")
                newImagePath
            }) {
                val result = it()
                copy(
                    imagesPath = if (result == null || imagesPath.isIndexOutOfRange(index)) {
                        imagesPath
                    } else {
                        imagesPath.replaceAt(index, result).requireNoNulls()
                    },
                    bordersInfo = if (result == null || bordersInfo.isIndexOutOfRange(index)) {
                        bordersInfo
                    } else {
                        // Borders at the index are turned with rotate() only once the new path is
                        // known, so the path and both borders stay at the same angle; a null
                        // result leaves all three lists as they were.
                        bordersInfo.replaceAt(index, bordersInfo[index].rotate()).requireNoNulls()
                    },
                    detectedBorders = if (result == null || detectedBorders.isIndexOutOfRange(index
                        )
                    ) {
                        detectedBorders
                    } else {
                        detectedBorders.replaceAt(index, detectedBorders[index].rotate()).requireNoNulls()
                    },
                    rotateAsync = it
                )
            }
        }
    }

    /**
     * A random UUID per call gives each crop or rotation output its own file, so a new output does
     * not reuse a path already cached in RotateManager.
     */
    private fun createCropImagePath() = File(
        getTempDir(),
        "certificate_part_crop_${UUID.randomUUID()}"
    ).absolutePath

    private fun getTempDir() = FileStore.getDirectory(4)

    companion object : MvRxViewModelFactory<CertificateCropViewModel, CertificateCropState> {

        // Throws IllegalStateException unless all three argument lists have the same size, are
        // non-empty and contain indexOfCrop; isEdge starts all false, with one entry per image.
        override fun initialState(viewModelContext: ViewModelContext): CertificateCropState {
            val args =
                CertificateCropFragmentArgs.fromBundle(viewModelContext.requireBundle())
            if (args.detectedBorders.size != args.imagesPath.size || args.bordersInfo.size != args.imagesPath.size) {
                throw IllegalStateException(
                    "Invalid params: border size not equal to imagesInfo size." +
                            "Please check your code now!!!"
                )
            }

            if (args.imagesPath.isEmpty() || args.detectedBorders.isEmpty() || args.bordersInfo.isEmpty()) {
                throw IllegalStateException("Have not need to shown items.")
            }
            val imagesPath = args.imagesPath.toList()
            if (imagesPath.isIndexOutOfRange(args.indexOfCrop)) {
                throw IllegalStateException(
                    "Index out of bounds." +
                            "Now index is ${args.indexOfCrop}," +
                            "images size is :${imagesPath.size}"
                )
            }
            return CertificateCropState(
                certificateType = args.certificateType,
                indexOfImage = args.indexOfCrop,
                imagesPath = imagesPath,
                bordersInfo = args.bordersInfo.toList(),
                detectedBorders = args.detectedBorders.toList(),
                isEdge = BooleanArray(imagesPath.size) { false }.toList()
            )
        }

        override fun create(
            viewModelContext: ViewModelContext,
            state: CertificateCropState
        ) = CertificateCropViewModel(
            state,
            Injector.provideCertificateUseCase()
        )
    }

    /** 缓存每张图片各旋转角度对应的文件路径 */
    private class RotateManager {

        /**
         * One map per image, from an angle reduced modulo 360 to a file path; angle 0 holds the
         * unrotated path.
         */
        private val paths = mutableListOf<MutableMap<Int, String>>()

        /**
         * Total angle turned per image since its path was last set; it keeps growing past 360 and
         * is reduced with % 360 only for lookups.
         */
        private val orientations = mutableListOf<Int>()

        /**
         * Called from init while both lists are empty, so each add index equals the current list
         * size.
         */
        @Synchronized
        fun initImages(imagesPath: List<String>) {
            imagesPath.forEachIndexed { index, imagePath ->
                orientations.add(index, 0)
                paths.add(index, mutableMapOf(0 to imagePath))
            }
        }

        /**
         * Drops every cached rotation of that image and starts again at angle 0 with the new path;
         * the old files are not deleted here.
         */
        @Synchronized
        fun replacePath(index: Int, imagePath: String) {
            orientations[index] = 0
            paths[index] = mutableMapOf(0 to imagePath)
        }

        /**
         * Serialises rotations so two calls for the same angle cannot both run the callback and
         * write two files.
         */
        private val rotateLock = kotlinx.coroutines.sync.Mutex()

        suspend fun rotate(
            index: Int,
            callback: suspend () -> String
        ): String = rotateLock.withLock { rotateLocked(index, callback) }

        private suspend fun rotateLocked(
            index: Int,
            callback: suspend () -> String
        ): String {
            // With no images registered, the callback's path is returned without caching it or
            // changing any angle.
            if (paths.isEmpty()) {
                return callback()
            }
            // Example: three rotations reach 270; the fourth reaches 360, and 360 % 360 = 0 finds
            // the original path, so no callback runs and no file is written. The orientation is
            // stored unreduced as 360.
            val newAngle = orientations[index] + 90
            var newImagePath = paths[index][newAngle % 360]
            if (newImagePath == null) {
                newImagePath = callback()
                paths[index][newAngle % 360] = newImagePath
            }
            orientations[index] = newAngle
            return newImagePath
        }
    }
}
