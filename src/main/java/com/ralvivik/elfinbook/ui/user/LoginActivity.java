/*
 * Login screen built on ThirdPartyLoginActivity. onCreate may first open registration, then
 * inflates the binding; initViews wires the input watchers and debounced clicks, and
 * observeViewModel subscribes to UserViewModel's loading, result and error streams. Password login
 * validates the fields, hashes the password with MD5 and calls presenter.loginByPassword, with
 * results coming back through onStringResult and onError. A "__account_canceled" error stores an
 * apply id in this activity's own intent and shows a dialog; submitCredentials reads that id back
 * for userViewModel.cancelRequest. The static launch helpers build the intents other screens use
 * to open login.
 */
package com.ralvivik.elfinbook.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.databinding.ActivityLoginBinding;
import com.ralvivik.elfinbook.extensions.FragmentExtensionsKt;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.tools.EventObserver;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.LanguageUtil;
import com.ralvivik.elfinbook.tools.LogUtils;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.Md5Utils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.SystemUtils;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.ui.base.data.ErrorMsg;
import com.ralvivik.elfinbook.ui.dialog.BottomListController;
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet;
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet.Item;
import com.ralvivik.elfinbook.ui.dialog.OnItemClickListener;
import com.ralvivik.elfinbook.ui.notice.AccountCanceledDialogFragment;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.ui.user.NewRegister.NewRegisterActivity;
import com.ralvivik.elfinbook.ui.user.router.entity.EWord;
import com.ralvivik.elfinbook.ui.user.viewmodel.UserViewModel;
import com.ralvivik.elfinbook.ui.user.viewmodel.UserViewModelFactory;

import java.util.Arrays;
import java.util.List;

/**
 * 登录页面
 */
public class LoginActivity extends ThirdPartyLoginActivity implements ResetPsdView, OnItemClickListener {
    /**
     * Request code for the registration screen; onActivityResult closes login when that request
     * returns resultCodeSuccess.
     */
    private final int requestCode = 564;

    /**
     * The result code the registration screen must return, for requestCode, to close login as
     * well.
     */
    public static int resultCodeSuccess = 565;
    /**
     * Built from the class's canonical name so the key stays separate from other extras in the
     * same intent.
     */
    private static final String APPLY_ID_KEY = LoginActivity.class.getCanonicalName() + ":DATA_KEY_APPLY_ID";

    private ActivityLoginBinding binding;
    private UserViewModel userViewModel;

    /**
     * Example: username "a" with password "12345" has length 5, so the button is disabled.
     * openLoginActivity trims before its own 6-character check, so "12345 " enables the button but
     * then fails with a format toast.
     */
    private void updateLoginButton() {
        boolean mNumEmpty = TextUtils.isEmpty(binding.content.etUsername.getText());
        boolean passwordValid = binding.content.etPassword.length() >= 6;
        binding.content.btnLogin.setEnabled(!mNumEmpty && passwordValid);
    }

    /**
     * -1 means no cancelled-account apply id is pending.
     */
    private int getPendingApplyId() {
        return getIntent().getIntExtra(APPLY_ID_KEY, -1);
    }

    private void initViews() {

        // 监听输入框内容变化，控制登录按钮状态
        binding.content.etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        binding.content.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Prefills the last saved number and puts the cursor at its end.
        if (!StringUtils.isBlank(PreferManager.getInstance(this).getNum())) {
            binding.content.etUsername.setText("" + PreferManager.getInstance(this).getNum());
            binding.content.etUsername.setSelection(binding.content.etUsername.getText().toString()
                    .length());
        }

        // 使用防抖扩展函数设置点击事件
        ViewExtensionsKt.setDebouncedClickListener(binding.content.btnLogin, this::onLoginButtonClick);
        // Each listener is debounced, so a double tap does not close the screen or start a flow
        // twice.
        ViewExtensionsKt.setDebouncedClickListener(binding.loginBack, this::onCloseClick);
        ViewExtensionsKt.setDebouncedClickListener(binding.content.tvForgetPassword, this::onForgetClick);
        ViewExtensionsKt.setDebouncedClickListener(binding.btnGoRegister, this::onRegisterClick);
        ViewExtensionsKt.setDebouncedClickListener(binding.content.ivWechatLogin, this::onQuickLoginClick);

        // Extra sign-in icons are wired only when Chinese is not the selected language. Here the
        // Google icon is made visible, the Facebook icon calls onPhoneVerifyClick, and the Google
        // icon calls onEmailVerifyClick.
        if (!LanguageUtil.isChineseSelected()) {
            binding.content.ivGoogleLogin.setVisibility(View.VISIBLE);
            ViewExtensionsKt.setDebouncedClickListener(binding.content.ivFacebookLogin, this::onPhoneVerifyClick);
            ViewExtensionsKt.setDebouncedClickListener(binding.content.ivGoogleLogin, this::onEmailVerifyClick);
        }

    }

