/*
 * Relays dismiss events to a weakly referenced listener, and drops them once that listener has
 * been garbage collected.
 */
package com.ralvivik.elfinbook.ui.dialog.base

import android.content.DialogInterface

import java.lang.ref.WeakReference

class WeakDismissListener(listener: DialogInterface.OnDismissListener?) :
    DialogInterface.OnDismissListener {
    private val listenerRef = WeakReference(listener)

    override fun onDismiss(di: DialogInterface?) {
        listenerRef.get()?.onDismiss(di)
    }
}
