/*
 * Hosts a single DocumentSortFragment built from a LocalKey. newIntent puts that key into the
 * intent extras under "mvrx:arg", and createFragment reads it back under the same key.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.LocalKey

class DocumentSortActivity: BaseSingleFragmentActivity() {
    override fun createFragment(): Fragment {
        val args: LocalKey? = intent.extras?.getParcelable("mvrx:arg")
        // Throws if the activity was started without that extra, so launch it only through
        // newIntent.
        return DocumentSortFragment.newInstance(args!!)
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context, docId: String): Intent {
            return Intent(context, DocumentSortActivity::class.java).apply {
                putExtra("mvrx:arg", LocalKey(docId))
            }
        }
    }

    override fun getPageName(): String {
        return "DocSort"
    }
}
