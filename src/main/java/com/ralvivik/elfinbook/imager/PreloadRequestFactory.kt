/*
 * Builds the Glide request that preloads an image tile. It loads the URI that the model's image
 * returns from syncAdaptUri, with center cropping, through buildImageRequest and the given
 * RequestManager.
 */
package com.ralvivik.elfinbook.imager

import com.airbnb.epoxy.preload.ViewData
import com.airbnb.epoxy.preload.ViewMetadata
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.ralvivik.elfinbook.imager.views.ImageItemEpoxyModel
import com.ralvivik.elfinbook.imager.views.buildImageRequest

object PreloadRequestFactory :
    (RequestManager, ImageItemEpoxyModel, ViewData<out ViewMetadata>) -> RequestBuilder<out Any> {
    override fun invoke(
        requestManager: RequestManager,
        epoxyModel: ImageItemEpoxyModel,
        viewData: ViewData<out ViewMetadata>
    ): RequestBuilder<out Any> = buildImageRequest(
        glide = requestManager,
        uri = epoxyModel.image.syncAdaptUri(),
        centerCrop = true
    )
}
