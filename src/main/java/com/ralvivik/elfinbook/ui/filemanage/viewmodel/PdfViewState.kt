/*
 * State for a PDF view: the file name, the source image paths and the async generation result,
 * which yields a string.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class PdfViewState(
    val fileName: String = "",
    val imagePaths: List<String> = emptyList(),
    val generateProcess: Async<String> = Uninitialized,
) : MvRxState
