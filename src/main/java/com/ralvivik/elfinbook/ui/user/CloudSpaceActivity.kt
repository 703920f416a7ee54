/*
 * Opens CloudSpaceFragment inside a single-fragment host marked with a half_screen extra. start
 * builds the intent and adds that flag. onCreate sets the flag again, so launches that bypass
 * start carry it too.
 */
package com.ralvivik.elfinbook.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity

class CloudSpaceActivity : BaseSingleFragmentActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, CloudSpaceActivity::class.java)
            intent.putExtra("half_screen", true)
            if (context !is Activity) {
                // Android needs NEW_TASK when starting an activity from a non-Activity context
                // such as the application or a service.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun createFragment(): Fragment {
        return CloudSpaceFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, so anything the base class reads during its own onCreate
        // sees only the extras that came with the launch.
        intent.putExtra("half_screen", true)
    }

    override fun getPageName(): String {
        return "CloudSpace"
    }
}
