/*
 * Shows a tip that the photo library cannot be used; no navigation happens.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.R

class ImageSelectorPermissionDeniedAction(
    private val permissions: List<*>,
    private val fragment: ScannerFragment
) : () -> Unit {
    override fun invoke() {
        fragment.showTip(
            fragment.getString(R.string.TipCannotUsePhotoLibrary)
        )
    }
}
