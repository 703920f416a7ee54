/*
 * Shows a notice dialog with a title, one action button and HTML content whose links are turned
 * into NoUnderLineSpan spans. The companion's show converts the content off the main thread, then
 * builds the fragment with the notice in its arguments and the converted text preset in
 * noticeContent. When the fragment is recreated without that preset text, initDialogView converts
 * it again from the arguments before binding. Window size is set in onStart and then overridden in
 * onResume, and a layout listener caps the scrolling content at a third of the screen height.
 */
package com.ralvivik.elfinbook.ui.notice

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.UserNotice
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.Widgets.NoUnderLineSpan
import com.ralvivik.elfinbook.ui.base.BaseActivity
import com.ralvivik.elfinbook.ui.base.AppViewModelFactory
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.NoticeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.floor

class UserProtocolDialogFragment : DialogFragment() {

    private lateinit var noticeViewModel: NoticeViewModel

    private lateinit var noticeContent: Spanned
    private lateinit var layoutParams: ViewGroup.LayoutParams

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            window?.let {
                it.requestFeature(Window.FEATURE_NO_TITLE)
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = AppViewModelFactory.createFactory(requireActivity().application)
        noticeViewModel = ViewModelProvider(requireActivity(), factory)[NoticeViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A parent is passed but not attached to, so the root view gets layout params built from
        // its XML size attributes; a throwaway FrameLayout stands in when no container is given.
        val view = inflater.inflate(R.layout.dialog_user_protocol_notice, container ?: FrameLayout(requireContext()), false).apply {
            // These params are kept so that onStart can put them back on the root view once the
            // dialog window holds it.
            this@UserProtocolDialogFragment.layoutParams = this.layoutParams as ViewGroup.LayoutParams
        }
        arguments?.let {
            it.getParcelable<UserNotice>(noticeKey)?.let {
                initDialogView(view, it)
            }
        }
        return view
    }

    private fun initDialogView(view: View, notice: UserNotice) {
        // Back presses and outside touches no longer close the dialog; it closes only through the
        // button, or by itself when the converted content is empty.
        isCancelable = false

        val scrollView = view.findViewById<ScrollView>(R.id.sv_content_container)
        // Cap the content area at a third of the screen height once it has been measured.
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Example: with a 2400 px tall display the cap is 792.0, so a 1000 px scroll view
                // is set to 792 px, while a 500 px one is left as it is.
                val maxHeight = resources.displayMetrics.heightPixels * 0.33F
                if (scrollView.height > maxHeight) {
                    val layoutParams = scrollView.layoutParams
                    layoutParams.height = floor(maxHeight).toInt()
                    scrollView.layoutParams = layoutParams
                }
                // Removing the listener makes the cap apply only once, after the content is set.
                if (this@UserProtocolDialogFragment::noticeContent.isInitialized) {
                    // Until the content exists, the listener stays registered and the cap is
                    // checked again on every later layout pass.
                    scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        view.findViewById<TextView>(R.id.tv_title).text = notice.title

        view.findViewById<Button>(R.id.btn_action).let {
            it.text = notice.buttonText
            // The button only dismisses the dialog, through the debounced listener with a 500
            // delay.
            it.setDebouncedClickListener(delay = 500) {
                dismiss()
            }
        }

        // When the dialog came from show, noticeContent was set before attachment and is bound at
        // once; after the system recreates the fragment, the lateinit field is unset and must be
        // rebuilt from the arguments.
        if (!this::noticeContent.isInitialized) {
            arguments?.getParcelable<UserNotice>(noticeKey)?.let { notice ->
                viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                    // The conversion waits until the view lifecycle is resumed; a missing default
                    // flag is read as false.
                    noticeContent = convertURLSpan(requireContext(), notice, arguments?.getBoolean(isDefaultKey, false)
                                                           ?: false)!!
                    // Text that converts to nothing closes the dialog instead of showing an empty
                    // body.
                    if (noticeContent.isEmpty()) {
                        dismiss()
                        return@launchWhenResumed
                    }
                    bindNoticeContent(view)
                }
            }
        } else {
            bindNoticeContent(view)
        }
    }

    /**
     * Limits the dialog window to half of the screen height.
     */
    override fun onResume() {
        super.onResume()
        // This runs after onStart, so the height here replaces the MATCH_PARENT set there while
        // the width stays full. Example: a 2400 px display gives a 1200 px window.
        dialog?.window?.attributes?.let { wlp ->
            wlp.height = DisplayUtils.getDisplayHeight(context) / 2
            dialog?.window?.attributes = wlp
        }
    }

    /**
     * Keeps the raw notice content in the saved state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written when the arguments carry no notice.
        arguments?.getParcelable<UserNotice>(noticeKey)?.let {
            outState.putString(noticeContentKey, it.content)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            lp.gravity = Gravity.CENTER
            window.attributes = lp
        }
        layoutParams.let {
            // Puts back the root layout params taken from the XML at inflation onto the view
            // inside the window.
            requireView().layoutParams = it
        }
    }

    private fun bindNoticeContent(view: View) {
        view.findViewById<TextView>(R.id.tv_content).let {
            it.text = noticeContent
            it.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    companion object CREATOR {

        /**
         * Each key is prefixed with the class's canonical name, which keeps it apart from other
         * keys in the same Bundle.
         */
        private val noticeKey =
                UserProtocolDialogFragment::class.java.canonicalName + ":DATA_KEY_NOTICE"
        private val noticeContentKey =
                UserProtocolDialogFragment::class.java.canonicalName + ":DATA_KEY_NOTICE_CONTENT"
        private val isDefaultKey = UserProtocolDialogFragment::class.java.canonicalName + ":DATA_KEY_IS_DEFAULT"


        /**
         * Converts the notice content and shows it in a dialog tagged with [dialogTag].
         */
        fun show(
            userNotice: UserNotice,
            activity: BaseActivity,
            isDefaultNotice: Boolean,
            dialogTag: String
        ) {
            // Null or empty content is only logged, and no dialog is shown.
            if (userNotice.content.isNullOrEmpty()) {
                Logger.d("UserProtocolDialogFragment", "Empty notice content.")
                return
            }
            // Conversion is deferred until the activity is resumed; a null result from a parse
            // failure ends the launch without showing anything.
            activity.lifecycleScope.launchWhenResumed {
                val noticeContent = convertURLSpan(activity, userNotice, isDefaultNotice)
                        ?: return@launchWhenResumed
                // The fragment is only built inside the lambda passed to showDialogIfAbsent with
                // dialogTag.
                activity.supportFragmentManager.showDialogIfAbsent(dialogTag) {
                    UserProtocolDialogFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable(noticeKey, userNotice)
                            putBoolean(isDefaultKey, isDefaultNotice)
                        }
                        // Presetting the converted text lets initDialogView bind it without
                        // converting a second time.
                        this.noticeContent = noticeContent
                    }
                }
            }
        }

        /**
         * Parses the notice HTML and replaces its URL spans with [NoUnderLineSpan]s.
         */
        private suspend fun convertURLSpan(
            context: Context,
            notice: UserNotice,
            isDefaultNotice: Boolean
        ): Spanned? =
                withContext(Dispatchers.Default) {
                    // The parsing and span swapping run on Dispatchers.Default rather than the
                    // caller's thread.
                    val fromHtml = try {
                        // From API 24 on, compact mode is used, with single line breaks after
                        // blockquotes and list items; older versions call the flagless overload.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Html.fromHtml(
                                notice.content, Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE
                                                or Html.FROM_HTML_MODE_COMPACT
                                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                            )
                        } else {
                            Html.fromHtml(notice.content)
                        }
                    } catch (e: Exception) {
                        Logger.d("UserProtocolDialogFragment", "Can not resolve this notice.$notice")
                        // Any parse exception is logged with the notice and gives null, which
                        // callers treat as nothing to show.
                        return@withContext null
                    }
                    // Spans can only be swapped on a Spannable; any other Spanned result is logged
                    // and returned with its URL spans left as they are.
                    if (fromHtml is Spannable) {
                        val urlSpans = fromHtml.getSpans(0, fromHtml.length, URLSpan::class.java)
                        // A default notice with exactly two links gets fixed names: the first span
                        // in getSpans order uses the UserAgreement string and the second uses
                        // PrivacyPolicy. A default notice with three links falls through to the
                        // generic branch.
                        if (isDefaultNotice && urlSpans.size == 2) {
                            val nameArr = arrayOf(
                                context.getString(R.string.UserAgreement),
                                context.getString(R.string.PrivacyPolicy)
                            )
                            urlSpans.take(2).forEachIndexed { index, urlSpan ->
                                val spanStart = fromHtml.getSpanStart(urlSpan)
                                val spanEnd = fromHtml.getSpanEnd(urlSpan)
                                // The old span is removed before the new one is set on the same
                                // start and end, so each link range keeps a single clickable span.
                                fromHtml.removeSpan(urlSpan)
                                fromHtml.setSpan(
                                    NoUnderLineSpan(
                                        context,
                                        nameArr[index], urlSpan.url
                                    ),
                                    spanStart,
                                    spanEnd,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            }
                        } else {
                            // When the notice's url counts as an empty path, the generic branch
                            // leaves every link as a plain URLSpan.
                            if (notice.url.isEmptyPath()) {
                                return@withContext fromHtml
                            }
                            // Every link gets a NoUnderLineSpan named with the notice title and
                            // carrying that link's own URL.
                            for (span in urlSpans) {
                                val spanStart = fromHtml.getSpanStart(span)
                                val spanEnd = fromHtml.getSpanEnd(span)
                                fromHtml.removeSpan(span)
                                fromHtml.setSpan(
                                    NoUnderLineSpan(context, notice.title, span.url),
                                    spanStart,
                                    spanEnd,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                    } else {
                        Logger.d(
                            "UserNotice",
                            "Html.fromHtml return is not Spannable." + "Current type:${fromHtml.javaClass.canonicalName}"
                        )
                    }
                    return@withContext fromHtml
                }
    }
}
