/*
 * Opens multi-crop with the count and array of captured images and then clears the scanner's image
 * data. The arguments are built before the clear, so they hold the images taken so far.
 */
package com.ralvivik.elfinbook.scanner

import androidx.navigation.NavController
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState

class MultiCropNavigation(
    private val state: ScannerViewState,
    private val fragment: ScannerFragment
) : (NavController) -> Unit {
    override fun invoke(navigator: NavController) {
        navigator.navigate(
            ScannerFragmentDirections.actionToMultiCrop(
                state.imageInfoList.size,
                state.imageInfoList.toTypedArray(),
                null,
                false
            )
        )
        fragment.getScannerViewModel().cleanImagesData()
    }
}
