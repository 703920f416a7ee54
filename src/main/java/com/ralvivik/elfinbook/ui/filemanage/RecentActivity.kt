/*
 * Shows recent documents in a dialog-style screen and opens the action sheet for whichever
 * document the user picks. onCreate builds a bare container and adds RecentFragment on a fresh
 * start only. The fragment receives this activity, its updateViewModel and a listener that calls
 * back into showDocumentActionSheet. start launches the screen for a result, so the caller gets
 * its request code back.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.data.Document
import android.widget.FrameLayout
import com.ralvivik.elfinbook.R

class RecentActivity : FastDialogActivity() {

    override fun getPageName(): String = "Recent"

    /**
     * Called only from onCreate when there is no saved state, so each fresh instance builds
     * exactly one fragment.
     */
    private fun createFragment(): Fragment {
        return RecentFragment(this, updateViewModel, object : DocumentSelectedListener {

            override fun onDocumentSelected(document: Document) {
                showDocumentActionSheet(document, "3")
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hosts the single RecentFragment, as the single-fragment screens do.
        setContentView(FrameLayout(this).apply { id = R.id.container })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, createFragment()).commit()
        }

        // A recreated instance is closed instead of being restored.
        if (savedInstanceState != null) {
            finish()
        }
    }

    companion object {

        @JvmStatic
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, RecentActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

    }

    interface DocumentSelectedListener {

        fun onDocumentSelected(document: Document)

    }

}
