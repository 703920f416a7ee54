/*
 * Runs the PDF export from UI code, tied to a lifecycle, and reports progress through a
 * three-method callback.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import kotlinx.coroutines.launch

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.Injector

class PdfUseCaseWrapper {

    interface Callback {
        fun onStart()
        fun onSuccess(path: String)
        fun onError(throwable: Throwable)
    }

    fun generatePdf(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        cacheId: String,
        fileName: String,
        imagesPath: List<String>,
        callback: Callback
    ) {
        // Runs in the owner's lifecycleScope, so the work is cancelled when the owner is
        // destroyed. onStart fires first, then onSuccess with the output path or onError with the
        // thrown error. Output always goes to AppConstants.SHARE_PDF_DIR.
        lifecycleOwner.lifecycleScope.launch {
            callback.onStart()
            runCatching {
                Injector.providePdfUseCase().generatePdf(
                    context, cacheId, imagesPath, AppConstants.SHARE_PDF_DIR, fileName
                )
            }.onSuccess {
                callback.onSuccess(it)
            }.onFailure {
                callback.onError(it)
            }
        }
    }
}
