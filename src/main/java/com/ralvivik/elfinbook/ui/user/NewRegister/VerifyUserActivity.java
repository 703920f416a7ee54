/*
 * Verifies the signed-in user's stored phone number or email with a one-time code, then opens an
 * account check or asks to remove a third-party login link. Intent extras pick the route:
 * invalue_type chooses phone or email, find_another marks a screen opened as the fallback from the
 * other route, and unbind turns the success step into a confirmation dialog. initData fills
 * read-only account fields from the user info JSON in PreferManager and sets presenter and
 * codeTimer, which the click handlers later use. Sending a code starts CodeCountDownTimer, which
 * keeps the send label disabled until the countdown ends or a send fails; results come back
 * through the ResetPsdView callbacks.
 */
package com.ralvivik.elfinbook.ui.user.NewRegister;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.databinding.ActInvailPhoneLayoutBinding;
import com.ralvivik.elfinbook.extensions.FragmentExtensionsKt;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.tools.CountDownHelper;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;
import com.ralvivik.elfinbook.ui.user.CheckAccountActivity;
import com.ralvivik.elfinbook.ui.user.Model.CodeModel;
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel;
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.user.Model.NewVersion;
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.ui.user.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter;
import com.ralvivik.elfinbook.ui.user.ResetPsdView;
import com.ralvivik.elfinbook.ui.user.ResetPsdViewNotifier;
import com.ralvivik.elfinbook.ui.user.repository.UserRepositoryKt;

import androidx.core.view.ViewKt;

import lib.utils.app.common.ListUtils;

import java.util.ArrayList;

import kotlin.Unit;

public class VerifyUserActivity extends BaseActivity implements ResetPsdView {

