/*
 * Turns certificate photos into cropped, upright card images with a BorderDetector doing the
 * low-level bitmap work. Images are loaded from a file URI or a plain path and rotated when they
 * are portrait. Borders are then detected, the bitmap is cropped to them and scaled within a
 * display limit, the card effect is applied, and the result is saved through the same detector.
 * The detector is initialized with the application context when the instance is constructed,
 * before any use-case method can reach it. CPU-bound steps run on Dispatchers.Default and file
 * access runs on Dispatchers.IO.
 */
package com.ralvivik.elfinbook.scanner.usecase

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.SizeF
import com.bumptech.glide.Glide
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.extensions.existsWithAppContext
import com.ralvivik.elfinbook.extensions.requireBitmap
import com.ralvivik.elfinbook.extensions.toFileUri
import com.ralvivik.elfinbook.scanner.BorderDetector
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.entity.CardType
import com.ralvivik.elfinbook.scanner.media.WatermarkTransformation
import com.ralvivik.elfinbook.tools.BitmapTools
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.camera.ElfinEffects
import java.io.File
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 证件相关用例 默认实现。
 */
abstract class DefaultCertificateUseCase(private val mImageResolver: BorderDetector) :
    AbsCertificateUseCase() {

    /**
     * Runs at construction, so every later call through mImageResolver finds the detector already
     * initialized.
     */
    init {
        mImageResolver.initialize(Injector.provideAppContext())
    }

    /**
     * Crops only when the border info reports usable points, and passes the capture-time width and
     * height along with the points. Otherwise the same bitmap instance is returned untouched.
     */
    private suspend fun cropImageIfNeed(info: BorderInfo, bitmap: Bitmap) = when {
        info.pointsEnable() -> {
            withContext(Dispatchers.Default) {
                mImageResolver.drawBorders(
                    bitmap,
                    info.points,
                    info.capturePointsWidth,
                    info.capturePointsHeight,
                    info.insertOffset
                )
            }.also {
                // requireBitmap is applied to the source only after drawBorders has produced its
                // output.
                bitmap.requireBitmap()
            }
        }
        else -> bitmap
    }

    /**
     * A path that converts to a file URI is decoded with sampling bounded by the AppConstants
     * limits. Any other path must exist and is loaded by the detector with the same limits. Each
     * failure throws IllegalStateException through error().
     */
    private suspend fun loadImageByPath(imagePath: String): Bitmap {
        return withContext(Dispatchers.IO) {
            val uri = imagePath.toFileUri()
            if (uri != null) {
                ImageUtils.decodeUriSampled(
                    Injector.provideAppContext(),
                    uri,
                    AppConstants.maxImageWidth,
                    AppConstants.maxImageHeight
                ) ?: error("Load image by path failed.The imagePath is $imagePath")
            } else if (!File(imagePath).existsWithAppContext()) {
                error("Can not load image from:$imagePath")
            } else
                mImageResolver.loadBitmap(
                    imagePath,
                    AppConstants.maxImageWidth,
                    AppConstants.maxImageHeight
                )
        }
    }

    private suspend fun mapEffect(bitmap: Bitmap) =
        withContext(Dispatchers.Default) {
            ElfinEffects.CARD.mapEffect(bitmap).also { bitmap.requireBitmap() }
        }

    /**
     * Rotates only when autoRotate is set and the bitmap is portrait (width < height), using the
     * angle for the card type. Square or landscape bitmaps come back as the same instance, which
     * renderPart depends on.
     */
    private suspend fun adjustOrientation(
        type: Int,
        autoRotate: Boolean,
        bitmap: Bitmap
    ) = if (autoRotate && bitmap.width < bitmap.height) {
        mImageResolver.resizeBitmap(bitmap, CardType.getRotationAngle(type))
    } else bitmap

    /**
     * Scales only when either dimension is over its limit; otherwise the input instance is
     * returned.
     */
    private suspend fun scaleImageIfNeed(bitmap: Bitmap, maxWidth: Int, maxHeight: Int) =
        if (bitmap.width > maxWidth || bitmap.height > maxHeight) {
            withContext(Dispatchers.Default) {
                val ratio = bitmap.width.toFloat() / bitmap.height //宽高比
                val finalSize = computeFinalSize(bitmap, maxWidth, ratio, maxHeight)
                Bitmap.createScaledBitmap(
                    bitmap,
                    finalSize.width.roundToInt(),
                    finalSize.height.roundToInt(),
                    true
                ).also {
                    bitmap.requireBitmap()
                }
            }
        } else bitmap

    /**
     * 计算最终图片大小。
     * @param [bitmap] 原图
     * @param [maxWidth] 最大宽度
     * @param [ratio] 原图宽高比
     * @param [maxHeight] 最大高度
     */
    private fun computeFinalSize(
        bitmap: Bitmap,
        maxWidth: Int,
        ratio: Float,
        maxHeight: Int
    ): SizeF {
        //超出最大宽度
        return if (bitmap.width > maxWidth) {
            // Example: a 4000x3000 image (ratio 1.333) with limits 1920x1080 gives width =
            // min(1920, 1080*1.333 = 1440) = 1440 and height = 1440/1.333 = 1080.
            val width = min(maxWidth.toFloat(), maxHeight * ratio)
            val height = width / ratio
            SizeF(width, height)
        } else {
            //修改最大高度
            val height = maxHeight.toFloat()
            // Example: an 800x1600 image (ratio 0.5) with limits 1920x1080 reaches this branch
            // only through the height check. height = 1080 and width = min(540, 1920) = 540.
            val width = min(height * ratio, maxWidth.toFloat())
            SizeF(width, height)
        }
    }

    override suspend fun saveResult(imagePath: String, savePath: String, watermark: String) {
        withContext(Dispatchers.IO) {
            // Glide loads the image with the watermark transformation, and future.get() blocks
            // this IO thread until the bitmap is ready.
            val future = Glide.with(Injector.provideAppContext())
                .asBitmap()
                .transform(
                    WatermarkTransformation(
                        watermark,
                        60f,
                        Color.parseColor("#B1B1B1"),
                        45f,
                        150f
                    )
                )
                .load(imagePath)
                .submit()
            try {
                future.get().also {
                    mImageResolver.saveBitmap(it, savePath, false)
                }
            } finally {
                // Clears the Glide request even when get() or the save throws, so the loaded
                // bitmap is released in every case.
                Glide.with(Injector.provideAppContext()).clear(future)
            }
        }
    }

    /**
     * 验证所给图片格式是否正确。
     * @param [bitmap] 位图
     */
    private fun validateBitmap(bitmap: Bitmap) {
        // Rejects recycled or empty bitmaps before they reach the detector.
        if (bitmap.isRecycled || bitmap.width <= 0 || bitmap.height <= 0) {
            error("Invalid image,it recycled:${bitmap.isRecycled},width:${bitmap.width},height:${bitmap.height}")
        }
    }

    /**
     * 检测边界。
     * @param [bitmap] 位图
     */
    override suspend fun detectBorder(context: Context, bitmap: Bitmap): BorderInfo {
        validateBitmap(bitmap)
        return try {
            // The bitmap's own size is passed as the capture size, so the resulting BorderInfo
            // refers to this bitmap's coordinates.
            mImageResolver.detectBorder(context, bitmap, bitmap.width, bitmap.height, 2)
        } catch (e: Throwable) {
            // Prints the stack trace and rethrows, so callers still receive the failure.
            e.printStackTrace()
            throw e
        }.let {
            BorderInfo.CREATOR.fromPoints(it, bitmap.width, bitmap.height)
        }
    }

    /**
     * 用指定的边框信息裁剪位图。
     * @param [bitmap] 位图
     * @param [borderInfo] 边框信息
     * @param [maxWidth] 最大显示宽度
     * @param [maxHeight] 最大显示高度
     */
    override suspend fun applyBorder(
        bitmap: Bitmap,
        borderInfo: BorderInfo,
        maxWidth: Int,
        maxHeight: Int
    ): Bitmap {
        return withContext(Dispatchers.IO) {
            // The order is crop, then scale, then effect, so the effect only processes the already
            // reduced bitmap.
            cropImageIfNeed(borderInfo, bitmap).run {
                scaleImageIfNeed(this, maxWidth, maxHeight)
            }.run {
                mapEffect(this)
            }
        }
    }

    /**
     * 加载证件图片，需要时旋转并保存到生成的路径。
     * @param [image] 证件图片
     * @param [pathGenerator] 生成旋转后图片的保存路径
     */
    override suspend fun renderPart(
        type: Int,
        image: CertificateImage,
        pathGenerator: (image: CertificateImage) -> String
    ): Pair<String, Bitmap> {
        return withContext(Dispatchers.IO) {
            val originBitmap = loadImageByPath(image.imagePath)
            // The save path is generated even when nothing ends up being written to it.
            val savePath = pathGenerator(image)
            val rotateBitmap = adjustOrientation(type, image.autoRotate, originBitmap).apply {
                Logger.debug("fuck", " 图片宽高: ${width}x$height   ${originBitmap.width}x${originBitmap.height}")
            }
            // An unrotated image keeps its original path and is not written again. Only a rotated
            // bitmap is saved to the generated path.
            if (rotateBitmap == originBitmap)
                image.imagePath to rotateBitmap
            else {
                saveBitmap(savePath, rotateBitmap)
                savePath to rotateBitmap
            }
        }
    }

    /**
     * 加载图片，横向摆正后检测边框并保存。
     */
    override suspend fun preparePartImage(
        type: Int,
        imagePath: String,
        savePath: String,
        context: Context
    ): PartImage {
        // Rotation is always allowed here, and the border is detected on the rotated bitmap. A
        // detection failure propagates before anything is saved.
        val originBitmap = loadImageByPath(imagePath)
        val bitmap = adjustOrientation(type, true, originBitmap)
        return detectBorder(context, bitmap).run {
            // Saves even when no rotation happened. The flag passed to PartImage records whether
            // the original image was portrait.
            saveBitmap(savePath, bitmap)
            PartImage(
                originBitmap.width < originBitmap.height,
                savePath,
                this
            )
        }
    }

    /**
     * 旋转位图并保存，位图为空或无需旋转时返回 null。
     */
    override suspend fun processBitmap(bitmap: Bitmap?, rotation: Int, savePath: String): Bitmap? =
        if (bitmap != null && rotation != 0) {
            // Only a non-null bitmap with a non-zero rotation is rotated and saved; any other
            // input returns null and writes nothing.
            withContext(Dispatchers.IO) {
                BitmapTools.rotate(bitmap, rotation.toFloat()).apply {
                    saveBitmap(savePath, this)
                }
            }
        } else null

    override suspend fun saveBitmap(savePath: String, bitmap: Bitmap) {
        // Every save in this class passes false as the third argument.
        mImageResolver.saveBitmap(bitmap, savePath, false)
    }
}
