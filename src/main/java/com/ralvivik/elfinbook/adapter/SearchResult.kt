/*
 * Highlighted matches for a search row; a null field means no match.
 */
package com.ralvivik.elfinbook.adapter

import android.text.Spanned

data class SearchResult(
    val matchedName: Spanned? = null,
    val matchedContent:Spanned? = null
)
