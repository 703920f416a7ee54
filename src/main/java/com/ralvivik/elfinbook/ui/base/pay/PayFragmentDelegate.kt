/*
 * Connects a fragment to the payment flow. attach scopes a PayViewModel to the fragment and
 * registers a WeChat result receiver on its activity; request passes payment requests to that view
 * model, and detach unregisters the receiver. The delegate itself is passed to PayViewModel.pay as
 * the Braintree listener, so its cancel, error and nonce callbacks reach the same view model as
 * the WeChat broadcasts do. attach must come before request, showPayDialog and detach.
 */
package com.ralvivik.elfinbook.ui.base.pay

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.braintreepayments.api.models.PaymentMethodNonce
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.ralvivik.elfinbook.ui.base.PayTypeDialogs

/**
 * 支付界面的基础代理。
 */
class PayFragmentDelegate : PaymentMethodNonceCreatedListener, BraintreeCancelListener, BraintreeErrorListener, PayClient {

    /**
     * 微信支付的广播接收器。
     */
    class WeChatPayReceiver(private val viewModel: PayViewModel) : BroadcastReceiver() {

        /**
         * Turns a broadcast result into exactly one view model notification. The notified
         * PayViewModel then calls and clears whatever callback is pending.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return

            // A missing extra falls back to -1 and is reported as an error. Values other than 1, 2
            // and -1 are ignored, so the pending callback stays set.
            when (intent.getIntExtra("wx_pay_result_ok", -1)) {
                //支付成功。
                1 -> viewModel.notifySuccess()
                //支付取消。
                2 -> viewModel.notifyCancel()
                //微信支付错误。
                -1 -> viewModel.onWeChatError()
            }
        }

    }

    /**
     * 初始化时，将此属性设置为此代理所关联的<b>fragment</b>。
     */
    private var fragment: Fragment? = null

    /**
     * 相应的视图模型。
     */
    private lateinit var mViewModel: PayViewModel

    /**
     * 支付的的类型选择<b>dialog</b>。
     */
    private var dialog: Dialog? = null

    /**
     * 微信支付接收器。
     */
    private lateinit var mReceiver: WeChatPayReceiver

    override fun request(productId: Int, payWay: Int, isAutoPay: Boolean, listener: PayCallback) {
        // The local copy lets the rest of the method use the fragment without further null checks.
        val fragment = fragment ?: throw IllegalStateException("request() must called after onAttach().")

        // Only the non-auto path hands over listener and this delegate. The auto path reports
        // through the view model's notify methods alone.
        if (isAutoPay) {
            mViewModel.autoPay(fragment.requireActivity(), productId, payWay)
        } else {
            mViewModel.pay(fragment.requireActivity(), productId, payWay, listener, this@PayFragmentDelegate)
        }
    }

    //将支付的各个接口和fragment进行绑定。
    fun attach(fragment: Fragment, context: Context) {
        // One delegate serves one fragment at a time; a second attach throws until detach clears
        // the field.
        if (this.fragment != null) {
            throw IllegalStateException("This delegate already attach ${this.fragment!!.javaClass.simpleName}")
        }

        // The view model is scoped to the fragment, so it outlives configuration changes of that
        // fragment and is shared by any code asking the same provider.
        mViewModel = ViewModelProvider(fragment).get(PayViewModel::class.java)
        mReceiver = WeChatPayReceiver(mViewModel)
        val filter = IntentFilter()
        filter.addAction("wx_pay_result_action")
        // Registered on the activity, not the fragment, and not exported, so only broadcasts from
        // inside the app with this action arrive.
        ContextCompat.registerReceiver(
            fragment.requireActivity(),
            mReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // Set last, so if an earlier step throws, the delegate still counts as unattached.
        this.fragment = fragment
    }

    //注销接口与fragment的绑定。
    fun detach() {
        // A detach without a prior attach throws. After detach, mReceiver stays initialized, and
        // the next attach replaces it.
        if (fragment == null || !this::mReceiver.isInitialized) {
            throw IllegalStateException("onDetach() must called after onAttach().")
        }
        // Must run while the fragment still has its activity, since requireActivity throws
        // otherwise.
        fragment!!.requireActivity().unregisterReceiver(mReceiver)
        fragment = null
    }

    /**
     * 显示支付方式选择列表的<i>dialog</i>。
     * @param hasWechat 是否有微信支付功能。
     * @param hasPaypal 是否有PayPal支付功能。
     * @param onItemClickListener 对应列表选项的点击事件监听器。返回点击选项对应的标识<b>tag</b>。
     */
    fun showPayDialog(hasWechat: Boolean, hasPaypal: Boolean, onItemClickListener: (String) -> Unit) {
        fragment ?: throw IllegalStateException("showPayDialog() must called after onAttach().")

        // A tap while the dialog is showing does not stack a second dialog.
        if (dialog?.isShowing == true) return

        // The dialog dismisses itself before handing the tapped tag to the caller.
        dialog = PayTypeDialogs.createPayTypeDialog(fragment!!.requireContext(), hasWechat, hasPaypal) { dialog, _, _, tag ->
            dialog.dismiss()
            onItemClickListener(tag)
        }
        dialog!!.show()
        // Set after show, because the window may not be ready before it.
        dialog!!.window?.attributes?.horizontalMargin = 0.0f
    }

    /**
     * 取消事件。
     */
    override fun onCancel(requestCode: Int) {
        // These three Braintree callbacks use mViewModel, so they throw if they arrive before
        // attach.
        mViewModel.notifyCancel()
    }

    /**
     * 错误事件。
     */
    override fun onError(error: Exception) {
        mViewModel.handlePayPalError(error)
    }

    /**
     * 成功事件。
     */
    override fun onPaymentMethodNonceCreated(nonce: PaymentMethodNonce?) {
        mViewModel.resolvePayPal(nonce)
    }

}
