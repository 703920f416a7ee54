/*
 * Holds a value that resolve offers to the resolver on every call until the resolver returns true.
 * After that the value is cleared and later calls return early.
 */
package com.ralvivik.elfinbook.tools

import java.util.concurrent.atomic.AtomicBoolean

class OnceValue<T : Any>(private var value: T?) {
    private val hasResolved = AtomicBoolean(false)

    /**
     * 交给 resolver 处理值，resolver 返回 true 后值只被消费一次
     */
    fun resolve(resolver: (T) -> Boolean) {
        val cache = value ?: return
        if (hasResolved.get()) return
        if (resolver(cache) && hasResolved.compareAndSet(false, true)) {
            value = null
        }
    }
}
