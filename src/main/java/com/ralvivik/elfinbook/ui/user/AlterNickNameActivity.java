/*
 * Edits the signed-in user's nickname. The field is filled from the nickname in PreferManager's
 * cached user info, and the keyboard is forced to show. Tapping the toolbar's Save text sends the
 * field's text to UserPresenter as update type "2". On success, onStringMessage stores the
 * returned string as the new cached user info and closes the screen. onError passes the message to
 * showWechatNotInstalledTip. This screen does not use the other ResetPsdView callbacks and passes
 * them to ResetPsdViewNotifier.
 */
package com.ralvivik.elfinbook.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.databinding.ActAlterNicknameLayoutBinding;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.tools.DoubleClickGuard;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;
import com.ralvivik.elfinbook.ui.user.Model.CodeModel;
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel;
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.user.Model.NewVersion;
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.ui.user.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter;

import androidx.core.view.ViewKt;

import java.util.ArrayList;

import kotlin.Unit;

public class AlterNickNameActivity extends BaseActivity implements ResetPsdView {

    private UserPresenter presenter;

    private ActAlterNicknameLayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActAlterNicknameLayoutBinding.inflate(getLayoutInflater());
        // Set before setContentView so the window opens with the keyboard requested visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(binding.getRoot());
        initViews();
    }

    private void initViews() {
        // Unlike the password screen, this toolbar gets a bottom border background.
        binding.toolbar.llContainer.setBackgroundResource(R.drawable.shape_toolbar_bottom_border);
        ImageView navIcon = binding.toolbar.normalToolbarLeft;
        ViewKt.updateLayoutParams(navIcon, params -> {
            return setNavIconSize(params);
        });
        navIcon.setImageResource(R.drawable.general_navi_icon_return);
        // Back is handled directly here. toBack below is a second route to finish for the same id,
        // for when its binder is used.
        navIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                finish();
            }
        });
        binding.toolbar.normalToolbarTitle.setText(getString(R.string.Nickname));
        // Shows the right button container. The click listener goes on the text view inside it,
        // not on the container.
        binding.toolbar.normalToolbarRightTxtBtn.setVisibility(View.VISIBLE);
        binding.toolbar.normalToolbarRightTxt.setText(getString(R.string.Save));
        binding.toolbar.normalToolbarRightTxt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // A second guard, keyed by the view id, sits on top of the debouncing listener. A
                // repeat tap inside the guard's window is dropped before any request starts.
                if (DoubleClickGuard.isFastDoubleClickByKey(binding.toolbar.normalToolbarRightTxt.getId())) {
                    return;
                }
                submitNickname();
            }
        });

        presenter = new UserPresenter(this);
        PreferManager prefs = PreferManager.getInstance(this);
        // With no usable stored user, the field stays empty but the keyboard still shows.
        UserModel user = GsonUtils.parseSafely(prefs.getUserInfo(), UserModel.class);
        if (user != null) {
            // A null nickname becomes an empty string, so the field never receives null.
            binding.etNickName.setText(user.getNickname() != null ? user.getNickname() : "");
            // Puts the cursor at the end of the prefilled text so typing appends.
            binding.etNickName.setSelection(binding.etNickName.length());
        }
        KeyboardUtils.showSoftInput(binding.etNickName);
    }

    private Unit setNavIconSize(ViewGroup.LayoutParams params) {
        int size = DisplayUtils.dpToPx(this, 32.0F);
        params.height = params.width = size;
        return Unit.INSTANCE;
    }

    @Override
    public void onStringMessage(String message) {
        // Unlike the password screen, the reply is stored as it arrives, even if blank, and the
        // screen always closes.
        dismissLoading();
        PreferManager preferManager = PreferManager.getInstance(this);
        preferManager.setUserInfo(message);
        finish();
    }

    @Override
    public void onError(String message) {
        // The failure text goes to showWechatNotInstalledTip, and the loading indicator is then
        // dismissed.
        showWechatNotInstalledTip(message);
        dismissLoading();
    }

    public void submitNickname() {
        // Loading starts before any check, so every early exit below must dismiss it. Both the
        // blank-name path and the no-user path do.
        showLoadingIndefinitely();
        PreferManager prefs = PreferManager.getInstance(this);
        UserModel user = GsonUtils.parseSafely(prefs.getUserInfo(), UserModel.class);
        if (user != null) {
            String nickname = ViewExtensionsKt.getTextString(binding.etNickName);
            // A blank nickname is rejected here rather than sent, and loading is dismissed before
            // returning.
            if (StringUtils.isBlank(nickname)) {
                showToast2(getString(R.string.TipEmptyNickname));
                dismissLoading();
                return;
            }
            // The nickname goes in the sixth argument, after the two password slots that stay null
            // for type "2".
            presenter.updateUserDetails(this, user.getAccessToken(), "2",
                    null, null, nickname, null, null, null, null);
        } else {
            dismissLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the keyboard helper can release its references to this
        // activity.
        KeyboardUtils.fixSoftInputLeaks(this);
    }

    /**
     * Bound through AlterNickNameActivity_ViewBinding. It does the same thing as the listener set
     * in initViews.
     */
    @OnClick(R.id.normal_toolbar_left)
    public void toBack() {
        finish();
    }

    @Override
    public void onEmptyResult() {
        ResetPsdViewNotifier.onEmptyResult(this);
    }

    @Override
    public void onStringReceived(String message) {
        ResetPsdViewNotifier.onStringReceived(this, message);
    }

    @Override
    public void onErrorCode(int code, String message) {
        // onErrorCode goes to the same notifier method as onFailure.
        ResetPsdViewNotifier.onFailure(this, code, message);
    }

    @Override
    public void onFailure(int code, String message) {
        ResetPsdViewNotifier.onFailure(this, code, message);
    }

    @Override
    public void onWxUserLoaded(WxUserModel userModel) {
        ResetPsdViewNotifier.onWxUserLoaded(this, userModel);
    }

    @Override
    public void onAdLoaded(IndexAdModel model) {
        ResetPsdViewNotifier.onAdLoaded(this, model);
    }

    @Override
    public void onFileTokenLoaded(FileTokenInfoModel model) {
        ResetPsdViewNotifier.onFileTokenLoaded(this, model);
    }

    @Override
    public void onFoldersLoaded(RecycleBin model) {
        ResetPsdViewNotifier.onFoldersLoaded(this, model);
    }

    @Override
    public void onFinished() {
        ResetPsdViewNotifier.onFinished(this);
    }

    @Override
    public void onLogout() {
        ResetPsdViewNotifier.onLogout(this);
    }

    @Override
    public void onStringResult(String message) {
        ResetPsdViewNotifier.onStringResult(this, message);
    }

    @Override
    public void onRefresh2() {
        ResetPsdViewNotifier.onRefresh2(this);
    }

    @Override
    public void onCodeSent() {
        ResetPsdViewNotifier.onCodeSent(this);
    }

    @Override
    public void onNameChecked(String response) {
        ResetPsdViewNotifier.onNameChecked(this, response);
    }

    @Override
    public void onPayParamsLoaded(PayParamsModel payParamsModel) {
        ResetPsdViewNotifier.onPayParamsLoaded(this, payParamsModel);
    }

    @Override
    public void onPapersLoaded(RecycleBin model) {
        ResetPsdViewNotifier.onPapersLoaded(this, model);
    }

    @Override
    public void onNoData() {
        ResetPsdViewNotifier.onNoData(this);
    }

    @Override
    public void onDocumentsLoaded(RecycleBin model) {
        ResetPsdViewNotifier.onDocumentsLoaded(this, model);
    }

    @Override
    public void onNewVersion(NewVersion version) {
        ResetPsdViewNotifier.onNewVersion(this, version);
    }

    @Override
    public void onToast(String message) {
        ResetPsdViewNotifier.onToast(this, message);
    }

    @Override
    public void onCancelled() {
        ResetPsdViewNotifier.onCancelled(this);
    }

    @Override
    public void onResetPsdSuccess() {
        ResetPsdViewNotifier.onResetPsdSuccess(this);
    }

    @Override
    public void onCountriesLoaded(ArrayList countries) {
        ResetPsdViewNotifier.onCountriesLoaded(this, countries);
    }

    @Override
    public void onCodeVerified(CodeModel codeModel) {
        ResetPsdViewNotifier.onCodeVerified(this, codeModel);
    }

    @Override
    public void onSubmitted(String message) {
        ResetPsdViewNotifier.onSubmitted(this, message);
    }

    /**
     * Launches the screen with the boolean extra "half_screen" set to true. No launcher without
     * that extra is defined here.
     */
    public static void startHalfScreen(Context context) {
        Intent intent = new Intent(context, AlterNickNameActivity.class);
        intent.putExtra("half_screen", true);
        context.startActivity(intent);
    }
}
