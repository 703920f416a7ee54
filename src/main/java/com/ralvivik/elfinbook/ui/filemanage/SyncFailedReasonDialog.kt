/*
 * Builds and drives a bottom-sheet dialog that lists why a sync failed and suggests what to do,
 * with "see" and "retry" buttons. create checks that the calling fragment implements
 * OnActionClickListener. It then packs ReasonArgs plus a listenerType value into the dialog's
 * arguments and attaches a new instance of this class as the lifecycle listener. When the view
 * state is restored, onViewStateRestored reads those arguments back and casts the parent fragment
 * or the activity to the listener. It then fills the texts and wires both buttons.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.DialogSyncFailedReasonBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener

/**
 * Extends NoOpDialogLifecycleListener, so only the lifecycle steps overridden here do any work.
 */
class SyncFailedReasonDialog : NoOpDialogLifecycleListener() {

    data class ReasonArgs(
        val paperId: String,
        val reasons: List<String>,
        val suggests: List<String>
    ) {

        companion object {
            /**
             * Each of the three keys is required, and a missing one throws IllegalStateException.
             */
            fun fromBundle(bundle: Bundle): ReasonArgs {
                val paperId = bundle.getString("paperId") ?: throw IllegalStateException("Can not find the paperId param.")
                val reasons = bundle.getStringArrayList("reasons") ?: throw IllegalStateException("Can not find the reasons param.")
                val suggests = bundle.getStringArrayList("suggests") ?: throw IllegalStateException("Can not find the suggests param")
                return ReasonArgs(paperId, reasons, suggests)
            }
        }

        fun toBundle(): Bundle {
            return Bundle().apply {
                putString("paperId", paperId)
                // The lists are copied into ArrayList because putStringArrayList accepts only that
                // type.
                putStringArrayList("reasons", ArrayList(reasons))
                putStringArrayList("suggests", ArrayList(suggests))
            }
        }

    }

    interface OnActionClickListener {
        // whichBtn: 0 for the "see" button, 1 for the "retry" button.
        fun onActionClick(whichBtn: Int, args: ReasonArgs)

        companion object
    }

    companion object {
        /**
         * The only type create passes is 0, so this dialog's buttons report to its parent
         * fragment.
         */
        fun create(fragment: Fragment, args: ReasonArgs): DialogFragment {
            if (fragment is OnActionClickListener) {
                return buildDialog(CloudDialog.Builder(fragment), args, 0)
            } else {
                throw IllegalStateException("The container need implements ${OnActionClickListener::class.simpleName}")
            }
        }

        private fun buildDialog(
            cloudDialogBuilder: CloudDialog.Builder,
            args: ReasonArgs,
            type: Int
        ): DialogFragment = cloudDialogBuilder.setLayoutRes(R.layout.dialog_sync_failed_reason)
            .setAnimStyle(R.style.DialogAnimSlideBottom)
            .setDimAmount(0.4f)
            .setGravity(Gravity.BOTTOM)
            .setCancelOutside(true)
            .setArgs(args.toBundle().also { it.putInt("listenerType", type) })
            .setLifecycleListener(SyncFailedReasonDialog())
            .build()
    }

    /**
     * Prefixes each entry with a dot and joins them with a newline; ["a","b"] becomes "· a \n ·
     * b". reduce throws on an empty list, which is why bindContent checks isNotEmpty first.
     */
    private fun reasonSuggestFormat(list: List<String>) =
        list.map { "· $it" }.reduce { acc, s -> "$acc \n $s" }

    private fun bindContent(
        cloudDialog: CloudDialog,
        args: ReasonArgs,
        binding: DialogSyncFailedReasonBinding,
        listener: OnActionClickListener
    ) {
        // For an empty list, the view keeps whatever text its layout set.
        if (args.reasons.isNotEmpty()) {
            binding.tvReason.text = reasonSuggestFormat(args.reasons)
        }
        if (args.suggests.isNotEmpty()) {
            binding.tvSuggest.text = reasonSuggestFormat(args.suggests)
        }
        binding.btnSee.setDebouncedClickListener {
            // The listener is called before the dialog closes. dismissAllowingStateLoss lets the
            // dialog close even after state has been saved.
            listener.onActionClick(0, args)
            cloudDialog.dismissAllowingStateLoss()
        }
        binding.btnRetry.setDebouncedClickListener {
            listener.onActionClick(1, args)
            cloudDialog.dismissAllowingStateLoss()
        }
    }

    override fun onViewStateRestored(
        cloudDialog: CloudDialog,
        fsDialog: Dialog?,
        view: View?,
        bundle: Bundle?,
        savedInstanceState: Bundle?
    ) {
        super.onViewStateRestored(cloudDialog, fsDialog, view, bundle, savedInstanceState)
        view?.let {
            val binding = DialogSyncFailedReasonBinding.bind(view)
            val args = ReasonArgs.fromBundle(cloudDialog.requireArguments())
            // A missing key reads as 1, which means the activity. Any value other than 0 or 1
            // leaves the content and buttons unbound.
            val type = cloudDialog.requireArguments().getInt("listenerType", 1)
            when (type) {
                0 -> { // listener is the parent fragment.
                    bindContent(cloudDialog, args, binding, cloudDialog.parentFragment as OnActionClickListener)
                }
                1 -> { // listener is the Activity.
                    bindContent(cloudDialog, args, binding, cloudDialog.requireActivity() as OnActionClickListener)
                }
            }
        }
    }
}
