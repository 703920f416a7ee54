/*
 * Pinch-to-zoom handler: each scale step multiplies the camera's current zoom ratio by the
 * gesture's scale factor.
 */
package com.ralvivik.elfinbook.scanner

import android.view.ScaleGestureDetector

/**
 * 变焦倍率监听器，通过手势改变倍率大小
 */
class ZoomScaleListener(private val fragment: ScannerFragment) : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // With no camera yet, the gesture is still consumed by returning true.
        val camera = fragment.mCamera ?: return true
        // Falls back to 1.0 when no zoom state has been published. For example, a ratio of 2.0
        // with a factor of 1.1 requests 2.2.
        val previousZoomRatio =
            camera.cameraInfo.zoomState.value?.zoomRatio ?: 1.0f
        camera.cameraControl.setZoomRatio(previousZoomRatio * detector.scaleFactor)
        // Returning true makes the next scaleFactor relative to this step, which is why it is
        // multiplied by the live ratio.
        return true
    }

    /**
     * Returning true lets the detector go on to deliver onScale events.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return true
    }

}
