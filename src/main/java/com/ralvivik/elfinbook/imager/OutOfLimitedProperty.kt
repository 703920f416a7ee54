/*
 * Property reference for ImageSelectorState.outOfLimited, a String getter; get may return null,
 * matching its Any? return type.
 */
package com.ralvivik.elfinbook.imager

import com.ralvivik.elfinbook.imager.viewmodel.ImageSelectorState
import kotlin.jvm.internal.PropertyReference1Impl

private object OutOfLimitedProperty : PropertyReference1Impl(ImageSelectorState::class.java, "outOfLimited", "getOutOfLimited()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ImageSelectorState).outOfLimited
    }
}
