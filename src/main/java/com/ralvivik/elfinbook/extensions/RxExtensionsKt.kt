/*
 * Attaches RxJava 1 Subscriptions to a list, or to a LifecycleOwner through unsubscribeOnDestroy.
 * RxJava 2 Disposables attach to a LifecycleOwner through disposeOnDestroy.
 */
@file:JvmName("RxExtensionsKt")

package com.ralvivik.elfinbook.extensions

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import rx.Subscription
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun Subscription.addToList(list: MutableList<Subscription>) {
    list.add(this)
}

fun Disposable.bindToContext(context: Context) {
    // A Context that is not a LifecycleOwner leaves the disposable unbound, and no error is
    // raised.
    if (context is LifecycleOwner) {
        bindCompositeToOwner(context)
    }
}

fun Disposable.bindCompositeToOwner(owner: LifecycleOwner) {
    owner.disposeOnDestroy(this)
}

fun Subscription.bindToOwner(owner: LifecycleOwner) {
    owner.unsubscribeOnDestroy(this)
}
