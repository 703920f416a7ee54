/*
 * Reads requestCode from a FileViewState as a plain selector function.
 */
package com.ralvivik.elfinbook.imager

import com.ralvivik.elfinbook.scanner.viewmodel.FileViewState

object RequestCodeGetter : (FileViewState) -> String {
    override fun invoke(receiver: FileViewState) = receiver.requestCode
}
