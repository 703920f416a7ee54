/*
 * Fetches or creates the fragment-scoped MvRx view model for PhraseScanState, then subscribes the
 * fragment so that state changes trigger a redraw.
 */
package com.ralvivik.elfinbook.puzzleWord

import androidx.fragment.app.Fragment
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import com.ralvivik.elfinbook.puzzleWord.viewmodel.PhraseScanState
import kotlin.reflect.KClass

class FragmentViewModelInitializer(
    private val fragment: Fragment,
    private val viewModelClass: KClass<out BaseMvRxViewModel<PhraseScanState>>,
    private val viewModelClassInlined: KClass<out BaseMvRxViewModel<PhraseScanState>>,
) :
    () -> BaseMvRxViewModel<PhraseScanState> {
    override fun invoke(): BaseMvRxViewModel<PhraseScanState> {
        // requireActivity throws if the fragment is not attached, so this may only run once the
        // fragment has an activity.
        val activity = fragment.requireActivity()
        val owner = fragment._fragmentArgsProvider()
        // viewModelClass is the type that gets instantiated, while viewModelClassInlined supplies
        // only the class name that is passed as the key.
        return MvRxViewModelProvider.get(
            viewModelClass.java, PhraseScanState::class.java,
            FragmentViewModelContext(activity, owner, fragment),
            viewModelClassInlined.java.name
        )
            .apply {
                // The fragment must implement MvRxView, or this cast throws; every emitted state
                // then schedules a postInvalidate on it.
                this.subscribe(fragment) { (fragment as MvRxView).postInvalidate() }
            }
    }

}
