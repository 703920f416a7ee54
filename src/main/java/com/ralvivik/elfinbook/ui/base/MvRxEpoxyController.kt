package com.ralvivik.elfinbook.ui.base

import com.airbnb.epoxy.AsyncEpoxyController
import com.airbnb.epoxy.n

open class MvRxEpoxyController(
    val buildModelsCallback: (controller: n) -> Unit,
) : AsyncEpoxyController() {
    /**
     * Model building is handed to the callback, which receives this controller.
     */
    override fun buildModels() {
        buildModelsCallback(this)
    }
}
