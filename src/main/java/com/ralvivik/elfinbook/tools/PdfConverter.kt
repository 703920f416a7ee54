/*
 * Converts a PDF on disk into per-page images and text. splitPdf checks that the file exists and
 * fits within maxLength. splitPdfInternal then runs the native parser on the IO dispatcher,
 * reports progress and maps each result to a PdfPage. Every failure leaves as a
 * PdfResolverException whose errorCode tells the caller why, with cancellation kept apart from
 * other errors.
 */
package com.ralvivik.elfinbook.tools

import android.content.Context
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.extensions.existsWithAppContext
import com.ralvivik.elfinbook.scanner.BorderDetector
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PdfConverter {
    private val mImageResolver: BorderDetector by lazy { Injector.provideAppImageRepository() }

    /**
     * The error codes start at 256. The checks in splitPdf pass only a code, while wrapException
     * also fills in errorMsg and the causing error.
     */
    class PdfResolverException(
        val errorCode: Int, val errorMsg: String? = null, val error: Throwable? = null
    ) : Exception() {
        companion object {
            const val ERROR_CODE_FILE_NOT_EXISTS = 256
            const val ERROR_CODE_PAGE_COUNT_OVERFLOW = 257
            const val ERROR_CODE_PROCESS_PAGE_FAILED = 258
            const val ERROR_CODE_PROCESS_FAILED = 259
            const val ERROR_CODE_FILE_LENGTH_OUT_OF_LIMIT = 260
            const val ERROR_CODE_CANCELED = 261
        }
    }

    /**
     * An existing PdfResolverException is returned as is, so its error code is kept. A
     * cancellation becomes ERROR_CODE_CANCELED and any other failure becomes
     * ERROR_CODE_PROCESS_FAILED, each with the original as its cause.
     */
    private fun Throwable.wrapException(): Throwable {
        return when (this) {
            is PdfResolverException -> {
                this.printStackTrace()
                this
            }

            is CancellationException -> {
                PdfResolverException(
                    PdfResolverException.ERROR_CODE_CANCELED, "Process pdf canceled.", this
                )
            }

            else -> {
                this.printStackTrace()
                PdfResolverException(
                    PdfResolverException.ERROR_CODE_PROCESS_FAILED, "Process pdf failed.", this
                )
            }
        }
    }

    suspend fun splitPdf(
        context: Context,
        path: String,
        maxLength: Long,
        pageLimit: Int,
        canContinue: (length: Long, index: Int) -> Boolean,
        pathGenerator: (Int) -> String,
        progressCallback: (ProgressInfo) -> Unit
    ): List<PdfPage> {
        val file = File(path)
        if (!file.existsWithAppContext()) {
            throw PdfResolverException(PdfResolverException.ERROR_CODE_FILE_NOT_EXISTS)
        }
        // The size check runs before any parsing, so an oversized file fails fast with
        // ERROR_CODE_FILE_LENGTH_OUT_OF_LIMIT.
        if (file.length() > maxLength) {
            throw PdfResolverException(PdfResolverException.ERROR_CODE_FILE_LENGTH_OUT_OF_LIMIT)
        }
        // This is a second wrapping pass, since splitPdfInternal already wraps its errors. An
        // existing PdfResolverException passes through unchanged, so its error code survives.
        return runCatching {
            splitPdfInternal(context, file, pageLimit, canContinue, pathGenerator, progressCallback)
        }.getOrElse { throw it.wrapException() }
    }

    private suspend fun splitPdfInternal(
        context: Context,
        file: File,
        pageLimit: Int,// unused
        canContinue: (length: Long, index: Int) -> Boolean,
        pathGenerator: (Int) -> String,
        progressCallback: (ProgressInfo) -> Unit
    ): List<PdfPage> {
        // withContext moves the native parse onto the IO pool. A CancellationException thrown here
        // becomes ERROR_CODE_CANCELED rather than a generic failure.
        return withContext(Dispatchers.IO) {
            try {
                // pathGenerator picks each page's output image path by index. Progress is
                // processedPage divided by totalPage, so page 3 of 12 gives 0.25.
                val parsePdfNative = PdfUtil
                    .parsePdfNative(file, pathGenerator) { processedPage, totalPage ->
                        progressCallback(
                            ProgressInfo(
                                processedPage.toFloat() / totalPage, processedPage, totalPage
                            )
                        )
                    }
                parsePdfNative.map { PdfPage(it.imagePath, it.text) }
            } catch (e: Throwable) {
                throw e.wrapException()
            }
        }
    }


    data class ProgressInfo(
        val progress: Float, val processedPage: Int, val totalPage: Int
    )

    /**
     * content is nullable because it is copied straight from the parser's text for the page.
     */
    data class PdfPage(val imagePath: String, val content: String?)
}
