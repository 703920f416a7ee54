/*
 * Waits 2.5 seconds, then dismisses the dialog; cancellation skips dismissal.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.ui.dialog.hit.HitDialog

internal suspend fun dismissHitDialogAfterDelay(hitDialog: HitDialog) {
    kotlinx.coroutines.delay(2500L)
    hitDialog.dismiss()
}