    private ActInvailPhoneLayoutBinding binding;
    private CodeCountDownTimer codeTimer;
    private UserPresenter presenter;
    /**
     * True when this screen was opened from switchVerifyTarget of another VerifyUserActivity; it
     * hides the switch link and swaps the destinations in onCodeVerified.
     */
    private boolean findAnother;
    /**
     * Either "invalue_type_phone" or "invalue_type_email"; every branch treats any value other
     * than the phone string as email.
     */
    private String valueType;
    /**
     * The phone number or email that codes are sent to and checked against, filled by initData; it
     * stays "" when no user info is stored.
     */
    private String account = "";
    /**
     * Parsed when the activity object is built, before onCreate; only unbindThirdParty reads it,
     * for the access token.
     */
    private UserModel userModel = GsonUtils.parseSafely(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
    private boolean isUnbinding;
    /**
     * Digits-only country code; initData falls back to "86" when the stored prefix is blank or no
     * user info exists, and sendCode parses it as an int.
     */
    private String areaCode = "";

    /**
     * Used by switchVerifyTarget when the user has no other phone or email to verify with.
     */
    private void goToNextStep() {
        contactCustomerService();
    }

    private void bindListeners() {
        binding.toolbar.normalToolbarLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                finish();
            }
        });
        binding.confirmButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                submitCode();
            }
        });

        binding.sendCodeText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                getCode();
            }
        });
        binding.tipsText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                switchVerifyTarget();
            }
        });

        // The confirm button is enabled only while the code field holds at least one character.
        binding.verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.confirmButton.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reads binding, so it must run after onCreate inflates the layout.
     */
    private void initData() throws Exception {


        ImageView back_icon = binding.toolbar.normalToolbarLeft;
        ViewKt.updateLayoutParams(back_icon, this::setIconSize);
        back_icon.setImageResource(R.drawable.general_navi_icon_return);
        binding.toolbar.normalToolbarRight.setVisibility(View.INVISIBLE);

        valueType = getIntent().getStringExtra("invalue_type");
        findAnother = getIntent().getBooleanExtra("find_another", false);
        isUnbinding = getIntent().getBooleanExtra("unbind", false);

        // A fallback screen hides the switch link, so the user can hop to the other route only
        // once; the Confirm label for unbinding is applied only on the first screen.
        if (findAnother) {
            binding.tipsText.setVisibility(View.GONE);
        } else {
            binding.tipsText.setVisibility(View.VISIBLE);
            binding.tipsText.setText("invalue_type_phone".equals(valueType) ? R.string.LostOldPhone : R.string.LostOldMail);
            if (isUnbinding) {
                binding.confirmButton.setText(R.string.Confirm);
            }
        }
        KeyboardUtils.showSoftInput(binding.verifyCodeEdit);
        UserModel model = GsonUtils.parseSafely(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        if (model != null) {
            if ("invalue_type_phone".equals(valueType)) {
                binding.titleText.setText(getString(R.string.CheckPhone));
                binding.phoneEdit.setText(model.getUsername());
                this.account = model.getUsername();
                ViewKt.setVisible(binding.phoneGroup, true);
                ViewKt.setVisible(binding.emailGroup, false);
            } else {
                ViewKt.setVisible(binding.phoneGroup, false);
                ViewKt.setVisible(binding.emailGroup, true);
                binding.titleText.setText(getString(R.string.CheckEmail));
                // When the stored email is blank, the field shows PreferManager's number instead,
                // but account still takes the blank email, so getCode stops at its blank check.
                if (!StringUtils.isBlank(model.getEmail())) {
                    binding.emailEdit.setText(model.getEmail());
                } else {
                    binding.emailEdit.setText("" + PreferManager.getInstance(this).getNum());
                }

                this.account = model.getEmail();
            }

            // Both fields are disabled, so the code always goes to the account stored for the
            // user, never to typed input.
            ViewExtensionsKt.setEditTextEnabled(binding.phoneEdit, false);
            ViewExtensionsKt.setEditTextEnabled(binding.emailEdit, false);
            binding.areaCodeText.setText("+" + model.getPrefix());
            this.areaCode = model.getPrefix() + "";
        }

        if (StringUtils.isBlank(areaCode)) {
            this.areaCode = "86";
        }

        // A 60 second countdown ticking each second; the label shows whole seconds left, so 42500
        // ms left shows "42s".
        codeTimer = new CodeCountDownTimer(60000, 1000);

        presenter = new UserPresenter(this);
    }


    /**
     * The timer starts before the request so the send label is locked at once; onSendCodeResult
     * stops it again if the send fails.
     */
    private void sendCode(View view) {
        codeTimer.start();
        if ("invalue_type_phone".equals(valueType)) {
            // Integer.parseInt needs areaCode to be plain digits, for example "86", or it throws
            // NumberFormatException.
            UserRepositoryKt.getUserRepository().sendSmsForJava(account, Integer.parseInt(areaCode), 4, new VerifyUserCallback(this));

        } else {
            presenter.sendEmailCode(this, account);
        }
    }

    /**
     * Returns Unit so it can be passed as the Kotlin lambda ViewKt.updateLayoutParams expects; 32
     * dp is applied to both sides, keeping the icon square.
     */
    private Unit setIconSize(ViewGroup.LayoutParams params) {
        params.height = params.width = DisplayUtils.dpToPx(this, 32.0F);
        return Unit.INSTANCE;
    }

    /**
     * A code of "0" counts as success; any other code shows the server message and stops the
     * countdown so the user can request a new code at once.
     */
    private void onSendCodeResult(String code, String msg) {
        showLoading(false);
        if ("0".equals(code)) {
            showWechatNotInstalledTip(getString(R.string.SendSuccess));
        } else {
            showWechatNotInstalledTip(msg);
            codeTimer.stop();
        }
    }

    /**
     * Does nothing once the activity is destroyed; otherwise the UI work is posted with
     * runOnUiThread, so callers on any thread can report a result.
     */
    private Unit postSendCodeResult(String code, String msg) {
        if (isDestroyed()) {
            return null;
        }
        runOnUiThread(()-> onSendCodeResult(code,msg));
        return null;
    }

  /**
   * Confirming runs unbindThirdParty for the route just verified; cancelling only closes the
   * dialog.
   */
  private DialogFragment createUnbindDialog(boolean isPhone) {
        return ElfinBookDialogFactory.createTipDialog(this,getSupportFragmentManager(),getString(R.string.UnbindThirdPartyAccountConfirm),
                view -> unbindThirdParty(isPhone,view),
                view -> {},
                0.0F);

  }

    /**
     * Reads the user info again from PreferManager rather than using the userModel field.
     */
    public void switchVerifyTarget() {
        UserModel model = GsonUtils.parseSafely(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        if ("invalue_type_phone".equals(valueType)) {
            // No email bound to fall back on
            if (ListUtils.isEmpty(model.getEmail())) {
                goToNextStep();
            } else {
                // A new instance opens for the other route with find_another set, and this screen
                // stays underneath it.
                Intent intent = new Intent(this, VerifyUserActivity.class);
                intent.putExtra("invalue_type", "invalue_type_email");
                intent.putExtra("find_another", true);
                startActivity(intent);
            }

        } else {
            if (ListUtils.isEmpty(model.getUsername())) {
                goToNextStep();
            } else {
                Intent intent = new Intent(this, VerifyUserActivity.class);
                intent.putExtra("invalue_type", "invalue_type_phone");
                intent.putExtra("find_another", true);
                startActivity(intent);
            }

        }

    }

    /**
     * Phone codes are checked together with areaCode; email codes pass null in its place.
     */
    public void submitCode() {
        String code = ViewExtensionsKt.getTextString(binding.verifyCodeEdit);

        if (StringUtils.isBlank(code)) {
            showToast2(getLocalizedString(R.string.VCode));
            return;
        }
        showLoadingIndefinitely();
        if ("invalue_type_phone".equals(valueType)) {
            presenter.requestSmsCode(this, this.account, code, this.areaCode);
        } else {
            presenter.requestSmsCode(this, this.account, code, null);
        }
    }

    /**
     * Nothing happens when data is null.
     */
    @Override
    public void onCodeVerified(CodeModel data) {
        Intent intent = new Intent(this, CheckAccountActivity.class);
        if (data != null) {

            boolean isNumber = "invalue_type_phone".equals(valueType);

            if (isUnbinding) {//需要解绑第三方登录账号提示
                // The tag keeps a second copy of the dialog from opening if verification succeeds
                // again while it is showing.
                FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "TipUnBoundWeChart", () -> createUnbindDialog(isNumber));
            } else {
                // The route is crossed over: a first-time phone check or a fallback email check
                // opens the number check, and a first-time email check or a fallback phone check
                // opens the email check. For example, findAnother true with the email type gives
                // "is_check_num".
                if (!findAnother && isNumber || (findAnother && "invalue_type_email".equals(valueType))) {//检测电话号
                    intent.putExtra("user_action_type", "is_check_num");
                    startActivity(intent);
                    finish();
                } else if ((!findAnother && "invalue_type_email".equals(valueType)) || findAnother && isNumber) {
                    intent.putExtra("user_action_type", "is_check_email");
                    startActivity(intent);
                    finish();
                }

            }

        }
    }

    /**
     * Stores the received string as the new user info, reports success and closes the screen.
     */
    @Override
    public void onStringMessage(String message) {
        dismissLoading();
        PreferManager.getInstance(this).setUserInfo(message);
        showToast2(getLocalizedString(R.string.SetSuccess));
        finish();
    }

    /**
     * Checks run in order (account present, area code present for phone, email format for email),
     * and the first failure stops the request.
     */
    public void getCode() {
        if (StringUtils.isBlank(account)) {
            if ("invalue_type_phone".equals(valueType)) {
                showToast2(getLocalizedString(R.string.EnterPhone));
            } else {
                showToast2(getLocalizedString(R.string.EnterEmail));
            }
            return;
        }

        // Returns without a message; after initData the area code is never blank, because it falls
        // back to "86".
        if (StringUtils.isBlank(areaCode) && "invalue_type_phone".equals(valueType)) {

            return;
        }

        if (!"invalue_type_phone".equals(valueType) && !StringUtils.isValidEmail(account)) {

            showToast2(getLocalizedString(R.string.TipErrorEmail));
            return;
        }

        // sendCode runs only if the user confirms in the dialog; the area code is shown only for
        // phone.
        showVerifyCodeConfirm("invalue_type_phone".equals(valueType) ? areaCode : null, account, this::sendCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated first because initData and bindListeners both read it; if
        // initData throws, bindListeners is skipped.
        binding = ActInvailPhoneLayoutBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        try {
            initData();
            bindListeners();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Stops the countdown so no ticks arrive after the activity is gone; any exception
            // from stopping it is ignored.
            if (codeTimer != null) {
                codeTimer.stop();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Always shows the same VerifyFailed toast, whatever error text arrives.
     */
    @Override
    public void onError(String error) {
        dismissLoading();
        showToast2(getLocalizedString(R.string.VerifyFailed));
    }

  /**
   * This and the other ResetPsdView callbacks below that call ResetPsdViewNotifier pass this
   * activity and the data to its handlers.
   */
  @Override
    public void onPayParamsLoaded(PayParamsModel res) {
        ResetPsdViewNotifier.onPayParamsLoaded(this, res);
    }

    @Override
    public void onLogout() {
        ResetPsdViewNotifier.onLogout(this);
    }

    @Override
    public void onDocumentsLoaded(RecycleBin res) {
        ResetPsdViewNotifier.onDocumentsLoaded(this, res);
    }

    @Override
    public void onFileTokenLoaded(FileTokenInfoModel fileTokenInfoModel) {
        ResetPsdViewNotifier.onFileTokenLoaded(this, fileTokenInfoModel);
    }

    @Override
    public void onNewVersion(NewVersion res) {
        ResetPsdViewNotifier.onNewVersion(this, res);
    }

    /**
     * Entry point for a send-code result; it only forwards to postSendCodeResult and returns null
     * as its Unit.
     */
    public Unit handleSendCodeResult(String code, String msg){
        postSendCodeResult(code, msg);
        return null;
    }

    @Override
    public void onResetPsdSuccess() {
        ResetPsdViewNotifier.onResetPsdSuccess(this);
    }

    @Override
    public void onCountriesLoaded(ArrayList res) {
        ResetPsdViewNotifier.onCountriesLoaded(this, res);
    }

    @Override
    public void onCodeSent() {
        ResetPsdViewNotifier.onCodeSent(this);
    }

    @Override
    public void onErrorCode(int code, String msg) {
        ResetPsdViewNotifier.onFailure(this, code, msg);
    }

    @Override
    public void onStringResult(String res) {
        ResetPsdViewNotifier.onStringResult(this, res);
    }

    @Override
    public void onEmptyResult() {
        ResetPsdViewNotifier.onEmptyResult(this);
    }

    @Override
    public void onFoldersLoaded(RecycleBin res) {
        ResetPsdViewNotifier.onFoldersLoaded(this, res);
    }

    @Override
    public void onNoData() {
        ResetPsdViewNotifier.onNoData(this);
    }

    @Override
    public void onFailure(int code, String msg) {
        ResetPsdViewNotifier.onErrorCode(this, code, msg);
    }

    /**
     * The verified account goes in the phone slot or the email slot depending on the route, with
     * the code still in the edit field; the onStringMessage callback then stores the returned user
     * info.
     */
    private void unbindThirdParty(boolean isPhone, View v) {
        presenter.updateUserDetails(VerifyUserActivity.this, userModel.getAccessToken(), isPhone ? "7" : "8", null, null, null, isPhone ? this.account : null, isPhone ? null : this.account, ViewExtensionsKt.getTextString(binding.verifyCodeEdit), null);
    }

    @Override
    public void onWxUserLoaded(WxUserModel wxUserModel) {
        ResetPsdViewNotifier.onWxUserLoaded(this, wxUserModel);
    }

    @Override
    public void onAdLoaded(IndexAdModel indexAdModel) {
        ResetPsdViewNotifier.onAdLoaded(this, indexAdModel);
    }

    @Override
    public void onStringReceived(String string) {
        ResetPsdViewNotifier.onStringReceived(this, string);
    }

    @Override
    public void onSubmitted(String result) {
        ResetPsdViewNotifier.onSubmitted(this, result);
    }

    @Override
    public void onToast(String s) {
        ResetPsdViewNotifier.onToast(this,s);
    }

    @Override
    public void onNameChecked(String string) {
        ResetPsdViewNotifier.onNameChecked(this, string);
    }

    @Override
    public void onCancelled() {
        ResetPsdViewNotifier.onCancelled(this);
    }

    @Override
    public void onFinished() {
        ResetPsdViewNotifier.onFinished(this);
    }

    @Override
    public void onRefresh2() {
        ResetPsdViewNotifier.onRefresh2(this);
    }

    @Override
    public void onPapersLoaded(RecycleBin res) {
        ResetPsdViewNotifier.onPapersLoaded(this, res);
    }

    /**
     * Drives the send-code label from the enclosing activity's binding; both callbacks skip their
     * work while the activity is finishing.
     */
    class CodeCountDownTimer extends CountDownHelper {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick2(long millisUntilFinished) {

            if (isFinishing()) {
                return;
            }
            if (binding != null) {
                // Stays disabled on every tick, so getCode cannot be started again until onFinish
                // runs.
                binding.sendCodeText.setEnabled(false);
                binding.sendCodeText.setText(millisUntilFinished / 1000 + "s");
            }

        }

        @Override
        public void onFinish() {
            if (isFinishing()) {
                return;
            }
            if (binding != null) {
                // Re-enables the label with the resend text once the countdown is over.
                binding.sendCodeText.setText(getLocalizedString(R.string.ReSend));
                binding.sendCodeText.setEnabled(true);
            }

        }
    }
}
