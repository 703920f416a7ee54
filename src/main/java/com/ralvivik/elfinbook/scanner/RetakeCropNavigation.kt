/*
 * Pops the back stack down to the images crop destination; inclusive is false, so that destination
 * stays on top.
 */
package com.ralvivik.elfinbook.scanner

import androidx.navigation.NavController
import com.ralvivik.elfinbook.R

object RetakeCropNavigation : (NavController) -> Unit {
    override fun invoke(navigator: NavController) {
        navigator.popBackStack(R.id.imagesCropFragment, false)
    }
}
