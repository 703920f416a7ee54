/*
 * Wraps a value that may be absent: of rejects null by throwing NoSuchElementException, ofNullable
 * sends null to one shared empty instance, and equality and hash code follow the held value, so
 * two empty holders compare equal.
 */
package com.ralvivik.elfinbook.account

import java.util.NoSuchElementException

/**
 * A minimal holder for a value that may be absent.
 */
class Optional<T> {
    private val data: T?

    constructor(data: T) {
        this.data = data
    }

    constructor() {
        data = null
    }

    override fun equals(obj: Any?): kotlin.Boolean {

        if (this === obj) {

            return true
        }

        if (obj !is Optional<*>) {

            return false
        }

        if (data !== obj.data && data != obj.data) {

            return false
        }

        return true
    }

    override fun hashCode(): Int {

        return (if (data != null) data.hashCode() else 0)
    }

    override fun toString(): String { // 重写toString方法

        return "Optional(data=" + data + ")"
    }

    companion object {

        private val EMPTY: Optional<*> = Optional<Any?>()

        @JvmStatic
        fun <T> empty(): Optional<T> {

            // The unchecked cast works for every T because the shared empty holder carries no
            // value that could be read as the wrong type.
            return EMPTY as Optional<T>
        }


        fun <T> of(data: T): Optional<T> {

            if (data == null) {

                throw NoSuchElementException("value can not be null")
            }

            return Optional(data)
        }

        @JvmStatic
        fun <T> ofNullable(data: T): Optional<out T> {

            return if (data == null) empty() else of(data)
        }
    }
}
