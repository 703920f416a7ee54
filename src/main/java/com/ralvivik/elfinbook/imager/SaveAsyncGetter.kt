/*
 * Selects the saveAsync value of a FileViewState, typed as an Async of any kind.
 */
package com.ralvivik.elfinbook.imager

import com.airbnb.mvrx.Async
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewState

object SaveAsyncGetter : (FileViewState) -> Async<*> {
    override fun invoke(receiver: FileViewState) = receiver.saveAsync
}
