/*
 * Single stateless action that pops the top destination off the given NavController's back stack.
 */
package com.ralvivik.elfinbook.scanner

import androidx.navigation.NavController

internal object PopBackStackAction : (NavController) -> Unit {
    override fun invoke(navController: NavController) {
        navController.popBackStack()
    }
}
