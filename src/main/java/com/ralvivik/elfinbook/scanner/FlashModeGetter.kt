package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState
import kotlin.reflect.KProperty1

/**
 * 从state中获取闪光灯状态
 */
val FlashModeGetter: KProperty1<ScannerViewState, Int> = ScannerViewState::flashMode
