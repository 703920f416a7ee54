/*
 * Composes one A4-sized page from several images and saves it. For each image, a subclass supplies
 * the target area and corner radii, renders the image to a bitmap and applies a border, which is
 * either detected or taken from the image. The result is then drawn into a rounded rectangle on
 * the page. The canvas, paint and path are shared by every part and every call, so two process
 * calls running at once on one instance would interfere. The page is saved to processedPath,
 * optionally watermarked and saved again, and a CertificateInfo reports the paths, borders and
 * part geometry.
 */
package com.ralvivik.elfinbook.scanner.usecase

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import androidx.core.graphics.toColorInt
import com.ralvivik.elfinbook.extensions.requireBitmap
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.media.WatermarkRenderer

abstract class AbsCertificateUseCase {

    companion object {
        /**
         * Pixel size of the default page; subclasses can override createPageBitmap to use another
         * size.
         */
        private const val A4_WIDTH = 2480
        private const val A4_HEIGHT = 3508
    }

    /**
     * Bound to the page bitmap only while process runs its loop, and unbound again before saving.
     */
    private val canvas: Canvas by lazy { Canvas() }

    private val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    private val roundPath by lazy {
        Path()
    }

    data class CertificateImage(
        val imagePath: String,
        val borderInfo: BorderInfo,
        val autoRotate: Boolean
    )

    data class CertificateInfo(
        val imagesPath: List<String>,
        val processedPath: String,
        val outputPath: String,
        val bordersInfo: List<BorderInfo>,
        val partsInfo: List<PartInfo>,
        val imageWidth: Int,
        val imageHeight: Int
    )

    /**
     * radius uses the eight-value layout of Path.addRoundRect, an x and a y radius for each
     * corner, so process rejects any other length.
     */
    data class PartInfo(val area: RectF, val radius: FloatArray) {
        fun isRadiusInvalid(): Boolean {
            return radius.size != 8
        }

        /**
         * Overridden because data class equality would compare the FloatArray by reference;
         * contentEquals compares its values.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PartInfo) return false
            if (area != other.area) return false
            if (!radius.contentEquals(other.radius)) return false
            return true
        }

        override fun hashCode(): Int {
            return area.hashCode() * 31 + radius.contentHashCode()
        }
    }


    data class PartImage(
        val rotated: Boolean,
        val imagePath: String,
        val borderInfo: BorderInfo
    )

    abstract suspend fun preparePartImage(
        pageIndex: Int,
        imagePath: String,
        outputPath: String,
        context: Context
    ): PartImage

    abstract suspend fun processBitmap(
        bitmap: Bitmap?,
        rotation: Int,
        savePath: String
    ): Bitmap?

    abstract suspend fun saveResult(imagePath: String, processedPath: String, outputPath: String)

    private fun drawWatermark(page: Bitmap, text: String) {
        WatermarkRenderer.drawWatermark(
            page,
            text,
            60f,
            "#B1B1B1".toColorInt(),
            45f,
            150f
        )
    }


    protected abstract suspend fun renderPart(
        pageIndex: Int,
        image: CertificateImage,
        onCreateImagePath: (CertificateImage) -> String
    ): Pair<String, Bitmap>

    protected abstract suspend fun applyBorder(
        bitmap: Bitmap,
        borderInfo: BorderInfo,
        areaWidth: Int,
        areaHeight: Int
    ): Bitmap

    protected abstract suspend fun detectBorder(context: Context, bitmap: Bitmap): BorderInfo

    /** 计算单部分的几何信息 (区域与圆角) */
    protected abstract fun createPartInfo(pageIndex: Int, index: Int, bitmap: Bitmap): PartInfo

    /**
     * pageIndex is not used by this default, which always returns a blank ARGB_8888 page.
     */
    @SuppressLint("UseKtx")
    protected open fun createPageBitmap(pageIndex: Int) =
        Bitmap.createBitmap(
            A4_WIDTH,
            A4_HEIGHT,
            Bitmap.Config.ARGB_8888
        )

    protected abstract suspend fun saveBitmap(path: String, bitmap: Bitmap)

    // Without auto detect, the border info stored with the image is used.
    private suspend fun resolveBorderInfo(
        context: Context,
        autoDetect: Boolean,
        partBitmap: Bitmap,
        image: CertificateImage
    ): BorderInfo =
        if (autoDetect) detectBorder(
            context,
            partBitmap
        ) else image.borderInfo

