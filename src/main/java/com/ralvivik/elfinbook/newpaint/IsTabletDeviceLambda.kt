/*
 * Answers whether the device counts as a tablet by asking CommonScreenUtils.
 */
package com.ralvivik.elfinbook.newpaint

import com.ralvivik.elfinbook.tools.CommonScreenUtils

internal object IsTabletDeviceLambda : () -> Boolean {
    override fun invoke(): Boolean {
        return CommonScreenUtils.isTabletDevice()
    }
}
