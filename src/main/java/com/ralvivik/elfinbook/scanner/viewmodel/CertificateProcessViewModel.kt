/*
 * Turns a certificate's source images and their border info into one processed output image
 * through the certificate use case, with an optional watermark. The companion builds the first
 * state from the fragment arguments, and init runs a first pass that detects borders. Each pass
 * writes the use case's returned paths, borders and sizes back into state. Part edits trigger a
 * new pass only when they change something. Watermark calls act on originImagePath, which is set
 * only after a pass has produced it. imagesPath and bordersInfo are paired by index and must stay
 * the same length.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import android.content.Context
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.entity.CardType
import com.ralvivik.elfinbook.scanner.entity.CertificatePartInfo
import com.ralvivik.elfinbook.scanner.media.FileStore
import com.ralvivik.elfinbook.scanner.usecase.AbsCertificateUseCase
import com.ralvivik.elfinbook.scanner.CertificateProcessFragmentArgs
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import java.io.File
import java.util.UUID

class CertificateProcessViewModel(
    initialState: CertificateProcessState,
    private val mCertificateUseCase: AbsCertificateUseCase,
    private val autoRotate: Boolean
) : BaseViewModel<CertificateProcessState>(initialState) {
    private val appContext: Context = Injector.provideAppContext()

    init {
        // The first pass shows loading at once (debounce 0) and asks the use case to detect
        // borders instead of using the empty ones from the initial state.
        process(appContext, loadingDebounce = 0, autoRotate = autoRotate, detectedBorder = true)
    }

    fun addWatermark(watermark: String) {
        withState { state ->
            if (state.imageAsync is Loading || state.watermarkAsync is Loading) {
                return@withState
            }
            val imagePath = state.originImagePath ?: return@withState
            executeAction(action = {
                newImagePath(appContext).also {
                    // The output goes to a fresh UUID-named file, and its path becomes the
                    // action's result.
                    mCertificateUseCase.saveResult(imagePath, it, watermark)
                    TdUtils.trackEvent("Scan_Card_AddWatermark")
                }
            }) {
                // The same Async drives imageAsync and watermarkAsync, so both show the watermark
                // job's progress.
                copy(imageAsync = it, watermarkAsync = it, currentWatermark = watermark)
            }
        }
    }

    fun process(
        context: Context,
        loadingDebounce: Long = 300,
        autoRotate: Boolean,
        detectedBorder: Boolean = false
    ) {
        // Works on the state snapshot taken here. The check inside the action fails the pass if a
        // path has no border at the same index.
        withState { state ->
            executeAction(loadingDebounce = loadingDebounce, action = {
                check(state.imagesPath.size == state.bordersInfo.size) { "Error State of ViewModel.Please check you code now!!!" }
                val certificates = state.imagesPath.mapIndexed { index, s ->
                    AbsCertificateUseCase.CertificateImage(s, state.bordersInfo[index], autoRotate)
                }
                val outputPath = mCertificateUseCase.process(
                    newImagePath(context),
                    state.certificateType,
                    certificates,
                    detectedBorder,
                    state.currentWatermark,
                    { newImagePath(context, true) },
                    { newImagePath(context) },
                    context
                ).also {
                    // Replaces most of the state while the action runs. The reducer below then
                    // sets imageAsync to the returned outputPath.
                    updateProcessedInfo(detectedBorder, state.currentWatermark != null, it)
                }.outputPath
                outputPath
            }) { copy(imageAsync = it) }
        }
    }

    /**
     * Handles edited parts. An event with any empty list is ignored and leaves the state
     * unchanged.
     */
    fun process(context: Context, event: CertificatePartInfo) {
        withState { state ->
            if (event.imagesPath.isEmpty() || event.bordersInfo.isEmpty() || event.detectedBorders.isEmpty()) {
                return@withState
            }
            // Compared before setState below overwrites the old paths and borders.
            val hasChanged = isPartChanged(state.imagesPath, state.bordersInfo, event)
            setState {
                copy(
                    imagesPath = event.imagesPath,
                    bordersInfo = event.bordersInfo,
                    detectedBorders = event.detectedBorders
                )
            }
            if (hasChanged) {
                // Re-runs without auto-rotation or border detection, so the borders the user just
                // edited are the ones used.
                process(context, autoRotate = false, detectedBorder = false)
            }
        }
    }

    fun removeWatermark() {
        withState { state ->
            val imagePath = state.originImagePath ?: return@withState
            TdUtils.trackEvent("Scan_Card_RemoveWatermark")
            // Needs no new work: it shows the stored processed image again and clears the
            // watermark that later passes would apply.
            setState { copy(currentWatermark = null, imageAsync = Success(imagePath)) }
        }
    }

    /**
     * Returns true when any old path is missing from the new paths, or when the border at the same
     * index differs. For example, old [a, b] and new [a, c] gives true at index 1.
     */
    private fun isPartChanged(
        imagesPath: List<String>,
        bordersInfo: List<BorderInfo>,
        part: CertificatePartInfo
    ): Boolean {
        val newImagesPathSet = part.imagesPath.toSet()
        imagesPath.forEachIndexed { i, s ->
            if (!newImagesPathSet.contains(s) || part.bordersInfo[i] != bordersInfo[i]) {
                return true
            }
        }
        return false
    }

    /**
     * Builds certificate_<uuid>.jpg, or certificate_part_<uuid>.jpg when isPart is set, in the
     * temp directory. The use case gets both kinds as lambdas.
     */
    private fun newImagePath(context: Context, isPart: Boolean = false): String {
        val fileUid = UUID.randomUUID().toString()
        val prefix = if (isPart) {
            "part_"
        } else {
            ""
        }
        val certificateFile = File(mTempDir, "certificate_$prefix$fileUid.jpg")
        return certificateFile.absolutePath
    }

    /**
     * Looked up again on every access.
     */
    private val mTempDir: File
        get() = FileStore.getDirectory(4)

    private fun updateProcessedInfo(
        detectedBorder: Boolean,
        addWatermark: Boolean,
        certificateInfo: AbsCertificateUseCase.CertificateInfo
    ) {
        // Without border detection, the current bordersInfo and detectedBorders are kept.
        // watermarkAsync becomes Success of the output only when the pass ran with a watermark.
        setState {
            CertificateProcessState(
                certificateType = certificateType,
                imagesPath = certificateInfo.imagesPath,
                bordersInfo = if (detectedBorder) certificateInfo.bordersInfo else bordersInfo,
                detectedBorders = if (detectedBorder) certificateInfo.bordersInfo else detectedBorders,
                partsInfo = certificateInfo.partsInfo,
                currentWatermark = currentWatermark,
                imageAsync = imageAsync,
                watermarkAsync = if (addWatermark) Success(certificateInfo.outputPath) else watermarkAsync,
                certificateHeight = certificateInfo.imageHeight,
                certificateWidth = certificateInfo.imageWidth,
                originImagePath = certificateInfo.processedPath
            )
        }
    }

    companion object : MvRxViewModelFactory<CertificateProcessViewModel, CertificateProcessState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: CertificateProcessState
        ): CertificateProcessViewModel? {
            // Reads the same fragment arguments as initialState, here only for the autoRotate
            // flag.
            val args = CertificateProcessFragmentArgs.fromBundle(viewModelContext.requireBundle())
            return CertificateProcessViewModel(
                state,
                Injector.provideCertificateUseCase(),
                args.autoRotate
            )
        }

        override fun initialState(viewModelContext: ViewModelContext): CertificateProcessState {
            val args = CertificateProcessFragmentArgs.fromBundle(viewModelContext.requireBundle())
            val imagesPath = args.imagesPath.toList()
            // Fails at once if the number of images doesn't fit the card type, then gives each
            // image an empty BorderInfo so both lists start with equal length.
            check(CardType.isImageCountValid(args.certificateType, imagesPath)) { "Invalid images path,please check your code now!!!" }
            return CertificateProcessState(
                certificateType = args.certificateType,
                imagesPath = imagesPath,
                bordersInfo = imagesPath.map { BorderInfo.CREATOR.createEmpty() }
            )
        }
    }
}
