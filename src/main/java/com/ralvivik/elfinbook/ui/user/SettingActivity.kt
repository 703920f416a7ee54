/*
 * Hosts SettingFragment and starts it through launch with the half_screen extra. It also tells the
 * base activity not to recreate this screen when the language changes.
 */
package com.ralvivik.elfinbook.ui.user

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity

/**
 * 设置页面
 */
class SettingActivity : BaseSingleFragmentActivity() {
  override fun createFragment(): Fragment {
    return SettingFragment()
  }

  override fun shouldRecreateOnLanguageChange(): Boolean {
    return false
  }

  companion object Launcher {
    fun launch(context: Context) {
      val intent = Intent(context, SettingActivity::class.java).apply {
        putExtra("half_screen", true)
      }
      context.startActivity(intent)
    }
  }
}
