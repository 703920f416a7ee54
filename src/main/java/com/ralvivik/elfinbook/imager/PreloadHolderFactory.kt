/*
 * Produces Epoxy's default ViewMetadata for the given view.
 */
package com.ralvivik.elfinbook.imager

import android.view.View
import com.airbnb.epoxy.preload.ViewMetadata

object PreloadHolderFactory : (View) -> ViewMetadata? {
    override fun invoke(view: View): ViewMetadata? = ViewMetadata.getDefault(view)
}
