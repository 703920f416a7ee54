/*
 * Drives the rename dialog for a DocDetailActivity. Every input is reported as valid, and
 * confirming with a changed name tracks a Paper_Set_Name event with the given key and renames the
 * paper.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.dialog.RenameOrCreateDialog

class RenameDialogListener internal constructor(
    private val originalName: String,
    private val eventKey: String,
    private val activity: DocDetailActivity
) : RenameOrCreateDialog.Callback {
    override fun isValid(sequence: CharSequence): Boolean {
        return true
    }

    override fun onConfirm(input: CharSequence): Boolean {
        // An unchanged name returns true without tracking or renaming. Every path returns true.
        if (originalName == input) return true
        TdUtils.trackEvent("Paper_Set_Name", eventKey)
        activity.renamePaper(input.toString())
        return true
    }

}
