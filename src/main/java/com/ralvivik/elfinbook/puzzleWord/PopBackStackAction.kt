/*
 * A navigation action that pops the current destination off the given NavController's back stack.
 */
package com.ralvivik.elfinbook.puzzleWord

import androidx.navigation.NavController

internal object PopBackStackAction : (NavController) -> Unit {
    override fun invoke(navController: NavController) {
        navController.popBackStack()

    }

}
