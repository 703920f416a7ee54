package com.ralvivik.elfinbook.scanner.entity

import android.graphics.Bitmap

/**
 * A taken or picked image with the page border found on it, ready for the crop screen.
 */
data class CropImage(
    val bitmap: Bitmap,
    val borderInfo: BorderInfo
)
