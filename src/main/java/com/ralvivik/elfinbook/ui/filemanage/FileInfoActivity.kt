/*
 * Shows a single FileInfoFragment built from a list of FieldInfo entries passed in the launching
 * intent.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity

class FileInfoActivity : BaseSingleFragmentActivity() {

    override fun createFragment(): Fragment {
        // A missing extra yields an empty list instead of null.
        val infoData = intent.getParcelableArrayListExtra<FileInfoFragment.FieldInfo>("DATA_KEY:info_data")
        return FileInfoFragment.newInstance(infoData ?: emptyList())
    }

    companion object FileInfoLauncher {
        @JvmStatic
        fun launch(context: Context, infoData: List<FileInfoFragment.FieldInfo>) {
            val intent = Intent(context, FileInfoActivity::class.java).apply {
                // The list is copied into an ArrayList because the parcelable extra requires that
                // type.
                putParcelableArrayListExtra("DATA_KEY:info_data", ArrayList(infoData))
            }
            context.startActivity(intent)
        }
    }
}
