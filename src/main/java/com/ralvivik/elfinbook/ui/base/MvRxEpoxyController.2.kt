package com.ralvivik.elfinbook.ui.base

import com.airbnb.epoxy.n
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.c0
import com.airbnb.mvrx.j

fun <A : BaseMvRxViewModel<B>, B : j, C : BaseMvRxViewModel<D>, D : j>
        BaseFixedMvRxFragment.simpleControllerWithTwoViewModels(
    viewModel1: A,
    viewModel2: C,
    buildModels: n.(B, D) -> Unit
): MvRxEpoxyController {
    return MvRxEpoxyController {
        // Models are built only while the fragment has a view and is not being removed; otherwise
        // this build adds no models.
        if (view != null && !isRemoving) {
            c0.a(viewModel1, viewModel2) { aState, bState ->
                this.buildModels(aState, bState)
            }
        }
    }
}

fun <S : j, A : BaseMvRxViewModel<S>> BaseFixedMvRxFragment.simpleControllerWithViewModel(
    viewModel: A,
    buildModels: n.(S) -> Unit
): MvRxEpoxyController {
    return MvRxEpoxyController {
        if (view != null && !isRemoving) {
            c0.b(viewModel) {
                this.buildModels(it)
            }
        }
    }
}

fun BaseFixedMvRxFragment.simpleController(
    buildModels: n.() -> Unit
): MvRxEpoxyController {
    // Same view and removal guard as the view-model variants, without reading any state.
    return MvRxEpoxyController {
        if (view != null && !isRemoving) {
            this.buildModels()
        }
    }
}
