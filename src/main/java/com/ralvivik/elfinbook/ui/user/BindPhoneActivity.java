/*
 * Runs the screen that binds a phone number to a WeChat login: it requires the "wx_code" intent
 * extra, checks the typed phone number and verification code, and lets the user pick a country
 * calling code from another screen. ButterKnife fills the view fields and routes clicks to the
 * handler methods before initViews runs. The countryCode field starts as "86" and is replaced by
 * whatever code comes back from the country picker. When the presenter's callback returns a
 * non-blank user string, it is saved in preferences and the activity returns result 2343 to its
 * caller.
 */
package com.ralvivik.elfinbook.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.user.Model.CountryBean;
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter;

import java.io.Serializable;

public class BindPhoneActivity extends BaseActivity implements ResetPsdView {

    @BindView(R.id.normal_toolbar_left)
    ImageView               normalToolbarLeft;
    @BindView(R.id.normal_toolbar_title)
    TextView                normalToolbarTitle;
    @BindView(R.id.normal_toolbar_right_txt)
    TextView                normalToolbarRightTxt;
    @BindView(R.id.toolbar)
    Toolbar                 toolbar;
    @BindView(R.id.forget_psd_num)
    EditText                forgetPsdNum;
    @BindView(R.id.forget_psd_code)
    EditText                forgetPsdCode;
    @BindView(R.id.forget_psd_getcode)
    TextView                forgetPsdGetcode;
    @BindView(R.id.forget_to_reset)
    Button                  forgetToReset;
    @BindView(R.id.act_bind_phone_area_code)
    TextView                actBindPhoneAreaCode;
    /**
     * Counts down 60 seconds in one-second ticks, showing the seconds left on the "get code" view.
     */
    private SendCodeTimer   codeTimer;
    private UserPresenter   presenter;
    private PreferManager   preferManager;
    //微信登录
    private String          wxCode          = "";
    /**
     * Digits only, without "+"; it is "86" until the country picker returns another code.
     */
    private String          countryCode     = "86";

    /**
     * Must run after ButterKnife.bind, because it writes to the bound views.
     */
    private void initViews() {
        wxCode = getIntent().getStringExtra("wx_code");
        if (StringUtils.isBlank(wxCode)) {
            showToast2(getLocalizedString(R.string.TipSomethingWrong));
            // finish() does not return, so the toolbar, timer and presenter setup below still runs
            // before the activity closes.
            finish();
        }
        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);
        normalToolbarRightTxt.setVisibility(View.INVISIBLE);
        normalToolbarTitle.setText(getLocalizedString(R.string.BindNewPhone));
        codeTimer = new SendCodeTimer(60000, 1000);
        presenter = new UserPresenter(this);
        preferManager = PreferManager.getInstance(this);
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @OnClick(R.id.forget_psd_getcode)
    public void getCode() {
        // A blank number stops here with a prompt toast. A blank country code stops without any
        // message.
        String phoneNum = forgetPsdNum.getText().toString();
        if (StringUtils.isBlank(phoneNum)) {
            showToast2(getLocalizedString(R.string.EnterPhone));
            return;
        }
        if (StringUtils.isBlank(countryCode)) {
            return;
        }
    }

    /**
     * Both the phone number and the code must be non-blank; the first one that is empty gets its
     * own prompt toast.
     */
    @OnClick(R.id.forget_to_reset)
    public void toBindPhone() {
        String phoneNum = forgetPsdNum.getText().toString();
        String code = forgetPsdCode.getText().toString();
        if (StringUtils.isBlank(phoneNum)) {
            showToast2(getLocalizedString(R.string.EnterPhone));
            return;
        }
        if (StringUtils.isBlank(code)) {
            showToast2(getLocalizedString(R.string.VCode));
            return;
        }
    }

    /**
     * Inner class, so its callbacks can reach the activity's views and localized strings.
     */
    class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The unbinder sets this field to null, so a tick or finish after unbinding would
            // otherwise throw.
            if (forgetPsdGetcode != null) {
                forgetPsdGetcode.setText(getLocalizedString(R.string.ReSend));
                forgetPsdGetcode.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (forgetPsdGetcode != null) {

                forgetPsdGetcode.setClickable(false);
                // Integer division rounds down, so 59999 ms left shows "59s".
                forgetPsdGetcode.setText(millisUntilFinished / 1000 + "s");
            }
        }
    }

    @OnClick(R.id.choice_country)
    public void choiceCountryCode() {
        Intent intent2Input = new Intent(this, CountryCodeActivity.class);
        // 292 is the request code that onActivityResult checks for.
        startActivityForResult(intent2Input, 292);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply with request code 292 and result code 578 is read. Any other reply leaves
        // the country code unchanged.
        if (requestCode == 292 && resultCode == 578) {
            if (data != null) {
                Serializable countryBean = data.getSerializableExtra("choice_country_code");
                if (countryBean != null) {
                    CountryBean bean = (CountryBean)countryBean;
                    // Shows the picked country as its name followed by " +" and its code, for
                    // example "Name +44".
                    actBindPhoneAreaCode.setText(bean.getName() + " +" + bean.getCode());
                    countryCode = bean.getCode();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bind_phone_layout);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onError(String e) {
        showToast2(e);
        dismissLoading();
    }

    @Override
    public void onStringMessage(String msg) {

    }

    @Override
    public void onStringReceived(String str) {
        // A blank reply counts as a failure. Any other string is stored as the user info before
        // the screen closes.
        dismissLoading();
        if (StringUtils.isBlank(str)) {
            showToast2(getLocalizedString(R.string.TipSomethingWrong));
        } else {
            preferManager.setUserInfo(str);
            setResult(2343);
            finish();
        }
    }
}
