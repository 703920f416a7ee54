/*
 * Handles the scan guide dialog's two choices. Showing the demo records an event, gives a template
 * image to the share view model and opens the scanner again with a true argument. Skipping only
 * records an event.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.scanner.views.ScanGuideDialog
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.safeNavController

class ScanGuideCallback(private val fragment: ScannerFragment) : ScanGuideDialog.Callback {

    override fun onUseGuide() {
        // The scanner fragment's destination id goes to safeNavController; the block's receiver is
        // the NavController, so the navigate call below is its method.
        fragment.safeNavController(R.id.scannerFragment) {
            TdUtils.trackEvent("ScanGuide_ShowDemo")
            with(fragment.getShareImageViewModel()) {
                shareTemplateImage(
                    fragment.requireContext(),
                    fragment.getGuideTemplatePath()
                )
            }

            // Runs after the template image has been given to the share view model, opening the
            // scanner destination again with its argument set to true.
            navigate(
                ScannerFragmentDirections.actionScannerFragmentSelf(
                    true
                )
            )
        }
    }

    override fun onScanNow() {
        TdUtils.trackEvent("ScanGuide_SkipDemo")
    }
}
