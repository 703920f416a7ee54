/*
 * Factory that returns a new, empty RectF on every call, so callers never share one instance.
 */
package com.ralvivik.elfinbook.newpaint.core

import android.graphics.RectF

object DeleteTempRectFLambda : ()-> RectF{
    override fun invoke(): RectF {
        return RectF()
    }
}