    suspend fun process(
        processedPath: String,
        pageIndex: Int,
        images: List<CertificateImage>,
        autoDetect: Boolean,
        watermark: String?,
        onCreateImagePath: (CertificateImage) -> String,
        onCreateResultPath: () -> String,
        context: Context
    ): CertificateInfo {
        val bitmap = createPageBitmap(pageIndex)
        val imagesCount = images.size
        // Clearing to white keeps any space not covered by a part white.
        canvas.setBitmap(bitmap)
        canvas.drawColor(Color.WHITE)

        val imagePaths = ArrayList<String>(imagesCount)

        val borderInfoList = ArrayList<BorderInfo>(imagesCount)
        val partInfoList = ArrayList<PartInfo>(imagesCount)

        images.forEachIndexed { index, image ->
            val partInfo = createPartInfo(pageIndex, index, bitmap)
            // check throws IllegalStateException, which stops the whole page before anything is
            // saved.
            check(!partInfo.isRadiusInvalid()) {
                "Sub Class generated part info was invalid.The content is:$partInfo.The class is ${this::class.java.simpleName}"
            }
            partInfoList.add(partInfo)
            // toInt truncates, so an area 1200.7 wide gives applyBorder a width of 1200.
            val areaWidth = partInfo.area.width().toInt()
            val areaHeight = partInfo.area.height().toInt()

            val (imagePath, partBitmap) = renderPart(pageIndex, image, onCreateImagePath)
            imagePaths.add(imagePath)

            // The border is recorded before it is applied, so borderInfoList holds the border that
            // was actually used, detected or stored. Its index matches imagePaths and
            // partInfoList.
            resolveBorderInfo(context, autoDetect, partBitmap, image).also {
                borderInfoList.add(it)

            }.let {
                applyBorder(
                    partBitmap,
                    it,
                    areaWidth,
                    areaHeight
                )
            }.apply {
                drawImageInPart(canvas, paint, roundPath, partInfo, this)
                // Resets shared state so the next part starts clean, although drawImageInPart also
                // resets both before drawing.
                paint.reset()
                roundPath.reset()
                requireBitmap()
            }
        }
        canvas.setBitmap(null)
        saveBitmap(processedPath, bitmap)
        // The processed file is written without a watermark. The watermark is then drawn on the
        // same bitmap and saved to a second path. With no watermark, outputPath equals
        // processedPath.
        val watermarkApplied = if (watermark != null) {
            val resultPath = onCreateResultPath()
            drawWatermark(bitmap, watermark)
            saveBitmap(resultPath, bitmap)
            resultPath
        } else processedPath
        return CertificateInfo(
            imagePaths,
            processedPath,
            watermarkApplied,
            borderInfoList,
            partInfoList,
            bitmap.width,
            bitmap.height
        )
    }

    /**
     * Clips the part bitmap to a rounded rectangle with the part's radii. A smaller bitmap is
     * centred in the area.
     */
    protected open fun drawImageInPart(
        canvas: Canvas,
        paint: Paint,
        path: Path,
        partInfo: PartInfo,
        image: Bitmap
    ) {
        val bmpWidth = image.width
        val bmpHeight = image.height
        val areaWidth = partInfo.area.width()
        val areaHeight = partInfo.area.height()

        // Only a smaller bitmap is centred. With an area 1000 wide, an 800-wide bitmap gets offset
        // 100, but a 1200-wide one gets offset 0 and is drawn 1200 wide, past the area's right
        // edge.
        val offsetX = if (bmpWidth < areaWidth) (areaWidth - bmpWidth) / 2f else 0f
        val offsetY = if (bmpHeight < areaHeight) (areaHeight - bmpHeight) / 2f else 0f
        val left = partInfo.area.left + offsetX
        val top = partInfo.area.top + offsetY
        val drawRect = RectF(
            left,
            top,
            left + bmpWidth,
            top + bmpHeight
        )

        path.reset()
        paint.reset()
        paint.isAntiAlias = true

        path.addRoundRect(drawRect, partInfo.radius, Path.Direction.CW)
        path.close()

        // Translating the shader to left, top places bitmap pixel (0,0) at the corner of drawRect.
        // The path covers only the bitmap's bounds, so the CLAMP edge pixels are never shown.
        val shader = BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val shaderMatrix = Matrix()
        shaderMatrix.setTranslate(left, top)
        shader.setLocalMatrix(shaderMatrix)
        paint.shader = shader
        canvas.drawPath(path, paint)
        // Clearing the shader stops the shared paint from holding on to this part's bitmap.
        paint.shader = null
    }
}
