/*
 * Starts a payment with one of three SDKs, chosen by the pay_way code in PayParamsModel: "1" is
 * Alipay, "2" is WeChat Pay and "3" is PayPal through Braintree. pay wraps the dispatch in an rx
 * Observable subscribed on the io scheduler, so the chosen branch runs off the main thread,
 * including the blocking Alipay call. Alipay results are pushed to the activity, which also serves
 * as the PayView. The WeChat and PayPal branches only launch their flows, and apart from PayPal
 * setup errors their outcomes do not pass through this class.
 */
package com.ralvivik.elfinbook.ui.user.Presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.models.PayPalRequest;
import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.LogUtils;
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import rx.Observer;
import rx.Subscriber;

public class PayPresenter {
    public interface PayView {
        public void showError(String error);
        public void onPaySuccess(String no);
    }


    private Activity activity;
    private PayView view;
    public PayPresenter(Activity activity) {
        this.activity = activity;
        // The activity must implement PayView, or this cast throws ClassCastException in the
        // constructor.
        this.view = (PayView) activity;
    }


    /**
     * 微信支付
     */
    private void payWithWeChat(PayParamsModel model) {
        if (model == null) {
            return;
        }
        // The same app id is used to create the API, to register it before sendReq and to fill the
        // request; timeStamp is a String in PayReq, so the model's value is turned into text.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConstants.WECHAT_APP_ID);
        api.registerApp(AppConstants.WECHAT_APP_ID);
        PayReq req = new PayReq();
        req.appId = AppConstants.WECHAT_APP_ID;
        req.partnerId = model.getPartnerid();
        req.prepayId= model.getPrepayid();
        req.packageValue = model.getPackageX();
        req.nonceStr= model.getNonceStr();
        req.timeStamp= model.getTimeStamp()+"";
        req.sign= model.getSign();
        api.sendReq(req);
    }

    private void payWithAlipay(PayParamsModel model) {
        try {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(activity);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(model.getOrder_info(), true);
            // payV2 returns a map and only resultStatus is read; a missing key gives null, which
            // matches no code below and ends in the logged generic failure.
            String resultStatus = result.get("resultStatus");
            // 9000 reports success with a null number and 8000 shows a pending message. 6001, 5000
            // and every other code show TipPayWrong, and only the last case is logged.
            if (TextUtils.equals(resultStatus, "9000")) {
                // 支付成功

                view.onPaySuccess(null);
            } else {
                if (TextUtils.equals(resultStatus, "8000")) {
                    // 支付确认中
                    view.showError("支付结果确认中");
                } else {
                    // 其他值按支付失败处理
                    if (TextUtils.equals(resultStatus, "6001")) {
                        view.showError(StringUtils.getStringRes(activity, R.string.TipPayWrong));
                    }
                    else if (TextUtils.equals(resultStatus, "5000")) {
                        view.showError(StringUtils.getStringRes(activity, R.string.TipPayWrong));
                    } else {
                        view.showError(StringUtils.getStringRes(activity, R.string.TipPayWrong));
                        LogUtils.debug("pay","支付失败" + resultStatus);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the SDK or from reading the result shows the same TipPayWrong
            // text as a failed status.
            view.showError(StringUtils.getStringRes(activity, R.string.TipPayWrong));
            LogUtils.debug("支付失败", e.toString());
        }
    }

    /**
     * paypal支付
     */
    public void payWithPayPal(PayParamsModel model) {
        // The amount is the string form of getMoney, and currency, locale and intent are fixed to
        // USD, en_US and authorize. The activity must be an AppCompatActivity for the
        // BraintreeFragment cast.
        try {
            PayPal.requestOneTimePayment(BraintreeFragment.newInstance((AppCompatActivity) activity, model.getClient_token()),
                    new PayPalRequest( "" + model.getMoney())
                            .currencyCode("USD")
                            .localeCode("en_US")
                            .intent("authorize"));


        } catch (InvalidArgumentException e) {
            // An InvalidArgumentException from setting up the Braintree fragment is reported as an
            // error with a null message.
            view.showError(null);
        }
    }


    public void pay(PayParamsModel model) {
        rx.Observable.create(new rx.Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // A null model or a blank pay_way shows an error with no message; a non-blank code
                // other than 1, 2 or 3 matches no case and does nothing.
                if (model == null || StringUtils.isBlank(model.getPay_way())) {
                    view.showError(null);
                    return;
                }
                switch (model.getPay_way()) {
                    case "1":
                        payWithAlipay(model);
                        break;
                    case "2":
                        payWithWeChat(model);
                        break;
                    case "3":
                        payWithPayPal(model);
                        break;
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            // call never emits, so onNext and onCompleted are never reached; an exception thrown
            // inside call is delivered to onError, which discards it.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }
}
