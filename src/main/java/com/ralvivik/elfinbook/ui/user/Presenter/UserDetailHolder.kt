/*
 * A user type implements this so a mapper can fill, validate and store it as JSON.
 */
package com.ralvivik.elfinbook.ui.user.Presenter

import com.ralvivik.elfinbook.ui.user.Model.UserModel

interface UserDetailHolder<T> {
    fun setUserDetails(userInfo: UserModel)
    : T?

    fun isInvalidState(): Boolean

    fun toJsonString(): String
}
