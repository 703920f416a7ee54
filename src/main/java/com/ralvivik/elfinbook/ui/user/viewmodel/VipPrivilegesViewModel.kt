/*
 * Holds a privilege list and an inVipPage flag that switchMode sets. The companion factory creates
 * the view model only inside a fragment. It reads the privilege list from that fragment's
 * arguments to build the first state.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.user.VipPrivilegesDiffFragment

class VipPrivilegesViewModel(
    initialState: PrivilegesState
) : BaseViewModel<PrivilegesState>(initialState) {

    /**
     * 切换模式状态
     */
    fun switchMode(inVipPage: Boolean) {
        setState {
            copy(inVipPage = inVipPage)
        }
    }

    companion object Factory : MvRxViewModelFactory<VipPrivilegesViewModel, PrivilegesState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: PrivilegesState
        ): VipPrivilegesViewModel? {
            // Non-fragment contexts are rejected because the privileges are read from fragment
            // arguments.
            if (viewModelContext !is FragmentViewModelContext) {
                throw IllegalArgumentException(
                    "This viewModel:${this::class.java.simpleName} only can use in fragment."
                )
            }
            val fragment = viewModelContext.fragment
            // requireArguments throws IllegalStateException when the fragment was created without
            // arguments.
            val fragmentArguments = fragment.requireArguments()
            val p = VipPrivilegesDiffFragment.getPrivileges(fragmentArguments)
            // A missing privilege list becomes an empty list instead of failing creation.
            val privileges = p ?: emptyList()
            return VipPrivilegesViewModel(PrivilegesState(privileges = privileges))
        }

        /**
         * Only delegates to the default; create ignores the state it receives and builds
         * PrivilegesState from the arguments itself.
         */
        override fun initialState(viewModelContext: ViewModelContext): PrivilegesState? {
            return super.initialState(viewModelContext)
        }
    }

}
