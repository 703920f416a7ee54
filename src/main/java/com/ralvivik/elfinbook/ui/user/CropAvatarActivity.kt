/*
 * Hosts the avatar crop screen. createIntent stores the image Uri in the intent, and
 * createFragment reads it back under the same key and passes it to CropAvatarFragment. Callers
 * must therefore launch this activity through createIntent.
 */
package com.ralvivik.elfinbook.ui.user

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity

class CropAvatarActivity : BaseSingleFragmentActivity() {

    companion object {
        fun createIntent(context: Context, imageUri: Uri): Intent {
            return Intent(context, CropAvatarActivity::class.java).also {
                it.putExtra("dataKey:ImageUri", imageUri)
            }
        }
    }

    override fun createFragment(): Fragment {
        // If the Uri is missing, this throws instead of opening a crop screen with no image.
        val uri = intent?.getParcelableExtra<Uri>("dataKey:ImageUri")
        if (uri == null) {
            throw IllegalStateException("Can not find image uri from intent.")
        } else {
            return CropAvatarFragment.newInstance(uri)
        }
    }

}
