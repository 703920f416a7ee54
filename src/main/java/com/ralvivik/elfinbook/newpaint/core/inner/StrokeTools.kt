/*
 * Parses and rewrites a text stroke format. parseStroke splits a stroke into a header and a body.
 * updateStrokeInfo walks the body's '='-separated paths, updatePathInfo handles each path's '#'
 * pieces, and updatePointInfo handles each ';' point; all three append rescaled text to one shared
 * StringBuilder in call order. All splitting goes through splitParts.
 */
package com.ralvivik.elfinbook.newpaint.core.inner

import android.text.TextUtils
import com.ralvivik.elfinbook.newpaint.core.utils.NumberParser
import kotlin.math.roundToInt

object StrokeTools {
    /**
     * Fields are read by position: color name, then width, then scale. Width and scale are parsed
     * with NumberParser.parseFloatOr using -1 and 1. Missing fields keep their defaults.
     */
    private fun restoreStrokesAttrs(strokeInfo: StrokeInfo, str: String) {
        splitParts(str, "@") { index: Int, subString: String ->
            if (index == 0) {
                strokeInfo.colorName = subString
            } else if (index == 1) {
                strokeInfo.width = NumberParser.parseFloatOr(subString, -1f)
            } else if (index == 2) {
                strokeInfo.scale = NumberParser.parseFloatOr(subString, 1f)
            }
        }
    }

    private fun restoreStrokesHeader(strokeInfo: StrokeInfo, str: String) {
        splitParts(str, "&") { index: Int, subString: String ->
            if (index == 0) {
                applyHeaderBounds(strokeInfo, subString)
            } else if (index == 1) {
                restoreStrokesAttrs(strokeInfo, subString)
            }
        }
    }

    /**
     * Only an exact four-field list is applied; for example, "1,2,3,4" gives left 1, top 4, right
     * 3 and bottom 4. toInt truncates, and a non-numeric field throws NumberFormatException.
     */
    private fun applyHeaderBounds(strokeInfo: StrokeInfo, str: String) {
        if (!TextUtils.isEmpty(str)) {
            val split = str.split(",").toTypedArray()
            if (split.size == 4) {
                val left = split[0].toFloat()
                var top = split[1].toFloat()
                val right = split[2].toFloat()
                val bottom = split[3].toFloat()
                // top takes the larger of top and bottom
                if (bottom > top) {
                    top = bottom
                }
                strokeInfo.left = left.toInt()
                strokeInfo.top = top.toInt()
                strokeInfo.right = right.toInt()
                strokeInfo.bottom = bottom.toInt()
            }
        }
    }

    /**
     * Returns null for empty input, when '@' or '#' is missing, or when the last '@' follows the
     * first '#'. In "1,2,3,4&red@2@1=a#b" the segment "1=a" holds '=', so the header is
     * "1,2,3,4&red@2@1" and the body is "a#b". In "1,2,3,4&red@2#b" the header is "1,2,3,4&red"
     * and the body is "2#b".
     */
    fun parseStroke(stroke: String): StrokeInfo? {
        if (TextUtils.isEmpty(stroke)) {
            return null
        }
        val lastAt = stroke.lastIndexOf("@")
        val firstHash = stroke.indexOf("#")
        // the header ends at the first '=' if the last attribute segment holds one, else at the last '@'
        var headerEnd = lastAt
        if (lastAt != -1 && firstHash != -1 && lastAt < firstHash) {
            val lastAttr = stroke.substring(lastAt + 1, firstHash)
            if (lastAttr.contains("=")) {
                headerEnd = stroke.indexOf("=")
            }
            if (headerEnd != -1) {
                val strokeInfo = StrokeInfo()
                restoreStrokesHeader(strokeInfo, stroke.substring(0, headerEnd))
                strokeInfo.body = stroke.substring(headerEnd + 1)
                return strokeInfo
            }
        }
        return null
    }

    /**
     * Splits exactly as splitParts does, but delivers the pieces through an IndexedStringConsumer.
     */
    fun forEachPart(str: String?, separator: String, consumer: IndexedStringConsumer?) {
        val separatorLength = separator.length
        val totalLength = str!!.length
        var start = 0
        var index = 0
        var end: Int
        do {
            end = str.indexOf(separator, start)
            if (end == -1) {
                end = totalLength
            }
            val part = str.substring(start, end)
            consumer?.accept(index, part)
            start = end + separatorLength
            index++
        } while (end != totalLength)
    }

