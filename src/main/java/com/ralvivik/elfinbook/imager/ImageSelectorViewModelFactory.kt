/*
 * Creates the fragment-scoped MvRx view model that holds ImageSelectorState, then subscribes the
 * fragment so each state change posts an invalidate. Unlike the activity-scoped factories, its
 * context also carries the fragment itself. The key is fixed to a class name instead of coming
 * from a key function.
 */
package com.ralvivik.elfinbook.imager

import androidx.fragment.app.Fragment
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import com.ralvivik.elfinbook.imager.viewmodel.ImageSelectorState
import kotlin.reflect.KClass

private class ImageSelectorViewModelFactory(
        private val fragment: Fragment,
        private val viewModelClass: KClass<out BaseMvRxViewModel<ImageSelectorState>>,
        private val viewModelClassInlined: KClass<out BaseMvRxViewModel<ImageSelectorState>>
) : () -> BaseMvRxViewModel<ImageSelectorState> {
    override fun invoke(): BaseMvRxViewModel<ImageSelectorState> {
        return MvRxViewModelProvider.get(
                viewModelClass.java,
                ImageSelectorState::class.java,
                FragmentViewModelContext(
                        fragment.requireActivity(),
                        fragment._fragmentArgsProvider(),
                        fragment
                ),
                viewModelClassInlined.java.name
        ).apply {
            // The cast throws at runtime if the fragment does not implement MvRxView.
            subscribe(fragment, subscriber = { (fragment as MvRxView).postInvalidate() })
        }
    }
}
