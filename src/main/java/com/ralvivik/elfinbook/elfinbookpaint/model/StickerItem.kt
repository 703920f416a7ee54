/*
 * Describes one sticker as Gson reads it from JSON, carrying its own id, the id of the set it
 * belongs to, and display data such as name and image address. equals and hashCode cover all six
 * fields, which lets StickerGroup compare whole sticker lists, and the short accessor methods
 * return the same values as the public getters.
 */
package com.ralvivik.elfinbook.elfinbookpaint.model

import com.google.gson.annotations.SerializedName

//贴纸详情
class StickerItem {
    @SerializedName("imageUrl")
    private var imageUrl: String? = null

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("rowVersion")
    private var rowVersion = 0

    @SerializedName("sortIndex")
    private var sortIndex = 0

    @SerializedName("stickerCollectionId")
    var stickerCollectionId = 0
        private set

    @SerializedName("stickerId")
    var stickerId = 0
        private set

    /**
     * groupId returns the owning set's stickerCollectionId, read from the same JSON key
     * StickerGroup uses for the set itself.
     */
    fun groupId(): Int = stickerCollectionId

    fun stickerId(): Int = stickerId

    /** The sticker's name, which ends the file name a set's stickers are downloaded under. */
    fun fileSuffix(): String? = name

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StickerItem) return false
        if (imageUrl != other.imageUrl) return false
        if (name != other.name) return false
        if (rowVersion != other.rowVersion) return false
        if (sortIndex != other.sortIndex) return false
        if (stickerCollectionId != other.stickerCollectionId) return false
        return if (stickerId != other.stickerId) false else true
    }

    /**
     * Uses the same fields as equals; a null imageUrl or name adds 0 through Kotlin's nullable
     * hashCode.
     */
    override fun hashCode(): Int {
        var result = imageUrl.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + rowVersion
        result = 31 * result + sortIndex
        result = 31 * result + stickerCollectionId
        result = 31 * result + stickerId
        return result
    }

    override fun toString(): String {
        return ("MySubStickerData(imageUrl=" + imageUrl + ", name=" + name + ", rowVersion=" + rowVersion + ", sortIndex=" + sortIndex
                + ", stickerCollectionId=" + stickerCollectionId + ", stickerId=" + stickerId + ")")
    }
}
