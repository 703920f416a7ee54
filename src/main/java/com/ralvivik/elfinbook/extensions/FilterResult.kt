/*
 * Immutable result of a filter check: optional tip, pass flag and scene id.
 */
package com.ralvivik.elfinbook.extensions

data class FilterResult(
    val tip: String?,
    val pass: Boolean,
    val sceneId:Int
)
