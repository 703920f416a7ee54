/*
 * Declares the payment steps a controller provides, all as suspend functions: fetch pay parameters
 * for a product and pay way index, send them, pay inside an Activity directly or through
 * Braintree, report a PayPal callback, and fetch and run automatic payment. Failures are declared
 * as PayException. The nested Retrofit PayApi posts form fields and expects the pay way as a
 * string code built by PayWay.toCode.
 */
package com.ralvivik.elfinbook.ui.base.pay

import android.app.Activity
import com.braintreepayments.api.interfaces.BraintreeListener
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel
import com.ralvivik.elfinbook.ui.user.countryPicker.AutoPayParamsModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IPayController {

    @Throws(PayException::class)
    suspend fun getPayParams(productId: Int, payWay: Int): PayParamsModel
    suspend fun sendPayParams(payParams: PayParamsModel)
    @Throws(PayException::class)
    suspend fun pay(activity: Activity, payParams: PayParamsModel)
    @Throws(PayException::class)
    suspend fun payWithBraintree(activity: Activity, payParams: PayParamsModel, client: BraintreeListener)
    @Throws(PayException::class)
    suspend fun handlePaypalCallback(orderNumber: String, nonce: String)
    @Throws(PayException::class)
    suspend fun getAutoPayParams(productId: Int, payWay: Int): AutoPayParamsModel
    @Throws(PayException::class)
    suspend fun autoPay(activity: Activity, autoPayParams: AutoPayParamsModel)

    //Maps a pay way index to its code string
    companion object PayWay {
        // Index 0 maps to "1" and 1 maps to "2"; any other value, including negatives, gives "3",
        // so toCode(5) returns "3".
        fun toCode(type: Int): String {
            return when (type) {
                0 -> "1"
                1 -> "2"
                else -> "3"
            }
        }
    }

    /**
     * Holds one of the companion error codes and the pay way index. The base Exception gets no
     * message, so the readable text is only in desc.
     */
    class PayException(
        val code: Int,
        val payWay: Int,
        val desc: String,
        val error: Throwable? = null
    ) : Exception() {
        companion object {

            const val ERROR_CODE_HAVE_NOT_NETWORK = 0
            const val ERROR_CODE_LOOSE_PAY_INFO = 1
            const val ERROR_CODE_INVALID_PAYPAL_CALLBACK_PARAMS = 2
            const val ERROR_CODE_SERVER_NOT_PAYPAL_CALLBACK_INFO = 3
            const val ERROR_CODE_PAYPAL_FAILED_BY_SERVER = 4
            const val ERROR_CODE_PAYPAL_FAILED_BY_SERVER_HAS_HINT = 5
            const val ERROR_CODE_PAYPAL_CLIENT_FAILED = 6
            const val ERROR_CODE_PAYPAL_RESULT_IS_NULL = 7
            const val ERROR_CODE_WECHAT_FAILED = 8
            const val ERROR_CODE_CAN_NOT_RECEIVE_PAY_INFO = 9
            const val ERROR_CODE_CANCEL_ALIPAY = 10
            const val ERROR_CODE_ALIPAY_WAITING_RESULT = 11
            const val ERROR_CODE_ALIPAY_5000 = 12
            const val ERROR_CODE_ALIPAY_6001 = 13
            const val ERROR_CODE_ALIPAY_OTHER_ERROR = 14
            const val ERROR_CODE_PAYPAL_UNKONW_ERROR = 15

            /**
             * Builds the ERROR_CODE_HAVE_NOT_NETWORK case with a fixed description and no cause;
             * only this module can call it.
             */
            internal fun noNetworkException(payWay: Int): PayException {
                return PayException(ERROR_CODE_HAVE_NOT_NETWORK, payWay, "Have not network.")
            }
        }

        override fun toString(): String {
            return "PayException(code=$code, payWay=$payWay, desc='$desc', error=$error)"
        }
    }

    interface PayApi {

        /**
         * Posts the product, pay way code and scene, and returns the same model type that
         * getPayParams yields.
         */
        @ApiResponseMarker
        @POST("pay/checkout")
        @FormUrlEncoded
        suspend fun checkout(
            @Field("product") productType: Int,
            @Field("pay_way") payType: String,
            @Field("scene") scene: Int
        ): ApiResponse<PayParamsModel>

        /**
         * Sends the order number and nonce that handlePaypalCallback receives; the response body
         * is untyped.
         */
        @ApiResponseMarker
        @POST("pay/paypal-callback")
        @FormUrlEncoded
        suspend fun paypalCallback(
            @Field("order_no") orderNo: String,
            @Field("paypal_nonce") nonce: String
        ): ApiResponse<Any>

        /**
         * Unlike checkout, this sends the pay way under the key payWay; its result type matches
         * getAutoPayParams.
         */
        @ApiResponseMarker
        @POST("order/agreement")
        @FormUrlEncoded
        suspend fun agreement(
            @Field("product") productType: Int,
            @Field("payWay") payWay: String,
            @Field("scene") scene: Int
        ): ApiResponse<AutoPayParamsModel>

    }
}
