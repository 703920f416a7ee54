/*
 * Relays show events to a weakly referenced listener, and drops them once that listener has been
 * garbage collected.
 */
package com.ralvivik.elfinbook.ui.dialog.base

import android.content.DialogInterface

import java.lang.ref.WeakReference

class WeakShowListener(listener: DialogInterface.OnShowListener?) :
    DialogInterface.OnShowListener {
    private val listenerRef = WeakReference(listener)

    override fun onShow(di: DialogInterface?) {
        listenerRef.get()?.onShow(di)
    }
}
