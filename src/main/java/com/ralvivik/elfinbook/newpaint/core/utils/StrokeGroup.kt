/*
 * Groups the path elements of one area id with an order value; only pathList can be replaced.
 */
package com.ralvivik.elfinbook.newpaint.core.utils

import com.ralvivik.elfinbook.newpaint.core.inner.DrawElement

class StrokeGroup (
    val areaId: Int,
    var pathList: List<DrawElement>,
    val order: Int
)
