/*
 * Handles CameraX capture results for the scanner fragment. On success it hands the frame to
 * captureImage, unless the fragment is detached or its state is saved, then closes the proxy and
 * clears the checking-photo flag. On error it clears the flag, logs the cause and shows a tip.
 */
package com.ralvivik.elfinbook.scanner

import android.annotation.SuppressLint
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.tools.Logger

class ScannerFragmentTakeCallback(
    private val fragment: ScannerFragment
) : ImageCapture.OnImageCapturedCallback() {
    @SuppressLint("UnsafeOptInUsageError")
    override fun onCaptureSuccess(image: ImageProxy) {
        Logger.info("fuck", "5. 用户点击拍照 mTakeCallback  onCaptureSuccess  <")
        Logger.debug("fuck", "onCaptureSuccess")
        // A detached fragment, or one whose state is saved, gets no image, but the proxy is still
        // closed so its buffer is released.
        if (!fragment.isAdded || fragment.isStateSaved) {
            image.close()
            return
        }
        // Without an underlying image there is nothing to capture, so the proxy is closed and the
        // checking flag reset before returning.
        val androidImage = image.image ?: run {
            image.close()
            fragment.setCheckingPhoto(false)
            return
        }
        // The batch check runs once: its flag is cleared first, and the image is used only if
        // batch shooting is still active in the current state.
        if (fragment.needCheckBatchShoot()) {
            fragment.setNeedCheckBatchShoot(false)
            withState(fragment.getScannerViewModel()) { state ->
                if (!state.batchShootActive) return@withState
                fragment.captureImage(androidImage, image)
            }
        } else {
            fragment.captureImage(androidImage, image)
        }
        // close is wrapped so that a failure there still lets the checking flag below be cleared.
        runCatching { image.close() }
        fragment.setCheckingPhoto(false)
        Logger.info("fuck", "5. 用户点击拍照 mTakeCallback  onCaptureSuccess  >")
    }

    override fun onError(exception: ImageCaptureException) {
        // Wrapping the whole handler keeps a failure in logging or showing the tip from escaping
        // the callback.
        runCatching {
            Logger.info("fuck", "5.x 用户点击拍照 mTakeCallback  onError ")
            fragment.setCheckingPhoto(false)
            Logger.error("Can not capture image,${exception.cause}")
            fragment.showTip(fragment.getString(R.string.TipSomethingWrong))
        }
    }

}
