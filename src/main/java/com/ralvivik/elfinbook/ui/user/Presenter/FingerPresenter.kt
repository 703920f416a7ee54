package com.ralvivik.elfinbook.ui.user.Presenter

import android.content.Context
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.fragment.app.FragmentActivity
import com.ralvivik.elfinbook.ui.user.FingerprintAuthenticationDialogFragment

/**
 * Fingerprint unlock setting: checks the device can use it and asks for a fingerprint before the
 * setting changes. [context] is the settings activity, which receives the results as an
 * [FingerprintAuthenticationDialogFragment.AuthCallback].
 */
class FingerPresenter(private val context: Context) {

    /** True when the device has a fingerprint sensor and at least one enrolled finger. */
    fun isAvailable(): Boolean {
        val manager = FingerprintManagerCompat.from(context)
        return manager.isHardwareDetected && manager.hasEnrolledFingerprints()
    }

    /** Asks for a fingerprint; the setting flips in onAuthResult once it matches. */
    fun toggleFingerprint() {
        val activity = context as? FragmentActivity ?: return
        val manager = activity.supportFragmentManager
        if (manager.findFragmentByTag(DIALOG_TAG) != null || manager.isStateSaved) return
        FingerprintAuthenticationDialogFragment().show(manager, DIALOG_TAG)
    }

    fun onAuthResult(password: String, success: Boolean) {
        val callback = context as? FingerprintAuthenticationDialogFragment.AuthCallback ?: return
        if (success) callback.toggleFingerprint(true) else callback.refreshModel()
    }

    private companion object {
        const val DIALOG_TAG = "Fingerprint Auth Dialog"
    }
}
