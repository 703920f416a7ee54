/*
 * Holds one sticker set as Gson builds it from JSON, each field filled from the key named in its
 * SerializedName, with the set's stickers nested as a list of StickerItem. Other code reads the
 * VIP flag, set id and sticker list through their getters or the three short methods, which return
 * the same fields; their setters are private, so only this class or reflective deserialization
 * writes them.
 */
package com.ralvivik.elfinbook.elfinbookpaint.model

import com.google.gson.annotations.SerializedName

//贴纸合集
class StickerGroup {
    @SerializedName("imageUrl")
    private var imageUrl: String? = null

    @SerializedName("name")
    private var name: String? = null

    @SerializedName("onlyVip")
    var onlyVip = 0
        private set

    @SerializedName("rowVersion")
    private var rowVersion = 0

    @SerializedName("sortIndex")
    private var sortIndex = 0

    @SerializedName("stickerCollectionId")
    var stickerCollectionId = 0
        private set

    @SerializedName("stickerList")
    var stickerList: List<StickerItem>? = null
        private set

    /**
     * vipFlag, groupId and stickers are plain aliases of the onlyVip, stickerCollectionId and
     * stickerList getters.
     */
    fun vipFlag(): Int = onlyVip

    fun groupId(): Int = stickerCollectionId

    fun stickers(): List<StickerItem>? = stickerList

    /**
     * Every field is compared, and stickerList is compared element by element through
     * StickerItem.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StickerGroup) return false
        if (imageUrl != other.imageUrl) return false
        if (name != other.name) return false
        if (onlyVip != other.onlyVip) return false
        if (rowVersion != other.rowVersion) return false
        if (sortIndex != other.sortIndex) return false
        if (stickerCollectionId != other.stickerCollectionId) return false
        return if (stickerList != other.stickerList) false else true
    }

    /**
     * Mixes the same fields equals compares, so equal sets hash alike; a null string or list adds
     * 0 through Kotlin's nullable hashCode, and the list's hash is built from each
     * StickerItem.hashCode.
     */
    override fun hashCode(): Int {
        var result = imageUrl.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + onlyVip
        result = 31 * result + rowVersion
        result = 31 * result + sortIndex
        result = 31 * result + stickerCollectionId
        result = 31 * result + stickerList.hashCode()
        return result
    }

    override fun toString(): String {
        return ("MyDescribeListData(imageUrl=" + imageUrl + ", name=" + name + ", onlyVip=" + onlyVip + ", rowVersion=" + rowVersion
                + ", sortIndex=" + sortIndex + ", stickerCollectionId=" + stickerCollectionId + ", stickerList=" + stickerList + ")")
    }
}
