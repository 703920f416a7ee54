/*
 * Adapts the bridge's dialog interface onto CustomDialogFragment. show builds a fragment from the
 * first one or two button labels and stores the caller's listener, and each button click is then
 * forwarded to that listener with the proxy itself as the source.
 */
package com.ralvivik.elfinbook.ui.jsbridge

import androidx.fragment.app.FragmentManager
import com.ralvivik.elfinbook.ui.base.CustomDialogFragment

class DialogProxy(mFragmentManager: FragmentManager) : ElfinNativeProxy.Dialog, CustomDialogFragment.ButtonClickListener {
    private val fragmentManager = mFragmentManager

    override fun show(
        title: String?,
        message: String?,
        buttons: List<String>,
        listener: ElfinNativeProxy.Dialog.DialogClickListener
    ) {
        // With no labels nothing is shown, and the previously stored listener stays in place.
        if (buttons.isEmpty()) {
            return
        }
        val positiveButton = buttons.get(0)
        // The first label becomes the positive button and the optional second one the negative
        // button; any labels past the second are ignored.
        val negativeButton = if (buttons.size > 1) {
            buttons.get(1)
        } else null
        // Only the latest listener is kept, so a later show redirects clicks from any earlier
        // dialog still on screen.
        this.listener = listener
        val d = CustomDialogFragment.newInstance(
            title,
            message,
            negativeButton,
            null,
            positiveButton,
            this
        )
        d.showDialog(fragmentManager)
        dialog = d
    }

    private var listener: ElfinNativeProxy.Dialog.DialogClickListener? = null
    private var dialog: CustomDialogFragment? = null

    override fun onButtonClick(dialog: CustomDialogFragment, which: Int) {
        listener?.onClick(this, which)
    }
}
