/*
 * Starts one fingerprint scan each time the dialog resumes. onResume makes a fresh
 * CancellationSignal and onPause cancels it, so sending the dialog to the background stops the
 * sensor and coming back starts a new scan. The scan callbacks and the cancel button both look up
 * the activity when they fire, so a recreated host still receives the result.
 */
package com.ralvivik.elfinbook.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import androidx.fragment.app.DialogFragment
import com.ralvivik.elfinbook.R

/**
 * Asks for a fingerprint while shown. The result goes to the hosting activity, which must be an
 * [AuthCallback]: success or failure through onAuthResult, a cancel through refreshModel.
 */
class FingerprintAuthenticationDialogFragment : DialogFragment() {

    interface AuthCallback {
        fun refreshModel()
        fun onAuthResult(password: String, success: Boolean)
        fun toggleFingerprint(toggle: Boolean)
    }

    /**
     * Non-null only between onResume and onPause.
     */
    private var cancellationSignal: CancellationSignal? = null

    private val callback: AuthCallback?
        get() = activity as? AuthCallback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fingerprint_dialog_container, container, false)
        view.findViewById<View>(R.id.cancel_button).setOnClickListener {
            dismiss()
            callback?.refreshModel()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        val signal = CancellationSignal()
        cancellationSignal = signal
        // No crypto object is passed, so success shows only that an enrolled finger matched; it
        // unlocks no key.
        FingerprintManagerCompat.from(requireContext()).authenticate(null, 0, signal,
            object : FingerprintManagerCompat.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                    // The allowing-state-loss dismiss is used because the scan can finish after
                    // the activity has saved its state, where a plain dismiss would throw. On
                    // success the first argument is an empty string.
                    dismissAllowingStateLoss()
                    callback?.onAuthResult("", true)
                }

                override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
                    // A cancel from onPause also ends here; only a live dialog reports it.
                    if (!signal.isCanceled) {
                        dismissAllowingStateLoss()
                        // The system's error text goes in the first argument, or an empty string
                        // when there is none.
                        callback?.onAuthResult(errString?.toString().orEmpty(), false)
                    }
                }
            }, null)
    }

    override fun onPause() {
        super.onPause()
        // Cancelling makes the system end the scan through onAuthenticationError, which the
        // isCanceled check there silences.
        cancellationSignal?.cancel()
        cancellationSignal = null
    }
}
