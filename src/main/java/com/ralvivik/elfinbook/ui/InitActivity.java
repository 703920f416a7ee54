/*
 * Prepares local data after install or login, shows progress, then hands off to MainActivity. The
 * isLogin extra picks the flow: the login path starts a sync, or skips it when the network-type
 * setting is 0 and Wi-Fi is off, while the install path empties four tables on first open and
 * posts message 135. Progress arrives two ways: SYNC_PROGRESS events through updateProgress, and
 * presenter callbacks that bump completedTasks or failedTasks and post 153 or 136 to the
 * main-thread handler, which compares the counters with totalTasks. Every exit to MainActivity
 * also finishes this activity.
 */
package com.ralvivik.elfinbook.ui;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ant.liao.GifView;
import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.event.EventNames;
import com.ralvivik.elfinbook.event.LiveDataBus;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.sqlite.DatabaseManager;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.NetworkUtils;
import com.ralvivik.elfinbook.ui.ShareToPc.SendToPcActivity;
import com.ralvivik.elfinbook.ui.Widgets.SpinAnimator;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.filemanage.MainActivity;
import com.ralvivik.elfinbook.ui.user.Model.CodeModel;
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel;
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.user.Model.NewVersion;
import com.ralvivik.elfinbook.ui.user.Model.OldUserModel;
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.ui.user.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter;
import com.ralvivik.elfinbook.ui.user.ResetPsdView;
import com.ralvivik.elfinbook.ui.user.ResetPsdViewNotifier;

import java.util.ArrayList;

/**
 * Implements ResetPsdView for the presenter; callbacks without local handling are passed to
 * ResetPsdViewNotifier, except onStringMessage, which is empty.
 */
public class InitActivity extends BaseActivity implements ResetPsdView {
    @BindView(R.id.iv_login_gif)
    GifView gifView;


    @BindView(R.id.tv_login_pro)
    TextView tvPro;


    @BindView(R.id.login_error)
    LinearLayout llLoginError;
    @BindView(R.id.ll_login_init)
    LinearLayout llLoginInit;
    @BindView(R.id.rl_login_init)
    RelativeLayout rlLoginInit;

    @BindView(R.id.rl_init)
    RelativeLayout rlInit;
    @BindView(R.id.error)
    LinearLayout llError;
    @BindView(R.id.ll_init)
    LinearLayout llInit;
    @BindView(R.id.init_error_pic)
    ImageView ivInitErrorPic;

    @OnClick(R.id.contact_customer_service)
    public void contactCustomerService() {
        super.contactCustomerService();
    }

    private String copyText;

    /**
     * Puts copyText on the system clipboard as plain text through the older setText call.
     */
    @OnClick(R.id.copy)
    public void copy() {
        //得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(copyText);
    }

