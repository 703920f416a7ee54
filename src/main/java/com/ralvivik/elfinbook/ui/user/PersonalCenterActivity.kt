/*
 * Hosts PersonalCenterFragment under the page name Profile, with the half_screen extra set on its
 * intent. EApp.debugMode is on from onCreate until onDestroy. Each finish, whether called directly
 * or triggered by a child result of 111, plays a left slide animation.
 */
package com.ralvivik.elfinbook.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralvivik.EApp
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity

/**
 * 个人中心 页面
 */
class PersonalCenterActivity : BaseSingleFragmentActivity() {
  override fun createFragment(): Fragment {
    return PersonalCenterFragment()
  }

  companion object {
    /**
     * 启动 一个 [PersonalCenterActivity]
     */
    @JvmStatic
    fun start(context: Context) {
      context.startActivity(Intent(context, PersonalCenterActivity::class.java))
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Put on the intent before super.onCreate so the base class setup already sees it.
    intent.putExtra("half_screen", true)
    super.onCreate(savedInstanceState)
    EApp.debugMode = true
  }

  override fun onDestroy() {
    super.onDestroy()
    EApp.debugMode = false
  }

  override fun getPageName(): String {
    return "Profile"
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (resultCode == 111) {
      finish()
    }
  }

  override fun finish() {
    super.finish()
    // Called after super.finish so the left slide animation applies to this exit.
    overridePendingTransition(R.anim.activity_slide_enter_left, R.anim.activity_slide_exit_left)
  }
}
