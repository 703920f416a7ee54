/*
 * Converts stickers to and from strings of positional fields, one string per sticker, so a whole
 * page can be stored as a set of strings. encodeWidgets stamps each sticker with its list position
 * as its layer index. parseWidgets reads the type character to pick the image or text parser, then
 * sorts by that index, so the set's lack of order does not change the stacking. Both encoders
 * share one scratch buffer for matrix values.
 */
package com.ralvivik.elfinbook.newpaint.widget.manager

import android.graphics.Matrix
import com.ralvivik.elfinbook.elfinbookpaint.`object`.TextStyleObject
import com.ralvivik.elfinbook.newpaint.sticker.BitmapIdSticker
import com.ralvivik.elfinbook.newpaint.sticker.Sticker
import com.ralvivik.elfinbook.newpaint.sticker.TextSticker

object WidgetCodec {

    /**
     * Orders stickers by ascending layerIndex; equal indexes compare as zero.
     */
    class WidgetComparator : Comparator<Sticker> {
        override fun compare(o1: Sticker, o2: Sticker): Int {
            return compareValues(o1.layerIndex, o2.layerIndex)
        }
    }

    /**
     * Holds the nine values of a 3x3 Matrix; each encoder fills and reads it within a single
     * expression.
     */
    private val matrixBuffer = FloatArray(9)

    // The first character holds the widget type: '0' = image, '1' = text
    private fun parseWidget(widgetData: String): Sticker {
        // An empty string fails here with an index error before the type is checked.
        return when (widgetData[0]) {
            '0' -> {
                parseImageWidget(widgetData)
            }
            '1' -> {
                parseTextWidget(widgetData)
            }
            else -> {
                throw IllegalArgumentException("$widgetData")
            }
        }
    }

    private fun parseImageWidget(widgetData: String): BitmapIdSticker {
        // Fields are read by position in the encoder's order; field 1, the version, is not read.
        val list = widgetData.split(*charArrayOf())
        val matrix = Matrix()
        // Field 6 holds nine comma-separated floats in the order Matrix.getValues writes them.
        matrix.setValues(
            list[6].split(',').map { it.toFloat() }.toFloatArray()
        )
        return BitmapIdSticker(
            list[2].toInt(),
            list[3],
            list[4].toInt(),
            list[5].toInt(),
            matrix
        )
    }

    private fun parseTextWidget(widgetData: String): TextSticker {
        val list = widgetData.split(*charArrayOf())
        val matrix = Matrix()
        matrix.setValues(
            list[6].split(',').map { it.toFloat() }.toFloatArray()
        )

        // Field 7 carries seven comma-separated style values, passed as a list, and field 8 is the
        // text.
        return TextSticker(
            list[2].toInt(),
            list[3],
            list[4].toInt(),
            list[5].toInt(),
            matrix,
            TextStyleObject(list[7].split(',')),
            list[8].replace("", "\n")
        )
    }

    // Lines: type, version, index, bitmap id, width, height, matrix values
    private fun encodeImageWidget(layerIndex: Int, sticker: BitmapIdSticker): String {
        // The version field is always written as 0.
        return "" + '0' + '\n' +
                0 + '\n' +
                layerIndex + '\n' +
                sticker.bitmapId + '\n' +
                sticker.width + '\n' +
                sticker.height + '\n' +
                run {
                    sticker.matrix.getValues(matrixBuffer)
                    matrixBuffer.joinToString(",")
                } + '\n'
    }

    // Lines: type, version, index, text id, width, height, matrix values, text style, html text
    private fun encodeTextWidget(layerIndex: Int, sticker: TextSticker): String {
        return "" + '1' + '\n' +
                0 + '\n' +
                layerIndex + '\n' +
                sticker.textId + '\n' +
                sticker.width + '\n' +
                sticker.height + '\n' +
                run {
                    sticker.matrix.getValues(matrixBuffer)
                    matrixBuffer.joinToString(",")
                } + '\n' +
                sticker.textStyle.textSize + "," +
                sticker.textStyle.textColor + "," +
                sticker.textStyle.alignment + "," +
                sticker.textStyle.isBold + "," +
                sticker.textStyle.isItalic + "," +
                sticker.textStyle.isUnderLine + "," +
                sticker.textStyle.isStrikthrough + '\n' +
                sticker.htmlText.replace("\n", "") + '\n'
    }

    private fun encodeWidget(layerIndex: Int, sticker: Sticker): String {
        return when (sticker) {
            is BitmapIdSticker -> {
                encodeImageWidget(layerIndex, sticker)
            }
            is TextSticker -> {
                encodeTextWidget(layerIndex, sticker)
            }
            else -> {
                // Sticker subtypes other than image and text cannot be encoded.
                throw IllegalArgumentException("$sticker")
            }
        }
    }

    fun parseWidgets(data: Set<String>): List<Sticker> {
        // Sorting by layer index restores the order the stickers had when encoded.
        return data.map {
            parseWidget(it)
        }.sortedWith(WidgetComparator())
    }

    fun encodeWidgets(widgetList: List<Sticker>): Set<String> {
        // The list position becomes the layer index, so a list of text then image gives indexes 0
        // and 1; since every string holds a different index, toSet drops none of them.
        return widgetList.mapIndexed { index, widget ->
            encodeWidget(index, widget)
        }.toSet()
    }
}
