package com.ralvivik.elfinbook.tools

import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Wrapper for data that represents an event; the data can be taken only once.
 */
class Event<out T>(private val data: T) : Serializable {

    /**
     * compareAndSet lets exactly one caller receive the data, even across threads. Every later
     * call gets null.
     */
    private val mHavenResolved = AtomicBoolean(false)

    companion object {
        private const val serialVersionUID = 1606766039074399091L
    }


    /**
     * Returns the content and prevents its use again.
     */
    fun getDataIfNotResolve(): T? {
        return if (mHavenResolved.compareAndSet(false, true)) {
            Logger.log("return value")
            data
        } else {
            null
        }
    }
}
