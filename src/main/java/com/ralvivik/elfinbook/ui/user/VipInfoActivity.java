/*
 * Shows the signed-in user's membership status and runs the purchase of a monthly or yearly plan.
 * Each resume reloads the stored user JSON, asks UserPresenter for fresh user info, which
 * onUserInfo renders, and builds a PayDialog; without a stored user it offers a login prompt.
 * buyMonth and buyYear set payPeriod and open the dialog, onClick turns the chosen button into a
 * getPayParams request, and onPayParams hands the result to PayHelper while keeping it in
 * payParams. Outcomes return through the PayHelper callbacks, the broadcast receiver or the nonce
 * callback, which relies on payParams already being set.
 */
package com.ralvivik.elfinbook.ui.User;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.a.c;
import com.braintreepayments.api.a.k;
import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.SessionStore;
import com.ralvivik.elfinbook.utils.AccountUtils;
import com.ralvivik.elfinbook.utils.JsonUtils;
import com.ralvivik.elfinbook.utils.StringUtils;
import com.ralvivik.elfinbook.ui.User.Model.CodeModel;
import com.ralvivik.elfinbook.ui.User.Model.CountryBean;
import com.ralvivik.elfinbook.ui.User.Model.ImageTokenInfoModel;
import com.ralvivik.elfinbook.ui.User.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.User.Model.MsgListModel;
import com.ralvivik.elfinbook.ui.User.Model.NewVersion;
import com.ralvivik.elfinbook.ui.User.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.User.Model.ShareFileInfoModel;
import com.ralvivik.elfinbook.ui.User.Model.ShareToFriendTokenModel;
import com.ralvivik.elfinbook.ui.User.Model.UserCourseModel;
import com.ralvivik.elfinbook.ui.User.Model.UserModel;
import com.ralvivik.elfinbook.ui.User.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.User.presenter.PayHelper;
import com.ralvivik.elfinbook.ui.User.presenter.UserPresenter;
import com.ralvivik.elfinbook.ui.Widgets.ConfirmDialog;
import com.ralvivik.elfinbook.ui.Widgets.PayDialog;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.util.ArrayList;

