/*
 * Full-screen host for a PDF preview. The static start method puts PdfArgs into the launch intent
 * under MvRx.KEY_ARG, and createFragment reads them back to build PdfViewerFragment.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.airbnb.mvrx.MvRx
import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PdfArgs

class PdfViewerActivity : BaseSingleFragmentActivity() {

    override fun getPageName(): String = "DocPDFPreview"

    override fun createFragment(): Fragment {
        // The non-null assertion throws if the activity is launched without that extra, for
        // example without going through start.
        return PdfViewerFragment.newInstance(intent.getParcelableExtra<PdfArgs>(MvRx.KEY_ARG)!!)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, pdfArgs: PdfArgs) {
            context.startActivity(Intent(context, PdfViewerActivity::class.java).putExtra(MvRx.KEY_ARG, pdfArgs))
        }
    }

}
