/*
 * Routes the scanner onward once image processing is not loading and images exist. One image is
 * shared and opened in crop with detection shown. Several go to multi-process after an analytics
 * event.
 */
package com.ralvivik.elfinbook.scanner

import com.airbnb.mvrx.Loading
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.navigateIfDestination

class ScanResultNavAction(
    private val fragment: ScannerFragment
) : (ScannerViewState) -> Unit {

    override operator fun invoke(state: ScannerViewState) {
        if (state.imageProcess !is Loading) {
            if (state.imageInfoList.isNotEmpty()) {
                // The routing runs inside navigateIfDestination keyed to the scanner fragment id.
                fragment.navigateIfDestination(R.id.scannerFragment) {
                    if (state.imageInfoList.size == 1) {
                        fragment.shareImageViewModel.shareImage(state.imageInfoList[0].originPath)
                        navigate(ScannerFragmentDirections.actionToImageCrop(showDetectRes = true))
                    } else {
                        // Take mode 1 means batch OCR: it sets the batch OCR flag, logs
                        // Scan_BatchOCR and uses action type 28. Other modes log Scan_Batch and
                        // use 16. Both events record the page count as text, so 3 images give
                        // pages "3".
                        val batchOcr = state.takeMode == 1
                        if (batchOcr) {
                            TdUtils.setBatchOcr(true)
                            TdUtils.onEvent("Scan_BatchOCR", "", mapOf("pages" to state.imageInfoList.size.toString()))
                        } else {
                            TdUtils.onEvent("Scan_Batch", "", mapOf("pages" to state.imageInfoList.size.toString()))
                        }
                        navigate(
                            ScannerFragmentDirections.actionToMultiProcess(
                                images = state.imageInfoList.toTypedArray(),
                                actionType = if (batchOcr) 28 else 16,
                                operation = 1
                            )
                        )
                    }
                }
            }
        }
    }

}
