/*
 * Epoxy controller whose buildModels() hands off to a lambda, plus three builders on
 * BaseFixedMvRxFragment that wrap a screen's model code. Each wrapped lambda adds models only
 * while the fragment has a view and is not being removed. The view-model variants read the current
 * state of one or two view models through withState before calling the screen's code.
 */
package com.ralvivik.elfinbook.ui.base

import com.airbnb.epoxy.AsyncEpoxyController
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.withState

open class MvRxEpoxyController(
    val buildModelsCallback: EpoxyController.() -> Unit,
) : AsyncEpoxyController() {
    override fun buildModels() {
        buildModelsCallback(this)
    }
}

fun <A : BaseMvRxViewModel<B>, B : MvRxState, C : BaseMvRxViewModel<D>, D : MvRxState>
        BaseFixedMvRxFragment.simpleControllerWithTwoViewModels(
    viewModel1: A,
    viewModel2: C,
    buildModels: EpoxyController.(B, D) -> Unit
): MvRxEpoxyController {
    return MvRxEpoxyController {
        if (view != null && !isRemoving) {
            // Both states are read as one snapshot at build time and passed in view-model order.
            withState(viewModel1, viewModel2) { aState, bState ->
                this.buildModels(aState, bState)
            }
        }
    }
}

fun <S : MvRxState, A : BaseMvRxViewModel<S>> BaseFixedMvRxFragment.simpleControllerWithViewModel(
    viewModel: A,
    buildModels: EpoxyController.(S) -> Unit
): MvRxEpoxyController {
    return MvRxEpoxyController {
        if (view != null && !isRemoving) {
            withState(viewModel) {
                this.buildModels(it)
            }
        }
    }
}

fun BaseFixedMvRxFragment.simpleController(
    buildModels: EpoxyController.() -> Unit
): MvRxEpoxyController {
    return MvRxEpoxyController {
        if (view != null && !isRemoving) {
            this.buildModels()
        }
    }
}
