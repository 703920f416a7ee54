/*
 * Holds the chosen upgrade type; selectType stores a new type by copying the current state through
 * setState.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import com.ralvivik.elfinbook.ui.base.BaseViewModel

class UpgradePremiumViewModel(initialState: UpgradePremiumState) :
    BaseViewModel<UpgradePremiumState>(initialState) {

    fun selectType(type: Int) {
        setState {
            copy(upgradeType = type)
        }
    }
}
