/*
 * Appends newly captured images to the scanner view model's batch, reading the current state
 * synchronously through withState.
 */
package com.ralvivik.elfinbook.scanner

import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.tools.EventObserver

/**
 * 在启用抓拍时，收到订阅的事件后做处理[onEvent]
 */
class ScanEventObserver(private val fragment: ScannerFragment) : EventObserver<List<ImageInfo>>() {

    override fun onEvent(event: List<ImageInfo>) {
        withState(fragment.scannerViewModel) { state ->
            if (state.batchShootActive && state.imageInfoList.isNotEmpty()) {
                fragment.scannerViewModel.updateMultiPic(state.imageInfoList + event)
            }
        }
    }
}
