/*
 * Ignores the exception it receives and starts a capture through mImageCapture on the IO executor.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.network.AppExecutors

internal class TakePhotoInternalCaptureCallback(
    private val fragment: ScannerFragment
) : (Exception) -> Unit {

    override fun invoke(exception: Exception) {
        fragment.mImageCapture.takePicture(AppExecutors.ioExecutor, fragment.cameraController)
    }
}
