/*
 * Drives the screen where a scanned image gets filter effects, a rotation, and brightness,
 * contrast and saturation values. Effects run through ImageProcessor inside a TransformScheduler,
 * which caches results per effect (full-size or thumbnail) and per effect and rotation.
 * currentPath tracks the latest full-size image, and both rotate and applyEffectAndSave build on
 * it. The portal document map lives both in the portalDocs field and in the view state, and the
 * portal methods keep the two in step. init restores the last effect in initParams before
 * initImages reads it.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.extensions.mergeToHashMap
import com.ralvivik.elfinbook.scanner.EffectsAdjustFragmentArgs
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.scanner.media.FileStore
import com.ralvivik.elfinbook.scanner.usecase.ImageProcessor
import com.ralvivik.elfinbook.scanner.usecase.TransformScheduler
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import com.ralvivik.elfinbook.ui.camera.ElfinEffects
import java.io.File
import java.util.UUID

class EffectsAdjustViewModel constructor(
    initialState: EffectsViewState,
    private val sourceTitle: String?,
    private val mImagePath: String,
    private val mBorderInfo: BorderInfo,
    private val mUseCase: ImageProcessor,
) : BaseViewModel<EffectsViewState>(initialState) {

    /**
     * Starts as the unprocessed image and is replaced by every full-size effect or rotate result,
     * so rotate and applyEffectAndSave always work on the latest displayed version.
     */
    private var currentPath = mImagePath

    /**
     * Placeholder document, named from a string resource, that the portal methods put at key 0 of
     * the portal document map.
     */
    private val mEmptyDoc by lazy {
        Document().apply {
            docName = Injector.provideAppContext().getString(R.string.Nil)
        }
    }

    /**
     * Working copy keyed by portal type. detectPortalType rebuilds it off the main state and then
     * copies a snapshot into the state.
     */
    private val portalDocs = LinkedHashMap<Int, Document>()

    /**
     * Holds finished results, so mapEffect can reuse them without running the processor again.
     */
    private val scheduler = TransformScheduler()

    init {
        initPortalDocs()
        initParams()
        initImages()
    }

    /**
     * Loads the selected effect at full size, with the scan animation only for DOCUMENT, then asks
     * for a thumbnail of every effect.
     */
    private fun initImages() {
        withState {
            mapEffect(it.selectedEffect, false, it.selectedEffect == ElfinEffects.DOCUMENT)
            refreshAllEffects(it.selectedEffect)
        }
    }

    /**
     * The ORIGIN entry points at the source image, so its preview needs no processing.
     * effectImageAsync starts as Success so the original stays visible while the restored effect
     * is computed.
     */
    private fun initParams() = setState {
        val lastEffect = ElfinEffects.fromType(AppConfig.getSpecialEffectsMode())
        val processedPaths = this.processedPaths.mergeToHashMap(
            ElfinEffects.ORIGIN.ordinal to mImagePath
        )
        this.copy(
            processedPaths = processedPaths,
            selectedEffect = lastEffect,
            isFirstLoad = true,
            effectImageAsync = Success(mImagePath),
            effectImage = mImagePath
        )
    }

    /**
     * Seeds the working map from the state that initialState filled from the document store.
     */
    private fun initPortalDocs() = withState {
        portalDocs.clear()
        portalDocs += it.portalDocs
    }

    /**
     * Effects always start from the unprocessed mImagePath, so switching effects never stacks
     * them; only a full-size result becomes currentPath, thumbnails never do. A full-size result
     * is then turned to the current rotation, keyed like rotate's results.
     */
    private suspend fun applyEffect(effect: ElfinEffects, useThumbnail: Boolean, rotation: Int = 0): String {
        return scheduler.schedule(effect, useThumbnail) {
            val outputImage = getProcessPath()
            val source = mUseCase.applyEffect(mImagePath, outputImage, effect, useThumbnail)
            if (!useThumbnail) {
                currentPath = source
            }
            source
        }?.let { source ->
            if (useThumbnail || rotation == 0) source
            else scheduler.scheduleIndexed(effect, rotation) {
                // Turns by the negative angle of the target rotation. For example, rotation 180
                // gives rotateImage(source, newPath, -180), stored at index 180, where mapEffect's
                // getResultByIndex finds it later.
                mUseCase.rotateImage(source, getProcessPath(), -rotation)
            }?.also { currentPath = it }
        } ?: error("Effect $effect was not applied.")
    }

    /**
     * Each call adds 90 degrees and wraps, so 270 becomes (270 + 90) % 360 = 0. The image itself
     * is turned a further -90 from currentPath, so the turns accumulate on the shown image.
     */
    fun rotate() = withState { state ->
        val targetRotation = (state.rotation + 90) % 360
        executeAction(action = {
            scheduler.scheduleIndexed(state.selectedEffect, targetRotation) {
                mUseCase.rotateImage(
                    currentPath,
                    getProcessPath(),
                    -90
                )
            }?.also {
                currentPath = it
            } ?: error("Rotate image failed.")
        }) {
            // While Loading or on failure, the image and rotation already shown are kept.
            // rotateTime grows only on success.
            val rotateFilterSrc = if (it is Success) it() else effectImage
            // Stores the rotated result under the selected effect's ordinal, so its preview
            // matches the rotated image.
            val processedPaths = if (it is Success) {
                processedPaths.mergeToHashMap(selectedEffect.ordinal to it())
            } else processedPaths
            copy(
                rotation = if (it is Success) targetRotation else rotation,
                effectImageAsync = it,
                effectImage = rotateFilterSrc,
                rotateTime = if (it is Success) (rotateTime + 1) else rotateTime,
                processedPaths = processedPaths
            )
        }
    }

    private fun refreshAllEffects(selectedEffect: ElfinEffects) {
        // Requests a thumbnail for every effect returned by getEffectsByType, never with the scan
        // animation.
        ElfinEffects.getEffectsByType().forEach { mapEffect(it.value, true, false) }
    }

    private fun buildEffectMap(
        state: EffectsViewState,
        contentSrc: Async<String>,
        isThumbnail: Boolean,
        effectType: ElfinEffects
    ): Map<Int, String> {
        // A full-size result always overwrites the effect's entry. A thumbnail only fills the
        // entry when it is empty, so a full-size path already held for that effect is kept. For
        // example, if ordinal 3 already maps to a full-size path, a later thumbnail for ordinal 3
        // leaves that path in place.
        if (contentSrc is Success) {
            val contentData = contentSrc.invoke().takeIf { isThumbnail.not() }
                ?: state.processedPaths[effectType.ordinal]
            ?: contentSrc()
            return state.processedPaths.mergeToHashMap(
                /*
                 * 非实时缩略图，将内容存入缓存状态（state.processedPaths）,默认情况存入（缩略图）
                 **/
                effectType.ordinal to contentData
            )
        }
        // Loading or failed results leave the map unchanged.
        return state.processedPaths
    }

    private fun mapEffect(
        effect: ElfinEffects,
        useThumbnail: Boolean,
        needShowScanAnim: Boolean,
        rotation: Int = 0
    ) {
        // A result already held by the scheduler is reused without reprocessing; a full-size hit
        // (turned to the rotation, if any) also becomes currentPath.
        (if (!useThumbnail && rotation != 0) scheduler.getResultByIndex(effect, rotation)
        else scheduler.getResult(effect, useThumbnail))?.let { cache ->
            if (!useThumbnail) {
                currentPath = cache
                setState {
                    copy(
                        effectImageAsync = Success(cache),
                        effectImage = cache,
                    )
                }
            } else {
                setState {
                    copy(
                        processedPaths = processedPaths.mergeToHashMap(effect.ordinal to cache)
                    )
                }
            }
        } ?: kotlin.run {
            // Nothing is cached for this combination, so the effect is processed now.
            mapEffectInternal(effect, useThumbnail, needShowScanAnim, rotation)
        }
    }

    private fun mapEffectInternal(
        effect: ElfinEffects,
        useThumbnail: Boolean,
        needShowScanAnim: Boolean,
        rotation: Int
    ) {
        // The reducer sees Loading as well as the final result, which is what lets showScanAnim
        // turn on while processing and off afterwards.
        executeAction(action = {
            applyEffect(effect, useThumbnail, rotation)
        }) {
            //加载中且需要动画时展示扫描动画
            val showScanAnim = needShowScanAnim && it is Loading
            //是否是当前选中滤镜的大图结果
            val isSelectedEffect = selectedEffect == effect && !useThumbnail
            val processedPaths = buildEffectMap(this, it, useThumbnail, effect)
            if (isSelectedEffect) {
                copy(
                    processedPaths = processedPaths,
                    showScanAnim = showScanAnim,
                    isFirstLoad = false,
                    effectImageAsync = it,
                    effectImage = if (it is Success) it() else effectImage,
                )
            } else {
                // Thumbnails, and results for effects that are not selected, only update the
                // preview map.
                copy(
                    processedPaths = processedPaths,
                )
            }
        }
    }

    /* 切换效果 */
    fun switchEffect(effect: ElfinEffects) = withState {
        // Passes the current rotation so the new effect appears turned the same way.
        // selectedEffect is set afterwards, in its own state update.
        mapEffect(effect, false, false, it.rotation)
        setState { copy(selectedEffect = effect) }
    }

    /*
    * 亮度更新
    */
    fun brightness(value: Int) = setState {
        // The counter changes on every call, so setting the same value again is still a distinct
        // update. contrast and saturation follow the same pattern.
        copy(brightness = value, adjustBrightnessTime = (adjustBrightnessTime + 1))
    }

    /*
    * 对比度更新
    */
    fun contrast(value: Int) = setState {
        copy(contrast = value, adjustContrastTime = (adjustContrastTime + 1))
    }

    /*
    * 饱和度更新
    */
    fun saturation(value: Int) = setState {
        copy(saturation = value, adjustSaturationTime = (adjustSaturationTime + 1))
    }

    /*
    * 输出处理，返回处理文件
    */
    fun applyEffectAndSave() = withState {
        // Writes a new, uniquely named JPEG in the temp directory from currentPath, so effect and
        // rotation are already applied. It stores the effect ordinal, which initParams reads back
        // on the next launch. The returned ImageInfo carries the source title and the border info.
        executeAction(action = {
            val target = "${getTempDir().absolutePath}" +
                    "${File.separator}effect_image_${UUID.randomUUID()}.jpg"
            val filterImage = mUseCase.transformImage(
                currentPath,
                target,
                it.saturation,
                it.contrast,
                it.brightness
            )
            AppConfig.setSpecialEffectsMode(it.selectedEffect.ordinal)
            ImageInfo.createForPath(
                filterImage, source = sourceTitle
            ).copyBorderInfo(mBorderInfo)
        }) {
            copy(saveAsync = it)
        }
    }

    fun switchAdjustMode(mode: Int) {
        setState { copy(adjustMode = mode) }
    }

    fun switchColorMode(mode: Int) {
        setState { copy(colorMode = mode) }
    }

    /*
    * mode 为 0 时从图片识别门类型，否则取文档记录的门类型
    */
    fun detectPortalType(mode: Int, dataKey: String) {
        // When mode is not 0 the type comes from the stored document, or 0 if none is found. When
        // mode is 0 it is readRotation + 1, so a reading of 0 gives 1. The type is kept only if it
        // is above 0 and the store knows it; otherwise the result is 0.
        executeAction(
            preload = 0,
            action = {
                val portalType = if (mode != 0) {
                    val document = findDocument(dataKey)
                    document?.portalType ?: 0
                } else {
                    (mUseCase.readRotation(mImagePath) + 1).also {
                        Logger.log("portal type is$it")
                    }
                }
                val hasPortalType =
                    portalType > 0 && DocumentStore.getInstance().hasPortalType(portalType)
                if (hasPortalType) {
                    Logger.log("has portal type:$portalType,clean")
                    // Once a type is accepted, the working map is emptied. It is refilled only
                    // when a document of that type exists: all portal documents except that type,
                    // plus the placeholder at key 0.
                    portalDocs.clear()
                    if (DocumentStore.getInstance().findDocumentByPortalType(portalType) != null) {
                        portalDocs += DocumentStore.getInstance().portalDocuments
                        portalDocs.remove(portalType)
                        portalDocs[0] = this@EffectsAdjustViewModel.getEmptyDoc()
                    }
                }
                if (hasPortalType) portalType else 0
            }
        ) {
            copy(
                portalTypeAsync = it,
                portalDocs = if (it is Success) this@EffectsAdjustViewModel.portalDocs.toMap() else portalDocs,
                portalType = if (it is Success) it() else portalType
            )
        }
    }

    fun switchPortalType(newPortalType: Int, mode: Int) = withState {
        // Choosing the current type does nothing.
        if (newPortalType == it.portalType) {
            return@withState
        }
        // Type 0 restores the full list from the store, both in the working map and in the state.
        if (newPortalType == 0) {
            val portalDocs = DocumentStore.getInstance().portalDocuments
            this@EffectsAdjustViewModel.portalDocs.clear()
            this@EffectsAdjustViewModel.portalDocs += portalDocs
            setState {
                copy(portalDocs = portalDocs, portalType = newPortalType)
            }
        } else {
            // Builds the documents other than the chosen type, with the placeholder at key 0. If
            // the store returns null, the result is an empty map.
            val cleanDocs = DocumentStore.getInstance().portalDocuments?.let {
                it.filter { entry -> entry.key != newPortalType }.mergeToHashMap(0 to getEmptyDoc())
            } ?: emptyMap()
            setState {
                // When mode is not 0, only the type changes and the document list stays as it was.
                if (newPortalType == 0 || mode != 0) {
                    copy(portalType = newPortalType)
                } else {
                    copy(portalDocs = cleanDocs, portalType = newPortalType, )
                }
            }
        }
    }

    /**
     * Builds the view model from the navigation arguments in the fragment bundle and the injected
     * image processor.
     */
    companion object Factory : MvRxViewModelFactory<EffectsAdjustViewModel, EffectsViewState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: EffectsViewState
        ): EffectsAdjustViewModel {
            val bundle = viewModelContext.requireBundle()
            val args = EffectsAdjustFragmentArgs.fromBundle(bundle)
            return EffectsAdjustViewModel(
                state, args.source, args.imagePath, args.borderInfo,
                Injector.provideImageUseCase()
            )
        }

        override fun initialState(viewModelContext: ViewModelContext): EffectsViewState {
            // A null or empty result from the store gives an empty portal map.
            val portalDocsInDb = DocumentStore.getInstance().portalDocuments
            val portalDocs =
                if (portalDocsInDb.isNullOrEmpty()) emptyMap() else portalDocsInDb.toMap()
            return EffectsViewState(portalDocs = portalDocs)
        }
    }

    private fun findDocument(docuemntId: String) =
        DocumentStore.getInstance().getDocumentById(docuemntId)

    private fun getEmptyDoc() = mEmptyDoc

    /**
     * Each call returns a fresh, UUID-named path, so intermediate results never overwrite each
     * other or earlier cached files.
     */
    private fun getProcessPath(): String {
        val tempDir = getTempDir()
        return File(tempDir, "process_${UUID.randomUUID()}.jpg").absolutePath
    }

    private fun getTempDir(): File {
        return FileStore.getDirectory(2)
    }
}
