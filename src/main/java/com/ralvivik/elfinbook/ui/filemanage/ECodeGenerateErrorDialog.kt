package com.ralvivik.elfinbook.ui.filemanage

import android.content.Context
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory

/**
 * Tells the user that a share code could not be generated for the document [docId]; the message
 * is the one resolved from the error code. Dismissed with its single button.
 */
object ECodeGenerateErrorDialog {
    fun create(context: Context, manager: FragmentManager, docId: String?, message: CharSequence): DialogFragment =
        ElfinBookDialogFactory.createSingleButtonTipDialog(context, manager, message, View.OnClickListener { }, null)
}
