/*
 * Lets the user type a redemption code and submit it through UserPresenter, and offers a button
 * that opens the QR scanner screen. ButterKnife fills the view fields in onCreate, and initViews
 * wires the toolbar, scanner button, input watcher and confirm button on each resume. submitCode
 * needs the stored user info for its access token and otherwise opens the login screen.
 * onSubmitted stores the returned user info, requests a sync and opens the VIP result screen with
 * the current expiry. Most other ResetPsdView callbacks forward to ResetPsdViewNotifier.
 */
package com.ralvivik.elfinbook.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.zallarix.provider.qrscan.activity.ResultActivity;
import com.ralvivik.elfinbook.Injector;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.account.SimpleUserManager;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.tools.DoubleClickGuard;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;
import com.ralvivik.elfinbook.ui.user.Model.CodeModel;
import com.ralvivik.elfinbook.ui.user.Model.CountryBean;
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel;
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.user.Model.NewVersion;
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.ui.user.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import androidx.core.view.ViewKt;

import java.util.ArrayList;

import kotlin.Unit;

public class CodeUseActivity extends BaseActivity implements ResetPsdView {

    /**
     * Filled by ButterKnife.bind in onCreate through CodeUseActivity_ViewBinding; they are
     * package-private so that class can assign them.
     */
    @BindView(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @BindView(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @BindView(R.id.normal_toolbar_right)
    ImageView normalToolbarRight;
    @BindView(R.id.code_input)
    EditText codeInput;
    @BindView(R.id.btn_scan)
    QMUIRoundButton mBtnScan;
    @BindView(R.id.use_code_ok)
    TextView mTvConfirm;

    private UserPresenter presenter;

    private Unit setIconSize(ViewGroup.LayoutParams params) {
        params.height = params.width = DisplayUtils.dpToPx(this, 32f);
        return Unit.INSTANCE;
    }

    /**
     * Runs in onResume, after ButterKnife.bind in onCreate has filled the fields it uses.
     */
    private void initViews() {
        ViewKt.updateLayoutParams(normalToolbarLeft, v -> setIconSize(v));
        normalToolbarLeft.setImageResource(R.drawable.general_navi_icon_return);
        normalToolbarTitle.setText(getLocalizedString(R.string.VIPExchange));
        normalToolbarRight.setVisibility(View.GONE);

        ViewExtensionsKt.setDebouncedClickListener(
                mBtnScan,
                v -> openScanner(v)
        );

        presenter = new UserPresenter(this);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Confirm follows whether the input has any text; spaces count here, though submitCode
            // trims them.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvConfirm.setEnabled(!TextUtils.isEmpty(s));
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        // Starts disabled, so an empty field cannot be submitted.
        mTvConfirm.setEnabled(false);
        mTvConfirm.setOnClickListener(v -> onConfirmClick(v));
    }

    private void openScanner(View v) {
        MipcaActivityCapture.start(this);
    }

    private void onConfirmClick(View v) {
        // A second tap on confirm within the guard's window is dropped; the guard is keyed by the
        // button id.
        if (DoubleClickGuard.isFastDoubleClickByKey(R.id.use_code_ok)) {
            return;
        }
        submitCode();
    }

    /**
     * Launches this screen; it needs no extras.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, CodeUseActivity.class);
        ctx.startActivity(intent);
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_code_use_layout);
        ButterKnife.bind(this);
    }

    @Override
    public void onError(String message) {
        dismissLoading();
        showToast2(message);
    }


    @Override
    protected void onResume() {
        super.onResume();
        initViews();
    }



    /**
     * Success path for fetchPaper, and requestSync runs in both cases. A non-blank nameLabel is
     * saved as the user info, and the expiry for the result screen is read from
     * SimpleUserManager's current user. A blank one shows SendFailed and keeps the screen open.
     */
    @Override
    public void onSubmitted(String nameLabel) {
        Injector.provideUserManager().requestSync();
        dismissLoading();
        if (!StringUtils.isBlank(nameLabel)) {
            PreferManager.getInstance(this).setUserInfo(nameLabel);
            long expire = SimpleUserManager.getOrCreate(this).getCurrentUser().getExpire_timestamp();
            ResultActivity.launch(this, new ResultActivity.ResultContent.VipContent(expire));
            finish();
        } else {
            showToast2(getLocalizedString(R.string.SendFailed));
        }
    }

    public void submitCode() {
        // Trimmed, so a code made only of spaces counts as blank.
        String code = codeInput.getText().toString().trim();
        if (StringUtils.isBlank(code)) {
            showToast2(getLocalizedString(R.string.EnterRedemptionCode));
        } else {
            // Without parseable stored user info there is no access token, so the login screen
            // opens instead.
            UserModel userModel = GsonUtils.parseSafely(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
            if (userModel == null) {
                openLoginActivity();
                return;
            }
            showLoadingIndefinitely();
            // The loading indicator stays until onSubmitted or onError dismisses it.
            presenter.fetchPaper(this, userModel.getAccessToken(), code, 2);
        }
    }

    @Override
    public void onCodeVerified(CodeModel codeModel) {
        ResetPsdViewNotifier.onCodeVerified(this, codeModel);
    }

    /**
     * onRefresh2, onStringMessage, onWxUserLoaded and onFinished do nothing here. The other
     * callbacks forward to ResetPsdViewNotifier with this activity.
     */
    @Override
    public void onRefresh2() {
    }

    @Override
    public void onPayParamsLoaded(PayParamsModel params) {
        ResetPsdViewNotifier.onPayParamsLoaded(this, params);
    }

    @Override
    public void onLogout() {
        ResetPsdViewNotifier.onLogout(this);
    }

    @Override
    public void onDocumentsLoaded(RecycleBin docs) {
        ResetPsdViewNotifier.onDocumentsLoaded(this, docs);
    }

    @Override
    public void onFileTokenLoaded(FileTokenInfoModel tokenParams) {
        ResetPsdViewNotifier.onFileTokenLoaded(this, tokenParams);
    }

    @Override
    public void onNewVersion(NewVersion newVersion) {
        ResetPsdViewNotifier.onNewVersion(this, newVersion);
    }

    @Override
    public void onResetPsdSuccess() {
        ResetPsdViewNotifier.onResetPsdSuccess(this);
    }

    @Override
    public void onStringMessage(String message) {
    }

    @Override
    public void onCountriesLoaded(ArrayList<CountryBean> countries) {
        ResetPsdViewNotifier.onCountriesLoaded(this, countries);
    }

    @Override
    public void onCodeSent() {
        ResetPsdViewNotifier.onCodeSent(this);
    }

    @Override
    public void onErrorCode(int code, String msg) {
        ResetPsdViewNotifier.onErrorCode(this, code, msg);
    }

    @Override
    public void onPapersLoaded(RecycleBin papers) {
        ResetPsdViewNotifier.onPapersLoaded(this, papers);
    }

    @Override
    public void onStringResult(String result) {
        ResetPsdViewNotifier.onStringResult(this, result);
    }

    @Override
    public void onEmptyResult() {
        ResetPsdViewNotifier.onEmptyResult(this);
    }

    @Override
    public void onFoldersLoaded(RecycleBin folders) {
        ResetPsdViewNotifier.onFoldersLoaded(this, folders);
    }

    @Override
    public void onNoData() {
        ResetPsdViewNotifier.onNoData(this);
    }

    @Override
    public void onFailure(int code, String msg) {
        ResetPsdViewNotifier.onFailure(this, code, msg);
    }

    @Override
    public void onWxUserLoaded(WxUserModel wxUser) {
    }

    @Override
    public void onAdLoaded(IndexAdModel ad) {
        ResetPsdViewNotifier.onAdLoaded(this, ad);
    }

    @Override
    public void onStringReceived(String response) {
        ResetPsdViewNotifier.onStringReceived(this, response);
    }

    @Override
    public void onToast(String message) {
        ResetPsdViewNotifier.onToast(this, message);
    }

    @Override
    public void onNameChecked(String nameLabel) {
        ResetPsdViewNotifier.onNameChecked(this, nameLabel);
    }

    @Override
    public void onCancelled() {
        ResetPsdViewNotifier.onCancelled(this);
    }

    @Override
    public void onFinished() {
    }
}
