/*
 * Detects a document's border points in camera or picture bitmaps, then rotates,
 * perspective-corrects, decodes, saves and publishes images to the system gallery, mostly by
 * delegating to the ElfinbookCore instance that Injector returns on each call. Two pieces of state
 * persist between calls. detectState, set by initialize and cleared by release, picks which
 * detection routine detectBorder runs. lastPoints holds the previous preview result, so
 * consecutive preview frames can keep a stable border. Callers should run initialize before
 * detection to get the 2.0 routine and release afterwards, and the suspend methods move their work
 * to IO, Default or a dedicated border-detection executor.
 */
package com.ralvivik.elfinbook.scanner

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.core.ElfinbookCore
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.extensions.existsWithAppContext
import com.ralvivik.elfinbook.network.AppExecutors
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.scanner.entity.toFloatArray
import com.ralvivik.elfinbook.tools.BitmapTools
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.SystemUtils
import com.ralvivik.elfinbook.ui.camera.BitmapNv21Converter
import com.tencent.bugly.crashreport.CrashReport
import java.io.File
import kotlin.math.hypot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * 图片功能模块（加载缩放、保存、方向检测、边缘检测等等操作）
 */
class AppImageRepository(private val mAppContext: Context) : BorderDetector {

    companion object {
        private const val TAG = "AppImageRepository"
        // 启用边缘检测2.0所需的最小可用内存
        private const val MIN_REQUIRED_AVAILABLE_MEM = 500L
    }

    // 1 表示边缘检测2.0已初始化
    private var detectState = 0

    /**
     * Previous preview result, written and read only by smoothPoints; points are compared by
     * index, so the core must report corners in the same order every time.
     */
    private val lastPoints = arrayListOf<ElfinbookCore.Point>()

