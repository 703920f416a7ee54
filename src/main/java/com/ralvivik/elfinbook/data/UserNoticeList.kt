/*
 * Wraps the array of notices found under the JSON key list.
 */
package com.ralvivik.elfinbook.data

import com.google.gson.annotations.SerializedName

data class UserNoticeList(@SerializedName("list") val list: List<UserNotice>)
