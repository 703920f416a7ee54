/*
 * Declares suspend image operations used by the scanner: cropping a Bitmap to a BorderInfo,
 * applying effects to files or to an ImageInfo, reading and applying rotation, transforming and
 * decoding images, plus starting and stopping a detector. Most file-based methods take a source
 * and a target path and return a path string.
 */
package com.ralvivik.elfinbook.scanner.usecase

import android.content.Context
import android.graphics.Bitmap
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.ui.camera.ElfinEffects

interface ImageProcessor {
    fun initDetector(context: Context)
    fun releaseDetector()
    /**
     * Receives the BorderInfo held in crop state; ImageCropViewModel.cropImage saves the returned
     * Bitmap as the cropped image.
     */
    suspend fun detectBorder(image: Bitmap, borderInfo: BorderInfo): Bitmap
    suspend fun applyEffect(
        targetPath: String,
        sourcePath: String,
        effect: ElfinEffects,
        canEmpty: Boolean
    ): String

    suspend fun readRotation(path: String): Int
    suspend fun applyEffectToFile(
        targetPath: String,
        sourcePath: String,
        mode: Int
    ): String

    suspend fun applyEffectToImage(
        image: ImageInfo,
        path: String,
        effect: ElfinEffects,
        canEmpty: Boolean
    ): ImageInfo

    suspend fun transformImage(
        targetPath: String,
        sourcePath: String,
        mode: Int,
        autoLighting: Int,
        width: Int
    ): String

    suspend fun decodeImageInfo(context: Context, imageInfo: ImageInfo): ImageInfo

    /** Turns the image at sourcePath by degrees and saves it to targetPath, which is returned. */
    suspend fun rotateImage(sourcePath: String, targetPath: String, degrees: Int): String
}
