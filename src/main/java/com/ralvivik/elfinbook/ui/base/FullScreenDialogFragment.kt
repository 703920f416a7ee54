/*
 * Base dialog fragment that applies a title-less full-screen style in onCreate, before its dialog
 * is built.
 */
package com.ralvivik.elfinbook.ui.base

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.ralvivik.elfinbook.R

open class FullScreenDialogFragment : DialogFragment() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyle)
	}
}
