/*
 * Tracks two separate async results, unbinding and binding, each starting Uninitialized until its
 * request runs.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class UserManageState(
    val unBoundAsync: Async<Any> = Uninitialized,
    val bindAsync: Async<Any> = Uninitialized
) : MvRxState
