package com.ralvivik.elfinbook.extensions

/** True when no OCR language was chosen for a paper (null or blank), so the default applies. */
fun isOcrLangNotSet(ocrLang: String?): Boolean = ocrLang.isNullOrBlank()