public class VipInfoActivity extends BaseActivity implements View.OnClickListener, com.braintreepayments.api.a.b, c, k, UserView, PayHelper.PayListener {

    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_left_txt)
    TextView normalToolbarLeftTxt;
    @Bind(R.id.normal_toolbar_right)
    ImageView normalToolbarRight;
    @Bind(R.id.normal_toolbar_right_txt)
    TextView normalToolbarRightTxt;
    @Bind(R.id.normal_toolbar_right_txt_btn)
    LinearLayout normalToolbarRightTxtBtn;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.vip_info)
    TextView vipInfo;
    @Bind(R.id.vip_time)
    TextView vipTime;
    /**
     * Recreated on every loadUserInfo call, so each resume talks to a fresh presenter.
     */
    private UserPresenter vipPresenter;
    private PayDialog payDialog;
    /**
     * Set by loadUserInfo; onClick and the nonce callback read its ID, so those paths rely on a
     * user having been loaded first.
     */
    private UserModel user;
    private ConfirmDialog loginDialog;
    private PayHelper payHelper;
    private String monthLabel = "Elfinbook月会员";
    // "1" for the monthly plan, "2" for the yearly plan
    private String payPeriod = "1";
    /**
     * Filled by onPayParams and read by the nonce callback for the order number; it stays null
     * until a pay-params response arrives.
     */
    private PayParamsModel payParams;

    /**
     * Hides progress on any broadcast, then maps the "wx_pay_result_ok" extra to a toast: 1
     * success, 2 cancel, -1 failure; any other value only hides progress.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideProgress();
            if (intent != null) {
                // The -1 default means a broadcast without this extra is reported as a failed
                // payment.
                int value = intent.getIntExtra("wx_pay_result_ok", -1);
                switch (value) {
                    case -1:
                        showToast(getResString(R.string.pay_fail));
                        break;
                    case 1:
                        showToast(getResString(R.string.pay_success));
                        break;
                    case 2:
                        showToast(getResString(R.string.pay_cancle));
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vip_info_layout);
        // Binding must follow setContentView, because the views it looks up only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
        monthLabel = getResString(R.string.vip_month);
        payHelper = new PayHelper(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_pay_result_action");
        // Registered for the activity's whole lifetime and unregistered in onDestroy, so results
        // arrive even while another screen is in front.
        registerReceiver(payResultReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideProgress();
        // Reloading on every resume refreshes the status after returning from CodeUseActivity or
        // LoginActivity.
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payResultReceiver != null)
            unregisterReceiver(payResultReceiver);
    }

    private void loadUserInfo() {
        normalToolbarLeft.setImageResource(com.ralvivik.elfinbook.R.drawable.mis_top_back);
        normalToolbarRightTxt.setText(getResString(com.ralvivik.elfinbook.R.string.vip_code));
        normalToolbarRight.setVisibility(View.INVISIBLE);
        normalToolbarTitle.setText(getResString(com.ralvivik.elfinbook.R.string.vip_user_));
        vipPresenter = new UserPresenter(this);
        // user is null when nothing is stored or the JSON does not parse, and then the else branch
        // calls toLogin.
        user = JsonUtils.fromJson(SessionStore.getInstance(this).getUserJson(), UserModel.class);
        if (user != null) {
            vipPresenter.getUserInfo(this, user.getID());
            if (AccountUtils.getLanguage(this).contains("zh")) {
            }
            // The activity is passed as both context and click listener, so the dialog's buttons
            // land in onClick below.
            payDialog = new PayDialog(this, this, AccountUtils.getRegion(this));
        } else {
            // toLogin only prompts when the stored JSON is empty, so stored JSON that failed to
            // parse shows no dialog.
            toLogin();
        }
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onLoginSuccess(String msg) {

    }

    @Override
    public void onBindMessage(String msg) {

    }

    @Override
    public void onStartLoading() {

    }

    @Override
    public void onUserInfo(String userInfo) {
        // The raw response is saved before parsing, so it replaces the stored copy even when it
        // does not parse.
        SessionStore.getInstance(this).saveUserJson(userInfo);
        UserModel user = JsonUtils.fromJson(userInfo, UserModel.class);
        if (user != null) {

            // The level string is read as a number: empty or below 1 counts as not VIP, so "0.5"
            // shows the non-VIP text and "1" or "2" shows the VIP text.
            if (StringUtils.isEmpty(user.getLevel()) || Double.valueOf(user.getLevel()) < 1) {
                vipInfo.setText(getResString(R.string.not_vip));
                vipTime.setText(getResString(R.string.not_vip_tips));
            } else {
                vipInfo.setText(getResString(R.string.act_vip_info_txt_20));
                // The expiry value is appended straight after the label text, with nothing in
                // between.
                vipTime.setText(getResString(R.string.vip_time) + user.getExpire_time());
            }
        } else {
            showToast(getResString(R.string.data_error));
        }
    }

    @Override
    public void onCodeResult(CodeModel codes) {

    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public void onCodeFailed() {

    }

    @Override
    public void onCodeTimeout() {

    }

    @Override
    public void onError(String msg) {
        hideProgress();
        if (!StringUtils.isEmpty(msg))
            showToast(msg);
    }

    @OnClick(R.id.buy_month)
    public void buyMonth() {
        // payPeriod is read later in onClick when a channel is picked, so the last buy button
        // pressed decides the plan, even if the dialog was already open.
        payPeriod = "1";
        if (payDialog != null && !payDialog.isShowing()) {
            payDialog.showAt(normalToolbarLeft);
        }
    }

    @OnClick(R.id.buy_year)
    public void buyYear() {
        payPeriod = "2";
        if (payDialog != null && !payDialog.isShowing()) {
            payDialog.showAt(normalToolbarLeft);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked button's id picks the channel code passed with payPeriod: "1", "2" or "3";
        // progress stays shown until a result or error callback hides it.
        switch (v.getId()) {
            case com.ralvivik.elfinbook.R.id.pay_to_alipay:
                showProgress();
                vipPresenter.getPayParams(this, user.getID(), payPeriod, "1");
                break;
            case com.ralvivik.elfinbook.R.id.pay_to_wechat:
                showProgress();
                vipPresenter.getPayParams(this, user.getID(), payPeriod, "2");
                break;
            case com.ralvivik.elfinbook.R.id.pay_to_paypal:
                showProgress();
                vipPresenter.getPayParams(this, user.getID(), payPeriod, "3");
                break;
            case com.ralvivik.elfinbook.R.id.pay_to_cancle:
                payDialog.dismiss();
                break;
        }
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @OnClick(R.id.normal_toolbar_right_txt_btn)
    public void useCode() {
        // Any code used on that screen shows here because onResume reloads user info on return.
        startActivity(new Intent(this, CodeUseActivity.class));
    }

    @Override
    public void onCodeUsed(String userInfo) {
        hideProgress();
        if (!StringUtils.isEmpty(userInfo)) {
            // The returned user JSON replaces the session copy before loadUserInfo rereads it, so
            // the refresh sees the new state.
            SessionStore.getInstance(this).saveUserJson(userInfo);
            showToast(getResString(R.string.code_use_sucess));
            loadUserInfo();
        } else {
            showToast(getResString(R.string.code_send_fail));
        }
    }

    @Override
    public void onWxLoginResult(WxUserModel user) {

    }

    @Override
    public void onCourseResult(UserCourseModel user) {

    }

    @Override
    public void onVersionResult(NewVersion version) {

    }

    @Override
    public void onMsgListResult(ArrayList<MsgListModel> msgList) {

    }

    @Override
    public void onMsgResult(MsgListModel msg) {

    }

    @Override
    public void onCountryListResult(ArrayList<CountryBean> list) {

    }

    @Override
    public void onImageTokenResult(ImageTokenInfoModel data) {

    }

    @Override
    public void onTokenMessage(String msg) {

    }

    @Override
    public void onShareTokenResult(ShareToFriendTokenModel data) {

    }

    @Override
    public void onShareFileResult(ShareFileInfoModel data) {

    }

    @Override
    public void onIndexAdResult(IndexAdModel data) {

    }

    @Override
    public void onPayParams(PayParamsModel data) {
        // The dialog is closed before paying; progress stays on until one of the payment callbacks
        // hides it.
        payDialog.dismiss();
        showProgress();
        if (data != null) {
            payHelper.pay(data);
            // Kept after the pay call so a later nonce callback can send this order number.
            payParams = data;
        }
    }

    @Override
    public void onExtraMessage(String msg) {
        hideProgress();
        if (!StringUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void toLogin() {
        // Prompts only when no user JSON is stored; confirming closes the dialog and opens
        // LoginActivity, while cancelling just leaves the dialog's own dismissal.
        if (StringUtils.isEmpty(SessionStore.getInstance(this).getUserJson())) {
            loginDialog = new ConfirmDialog(this, R.style.Dialog, 18, getResString(R.string.login_now), new ConfirmDialog.DialogListener() {
                @Override
                public void onConfirm(String values) {
                    loginDialog.dismiss();
                    startActivity(new Intent(VipInfoActivity.this, LoginActivity.class));
                }

                @Override
                public void onCancel() {

                }
            });
            loginDialog.show();
        }
    }

    @Override
    public void onPayFailed(String msg) {
        // The UI work is posted with runOnUiThread, so this callback may be invoked from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                showToast(getResString(R.string.pay_fail));
            }
        });
    }

    @Override
    public void onPaySuccess(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                showToast(getResString(R.string.pay_success));
            }
        });
    }

    @Override
    public void onCancel(int requestCode) {
        // Unlike the pay callbacks above, this runs its UI work directly on the calling thread.
        hideProgress();
        showToast(getResString(R.string.pay_cancle));
    }

    @Override
    public void a(Exception error) {
        // Progress is always hidden, but a toast appears only for an ErrorWithResponse whose
        // "creditCard" entry yields a non-null result for "expirationMonth"; every other error is
        // silent.
        hideProgress();
        if (error instanceof ErrorWithResponse) {
            ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
            BraintreeError cardErrors = errorWithResponse.errorFor("creditCard");
            if (cardErrors != null) {
                // There is an issue with the credit card.
                BraintreeError expirationMonthError = cardErrors.a("expirationMonth");
                if (expirationMonthError != null) {
                    showToast(getResString(R.string.pay_fail));
                }
            }
        }
    }

    @Override
    public void a(PaymentMethodNonce paymentMethodNonce) {
        // The value from b() is sent with the stored order number through payWithNonce, so this
        // path needs an earlier onPayParams; without payParams it only reports failure.
        String nonce = paymentMethodNonce.b();
        if (payParams != null) {
            showProgress();
            vipPresenter.payWithNonce(this, user.getID(), payParams.getOrder_no(), nonce);
        } else {
            showToast(getResString(R.string.pay_fail));
        }
    }
}
