/*
 * Returns the activity-scoped MvRx view model with ShareImageState, so fragments of one activity
 * that use the same key reach one shared instance. The key factory runs on every invoke, and the
 * fragment is subscribed so each state change schedules a redraw.
 */
package com.ralvivik.elfinbook.scanner

import androidx.fragment.app.Fragment
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import com.airbnb.mvrx.MvRxView
import com.ralvivik.elfinbook.scanner.viewmodel.ShareImageState
import kotlin.reflect.KClass

internal class ActivityShareImageViewModelCreator(
    private val fragment: Fragment,
    private val viewModelClass: KClass<out BaseMvRxViewModel<ShareImageState>>,
    private val keyFactory: () -> String
) : () -> BaseMvRxViewModel<ShareImageState> {

    override fun invoke(): BaseMvRxViewModel<ShareImageState> {
        // The activity context uses requireActivity, which throws when the fragment is detached;
        // the fragment's arguments go along for the view model's first state.
        val viewModel = MvRxViewModelProvider.get(viewModelClass.java, ShareImageState::class.java,
            ActivityViewModelContext(fragment.requireActivity(), fragment._fragmentArgsProvider()), keyFactory())
        // Every state change calls postInvalidate. The fragment must implement MvRxView, or the cast throws on the
        // first update.
        viewModel.subscribe(fragment, subscriber = { (fragment as MvRxView).postInvalidate() })
        return viewModel
    }
}
