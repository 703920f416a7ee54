/*
 * Exposes a reusable property reference to ScannerViewState's takeAsync field.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState

val TakeAsyncProperty = ScannerViewState::takeAsync
