/*
 * Adapts a request-building function into the three-argument preload callback. The view data goes
 * to the holder's startRequest, and the lambda that startRequest calls with a RequestManager
 * builds the request for this model and view data.
 */
package com.ralvivik.elfinbook.imager

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.GlidePreloadRequestHolder
import com.airbnb.epoxy.preload.ViewData
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

class PreloadRequestBuilder(
    private val buildRequest: (RequestManager, EpoxyModel<*>, ViewData<*>) -> RequestBuilder<out Any>
) : Function3<EpoxyModel<*>, GlidePreloadRequestHolder, ViewData<*>, Unit> {
    override fun invoke(model: EpoxyModel<*>, target: GlidePreloadRequestHolder, viewData: ViewData<*>) {
        target.startRequest(viewData) { buildRequest(it, model, viewData) }
    }
}
