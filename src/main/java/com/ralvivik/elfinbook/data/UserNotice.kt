/*
 * Models a notice shown to the user, either parsed from JSON or built locally, and is Parcelable
 * so it can pass between Android components. The url field also marks origin: the LOCAL sentinel
 * flags notices made by createByLocal. Parceling writes the seven fields in constructor order and
 * reads them back in that order.
 */
package com.ralvivik.elfinbook.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * User Notice
 * @param noticeId 消息ID
 * @param title 消息标题
 * @param content 正文
 * @param buttonText 按钮文字
 * @param buttonType 按钮类型：0-点击后不跳转而是直接关闭该弹窗,1-点击后跳转连接
 * @param url 需要跳转的链接, 如果 buttonType 为 0 ,则该字段无意义
 */
class UserNotice(
        @SerializedName("notice_id") val noticeId: String,
        @SerializedName("button_type") val buttonType: String,
        val title: String? = null,
        val content: String? = null,
        @SerializedName("button_name") val buttonText: String,
        val url: String,
        @SerializedName("read") val state: Int
) : Parcelable {

    /**
     * Reads fields in the exact order writeToParcel writes them; a null non-nullable string
     * becomes empty.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readString(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt())

    /**
     * Throws for any value other than "0" or "1", so callers must handle unexpected server types.
     */
    @ButtonType
    fun btnType() = when (buttonType) {
        "0" -> BTN_TYPE_CLOSE
        "1" -> BTN_TYPE_JUMP
        else -> throw IllegalStateException("Current type is $buttonType.It's bad type of button , please fetch from server again.")
    }

    fun isLocal() = LOCAL == url

    /**
     * A state of 0 counts as read; locally created notices start with 0.
     */
    fun userHaveRead() = state == 0

    @Retention(AnnotationRetention.RUNTIME)
    annotation class ButtonType

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(noticeId)
        parcel.writeString(buttonType)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(buttonText)
        parcel.writeString(url)
        parcel.writeInt(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserNotice> {
        const val BTN_TYPE_CLOSE = 0
        const val BTN_TYPE_JUMP = 1
        private const val LOCAL = "LOCAL"

        override fun createFromParcel(parcel: Parcel): UserNotice {
            return UserNotice(parcel)
        }

        override fun newArray(size: Int): Array<UserNotice?> {
            return arrayOfNulls(size)
        }

        /**
         * Builds a close-button notice with a random id and the LOCAL url, so isLocal returns
         * true.
         */
        fun createByLocal(title: String, content: String, buttonText: String)
                = UserNotice((UUID.randomUUID().toString()), "0", title, content, buttonText, LOCAL, 0)

    }

}
