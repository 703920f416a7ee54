/*
 * Hands one taken crop image and its border info to the shared image view model. It then goes to
 * retake crop when retake parameters exist, or otherwise to image crop with the current take mode.
 */
package com.ralvivik.elfinbook.scanner

import androidx.navigation.NavController
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.scanner.entity.CropImage

class SingleNavEventAction(
        private val fragment: ScannerFragment,
        private val cropImage: CropImage
): (NavController) -> Unit {

    override fun invoke(navController: NavController) {
        // Reads the current scanner state once to get the take mode.
        withState(fragment.scannerViewModel) { state ->
            fragment.shareImageViewModel.shareTakeImage(cropImage.bitmap, cropImage.borderInfo)
            val args = fragment.mArgs
            if (args.retakeParams != null) {
                fragment.navToRetakeCrop()
            } else {
                navController.navigate(ScannerFragmentDirections.actionToImageCrop(state.takeMode))
            }
        }
    }

}