    /**
     * Maps SYNC_PROGRESS values to a percentage by multiplying by 5, so 20 or more means done: 10
     * shows 50%, 3.9 shows 19% after the int cast, and 20 shows 100% and opens MainActivity.
     */
    @SuppressLint("DefaultLocale")
    private void updateProgress(Float progress) {
        if (progress >= 20) {
            tvPro.setText(String.format("%s(%d%%)", getLocalizedString(R.string.PrepareDataTip), 100));
            // Setting the flag before leaving lets GestureLoginActivity take its
            // background-refresh path on later launches.
            AppConfig.setLoginInitFinish(true);
            Intent i = new Intent(InitActivity.this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            InitActivity.this.finish();
        } else {
            tvPro.setText(String.format("%s(%d%%)", getLocalizedString(R.string.PrepareDataTip), (int) (progress*5)));
        }
    }

    @Override
    public void onCodeVerified(CodeModel model) {
        ResetPsdViewNotifier.onCodeVerified(this, model);
    }

    /**
     * Needs the bound views; it sets up listeners and labels, creates the presenter and then picks
     * the install or login flow from the isLogin extra.
     */
    private void initViews() {
        // Long pressing the spinner opens SendToPcActivity; returning false leaves the long press
        // unconsumed.
        ivLoading.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(InitActivity.this, SendToPcActivity.class));
                return false;
            }
        });
        // Each localized label is wrapped in <u> so Html.fromHtml renders it underlined.
        tvCopy.setText(Html.fromHtml("<u>" + getLocalizedString(R.string.Copy) + "</u>"));
        tvRetry.setText(Html.fromHtml("<u>" + getLocalizedString(R.string.Retry) + "</u>"));
        tvContactCustomerService.setText(Html.fromHtml("<u>" + getLocalizedString(R.string.TipConnectWX) + "</u>"));
        gifView.setGifImage(R.drawable.animation_data);
        ivInitErrorPic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(InitActivity.this, SendToPcActivity.class));
                return false;
            }
        });
        // A plain tap on the error image copies copyText, the same action as the copy label.
        ivInitErrorPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copy();
            }
        });
        // The presenter receives this activity as its callback target.
        userPresenter = new UserPresenter(this);
        // Without the extra, isLogin is false and the first-install flow runs.
        isLogin = getIntent().getBooleanExtra("isLogin", false);
        userModel = GsonUtils.parseSafely(PreferManager
                .getInstance(this).getUserInfo(), UserModel.class);
        if (isLogin) {
            rlLoginInit.setVisibility(View.VISIBLE);
            rlInit.setVisibility(View.GONE);
            // With network type 0 and no Wi-Fi no sync starts: init is marked finished, an
            // update_sql broadcast goes out and MainActivity opens directly.
            if(AppConfig.getNetworkType()==0&& !NetworkUtils.isWifiConnected(this)){
                AppConfig.setLoginInitFinish(true);
                showToast2(getLocalizedString(R.string.WWANNetworkTip));
                sendBroadcast(new Intent("update_sql"));
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }else {
                startSync(true);
            }
        } else {
            rlLoginInit.setVisibility(View.GONE);
            rlInit.setVisibility(View.VISIBLE);
            SpinAnimator.startRotation(ivLoading,null);
            // Only a first open clears the tables and calls init; otherwise nothing is started
            // here and the spinner keeps turning.
            if (PreferManager.getInstance(this)
                    .isFirstOpen()) {
                // "where 1=1" matches every row, so each statement empties its table.
                DatabaseManager.getInstance(this).execSql("Delete from folder where 1=1");
                DatabaseManager.getInstance(this).execSql("Delete from document where 1=1");
                DatabaseManager.getInstance(this).execSql("Delete from paper where 1=1");
                DatabaseManager.getInstance(this).execSql("Delete from MergeDelete where 1=1");
                init();
            }
        }
    }

    private void onLiveDataEvent(Object data) {
        onLiveDataNoop();
    }

    private void observeLiveData() {
        // REFRESH_LOCAL_DATA is received but leads to an empty method; SYNC_PROGRESS and
        // SYNC_ERROR drive the progress text and the login error panel.
        LiveDataBus.observeNonSticky(EventNames.REFRESH_LOCAL_DATA, this, data -> {
            onLiveDataEvent(data);
        });
        LiveDataBus.observeNonSticky(EventNames.SYNC_PROGRESS, this, (Float progress) -> {
            updateProgress(progress);
        });
        LiveDataBus.observeNonSticky(EventNames.SYNC_ERROR, this, (String message) -> {
            showLoginError(message);
        });
    }

    /**
     * Switches to the login layout with its error panel shown and the progress panel hidden; the
     * message text is not displayed.
     */
    private void showLoginError(String message) {
        llLoginError.setVisibility(View.VISIBLE);
        llLoginInit.setVisibility(View.GONE);
        rlLoginInit.setVisibility(View.VISIBLE);
        rlInit.setVisibility(View.GONE);
    }

    private void onLiveDataNoop() {
    }
    @Override
    public void onCodeSent() {
        // Each success callback counts one task and posts 153 so the handler recomputes progress
        // on the main thread.
        completedTasks++;
        Message message = handler.obtainMessage();
        message.what = 153;
        handler.sendMessage(message);
    }

    @Override
    public void onEmptyResult() {
        // Handled the same as onCodeSent: an empty result still counts as a completed task.
        completedTasks++;
        Message message = handler.obtainMessage();
        message.what = 153;
        handler.sendMessage(message);
    }
    private boolean isLogin;

    @Override
    public void onPayParamsLoaded(PayParamsModel model) {
        ResetPsdViewNotifier.onPayParamsLoaded(this, model);
    }

    @OnClick(R.id.tv_retry)
    public void initRetry() {
        // Same reset as the install branch of tryAgain: all four tables are emptied before init
        // runs again.
        DatabaseManager.getInstance(InitActivity.this).execSql("Delete from folder where 1=1");
        DatabaseManager.getInstance(InitActivity.this).execSql("Delete from document where 1=1");
        DatabaseManager.getInstance(InitActivity.this).execSql("Delete from paper where 1=1");
        DatabaseManager.getInstance(InitActivity.this).execSql("Delete from MergeDelete where 1=1");
        init();
    }

    @OnClick(R.id.tv_try_again)
    public void tryAgain() {
        if (isLogin) {
            // For login the counters restart and the expected count becomes 6 instead of the
            // initial 7 before the sync is restarted.
            failedTasks = 0;
            completedTasks = 0;
            totalTasks=6;
            llLoginError.setVisibility(View.GONE);
            llLoginInit.setVisibility(View.VISIBLE);
            startSync(true);
        } else {
            DatabaseManager.getInstance(InitActivity.this).execSql("Delete from folder where 1=1");
            DatabaseManager.getInstance(InitActivity.this).execSql("Delete from document where 1=1");
            DatabaseManager.getInstance(InitActivity.this).execSql("Delete from paper where 1=1");
            DatabaseManager.getInstance(InitActivity.this).execSql("Delete from MergeDelete where 1=1");
            init();
        }
    }


    public void init() {
        AppConstants.getInternalFilePath(InitActivity.this, "ElfinBookRoot");
        // Posting 135 rather than handling it inline defers the next step until the current UI
        // work ends.
        Message message = handler.obtainMessage();
        message.what = 135;
        handler.sendMessage(message);
    }

    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.contact_customer_service)
    TextView tvContactCustomerService;
    @BindView(R.id.loading)
    ImageView ivLoading;
    @BindView(R.id.copy)
    TextView tvCopy;

    /**
     * Number of task callbacks expected before leaving; case 153 divides by it, so it must stay
     * above zero.
     */
    private int totalTasks = 7;
    /**
     * Incremented by onCodeSent and onEmptyResult, while failedTasks is incremented by
     * onCancelled; both are reset only in the login branch of tryAgain.
     */
    private int completedTasks;
    private int failedTasks;
    private UserModel userModel;
    private UserPresenter userPresenter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 135 is posted by init after the table clean-up.
                case 135:
                    // init sets neither arg, and obtainMessage leaves both at 0, so for its
                    // messages this test always passes.
                    if (msg.arg1 >= msg.arg2) {
                        AppConfig.setAppFirstLogin(true);
                        // A stored old-format user has its ID kept as accessToken and synced; with
                        // none, MainActivity opens at once.
                        OldUserModel model = GsonUtils.parseSafely(
                                PreferManager.getInstance(InitActivity.this).getUserInfo(), OldUserModel.class);
                            if (model!=null) {
                                accessToken = model.getID();
                                userPresenter.syncUserInfo(InitActivity.this, accessToken);
                                // Returning skips super.handleMessage and leaves this screen open.
                                return;
                            }else{
                                Intent i = new Intent(InitActivity.this, MainActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                InitActivity.this.finish();
                            }
                    }
                    break;
                // 136 follows each onCancelled, after failedTasks has been incremented.
                case 136:
                    if (isLogin) {
                        // With tasks still outstanding and loginFlag set, the error panel shows
                        // only if something has failed; in every other case it shows at once.
                        if (failedTasks + completedTasks < totalTasks && loginFlag) {
                            if (failedTasks > 0) {
                                llLoginError.setVisibility(View.VISIBLE);
                                llLoginInit.setVisibility(View.GONE);
                                rlLoginInit.setVisibility(View.VISIBLE);
                                rlInit.setVisibility(View.GONE);
                            }
                        } else {
                            llLoginError.setVisibility(View.VISIBLE);
                            llLoginInit.setVisibility(View.GONE);
                            rlLoginInit.setVisibility(View.VISIBLE);
                            rlInit.setVisibility(View.GONE);
                        }
                    } else {
                        rlLoginInit.setVisibility(View.GONE);
                        rlInit.setVisibility(View.VISIBLE);
                        llError.setVisibility(View.VISIBLE);
                        llInit.setVisibility(View.GONE);
                    }
                    break;

                // 153 follows each onCodeSent or onEmptyResult.
                case 153:
                    if (completedTasks >= totalTasks) {
                        // Clears queued 153 messages so none of them opens MainActivity a second
                        // time after finish.
                        handler.removeMessages(153);
                        AppConfig.setLoginInitFinish(true);
                        Intent i = new Intent(InitActivity.this, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        InitActivity.this.finish();
                    } else {
                        // Integer division truncates: 3 of 7 tasks gives 300 / 7 = 42%.
                        int pos = completedTasks * 100 / totalTasks;
                        tvPro.setText(getLocalizedString(R.string.PrepareDataTip) + "(" + pos + "%)");
                    }
                    // Once every expected task has reported and at least one failed, e.g. 5 done
                    // and 2 failed of 7, the error panel replaces the progress panel.
                    if (failedTasks != 0 && (failedTasks + completedTasks) >= totalTasks) {
                        llLoginError.setVisibility(View.VISIBLE);
                        llLoginInit.setVisibility(View.GONE);
                    }
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Set from the stored user's ID in case 135 and attached to the parsed user in onNameChecked.
     */
    private String accessToken;
    private boolean loginFlag;

    @Override
    public void onStringMessage(String message) {

    }

    @Override
    public void onCountriesLoaded(ArrayList countries) {
        ResetPsdViewNotifier.onCountriesLoaded(this, countries);
    }

    @Override
    public void onErrorCode(int code, String message) {
        ResetPsdViewNotifier.onFailure(this, code, message);
    }
    /**
     * The string argument is parsed as UserModel JSON, given the saved accessToken, stored in
     * preferences, then passed to initAccount with its uid.
     */
    @Override
    public void onNameChecked(String nickname) {
        userModel = GsonUtils.parseSafely(nickname, UserModel.class);
        userModel.setAccessToken(accessToken);
        String userInfo = GsonUtils.toJson(userModel);
        PreferManager.getInstance(this).setUserInfo(userInfo);
        userPresenter
                .initAccount(this, userModel.getUid(), userModel, 1, userModel.getAccessToken());
    }

    /**
     * Opens MainActivity with oldToNewInit set; the result text itself is ignored.
     */
    @Override
    public void onStringReceived(String result) {
        Intent i = new Intent(InitActivity.this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("oldToNewInit", true);
        startActivity(i);
        InitActivity.this.finish();
    }

    @Override
    public void onStringResult(String result) {
        ResetPsdViewNotifier.onStringResult(this, result);
    }

    @Override
    public void onFoldersLoaded(RecycleBin folders) {
        ResetPsdViewNotifier.onFoldersLoaded(this, folders);
    }

    @Override
    public void onDocumentsLoaded(RecycleBin documents) {
        ResetPsdViewNotifier.onDocumentsLoaded(this, documents);
    }

    @Override
    public void onPapersLoaded(RecycleBin papers) {
        ResetPsdViewNotifier.onPapersLoaded(this, papers);
    }

    @Override
    public void onFileTokenLoaded(FileTokenInfoModel token) {
        ResetPsdViewNotifier.onFileTokenLoaded(this, token);
    }

    @Override
    public void onNoData() {
        ResetPsdViewNotifier.onNoData(this);
    }

    @Override
    public void onFailure(int statusCode, String message) {
        ResetPsdViewNotifier.onErrorCode(this, statusCode, message);
    }

    @Override
    public void onNewVersion(NewVersion version) {
        ResetPsdViewNotifier.onNewVersion(this, version);
    }

    @Override
    public void onResetPsdSuccess() {
        ResetPsdViewNotifier.onResetPsdSuccess(this);
    }

    @Override
    public void onWxUserLoaded(WxUserModel user) {
        ResetPsdViewNotifier.onWxUserLoaded(this, user);
    }

    @Override
    public void onAdLoaded(IndexAdModel data) {
        ResetPsdViewNotifier.onAdLoaded(this, data);
    }

    @Override
    public void onLogout() {
        ResetPsdViewNotifier.onLogout(this);
    }

    @Override
    public void onSubmitted(String message) {
        ResetPsdViewNotifier.onSubmitted(this, message);
    }

    @Override
    public void onToast(String text) {
        ResetPsdViewNotifier.onToast(this, text);
    }

    /**
     * The stored user and both login flags are cleared, so MainActivity opens signed out, again
     * with oldToNewInit set.
     */
    @Override
    public void onError(String errorMsg) {
        PreferManager.getInstance(this).setUserInfo("");
        AppConfig.setLogin(false);
        AppConfig.setLoginInitFinish(false);
        Intent i = new Intent(InitActivity.this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("oldToNewInit", true);
        startActivity(i);
        InitActivity.this.finish();
    }

    @Override
    public void onFinished() {
        ResetPsdViewNotifier.onFinished(this);
    }

    /**
     * A cancelled task clears the init-finished flag, counts as a failure and posts 136.
     */
    @Override
    public void onCancelled() {
        AppConfig.setLoginInitFinish(false);
        failedTasks++;
        Message message = handler.obtainMessage();
        message.what = 136;
        handler.sendMessage(message);
    }

    @Override
    public void onRefresh2() {
        ResetPsdViewNotifier.onRefresh2(this);
    }

    /**
     * initViews needs the bound fields, so ButterKnife.bind must run first; observers are
     * registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_init_layout);
        ButterKnife.bind(this);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("syn_floder");
        initViews();
        observeLiveData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
