/*
 * Shows the first-run user protocol screen. It builds a notice whose message embeds user-agreement
 * and privacy-policy anchors, parses that message as HTML into styled text, swaps the parsed
 * URLSpans for NoUnderLineSpan, and shows the result in a clickable text view. Agreeing removes
 * this fragment, records the protocol and sign guide as shown, opens the sign guide and starts app
 * services. Disagreeing opens a dialog that can end the app, and the visitor button opens a
 * visitor tool activity.
 */
package com.ralvivik.elfinbook.ui.notice

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvivik.EApp
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.UserNotice
import com.ralvivik.elfinbook.databinding.FragmentNewUserProtocolBinding
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.AbstractWebRoute
import com.ralvivik.elfinbook.ui.HelpWebRoute
import com.ralvivik.elfinbook.ui.Widgets.CommonDialog
import com.ralvivik.elfinbook.ui.Widgets.NoUnderLineSpan
import com.ralvivik.elfinbook.ui.filemanage.MainActivity
import com.ralvivik.elfinbook.ui.filemanage.VisitorToolBoxActivity
import com.ralvivik.elfinbook.ui.user.SignGuideActivity
import kotlin.system.exitProcess

class NewUserProtocolFragment : Fragment() {

    companion object

    private lateinit var binding: FragmentNewUserProtocolBinding
    private val fragment = this

    /**
     * Returns null only when HTML parsing throws. With cover true and exactly two links, the links
     * are relabelled with the agreement and policy names. Otherwise each link is relabelled with
     * the notice title, unless isEmptyPath holds for notice.url.
     */
    private fun convertURLSpan2(context: Context, cover: Boolean): Spanned? {
        val notice = buildNotice()
        val result = try {
            // The flagged overload exists from API 24; older devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(
                    notice.content,
                    Html.FROM_HTML_MODE_COMPACT or
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                )
            else Html.fromHtml(notice.content)
        } catch (e: Exception) {
            Logger.d("[NewUserProtocolFragment]", "Can not resolve this notice.${notice.toString()}")
            return null
        }

        if (result is Spannable) {
            val spans: Array<URLSpan> = result.getSpans(0, result.length, URLSpan::class.java)
            // Example: the built message holds two anchors, so spans has size 2. Index 0 takes the
            // UserAgreement string and index 1 takes the PrivacyPolicy string, in the order
            // getSpans returns them.
            if (cover && 2 == spans.size) {
                val resource = arrayOf(
                    context.getString(R.string.UserAgreement),
                    context.getString(R.string.PrivacyPolicy)
                )
                spans.take(2).forEachIndexed { index: Int, span: URLSpan ->
                    val start = result.getSpanStart(span)
                    val end = result.getSpanEnd(span)
                    // The URLSpan is removed before its replacement is set over the same start and
                    // end, so each range carries only the new span.
                    result.removeSpan(span)
                    result.setSpan(
                        NoUnderLineSpan(
                            context, resource[index]
                                , span.url
                        ), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                // In this branch, when isEmptyPath holds for notice.url, the URLSpans are left
                // exactly as parsed.
                if (notice.url.isEmptyPath()) return result
                for (span: URLSpan in spans) {
                    val start = result.getSpanStart(span)
                    val end = result.getSpanEnd(span)
                    result.removeSpan(span)
                    result.setSpan(
                        NoUnderLineSpan(context
                            , notice.title, span.url)
                        , start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        } else {
            // A non-Spannable result is still returned below, only without span replacement.
            Logger.d(
                "UserNotice",
                "Html.fromHtml return is not Spannable.Current type:" + result.javaClass.canonicalName
            )
        }
        return result
    }

    /**
     * Needs an attached activity, because requireActivity throws otherwise.
     */
    private fun buildNotice(): UserNotice {
        val kContext = requireActivity()

        val title = kContext.getString(R.string.PrivacyAlertTitle)
        val content = kContext.getString(R.string.PrivacyAlertMessage)
        val helpActivity: AbstractWebRoute = HelpWebRoute()
        val termUserHtml = helpActivity.buildUrl("term_user")
        val termPrivacyHtml = helpActivity.buildUrl("term_privacy")
        val termUser = "<a href=\"${termUserHtml}\">${kContext.getString(R.string.UserAgreement)}</a>"
        val termPrivacy = "<a href=\"${termPrivacyHtml}\">${kContext.getString(R.string.PrivacyPolicy)}</a>"
        // PrivacyAlertMessage must hold two format slots. The first receives the user agreement
        // anchor and the second the privacy policy anchor.
        val message = String.format(content, termUser, termPrivacy)
        Logger.log("notice content is $message")
        return UserNotice.createByLocal(
            title, message, kContext.getString(R.string.OK)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentNewUserProtocolBinding.inflate(inflater, container, false)
        // Passing cover true selects the two-link relabelling. A null result leaves the view with
        // no text.
        binding.tvTips.text = convertURLSpan2(requireContext(), true)
        // Without LinkMovementMethod the spans would be drawn, but taps would not reach them.
        binding.tvTips.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAgree.setOnClickListener(::onAgreeClick)
        binding.tvDisagree.setOnClickListener(::onDisagreeClick)
        binding.tvDisagreeForView.setOnClickListener(::onVisitorClick)
        binding.root.setOnClickListener(::onRootClick)
        return binding.root
    }

    private fun onRootClick(view: View) {
        //Consume the click event
    }

    private fun onAgreeClick(view: View) {
        // The removal is guarded by isAdded, and commitAllowingStateLoss lets it go ahead even
        // after the activity has saved its state.
        if (fragment.isAdded) {
            requireActivity().supportFragmentManager.beginTransaction().remove(fragment)
                .commitAllowingStateLoss()
        }
        // The protocol flag is saved before the context check. It is therefore recorded even if
        // the context is null and the rest of this method is skipped.
        AppConfig.markUserProtocolShown()

        val ctx = context ?: return
        SignGuideActivity.start(ctx, true)
        AppConfig.markSignGuideShown()

        (context as? MainActivity)?.apply {
            refreshUserNotice()
            ensureUserLoaded()
        }

        // App services are started only from this agree path.
        EApp.getInstance().initAppServices()
    }

    private fun onDisagreeClick(view: View) {
        CommonDialog(activity
            , 18, getString(R.string.TipDisagreePrivacyAlert),
            object : CommonDialog.ConfirmListener {
                // Finishes every activity in this task's affinity stack, then exitProcess(0) ends
                // the process.
                override fun onCancel() {
                    //退出软件
                    activity?.finishAffinity()
                    exitProcess(0)
                }

                // Confirming takes no action in this listener.
                override fun onConfirm(data: String) {}
            }).apply {
            this.setTexts(
                getString(R.string.OK), getString(R.string.DoNotUse)
                , getString(R.string.TipDisagreePrivacyAlert)
            )
        }.show()
    }

    private fun onVisitorClick(view: View) {
        // Launches VisitorToolBoxActivity without removing this fragment.
        val visitorIntent = Intent(requireContext(), VisitorToolBoxActivity::class.java)
        startActivity(visitorIntent)
    }
}