    // Click handlers
    private void onLoginButtonClick(View view) {
        openLoginActivity();
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onForgetClick(View view) {
        showForgetDialog();
    }

    private void onRegisterClick(View view) {
        openRegister();
    }

    private void onQuickLoginClick(View view) {
        signInWithWechat();
    }

    private void onPhoneVerifyClick(View view) {
        // Calls the inherited onLoginCleanup.
        onLoginCleanup();
    }

    private void onEmailVerifyClick(View view) {
        signInWithGoogle();
    }

    private void observeViewModel() {
        // ViewModelProvider ties the ViewModel to this activity, so the same instance is returned
        // across configuration changes.
        userViewModel = new ViewModelProvider(this, new UserViewModelFactory()).get(UserViewModel.class);

        // Loading state
        userViewModel.getLoading().observe(this, this::updateLoadingState);

        // Event observer
        userViewModel.getResult().observe(this, new EventObserver<Boolean>() {
            // Each result event is handled once through EventObserver; only a true value shows the
            // Finish toast.
            @Override
            public void onEvent(Boolean finished) {
                if (finished) {
                    showToast2(getLocalizedString(R.string.Finish));
                }
            }
        });

        // Error observer
        userViewModel.getError().observe(this, this::showError);
    }
    /**
     * Maps the loading stream onto the loader: true shows it with no timeout, false dismisses it.
     */
    private void updateLoadingState(Boolean isLoading) {
        if (isLoading) {
            showLoadingIndefinitely();
        } else {
            dismissLoading();
        }
    }

    private void showError(ErrorMsg error) {
        // 65281 shows the server text as is; 65280, 0 and 240 show a generic message; any other
        // code is shown with its text, for example 401 and "denied" give "401:denied".
        if (error.getErrorCode() == 65281) {
            showToast2(error.getErrorMsg());
        } else if (error.getErrorCode() == 65280 || error.getErrorCode() == 0 || error.getErrorCode() == 240) {
            showToast2(getLocalizedString(R.string.TipSomethingWrong));
        } else {
            showToast2(error.getErrorCode() + ":" + error.getErrorMsg());
        }
    }

    /**
     * Written into this activity's own intent, so getPendingApplyId returns it for as long as this
     * activity instance lives.
     */
    private void setApplyId(int applyId) {
        getIntent().putExtra(APPLY_ID_KEY, applyId);
    }

    private void showAccountCanceledDialog() {
        AccountCanceledDialogFragment.show(getSupportFragmentManager());
    }


    // =========================================================================
    // Public Methods
    // =========================================================================
    public static void launchSignGuide(Context context) {
        // Opens SignGuideActivity instead of this screen.
        SignGuideActivity.start(context, false);
    }

    public static void launchWithWord(Context context, EWord word) {
        // Passing the EWord through putExtra requires it to be Serializable or Parcelable.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("DataKey:eWord", word);
        context.startActivity(intent);
    }

    public static void launchWithCode(Context context, String code, String typeValue) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("DataKey:eCode", code);
        intent.putExtra("DataKey:from", typeValue);
        context.startActivity(intent);
    }

