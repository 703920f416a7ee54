/*
 * Holds a batch of scanned images while they are cropped and filtered, and writes each processed
 * copy to a JPEG file. The factory reads fragment arguments to choose the starting effect and
 * mode. init then gives each image an Uninitialized slot and, after a short delay, processes the
 * images either directly or after border detection. Each image goes through processImageInternal,
 * which finds its slot by id in every state update, so a result that finishes after a removal
 * lands in the right place or is dropped. Results are cached per image id and effect, so switching
 * back to an earlier effect reuses the files made before, until a crop change evicts them.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.core.ElfinbookCore
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.scanner.ImagesProcessFragmentArgs
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.scanner.media.FileStore
import com.ralvivik.elfinbook.scanner.usecase.ImageProcessor
import com.ralvivik.elfinbook.scanner.usecase.ImageUseCase
import com.ralvivik.elfinbook.service.LocalOcrService
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import com.ralvivik.elfinbook.ui.camera.ElfinEffects
import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.extensions.replaceAt
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * imagesInfo is a second, mutable copy of the image list kept beside the state's list.
 * removeImageAtPosition rebuilds it from state, and saveProcessedImages emits it as the save
 * result.
 */
class MultiImageProcessViewModel(
        private val initialState: ImagesProcessState,
        private val imagesInfo: MutableList<ImageInfo> = mutableListOf(),
        private val effects: ElfinEffects? = null,
        private val mUseCase: ImageProcessor,
        private val batchAutoCrop: Boolean,
        private val shotCount: Int,
        private val multiShotMode: Boolean
) : BaseViewModel<ImagesProcessState>(initialState) {

    companion object : MvRxViewModelFactory<MultiImageProcessViewModel, ImagesProcessState> {
        private val context by lazy { Injector.provideAppContext() }

        /**
         * effects stays null only when the mode is not multi-shot and no effect type was passed.
         * In that case settingEffect falls back to the stored preference.
         */
        override fun create(viewModelContext: ViewModelContext, state: ImagesProcessState): MultiImageProcessViewModel? {
            val args = ImagesProcessFragmentArgs.fromBundle(viewModelContext.requireBundle())

            val infoList = args.imagesInfo.toMutableList()

            val multiShotMode = args.mode == 28

            // Multi-shot mode forces ORIGIN and ignores any effect type given in the arguments.
            val effects =
                    if (multiShotMode) ElfinEffects.ORIGIN else if (args.effectType != null) ElfinEffects.fromMode(args.effectType) else null

            return MultiImageProcessViewModel(
                    state,
                    infoList,
                    effects,
                    Injector.provideImageUseCase(),
                    PreferManager.getInstance(context).isBatchAutoCrop,
                    args.finishMode,
                    multiShotMode
            )
        }
    }

    private val appContext = Injector.provideAppContext()

    private val imageResultCache = ImageResultCache()

    init {
        // With no images, the screen is marked as adjusted by the user, and no detector or
        // processing is started.
        if (imagesInfo.isEmpty()) {
            setState { copy(isAdjustByUser = true) }
        } else {
            // The detector is only set up when batch auto-crop is on, because only then does
            // processImages take the border detection path.
            if (batchAutoCrop) mUseCase.initDetector(context)
            initParams(imagesInfo, context)
        }
    }

    fun getShotCount(): Int = shotCount

    fun getImagesInfo() = imagesInfo

    fun isMultiShot() = multiShotMode

    /**
     * Publishes the edited list as already successful results. It then reprocesses, with force,
     * only images whose id existed before and whose corner points or origin path changed; images
     * with new ids keep the Success set here. For example, if only the second image's points
     * moved, only processImage(1, true) runs, and that evicts the second image's cached results.
     */
    fun applyCropAdjust(newImagesInfo: MutableList<ImageInfo>) {
        withState { state ->
            val map = state.imagesInfo.associateBy { it.id }

            val newImagesAsync = newImagesInfo.map { Success(it) }

            setState { copy(imageProcessAsync = newImagesAsync, imagesInfo = newImagesInfo.toList()) }

            newImagesInfo.forEachIndexed { index, info ->
                val oldInfo = map[info.id]
                if (oldInfo != null &&
                        (!pointsEqualList(oldInfo.points, info.points) || oldInfo.originPath != info.originPath)
                ) {
                    processImage(index, true)
                }
            }
        }
    }

    /**
     * The image and the current effect are read from state when this is called, and the launched
     * coroutine works on that snapshot. Positions outside the list are ignored.
     */
    fun processImage(position: Int, force: Boolean = false) {
        withState { state ->
            if (state.imagesInfo.isIndexOutOfRange(position)) {
                return@withState
            }
            val info = state.imagesInfo[position]
            viewModelScope.launch { processImageInternal(position, info, state.mapEffect, force) }
        }
    }

    /**
     * Every slot is reset to Uninitialized and all images are reprocessed without detection.
     * Cached paths for the same id and effect are reused instead of being rendered again.
     */
    fun switchEffect(effect: ElfinEffects, context: Context) {
        withState { state ->
            if (state.mapEffect == effect) return@withState
            setState { copy(mapEffect = effect, imageProcessAsync = imagesInfo.map { Uninitialized }) }
            processImages(false, context)
        }
    }

    fun removeImageAtPosition(context: Context, position: Int) {
        // The range check uses the field list, but the removal is applied to lists rebuilt from
        // state. imageProcessAsync and detectedBorders must also have an entry at position,
        // because removeAt throws otherwise.
        if (position in 0 until imagesInfo.size) {
            withState {
                imagesInfo.clear()
                imagesInfo.addAll(it.imagesInfo)
                imagesInfo.removeAt(position)
                val updatedImageProcessAsync = it.imageProcessAsync.toMutableList()
                val updatedDetectedBorders = it.detectedBorders.toMutableList()
                updatedImageProcessAsync.removeAt(position)
                updatedDetectedBorders.removeAt(position)
                // allRemoved becomes true when the last image is removed.
                val newState = it.copy(
                        imageProcessAsync = updatedImageProcessAsync,
                        imagesInfo = imagesInfo.toList(),
                        detectedBorders = updatedDetectedBorders,
                        allRemoved = imagesInfo.isEmpty()
                )
                setState { newState }
            }
        }
    }

    /**
     * Does nothing while an image is pending. Otherwise it logs an event only for shotCount 1 or
     * 0, turns off local OCR in multi-shot mode, and emits the field list as the save result.
     */
    fun saveProcessedImages() {
        withState { state ->
            if (state.hasPendingImage) return@withState
            if (shotCount == 1) {
                TdUtils.trackEvent("Scan_BatchImport_Finish")
            } else if (shotCount == 0) {
                TdUtils.trackEvent("Scan_Batch_Finish", state.imagesInfo.size.toString())
            }
            if (multiShotMode)
                LocalOcrService.setEnabled(false)
            setState { copy(saveAsync = Success(imagesInfo)) }
        }
    }

    private fun initParams(list: List<ImageInfo>, context: Context) {
        // The effect and the Uninitialized slots are set before the delayed processing, so that
        // processing reads a state that already holds both.
        settingEffect()
        initImagesInfo(list)
        viewModelScope.launch {
            delay(140)
            processImages(batchAutoCrop, context)
        }
    }

    private fun initImagesInfo(list: List<ImageInfo>) {
        val uninit = list.map<ImageInfo, Async<ImageInfo>> { Uninitialized }
        setState { copy(imageProcessAsync = uninit, imagesInfo = list.toList()) }
    }

    /**
     * An effect from the arguments wins. Otherwise multi-shot uses a fixed code, and other modes
     * use the saved preference, with a default when none is stored.
     */
    private fun settingEffect() {
        if (effects != null) {
            setState { copy(mapEffect = effects) }
        } else {
            val preferManager = PreferManager.getInstance(appContext)
            val effectCode = if (multiShotMode) {
                "4"
            } else {
                preferManager.multiShotModel ?: "1"
            }
            val curEffect = ElfinEffects.fromMode(effectCode)
            setState { copy(mapEffect = curEffect) }
        }
    }

    /**
     * All slots switch to Loading before work starts. needDetected chooses between border
     * detection first and direct processing of every image.
     */
    private fun processImages(needDetected: Boolean, context: Context) {
        withState { state ->
            setState { copy(imageProcessAsync = imagesInfo.map { Loading(it) }) }
            if (needDetected) {
                detectBorderProcess(state, context)
            } else {
                sequentialProcess(state)
            }
        }
    }

    /**
     * Images that already have points are processed at once, and the rest go through detection and
     * are processed afterwards inside the action. For images 0, 1 and 2 where only 1 has points,
     * hasPointMap holds {1} and notPointMap holds {0, 2}. On success the borders are rebuilt in
     * the order 0, 1, 2.
     */
    private fun detectBorderProcess(state: ImagesProcessState, context: Context) {
        val effects = state.mapEffect
        val newMap = state.imagesInfo.mapIndexed { index, info -> index to info }.toMap()

        // 分离出已经有点的和需要检测的
        val hasPointMap = newMap.filter { it.value.pointsEnabled() }
        val notPointMap = newMap.filter { !it.value.pointsEnabled() }

        // 先处理有形状的
        Logger.log("detected before,process image:$hasPointMap")
        processImages(hasPointMap, effects)

        // 再执行检测，检测完再处理没点的
        executeAction(
                action = { detectedBordersInternal(notPointMap, effects, context) },
                stateReducer = { result ->
                    val failedCount = if (result is Success) {
                        // Counts the images that still have no usable points after detection.
                        result().count { !it.value.pointsEnabled() }
                    } else {
                        // On a result that is not a Success, the previous count and borders are
                        // kept.
                        canNotDetectedBorderCount
                    }
                    val borders = if (result is Success) {
                        (hasPointMap + result()).toList()
                                .sortedBy { it.first }
                                .map { it.second.borderInfo() }
                    } else {
                        detectedBorders
                    }
                    copy(detectedBorders = borders, canNotDetectedBorderCount = failedCount, borderAsync = result)
                }
        )
    }

    private suspend fun detectedBorders(imagesInfoMap: Map<Int, ImageInfo>, context: Context): Map<Int, ImageInfo> {
        // Runs on Dispatchers.Default. An image whose decoding throws is kept unchanged, so one
        // bad image does not fail the whole map.
        return withContext(Dispatchers.Default) {
            imagesInfoMap.mapValues { (_, info) ->
                if (info.pointsEnabled()) {
                    info
                } else {
                    try {
                        mUseCase.decodeImageInfo(context, info)
                    } catch (e: Throwable) {
                        info
                    }
                }
            }
        }
    }

    private suspend fun detectedBordersInternal(imagesInfoMap: Map<Int, ImageInfo>,
                                                effects: ElfinEffects,
                                                context: Context): Map<Int, ImageInfo> {
        var map = imagesInfoMap
        // The finally block processes the images even if detection throws. In that case map still
        // holds the undetected input, so those images are filtered without points, and the
        // exception still propagates to the caller.
        try {
            map = detectedBorders(imagesInfoMap, context)
        } finally {
            processImages(map, effects)
        }
        return map
    }

    /**
     * Compares the points one by one in order, and lists of different sizes are unequal. For
     * [(0,0),(5,5)] against [(0,0),(5,6)], the loop returns false at the second point.
     */
    private fun pointsEqualList(oldPoints: List<ElfinbookCore.Point>,
                                points: List<ElfinbookCore.Point>): Boolean {
        if (oldPoints.size != points.size) {
            return false
        }
        for (i in oldPoints.indices) {
            if (oldPoints[i].x != points[i].x || oldPoints[i].y != points[i].y) return false
        }
        return true
    }

    private fun outputDir(): File {
        return FileStore.getDirectory(0)
    }

    /**
     * Each state update finds the image by id rather than by index and leaves state unchanged if
     * the image is gone. With force, the cached paths for this id are cleared for all effects, so
     * the image is rendered again. Each rendering gets a fresh random file name, so renderings do
     * not overwrite one another.
     */
    private suspend fun processImageInternal(index: Int, info: ImageInfo, effects: ElfinEffects, force: Boolean = false) {
        setState {
            val current = imagesInfo.indexOfFirst { it.id == info.id }
            if (current < 0) this
            else copy(imageProcessAsync = imageProcessAsync.replaceAt(current, Loading(info)).requireNoNulls())
        }
        try {
            if (force) imageResultCache.evict(info.id)
            Logger.log("process image: index:$index,points enable:${info.pointsEnabled()}")
            val cachedPath = imageResultCache.getPath(info.id, effects)
            val processedInfo = if (cachedPath != null) {
                info.copy(path = cachedPath)
            } else {
                val outputPath = File(outputDir(), "multi_import_${UUID.randomUUID()}.jpg").absolutePath
                val result = mUseCase.applyEffectToImage(info, outputPath, effects, false)
                // Stored under result.id, the id of the returned info, not the id of the input.
                imageResultCache.putPath(result.id, effects, result.path)
                result
            }
            setState {
                // The position is looked up again by id, as images may have been removed meanwhile.
                val current = imagesInfo.indexOfFirst { it.id == info.id }
                if (current < 0) this
                else copy(imageProcessAsync = imageProcessAsync.replaceAt(current, Success(processedInfo)).requireNoNulls(),
                        imagesInfo = imagesInfo.replaceAt(current, processedInfo).requireNoNulls())
            }
        } catch (e: Throwable) {
            // Any failure, including a rendering error, marks only this image's slot as Fail.
            e.printStackTrace()
            setState {
                val current = imagesInfo.indexOfFirst { it.id == info.id }
                if (current < 0) this
                else copy(imageProcessAsync = imageProcessAsync.replaceAt(current, Fail(e)).requireNoNulls())
            }
        }
    }

    private fun processImages(map: Map<Int, ImageInfo>, effects: ElfinEffects) {
        // One coroutine handles the whole map, so images are rendered one after another in map
        // order, not in parallel.
        viewModelScope.launch(Dispatchers.Default) {
            map.forEach { (index, info) ->
                processImageInternal(index, info, effects, false)
            }
        }
    }

    private fun sequentialProcess(state: ImagesProcessState) {
        // Borders come straight from the current field list. Every image is then rendered without
        // detection, using the effect from the given state.
        setState { copy(detectedBorders = imagesInfo.map { it.borderInfo() }) }
        val indexedMap = mutableMapOf<Int, ImageInfo>()
        state.imagesInfo.forEachIndexed { index, info -> indexedMap[index] = info }
        processImages(indexedMap, state.mapEffect)
    }

    fun release() {
        // Calls releaseDetector whether or not init set up a detector.
        mUseCase.releaseDetector()
    }

    /**
     * Maps each image id to a map from effect ordinal to output path. The methods are synchronized
     * because processing coroutines run on Dispatchers.Default and can reach the cache from
     * several threads, for example a forced reprocess while a batch is running.
     */
    private class ImageResultCache {
        private val resultsById = mutableMapOf<String, MutableMap<Int, String>>()

        @Synchronized
        fun getPath(id: String, effect: ElfinEffects): String? {
            return resultsById[id]?.get(effect.ordinal)
        }

        @Synchronized
        fun putPath(id: String, effect: ElfinEffects, path: String) {
            resultsById.getOrPut(id) { mutableMapOf() }[effect.ordinal] = path
        }

        @Synchronized
        fun evict(id: String) {
            resultsById.remove(id)
        }
    }

}
