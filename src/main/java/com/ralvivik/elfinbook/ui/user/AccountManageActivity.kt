/*
 * Hosts AccountManageFragment on top of ThirdPartyLoginActivity and wires the fragment's actions
 * back into the activity's login handling. start() launches it with half_screen set to true.
 */
package com.ralvivik.elfinbook.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

class AccountManageActivity : ThirdPartyLoginActivity() {
    override fun createFragment(): Fragment {
        // The login callback and the two lambdas route the fragment's Google and other third-party
        // actions to signInWithGoogle and onLoginCleanup on this activity.
        val fragment = AccountManageFragment().apply {
            this@AccountManageActivity.setLoginCallback(onGoogleOrFacebookTokenCallBack)
            otherThirdPartyAction = {
                this@AccountManageActivity.onLoginCleanup()
            }
            googleAction = {
                this@AccountManageActivity.signInWithGoogle()
            }
        }
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The custom-callback flag is set before super.onCreate, so it is already in place while
        // the base class creates the activity.
        setUseCustomCallback(true)
        super.onCreate(savedInstanceState)
    }

    override fun onError(message: String?) {

    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AccountManageActivity::class.java)
            intent.putExtra("half_screen", true)
            context.startActivity(intent)
        }
    }

    override fun getPageName(): String {
        return "AccountManage"
    }
}
