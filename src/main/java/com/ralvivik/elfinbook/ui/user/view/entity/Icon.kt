package com.ralvivik.elfinbook.ui.user.view.entity

import android.util.Size

/**
 * 数据项封装数据类.
 */
data class Icon(val url: String?, val overrideSize: Size?)
