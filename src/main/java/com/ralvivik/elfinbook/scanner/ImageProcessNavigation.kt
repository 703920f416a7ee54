/*
 * Sends the picked images on and then clears the scanner's image data. One image is shared through
 * the shared image view model and opens image crop. Any other count opens multi-process with the
 * whole list.
 */
package com.ralvivik.elfinbook.scanner

import androidx.navigation.NavController
import com.ralvivik.elfinbook.scanner.entity.ImageInfo

class ImageProcessNavigation(
    private val imagesInfo: List<ImageInfo>,
    private val fragment: ScannerFragment
) : (NavController) -> Unit {
    override fun invoke(navigator: NavController) {
        // An empty list also takes the else branch and is passed on as an empty array.
        if (imagesInfo.size == 1) {
            fragment.getShareImageViewModel().shareSelectImage(imagesInfo[0].originPath)
            navigator.navigate(
                ScannerFragmentDirections.actionToImageCrop(
                    chooseMode = 1
                )
            )
        } else {
            navigator.navigate(
                ScannerFragmentDirections.actionToMultiProcess(
                    imagesInfo.toTypedArray(),
                    mode = 1
                )
            )
        }
        fragment.getScannerViewModel().cleanImagesData()
    }
}
