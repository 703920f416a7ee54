/*
 * Converts packed ARGB pixels into an NV21 buffer. Each pixel's red, green and blue bytes index
 * precomputed 16.16 fixed-point products, and the sums are shifted down to give Y, V and U. One
 * V,U pair is written for each 2x2 block. Alpha is ignored, and width and height are expected to
 * be even.
 */
package com.ralvivik.elfinbook.ui.camera

object ArgbToNv21Encoder {
    fun toNv21(argb: IntArray, width: Int, height: Int): ByteArray {
        val frameSize = width * height
        // The Y plane takes width*height bytes and the interleaved chroma takes half as many
        // again; a 4x2 frame needs 8 + 4 = 12 bytes.
        val nv21 = ByteArray(frameSize * 3 / 2)
        YccTables.convert(argb, width, height, nv21)
        return nv21
    }

    private object YccTables {
        /**
         * Each constant is the start of its own 256-entry section of lookupTable, with one section
         * per colour coefficient.
         */
        private const val RIDX = 0 shl 8
        private const val GIDX = 1 shl 8
        private const val BIDX = 2 shl 8
        private const val RYIDX = 3 shl 8
        private const val GYIDX = 4 shl 8
        private const val BYIDX = 5 shl 8
        private const val RUIDX = 6 shl 8
        private const val GUIDX = 7 shl 8
        private const val BUIDX = 8 shl 8

        private val lookupTable = IntArray(9 * 0x100)

        init {
            for (i in 0 until 0x100) {
                lookupTable[i + RIDX] = (0.299).toFixedPoint() * i
                lookupTable[i + GIDX] = (0.587).toFixedPoint() * i
                // The 1 shl 15 is 0.5 in 16.16 form and is added once per Y sum, so shr 16 rounds;
                // the Y coefficients add up to exactly 65536, so white gives (255*65536 + 32768)
                // shr 16 = 255.
                lookupTable[i + BIDX] = (0.114).toFixedPoint() * i + (1 shl 15)
                lookupTable[i + RYIDX] = -(0.168735892).toFixedPoint() * i
                lookupTable[i + GYIDX] = -(0.331264108).toFixedPoint() * i
                // Adding 128 plus just under 0.5 centres the chroma. Each chroma coefficient
                // triple sums to zero, so any grey pixel gives 128, and sums stay within 0..255
                // before toByte.
                lookupTable[i + BYIDX] = (0.5).toFixedPoint() * i + (128 shl 16) + (1 shl 15) - 1
                lookupTable[i + RUIDX] = (0.5).toFixedPoint() * i + (128 shl 16) + (1 shl 15) - 1
                lookupTable[i + GUIDX] = -(0.418687589).toFixedPoint() * i
                lookupTable[i + BUIDX] = -(0.081312411).toFixedPoint() * i
            }
        }

        fun convert(argb: IntArray, width: Int, height: Int, ycc: ByteArray) {
            val lut = lookupTable
            var pixPos = 0
            var yccPos = 0

            // Chroma is written after the full Y plane, advancing two bytes per pair.
            var cPos = width * height
            for (row in 0 until height) {
                for (col in 0 until width) {
                    val pixel = argb[pixPos]

                    val red =   (pixel and 0xFF0000) shr 16
                    val green = (pixel and 0x00FF00) shr 8
                    val blue =  (pixel and 0x0000FF) shr 0

                    val y = (lut[red + RIDX] + lut[green + GIDX] + lut[blue + BIDX]) shr 16
                    val u = (lut[red + RYIDX] + lut[green + GYIDX] + lut[blue + BYIDX]) shr 16
                    val v = (lut[red + RUIDX] + lut[green + GUIDX] + lut[blue + BUIDX]) shr 16

                    ycc[yccPos++] = y.toByte()

                    // pixPos parity matches column parity only when width is even.
                    if ((row % 2) == 0 && (pixPos % 2) == 0) {
                        ycc[cPos++] = v.toByte()
                        ycc[cPos++] = u.toByte()
                    }

                    pixPos++
                }
            }
        }

        private fun Double.toFixedPoint(): Int = (this * 65536L + 0.5).toInt()
    }
}
