/*
 * Immutable color entry of integer name, value and id, selected unless set otherwise.
 */
package com.ralvivik.elfinbook.anki.data

import androidx.annotation.Keep

@Keep
data class AnkiColor(
    val name: Int,
    val value: Int,
    val id: Int,
    val selected: Boolean = true
)
