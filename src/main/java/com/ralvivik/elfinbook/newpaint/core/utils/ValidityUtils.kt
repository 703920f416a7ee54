/*
 * Null-tolerant emptiness checks, where null counts as empty, plus a readable name for a
 * measure-spec mode.
 */
package com.ralvivik.elfinbook.newpaint.core.utils

import android.view.View

object ValidityUtils {
    fun isEmptyArray(ss: Array<String>?): Boolean {
        return ss == null || ss.isEmpty()
    }

    fun isEmptyList(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }

    fun isNotEmptyList(list: List<*>?): Boolean {
        return list != null && list.isNotEmpty()
    }

    /**
     * Expects a mode as View.MeasureSpec.getMode returns it; a full spec that carries a size
     * matches no branch and yields an empty string.
     */
    fun measureSpecName(i: Int): String = when(i) {
        View.MeasureSpec.UNSPECIFIED -> "UNSPECIFIED"
        View.MeasureSpec.EXACTLY -> "EXACTLY"
        View.MeasureSpec.AT_MOST -> "AT_MOST"
        else -> ""
    }
}
