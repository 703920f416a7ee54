/*
 * Creates the activity-scoped MvRx view model that holds FileViewState for a fragment's activity,
 * then subscribes the fragment to its state. keyFactory is called each time invoke runs, not when
 * the factory is built. Fragments that pass the same view model class and key to
 * MvRxViewModelProvider in one activity therefore reach the same stored instance.
 */
package com.ralvivik.elfinbook.imager

import androidx.fragment.app.Fragment
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewState
import kotlin.reflect.KClass

private class FileViewModelFactory(
        private val fragment: Fragment,
        private val viewModelClass: KClass<out BaseMvRxViewModel<FileViewState>>,
        private val keyFactory: () -> String
) :
        () -> BaseMvRxViewModel<FileViewState> {
    override fun invoke(): BaseMvRxViewModel<FileViewState> {
        return MvRxViewModelProvider.get(
                viewModelClass.java,
                FileViewState::class.java,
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
