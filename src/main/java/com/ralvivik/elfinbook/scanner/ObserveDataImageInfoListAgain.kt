/*
 * Makes the same selection as ObserveDataImageInfoList, the imageInfoList of a scanner state, but
 * as a separate function instance.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState

object ObserveDataImageInfoListAgain : (ScannerViewState) -> List<ImageInfo> {
    override fun invoke(state: ScannerViewState): List<ImageInfo> {
        return state.imageInfoList
    }
}
