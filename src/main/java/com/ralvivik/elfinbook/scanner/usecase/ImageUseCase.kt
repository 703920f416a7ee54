/*
 * Loads document images from disk, crops them to detected borders, applies colour, rotation or
 * named effects, and writes each result to a new path. The suspend entry points move work onto the
 * IO or Default dispatcher. A typical edit follows one path: loadImageByPath decodes a bounded,
 * upright bitmap, a transform produces a new bitmap, and saveBitmap writes it through the border
 * detector and checks that the file exists. Intermediate bitmaps are handed to Glide's bitmap pool
 * once they are no longer needed. Several entry points return the input path unchanged when there
 * is nothing to apply.
 */
package com.ralvivik.elfinbook.scanner.usecase

import android.content.Context
import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.Rotate
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.extensions.existsWithAppContext
import com.ralvivik.elfinbook.network.glide.GlideHelper
import com.ralvivik.elfinbook.scanner.BorderDetector
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.scanner.media.ColorFilterTransformation
import com.ralvivik.elfinbook.tools.BitmapTools
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.camera.DocumentImageProcessor
import com.ralvivik.elfinbook.ui.camera.ElfinEffects
import com.ralvivik.elfinbook.view.CropImageView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Open so that subclasses can replace loadImageByPath and cropImageWithBorder. Every detector call
 * goes through mImageResolver, so initDetector and releaseDetector control its lifetime.
 */
open class ImageUseCase(private val mImageResolver: BorderDetector) : ImageProcessor {

    /**
     * Taken from Glide for the app context when the object is built. A bitmap passed to
     * recycleBitmap goes into this pool for reuse, so callers must not touch it afterwards.
     */
    private val bitmapPool = Glide.get(Injector.provideAppContext()).bitmapPool

    override fun releaseDetector() {
        mImageResolver.release()
    }

    override fun initDetector(context: Context) {
        mImageResolver.initialize(context)
    }

    override suspend fun transformImage(
        imagePath: String,
        savePath: String,
        saturation: Int,
        contrast: Int,
        brightness: Int
    ): String {
        return withContext(Dispatchers.IO) {
            // Each slider value is divided by 50, so 50 gives 1.0f, 25 gives 0.5f and 100 gives
            // 2.0f. If createColorFilter returns null, nothing is written and the caller gets
            // imagePath back instead of savePath.
            val colorImageFilter = CropImageView.ColorMatrixHelper().run {
                saturation2 = saturation / 50f
                contrast2 = contrast / 50f
                brightness2 = brightness / 50f
                createColorFilter()
            } ?: return@withContext imagePath

            // DiskCacheStrategy.DATA caches only the source data on disk. The filtered bitmap is
            // rebuilt on every call.
            val imageFuture = GlideHelper.with(Injector.provideAppContext())
                .asBitmap().load(imagePath)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(ColorFilterTransformation(colorImageFilter))
                .submit()

            // get() blocks this IO thread until Glide finishes decoding. A load or transform
            // failure is thrown from here to the caller.
            val bitmap = imageFuture.get()
            saveBitmap(bitmap, savePath)
            return@withContext savePath
        }
    }

    override suspend fun applyEffectToFile(
        imagePath: String,
        savePath: String,
        rotation: Int
    ): String {
        return withContext(Dispatchers.IO) {
            // A zero rotation skips the decode and the write. savePath is left untouched and the
            // source path is returned.
            if (rotation == 0) {
                return@withContext imagePath
            }

            val imageFuture = GlideHelper.with(Injector.provideAppContext())
                .asBitmap().load(imagePath)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(Rotate(rotation))
                .submit()

            val bitmap = imageFuture.get()
            saveBitmap(bitmap, savePath)
            return@withContext savePath
        }
    }

    /**
     * Decodes the image at full size, including its stored orientation, and lets the detector
     * report the rotation.
     */
    override suspend fun readRotation(imagePath: String): Int {
        val originImage = loadImageByPath(imagePath, false)
        return mImageResolver.detectRotation(originImage)
    }

