/*
 * Holds the MvRx view model for reviewing one phrase and builds its starting state from navigation
 * arguments. MvRx first asks the companion factory for initialState, which reads the fragment's
 * bundle. It then calls create with a state, which may be that initial one or a restored one, and
 * create simply wraps it.
 */
package com.ralvivik.elfinbook.puzzleWord.viewmodel

import android.annotation.SuppressLint
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.puzzleWord.PhraseReviewFragmentArgs
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle

class PhraseReviewViewModel(private val initialState: PhraseReviewState) : BaseViewModel<PhraseReviewState>(initialState) {
    companion object : MvRxViewModelFactory<PhraseReviewViewModel, PhraseReviewState> {

        private var lastIndex = -1
        override fun create(
            viewModelContext: ViewModelContext,
            state: PhraseReviewState
        ): PhraseReviewViewModel? = PhraseReviewViewModel(state)

        @SuppressLint("RestrictedApi")
        override fun initialState(viewModelContext: ViewModelContext): PhraseReviewState {
            // The six argument values are copied one-for-one into the state; note that the
            // argument named imageurl feeds the state's imageUrl.
            val args = PhraseReviewFragmentArgs.fromBundle(viewModelContext.requireBundle())

            with(args) {
                return PhraseReviewState(
                    phrase = phrase,
                    phraseName = phraseName,
                    phonetic = phonetic,
                    imageUrl = imageurl,
                    story = story,
                    ttsUrl = ttsUrl
                )
            }

        }
    }

}
