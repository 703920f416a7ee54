/*
 * A property delegate that runs initializer on the first read and caches the result in a volatile
 * field, while setValue can replace the value at any time.
 */
package com.ralvivik.elfinbook.newpaint.core.utils

import kotlin.reflect.KProperty

class SynchronizedLazy<T>(val initializer: () -> T) {
    @Volatile
    private var value: Any? = Uninitialized

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // The unlocked check lets later reads skip the lock. The second check, made under the
        // lock, stops two threads that both saw Uninitialized from each running initializer. If
        // initializer throws, nothing is stored and the next read runs it again.
        if (value === Uninitialized) {
            return synchronized(this) {
                if (value === Uninitialized) {
                    val newValue = initializer()
                    value = newValue
                    newValue
                } else {
                    value as T
                }
            }
        }
        return value as T
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: T) {
        synchronized(this) {
            value = newValue
        }
    }

    private object Uninitialized
}
