/*
 * Carries a dialog's title, content and action text and round-trips them through a Bundle keyed by
 * property names, so toBundle and fromBundle must use the same keys.
 */
package com.ralvivik.elfinbook.ui.dialog

import android.os.Bundle

data class DialogController(
    val title: CharSequence?,
    val content: CharSequence?,
    val actionText: CharSequence,
) {
    fun toBundle(): Bundle {
        return Bundle().apply {
            // Keys are the property names, so renaming a property changes its key and breaks
            // reading bundles written under the old name.
            putCharSequence(::title.name, title)
            putCharSequence(::content.name, content)
            putCharSequence(::actionText.name, actionText)
        }
    }

    override fun toString(): String {
        return "Controller(title=$title, content=$content, actionText=$actionText)"
    }

    companion object {
        fun fromBundle(bundle: Bundle): DialogController {
            val title = bundle.getCharSequence(DialogController::title.name)
            val content = bundle.getCharSequence(DialogController::content.name)
            // Only actionText is required; a bundle without it throws instead of building a
            // controller with no action text.
            val actionText = bundle.getCharSequence(DialogController::actionText.name)
                ?: throw IllegalStateException(
                    "Loose param -> ${DialogController::actionText.name}"
                )
            return DialogController(title, content, actionText)
        }
    }
}
