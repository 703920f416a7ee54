/*
 * Navigation step run with the current ImageSelectorState. It opens the image preview screen,
 * passing the selected images as an array and the maximum count taken from state. It also passes
 * the fragment's parsed extra arguments, navi mode, choose mode and OCR flag.
 */
package com.ralvivik.elfinbook.imager

import androidx.navigation.NavController
import com.ralvivik.elfinbook.imager.viewmodel.ImageSelectorState

class NavToPreviewAction(
        private val safeNavController: NavController,
        private val fragment: ImageSelectorFragment
) : (ImageSelectorState) -> Unit {
    override fun invoke(state: ImageSelectorState) {
        safeNavController.navigate(
                ImageSelectorFragmentDirections.actionImageSelectorFragmentToImagePreviewFragment(
                        state.selectedImages.toTypedArray(),
                        state.maxLimitCount,
                        extraArgs = fragment.parseArgs().extraArgs,
                        naviMode = fragment.parseArgs().naviMode,
                        chooseMode = fragment.parseArgs().chooseMode,
                        isOcrMode = fragment.parseArgs().isOcrMode
                )
        )
    }
}
