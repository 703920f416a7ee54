/*
 * Handles the try-Anki dialog's action. Non-VIP users go to sign-in if anonymous and to the VIP
 * screen otherwise, and the dialog is dismissed in every case.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.user.LoginActivity
import com.ralvivik.elfinbook.ui.user.VipActivity

/**
 * Try anki dialog action
 *
 */
internal class TryAnkiDialogAction(
    private val isVip: Boolean,
    private val fragment: ScannerFragment
) : (CloudDialog) -> Unit {

    override fun invoke(dialog: CloudDialog) {
        // VIP status is captured at construction and not read again here.
        if (!isVip) {
            if (Injector.provideUserManager().isAnonymous()) {
                LoginActivity.launchSignGuide(fragment.requireContext())
            } else {
                // Records the premium screen being shown, with a source attribute, before it is
                // launched.
                TdUtils.trackEvent(
                    "Premium_Show",
                    "",
                    mapOf("from" to "22")
                )
                VipActivity.launch(fragment.requireContext())
            }
        }
        // Runs for VIP and non-VIP users alike, after any launch.
        dialog.dismiss()
    }
}
