/*
 * Maps any Epoxy model to a null preload signature.
 */
package com.ralvivik.elfinbook.imager

import com.airbnb.epoxy.EpoxyModel

object NullModelPreloader : (EpoxyModel<*>) -> Nothing? {
    override fun invoke(epoxyModel: EpoxyModel<*>): Nothing? = null
}
