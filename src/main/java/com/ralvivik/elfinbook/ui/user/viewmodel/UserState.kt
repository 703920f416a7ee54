/*
 * Holds the user, an online flag and the avatar load result; the default user comes from
 * SimpleUserManager.getInitialUser and the avatar starts Uninitialized.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.ui.user.Model.UserModel

data class UserState(
    val user: UserModel = SimpleUserManager.getInitialUser(),
    val isOnline: Boolean = false,
    val avatarAsync: Async<String> = Uninitialized
) : MvRxState
