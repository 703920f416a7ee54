/*
 * Turns a list of image paths into a PDF file and tracks that export in view state. The companion
 * factory reads PdfArgs from the owning fragment, builds the initial state and injects the
 * exporter. generate runs the export and stores its async result in generateProcess, and reset
 * puts that field back to Uninitialized before the next run.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import android.content.Context
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.ui.base.BaseViewModel

class PdfViewModel(
    initialState: PdfViewState,
    private val mPdfCacheId: String,
    private val mFileName: String,
    private val mImagePaths: List<String>,
    private val mUseCase: PdfExporter
) : BaseViewModel<PdfViewState>(initialState) {

    /**
     * The output name is the file name plus ".pdf", so "notes" becomes "notes.pdf", written under
     * the share directory.
     */
    fun generate(context: Context) {
        executeAction(
            action = {
                mUseCase.generatePdf(context, mPdfCacheId, mImagePaths, AppConstants.SHARE_PDF_DIR, "$mFileName.pdf")
            }
        ) {
            // A failure is only printed here and is still stored, so the state shows the error.
            if (it is Fail) {
                it.error.printStackTrace()
            }
            copy(generateProcess = it)
        }
    }

    fun reset() {
        // Clears a finished or failed result so a later generate starts from a clean state.
        setState { copy(generateProcess = Uninitialized) }
    }

    companion object : MvRxViewModelFactory<PdfViewModel, PdfViewState> {
        override fun create(viewModelContext: ViewModelContext, state: PdfViewState): PdfViewModel {
            // Only a fragment context carries PdfArgs, so any other context throws
            // IllegalStateException from error().
            return if (viewModelContext is FragmentViewModelContext) {
                with(viewModelContext.args<PdfArgs>()) {
                    // The state gets imagePaths as given, while the exporter gets them as a List.
                    PdfViewModel(PdfViewState(fileName, imagePaths), cacheId, fileName, imagePaths.toList(), Injector.providePdfUseCase())
                }
            } else {
                error("The user for ${PdfViewModel::class.simpleName} must a fragment.")
            }
        }
    }
}
