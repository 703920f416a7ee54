/*
 * Hosts SyncSettingFragment as the single fragment of the base activity and is launched with the
 * half_screen extra set to true.
 */
package com.ralvivik.elfinbook.ui.user

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity

class SyncSettingActivity : BaseSingleFragmentActivity() {

    override fun createFragment(): Fragment = SyncSettingFragment()

    override fun getPageName(): String = "SyncSetting"

    companion object {
        /**
         * No NEW_TASK flag is added, so callers must pass an Activity context.
         */
        fun launch(context: Context) {
            Intent(context, SyncSettingActivity::class.java).apply {
                putExtra("half_screen", true)
            }.also(context::startActivity)
        }
    }
}
