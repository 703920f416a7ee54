package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditState

/**
 * Property reference to OcrEditState.needOnlineOcr, callable as a getter on a state.
 */
val needOnlineOcrGetter = OcrEditState::needOnlineOcr
