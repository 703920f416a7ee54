/*
 * Runs when photo permission is granted. It navigates to the image selector through
 * safeNavController, passing the scanner fragment id and an ImageSelectorNavigation built from the
 * state and OCR flag stored at construction.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState
import com.ralvivik.elfinbook.ui.base.safeNavController

class ImageSelectorPermissionAction(
    private val permissions: List<*>,
    private val fragment: ScannerFragment,
    private val state: ScannerViewState,
    private val isOcr: Boolean
) : () -> Unit {
    override fun invoke() {
        fragment.safeNavController(
            R.id.scannerFragment,
            ImageSelectorNavigation(
                state = state,
                fragment = fragment,
                isOcr = isOcr
            )
        )
    }
}
