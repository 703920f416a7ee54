/*
 * Returns the view model class's fully qualified JVM name on each call, for use as a name or key.
 */
package com.ralvivik.elfinbook.imager

import com.airbnb.mvrx.BaseMvRxViewModel
import kotlin.reflect.KClass

private class ActivityViewModelNameProvider(
        private val viewModelClass: KClass<out BaseMvRxViewModel<*>>
) : () -> String {
    override fun invoke(): String = viewModelClass.java.name
}
