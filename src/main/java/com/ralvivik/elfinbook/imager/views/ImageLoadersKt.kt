/*
 * Glide helpers for the image grid. loadBitmap starts a bitmap request with no animation and a
 * disk cache of the decoded result. withDefaultOptions adds the placeholder and error drawables.
 * buildImageRequest chains the two and can add a center crop, so the same request serves both
 * display and preload.
 */
package com.ralvivik.elfinbook.imager.views

import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.tools.Logger

fun RequestManager.loadBitmap(uri: Uri?, animateEnabled: Boolean): RequestBuilder<Bitmap>{
    Logger.log("image path is : $uri")
    // RESOURCE caches only the decoded, transformed image on disk, not the source data.
    val requestOption = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)
        .dontAnimate()
    return asBitmap()
        .apply(requestOption)
        .load(uri)
}

fun RequestBuilder<Bitmap>.withDefaultOptions(): RequestBuilder<Bitmap> = this
    .dontAnimate()
    .placeholder(R.drawable.file_image_default_vertical)
    .error(R.drawable.file_image_failed_default_vertical)

/**
 * The request that shows a picked image in the selector grid, also used to preload the cells
 * about to scroll in.
 */
fun buildImageRequest(glide: RequestManager, uri: Uri?, centerCrop: Boolean): RequestBuilder<Bitmap> {
    val request = glide.loadBitmap(uri, false).withDefaultOptions()
    // A center crop fills the target and trims the overflow, while the uncropped request keeps
    // Glide's default fit.
    return if (centerCrop) request.centerCrop() else request
}
