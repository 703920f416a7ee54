/*
 * Shows a non-cancelable alert dialog whose title, message and button labels travel in the
 * fragment arguments, so onCreateDialog can rebuild the dialog from them. The companion creates
 * the fragment, stores the strings under keys prefixed with the class name, and shows it with that
 * name as tag. Every button routes through onClick to the held listener.
 */
package com.ralvivik.elfinbook.ui.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ralvivik.elfinbook.R

open class CustomDialogFragment : DialogFragment(), DialogInterface.OnClickListener {

    interface ButtonClickListener {
        fun onButtonClick(dialog: CustomDialogFragment, which: Int)
    }

    /**
     * Kept only in memory, not in the arguments; retainInstance keeps this same instance across
     * configuration changes so clicks still reach it.
     */
    private var listener: ButtonClickListener? = null

    companion object {
        /**
         * Fallback used if canonicalName is null; all keys and the fragment tag derive from this
         * value.
         */
        private val className = CustomDialogFragment::class.java.canonicalName
            ?: "com.ralvivik.elfinbook.ui.base.CustomDialogFragment"
        private val titleKey = className + ":" + "DATA_KEY_TITLE"
        private val messageKey = className + ":" + "DATA_KEY_MESSAGE"
        private val negativeKey = className + ":" + "DATA_KEY_NEGATIVE_STR"
        private val neutralKey = className + ":" + "DATA_KEY_NEUTRAL_STR"
        private val positiveKey = className + ":" + "DATA_KEY_POSITIVE_STR"

        fun getFragmentTag() = className

        fun newInstance(title: String?,
                        message: String?,
                        negativeStr: String?,
                        neutralStr: String?,
                        positiveStr: String,
                        listener: ButtonClickListener): CustomDialogFragment {
            return CustomDialogFragment().apply {
                retainInstance = true
                this.listener = listener
                arguments = Bundle().apply {
                    putString(titleKey, title)
                    putString(messageKey, message)
                    putString(negativeKey, negativeStr)
                    putString(neutralKey, neutralStr)
                    putString(positiveKey, positiveStr)
                }
            }
        }

        fun show(fragmentManager: FragmentManager,
                 title: String? = null,
                 message: String?,
                 negativeStr: String? = null,
                 neutralStr: String? = null,
                 positiveStr: String,
                 listener: ButtonClickListener) {
            newInstance(title, message, negativeStr, neutralStr, positiveStr, listener)
                .show(fragmentManager, getFragmentTag())
        }

    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, className)
    }

    /**
     * which is the DialogInterface button constant, e.g. BUTTON_POSITIVE, passed on unchanged;
     * without a listener the click does nothing.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        listener?.onButtonClick(this, which)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        arguments?.let { bundle ->
            bundle.getString(titleKey)?.let {
                builder.setTitle(it)
            }
            bundle.getString(messageKey)?.let {
                builder.setMessage(it)
            }
            bundle.getString(negativeKey)?.let {
                builder.setNegativeButton(it, this)
            }
            bundle.getString(neutralKey)?.let {
                builder.setNeutralButton(it, this)
            }

            // A positive button is always added; if the stored label is missing, the OK string
            // resource is used.
            builder.setPositiveButton(bundle.getString(positiveKey) ?: getString(R.string.OK), this)
            builder.setCancelable(false)
            // Both builder and fragment are made non-cancelable, so back press and outside touches
            // do not dismiss it and a button must be chosen.
            isCancelable = false
        }
        return builder.create()
    }
}
