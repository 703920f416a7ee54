package androidx.navigation.fragment

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import java.util.ArrayDeque

/**
 * The scanner's nav host. Its fragment navigator hides the current destination and adds the next
 * one instead of replacing it, so the pages below keep their views and state, and hear
 * onHiddenChanged when they are left and when a back shows them again.
 */
open class FixedNavHostFragment : NavHostFragment() {

    companion object {
        fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)
    }

    override fun createFragmentNavigator(): Navigator<out FragmentNavigator.Destination> =
        FixedFragmentNavigator(requireContext(), childFragmentManager, id)

    /**
     * Each destination's fragment is tagged with the name of its back stack entry ("depth-id", as
     * FragmentNavigator names them), so the one under a new destination is found to be hidden even
     * while a pop (popUpTo) is still pending. The start destination replaces what the container holds.
     */
    @Navigator.Name("fragment")
    class FixedFragmentNavigator(
        private val context: Context,
        private val manager: FragmentManager,
        private val containerId: Int
    ) : FragmentNavigator(context, manager, containerId) {

        private val backStack = ArrayDeque<Int>()

        private fun name(depth: Int, id: Int) = "$depth-$id"

        override fun navigate(
            destination: Destination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Navigator.Extras?
        ): NavDestination? {
            if (manager.isStateSaved) return null
            var className = destination.className
            if (className[0] == '.') className = context.packageName + className
            val fragment = instantiateFragment(context, manager, className, args)
            fragment.arguments = args
            val transaction = manager.beginTransaction()
            if (navOptions != null) {
                transaction.setCustomAnimations(
                    navOptions.enterAnim.coerceAtLeast(0), navOptions.exitAnim.coerceAtLeast(0),
                    navOptions.popEnterAnim.coerceAtLeast(0), navOptions.popExitAnim.coerceAtLeast(0)
                )
            }
            val tag = name(backStack.size + 1, destination.id)
            if (backStack.isEmpty()) {
                transaction.replace(containerId, fragment, tag)
            } else {
                manager.findFragmentByTag(name(backStack.size, backStack.peekLast()!!))?.let { transaction.hide(it) }
                transaction.add(containerId, fragment, tag)
                transaction.addToBackStack(tag)
            }
            transaction.setPrimaryNavigationFragment(fragment)
            (navigatorExtras as? Extras)?.sharedElements?.forEach { (view, name) -> transaction.addSharedElement(view, name) }
            transaction.setReorderingAllowed(true)
            transaction.commit()
            backStack.add(destination.id)
            return destination
        }

        override fun popBackStack(): Boolean {
            if (backStack.isEmpty() || manager.isStateSaved) return false
            manager.popBackStack(name(backStack.size, backStack.peekLast()!!), FragmentManager.POP_BACK_STACK_INCLUSIVE)
            backStack.removeLast()
            return true
        }

        override fun onSaveState(): Bundle = Bundle().apply { putIntArray("backStackIds", backStack.toIntArray()) }

        override fun onRestoreState(savedState: Bundle) {
            savedState.getIntArray("backStackIds")?.let { backStack.clear(); backStack.addAll(it.toList()) }
        }
    }
}
