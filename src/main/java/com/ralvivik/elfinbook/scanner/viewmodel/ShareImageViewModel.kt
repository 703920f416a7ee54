/*
 * Holds the image being shared in MvRx state and prepares it: decoding a file or asset, applying
 * EXIF or manual rotation, and optionally detecting document border points. Decoded, captured or
 * cropped bitmaps are stored in the selectImageAsync, takeBitmapAsync or cropBitmapAsync fields,
 * and border data in takeBorderInfo. Later calls read those fields. adjustPhotoRotation replaces
 * the selected image, and clearCropInfo resets the fields. uploadOriginIfNeeded runs after a
 * document save, so the state must already hold an image by then. It picks the captured bitmap
 * over the selected one, rescales it and its border points, sends both as a multipart form on a
 * background coroutine and then deletes the temporary JPEG.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.ViewModelContext
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.ralvivik.AppConstants
import com.ralvivik.EApp
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.api.ElfinbookApi
import com.ralvivik.elfinbook.api.RetrofitClient
import com.ralvivik.elfinbook.core.ElfinbookCore
import com.ralvivik.elfinbook.data.OriginContent
import com.ralvivik.elfinbook.data.OriginPoint
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.entity.CropImage
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.BitmapTools
import com.ralvivik.elfinbook.tools.GsonUtils
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.BitmapHolderLiveData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import kotlin.math.max

class ShareImageViewModel(
    initialState: ShareImageState,
    private val mRequestManager: RequestManager
) : BaseViewModel<ShareImageState>(initialState) {

    /**
     * The factory binds the Glide request manager to the hosting activity from the MvRx view model
     * context.
     */
    companion object : MvRxViewModelFactory<ShareImageViewModel, ShareImageState> {
        override fun create(viewModelContext: ViewModelContext, state: ShareImageState): ShareImageViewModel {
            return ShareImageViewModel(state, Glide.with(viewModelContext.activity))
        }
    }

    private val bitmapLiveData = BitmapHolderLiveData()

    /**
     * Wraps a bitmap for state, checking recycling first. A recycled or zero-sized bitmap becomes
     * a Fail with a message, so it is never stored as a Success.
     */
    private fun toAsyncBitmap(bitmap: Bitmap): Async<Bitmap> {
        return if (bitmap.isRecycled) {
            Fail(IllegalStateException("Image recycled."))
        } else if (bitmap.width > 0 && bitmap.height > 0) {
            Success(bitmap)
        } else {
            Fail(IllegalStateException("Invalid image,it width is:${bitmap.width},height is ${bitmap.height}"))
        }
    }

    /**
     * Runs the same recycled and size checks as toAsyncBitmap, but pairs a valid bitmap with its
     * border info in a CropImage.
     */
    private fun toAsyncCropImage(bitmap: Bitmap, info: BorderInfo): Async<CropImage> {
        return if (bitmap.isRecycled) {
            Fail(IllegalStateException("Image recycled."))
        } else if (bitmap.width > 0 && bitmap.height > 0) {
            Success(CropImage(bitmap, info))
        } else {
            Fail(IllegalStateException("Invalid image,it width is:${bitmap.width},height is ${bitmap.height}"))
        }
    }

    /**
     * Returns null for a recycled bitmap. Otherwise it returns the parts of a form with a "file"
     * JPEG part and a "content" JSON part. The caller copies these parts into a new body.
     */
    private fun buildUploadParts(
        bitmap: Bitmap,
        path: String,
        paperId: String,
        info: BorderInfo,
        adjustedByUser: Boolean,
        rotate: Int
    ): List<MultipartBody.Part>? {
        if (bitmap.isRecycled) {
            return null
        } else {
            // Keeps the image within a 960×960 box before the border points are rescaled to it.
            var image = BitmapTools.scaleToFit(bitmap, 960, 960)
            // 旋转图片
            if (rotate != 0) {
                // Any nonzero rotate value gives exactly one quarter turn, not a turn by that many
                // degrees.
                image = BitmapTools.rotate90(image)
            }
            //3 计算原图的相关信息
            //3.1 计算矫正点位的缩放比例
            val originSide = max(image.width, image.height)
            // The border points were measured on the capture image, so both long sides are
            // compared to get the scale. Example: an image of 960×720 with capture size 1920×1440
            // gives scale 0.5, so a point at (400, 300) becomes (200, 150).
            val bigSide = max(info.capturePointsWidth, info.capturePointsHeight)
            val scale = originSide.toFloat() / bigSide
            val point = info.points
            val originPoint = ArrayList<OriginPoint>(point.size)
            for (p in point) {
                originPoint.add(OriginPoint((p.x * scale).toInt(), (p.y * scale).toInt()))
            }
            val content =
                OriginContent(paperId, originPoint, image.width, image.height, if (adjustedByUser) "1" else "0")
            val json = GsonUtils.toJson(content)
            // 保存到文件中
            FileUtils.createFileByDeleteOldFile(path)
            BitmapTools.saveJpegWithLog(image, path)
            val file = File(path)
            if (!file.exists()) {
                // This exception is caught and logged by uploadOriginIfNeeded and does not reach
                // the UI.
                throw AppException(60000, "Can not find file in disk with this path:$path")
            }
            val multipartBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
            val fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            multipartBodyBuilder.addFormDataPart("file", file.name, fileRequestBody)
            multipartBodyBuilder.addFormDataPart("content", json)
            val request = multipartBodyBuilder.build()
            return request.parts()
        }
    }

    /**
     * Rotates the selected image a quarter turn with angle 270 into a new ARGB_8888 bitmap with
     * width and height swapped. It does nothing when no image is selected.
     */
    fun adjustPhotoRotation() {
        //  执行旋转
        withState { state ->
            val bitmap = state.selectImageAsync() ?: return@withState
            val startTime = System.currentTimeMillis()
            Logger.debug("旋转Bitmap", "开始时间" + startTime)
            val matrix = Matrix()
            // Rotating about the center keeps the image centered but leaves it offset from the new
            // bounds. For a 400×300 source, x spans 50..350 and y spans -50..350. The translation
            // of (-50, 50) moves it to 0..300 by 0..400, which fills the 300×400 target.
            matrix.setRotate(270f, bitmap.width / 2f, bitmap.height / 2f)
            matrix.postTranslate(
                (bitmap.height.toFloat() - bitmap.width) / 2,
                -(bitmap.height.toFloat() - bitmap.width) / 2
            )

            val dstBitmap = Bitmap.createBitmap(bitmap.height, bitmap.width, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(dstBitmap)
            val paint = Paint()
            paint.isAntiAlias = true
            canvas.drawBitmap(bitmap, matrix, paint)
            val endTime = System.currentTimeMillis()
            Logger.debug("旋转Bitmap", "结束时间" + endTime)
            Logger.info("旋转Bitmap", "花费时间" + (endTime - startTime))
            setState {
                // needBorder is cleared, so border handling is skipped for the rotated image.
                copy(selectImageAsync = Success(dstBitmap), needBorder = false)
            }
        }
    }


    /**
     * Resets the border and all three image fields; needBorder is left as it was.
     */
    fun clearCropInfo() {
        setState {
            Logger.print("image info cleared.")
            return@setState copy(
                takeBorderInfo = null,
                takeBitmapAsync = Uninitialized,
                selectImageAsync = Uninitialized,
                cropBitmapAsync = Uninitialized
            )
        }
    }

    fun removeBorder() {
        setState {
            copy(takeBorderInfo = null)
        }
    }

    /**
     * Validation runs before setState, so an invalid bitmap is stored as a Fail.
     */
    fun shareCropImage(image: Bitmap, borderInfo: BorderInfo) {
        val bitmap = toAsyncCropImage(image, borderInfo)
        setState {
            return@setState copy(cropBitmapAsync = bitmap)
        }
    }

    /**
     * Decodes with RGB_565, which uses 2 bytes per pixel, and applies the EXIF rotation. A file
     * that cannot be decoded throws IllegalStateException inside the action.
     */
    fun shareSelectImage(path: String, needBorder: Boolean = false) {
        executeAction(
            action = {
                var bitmap: Bitmap
                @Suppress("BlockingMethodInNonBlockingContext")
                run {
                    val decodeOptions = BitmapFactory.Options()
                    decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565
                    bitmap = BitmapFactory.decodeFile(path, decodeOptions) ?: throw IllegalStateException("Can not decode image:$path")
                    val degree = ImageUtils.getExifRotation(path)
                    if (degree != 0) {
                        bitmap = ImageUtils.rotaingImageView(degree, bitmap)
                    }
                }
                if (!needBorder) {
                    // Without needBorder the detection is skipped and takeBorderInfo is left
                    // unchanged. The reducer below still sets needBorder to true in state either
                    // way.
                    return@executeAction bitmap
                }
                // 是否需要获取矫正点位
                Injector.getElfinBookCore().BorderDetectionInit(EApp.getInstance())
                //计算边缘点位
                val areaMedia = Injector.getElfinBookCore().BorderDetectionProcess(
                    bitmap,
                    bitmap.width, bitmap.height
                )
                val borderPoints: List<ElfinbookCore.Point> = areaMedia?.toList() ?: emptyList()
                val rotate = ImageInfo.isFullImageBorder(bitmap, borderPoints)
                val rotate90 = if (!rotate && !borderPoints.isNullOrEmpty()) 30 else 0
                val info = BorderInfo(borderPoints, bitmap.width, bitmap.height, rotate90)
                setState {
                    // takeBorderInfo is set inside the action, before the reducer stores
                    // selectImageAsync.
                    copy(takeBorderInfo = info)
                }
                return@executeAction bitmap
            },
            stateReducer = {
                copy(selectImageAsync = it, needBorder = true)
            }
        )
    }

    /**
     * The same Async value goes into both takeBitmapAsync and selectImageAsync, so later reads of
     * either field see the captured image.
     */
    fun shareTakeImage(image: Bitmap, info: BorderInfo?) {
        val data = toAsyncBitmap(image)
        // 当边界框为空时，使用默认边界
        val realInfo = info ?: BorderInfo.CREATOR.createEmpty()
        setState {
            copy(takeBorderInfo = realInfo, takeBitmapAsync = data, selectImageAsync = data)
        }
    }

    /**
     * Decodes a bundled asset with no border detection, but still marks needBorder as true.
     */
    fun shareTemplateImage(context: Context, path: String) {
        executeAction(
            action = {
                BitmapTools.decodeAsset(context, path)
            },
            stateReducer = {
                copy(selectImageAsync = it, needBorder = true)
            }
        )

    }

    /**
     * Does nothing unless the save succeeded with a non-empty path and the origin flag is on.
     * Every failure after that is logged and not rethrown.
     */
    fun uploadOriginIfNeeded(saveAsync: Async<String>, borderInfo: BorderInfo, adjustedByUser: Boolean, rotate: Int) {
        if (saveAsync is Success &&
            saveAsync().isNotEmpty() && AppConfig.isOriginFlag()
        ) {
            GlobalScope.launch {
                try {
                    val path = saveAsync()
                    // 获取电子书的信息
                    val doc = DocumentStore.getInstance().documentMap[path] ?: return@launch
                    // 获取最后的文集的的信息
                    val paperId = doc.subPapers?.get(doc.subPaperSize - 1)?.paperId ?: return@launch
                    withState {
                        val root = AppConstants.getInternalFilePath(
                            Injector.provideAppContext(),
                            "ElfinbookCache"
                        )
                        // The temporary file is named by the current time in milliseconds under
                        // the ElfinbookCache directory.
                        val filePath = "$root${File.separator}${System.currentTimeMillis()}"
                        try {
                            // 此处判断是否已经获取Bitmap
                            val bitmap = it.takeBitmapAsync()
                            // A captured bitmap is used before a selected one; with neither,
                            // nothing is uploaded.
                            val target = bitmap ?: it.selectImageAsync() ?: return@withState
                            val parts = buildUploadParts(target, filePath, paperId, borderInfo, adjustedByUser, rotate)
                            val api = RetrofitClient.getRetrofit().create(ElfinbookApi::class.java)
                            // When parts is null, the builder has no parts, so OkHttp's build
                            // throws; the inner catch then logs the error.
                            val call = api.sendSyncJson(MultipartBody.Builder().setType(MultipartBody.FORM).also { body -> parts?.forEach { body.addPart(it) } }.build())
                            // The call runs synchronously on the coroutine's thread, and the
                            // response is not checked.
                            call.execute()
                        } catch (e: Throwable) {
                            Logger.info("[UploadOrigin]", "上传原图出错 " + e.message)
                        }
                        // The inner catch swallows upload errors, so the temporary file is deleted
                        // whether the upload succeeded or failed.
                        FileUtils.delete(filePath)
                    }
                } catch (e: Throwable) {
                    Logger.info("[UploadOrigin]", "上传原图出错 " + e.message)
                }
            }
        }
    }
}
