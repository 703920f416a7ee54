/*
 * Hosts UpgradePremiumFragment as its single fragment. In onCreate, after super.onCreate, it adds
 * half_screen = true to its own launch intent. The companion start method launches it with no
 * extras.
 */
package com.ralvivik.elfinbook.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity

class UpgradePremiumActivity : BaseSingleFragmentActivity() {

    override fun createFragment(): Fragment = UpgradePremiumFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.putExtra("half_screen", true)
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, UpgradePremiumActivity::class.java)
            context.startActivity(intent)
        }
    }
}
