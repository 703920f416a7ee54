/*
 * Immutable MvRx screen state for editing: an optional bitmap, async-loaded color and rect lists
 * and image info, plus loading and edit flags. Every field has a default, so AnkiEditState()
 * starts with each Async Uninitialized.
 */
package com.ralvivik.elfinbook.anki.viewmodel

import android.graphics.Bitmap
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.anki.data.AnkiColor
import com.ralvivik.elfinbook.anki.data.AnkiRect
import com.ralvivik.elfinbook.scanner.entity.ImageInfo

data class AnkiEditState(
    val bitmap: Bitmap? = null,
    val ankiColors: Async<List<AnkiColor>> = Uninitialized,
    val ankiRects: Async<List<AnkiRect>> = Uninitialized,
    val isLoading: Boolean = false,
    val activateEdit: Boolean = false,
    val imageInfo: Async<ImageInfo?> = Uninitialized
) : MvRxState
