/*
 * Supplies a view model store key equal to the given class's fully qualified JVM name.
 */
package com.ralvivik.elfinbook.scanner

import kotlin.reflect.KClass

internal class ActivityFileViewModelKey(
    private val viewModelClass: KClass<*>
) : () -> String {

    override fun invoke(): String {
        return viewModelClass.java.name
    }
}