    /**
     * Adjacent or trailing separators yield empty pieces: "a;b;" gives (0,"a"), (1,"b"), (2,""),
     * and "" gives (0,""). str must be non-null, or !! throws.
     */
    fun splitParts(str: String?, separator: String, indexedConsumer: ((Int, String) -> Unit)?) {
        val separatorLength = separator.length
        val totalLength = str!!.length
        var start = 0
        var index = 0
        var end: Int
        do {
            end = str.indexOf(separator, start)
            if (end == -1) {
                end = totalLength
            }
            val part = str.substring(start, end)
            indexedConsumer?.invoke(index, part)
            start = end + separatorLength
            index++
        } while (end != totalLength)
    }

    /**
     * Piece 0 is written without a leading '#', and piece 1 with one. Piece 2 holds the ';'
     * points, piece 3 four box values and piece 4 one scaled number. Any later pieces are dropped.
     */
    fun updatePathInfo(sb: StringBuilder, subStokers: String, scaleOffset: Float) {
        splitParts(subStokers, "#", object : (Int, String) -> Unit {
            override fun invoke(index: Int, subString: String) {
                if (index != 0) {
                    when (index) {
                        // Appended with no separator because piece 3 already ended with '#'; "3"
                        // at scale 2 appends 6.0.
                        4 -> sb.append(subString.toFloat() * scaleOffset)
                        1 -> {
                            sb.append("#").append(NumberParser.formatText(subString))
                        }

                        2 -> {
                            sb.append("#")
                            splitParts(subString, ";", object : (Int, String) -> Unit {
                                override fun invoke(pointIndex: Int, point: String) {
                                    updatePointInfo(sb, point, scaleOffset)
                                    sb.append(";")
                                }

                            })
                        }

                        3 -> {
                            // Overwrites the trailing ';' that piece 2 leaves after its last point
                            // with '#'.
                            sb.replace(sb.length - 1, sb.length, "#")
                            splitParts(subString, ",", object : (Int, String) -> Unit {
                                override fun invoke(valueIndex: Int, value: String) {
                                    // Rounds before scaling, so "1.4" at scale 2 gives 2.0, not
                                    // 2.8.
                                    val rounded = value.toFloat().roundToInt() * scaleOffset
                                    when (valueIndex) {
                                        0, 1, 2 -> sb.append(rounded).append(",")
                                        3 -> sb.append(rounded)
                                    }
                                }

                            })
                            sb.append("#")

                        }
                    }
                } else {
                    sb.append(NumberParser.formatText(subString))
                }
            }

        })
    }

    /**
     * x and y are rounded, scaled and followed by ','; for example, "10.6,3.2" at scale 0.5 writes
     * "5.5,1.5,". Fields 2 and 3 go through NumberParser, and any further fields are dropped.
     */
    fun updatePointInfo(sb: StringBuilder, str: String?, scaleOffset: Float) {
        splitParts(str, ",", object : (Int, String) -> Unit {
            override fun invoke(index: Int, subString: String) {
                when (index) {
                    0, 1 -> sb.append(subString.toFloat().roundToInt() * scaleOffset).append(",")
                    2 -> sb.append(NumberParser.formatNumber(subString)).append(",")
                    3 -> sb.append(NumberParser.formatText(subString))
                }
            }

        })
    }

    /**
     * Each kept path is written as '=' plus its rewritten form. Pieces of zero or one character
     * are skipped.
     */
    fun updateStrokeInfo(sb: StringBuilder, strokeInfo: StrokeInfo, scaleOffset: Float) {
        if (TextUtils.isEmpty(strokeInfo.body)) {
            return
        }
        splitParts(strokeInfo.body, "=", object : (Int, String) -> Unit {
            override fun invoke(index: Int, subString: String) {
                if (subString.length <= 1) return
                sb.append("=")
                updatePathInfo(sb, subString, scaleOffset)
                // A trailing '#' means the path had no piece 4, so the stroke width fills that
                // slot.
                if (sb.lastIndexOf("#") == sb.length - 1) {
                    sb.append(strokeInfo.width)
                }
            }
        })
    }

    fun buildStrokeString(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        strokeVersion: String,
        width: Float,
        height: Float,
        strokes: String
    ): String {
        return "$left,$top,$right,$bottom&$strokeVersion@$width@$height$strokes"
    }
}
