/*
 * Hosts ScanSettingFragment under the page name ScanSetting, and launch starts it from the given
 * context with the half_screen extra set on the intent.
 */
package com.ralvivik.elfinbook.ui.user

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity

class ScanSettingActivity : BaseSingleFragmentActivity() {
  override fun createFragment(): Fragment {
    return ScanSettingFragment()
  }

  override fun getPageName(): String {
    return "ScanSetting"
  }

  companion object Launcher {
    fun launch(context: Context) {
      val intent = Intent(context, ScanSettingActivity::class.java)
      intent.putExtra("half_screen", true)
      context.startActivity(intent)
    }
  }
}
