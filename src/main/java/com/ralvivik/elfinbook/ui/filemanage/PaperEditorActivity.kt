/*
 * Hosts the paper editor fragment, passing it the EditArgs that createIntent stores under the
 * "mvrx:arg" extra. Callers use startEditorForResult, which launches nothing when the arguments
 * have an invalid path.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.EditArgs

class PaperEditorActivity : BaseSingleFragmentActivity() {

    companion object {
        /**
         * Returns null instead of an intent when editArgs.hasInvalidPath() is true, so every
         * caller has to handle the null case.
         */
        fun createIntent(context: Context, editArgs: EditArgs): Intent? {
            if (editArgs.hasInvalidPath()) return null
            return Intent(context, PaperEditorActivity::class.java)
                .putExtra("mvrx:arg", editArgs)
        }

        fun startEditorForResult(activity: AppCompatActivity, requestCode: Int, editArgs: EditArgs) {
            val intent = createIntent(activity, editArgs)
            if (intent != null) {
                activity.startActivityForResult(intent, requestCode)
                activity.overridePendingTransition(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim)
            }

        }
    }

    override fun getPageName(): String = "PaperEdit"

    override fun createFragment(): Fragment {
        // The non-null assertion depends on the activity being started through createIntent. A
        // launch without the "mvrx:arg" extra throws here.
        return PaperEditorFragment.create(intent.getParcelableExtra<EditArgs>("mvrx:arg")!!)
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations turns off the transition when the editor closes, placed
        // after super.finish().
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.setBackgroundColor(getColorCompat(R.color.color_404040))
    }
}
