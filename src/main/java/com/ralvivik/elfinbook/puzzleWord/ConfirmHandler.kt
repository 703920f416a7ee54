/*
 * Confirming the common dialog reads the current view-model state, tracks its phrase as an event,
 * then tells the view model the dialog was confirmed; cancelling does nothing.
 */
package com.ralvivik.elfinbook.puzzleWord

import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.Widgets.CommonDialog

class ConfirmHandler(
    private val fragment: PuzzleScanFragment,
) : CommonDialog.ConfirmListener {
    override fun onConfirm(text: String) {
        withState(fragment.viewModel) { state ->
            TdUtils.trackEvent("WordGame_Speech", "", mapOf("word" to state.phrase))
            fragment.viewModel.onDialogConfirmed()
        }
    }

    override fun onCancel() {
    }
}
