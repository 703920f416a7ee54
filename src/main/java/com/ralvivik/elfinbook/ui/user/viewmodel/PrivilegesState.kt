/*
 * Holds a privilege list, empty by default, and an inVipPage flag that starts false.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import com.airbnb.mvrx.MvRxState
import com.ralvivik.elfinbook.ui.user.Model.VipPrivilege

data class PrivilegesState(
    val inVipPage: Boolean = false,
    val privileges: List<VipPrivilege> = emptyList()
) : MvRxState
