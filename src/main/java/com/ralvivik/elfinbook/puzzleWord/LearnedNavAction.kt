/*
 * Posts a home-data refresh event, then pops the navigation back stack to the learned screen.
 */
package com.ralvivik.elfinbook.puzzleWord

import androidx.navigation.NavController
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.tools.Event

internal object LearnedNavAction : (NavController) -> Unit {
    override fun invoke(navController: NavController) {
        LiveDataBus.post(EventNames.REFRESH_HOME_DATA, Event("1"))
        // Passing false for inclusive keeps learnedFragment itself and removes only the
        // destinations above it.
        navController.popBackStack(
            R.id.learnedFragment, false
        )
    }

}
