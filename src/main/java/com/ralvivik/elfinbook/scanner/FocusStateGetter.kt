package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState
import kotlin.reflect.KProperty1

/**
 * 从state中获取对焦状态
 */
val FocusStateGetter: KProperty1<ScannerViewState, Int> = ScannerViewState::focusState
