/*
 * Returns the scanner state's imageInfoList unchanged, acting as a stateless selector for the
 * captured images.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState

object ObserveDataImageInfoList : (ScannerViewState) -> List<ImageInfo> {
    override fun invoke(state: ScannerViewState): List<ImageInfo> {
        return state.imageInfoList
    }
}
