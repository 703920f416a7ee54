/*
 * Relays cancel events to a weakly referenced listener, and drops them once that listener has been
 * garbage collected.
 */
package com.ralvivik.elfinbook.ui.dialog.base

import android.content.DialogInterface

import java.lang.ref.WeakReference

class WeakCancelListener(listener: DialogInterface.OnCancelListener?) :
    DialogInterface.OnCancelListener {
    private val listenerRef = WeakReference(listener)

    override fun onCancel(di: DialogInterface?) {
        listenerRef.get()?.onCancel(di)
    }
}
