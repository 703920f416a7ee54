/*
 * Runs payment requests on viewModelScope through the injected IPayController and reports each
 * outcome to a single pending PayCallback. pay stores the callback and the fetched PayParamsModel.
 * The outcome then comes either inside the coroutine or later through notifySuccess, notifyCancel,
 * handlePayPalError, resolvePayPal or onWeChatError, which are called from outside. Every notify
 * path calls the callback and then clears it, which lets the next pay request through. autoPay
 * reports through the same notify methods without registering a callback of its own.
 */
package com.ralvivik.elfinbook.ui.base.pay

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.braintreepayments.api.exceptions.ErrorWithResponse
import com.braintreepayments.api.models.PaymentMethodNonce
import com.braintreepayments.api.interfaces.BraintreeListener
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.extensions.isAppFlagEnabled
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel
import kotlinx.coroutines.launch

/**
 * 支付视图模型。
 */
open class PayViewModel : ViewModel() {

    companion object {
        /**
         * 日志标签。
         */
        private const val logTag = "[Pay]"
    }

    /**
     * 支付结果回调。
     */
    private var callback: PayCallback? = null

    /**
     * 支付信息。
     */
    private var payParams: PayParamsModel? = null

    /**
     * Fetched once per view model instance, so all requests made by this instance share it.
     */
    private val controller: IPayController = Injector.providePayController()

    fun autoPay(context: Activity, productId: Int, payWay: Int) {
        // Throws to the caller when isAppFlagEnabled() returns false. Failures after this point
        // are reported through notifyError or notifyCancel, not thrown.
        if (!isAppFlagEnabled()) {
            throw IPayController.PayException.noNetworkException(payWay)
        }

        viewModelScope.launch {
            val autoPayParams = try {
                controller.getAutoPayParams(productId, payWay)
            } catch (exception: IPayController.PayException) {
                notifyError(exception)
                return@launch
            }

            when (payWay) {
                0 -> {
                    try {
                        controller.autoPay(context, autoPayParams)
                    } catch (exception: IPayController.PayException) {
                        // Code 10 from the controller is reported as a cancel; any other code is
                        // reported as an error.
                        if (exception.code == 10) notifyCancel() else notifyError(exception)
                    }
                }
                1 -> TODO("未实现微信自动续费")
                2 -> TODO("未实现PayPal自动续费")
            }
        }
    }

    /**
     * 进行支付。
     *
     * @param context 支付界面的<i>Activity</i>。
     * @param productId 商品<b>id</b>。
     * @param payWay 支付渠道。
     * @param listener 支付结果监听器。
     * @param payPalListener PayPal支付结果监听器。
     *
     * @exception PayException 当本方法抛出异常时，支付服务处于终止状态，不会回调任何支付监听器方法。注意捕获处理异常。
     */
    fun pay(context: Activity, productId: Int, payWay: Int, listener: PayCallback, payPalListener: BraintreeListener) {
        // Only one pay request can be pending. While a callback is set, a second call is logged
        // and dropped, and its listener is never called.
        if (callback != null) {
            Logger.log(logTag, "Have pending pay request.")
            return
        }
        setCallback(listener)

        // Because the callback is cleared before the throw, a failed check leaves nothing pending,
        // and only the caller learns of the failure.
        if (!isAppFlagEnabled()) {
            setCallback(null)
            throw IPayController.PayException.noNetworkException(payWay)
        }

        viewModelScope.launch {
            val payParamsModel = try {
                controller.getPayParams(productId, payWay)
            } catch (exception: IPayController.PayException) {
                notifyError(exception)
                return@launch
            }

            // Stored for resolvePayPal, which needs the order number once Braintree returns a
            // nonce.
            this@PayViewModel.payParams = payParamsModel

            when (payWay) {
                0 -> {
                    try {
                        controller.pay(context, payParamsModel)
                        // Reached only if controller.pay returns without throwing.
                        notifySuccess()
                    } catch (exception: IPayController.PayException) {
                        if (exception.code == 10) notifyCancel() else notifyError(exception)
                    }
                }

                // Nothing is notified here. The callback stays pending until a notify call
                // arrives, such as one from WeChatPayReceiver.
                1 -> controller.sendPayParams(payParamsModel)

                2 -> try {
                    // Braintree answers later through payPalListener. With PayFragmentDelegate as
                    // the listener, that answer leads back to handlePayPalError, notifyCancel or
                    // resolvePayPal. Only a throw from this call is reported at once.
                    controller.payWithBraintree(context, payParamsModel, payPalListener)
                } catch (exception: IPayController.PayException) {
                    notifyError(exception)
                }
            }
        }
    }

