/*
 * Builds a PDF from a list of images, stamping a rendered watermark on it for users who are not
 * VIP, then copies the result into a chosen folder. generatePdf renders the watermark view on the
 * main thread and hands the repository a cache file name plus an optional watermark provider. It
 * then copies the cached file to dir under a name cut to 50 characters. Failing to find or copy
 * the cached file surfaces as AppException.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.drawToBitmap
import com.blankj.utilcode.util.FileUtils
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.databinding.WaterMarkViewBinding
import com.ralvivik.elfinbook.extensions.existsWithAppContext
import com.ralvivik.elfinbook.extensions.requireBitmap
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.BitmapTools
import com.ralvivik.elfinbook.ui.filemanage.repository.PdfRepository
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PdfUseCaseImpl(
    private val mUserManager: SimpleUserManager,
    private val mPdfRepo: PdfRepository,
) : PdfExporter {

    /**
     * Inflates, measures and draws the view on the main thread. The remove and close groups are
     * hidden so only the mark is drawn. UNSPECIFIED specs let the view take its natural size, and
     * layout must run before drawToBitmap can capture it.
     */
    private suspend fun generateWaterMark(context: Context) = withContext(Dispatchers.Main) {
        val binding = WaterMarkViewBinding.inflate(LayoutInflater.from(context)).also {
            it.removeWaterMarkGroup.visibility = View.GONE
            it.closeWaterMarkGroup.visibility = View.GONE
        }
        binding.root.run {
            measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            layout(0, 0, measuredWidth, measuredHeight)
            drawToBitmap()
        }
    }

    override suspend fun generatePdf(
        context: Context,
        cacheId: String,
        imagePaths: List<String>,
        dir: String,
        fileName: String
    ): String {
        val isVip = mUserManager.getCurrentUser().isVip
        val waterMark = generateWaterMark(context)
        // 1 for vip  0 for not vip
        val cacheFileName =
            "${cacheId}_${if (isVip) 1 else 0}_${AppConfig.getExportPdfSizeMode()}.pdf"
        val waterMarkBytes = BitmapTools.toPngBytes(waterMark)
        waterMark.requireBitmap()
        // The provider ignores its Int argument and returns the same PNG bytes each time; VIP
        // users pass null instead.
        val waterMarkByteArray: ((Int) -> ByteArray)? = if (isVip) null else {
            { waterMarkBytes }
        }
        val cacheFile =
            mPdfRepo.generatePdfWithWatermark(cacheFileName, imagePaths, waterMarkByteArray)

        val newPath = dir + File.separator + fileName
        // If the repository already wrote the file at the target path, no copy is needed.
        if (newPath == cacheFile) {
            return newPath
        }
        val cache = File(cacheFile)
        if (!cache.existsWithAppContext()) {
            Logger.error("生成文件失败", "创建本地pdf文件失败，原因未知")
            throw AppException(AppException.CAN_NOT_CREATE_FILE_BY_PATH)
        }
        Logger.info("生成文件", cache.path)
        FileUtils.createOrExistsDir(dir)
        val newFile = File(dir, fileName)
        // Deletes the file at the untruncated name before copying.
        if (newFile.existsWithAppContext()) {
            newFile.delete()
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val curDate = Date()
        sdf.format(curDate)

        // Names longer than 50 characters keep only their first 50 before ".pdf" is added (a name
        // given with ".pdf" is taken without it). For example, a 60-character name keeps
        // characters 0 to 49.
        val baseName = fileName.removeSuffix(".pdf")
        val re = File(dir, "${if (baseName.length > 50) baseName.subSequence(0, 50) else baseName}.pdf")
        // Overwrites any file with the same truncated name. Any error is rethrown as AppException
        // carrying both paths and the cause.
        return try {
            cache.copyTo(re, true, 4096)
            re.absolutePath
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.debug("pdf失败", e.message)
            throw AppException(
                AppException.CAN_NOT_CREATE_FILE_BY_PATH,
                "Can not copy srcFile:${cache.absolutePath}" +
                        " to destFile:${re.absolutePath}",
                e
            )
        }
    }
}
