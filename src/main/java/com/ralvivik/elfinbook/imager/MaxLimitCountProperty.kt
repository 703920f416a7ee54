/*
 * Property reference for ImageSelectorState.maxLimitCount, with its JVM getter signature; the Int
 * comes back boxed as Any.
 */
package com.ralvivik.elfinbook.imager

import com.ralvivik.elfinbook.imager.viewmodel.ImageSelectorState
import kotlin.jvm.internal.PropertyReference1Impl

private object MaxLimitCountProperty : PropertyReference1Impl(ImageSelectorState::class.java, "maxLimitCount", "getMaxLimitCount()I", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as ImageSelectorState).maxLimitCount
    }
}
