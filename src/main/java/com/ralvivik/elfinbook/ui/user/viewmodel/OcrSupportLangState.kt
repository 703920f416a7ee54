package com.ralvivik.elfinbook.ui.user.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.ui.user.Model.OcrLangTypeModel

/**
 * 文档转换基础支持语言状态
 *
 * @property ocrSupportLangAsync 基础支持语言列表
 * @property ocrSupportLangHint 语言列表状态提示
 * @property ocrSupportLang 基础支持语言显示列表
 * @property ocrLangType 选中文档语言
 */
data class OcrSupportLangState(
    val ocrSupportLangAsync: Async<out List<OcrLangTypeModel>> = Uninitialized,
    val ocrSupportLang: List<OcrLangTypeModel> = emptyList(),
    val ocrSupportLangHint: String? = null,
    val ocrLangType: String? = null
) : MvRxState
