/*
 * Subscribes to the user in the activity-scoped UserViewModel as soon as it is constructed. It
 * calls the listener with each new UserModel for the activity's lifecycle.
 */
package com.ralvivik.elfinbook.ui.filemanage.wrapper

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.ralvivik.elfinbook.ui.user.Model.UserModel
import com.ralvivik.elfinbook.ui.user.viewmodel.UserState
import com.ralvivik.elfinbook.ui.user.viewmodel.UserViewModel

class UserObserverWrapper(
    private val activity: AppCompatActivity,
    private val onChangedListener: (data: UserModel) -> Unit,
) {
    init {
        // UserViewModel's companion serves as the factory, and the instance is shared by
        // everything scoped to this activity.
        val userViewModel = ViewModelProvider(activity, UserViewModel)
            .get(UserViewModel::class.java)
        userViewModel.selectSubscribe(activity, UserState::user) { userModel ->
            onChangedListener(userModel)
        }
    }

}
