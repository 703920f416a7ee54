/*
 * Returns the fragment-scoped MvRx view model with ScannerViewState, building viewModelClass but
 * keying it by the name of viewModelClassInlined. After retrieval the fragment is subscribed so
 * every state change schedules a redraw.
 */
package com.ralvivik.elfinbook.scanner

import androidx.fragment.app.Fragment
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import com.airbnb.mvrx.MvRxView
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState
import kotlin.reflect.KClass

internal class FragmentScannerViewModelCreator(
    private val fragment: Fragment,
    private val viewModelClass: KClass<out BaseMvRxViewModel<ScannerViewState>>,
    private val viewModelClassInlined: KClass<*>
) : () -> BaseMvRxViewModel<ScannerViewState> {

    override fun invoke(): BaseMvRxViewModel<ScannerViewState> {
        // Repeated invokes on one fragment reach the same stored instance because the key is a
        // fixed class name, though each invoke adds another subscription.
        val viewModel = MvRxViewModelProvider.get(viewModelClass.java, ScannerViewState::class.java,
            FragmentViewModelContext(fragment.requireActivity(), fragment._fragmentArgsProvider(), fragment),
            viewModelClassInlined.java.name)
        // Every state change calls postInvalidate. The fragment must implement MvRxView, or the cast throws on the
        // first update.
        viewModel.subscribe(fragment, subscriber = { (fragment as MvRxView).postInvalidate() })
        return viewModel
    }
}
