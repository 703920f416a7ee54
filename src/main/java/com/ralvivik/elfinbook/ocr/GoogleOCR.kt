/*
 * Runs on-device ML Kit text recognition on a paper's stored image and writes the recognized text
 * back through DocumentStore. recognizePaper waits briefly for the image file and checks a
 * per-path failure counter kept in a concurrent map. It then hands the image to a recognizer
 * chosen from the current local OCR language. Results arrive asynchronously in
 * onRecognitionSuccess, which saves the text and clears the counter and OCR record, or
 * onRecognitionFailure, which only increments the counter.
 */
package com.ralvivik.elfinbook.ocr

import android.content.Context
import android.net.Uri
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.OcrHelper
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object GoogleOCR {

    private val recognizerEN: TextRecognizer by lazy {
        TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
    }

    private val recognizerCN: TextRecognizer by lazy {
        TextRecognition.getClient(ChineseTextRecognizerOptions.Builder().build())
    }

    /**
     * Keyed by image path with the number of failed attempts; an entry exists from the first
     * request until a success removes it.
     */
    private val inProgressPaperMap by lazy { ConcurrentHashMap<String, Int>() }

    /**
     * Re-evaluated on each access. Any language other than EN or ZH yields null, and
     * recognizePaper then registers the path but processes nothing.
     */
    private val recognizer: TextRecognizer?
        get() = when {
            OcrHelper.getLocalOcrLangType() == LocalOcrLangType.EBLocalOCRLangEN -> recognizerEN
            OcrHelper.getLocalOcrLangType() == LocalOcrLangType.EBLocalOCRLangZH -> recognizerCN
            else -> null
        }

    /**
     * 等待文件出现，每次等待时间加倍；超时后文件仍不存在则返回true
     */
    private fun waitForFile(file: File, sleepTime: Long = 20): Boolean {
        // Trace: missing file sleeps 20 ms, then 40 ms, then at 80 (> 50) returns true, so at most
        // about 60 ms is spent waiting.
        return if (!file.exists()) {
            if (sleepTime > 50) {
                return true
            }
            Thread.sleep(sleepTime)
            waitForFile(file, sleepTime * 2)
        } else {
            false
        }
    }

    /**
     * 成功处理OCR返回结果
     */
    private fun onRecognitionSuccess(paper: Paper, path: String, text: Text) {
        // Stores the text and current default language and persists immediately, then drops the
        // failure counter and the paper's OCR record.
        paper.ocrStatus = 2
        paper.ocrResult = text.text
        paper.ocrLang = OcrHelper.getDefaultOcrLang()
        DocumentStore.getInstance().updatePaperNow(paper)
        inProgressPaperMap.remove(path)
        OcrHelper.removeOcrRecord(paper.paperId!!)
    }

    /**
     * 实现OCR失败处理逻辑
     */
    private fun onRecognitionFailure(paper: Paper, path: String, e: Exception) {
        // Only increments the counter; the OCR record stays, so a later recognizePaper call
        // retries until the limit there is reached.
        val i = inProgressPaperMap[path] ?: 0
        inProgressPaperMap[path] = i + 1
    }

    fun recognizePaper(context: Context, paper: Paper) {
        try {
            val filePath: String =
                DocumentStore.getInstance().getPaperImagePath(paper)
            // True means the file is still missing after waiting; the counter and OCR record are
            // left untouched.
            if (waitForFile(File(filePath))) {
                return
            }
            if (inProgressPaperMap.containsKey(filePath)) {
                // 失败超过3次后不再识别
                if ((inProgressPaperMap[filePath] ?: 0) > 3) {
                    OcrHelper.removeOcrRecord(paper.paperId!!)
                    return
                }
            } else {
                inProgressPaperMap[filePath] = 0
            }
            val image =
                InputImage.fromFilePath(context, Uri.fromFile(File(filePath)))
            // process is asynchronous, so recognizePaper returns before either listener runs.
            recognizer?.process(image)
                ?.addOnSuccessListener { text ->
                    onRecognitionSuccess(paper, filePath, text)
                }
                ?.addOnFailureListener { e ->
                    onRecognitionFailure(paper, filePath, e)
                }
        } catch (e: Exception) {
            // Only synchronous errors land here, such as failing to read the image or a null
            // paperId; recognition failures go to the failure listener instead.
            e.printStackTrace()
        }
    }
}