    override suspend fun applyEffect(
        imagePath: String,
        savePath: String,
        effects: ElfinEffects,
        useThumbnail: Boolean
    ): String {
        // ORIGIN needs no decode. The caller receives imagePath, not savePath, so it must not
        // expect a file at savePath.
        if (effects == ElfinEffects.ORIGIN) {
            return imagePath
        }
        // The logged time covers decoding and the effect only. Saving happens after end is taken.
        val start = System.currentTimeMillis()
        val bitmap = mapEffectInternal(imagePath, useThumbnail, effects)
        val end = System.currentTimeMillis()
        saveBitmap(bitmap, savePath)
        Logger.log("mapEffect used time:${end - start} ms")
        recycleBitmap(bitmap)
        return savePath
    }

    private suspend fun mapEffectInternal(
        imagePath: String,
        useThumbnail: Boolean,
        effects: ElfinEffects
    ): Bitmap {
        val originImage = loadImageByPath(imagePath, useThumbnail)
        return applyEffect(effects, originImage)
    }

    private fun recycleBitmap(bitmap: Bitmap) {
        // A bitmap is pooled only if it is still live and non-empty, so an already recycled or
        // zero-sized bitmap is ignored rather than put into the pool.
        if (bitmap.width > 0 && bitmap.height > 0 && !bitmap.isRecycled) {
            bitmapPool.put(bitmap)
        }
    }

    private suspend fun applyEffect(effects: ElfinEffects, originImage: Bitmap) =
        if (effects == ElfinEffects.DOCUMENT) {
            // DOCUMENT is handled by DocumentImageProcessor. Every other effect maps the bitmap
            // itself through mapEffect.
            DocumentImageProcessor().process(originImage, 8)
        } else {
            effects.mapEffect(originImage)
        }

    private suspend fun saveBitmap(bitmap: Bitmap, outputPath: String) {
        withContext(Dispatchers.IO) {
            mImageResolver.saveBitmap(bitmap, outputPath, false)
            // The detector's save result is not checked here. Success is judged only by whether
            // the file exists afterwards, and a missing file raises IllegalStateException naming
            // the path.
            if (!File(outputPath).existsWithAppContext()) {
                error("Save mapped image to $outputPath failed")
            }
        }
    }

    private fun checkSourceFile(path: String) {
        val file = File(path)
        if (!file.existsWithAppContext() || !file.isFile) {
            error("Invalid source.Please check exists and confirm it is file")
        }
    }

    private fun validateBitmap(bitmap: Bitmap) {
        if (bitmap.isRecycled || bitmap.width <= 0 || bitmap.height <= 0) {
            error("Invalid image,it recycled:${bitmap.isRecycled},width:${bitmap.width},height:${bitmap.height}")
        }
    }

    protected open suspend fun loadImageByPath(
        path: String,
        useThumbnail: Boolean = false
    ): Bitmap = withContext(Dispatchers.IO) {
        checkSourceFile(path)
        // Thumbnails are decoded within 200 by 200. Otherwise both bounds come from
        // AppConstants.maxImageHeight.
        val maxWidth = if (useThumbnail) 200 else AppConstants.maxImageHeight
        val maxHeight = if (useThumbnail) 200 else AppConstants.maxImageHeight
        // A decode that yields a zero width or height raises IllegalStateException instead of
        // returning an empty bitmap.
        var bitmap: Bitmap = ImageUtils.getBitmap(path, maxWidth, maxHeight)
        if (bitmap.width <= 0 || bitmap.height <= 0) {
            error("Invalid image,width or height maybe less 0")
        }
        // Only a positive degree triggers a rotation, done about the bitmap centre. The unrotated
        // decode is pooled once it is replaced, so the result is upright.
        val degree = ImageUtils.getRotateDegree(path)
        if (degree > 0) {
            val rotatedBitmap: Bitmap = ImageUtils.rotate(
                bitmap,
                degree,
                bitmap.width / 2f,
                bitmap.height / 2f
            )
            if (degree > 0) {
                recycleBitmap(bitmap)
            }
            bitmap = rotatedBitmap
        }
        return@withContext bitmap
    }

    /**
     * 按边框裁剪图片，并回收原图
     */
    protected open fun cropImageWithBorder(image: Bitmap, borderInfo: BorderInfo): Bitmap {
        // The capture width and height tell drawBorders what size the points were measured on, and
        // insertOffset is passed through unchanged.
        val cropped: Bitmap = Injector.provideAppImageRepository().drawBorders(
            image,
            borderInfo.points,
            borderInfo.capturePointsWidth,
            borderInfo.capturePointsHeight,
            borderInfo.insertOffset
        )

        // The input is pooled as soon as the crop exists, so the caller must use only the returned
        // bitmap.
        recycleBitmap(image)
        return cropped
    }

