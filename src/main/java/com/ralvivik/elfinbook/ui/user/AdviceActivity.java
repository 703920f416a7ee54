/*
 * Feedback screen: the user writes a message, optionally edits a contact field prefilled with the
 * stored username, and sends both through UserPresenter together with the stored access token.
 * Tapping the app-info view offers a device-info dialog with copy and a log upload, and a touch
 * listener on the same view opens the send-to-PC screen. Of the ResetPsdView callbacks, onError,
 * onEmptyResult and onFinished show toasts here and either dismiss the loading indicator or close
 * the screen; most others are handed to ResetPsdViewNotifier, and a few are empty.
 */
package com.ralvivik.elfinbook.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.alertview.AlertView;
import com.ralvivik.elfinbook.crash.DeviceInfoUtils;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.tools.DoubleClickGuard;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.ToastUtils;
import com.ralvivik.elfinbook.ui.ShareToPc.SendToPcActivity;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.user.Model.CodeModel;
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel;
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.user.Model.NewVersion;
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.ui.user.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.user.Presenter.FileUploader;
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter;

import java.util.ArrayList;

public class AdviceActivity extends BaseActivity implements ResetPsdView {

    @BindView(R.id.act_advice)
    EditText actAdvice;
    @BindView(R.id.app_info)
    TextView appInfo;
    /**
     * Contact field, prefilled with the stored username and sent alongside the message.
     */
    @BindView(R.id.advice_input_num)
    EditText adviceInputNum;
    @BindView(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @BindView(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @BindView(R.id.normal_toolbar_right_txt)
    TextView normalToolbarRightTxt;

    /**
     * Created in initViews with this activity as its view, so its results arrive through the
     * callbacks below.
     */
    private UserPresenter advicePresenter;
    private FileUploader feedbackApi;
    private UserModel currentUser;

    /**
     * Launcher with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AdviceActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_advice_layout);
        // ButterKnife must bind before initViews, which uses the bound views.
        ButterKnife.bind(this);
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);
        normalToolbarTitle.setText(getLocalizedString(R.string.Feedback));
        normalToolbarRightTxt.setText(getLocalizedString(R.string.Sent));
        advicePresenter = new UserPresenter(this);
        feedbackApi = new FileUploader(this);
        currentUser = GsonUtils.parseSafely(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        // When parsing gives null, the contact field keeps its layout text.
        if (currentUser != null)
            adviceInputNum.setText(currentUser.getUsername());


        // Holding and moving on the app info for 5 seconds opens the send-to-PC screen.
        appInfo.setOnTouchListener(new View.OnTouchListener() {
            // Each ACTION_MOVE marks a long press, while any other action clears it, and
            // ACTION_DOWN also records the start time. When a move arrives 5000 ms or more after
            // the down, the screen opens and the start time resets, so continued movement needs
            // another 5000 ms to open it again. Example: down at 0 ms and moves at 3000 and 5200
            // ms; only the 5200 ms move opens it.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == motionEvent.ACTION_MOVE) {
                    isLongPressing = true;
                }else {
                    if(motionEvent.getAction() == motionEvent.ACTION_DOWN) {
                        touchDownTime = System.currentTimeMillis();
                    }
                    isLongPressing = false;
                }
                if(isLongPressing) {
                    if(System.currentTimeMillis()-touchDownTime >= 5000) {
                        isLongPressing = false;
                        touchDownTime = System.currentTimeMillis();
                        openSendToPc();
                    }
                }

                // Returning false leaves the event unconsumed, so the view's normal click
                // handling, and with it appInfo, still runs.
                return false;
            }
        });
    }

    /**
     * Shows a loading indicator with no timeout and asks the presenter to schedule a log upload;
     * onError and onEmptyResult are the callbacks here that dismiss the indicator.
     */
    private void hideProgress() {
        showLoadingIndefinitely();
        advicePresenter.scheduleLogUpload(false);
    }

    @OnClick({R.id.advice_wechat})
    public void adviceWechat() {
        // Copies a fixed support contact to the clipboard via copyToClipboard, which trims it and
        // shows a success toast.
        String wetchat = "example_support";
        copyToClipboard(wetchat, this);
    }

    @OnClick({R.id.advice_email})
    public void adviceEmail() {
        String email = "feedback@mail.example";
        copyToClipboard(email, this);

    }

    @OnClick({R.id.normal_toolbar_left})
    public void back() {
        finish();
    }

    @OnClick({R.id.normal_toolbar_right_txt})
    public void sendMsg() {
        // Ignores taps within 2000 ms of the previous one on this key.
        if (DoubleClickGuard.checkFastDoubleClick(R.id.normal_toolbar_right_txt_btn, 2000L))
            return;
        String content = actAdvice.getText().toString();
        // Checks run in order: blank, then fewer than 5 trimmed characters, then more than 500.
        // Example: "  abc  " trims to 3 characters and gets the first limit message, while 501
        // characters get the second.
        if (StringUtils.isBlank(content)) {
            showToast2(getLocalizedString(R.string.TipFeedbackFormatLimit1));
            return;
        }
        if (content.trim().length() < 5) {
            showToast2(getLocalizedString(R.string.TipFeedbackFormatLimit1));
            return;
        }
        if (content.trim().length() > 500) {
            showToast2(getLocalizedString(R.string.TipFeedbackFormatLimit2));
            return;
        }
        UserModel model = GsonUtils.parseSafely(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        // Without stored user info, the token and prefix are sent as empty strings; otherwise the
        // prefix is turned into text by concatenation.
        advicePresenter.submitUserInfo(this, model != null ? model.getAccessToken() : "", content, adviceInputNum.getText().toString(), model != null ? model.getPrefix() + "" : "");
    }

    @OnClick({R.id.app_info})
    public void appInfo() {
        String infoStr = null;
        // Action sheet with two items: position 0 shows device info, and position 1 asks to
        // confirm a log upload.
        new AlertView.AlertViewBuilder().setContext(this).setStyle(AlertView.Style.ActionSheet)
                .setTitle(infoStr).setItems(new String[]{getLocalizedString(R.string.ShowAPPInfo), getLocalizedString(R.string.APPLogUpload)}).setMessage(null)
                .setCancelText(getLocalizedString(R.string.Cancel)).setOnItemClickListener((o, position) -> {
                    // Drops item taps that come too quickly after the previous one for this
                    // activity's key.
                    if (DoubleClickGuard.isFastDoubleClickByKey(hashCode())) return;
                    switch (position) {
                        case 0:
                            androidx.appcompat.app.AlertDialog.Builder infoDialog = new androidx.appcompat.app.AlertDialog.Builder(AdviceActivity.this);
                            infoDialog.setMessage(DeviceInfoUtils.getDeviceInfo(AdviceActivity.this));
                            infoDialog.setPositiveButton(getLocalizedString(R.string.Copy), (dialog, which) -> {
                                android.content.ClipboardManager cmb = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                // Copies the same device info text that the dialog shows, fetched
                                // again.
                                cmb.setText(DeviceInfoUtils.getDeviceInfo(AdviceActivity.this));
                                ToastUtils.showShort(AdviceActivity.this, getLocalizedString(R.string.TipCopyPasteboardSuccess));
                            });
                            infoDialog.setNegativeButton(getLocalizedString(R.string.OK), (dialog, which) -> {

                            });
                            infoDialog.create().show();
                            break;
                        case 1:
                            androidx.appcompat.app.AlertDialog.Builder uploadDailog = new androidx.appcompat.app.AlertDialog.Builder(AdviceActivity.this);
                            uploadDailog.setMessage(getLocalizedString(R.string.APPLogUploadTip));
                            uploadDailog.setPositiveButton(getLocalizedString(R.string.Confirm), (dialog, which) -> {
                                // A second guard on the confirm button, 1000 ms, keeps one upload
                                // request per burst of taps.
                                if (DoubleClickGuard.checkFastDoubleClick(hashCode(), 1000L)) return;
                                hideProgress();
                            });
                            uploadDailog.setNegativeButton(getLocalizedString(R.string.Cancel), (dialog, which) -> {

                            });
                            uploadDailog.create().show();
                            break;
                        default:
                            break;
                    }
                }).build().setCancelable(true).show();
    }

    /**
     * Touch state for the hold-and-move gesture, shared across calls of the touch listener in
     * initViews.
     */
    private boolean isLongPressing = false;
    private long touchDownTime = 0;
    public boolean openSendToPc() {
        startActivity(new Intent(this, SendToPcActivity.class));
        return true;
    }

    private void copyToClipboard(String content, Context context) {
        android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the trimmed content, then shows the success toast.
        cmb.setText(content.trim());
        showToast2(getLocalizedString(R.string.TipCopyPasteboardSuccess));
    }

    @Override
    public void onLogout() {
        ResetPsdViewNotifier.onLogout(this);
    }

    @Override
    public void onNewVersion(NewVersion newVersion) {
        ResetPsdViewNotifier.onNewVersion(this, newVersion);
    }

    @Override
    public void onErrorCode(int errorCode, String error) {
        // onErrorCode is handed to the notifier's onFailure, and onFailure below is handed to its
        // onErrorCode.
        ResetPsdViewNotifier.onFailure(this, errorCode, error);
    }

    @Override
    public void onError(String error) {
        // A null message falls back to a generic error text; the loading indicator is dismissed in
        // both cases.
        showToast2(error == null ? getLocalizedString(R.string.TipSomethingWrong) : error);
        dismissLoading();
    }

    @Override
    public void onEmptyResult() {
        // Reports upload success and ends the loading indicator started by hideProgress.
        showToast2(getLocalizedString(R.string.UploadSuccess));
        dismissLoading();
    }

    @Override
    public void onFinished() {
        showToast2(getLocalizedString(R.string.TipFeedbackSendSuccess));
        // Closes the screen after reporting that the feedback was sent.
        finish();
    }

    @Override
    public void onWxUserLoaded(WxUserModel wxUserModel) {

    }

    @Override
    public void onCodeSent() {
        ResetPsdViewNotifier.onCodeSent(this);
    }

    @Override
    public void onSubmitted(String content) {

    }

    @Override
    public void onToast(String msg) {
        ResetPsdViewNotifier.onToast(this, msg);
    }

    @Override
    public void onCodeVerified(CodeModel codeModel) {
        ResetPsdViewNotifier.onCodeVerified(this, codeModel);
    }

    @Override
    public void onStringResult(String content) {
        ResetPsdViewNotifier.onStringResult(this, content);
    }

    @Override
    public void onStringMessage(String msg) {

    }

    @Override
    public void onNoData() {
        ResetPsdViewNotifier.onNoData(this);
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onRefresh2() {

    }

    @Override
    public void onAdLoaded(IndexAdModel indexAdModel) {
        ResetPsdViewNotifier.onAdLoaded(this, indexAdModel);
    }

    @Override
    public void onStringReceived(String content) {
        // onStringReceived goes to the notifier's onNameChecked, the same target that
        // onNameChecked uses.
        ResetPsdViewNotifier.onNameChecked(this, content);
    }

    @Override
    public void onCountriesLoaded(ArrayList array) {
        ResetPsdViewNotifier.onCountriesLoaded(this, array);
    }

    @Override
    public void onPapersLoaded(RecycleBin recycleBin) {
        ResetPsdViewNotifier.onPapersLoaded(this, recycleBin);
    }

    @Override
    public void onFoldersLoaded(RecycleBin recycleBin) {
        ResetPsdViewNotifier.onFoldersLoaded(this, recycleBin);
    }

    @Override
    public void onDocumentsLoaded(RecycleBin recycleBin) {
        ResetPsdViewNotifier.onDocumentsLoaded(this, recycleBin);
    }

    @Override
    public void onFailure(int status, String msg) {
        ResetPsdViewNotifier.onErrorCode(this, status, msg);
    }

    @Override
    public void onNameChecked(String string) {
        ResetPsdViewNotifier.onNameChecked(this, string);
    }

    @Override
    public void onResetPsdSuccess() {
        ResetPsdViewNotifier.onResetPsdSuccess(this);
    }

    @Override
    public void onPayParamsLoaded(PayParamsModel payParamsModel) {
        ResetPsdViewNotifier.onPayParamsLoaded(this, payParamsModel);
    }

    @Override
    public void onFileTokenLoaded(FileTokenInfoModel fileTokenInfoModel) {
        ResetPsdViewNotifier.onFileTokenLoaded(this, fileTokenInfoModel);
    }
}
