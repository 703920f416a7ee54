/*
 * Joins OCR text blocks into one lowercase string read left to right, and filters the letter l by
 * position. buildResultText sorts the blocks, normalises each block's characters and drops the
 * whole result if any block scores low. findLetterIndices records where 'l' sits in a reference
 * string, and removeLetters uses those positions to decide which 'l' in a result survive.
 */
package com.ralvivik.elfinbook.puzzleWord.helper

import com.ralvivik.elfinbook.ocr.result.TextBlock
import com.ralvivik.elfinbook.tools.Logger
import java.util.Locale

object OcrTextHelper {
    /**
     * Bubble sort on the x of each block's first point, ascending. Blocks with equal x never swap,
     * so their order is kept.
     */
    private fun sortModelsByX(list:ArrayList<TextBlock>){
        val size = list.size
        for (i in 0 until size){
            for (j in 0 until size-i-1){
                val leftx = list[j].points[0].x
                val rightx = list[j+1].points[0].x
                if(leftx > rightx){
                    val temp=list[j]
                    list[j] = list[j+1]
                    list[j+1] = temp
                }
            }
        }
    }

    /**
     * Keeps only ASCII letters and digits, turning '9' into 'g' and '2' into 'z'; "a9-2B" becomes
     * "agzB".
     */
    private fun normalizeChars(s:String): String {
        var buffer = ""
        for (index in s.indices) {
            val ch = s[index]
            if (ch in 'a'..'z'
                || ch in 'A'..'Z'
                || (ch in '0'..'8')
                || ch =='9') {
                when (ch) {
                    '9' -> {
                        buffer += "g"
                    }
                    '2' -> {
                        buffer += "z"
                    }
                    else -> {
                        buffer += ch
                    }
                }
            }
        }
        return buffer
    }

    fun findLetterIndices(ocrSrc:String): ArrayList<Int>{
        val letterIndices=ArrayList<Int>()
        for (index in ocrSrc.indices) {
            val ch = ocrSrc[index]
            if (ch == 'l') {
                letterIndices.add(index)
            }
        }
        return letterIndices
    }

    /**
     * Sorts the caller's list in place. One block scoring below 0.399999 makes the method return
     * an empty string, though every block is still read. An empty list also yields an empty
     * string.
     */
    fun buildResultText(models:ArrayList<TextBlock>):String{
        var ocrResult=""
        var shouldIgnoredOcrText=false
        sortModelsByX(models)
        for (model in models) {
            val score = model.score
            ocrResult += normalizeChars(model.text)
            if(score < 0.399999f){
                shouldIgnoredOcrText=true
                Logger.warn("ocrResult is too low!!----phrase:"+model.text+"----confidance"+score+"-------"+model)
            }
        }
        if(shouldIgnoredOcrText){
            Logger.info("ocrResult", "ocrResult 0 is:"+ocrResult)
            return ""
        }

        ocrResult=ocrResult.lowercase(Locale.getDefault())
        return ocrResult
    }

    /**
     * Keeps an 'l' only when its index minus the count of 'l' dropped so far appears in letters;
     * every other character passes. With letters=[1], "alxl" keeps the 'l' at 1 and drops the one
     * at 3, giving "alx".
     */
    fun removeLetters(letters:ArrayList<Int>, ocrResult:String): String {
        var calculatedOCRResult = ""
        var offset = 0
        for (index in ocrResult.indices) {
            val ch = ocrResult[index]
            if (ch == 'l') {
                // 只保留与原始位置对应的 'l'
                var keep = false
                for (possibleL in letters) {
                    if (possibleL == index - offset) {
                        keep = true
                    }
                }
                if (keep) {
                    calculatedOCRResult += ch
                } else {
                    offset++
                }
            } else {
                calculatedOCRResult += ch
            }
        }
        return  calculatedOCRResult
    }
}
