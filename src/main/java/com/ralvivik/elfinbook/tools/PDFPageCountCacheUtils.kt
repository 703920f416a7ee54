/*
 * Returns a document's page count from an in-memory map keyed by docId; on a miss, it parses the
 * count from the document's pdfEntity string as a PDFEntity and stores it in the map.
 */
package com.ralvivik.elfinbook.tools

import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.newpaint.pdf.PDFEntity

/**
 * PDF文档页码缓存工具
 */
object PDFPageCountCacheUtils {
    val pageMap by lazy {
        mutableMapOf<String?, Int>()
    }


    @kotlin.jvm.JvmStatic
    fun getPageCount(document: Document): Int {
        // A document with a null or empty pdfEntity reports zero pages, and that zero is never
        // cached.
        return if (document.pdfEntity.isNullOrEmpty()) {
            0
        } else {
            //尝试从缓存里面读
            val count = pageMap[document.docId]
            count ?: run {
                //缓存中获取失败，从pdfEntity里面解析
                val entity = GsonUtils.parseSafely(document.pdfEntity, PDFEntity::class.java)
                val resultCount = entity.pageCount
                cachePageCount(document, resultCount)
                resultCount
            }
        }
    }

    @kotlin.jvm.JvmStatic
    fun cachePageCount(document: Document, pageCount: Int) {
        pageMap[document.docId] = pageCount
    }


}
