/*
 * Hosts MessageCenterFragment in a single-fragment activity, and its launcher starts it with the
 * half_screen extra on the intent.
 */
package com.ralvivik.elfinbook.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity

/**
 * 消息中心
 */
class MessageCenterActivity : BaseSingleFragmentActivity() {
  override fun createFragment(): Fragment {
    return MessageCenterFragment()
  }

  companion object Launcher {
    fun launch(context: Context) {
      val intent = Intent(context, MessageCenterActivity::class.java)
      intent.putExtra("half_screen", true)
      if (context !is Activity) {
        // Starting an activity from a non-Activity context, such as the application context,
        // requires the new-task flag.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      }
      context.startActivity(intent)
    }
  }
}
