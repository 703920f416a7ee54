/*
 * Curried action for finishing the scan guide: given the fragment, it returns a navigation step
 * that logs an event, shares the guide template image and then opens image crop with mode 1.
 */
package com.ralvivik.elfinbook.scanner

import androidx.navigation.NavController
import com.ralvivik.elfinbook.tools.TdUtils

internal inline val guideFinishNavAction: (ScannerFragment) -> ((NavController) -> Unit)
    get() = { fragment: ScannerFragment ->
        { safeNavController: NavController ->
            TdUtils.trackEvent("ScanGuide_FinishDemo")
            fragment.shareImageViewModel.shareTemplateImage(fragment.requireContext(), fragment.getGuideTemplatePath())
            safeNavController.navigate(
                ScannerFragmentDirections.actionToImageCrop(
                    mode = 1
                )
            )
        }
}