    override suspend fun applyEffectToImage(
        imageInfo: ImageInfo,
        outputPath: String,
        effect: ElfinEffects,
        useThumbnail: Boolean
    ): ImageInfo {
        return withContext(Dispatchers.IO) {
            //如果效果没有，也没有边界，跳过
            if (effect == ElfinEffects.ORIGIN && !imageInfo.pointsEnabled()) {
                // Nothing is decoded or written in this case. path is reset to originPath, which
                // drops any earlier processed path.
                return@withContext imageInfo.copy(path = imageInfo.originPath)
            }
            val start = System.currentTimeMillis()
            // The image is always reloaded from originPath, so repeated edits start from the
            // source file and do not stack on earlier output.
            val origin = loadImageByPath(imageInfo.originPath, useThumbnail)
            val newBitmap =
                if (imageInfo.pointsEnabled()) cropImageWithBorder(
                    origin,
                    imageInfo.borderInfo()
                ) else origin
            val effectBitmap = applyEffect(effect, newBitmap)
            val end = System.currentTimeMillis()
            // Some effects may return the same bitmap they were given. In that case it must stay
            // alive until it is saved. origin is newBitmap without a border, and the crop has
            // already pooled it with one, so it is not pooled again here.
            if (effectBitmap != newBitmap) {
                recycleBitmap(newBitmap)
            }
            saveBitmap(effectBitmap, outputPath)
            Logger.log("processImage used time:${end - start} ms")
            recycleBitmap(effectBitmap)
            // On success the processed path points at outputPath; the source file stays in originPath.
            return@withContext imageInfo.copy(path = outputPath)
        }
    }

    override suspend fun detectBorder(bitmap: Bitmap, info: BorderInfo): Bitmap {
        validateBitmap(bitmap)
        // With usable points, the detector draws the border result. Otherwise Bitmap.createBitmap
        // is called, which Android allows to return the source object itself when it is immutable.
        return if (info.pointsEnable()) {
            mImageResolver.drawBorders(
                bitmap,
                info.points,
                info.capturePointsWidth,
                info.capturePointsHeight,
                info.insertOffset
            )
        } else {
            Bitmap.createBitmap(bitmap)
        }
    }

    /**
     * 从图片中找到边框
     */
    open suspend fun findBorder(context: Context, bitmap: Bitmap): BorderInfo {
        return withContext(Dispatchers.Default) {
            validateBitmap(bitmap)
            // The detector is initialised on every call, so this works even when initDetector was
            // never called.
            mImageResolver.initialize(context)
            val corners = mImageResolver.detectBorder(
                context,
                bitmap,
                bitmap.width,
                bitmap.height
            )
            val insertOffset =
                if (!ImageInfo.isFullImageBorder(bitmap, corners) && corners.isNotEmpty()) {
                    30
                } else {
                    0
                }
            if (corners.isNotEmpty()) {
                Logger.logWithTag("CropBorder", "找到边框le ")
                return@withContext BorderInfo(
                    corners,
                    bitmap.width,
                    bitmap.height,
                    insertOffset
                )
            } else {
                Logger.logWithTag("CropBorder", "没找到边框")
            }
            // When no corners are found, an empty BorderInfo is returned rather than null. Callers
            // tell it apart through its points check.
            BorderInfo.CREATOR.createEmpty()
        }
    }

    override suspend fun rotateImage(sourcePath: String, targetPath: String, degrees: Int): String {
        return withContext(Dispatchers.IO) {
            val bitmap = loadImageByPath(sourcePath, false)
            val rotated = BitmapTools.rotate(bitmap, degrees.toFloat())
            // The identity check keeps the source out of the pool when rotate hands back the same
            // object, because that object is still saved on the next line.
            if (rotated !== bitmap) recycleBitmap(bitmap)
            saveBitmap(rotated, targetPath)
            targetPath
        }
    }

    override suspend fun decodeImageInfo(context: Context, info: ImageInfo): ImageInfo {
        // Border detection runs on a full-size, upright decode, and only the detected border is
        // copied into the returned info.
        val bitmap = loadImageByPath(info.originPath, false)
        val border = findBorder(context, bitmap)
        return info.copyBorderInfo(border)
    }
}
