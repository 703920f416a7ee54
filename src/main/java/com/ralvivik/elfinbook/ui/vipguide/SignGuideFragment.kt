/*
 * Shows a full-screen login guide with sign-in, sign-up and skip buttons, using a separate layout
 * on tablets. The view is bound with ButterKnife in onCreateView and unbound in onDestroyView. The
 * fragment swallows every touch so nothing underneath reacts. Each button ignores rapid repeat
 * clicks and logs an analytics event. Sign-in and sign-up then open LoginActivity. All three
 * buttons mark the guide as shown and remove the fragment 280 ms later.
 */
package com.ralvivik.elfinbook.ui.vipguide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.tools.DensityUtils
import com.ralvivik.elfinbook.tools.DoubleClickGuard
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.user.LoginActivity

class SignGuideFragment : Fragment(), View.OnTouchListener {
    @BindView(R.id.tv_skip)
    lateinit var mTvSkip: TextView

    private lateinit var unbinder: Unbinder

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Both layouts need tv_skip, tv_sign_in and tv_sign_up, because the ButterKnife bindings
        // expect those views.
        val layoutRes = if (DensityUtils.isPad(requireContext())) {
            R.layout.fragment_sign_guide_pad
        } else {
            R.layout.fragment_sign_guide
        }
        return inflater.inflate(layoutRes, container, false).apply {
            unbinder = ButterKnife.bind(this@SignGuideFragment, this)
            // Returning true from onTouch keeps taps from falling through to views behind the
            // guide.
            setOnTouchListener(this@SignGuideFragment)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After unbind, mTvSkip must not be accessed.
        unbinder.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mTvSkip.text = "${getString(R.string.Skip)}>"
    }

    @OnClick(R.id.tv_sign_in)
    fun toSignIn() {
        // The click guard is keyed by view id, so each button is checked on its own.
        if (DoubleClickGuard.isFastDoubleClickByKey(R.id.tv_sign_in)) {
            return
        }
        TdUtils.trackEvent("LoginGuide_Login")
        TdUtils.trackEvent("Login_Show", "", mapOf("from" to "14"))
        LoginActivity.launchRegister(requireContext(), false)
        dismissAfterDelay()
    }

    @OnClick(R.id.tv_sign_up)
    fun toSignUp() {
        if (DoubleClickGuard.isFastDoubleClickByKey(R.id.tv_sign_up)) {
            return
        }
        TdUtils.trackEvent("LoginGuide_Register")
        LoginActivity.launchRegister(requireContext(), true)
        dismissAfterDelay()
    }

    @OnClick(R.id.tv_skip)
    fun toSkip() {
        if (DoubleClickGuard.isFastDoubleClickByKey(R.id.tv_skip)) {
            return
        }
        TdUtils.trackEvent("LoginGuide_Skip")
        dismissAfterDelay()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        //消费掉页面上的touch事件
        return true
    }

    private fun dismissAfterDelay() {
        // The guide is marked as shown before the delay, so the flag is saved even if the removal
        // never happens.
        AppConfig.markSignGuideShown()
        val fragment = this
        requireView().postDelayed({
            fragment.popSelf()
        }, 280)
    }

    private companion object {
        private fun SignGuideFragment.popSelf() {
            // If the fragment is already detached, activity is null and this does nothing.
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
        }
    }
}
