package com.ralvivik.elfinbook.ui.base

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.tools.StringUtils
import com.ralvivik.elfinbook.ui.user.LoginActivity
import com.ralvivik.elfinbook.ui.user.VipActivity

/**
 * Runs [action] on the fragment's NavController only while the fragment is attached, its state
 * is not saved and the controller is at [destinationId], so a late click cannot navigate from a
 * page that is already gone.
 */
fun Fragment.safeNavController(@IdRes destinationId: Int, action: NavController.() -> Unit) {
    if (!isAdded || isStateSaved) return
    val navController = findNavController()
    if (navController.currentDestination?.id == destinationId) {
        navController.action()
    }
}

/** Options that slide the next page in from the right and the current one out to the left. */
fun slideAnimBuilder(navController: NavController): NavOptions.Builder =
    NavOptions.Builder()
        .setEnterAnim(R.anim.activity_slide_enter_left)
        .setExitAnim(R.anim.activity_slide_exit_left)
        .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
        .setPopExitAnim(R.anim.nav_default_pop_exit_anim)

/**
 * Runs [action] when a user is logged in; otherwise calls [onLoginShown] and opens the login
 * page.
 */
fun Fragment.requireLoggedIn(onLoginShown: () -> Unit, action: () -> Unit) {
    val userInfo = PreferManager.getInstance(requireContext()).userInfo
    if (!StringUtils.isBlank("" + userInfo)) {
        action()
    } else {
        onLoginShown()
        startActivity(android.content.Intent(requireContext(), LoginActivity::class.java))
    }
}

/** Opens the premium (VIP) purchase page. */
fun Fragment.navigateToPremium() {
    VipActivity.launch(requireContext())
}

/** Navigates by the directions [directions] gives, only while the controller is at [destinationId]. */
fun Fragment.navigate(@IdRes destinationId: Int, directions: () -> NavDirections) {
    safeNavController(destinationId) {
        navigate(directions())
    }
}
