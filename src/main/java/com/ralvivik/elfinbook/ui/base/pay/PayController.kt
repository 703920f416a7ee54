/*
 * Turns server-issued payment parameters into calls on several payment SDKs, and reports failures
 * as an IPayController.PayException carrying a numeric code. getPayParams and getAutoPayParams
 * fetch order data over a lazily created Retrofit API on the IO dispatcher. The returned model is
 * then handed to sendPayParams (WeChat request), pay (Alipay PayTask), autoPay (Alipay deep link)
 * or payWithBraintree (PayPal via Braintree). handlePaypalCallback sends an order number and
 * PayPal nonce to the server. No state is shared between calls apart from the single API instance.
 */
package com.ralvivik.elfinbook.ui.base.pay

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.alipay.sdk.app.PayTask
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.PayPal
import com.braintreepayments.api.models.PayPalRequest
import com.braintreepayments.api.interfaces.BraintreeListener
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.extensions.isAppFlagEnabled
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel
import com.ralvivik.elfinbook.ui.user.countryPicker.AutoPayParamsModel
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PayController : IPayController {
    /**
     * Created on first use from ElfinNetClient.retrofit, so the Retrofit client must be ready
     * before any network method runs; later calls reuse this one instance.
     */
    private val mPayApi : IPayController.PayApi by lazy { ElfinNetClient.retrofit.create(IPayController.PayApi::class.java) }

    /**
     * Converts payWay to the server's method code, posts the checkout request and returns the body
     * on success; empty and error responses both become code 9 with payWay as the second argument,
     * and the error case keeps the server's code, message and throwable.
     */
    override suspend fun getPayParams(product: Int, payWay: Int): PayParamsModel = withContext(Dispatchers.IO){
        val method = IPayController.PayWay.toCode(payWay)
        Logger.log("支付场景","requestPayInfo: ${TdUtils.fromValueOrZero}")
        val response = mPayApi.checkout(product, method, TdUtils.fromValueOrZero)
        return@withContext when(response){
            is ApiSuccessResponse ->{
                response.body
            }
            is ApiEmptyResponse ->{
                throw IPayController.PayException(9,payWay,"Request pay info was successful but response was empty.")
            }
            is ApiErrorResponse ->{
                throw IPayController.PayException(9,payWay,"Request pay info failed.Server errorCode:${response.errorCode},errorMsg:${response.errorMsg}",response.throwable)
            }
        }
    }

    override suspend fun sendPayParams(params: PayParamsModel) {
        // The WeChat API is built and registered on every call, and the request is only sent, not
        // awaited, so no payment outcome is returned from this method.
        val api = WXAPIFactory.createWXAPI(Injector.provideAppContext(),AppConstants.WECHAT_APP_ID)
        api.registerApp(AppConstants.WECHAT_APP_ID)
        val req =  PayReq()
        req.appId = AppConstants.WECHAT_APP_ID
        req.partnerId = params.partnerid
        req.prepayId = params.prepayid
        req.packageValue = params.packageX
        req.nonceStr = params.nonceStr
        // PayReq takes the timestamp as a string, so the model's value is converted here.
        req.timeStamp = params.timeStamp.toString()
        req.sign = params.sign
        api.sendReq(req)
    }

    override suspend fun autoPay(activity: Activity, autoPayParams: AutoPayParamsModel) = withContext(Dispatchers.IO){
        try {
            // The order info is URL-encoded in UTF-8 so it travels as a single query parameter of
            // the deep link without splitting it.
            val encodeOrder = URLEncoder.encode(autoPayParams.orderInfo,Charsets.UTF_8.toString())
            val payString = "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params="+encodeOrder
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(payString)
            // No result is returned here; the launched activity reports back through the
            // activity's result callback under this request code, and any exception while building
            // or starting the intent becomes a PayException.
            activity.startActivityForResult(intent, 34323)
        }catch (e: Exception){
            e.printStackTrace()
            throw IPayController.PayException(-1,0,"AliPay happened error.")
        }

    }

    override suspend fun pay(activity: Activity, params: PayParamsModel) = withContext(Dispatchers.IO){
        try {
            // payV2 blocks until the Alipay flow ends, which is why the method runs on the IO
            // dispatcher rather than the caller's thread.
            val payTask = PayTask(activity)
            // The resultStatus entry picks the outcome: 8000 maps to code 11, 6001 to 13, 5000 to
            // 12, and any other value, including a missing entry read as null, to 14, while 9000
            // returns normally.
            val map = payTask.payV2(params.order_info,true)
            // Map the Alipay result status to an error code; "9000" means success
            when(val status = map["resultStatus"]){
                "9000"->{
                }
                "8000"->{
                    throw IPayController.PayException(11,0,"AliPay happened error.")
                }
                "6001"->{
                    throw IPayController.PayException(13,0,"AliPay happened error.")
                }
                "5000"->{
                    throw IPayController.PayException(12,0,"AliPay happened error.")
                }
                else -> {
                    throw IPayController.PayException(14,0,"AliPay happened error.")
                }
            }
        }catch (e:Exception){
            // The catch also receives the PayExceptions thrown just above, so those are rethrown
            // unchanged and only other exceptions are wrapped as code 14 with the original as
            // cause.
            throw when(e){
                is IPayController.PayException ->{
                    e
                }
                else -> {
                    IPayController.PayException(14,0,"AliPay happened UnCatch error.",e)
                }
            }
        }

    }

    override suspend fun handlePaypalCallback(orderNo: String, payPalNonce: String) = withContext(Dispatchers.IO) {
        // Both values are checked before any network work; if either fails isEmptyPath, code 2 is
        // thrown with both values in the message.
        if (orderNo.isEmptyPath() || payPalNonce.isEmptyPath()) {
            throw IPayController.PayException(
                2,
                2,
                "Invalid payPal params:{order_no:$orderNo,paypal_nonce:$payPalNonce}"
            )
        }
        // When isAppFlagEnabled returns false, the request is skipped and noNetworkException(2) is
        // thrown instead.
        if (!isAppFlagEnabled()) {
            throw IPayController.PayException.noNetworkException(2)
        }
        val response = mPayApi.paypalCallback(orderNo, payPalNonce)
        // A success response needs no handling, so the else branch lets the call end normally with
        // no value.
        when (response) {
            is ApiEmptyResponse -> {
                throw IPayController.PayException(
                    3,
                    2,
                    "Request was success but response was empty."
                )
            }
            is ApiErrorResponse -> {
                // Server error code "1000" is singled out as code 5 carrying the server message,
                // or "Unknown Error" when it is null; any other error code becomes code 4 with
                // code and message in the text.
                if (response.errorCode == "1000") {
                    throw IPayController.PayException(5, 2, response.errorMsg ?: "Unknown Error",response.throwable)
                }
                throw IPayController.PayException(
                    4,
                    2,
                    "Pay failed.The error code is ${response.errorCode},errorMsg is ${response.errorMsg}",
                    response.throwable
                )
            }
            else -> {
            }
        }
    }

    override suspend fun payWithBraintree(activity: Activity, params: PayParamsModel, listener: BraintreeListener) {
        try {
            // The cast requires an AppCompatActivity; any other Activity throws
            // ClassCastException, which the catch below reports as code 15.
            val bt = BraintreeFragment.newInstance((activity as AppCompatActivity), params.client_token)
            bt.addListener(listener)
            // The one-time payment is fixed to USD, the en_US locale and the authorize intent,
            // with the amount from params.money; its outcome reaches the listener added above, not
            // this method.
            PayPal.requestOneTimePayment(
                bt, PayPalRequest(params.money.toString())
                    .currencyCode("USD")
                    .localeCode("en_US")
                    .intent("authorize")
            )
        }catch (e:Exception){
            throw IPayController.PayException(15,2,"PayPal happened UnCatch error.",e)
        }
    }

    /**
     * Follows the same steps as getPayParams against the agreement endpoint, returning the model
     * that autoPay takes and using code 9 for both empty and error responses.
     */
    override suspend fun getAutoPayParams(product: Int, payWay: Int): AutoPayParamsModel = withContext(Dispatchers.IO){
        val method = IPayController.PayWay.toCode(payWay)
        Logger.log("支付场景","requestAutoPayInfo: ${TdUtils.fromValueOrZero}")
        val response = mPayApi.agreement(product, method, TdUtils.fromValueOrZero)
        return@withContext when(response){
            is ApiSuccessResponse ->{
                response.body
            }
            is ApiEmptyResponse ->{
                throw IPayController.PayException(9,payWay,"Request pay info was successful but response was empty.")
            }
            is ApiErrorResponse ->{
                throw IPayController.PayException(9,payWay,"Request pay info failed.Server errorCode:${response.errorCode},errorMsg:${response.errorMsg}",response.throwable)
            }
        }
    }
}
