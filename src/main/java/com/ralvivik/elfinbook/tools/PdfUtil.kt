/*
 * Converts between image files and PDFs on Android. generatePdf builds one PDF page per image,
 * each page sized to that image's aspect ratio, and can stamp a watermark in the lower-right
 * corner of every page. parsePdfNative turns a PDF into one JPEG per page plus that page's
 * extracted text. It runs text extraction and page rendering as two concurrent child coroutines in
 * one scope, and both add to a shared progress counter. Once both finish, it pairs the texts with
 * the images by index into PdfPaper records.
 */
package com.ralvivik.elfinbook.tools

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Log

import androidx.annotation.Keep

import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject

import com.tom_roush.pdfbox.text.PDFTextStripper

import java.io.File

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object PdfUtil {
    fun generatePdf(
        file: File?,
        fileList: List<String>,
        watermarkBitmap: Bitmap?, // 水印
        pageWidth: Float?
    ) {
        PDDocument().use { document ->
            val pageWidthLocal = pageWidth ?: PDRectangle.A4.width

            val waterMark = watermarkBitmap?.let { LosslessFactory.createFromImage(document, it) }
            // The watermark is 30% of the page width, and its height keeps the watermark's aspect
            // ratio. For example, a page width of 600 and a 200x100 watermark give 180x90.
            val waterMarkWidth = pageWidthLocal * 0.3f
            val waterMarkHeight = if (waterMark != null) {
                waterMarkWidth * waterMark.height / waterMark.width
            } else 0f


            // With inJustDecodeBounds set, decodeFile only reads the header into outMimeType and
            // the sizes, without loading pixels. The same options object is reused, so each decode
            // overwrites the previous file's values.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            for (path in fileList) {
                // JPEG文件直接嵌入，其他格式先解码再无损写入
                BitmapFactory.decodeFile(path, options)
                // A null outMimeType also falls to the else branch and is decoded fully.
                val pdImage: PDImageXObject = when (options.outMimeType) {
                    "image/jpeg", "image/jpg" -> {
                        PDImageXObject.createFromFile(path, document)
                    }

                    else -> {
                        Log.w("PdfUtil", "generatePdf: image outMimeType ${options.outMimeType} != imagePath $path")
                        val image = BitmapFactory.decodeFile(path)
                        LosslessFactory.createFromImage(document, image)
                    }
                }

                // The page height scales with the page width. For example, a 1000x1500 image at
                // page width 600 gives 900, so the image fills the whole page from the origin.
                val realHeight = pageWidthLocal * pdImage.height / pdImage.width
                val pdPage = PDPage(PDRectangle(pageWidthLocal, realHeight))
                Log.d("PdfUtil", "generatePdf: $path${pdImage.height} ${pdImage.width} $pageWidthLocal $realHeight")
                val pCStream = PDPageContentStream(document, pdPage, true, true, true)

                pCStream.drawImage(pdImage, 0f, 0f, pageWidthLocal, realHeight)
                // PDF coordinates start at the bottom-left, so the watermark sits 10 points in
                // from the right and bottom edges.
                if (waterMark != null) {
                    pCStream.drawImage(
                        waterMark, pageWidthLocal - waterMarkWidth - 10f, 10f,
                        waterMarkWidth, waterMarkHeight
                    )
                }
                document.addPage(pdPage)
                pCStream.close()
            }
            // The document is written once, after all pages are added, and use then closes it.
            document.save(file)
        }
    }

    /**
     * 使用PdfRenderer生成页面图片，使用pdfbox提取文字
     */
    suspend fun parsePdfNative(
        file: File,
        pathGenerator: (Int) -> String,
        progressCallback: ((Int, Int) -> Unit)?): List<PdfPaper> {
        val pdfPapers = mutableListOf<PdfPaper>()
        val start = System.currentTimeMillis()
        val texts = ArrayList<String>()
        // Both PdfRenderer and PDFBox read the same file. The renderer is closed in the finally
        // block of the rendering coroutine.
        val parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val pdfRenderer = PdfRenderer(parcelFileDescriptor)
        val count = pdfRenderer.pageCount
        var progress = 0F
        coroutineScope {
            // 提取文字
            launch {
                // PDFBox page numbers start at 1, while PdfRenderer's start at 0, which is why the
                // two loops use different ranges.
                val pdPage = PDDocument.load(file, "")
                val pdfTextStripper = PDFTextStripper().apply {
                    pageEnd = "\n\n"
                }

                for (i in 1..count) {
                    if (!isActive) {
                        Logger.d("PdfUtil", "退出导入PDF(提取文字) $i/$count")
                        break
                    }
                    // Setting the start and end page to the same value extracts a single page, and
                    // pageEnd appends a blank line after its text.
                    pdfTextStripper.startPage = i
                    pdfTextStripper.endPage = i
                    try {
                        val text: String = pdfTextStripper.getText(pdPage)
                        Logger.d("PdfUtil", " 文字：$text")
                        texts.add(text)
                    } catch (npe: Throwable) {
                        texts.add("")
                        npe.printStackTrace()
                    }
                    // Each page adds 0.5 in both coroutines, so progress reaches count when both
                    // are done. toInt truncates, so 2.5 is reported as 2.
                    progress += 0.5f
                    progressCallback?.invoke(progress.toInt(), count)
                }
                pdPage.close()
            }

            // 生成图片
            launch {
                try {
                    for (i in 0 until count) {
                        if (!isActive) {
                            Logger.d("PdfUtil", "退出导入PDF $i/$count")
                            break
                        }
                        val page = pdfRenderer.openPage(i)
                        // Pages render at three times their size, with the longest side capped at
                        // 4000 and the aspect ratio kept. For example, 1500x1000 becomes
                        // 4500x3000, which is capped to 4000x2666 by integer division.
                        var w = page.width * 3
                        var h = page.height * 3
                        if (Math.max(w, h) > 4000) {
                            if (w > h) {
                                w = 4000
                                h = 4000 * page.height / page.width
                            } else {
                                h = 4000
                                w = 4000 * page.width / page.height
                            }
                        }

                        val bitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888).apply {
                            // The bitmap is filled with white first, so any area the page does not
                            // paint comes out white in the saved JPEG.
                            eraseColor(Color.WHITE)
                        }
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        val targetPath = pathGenerator(i)
                        BitmapTools.saveJpegWithLog(bitmap, targetPath)
                        bitmap.recycle()

                        // Text is left empty here and filled in only after both coroutines have
                        // finished.
                        pdfPapers.add(PdfPaper(targetPath, ""))

                        progress += 0.5f
                        progressCallback?.invoke(progress.toInt(), count)
                        page.close()
                    }
                } finally {
                    pdfRenderer.close()
                }
            }
        }
        // 设置提取的文字
        if(texts.isNotEmpty()) {
            // This runs after coroutineScope returns, and pairs each image with the text at the
            // same page index.
            pdfPapers.forEachIndexed { index, paper ->
                paper.text = texts[index]
                Logger.d("PdfUtil", "pdf文字： $index / ${paper.text}")
            }
        }

        val timeCost = System.currentTimeMillis() - start
        Logger.i("PdfUtil", "导入PDF总耗时: $timeCost")
        return pdfPapers
    }

    @Keep
    data class PdfPaper(
        val imagePath: String,
        var text: String?
    )
}
