/*
 * Creates the activity-scoped MvRx view model that holds ShareImageState and subscribes the
 * fragment to it. keyFactory is called on each invoke. Fragments that use the same view model
 * class and key in one activity reach the same stored instance.
 */
package com.ralvivik.elfinbook.imager

import androidx.fragment.app.Fragment
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import com.ralvivik.elfinbook.scanner.viewmodel.ShareImageState
import kotlin.reflect.KClass

private class ShareImageViewModelFactory(
    private val fragment: Fragment,
    private val viewModelClass: KClass<out BaseMvRxViewModel<ShareImageState>>,
    private val keyFactory: () -> String
) :
    () -> BaseMvRxViewModel<ShareImageState> {
    override fun invoke(): BaseMvRxViewModel<ShareImageState> {
        return MvRxViewModelProvider.get(
            viewModelClass.java,
            ShareImageState::class.java,
            ActivityViewModelContext(
                fragment.requireActivity(),
                fragment._fragmentArgsProvider()
            ),
            keyFactory()
        ).apply {
            // Each state change posts an invalidate to the fragment. The cast throws at runtime if
            // the fragment does not implement MvRxView.
            subscribe(fragment, subscriber = { (fragment as MvRxView).postInvalidate() })
        }
    }
}
