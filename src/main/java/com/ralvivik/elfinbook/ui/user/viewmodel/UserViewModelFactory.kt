/*
 * Builds UserViewModel instances, seeding UserState with the current user from SimpleUserManager
 * and marking it online when that user is not anonymous. A requested class that UserViewModel
 * cannot be assigned to raises IllegalArgumentException before the user manager is touched.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.extensions.appContext

class UserViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for UserViewModel itself or any supertype of it, which makes the unchecked cast
        // at the end hold.
        if (!modelClass.isAssignableFrom(UserViewModel::class.java)) {
            throw IllegalArgumentException(
                "This factory only can create the ${UserViewModel::class.java.simpleName} instance."
            )
        }
        // Read on every create call, so each new view model starts from the manager's state at
        // that moment.
        val userManager = SimpleUserManager.getOrCreate(appContext)
        return UserViewModel(
            UserState(
                user = userManager.getCurrentUser(),
                isOnline = userManager.isAnonymous().not()
            )
        ) as T
    }
}