    public static void launchRegister(Context context, boolean goToRegister) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Read in onCreate, where true opens registration straight away.
        intent.putExtra("navToRegister", goToRegister);
        context.startActivity(intent);
    }

    public static void launchDefault(Context context) {
        // Same as launchRegister with false: plain login with no jump to registration.
        LoginActivity.launchRegister(context, false);
    }

    @Override
    public String getNum() {
        // Gives the parent class the username exactly as typed.
        return binding.content.etUsername.getText().toString();
    }

    public void submitCredentials() {
        // Does nothing unless onError has first stored an apply id for a cancelled account.
        int applyId = getPendingApplyId();
        if (applyId == -1) {
            return;
        }

        String identifier = binding.content.etUsername.getText().toString();
        String password = binding.content.etPassword.getText().toString();

        if (StringUtils.isBlank(identifier)) {
            if (SystemUtils.isChineseLocale(this)) {
                showToast2(getLocalizedString(R.string.EnterPhone));
            } else {
                showToast2(getLocalizedString(R.string.EnterEmail));
            }
            return;
        }

        if (StringUtils.isBlank(password)) {
            showToast2(getLocalizedString(R.string.EnterPwd));
            return;
        }
        if (password.trim().length() < 6) {
            showToast2(getLocalizedString(R.string.TipPasswordFormat));
            return;
        }

        // Uses the same checks as password login, but hands the unhashed password and the apply id
        // to cancelRequest.
        userViewModel.cancelRequest(identifier, password, applyId);
    }

    @Override
    public void onItemClick(@NonNull BottomListController controller, int position, @NonNull Item item) {
        Intent intent = new Intent(this, ForgetPsdActivity.class);
        // Positions follow the item order in showForgetDialog: 0 is reset by phone, 1 is reset by
        // email, and any other position contacts customer service. Both resets use request code
        // 52, and the sheet is dismissed in every case.
        switch (position) {
            case 0:
                intent.putExtra("reset_psd_way", "by_phone");
                startActivityForResult(intent, 52);
                break;
            case 1:
                intent.putExtra("reset_psd_way", "by_email");
                startActivityForResult(intent, 52);
                break;
            default:
                contactCustomerService();
                break;
        }
        controller.dismiss();
    }


    public void showForgetDialog() {
        // The dialog is keyed by this tag; the list order here defines the positions onItemClick
        // switches on.
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Forget action dialog", () -> {
            List<Item> items = Arrays.asList(
                    new Item(LoginActivity.this.getString(R.string.VerifyPhoneNumber)),
                    new Item(LoginActivity.this.getString(R.string.VerifyEmail)),
                    new Item(LoginActivity.this.getString(R.string.ArtificiallyService))
            );
            return BottomListSheet.Factory.createForActivity(LoginActivity.this, items);
        });
    }

    public void openRegister() {
        TdUtils.trackEventId("Login_Register");
        Intent intent = new Intent(this, NewRegisterActivity.class);
        // Registration opens in email mode unless simplified Chinese is selected.
        intent.putExtra("email_login", !LanguageUtil.isSimplifiedChineseSelected());
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onStringResult(String response) {
        LogUtils.debug("-----", "--------");
        // A non-blank response is parsed as a UserModel and passed to presenter.onLoginSuccess. A
        // blank response only dismisses the loader, which happens in both cases.
        if (!StringUtils.isBlank(response)) {
            Logger.info("[RegisterAction]", "4.注册接口成功，请求登录接口");
            UserModel userModel = GsonUtils.parseSafely(response, UserModel.class);
            presenter.onLoginSuccess(userModel, this);
        }
        dismissLoading();
    }

    @Override
    public void openLoginActivity() {
        String num = binding.content.etUsername.getText().toString();
        String pwd = binding.content.etPassword.getText().toString();
        if (StringUtils.isBlank(num)) {
            if (SystemUtils.isChineseLocale(this)) {
                showToast2(getLocalizedString(R.string.EnterPhone));
            } else {
                showToast2(getLocalizedString(R.string.EnterEmail));
            }
            return;
        }

        if (StringUtils.isBlank(pwd)) {
            showToast2(getLocalizedString(R.string.EnterPwd));
            return;
        }
        // Example: " 12345" trims to 5 characters and is rejected; a password that passes is
        // hashed untrimmed.
        if (pwd.trim().length() < 6) {
            showToast2(getLocalizedString(R.string.TipPasswordFormat));
            return;
        }

        String password = Md5Utils.md5(pwd);
        showLoadingIndefinitely();
        Logger.info("[LoginAction]", "1:发送登录请求");
        // Clearing the flag marks this attempt as a password login rather than a WeChat one.
        loggedInWithWechat = false;
        presenter.loginByPassword(this, num, password);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The two checks are independent. Registration returning resultCodeSuccess closes login,
        // and result 2343 from any request runs finishLogin before closing.
        if (requestCode == this.requestCode && resultCode == resultCodeSuccess) {
            finish();
        }

        if (resultCode == 2343) {
            finishLogin();
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean goToRegister = getIntent().getBooleanExtra("navToRegister", false);
        // Registration starts before the layout is set; login stays underneath and closes when
        // registration returns success.
        if (goToRegister) {
            startActivityForResult(new Intent(this, NewRegisterActivity.class), requestCode);
        }

        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        observeViewModel();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // codeReceiver comes from the parent class and is unregistered only if one was registered.
        if (codeReceiver != null) {
            unregisterReceiver(codeReceiver);
        }
    }

    @Override
    public void onError(String error) {
        Log.d("onError", error);
        dismissLoading();// Dismiss loading
        // For the account-cancelled sentinel, the presenter's login error code is saved as the
        // apply id before the dialog, so submitCredentials can use it. Any other error is shown as
        // given.
        if (error.equals("__account_canceled")) {
            Logger.d("apply id is: " + presenter.getLoginErrorCode());
            setApplyId(presenter.getLoginErrorCode());
            showAccountCanceledDialog();
        } else {
            showToast2(error);
        }

    }

    @Override
    public void onStringMessage(String msg) {
    }


    @Override
    public void onFinished() {
    }

    @Override
    public void onRefresh2() {
    }

    @Override
    protected String getPageName() {
        return "Login";
    }

}
