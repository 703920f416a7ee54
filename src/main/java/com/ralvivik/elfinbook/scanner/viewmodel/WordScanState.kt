/*
 * MvRx state holding local OCR text, empty by default, with success and update flags starting
 * false.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import com.airbnb.mvrx.MvRxState

data class WordScanState(val localOcrSync : String = "",val localOcrSucess : Boolean = false,val isUpdate : Boolean = false): MvRxState
