/*
 * Store key is the class's JVM name, so there is one key per class.
 */
package com.ralvivik.elfinbook.scanner

import kotlin.reflect.KClass

internal class ActivityShareImageViewModelKey(private val viewModelClass: KClass<*>) : () -> String {
    override fun invoke() = viewModelClass.java.name
}
