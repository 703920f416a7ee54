package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState
import kotlin.reflect.KProperty1

/**
 * 从state中获取自动抓拍
 */
val AutoTakeGetter: KProperty1<ScannerViewState, Boolean> = ScannerViewState::autoTake
