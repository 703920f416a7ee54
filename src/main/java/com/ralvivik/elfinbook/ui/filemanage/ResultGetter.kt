/*
 * A property reference to OcrEditState.result, usable wherever a state-to-value function is
 * expected.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditState

val resultGetter = OcrEditState::result
