/*
 * Immutable record of a share shortcut: icon resource, display name, type.
 */
package com.ralvivik.elfinbook.ui.base.share

data class CommonInfo (
    val icon: Int,
    val name: String,
    val type: Int
) {
    companion object
}
