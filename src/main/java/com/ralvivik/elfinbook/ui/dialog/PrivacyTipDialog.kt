/*
 * Shows a dialog with an agreement toggle and two buttons whose clicks go to the
 * PrivacyTipListener. onCreate must inflate the binding before initViews wires the click handlers.
 * The agreed flag is the only shared state: toggleAgreement flips it and onKnowClick reports its
 * current value.
 */
package com.ralvivik.elfinbook.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.PdfImportFragmentBinding
import com.ralvivik.elfinbook.extensions.setOnSafeClickListener

class PrivacyTipDialog(context: Context, private val listener: PrivacyTipListener) :
    Dialog(context) {

    interface PrivacyTipListener {
        fun onKnow(agreed: Boolean)

        fun onKnowMore()
    }

    private lateinit var binding: PdfImportFragmentBinding

    /**
     * Starts false for each dialog instance, and onCreate does not restore it from
     * savedInstanceState.
     */
    private var agreed = false

    private fun initViews() {
        binding.tvDontRemind.setOnSafeClickListener(action = ::toggleAgreement)

        binding.tvIKnow.setOnSafeClickListener(action = ::onKnowClick)

        binding.tvKnowMore.setOnSafeClickListener(action = ::onKnowMoreClick)
    }

    private fun toggleAgreement(view: View) {
        agreed = !agreed

        // The icon is chosen from the new value of agreed, so the view always matches the flag
        // that onKnow will report.
        val drawableRes = if (agreed) {
            R.drawable.general_icon_agreement_s
        } else {
            R.drawable.general_icon_agreement
        }

        val drawable = ResourcesCompat.getDrawable(
            context.resources, drawableRes, null
        )

        // Sets the icon as the left drawable and clears the other three sides.
        binding.tvDontRemind.setCompoundDrawablesWithIntrinsicBounds(
            drawable, null, null, null
        )
    }

    private fun onKnowClick(view: View) {
        listener.onKnow(agreed)
    }

    private fun onKnowMoreClick(view: View) {
        listener.onKnowMore()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before initViews, which reads the lateinit binding and would throw if it were
        // unset.
        binding = PdfImportFragmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        initViews()
    }
}
