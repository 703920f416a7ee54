/*
 * Hosts a VipFragment and flags it for refresh whenever this activity launches another one with
 * request code 34323.
 */
package com.ralvivik.elfinbook.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity

class VipActivity : BaseSingleFragmentActivity() {

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, VipActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
    /**
     * Set in createFragment so later launches can reach it. It stays null until then.
     */
    private var fragment: VipFragment? = null

    override fun createFragment(): Fragment {
        return VipFragment.newInstance(this).also {
            fragment = it
        }
    }


    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        // The refresh flag is set at launch time, before any result comes back.
        when(requestCode){
            34323->{
                fragment?.setNeedRefresh(true)
            }
        }
    }
}
