/*
 * Hosts AccountFragment in a single-fragment activity, which start() launches with half_screen set
 * to true.
 */
package com.ralvivik.elfinbook.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity

class AccountActivity : BaseSingleFragmentActivity() {

    override fun createFragment(): Fragment = AccountFragment()

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AccountActivity::class.java)
            intent.putExtra("half_screen", true)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Writing the extra after super.onCreate keeps it on the intent even when the activity was
        // launched without start().
        intent.putExtra("half_screen", true)
    }
}
