package com.ralvivik.elfinbook.scanner

import androidx.fragment.app.Fragment
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx.h_2
import com.airbnb.mvrx.r
import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangState
import kotlin.reflect.KClass

internal class FragmentOcrSupportLangViewModelCreator(
    private val fragment: Fragment,
    private val viewModelClass: KClass<out BaseMvRxViewModel<OcrSupportLangState>>,
    private val viewModelClassInlined: KClass<*>,
) : () -> BaseMvRxViewModel<OcrSupportLangState> {

    override fun invoke(): BaseMvRxViewModel<OcrSupportLangState> {
        // This is fragment-scoped and keyed by viewModelClassInlined's name, so the instance
        // belongs to this fragment, not the whole activity.
        val viewModel = MvRxViewModelProvider.get(viewModelClass.java, OcrSupportLangState::class.java,
            FragmentViewModelContext(fragment.requireActivity(), h_2.a(fragment), fragment),
            viewModelClassInlined.java.name)
        // Every state change calls Q0. The fragment must implement r, or the cast throws on the
        // first update.
        viewModel.subscribe(fragment, subscriber = { (fragment as r).Q0() })
        return viewModel
    }
}
