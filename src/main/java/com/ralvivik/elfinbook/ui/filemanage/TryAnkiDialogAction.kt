/*
 * Builds a receiver lambda to run on a CloudDialog. A non-VIP user is sent to the sign-in guide if
 * anonymous, otherwise to the VIP screen. The dialog is then dismissed for VIP and non-VIP users
 * alike.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.user.LoginActivity
import com.ralvivik.elfinbook.ui.user.VipActivity

fun tryAnkiDialogAction(
    activity: DocDetailActivity,
    isVip: Boolean,
): CloudDialog.() -> Unit {

    return {
        if (!isVip) {
            if(Injector.provideUserManager().isAnonymous()){
                LoginActivity.launchSignGuide(activity)
            }
            else{
                VipActivity.launch(activity)
            }

        }
        // This dismiss() belongs to the CloudDialog receiver and runs after any navigation.
        dismiss()
    }
}
