/*
 * Builds a PDF file from a list of image paths on the IO dispatcher. The page size comes from a
 * configured size mode and the pixel size of the first image. The watermark variant first clears
 * any file of the same name in the app's PDF directory, decodes the watermark bytes into a bitmap,
 * and then hands off to the plain generator, which returns the path it wrote.
 */
package com.ralvivik.elfinbook.ui.filemanage.repository

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.SizeF
import com.ralvivik.elfinbook.extensions.existsWithAppContext
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.tools.LogUtils
import com.ralvivik.elfinbook.tools.PdfUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PdfRepository {

        companion object {}

        /**
         * A blank path throws, and a missing file is created first, throwing if creation fails. An
         * empty imagePaths list fails at the first index. Only the computed page width reaches
         * PdfUtil.
         */
        suspend fun generatePdf(exportPath: String,
                                imagePaths: List<String>,
                                waterMark: Bitmap?
        ) = withContext(Dispatchers.IO) {

            when {
                exportPath.isEmptyPath() -> throw AppException(AppException.INVALID_PATH, "Invalid export path.This param can not be empty or blank")
            }

            val outFile = File(exportPath)

            when {
                !outFile.existsWithAppContext() -> {
                    LogUtils.debug("生成PDF", "文件不存在,创建新的pdf文件")
                    when {
                        !outFile.createNewFile() -> throw AppException(AppException.CAN_NOT_CREATE_FILE_BY_PATH, "Can not create file by path:$exportPath,please check your permission or path.")
                    }
                }
            }
            LogUtils.debug("生成pdf", "bitmap合成pdf")
            val sizeMode = AppConfig.getExportPdfSizeMode()
            // The first image's width and height set the page size for every page.
            val wh = com.blankj.utilcode.util.ImageUtils.getSize(imagePaths[0])
            val sizeInfo = computeSizeInfo(sizeMode, wh[0].toFloat(), wh[1].toFloat())
            PdfUtil.generatePdf(outFile, imagePaths,
                    waterMark, sizeInfo.pageWidth)
            return@withContext exportPath
        }

        /**
         * outPath is taken as a file name inside the app's PDF directory. An existing file of that
         * name is deleted, and if that fails it is only logged before the file is written again.
         */
        @Throws(AppException::class)
        suspend fun generatePdfWithWatermark(outPath:String,
                                             imgPaths: List<String>,
                                             watermark: ((Int)->ByteArray)?
        ): String {

            val fileDir = com.ralvivik.AppConstants.pdfDir
            com.blankj.utilcode.util.FileUtils.createOrExistsDir(fileDir)

            val pdfFile = File(fileDir, outPath)

            when {
                pdfFile.existsWithAppContext() -> {
                    when {
                        pdfFile.delete() -> LogUtils.debug("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件成功！")
                        else -> LogUtils.warn("删除单个文件失败")
                    }
                }
            }
            val p = if (watermark != null) {
                // The watermark function is called twice with 0: once for the bytes and once for
                // their length.
                BitmapFactory.decodeByteArray(watermark(0), 0, watermark(0).size)
            } else {
                null
            }
            return generatePdf(pdfFile.absolutePath, imgPaths, p)
        }

        private data class SizeInfo(
                val pageWidth: Float,
                val pageHeight: Float,
                val imageWidth: Float,
                val imageHeight: Float
        )


        /**
         * Mode 0 fixes the page width at 750. An image narrower than that keeps its own size, with
         * the page height equal to the image height. A wider one is scaled, so 1500x1000 becomes
         * 750x500. Modes 1 and 2 use fixed pages of 595x842 and 612x792 and fit the image inside.
         * Any other mode throws.
         */
        private fun computeSizeInfo(mode: Int, width: Float, height: Float):SizeInfo{
            when(mode) {
                0 -> {
                    return if (width < 750) {
                        SizeInfo(750f, height, width, height)
                    } else {
                        val s750 = 750f
                        val h = s750 / (width / height)
                        SizeInfo(s750, h,  s750, h)
                    }
                }
                1 -> {
                    val size = fitSize(595f, 842f, width, height)
                    return SizeInfo( 595f, 842f, size.width, size.height)
                }
                2 -> {
                    val size = fitSize(612f, 792f, width, height)
                    return SizeInfo( 612f, 792f, size.width, size.height)
                }
                else -> throw IllegalStateException("Can not resolve this size mode:$mode")
            }
        }

        // Scales the image size down to fit the page, keeping the aspect ratio.
        private fun fitSize(pageWidth: Float, pageHeight: Float, imageWidth: Float, imageHeight: Float): SizeF {
            var fitW = pageWidth
            var fitH = pageHeight
            // For example, a 1190x842 image on a 595x842 page has a ratio of about 1.41, which
            // gives a height of about 421, so the result is 595x421. An image smaller than the
            // page on both sides is returned at its own size.
            when {
                imageWidth > pageWidth -> {
                    val ratio = imageWidth / imageHeight
                    val imH = pageWidth / ratio
                    when {
                        imH > pageHeight -> {
                            fitW = pageHeight * ratio
                        }
                        else -> fitH = imH
                    }
                }
                imageHeight > pageHeight -> {
                    val ratio = imageWidth / imageHeight
                    val imW = pageHeight * ratio
                    when {
                        imageWidth > pageWidth -> {
                            fitH = pageWidth / ratio
                        }
                        else -> fitW = imW
                    }
                }
                else -> {
                    fitW = imageWidth
                    fitH = imageHeight
                }
            }
            return SizeF(fitW, fitH)

        }
}
