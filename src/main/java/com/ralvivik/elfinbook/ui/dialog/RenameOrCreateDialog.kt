/*
 * Shows a single-field name dialog, used for creating a folder or renaming an item, and passes the
 * typed text to a caller-supplied Callback. showCreate and showRename fill in titles and hints,
 * then call showIfNotShown, which builds a CloudDialog whose args Bundle carries the starting text
 * and the hint. A RenameOrCreateDialog instance is attached as the dialog's lifecycle listener.
 * When the view state is restored, that listener binds the layout and keeps the OK button's
 * enabled state in line with Callback.isValid. Confirming dismisses the dialog only if onConfirm
 * returns true.
 */
package com.ralvivik.elfinbook.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.DialogAlertFileNameBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener

class RenameOrCreateDialog(
    @StringRes private val titleResId: Int,
    @StringRes private val confirmResId: Int,
    private val mCallBack: Callback,
    private val setup: ((EditText) -> Unit)?,
) : NoOpDialogLifecycleListener() {

    companion object {
        /**
         * Keys are prefixed with the class's simple name so they stay apart from any other entries
         * in the same args Bundle.
         */
        private val HINT_KEY = RenameOrCreateDialog::class.java.simpleName + "_KEY_HINT"
        private val CONTENT_KEY = RenameOrCreateDialog::class.java.simpleName + "_KEY_CONTENT"

        /**
         * Starts with an empty field (prevText is null) and uses the folder-name string as the
         * hint.
         */
        fun showCreate(context: Context, manager: FragmentManager, callback: Callback) {
            val hint = context.getString(R.string.FolderName)
            showIfNotShown(
                context,
                manager,
                R.string.CreateNewFolder,
                null,
                hint,
                R.string.Confirm,
                callback
            )
        }

        /**
         * prevText is placed in the field with the cursor at its end, so the user can edit it
         * straight away.
         */
        fun showRename(
            context: Context,
            manager: FragmentManager,
            prevText: String?,
            hint: String,
            callback: Callback
        ) {
            showIfNotShown(
                context,
                manager,
                R.string.Rename,
                prevText,
                hint,
                R.string.Confirm,
                callback
            )
        }

        /**
         * The tag passed to showDialogIfAbsent is the same for every call, so a second call made
         * while the dialog is already showing does not open another one. setup runs after the text
         * and hint are applied, so it can change either of them.
         */
        fun showIfNotShown(
            context: Context,
            manager: FragmentManager,
            @StringRes titleResId: Int,
            prevText: String?,
            hint: CharSequence? = null,
            @StringRes confirmResId: Int,
            callback: Callback,
            setup: ((EditText) -> Unit)? = null,
        ) {
            manager.showDialogIfAbsent("RenameOrCreateDialog") {
                val arguments = Bundle().also {
                    it.putString(CONTENT_KEY, prevText)
                    it.putCharSequence(HINT_KEY, hint)
                }
                CloudDialog.Builder(context, manager)
                    .setDimAmount(0.4f)
                    .setWidthRatio(0.8f)
                    .setLayoutRes(R.layout.dialog_alert_file_name)
                    .setCancelable(true)
                    .setCancelOutside(false)
                    .setGravity(Gravity.CENTER)
                    .setAnimStyle(R.style.DialogAnimFadeCenter)
                    .setArgs(arguments)
                    .setLifecycleListener(
                        RenameOrCreateDialog(
                            titleResId,
                            confirmResId,
                            callback,
                            setup
                        )
                    )
                    .build()
            }
        }
    }

    /**
     * onConfirm returns whether the dialog should close, so returning false keeps it open for
     * another try. The default isValid accepts any non-empty text: "" disables OK, while " " or
     * "a" enables it.
     */
    interface Callback {
        fun onConfirm(inputtedText: CharSequence): Boolean
        fun isValid(inputtedText: CharSequence?): Boolean = !inputtedText.isNullOrEmpty()
    }

    override fun onViewStateRestored(
        cloudDialog: CloudDialog,
        displayDialog: Dialog,
        rootView: View?,
        savedInstanceState: Bundle?,
        retainedInstanceState: Bundle?,
    ) {
        super.onViewStateRestored(cloudDialog, displayDialog, rootView, savedInstanceState, retainedInstanceState)
        if (rootView != null) {
            // The Bundle passed as retainedInstanceState is read as the dialog's arguments. When
            // it is null, the field starts empty and has no hint.
            this.initView(cloudDialog, rootView, retainedInstanceState)
        }
    }

    private fun initView(cloudDialog: CloudDialog, rootView: View, arguments: Bundle?) {
        val context = rootView.context
        val bind = DialogAlertFileNameBinding.bind(rootView)

        bind.tvTitle.text = context.getString(titleResId)
        bind.btnOk.text = context.getString(confirmResId)

        val inputtedText = arguments?.getString(CONTENT_KEY)
        bind.etAlertName.setText(inputtedText)
        if (inputtedText != null) {
            bind.etAlertName.setSelection(inputtedText.length)
        }
        val hint = arguments?.getCharSequence(HINT_KEY)
        bind.etAlertName.hint = hint

        // setup may change the text, so the OK button's enabled state is computed only after it
        // runs.
        setup?.invoke(bind.etAlertName)

        // The watcher is added after setText, so the starting text never reaches it; this line
        // sets the button state for that starting text.
        bind.btnOk.isEnabled = mCallBack.isValid(bind.etAlertName.text?.toString())
        bind.etAlertName.addTextChangedListener(NameFieldWatcher(bind, this@RenameOrCreateDialog))
        bind.ivClose.setDebouncedClickListener {
            onCloseClicked(
                bind,
                cloudDialog,
                it
            )
        }
        bind.btnOk.setDebouncedClickListener {
            onConfirmClicked(
                bind,
                cloudDialog,
                it
            )
        }
        // The soft keyboard request waits until the dialog is resumed, which is when its window
        // can take input focus for the field.
        cloudDialog.lifecycleScope.launchWhenResumed {
            KeyboardUtils.showSoftInput(bind.etAlertName)
        }
    }

    private fun onCloseClicked(
        binding: DialogAlertFileNameBinding,
        cloudDialog: CloudDialog,
        view: View
    ) {
        // The keyboard is hidden before dismissing so it does not stay open over the screen
        // underneath.
        KeyboardUtils.hideSoftInput(binding.etAlertName)
        cloudDialog.dismissAllowingStateLoss()
    }

    private fun onConfirmClicked(
        binding: DialogAlertFileNameBinding,
        cloudDialog: CloudDialog,
        view: View
    ) {
        // When the callback rejects the text, the method returns early: the keyboard stays up and
        // the dialog stays open.
        if (!mCallBack.onConfirm(binding.etAlertName.text.toString())) return
        KeyboardUtils.hideSoftInput(binding.etAlertName)
        cloudDialog.dismissAllowingStateLoss()
    }

    /**
     * Re-checks the current text after every edit and enables OK only while the Callback accepts
     * it.
     */
    private class NameFieldWatcher(
        private val binding: DialogAlertFileNameBinding,
        private val dialog: RenameOrCreateDialog,
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            binding.btnOk.isEnabled = dialog.mCallBack.isValid(s?.toString())
        }
    }
}
