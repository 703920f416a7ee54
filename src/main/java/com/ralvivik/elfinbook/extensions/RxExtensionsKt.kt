package com.ralvivik.elfinbook.extensions

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import i.j
import io.reactivex.disposables.b_2

fun j.addToList(list: MutableList<j>) {
    list.add(this)
}

/**
 * Only LifecycleOwner contexts get the composite bound; other contexts leave it as is.
 */
fun b_2.bindToContext(context: Context) {
    if (context is LifecycleOwner) {
        bindCompositeToOwner(context)
    }
}

fun b_2.bindCompositeToOwner(owner: LifecycleOwner) {
    owner.disposeOnDestroy(this)
}

fun j.bindToOwner(owner: LifecycleOwner) {
    owner.unsubscribeOnDestroy(this)
}
