package com.ralvivik.elfinbook.ui.notice

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.ui.user.LoginActivity

/**
 * Shown when a login answers that the account is being cancelled: the user may withdraw the
 * cancellation, which LoginActivity submits with the pending apply id and the entered password.
 */
class AccountCanceledDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.AccountCancelReviewing)
            .setMessage(R.string.TipAccountCancelReviewing)
            .setPositiveButton(R.string.CancelApplication) { _, _ ->
                (activity as? LoginActivity)?.submitCredentials()
            }
            .setNegativeButton(R.string.Cancel, null)
            .create()

    companion object {
        private const val TAG = "AccountCanceledDialogFragment"

        @JvmStatic
        fun show(manager: FragmentManager) {
            if (manager.findFragmentByTag(TAG) == null) {
                AccountCanceledDialogFragment().show(manager, TAG)
            }
        }
    }
}
