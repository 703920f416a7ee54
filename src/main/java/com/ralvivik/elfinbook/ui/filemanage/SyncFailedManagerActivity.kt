/*
 * Hosts a new SyncFailedManagerFragment as the single fragment of a BaseSingleFragmentActivity;
 * the JVM-static start helper launches it from a given Context.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity

class SyncFailedManagerActivity : BaseSingleFragmentActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SyncFailedManagerActivity::class.java))
        }
    }

    override fun createFragment(): Fragment {
        return SyncFailedManagerFragment()
    }
}