    /**
     * 执行取消事件。
     */
    fun notifyCancel() {
        // The callback is called while it is still set. So a pay call made from inside onCancel is
        // dropped as pending. The same holds for notifySuccess and notifyError.
        callback?.onCancel()
        setCallback(null)
    }

    /**
     * 处理支付时的PayPal错误。
     */
    fun handlePayPalError(exception: Exception) {
        // All branches report code 6 with pay way 2 and keep the original exception as the cause;
        // they differ only in the message.
        when (exception) {
            //信用卡错误。
            is ErrorWithResponse -> {
                // A card error with an expirationMonth entry is reported as a card error; other
                // ErrorWithResponse cases are reported as a general client error.
                val cardErrors = exception.errorFor("creditCard")
                //是否为expiration错误。
                if (cardErrors != null && cardErrors.errorFor("expirationMonth") != null) {
                    notifyError(IPayController.PayException(6, 2, "PayPal client happened error.Card errors.", exception))
                } else {
                    notifyError(IPayController.PayException(6, 2, "PayPal client happened error.", exception))
                }
            }

            else -> notifyError(IPayController.PayException(6, 2, "PayPal client happened error.", exception))
        }
    }

    /**
     * 执行成功事件。
     */
    fun notifySuccess() {
        callback?.onSuccess()
        setCallback(null)
    }

    /**
     * 处理PayPal支付相应结果。
     */
    fun resolvePayPal(nonce: PaymentMethodNonce?) {
        // A null nonce or missing stored params ends the request with an error before any
        // controller call.
        if (nonce == null) {
            notifyError(IPayController.PayException(7, 2, "PayPal result:${PaymentMethodNonce::class.java.simpleName} is null."))
            return
        }

        if (payParams == null) {
            notifyError(IPayController.PayException(1, 2, "Request failed.Current payInfo was null!!!Require non null ${PayParamsModel::class.java.simpleName} before request pay."))
            return
        }

        // Captured before launch, so the coroutine works with the params present at this moment.
        val payParamsModel = payParams!!
        viewModelScope.launch {
            val paymentNonceString = nonce.nonce
            val orderId = payParamsModel.order_no
            // The stored order number and the nonce string go to the controller; success is
            // notified only if that call returns.
            try {
                controller.handlePaypalCallback(orderId, paymentNonceString)
                notifySuccess()
            } catch (exception: IPayController.PayException) {
                notifyError(exception)
            }
        }
    }

    /**
     * 微信支付错误。
     */
    fun onWeChatError() {
        // Reported as code 8 with pay way 1, with no cause attached.
        notifyError(IPayController.PayException(8, 1, "WeChat pay client happened error."))
    }

    /**
     * 执行支付错误事件。
     * @param exception PayException
     */
    private fun notifyError(exception: IPayController.PayException) {
        callback?.onError(exception)
        setCallback(null)
    }

    /**
     * 尝试设置回调接口。
     *
     * 如果存在正在运行的支付请求，则将当前的请求抛弃。
     */
    @Synchronized
    private fun setCallback(listener: PayCallback?) {
        // A non-null listener never replaces a pending one. With callback A set, setCallback(B)
        // keeps A, while setCallback(null) always clears it.
        if (callback != null && listener != null) return

        callback = listener
    }

}
