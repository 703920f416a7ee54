/*
 * Immutable MvRx state for the scanner camera screen. It holds the capture and flash modes, Async
 * results for the preview image, the captured crop, processing and the detected border, and lists
 * and maps for multi-shot capture. Focus status is packed into one Int: the companion's pack sets
 * its three low bits and the isFocus helpers read them. Two derived flags, built from constructor
 * values, tell whether the take mode allows capture and batch shooting.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.core.ElfinbookCore
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.entity.CropImage
import com.ralvivik.elfinbook.scanner.entity.ImageInfo

data class ScannerViewState(val takeMode : Int = 2,
                            val flashMode : Int = 2,
                            val certificateViewMode: Int = 0,
                            val certificateType: Int = 0,
                            val canUseFlash : Boolean = true,
                            val autoTake : Boolean = true,
                            val imageAsync : Async<ImageInfo> = Uninitialized,
                            val takeAsync  : Async<CropImage> = Uninitialized, //拍摄的图片
                            val imageInfoList : List<ImageInfo> = emptyList(), //连续拍摄的图片
                            val imageProcess : Async<ImageInfo> = Uninitialized,
                            val focusState : Int = false.pack(false, false),
                            val borderAsync : Async<Array<ElfinbookCore.Point>?> = Uninitialized,
                            val multiTakeBorders : Map<String, BorderInfo> = emptyMap(), //连续拍摄的边框信息
                            val autoTakeTimestamp: Long = -1L,
                            val isRetake: Boolean = false,
                            val batchShootOpen : Boolean = false,
                            val fromCertificate: Boolean = false) :  MvRxState{

    companion object {

        /** focusing, shown, third: the three flags packed as [pack] lays them out. */
        fun focusStateOf(focusing: Boolean, shown: Boolean, third: Boolean): Int = focusing.pack(shown, third)

        /**
         * True when the packed focusing flag was true, because pack stores a true flag as a zero
         * bit; the default 7 reads as not focusing.
         */
        fun isFocusing(focusState: Int): Boolean = focusState.isFocusClear()

        // Bit layout of the packed state: bit 2 = !this, bit 1 = !third, bit 0 = !other
        fun Int.isFocusClear(): Boolean = this shr 2 == 0

        /**
         * Reads bit 1, which is zero only when the third flag was true.
         */
        fun Int.isFocusFake(): Boolean = (this shr 1 and 1) == 0

        fun Int.isFocusSuccess(): Boolean = (this and 1) == 0

        /**
         * Each true flag becomes a zero bit. Example: true.pack(false, true) gives 0 or 0 or 1 =
         * 1, so isFocusClear and isFocusFake hold but isFocusSuccess does not.
         */
        fun Boolean.pack(other: Boolean, third: Boolean): Int =
                (if (this) {
                    0
                } else {
                    1
                } shl 2) or
                        ((if (third) {
                            0
                        } else {
                            1
                        } shl 1) or
                                if (other) {
                                    0
                                } else {
                                    1
                                })

    }

    /**
     * Only take modes 1 and 2 count as active. As a body property it is left out of equals and
     * copy parameters and recomputed per instance.
     */
    val takeModeActive = takeMode == 2 || takeMode == 1

    val batchShootActive = batchShootOpen && takeModeActive

}
