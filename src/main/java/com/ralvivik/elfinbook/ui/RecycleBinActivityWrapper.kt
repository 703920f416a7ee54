/*
 * After a restore, shows a dialog that cannot be cancelled and offers either to sync now or to
 * cancel. It goes through showDialogIfAbsent on the given fragment manager with a fixed tag.
 */
package com.ralvivik.elfinbook.ui

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory

object RecycleBinActivityWrapper {

    @JvmStatic
    @JvmOverloads
    fun showRestoreFileNotInWifiStateDialog(
        context: Context, fragmentManager: FragmentManager,
        confirmAction: View.OnClickListener, cancelAction: View.OnClickListener? = null
    ) {
        fragmentManager.showDialogIfAbsent("Restore When Have Not Wifi Dialog") {
            ElfinBookDialogFactory.Builder {
                setTitleResId { R.string.RestoreSuccess }
                setContentResId { R.string.RecoverSuccessNeedSyncTip }
                setPositiveResId({ R.string.SyncNow }, confirmAction)
                // Without a cancelAction, a listener that does nothing is used, so the negative
                // button is always given a listener.
                setNegativeResId({ R.string.Cancel }, cancelAction ?: object : View.OnClickListener {
                    override fun onClick(v: View?) {
                    }
                })
                setCancelable { false }
            }.build(context).create(fragmentManager)
        }
    }
}
