/*
 * Lists the local OCR language types, each with an integer index.
 */
package com.ralvivik.elfinbook.ocr

/**
 * 本地ocr语言类型
 * 1：中文
 */
enum class LocalOcrLangType(val index: Int) {
    EBLocalOCRLangZH(1),
    EBLocalOCRLangEN(2);
}
