/*
 * Compound view of a checkbox and a sentence whose user-agreement and privacy-policy phrases are
 * tappable links. The init block inflates the layout into this LinearLayout before building the
 * text, because the lazy lookups need the inflated children. Each link opens its route through
 * WebRouter, and fast repeated taps are dropped. Tapping elsewhere on the layout toggles the
 * checkbox, and callers read the result through checked.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.res.ResourcesCompat
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.tools.DoubleClickGuard
import com.ralvivik.elfinbook.ui.WebRouter
import com.ralvivik.elfinbook.ui.Widgets.ColorURLSpan

class UserProtocolAgreeCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val checked: Boolean
        get() {
           return cbUserAgreementLazy.isChecked
        }

    private val cbUserAgreementLazy: AppCompatCheckBox by lazy {
        findViewById(R.id.cb_user_agreement)

    }

    private val tvUserAgreementLazy: TextView by lazy {
        findViewById(R.id.tv_user_agreement)
    }

    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.checkbox_user_protocol, this)
        setupAgreementText()
    }

    private fun setupAgreementText() {
        val text = context.getString(R.string.TipRegisterAgreement)
        val agreementText = context.getString(R.string.UserAgreement)
        val policyText = context.getString(R.string.PrivacyPolicy)
        // The template gets the agreement text first and the policy text second, and the spans
        // below locate each phrase by searching the formatted result.
        val agreementSpannableString = String.format(text, agreementText, policyText)
        val agreementSpan = SpannableStringBuilder(agreementSpannableString)

        val color = ResourcesCompat.getColor(resources, R.color.black, null)
        // Both phrases must appear in the formatted text, because setSpan takes its range from
        // indexOf, which returns -1 when nothing is found.
        val userProtocolStartIndex = agreementSpannableString.indexOf(
            agreementText
        )
        val privacyStartIndex = agreementSpannableString.indexOf(
            policyText
        )
        agreementSpan.setSpan(
            createUserLinkSpan(color, URL_USER_AGREEMENT),
            userProtocolStartIndex,
            userProtocolStartIndex + agreementText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        agreementSpan.setSpan(
            createUserLinkSpan(color, URL_USER_PRIVACY),
            privacyStartIndex,
            privacyStartIndex + policyText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvUserAgreementLazy.text = agreementSpan
        // Without LinkMovementMethod the clickable spans would not receive taps.
        tvUserAgreementLazy.movementMethod = LinkMovementMethod.getInstance()
        setOnClickListener { cbUserAgreementLazy.isChecked = !cbUserAgreementLazy.isChecked }
    }

    private fun createUserLinkSpan(textColor: Int, request: String): ColorURLSpan {
        return ColorURLSpan(textColor, OnClickListener { v: View ->
            if (DoubleClickGuard.isFastDoubleClickByKey(v.id)) {
                return@OnClickListener
            }
            WebRouter.route(context, request)
        })
    }

    /**
     * These route strings are handed to WebRouter when a link is tapped.
     */
    private companion object {
        const val URL_USER_AGREEMENT = "help:user_agreement"
        const val URL_USER_PRIVACY = "help:user_privacy"
    }
}
