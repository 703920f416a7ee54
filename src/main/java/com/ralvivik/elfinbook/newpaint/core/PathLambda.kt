/*
 * Factory that returns a fresh, empty Path on each call.
 */
package com.ralvivik.elfinbook.newpaint.core

import android.graphics.Path

object PathLambda : ()-> Path{

        override fun invoke(): Path {
            return Path()
        }
}
