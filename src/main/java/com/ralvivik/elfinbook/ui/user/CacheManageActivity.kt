/*
 * Hosts CacheManageFragment in a single-fragment activity. start() launches it with the
 * half_screen extra set to true, and getPageName reports "Storage".
 */
package com.ralvivik.elfinbook.ui.user

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity

class CacheManageActivity : BaseSingleFragmentActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CacheManageActivity::class.java)
            intent.putExtra("half_screen", true)
            context.startActivity(intent)
        }
    }
    override fun createFragment(): Fragment {
        return CacheManageFragment()
    }

    override fun getPageName(): String = "Storage"
}