    /**
     * Runs one detection on the calling thread and returns the core's points, smoothed against the
     * previous frame only when isPreview is true.
     */
    private fun detectPoints(
        context: Context,
        bitmap: Bitmap,
        mappedWidth: Int,
        mappedHeight: Int,
        isPreview: Boolean
    ): List<ElfinbookCore.Point> {
        val list = when {
            // The 2.0 routine runs only after a successful initialize on API 23 or higher; every
            // other case falls back to 1.0.
            detectState == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                Logger.info(TAG, "BorderDetectionInit <")
                // BorderDetectionInit runs again before every 2.0 process call, not only in
                // initialize.
                Injector.getElfinBookCore().BorderDetectionInit(context)
                Logger.info(TAG, "BorderDetectionInit >")
                try {
                    Logger.info(TAG, "BorderDetectionProcess <")
                    val list = Injector.getElfinBookCore().BorderDetectionProcess(
                        bitmap, mappedWidth, mappedHeight
                    )?.toList() ?: listOf()
                    Logger.info(TAG, "BorderDetectionProcess >")
                    Logger.debug(
                        "borderDetection边缘检测:",
                        "当前为边缘检测2.0--------\n 检测边框的坐标数组大小为,${list.size}"
                    )
                    list
                } catch (e: Exception) {
                    // Returning here skips both the point log and smoothing, so a failed 2.0 call
                    // yields an empty list even in preview and leaves lastPoints unchanged.
                    return listOf()
                }
            }
            else -> {
                Logger.debug("borderDetection边缘检测:", "当前为边缘检测1.0")
                Logger.info(TAG, "BorderDetectionProcess  边缘检测1.0 <")
                // The 1.0 call has no catch, so its exceptions reach the caller of detectBorder.
                val list = Injector.getElfinBookCore().ElfinBookBorderDetection(
                    bitmap,
                    mappedWidth,
                    mappedHeight
                )?.toList() ?: listOf()
                Logger.info(TAG, "BorderDetectionProcess  边缘检测1.0 >")
                list
            }
        }
        // Builds a debug string of the points; for example, points (1,2) and (3,4) give " (1, 2)
        // (3, 4)".
        var poinstSList ="";
        list.forEach {
            poinstSList= "$poinstSList ("+it.x+", "+it.y+")"
        }
        Logger.debug("poinstSList:",poinstSList);
        return if (isPreview) smoothPoints(
            list, mappedWidth, mappedHeight
        ) else list
    }

    // 预览时：与上次的点位移动距离之和小于阈值则沿用上次的点，避免边框抖动
    private fun smoothPoints(
        newPoints: List<ElfinbookCore.Point>,
        mappedWidth: Int,
        mappedHeight: Int
    ): List<ElfinbookCore.Point> {
        // A result is stored whatever its size while the store does not hold four points, so a
        // result of any other size is replaced by the next call.
        if (lastPoints.size != 4) {
            lastPoints.clear()
            lastPoints.addAll(newPoints)
            return newPoints
        }

        // At this point the store always holds four points, so this only checks that the new
        // result also has four.
        if (lastPoints.size == 4 && newPoints.size == 4) {
            var distance = 0f
            // Distance is the sum of the four corner movements, each paired by list position.
            newPoints.forEachIndexed { index, point ->
                val lastPoint = lastPoints[index]
                val diffDistance =
                    hypot((lastPoint.x - point.x).toDouble(), (lastPoint.y - point.y).toDouble())
                        .toFloat()
                distance += diffDistance
            }

            val diagonal = hypot(mappedWidth.toDouble(), mappedHeight.toDouble())
            // Threshold is one eighth of the mapped diagonal; for example, 600×800 gives a
            // diagonal of 1000 and a threshold of 125, so four corners that each moved 20 (total
            // 80) keep the old border.
            val threshold = diagonal / 8

            Logger.debug("fuuuck", "distance: $distance threshold: $threshold")
            if (distance >= threshold) {
                lastPoints.clear()
                lastPoints.addAll(newPoints)
            }

            // The returned list is the stored list itself, so it changes when a later preview call
            // replaces the store.
            return lastPoints
        }

        // A new result that does not have four points is returned as is, and the stored four
        // points are kept for the next comparison.
        return newPoints
    }

    override fun initialize(context: Context) {
        val availableMemory = SystemUtils.getAvailableMemory()
        Logger.debug("log", "当前可用内存大小为：" + availableMemory)
        // Both the memory check and API level 23 are needed; otherwise detection stays on 1.0 and
        // release does nothing.
        if (availableMemory >= MIN_REQUIRED_AVAILABLE_MEM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Injector.getElfinBookCore().BorderDetectionInit(context)
            detectState = 1
        } else {
            detectState = 0
        }
    }

    override fun release() {
        // Only a 2.0 initialization is released, and the reset makes a second release call do
        // nothing.
        if (detectState == 1) {
            Injector.getElfinBookCore().BorderDetectionRelease()
            detectState = 0
        }
    }

    override suspend fun detectBorder(
        context: Context,
        bitmap: Bitmap,
        mappedWidth: Int,
        mappedHeight: Int,
        orientationDegrees: Int,
        isPreview: Boolean
    ): List<ElfinbookCore.Point> {
        Logger.debug("fuck", "边缘检测执行前")
        // Detection runs on the border-detection executor, so the shared lastPoints is touched
        // only through that executor.
        return withContext(AppExecutors.BORDER_DETECT.asCoroutineDispatcher()) {
            Logger.debug("fuck", "边缘检测执行中")
            detectPoints(context, bitmap, mappedWidth, mappedHeight, isPreview)
        }
    }

    override suspend fun resizeBitmap(bitmap: Bitmap, degrees: Int): Bitmap {

        return withContext(Dispatchers.Default) {
            // Rotates by degrees around the bitmap centre on the Default dispatcher.
            ImageUtils.rotate(bitmap, degrees, bitmap.width / 2.0f, bitmap.height / 2.0f, true)
        }
    }

    override suspend fun saveBitmap(bitmap: Bitmap, path: String, needSaveToGallery: Boolean) {
        return withContext(Dispatchers.IO) {

            // Thrown inside the IO context, so the caller sees an IllegalArgumentException before
            // any file is touched.
            require(!path.isEmptyPath()) { "Invalid dir path.It can not be null or empty or blank." }

            val file = File(path)
            val parentDir = file.parentFile
            // A missing parent folder that cannot be created fails with IllegalStateException; a
            // path without a parent is written relative to the working directory.
            if (parentDir != null && parentDir.exists().not() && parentDir.mkdirs().not()) {
                error("Can not create dir by path:$path.please check your permissions.")
            }

            file.outputStream().buffered().use { bos ->
                val nv21Info = BitmapNv21Converter.toNv21Info(
                    bitmap.width, bitmap.height, bitmap
                )

                // The bitmap is first converted to NV21 and then compressed to JPEG at quality 100
                // over the full frame.
                nv21Info.image.compressToJpeg(
                    Rect(0, 0, nv21Info.width, nv21Info.height), 100, bos
                )
                bos.flush()
            }

            // Gallery insertion happens after use has closed the stream, so the media store reads
            // a complete file; an insertion failure still leaves the file on disk.
            if (needSaveToGallery) {
                insertImageToGallery(file.absolutePath, file.name)
            }
        }
    }

    override fun detectRotation(bitmap: Bitmap): Int {
        // Returns the core's result unchanged; no conversion to degrees happens here.
        return Injector.getElfinBookCore()
            .ElfinbookPortalDetectWithImage(bitmap)
    }

    override fun drawBorders(
        bitmap: Bitmap,
        points: List<ElfinbookCore.Point>,
        outWidth: Int,
        outHeight: Int,
        mode: Int,
    ): Bitmap {
        // The points are flattened into a float array and perspective-warped to outWidth by
        // outHeight using mode; a null result becomes an AppException.
        val boundaryPoints = points.toFloatArray()
        return Injector.getElfinBookCore()
            .ElfinbookPerspectiveTransformation(
                bitmap,
                boundaryPoints,
                outWidth,
                outHeight,
                mode,
            ) ?: throw AppException.fromCause("Can not perspective transformation by this bitmap.")
    }

    override suspend fun loadBitmap(path: String, outW: Int, outH: Int): Bitmap {

        // This check and the existence check below run outside the try, so these failures are
        // thrown without being sent to the crash reporter.
        require(!path.isEmptyPath()) { "The path of image can not be null or empty." }

        return withContext(Dispatchers.IO) {
            val file = File(path)

            if (file.existsWithAppContext().not()) {
                throw IllegalArgumentException("Can not find image by path:$path")
            }

            // The first decode is wrapped so that its failure triggers the media-store fallback
            // instead of ending the call.
            var imageResult = runCatching { ImageUtils.decodeSampledBitmapFromPath(path, outW, outH) }
            try {
                // 直接解码失败时，通过系统媒体库取得的路径再解码一次
                imageResult = if (imageResult.isFailure) {
                    val uriFromFile = ImageUtils.getMediaUriForFile(mAppContext, file)
                        ?: throw IllegalStateException("Can not get uri by this image path:$path")

                    val imagePathFromUri =
                        ImageUtils.getImagePathFromDocumentUri(mAppContext, uriFromFile)
                            ?: throw IllegalStateException(
                                "Can not get path by this uri:$uriFromFile,image path is:$path"
                            )

                    // An exception from this second decode is caught below and reported; the first
                    // decode's error is dropped.
                    Result.success(ImageUtils.decodeSampledBitmapFromPath(imagePathFromUri, outW, outH))
                } else imageResult

                // Both the direct result and the fallback result go through limitSize before they
                // are returned.
                BitmapTools.limitSize(imageResult.getOrThrow())
            } catch (e: Exception) {
                // Every failure from the fallback or from limitSize is reported and then rethrown
                // unchanged.
                CrashReport.postCatchedException(e)
                throw e
            }
        }
    }

    suspend fun insertImageToGallery(imagePath: String, imageName: String) {

        return withContext(Dispatchers.IO) {
            try {
                // A null result from the media store ends the call quietly, without an error.
                val insertImage = MediaStore.Images.Media.insertImage(
                    mAppContext.contentResolver, imagePath, imageName, null
                ) ?: return@withContext
                val uri = Uri.parse(insertImage)
                // The DATA column gives the file path of the gallery copy, which is then passed to
                // the media scanner broadcast.
                val query = mAppContext.contentResolver.query(
                    uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null
                ) ?: return@withContext
                query.use {
                    val columnIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    it.moveToFirst()
                    val path = it.getString(columnIndex)
                    mAppContext.sendBroadcast(
                        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(
                            Uri.fromFile(
                                File(path)
                            )
                        )
                    )
                }

            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception is printed, then replaced by an IllegalStateException with a fixed
                // message, so the original cause is not attached.
                error("Insert invalid.")
            }
        }
    }

}
