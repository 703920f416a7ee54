/*
 * Carries the required content strings; both ids are optional and default to null.
 */
package com.ralvivik.elfinbook.data

data class WordReq(
        /**
         * 单词本docId
         */
        val docId: String? = null,
        /**
         * 单词本 - 课程册id
         */
        val paperId: String? = null,
        /**
         * 内容列表
         */
        val contentList: List<String>
)
