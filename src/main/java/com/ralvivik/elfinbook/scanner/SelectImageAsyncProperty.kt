/*
 * Exposes a reusable property reference to ShareImageState's selectImageAsync field.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.scanner.viewmodel.ShareImageState

val SelectImageAsyncProperty = ShareImageState::selectImageAsync
