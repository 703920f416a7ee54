package com.ralvivik.elfinbook.ui.jsbridge

import com.google.gson.annotations.SerializedName

data class StickerSubList2(
    @SerializedName("list") val list: ArrayList<DescribeListData>?
)
