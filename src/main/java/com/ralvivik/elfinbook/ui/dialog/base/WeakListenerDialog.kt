/*
 * A Dialog whose cancel, dismiss and show setters store the given listener in a field and hand the
 * base Dialog only a weak relay to it. Because the field holds a strong reference, the listener
 * cannot be collected while this dialog object is reachable.
 */
package com.ralvivik.elfinbook.ui.dialog.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

/**
 * 使用弱引用保留listener interface
 */
class WeakListenerDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0
) : Dialog(context, themeResId) {
    /**
     * Each holds the most recent listener passed to its setter, and a later call replaces it. A
     * null listener produces a relay that does nothing.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null
    private var showListener: DialogInterface.OnShowListener? = null

    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        cancelListener = listener
        // The base Dialog receives only the wrapper, which reaches the listener through its weak
        // reference.
        super.setOnCancelListener(WeakCancelListener(listener))
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
        super.setOnDismissListener(WeakDismissListener(listener))
    }

    override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        showListener = listener
        super.setOnShowListener(WeakShowListener(listener))
    }
}
