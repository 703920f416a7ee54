package com.ralvivik.elfinbook.newpaint.core.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Lenient number parsing and formatting for the stroke text format: an unparsable field gives the
 * default instead of throwing.
 */
object NumberParser {

    @JvmStatic
    @JvmOverloads
    fun parseFloat(text: String?, default: Float = 0f): Float =
        text?.trim()?.toFloatOrNull()?.takeUnless { it.isNaN() } ?: default

    @JvmStatic
    fun parseFloatOr(text: String?, default: Float): Float = parseFloat(text, default)

    @JvmStatic
    fun parseFloatOrDefault(text: String?): Float = parseFloat(text, 0f)

    /** Integer fields may have been written as floats ("2.0"). */
    @JvmStatic
    @JvmOverloads
    fun parseInt(text: String?, default: Int = 0): Int {
        val value = text?.trim() ?: return default
        return value.toIntOrNull() ?: value.toFloatOrNull()?.toInt() ?: default
    }

    @JvmStatic
    fun parseIntOrDefault(text: String?): Int = parseInt(text, 0)

    /** A text field copied as written, without surrounding blanks. */
    @JvmStatic
    fun formatText(text: String?): String = text?.trim() ?: ""

    /** A number with at most two decimals and no trailing zeros: "1.50" -> "1.5", "2.0" -> "2". */
    @JvmStatic
    fun formatNumber(text: String?): String {
        val value = text?.trim()?.toFloatOrNull() ?: return "0"
        return BigDecimal(value.toDouble()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    }
}
