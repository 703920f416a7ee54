/*
 * Exposes a reusable property reference to ScannerViewState's imageAsync field.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState

val ImageAsyncProperty = ScannerViewState::imageAsync
