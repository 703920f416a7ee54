/*
 * Holds one parsed stroke: integer bounds, color name, scale, width and the raw body.
 */
package com.ralvivik.elfinbook.newpaint.core.inner

class StrokeInfo {
    var left = 0
    var top = 0
    var right = 0
    var bottom = 0
    var colorName: String? = null
    var scale = 1.0f
    var width = 0f
    var body: String? = null
}
