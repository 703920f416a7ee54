/*
 * Holds a single integer upgrade type, zero by default, as MvRx state.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import com.airbnb.mvrx.MvRxState

data class UpgradePremiumState(
        val upgradeType: Int = 0
) : MvRxState {
    companion object
}
