/*
 * Opens a screen that hosts DeepCleanFragment. start builds the intent with the "half_screen"
 * extra set to true and launches it from the given context.
 */
package com.ralvivik.elfinbook.ui.user

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity

class DeepCleanActivity : BaseSingleFragmentActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DeepCleanActivity::class.java)
            intent.putExtra("half_screen", true)
            context.startActivity(intent)
        }
    }
    override fun createFragment(): Fragment {
        // Each call creates a new fragment with no arguments.
        return DeepCleanFragment()
    }
}
