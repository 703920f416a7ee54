/*
 * Packs a card's type code, expiration date text and remaining day count into one value, with
 * factory methods for types 0, 1 and 2 that set only the type and the date.
 */
package com.ralvivik.elfinbook.ui.user.view.entity

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 将卡片信息打包到一个实体类中.
 */
data class CardContent(
    val type: Int,
    val expirationDateStr: String = "",
    val remainingOfDay: Int = -1
) {

    companion object {
        private val sDataFormat: SimpleDateFormat by lazy {
            SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
        }

        /**
         * Every factory leaves remainingOfDay at its default of -1.
         */
        fun createTypeZero(expireTimeStr: String): CardContent {
            return CardContent(type = 0, expirationDateStr = expireTimeStr)
        }

        fun createTypeOne(expireTimeStr: String): CardContent {
            return CardContent(type = 1, expirationDateStr = expireTimeStr)
        }

        fun createTypeTwo(expireTimeStr: String): CardContent {
            return CardContent(type = 2, expirationDateStr = expireTimeStr)
        }
    }
}
