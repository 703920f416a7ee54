/*
 * Gives every app screen a common base: it handles touches and lifecycle events, listens for exit,
 * language and connectivity broadcasts, and offers a network status popup, a loading dialog, short
 * tips and a set of dialogs for login, verification codes, cloud space, portals and customer
 * service. onCreate sets up the half-screen layout, obtains the view models and attaches their
 * observers, then registers the receiver. onResume records this instance as EApp's base activity
 * and onPause and onDestroy clear that record; the receiver checks it before reacting to network
 * actions. Shown tips are kept as weak references so onDestroy can dismiss any that are still up.
 * Most dialogs are requested through showDialogIfAbsent with a fixed tag per dialog kind.
 */
package com.ralvivik.elfinbook.ui.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ralvivik.AppConstants;
import com.ralvivik.EApp;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.account.SimpleUserManager;
import com.ralvivik.elfinbook.alias.AliasUtils;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.EShareDoc;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.event.EventNames;
import com.ralvivik.elfinbook.event.LiveDataBus;
import com.ralvivik.elfinbook.extensions.FragmentExtensionsKt;
import com.ralvivik.elfinbook.network.AppExecutors;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.sync.SyncIntentService;
import com.ralvivik.elfinbook.threadPool.UploadThreadPool;
import com.ralvivik.elfinbook.tools.SystemUtils;
import com.ralvivik.elfinbook.tools.CommonScreenUtils;
import com.ralvivik.elfinbook.tools.DensityUtils;
import com.ralvivik.elfinbook.tools.DoubleClickGuard;
import com.ralvivik.elfinbook.tools.EventObserver;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.LanguageUtil;
import com.ralvivik.elfinbook.tools.LogUtils;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.Md5Utils;
import com.ralvivik.elfinbook.tools.NetworkUtils;
import com.ralvivik.elfinbook.tools.OnceValue;
import com.ralvivik.elfinbook.tools.ShareEventWrapper;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.ui.GestureLoginActivity;
import com.ralvivik.elfinbook.ui.Widgets.CommonDialog;
import com.ralvivik.elfinbook.ui.base.data.Resource;
import com.ralvivik.elfinbook.ui.base.share.ShareDialogFragment;
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog;
import com.ralvivik.elfinbook.ui.dialog.DialogController;
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory;
import com.ralvivik.elfinbook.ui.dialog.ElfinCustomDialog;
import com.ralvivik.elfinbook.ui.dialog.TipDialogs;
import com.ralvivik.elfinbook.ui.filemanage.MainActivity;
import com.ralvivik.elfinbook.ui.filemanage.MoveToFolderActivity;
import com.ralvivik.elfinbook.ui.filemanage.SaveDocDialogFragment;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ECodeViewModel;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ECodeViewModelFactory;
import com.ralvivik.elfinbook.ui.user.CloudSpaceActivity;
import com.ralvivik.elfinbook.ui.user.LoginActivity;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.ui.user.router.entity.EWord;
import com.ralvivik.elfinbook.view.PortalOptionView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.ui.res.render.PathRenderer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BaseActivity extends AppCompatActivity {

    /**
     * Built once when the class loads, from the external storage root plus the ElfinBookRoot
     * folder; it is public, static and not final, so any code can read or replace it.
     */
    public static String rootDir = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "ElfinBookRoot";
    /**
     * 是否跳过网络变化广播
     */
    private boolean skipNetworkEvent;
    /**
     * Obtained in onCreate from EApp's view model provider rather than this activity's own;
     * getCommonViewModel exposes it, and its word event feeds observeWordSelection.
     */
    private ImageEditViewModel appComponent;
    /**
     * One slot holds either the cellular-sync dialog or the confirm dialog. Each show method
     * dismisses whatever is still visible here before replacing it, so at most one of the two is
     * shown by this activity.
     */
    private CommonDialog cellularDialog;
    /**
     * Created and registered in onCreate; onDestroy unregisters it only when it is non-null.
     */
    private AppBroadcastReceiver networkReceiver;
    /**
     * Inflated on the first showNetworkStatusPopup call and then reused. bindNetworkStatus writes
     * to popupText and popupIcon, so it can only run after that inflation.
     */
    private View popupView;
    /**
     * The network status popup window: null until the first showNetworkStatusPopup call, dismissed
     * by popTimer and by onDestroy.
     */
    private PopupWindow groundRoot;
    private ImageView popupIcon;
    private TextView popupText;
    /**
     * Set from getPageName() while the object is being constructed and never assigned again.
     * onStart and onStop report it to TdUtils, and handleShareEvent uses it to pick the share
     * info.
     */
    private String pageId = getPageName();
    /**
     * Null until ensureLoadingDialog or addAnchorView creates it; subclasses reading it directly
     * must expect null.
     */
    protected TipDialogs.LoadingDialog loadingDialog;
    /**
     * -1 means unset. onCreate sets it to the creation time or restores it from saved state, and
     * showLoginTipIfNeeded counts documents created since this time.
     */
    private long pageStartTime = -1;
    /**
     * Holds the full screen width, or the narrowed half-screen width, as computed by
     * setupHalfScreenLayout; it is 0 until that method runs.
     */
    private int screenWidth;

    /**
     * Counts 3000 with ticks every 1000 and does nothing per tick; on finish it dismisses the
     * popup. showNetworkStatusPopup cancels and restarts it on every call, so the popup stays up
     * for the full period after the latest status change.
     */
    private final CountDownTimer popTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (null != groundRoot) {
                groundRoot.dismiss();
            }
        }
    };
    /**
     * Weak references let the handles be collected once nothing else holds them. The list is only
     * emptied by dismissToasts in onDestroy, which skips entries that have already been cleared.
     */
    private final List<WeakReference<TipDialogs.TipHandle>> toastReferences = new LinkedList<>();
    /**
     * Created in onCreate through ECodeViewModelFactory. It must exist before observeShareDocument
     * and observeViewModelEvents attach their observers to it.
     */
    private ECodeViewModel eCodeViewModel;

    /**
     * Collects the standard left and back toolbar views, in that order, skipping any id the
     * current layout lacks. ensureLoadingDialog hands each one to the loading dialog's
     * addTouchableView. Subclasses can override this to return other views.
     */
    protected List<View> getToolbarViews() {
        List<View> views = new LinkedList<>();
        View normalToolbarView = findViewById(R.id.normal_toolbar_left);
        if (normalToolbarView != null) {
            views.add(normalToolbarView);
        }
        normalToolbarView = findViewById(R.id.iv_back);
        if (normalToolbarView != null) {
            views.add(normalToolbarView);
        }
        return views;
    }

    /**
     * Uses the generic Loading string as the tip text; with false the dialog is hidden and the
     * text is ignored.
     */
    public void showLoading(boolean show) {
        showLoadingWithMessage(show, getString(R.string.Loading));
    }

    /**
     * Does nothing until the user protocol has been shown. If no stored user parses, it binds the
     * MD5 of the device identifier as the alias. Otherwise it binds the uid cut at the first dot,
     * for example 12345.6 becomes 12345. A parsed user whose uid is null binds nothing.
     */
    public void loadBindUserAlias() {
        if (!AppConfig.isShownUserProtocol()) {
            return;
        }

        UserModel userModel = GsonUtils.parseSafely(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        if (userModel == null) {
            String deviceIdentification = SystemUtils.getDeviceIdentifier(null);
            final String alias = Md5Utils.md5(deviceIdentification);
            AliasUtils.setAlias(this, alias);
            Logger.d("绑定别名，但用户未登录:" + alias);
        } else {
            String uid = userModel.getUid();
            if (uid == null) {
                return;
            }
            if (uid.contains(".")) {
                uid = uid.substring(0, uid.indexOf("."));
            }

            AliasUtils.setAlias(this, uid);
            Logger.d("绑定别名:" + uid);
        }
    }


    /**
     * Each of the three setContentView overloads runs PathRenderer apply and then bind after the
     * layout is set, so a layout set through any of them gets the same treatment.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        PathRenderer.apply(this);
        PathRenderer.bind(this);
    }

    /**
     * When the dialog is created here, the toolbar views are not added. ensureLoadingDialog adds
     * them only when it creates the dialog itself, so if this method runs first they are never
     * added.
     */
    protected void addAnchorView(View anchorView) {
        if (loadingDialog == null) {
            loadingDialog = TipDialogs.INSTANCE.createLoadingDialog(this);
        }
        loadingDialog.addTouchableView(anchorView);
    }

    /**
     * Deletes only the direct children of the internal elfinbook folder and ignores each delete
     * result. File.delete does not remove a non-empty directory, so nested folders that still hold
     * files stay in place.
     */
    public void clearCacheFiles() {
        File file = new File(AppConstants.getInternalFilePath(this, "elfinbook"));
        if (!file.exists()) {
            return;
        }

        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File file1 : children) {
            file1.delete();
        }
    }

    public ECodeViewModel getEcodeViewModel() {
        return eCodeViewModel;
    }

    /**
     * Being an inner class, its finish, recreate and popup calls act on the enclosing activity.
     * Exit and language actions are handled by every registered instance; network actions are
     * handled only by the instance that EApp currently holds as its base activity.
     */
    class AppBroadcastReceiver extends BroadcastReceiver {

        /**
         * Name of the first network seen since the last loss. It is filled only while empty and
         * reset to empty whenever the network is lost.
         */
        String lastNetworkName = "";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checked before the current-activity filter, so every open activity that has a
            // receiver finishes, not just the one in front.
            if (!StringUtils.isBlank(intent.getAction()) && intent.getAction().equals("exit_app")) {
                finish();
                return;
            }

            if (!StringUtils.isBlank(intent.getAction()) && intent.getAction().equals("language_change")) {
                // A subclass that returns false from shouldRecreateOnLanguageChange keeps its
                // current state instead of being rebuilt.
                if (shouldRecreateOnLanguageChange()) {
                    recreate();
                }
                return;
            }

            if (!BaseActivity.this.equals(EApp.getInstance().getBaseActivity())) {
                return;
            }

            // Consumes one network event. The flag is set in onCreate just before registration and
            // is only reached once this instance is current, so the first network broadcast
            // handled after creation is dropped instead of showing the popup.
            if (skipNetworkEvent) {
                skipNetworkEvent = false;
                return;
            }

            // Only a disconnected state acts in this branch; a connected Wi-Fi state changes
            // nothing here.
            if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    Log.d("NetworkState", "isConnected" + isConnected);
                    if (!isConnected) {
                        // pendingCount and showNetworkStatusPopup share the same codes, matching
                        // bindNetworkStatus: 0 Wi-Fi, 1 mobile, 2 no network.
                        AppConfig.pendingCount = 2;
                        showNetworkStatusPopup(2);
                        lastNetworkName = "";
                        try {
                            // An exception from resetting the upload pool is only printed, so
                            // logging and the popup state still go ahead.
                            UploadThreadPool.getInstance().reset();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.record("[NetWorkChange]", "网络改变：无网络");
                    }
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // An active network that reports itself unavailable takes the same path as having
                // no active network.
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    String name = activeNetInfo.getTypeName();
                    Logger.e("BaseActivity", "当前网络:" + name);
                    // Network types other than Wi-Fi and mobile match no case, so pendingCount and
                    // the popup are left unchanged.
                    switch (activeNetInfo.getType()) {
                        case ConnectivityManager.TYPE_WIFI:
                            if (TextUtils.isEmpty(lastNetworkName)) {
                                lastNetworkName = name;
                            }
                            AppConfig.pendingCount = 0;
                            showNetworkStatusPopup(0);
                            Logger.record("[NetWorkChange]", "网络改变：WIFI");
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                            if (TextUtils.isEmpty(lastNetworkName)) {
                                lastNetworkName = name;
                            }
                            AppConfig.pendingCount = 1;
                            showNetworkStatusPopup(1);
                            // Network type 0 is also the setting under which
                            // checkCellularSyncPermission blocks sync without Wi-Fi; under that
                            // setting, switching to mobile data also resets the upload pool.
                            if (AppConfig.getNetworkType() == 0) {
                                try {
                                    UploadThreadPool.getInstance().reset();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Logger.record("[NetWorkChange]", "网络改变：移动网络");
                            break;
                    }
                } else {
                    AppConfig.pendingCount = 2;
                    showNetworkStatusPopup(2);
                    lastNetworkName = "";
                    try {
                        UploadThreadPool.getInstance().reset();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger.record("[NetWorkChange]", "网络改变：无网络");
                }
            }
        }
    }

    /**
     * Takes one of three paths. On the first call it inflates the layout, binds the status and
     * shows a non-touchable 186 by 132 dp popup centred on the decor view. If the popup is already
     * visible, only its text and icon change. If it exists but is hidden, it is shown again, and
     * status 0 first starts a non-landmark sync. Every path restarts the dismiss timer.
     */
    public void showNetworkStatusPopup(int status) {
        PopupWindow popupWindow = groundRoot;
        if (popupWindow == null) {
            popupView = LayoutInflater.from(this).inflate(R.layout.wifi_dialog_layout, null);
            popupText = (TextView) popupView.findViewById(R.id.tv_wifi);
            popupIcon = (ImageView) popupView.findViewById(R.id.iv_wifi);
            bindNetworkStatus(status);
            groundRoot = new PopupWindow(popupView,
                    DensityUtils.dp2px(this, 186.0f),
                    DensityUtils.dp2px(this, 132.0f), false);
            groundRoot.setOutsideTouchable(false);
            groundRoot.setTouchable(false);
            // The popup is not shown once the activity is destroyed; a failure to show it is
            // printed instead of being thrown.
            if (groundRoot != null && !groundRoot.isShowing() && !isDestroyed()) {
                try {
                    groundRoot.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (popupWindow.isShowing()) {
            bindNetworkStatus(status);
        } else {
            // Only this re-show path starts a sync. The first popup ever shown and an update to a
            // visible popup never sync, even on Wi-Fi.
            if (status == 0) {
                startSync(false);
            }
            bindNetworkStatus(status);
            groundRoot.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        popTimer.cancel();
        popTimer.start();
    }

    /**
     * A status outside 0 to 2 leaves the previous text and icon in place.
     */
    private void bindNetworkStatus(int status) {
        switch (status) {
            case 0:
                popupText.setText(getLocalizedString(R.string.WIFINetworkTip));
                popupIcon.setImageResource(R.drawable.pop_icon_wifi);
                break;
            case 1:
                popupText.setText(getLocalizedString(R.string.WWANNetworkTip));
                popupIcon.setImageResource(R.drawable.pop_icon_cellular);
                break;
            case 2:
                popupText.setText(getLocalizedString(R.string.NetworkUnavailable));
                popupIcon.setImageResource(R.drawable.pop_icon_disconnect);
                break;
        }
    }


    /**
     * Always stores the full screen width first. In half-screen mode it narrows
     * android.R.id.content to 0.4 of the screen width in landscape or 0.75 in portrait, and stores
     * that width instead; for example, 2000 px in landscape gives 800 px. Outside debug mode it
     * also dims the window behind.
     */
    public void setupHalfScreenLayout() {
        screenWidth = CommonScreenUtils.getScreenWidth(this);
        if (isHalfScreenMode()) {
            View content = findViewById(android.R.id.content);
            if (content != null) {
                boolean isLandscape = CommonScreenUtils.isLandscape(this);
                double ratio = isLandscape ? 0.4 : 0.75;
                int width = (int) (CommonScreenUtils.getScreenWidth(this) * ratio);
                screenWidth = width;
                content.getLayoutParams().width = width;
                // The empty listener makes the content clickable, so taps inside it are consumed
                // here and do not reach the parent's listener below.
                content.setOnClickListener(v -> {
                    //拦截点击事件
                });
                if (content.getParent() instanceof View) {
                    ((View) content.getParent()).setOnClickListener(v -> {
                        if (EApp.debugMode) {
                            Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_slide_enter_left, R.anim.activity_slide_exit_left);
                        } else {
                            finish();
                        }
                    });
                }
            }


            if (!EApp.debugMode) {
                setDimBackground();
            }
        }
    }

    /**
     * Sets the dim amount to 0.4 and adds the dim-behind flag, then writes the attributes back,
     * because changes to the LayoutParams object only take effect through setAttributes.
     */
    public void setDimBackground() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * True only when the starting intent set half_screen, the layout is a tablet layout and the
     * activity is not in multi-window mode. Below Android N the multi-window check is skipped,
     * because isInMultiWindowMode exists only from that version on.
     */
    public boolean isHalfScreenMode() {
        return getIntent().getBooleanExtra("half_screen", false)
                && CommonScreenUtils.isTabletLayout(this)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !isInMultiWindowMode());
    }

    public String getLocalizedString(int id) {
        return StringUtils.getStringRes(this, id);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.e("[onConfigurationChanged]", getLocalClassName() + " " + newConfig.screenWidthDp + "x" + newConfig.screenHeightDp);
    }

    public boolean isLoggedIn() {
        String userInfo = PreferManager.getInstance(this).getUserInfo();
        return !StringUtils.isBlank("" + userInfo);
    }

    public void openLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    protected void showShareDialog(EventNames.Share shareInfo) {
        ShareDialogFragment.showIfNotShown(getSupportFragmentManager(), shareInfo);
    }

    /**
     * Listens for the two app-defined actions and the system connectivity action; onDestroy
     * unregisters the receiver.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new AppBroadcastReceiver();
        IntentFilter intent = new IntentFilter();
        intent.addAction("exit_app");
        intent.addAction("language_change");
        intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intent);
    }

    /**
     * Toolbar views are added only when the dialog is created here; later calls leave the dialog
     * untouched.
     */
    protected void ensureLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = TipDialogs.INSTANCE.createLoadingDialog(this);
            for (View view : getToolbarViews()) {
                loadingDialog.addTouchableView(view);
            }
        }
    }

    /**
     * Return false to keep the keyboard open when the user taps outside a focused EditText;
     * dispatchTouchEvent checks this on every ACTION_DOWN.
     */
    protected boolean shouldHandleTouchOutside() {
        return true;
    }

    protected boolean shouldRecreateOnLanguageChange() {
        return true;
    }

    /**
     * Returns true when the user is not logged in, when the stored user info does not parse, or
     * when vip is anything other than 1. Only a parsed user with vip equal to 1 gets false.
     */
    public boolean shouldShowVipPrompt() {
        if (!AppConfig.isLogin()) {
            return true;
        }
        String userInfo = PreferManager.getInstance(this).getUserInfo();
        UserModel userModel = GsonUtils.parseSafely(userInfo, UserModel.class);
        return userModel == null || userModel.getVip() != 1;
    }

    /**
     * Called while fields are being initialised to set pageId, before any subclass constructor
     * body runs, so an override must not rely on subclass fields. The default is an empty string.
     */
    protected String getPageName() {
        return "";
    }

    /**
     * Compares the event coordinates with the view's position in its window, with exclusive
     * bounds. For a view at left 100 and width 200, x 150 is inside and x 100 counts as outside. A
     * null or non-EditText view always gives false, so focus on other views never hides the
     * keyboard.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * A null token, such as from a view with no window, is ignored.
     */
    public void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //隐藏软键盘
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * On a down event outside the focused EditText, hides the keyboard before normal dispatch. Any
     * Throwable thrown during dispatch is logged and true is returned, so the event counts as
     * consumed instead of crashing the activity.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN && shouldHandleTouchOutside()) {
                View v = getCurrentFocus();
                if (isTouchOutsideEditText(v, ev)) {
                    hideKeyboard(v.getWindowToken());
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Throwable throwable) {
            LogUtils.debug("dispatchTouchEvent", throwable.toString());
            return true;
        }
    }

    /**
     * Creates a new IWXAPI with the app id on every call and asks it whether WeChat is installed.
     */
    public boolean isWechatInstalled() {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, AppConstants.WECHAT_APP_ID);
        return iwxapi.isWXAppInstalled();
    }

    /**
     * 联系客服，带引导弹框
     */
    public void contactCustomerService() {
        // The factory receives whether WeChat is installed and a callback that runs
        // contactCustomerService2; that Kotlin callback has to return Unit.INSTANCE.
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Custom Service dialog", () -> ElfinBookDialogFactory.Factory.createCustomServiceDialog(this, getSupportFragmentManager(), isWechatInstalled(), () -> {
            contactCustomerService2();

            return Unit.INSTANCE;
        }));
    }

    /**
     * 联系客服
     */
    public void contactCustomerService2() {
        // The double-click guard returns before the tracking call, so a rejected repeat tap is
        // neither tracked nor opened.
        if (DoubleClickGuard.isFastDoubleClick()) {
            return;
        }

        TdUtils.trackEvent("Setting_ContactCS");
        openMiniProgram("YOUR_MINIPROGRAM_ORIGINAL_ID", "/pages/service/index");
    }

    /**
     * The first action sets network type 1 and starts a landmark sync, the second starts a
     * landmark sync without changing the setting, and the third does nothing. Because the dialog
     * cannot be cancelled, the user has to pick one of the actions to close it.
     */
    public void showCellularSyncDialog(String content) {
        if (null != cellularDialog && cellularDialog.isShowing()) {
            cellularDialog.dismiss();
        }
        cellularDialog = new CommonDialog(this, R.style.Dialog, 39, content, null, getLocalizedString(R.string.OpenCellularSyncLimit), getLocalizedString(R.string.YES), new CommonDialog.TripleActionListener() {
            @Override
            public void onFirstAction() {
                TdUtils.trackEvent("Setting_EnableCellularDataSync");
                AppConfig.setNetworkType(1);
                BaseActivity.this.startSync(true);
            }

            @Override
            public void onSecondAction() {
                BaseActivity.this.startSync(true);
            }

            @Override
            public void onThirdAction() {

            }
        });
        cellularDialog.setCancelable(false);
        cellularDialog.show();
    }

    /**
     * Uses the same cellularDialog slot, so opening it closes a visible cellular-sync dialog, and
     * the other way round. The listener is passed to CommonDialog as given.
     */
    public void showConfirmDialog(String content, CommonDialog.ConfirmListener listener) {
        if (null != cellularDialog && cellularDialog.isShowing()) {
            cellularDialog.dismiss();
        }
        cellularDialog = new CommonDialog(this, R.style.Dialog, 38, content, listener);
        cellularDialog.setCancelable(false);
        cellularDialog.show();
    }

    /**
     * Returns true when sync is blocked, that is network type 0 without Wi-Fi. In that case
     * syncEnabled is cleared and the dialog is shown. A false result leaves syncEnabled untouched.
     */
    public boolean checkCellularSyncPermission() {
        if (AppConfig.getNetworkType() == 0 && !NetworkUtils.isWifiConnected(this)) {
            AppConstants.syncEnabled = false;
            showCellularSyncDialog(getLocalizedString(R.string.CellularDataSyncTip));
            return true;
        }
        return false;
    }

    /**
     * The landmark flag goes to SyncIntentService unchanged. The cellular dialog actions pass
     * true; the network popup and the portal changes pass false.
     */
    public void startSync(boolean landmark) {
        SyncIntentService.startSync(this, landmark);
    }

    public void showLoginTipDialog() {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Login Tip Dialog", () -> createLoginRequiredDialog());
    }

    /**
     * A null from masks the destination as an email, any other value masks it as a plain string;
     * if masking throws, the unmasked value is kept. The result is copied to a final local because
     * the lambda cannot capture a reassigned parameter.
     */
    public void showVerifyCodeConfirm(String from, String destination, View.OnClickListener offlineMode) {
        try {
            if (from == null) {
                destination = StringUtils.maskEmail(destination);
            } else {
                destination = StringUtils.maskString(destination);
            }
        } catch (Exception e) {
        }
        String finalDestination = destination;
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "VerifyCodeConfirmDialog", () -> createVerifyCodeDialog(from, finalDestination, offlineMode));
    }

    /**
     * Passes its from argument on as the destination with from set to null, so that value is
     * masked as an email.
     */
    public void showVerifyCodeDialog(String from, View.OnClickListener offlineMode) {
        showVerifyCodeConfirm(null, from, offlineMode);
    }

    /**
     * 在子线程中，请使用showLoadingWithMessage
     */
    public void showLoadingWithMessage(boolean show, CharSequence text) {
        // Returns without showing anything while finishing or before the decor view is attached.
        // Off the main thread the work is posted with runOnUiThread; showLoadingInternal checks
        // isFinishing again, because the activity may start finishing before the posted work runs.
        if (isFinishing()) {
            return;
        }

        if (!this.getWindow().getDecorView().isAttachedToWindow()) {
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> showLoadingOnUi(show, text));
        } else {
            showLoadingInternal(show, text);
        }
    }

    /**
     * Shows the dialog with whatever tip it last had. It skips the finishing and attachment checks
     * of showLoadingWithMessage and does not switch threads itself.
     */
    public void showLoadingIndefinitely() {
        ensureLoadingDialog();
        loadingDialog.setVisible(true);
    }

    protected void onLoginTipDetected() {
        Logger.d("detected tip login");
        // Runs showLoginTipIfNeeded on the IO executor instead of the calling thread.
        AppExecutors.INSTANCE.getIoExecutor().execute(() -> showLoginTipIfNeeded());
    }

    /**
     * Marks that this screen changed stored data, so the screen that started it reloads: the
     * result becomes RESULT_OK.
     */
    public void setDataChanged(boolean changed) {
        setResult(changed ? RESULT_OK : RESULT_CANCELED);
    }

    /**
     * Does nothing if no loading dialog was ever created.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.setVisible(false);
        }
    }

    /**
     * Takes a handle built by the caller, tracks it for onDestroy and shows it. It is ignored
     * while the activity is finishing, so no tip is started on a closing screen.
     */
    public void addToastReference(TipDialogs.TipHandle toast) {
        if (isFinishing()) {
            return;
        }
        toastReferences.add(new WeakReference<>(toast));
        toast.show();
    }

    /**
     * Blank text or a finishing activity shows nothing; otherwise a text tip is created with 1000,
     * tracked and shown.
     */
    public void showToast2(String content) {
        if (StringUtils.isBlank(content)) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        TipDialogs.TipHandle tipHandle = TipDialogs.INSTANCE.showTextTip(this, content, 1000);
        toastReferences.add(new WeakReference<TipDialogs.TipHandle>(tipHandle));
        tipHandle.show();
    }

    /**
     * Same as showToast2, but the tip is created with 1500 instead of 1000.
     */
    public void showErrorToast(String content) {
        if (StringUtils.isBlank(content)) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        TipDialogs.TipHandle tipHandle = TipDialogs.INSTANCE.showTextTip(this, content, 1500);
        toastReferences.add(new WeakReference<TipDialogs.TipHandle>(tipHandle));
        tipHandle.show();
    }

    public void showWechatNotInstalledTip(String content) {
        showToast2(content);
    }

    /**
     * Requests the release type of the given mini program and path. When WeChat is missing it
     * shows the localized not-installed tip through showWechatNotInstalledTip.
     */
    public void openMiniProgram(String userName, String path) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, AppConstants.WECHAT_APP_ID);
        if (iwxapi.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.path = path;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            iwxapi.sendReq(req);
        } else {
            showWechatNotInstalledTip(getLocalizedString(R.string.WechatNotInstalled));
        }
    }

    /**
     * Anonymity comes from SimpleUserManager here, not from the stored user info that isLoggedIn
     * reads.
     */
    public void showLoginTipIfLoggedOut() {
        if (SimpleUserManager.getOrCreate(this).isAnonymous()) {
            showLoginTipDialog();
        }
    }

    /**
     * Builds the option view with the document, its current portal type as the selection and all
     * portal documents; a choice passes its position and the source label to onPortalSelected.
     */
    public void showPortalOptions(final Document doc, final String source) {
        new PortalOptionView.Builder()
                .withContext(this)
                .withDocument(doc)
                .withDocName(doc.getDocName())
                .withSelectedDocId(doc.getPortalType())
                .withDocs(DocumentStore.getInstance().getPortalDocuments())
                .withSelectListener(position -> onPortalSelected(source, doc, position))
                .build()
                .show();
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    private DialogFragment createCloudSpaceDialog() {
        return ElfinBookDialogFactory.Factory.createCloudSpaceFullDialog(this, getSupportFragmentManager(), this::onCloudSpaceClicked);
    }

    private void showCloudSpaceFullDialog() {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Cloud Space Full Dialog", this::createCloudSpaceDialog);
    }

    /**
     * On success it hides the keyboard and opens the save dialog with the fetched document. An
     * error with code 1007 opens the same dialog with null data, and any other error is ignored.
     */
    private void observeShareDocument() {
        eCodeViewModel.getEDocResult().observe(this, new EventObserver<ECodeViewModel.PackagedEDoc>() {
            @Override
            public void onEvent(ECodeViewModel.PackagedEDoc packagedEDoc) {
                Resource<EShareDoc> ecode = packagedEDoc.getEDoc();
                if (ecode instanceof Resource.Success) {
                    KeyboardUtils.hideSoftInput(BaseActivity.this);
                    SaveDocDialogFragment.Companion.showForCode(getSupportFragmentManager(), packagedEDoc.getECode(), ((Resource.Success<EShareDoc>) ecode).getData(), packagedEDoc.getFrom());
                } else if (ecode instanceof Resource.Error) {
                    if (((Resource.Error) ecode).getCode() == 1007) {
                        SaveDocDialogFragment.Companion.showForCode(getSupportFragmentManager(), packagedEDoc.getECode(), null, packagedEDoc.getFrom());
                    }
                }
            }
        });
    }

    /**
     * Words reach fetchECode through two inputs: the OPEN_EWORD bus event and the shared view
     * model's word event. Results come back through getEWordResult. Unlike the document path,
     * every error here hides the keyboard, and only code 1007 goes on to open the dialog with null
     * data.
     */
    private void observeViewModelEvents() {
        LiveDataBus.observe(EventNames.OPEN_EWORD, BaseActivity.this, new EventObserver<EWord>() {
            @Override
            public void onEvent(EWord eWord) {
                eCodeViewModel.fetchECode(eWord);
            }
        });
        appComponent.getWordEvent().observe(this, this::observeWordSelection);
        eCodeViewModel.getEWordResult().observe(this, new EventObserver<ECodeViewModel.PackagedEWord>() {
            @Override
            public void onEvent(ECodeViewModel.PackagedEWord eDocOrError) {
                Resource<EShareDoc> ecode = eDocOrError.getEDoc();
                if (ecode instanceof Resource.Success) {
                    KeyboardUtils.hideSoftInput(BaseActivity.this);
                    SaveDocDialogFragment.Companion.showForWord(getSupportFragmentManager(), eDocOrError.getEWord(), ((Resource.Success<EShareDoc>) ecode).getData());
                } else if (ecode instanceof Resource.Error) {
                    KeyboardUtils.hideSoftInput(BaseActivity.this);
                    if (((Resource.Error) ecode).getCode() == 1007) {
                        SaveDocDialogFragment.Companion.showForWord(getSupportFragmentManager(), eDocOrError.getEWord(), null);
                    }
                }
            }
        });
    }

    /**
     * Only the Empty general event opens the cloud-space-full dialog; other general events are
     * ignored. Share events go to handleShareEvent and move events go to observeToastMessages.
     */
    private void observeLiveDataEvents() {
        LiveDataBus.observe(EventNames.EVENT, BaseActivity.this, new EventObserver<EventNames.GeneralEvent>() {
            @Override
            public void onEvent(EventNames.GeneralEvent event) {
                if (event == EventNames.GeneralEvent.Empty.INSTANCE) {
                    showCloudSpaceFullDialog();
                }
            }
        });
        LiveDataBus.observe(EventNames.SHARE_EVENT, BaseActivity.this, this::handleShareEvent);
        LiveDataBus.observe(EventNames.MOVE_TO_FOLDER_EVENT, BaseActivity.this, this::observeToastMessages);
    }

    /**
     * Scans the clipboard only while EApp holds a main activity. It is posted from onResume, so it
     * runs on a later pass of the main thread, after onResume has returned.
     */
    private void refreshEcodeIfLoggedIn() {
        if (EApp.getInstance().getMainActivity() != null) {
            eCodeViewModel.scanClipboard();
        }
    }

    /**
     * Inside MoveToFolderActivity it shows nothing and returns false; elsewhere it shows the
     * move-success tip and returns true. The path argument is not used.
     */
    private Boolean showMoveSuccessToast(String path) {
        if (BaseActivity.this instanceof MoveToFolderActivity) {
            return false;
        }

        TipDialogs.TipHandle tipHandle = TipDialogs.INSTANCE.showSuccessTip(BaseActivity.this, getString(R.string.MoveSuccess), 1000);
        toastReferences.add(new WeakReference<>(tipHandle));
        tipHandle.show();
        return true;
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);

        // Restoring the saved value keeps the first creation time across recreation, so the login
        // tip still counts documents created since the screen was first opened.
        setupHalfScreenLayout();
        if (savedInstanceState != null) {
            pageStartTime = savedInstanceState.getLong("BaseActivity_Data_key:pageStartTimestamp", -1);
        } else {
            pageStartTime = System.currentTimeMillis();
        }

        // Both view models have to exist before the observer setup below attaches to them.
        appComponent = ((EApp) getApplicationContext()).getViewModelProvider(this).get(ImageEditViewModel.class);
        eCodeViewModel = new ViewModelProvider(this, new ECodeViewModelFactory()).get(ECodeViewModel.class);
        observeShareDocument();
        observeViewModelEvents();

        Logger.record("[ActivityOnCreate]", "创建: " + getLocalClassName());
        if (savedInstanceState != null) {

            //该情况下重建页面中的内容全部丢失，需要重新从数据库还原内存中的Document和Folder
            if (DocumentStore.getInstance().getFolderMap() == null) {
                DocumentStore.getInstance().loadDatabase(false, root -> {
                });
            }
        }

        // Set just before registration so the receiver drops the first network broadcast it
        // handles while this activity is current.
        skipNetworkEvent = true;
        registerNetworkReceiver();

        LanguageUtil.checkLanguage(this);
        observeLiveDataEvents();
    }

    @Override
    protected void onSaveInstanceState(@androidx.annotation.NonNull Bundle outState) {
        // Both save overloads write the same key, so the start time survives whichever save path
        // the system calls.
        super.onSaveInstanceState(outState);
        outState.putLong("BaseActivity_Data_key:pageStartTimestamp", pageStartTime);
    }

    @Override
    public void onSaveInstanceState(@androidx.annotation.NonNull Bundle outState, @androidx.annotation.NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putLong("BaseActivity_Data_key:pageStartTimestamp", pageStartTime);
    }

    @Override
    protected void onDestroy() {
        // The current-activity record is cleared first, so the receiver, which stays registered
        // until the end of this method, stops handling network actions for this instance. Tips,
        // the loading dialog, the keyboard and the popup are then closed, and the receiver is
        // unregistered last.
        clearCurrentActivity();
        super.onDestroy();

        dismissToasts();

        if (loadingDialog != null) {
            loadingDialog.hide2();
        }
        KeyboardUtils.hideSoftInput(this);

        if (null != groundRoot) {
            groundRoot.dismiss();
        }
        if (null != networkReceiver) {
            unregisterReceiver(networkReceiver);
        }
    }

    private void dismissToasts() {
        for (WeakReference<TipDialogs.TipHandle> toastRef : toastReferences) {
            TipDialogs.TipHandle t = toastRef.get();
            if (t != null) {
                t.dismiss();
            }
        }
        toastReferences.clear();
    }

    /**
     * Clears the record only when this instance is the one EApp holds, so a late pause or destroy
     * of an older activity does not erase a newer activity's record.
     */
    private void clearCurrentActivity() {
        if (BaseActivity.this.equals(EApp.getInstance().getBaseActivity())) {
            EApp.getInstance().setBaseActivity(null);
        }
    }

    @Override
    protected void onPause() {

        clearCurrentActivity();

        super.onPause();
    }

    /**
     * Records this instance as current, then checks EApp.startTime, which onStop resets to 0. When
     * it is positive and more than 60000 ms old and user info is stored, GestureLoginActivity is
     * started and the time is reset to now. For example, startTime 1000 and now 91000 gives 90000,
     * which starts it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Logger.record("[ActivityOnResume]", "返回 " + getLocalClassName());

        EApp.getInstance().setBaseActivity(this);

        long startTimeStamp = EApp.startTime;
        if (startTimeStamp > 0) {
            long timeInter = System.currentTimeMillis() - startTimeStamp;
            if (timeInter > 60000) {
                String userInfo = PreferManager.getInstance(this).getUserInfo();
                if (!StringUtils.isBlank(userInfo)) {
                    Intent intent = new Intent(this, GestureLoginActivity.class);
                    startActivity(intent);
                    EApp.startTime = System.currentTimeMillis();
                }
            }
        }

        getWindow().getDecorView().post(this::refreshEcodeIfLoggedIn);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Page tracking uses the pageId fixed at construction; onStop clears the same id.
        TdUtils.setCurrentPage(pageId);

    }

    @Override
    protected void onStop() {
        super.onStop();
        TdUtils.clearCurrentPage(pageId);
        EApp.startTime = 0;
    }

    public ImageEditViewModel getCommonViewModel() {
        return appComponent;
    }

    public String getPageId() {
        return pageId;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        PathRenderer.apply(this);
        PathRenderer.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        PathRenderer.apply(this);
        PathRenderer.bind(this);
    }

    private Boolean handleWord(EWord word) {
        eCodeViewModel.fetchECode(word);
        return true;
    }

    /**
     * Resolves the one-shot value as an EWord and passes it to fetchECode through handleWord; the
     * cast fixes the Kotlin function type that resolve receives.
     */
    private void observeWordSelection(OnceValue y) {
        y.resolve((Function1<EWord, Boolean>) word -> handleWord(word));
    }

    /**
     * The wrapper gives share info for this page id; a null result means no dialog is shown.
     */
    private void handleShareEvent(ShareEventWrapper i) {
        EventNames.Share shareInfo = i.getShareInfo(getPageId());
        if (shareInfo != null) {
            showShareDialog(shareInfo);
        }
    }

    private void observeToastMessages(OnceValue y) {
        y.resolve((Function1<String, Boolean>) path -> showMoveSuccessToast(path));
    }

    private void showLoadingOnUi(boolean show, CharSequence text) {
        showLoadingInternal(show, text);
    }

    /**
     * The tip text is updated only when showing; hiding keeps the last text for the next time the
     * dialog is shown.
     */
    private void showLoadingInternal(boolean show, CharSequence text) {
        if (isFinishing()) {
            return;
        }

        ensureLoadingDialog();
        if (show) {
            loadingDialog.setTip(text);
        }
        loadingDialog.setVisible(show);
    }

    /**
     * Returns early when a tip was shown less than a day ago, or when no documents have been
     * created since pageStartTime. Otherwise, for an anonymous user only, it stores now as the
     * last tip time and shows the dialog through the default executor. A stored time of 0 or less
     * skips the one-day check. For example, last tip 1000 and now 50,000,000 is under 86,400,000
     * ms, so nothing is shown.
     */
    private void showLoginTipIfNeeded() {
        long now = System.currentTimeMillis();
        long lastTipTime = AppConfig.getTipLoginLastTipTime();
        if (lastTipTime > 0) {
            long diffMillis = now - lastTipTime;
            if (diffMillis < TimeUnit.DAYS.toMillis(1)) {
                return;
            }
        }

        DocumentStore dbManager = DocumentStore.getInstance();
        int docCount = dbManager.countDocumentsSince(pageStartTime);
        if (docCount <= 0) {
            return;
        }
        if (SimpleUserManager.getOrCreate(this).isAnonymous()) {
            AppConfig.setTipLoginLastTipTime(now);
            AppExecutors.INSTANCE.getDefaultExecutor().execute(this::showLoginTipDialog);
        }
    }

    /**
     * The confirm action clears the portal by setting type 0 and starts a sync; the other action
     * reopens the portal options.
     */
    private DialogFragment createRemovePortalDialog(final Document doc, final String source) {
        return ElfinBookDialogFactory.Factory.createTipDialog(
                this,
                getSupportFragmentManager(),
                String.format(getLocalizedString(R.string.TipRemovePortal), doc.getDocName()),
                view -> onRemovePortalConfirmed(doc, view),
                view -> onRemovePortalSettings(doc, source, view));
    }

    private void onRemovePortalConfirmed(Document doc, View v) {
        DocumentStore.getInstance().updatePortalType(doc, 0);
        BaseActivity.this.startSync(false);
    }

    private void onRemovePortalSettings(Document doc, String source, View v) {
        BaseActivity.this.showPortalOptions(doc, source);
    }

    private void showPortalSettingDialog(final Document doc, final String source) {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Portal Setting Dialog", () ->
                createRemovePortalDialog(doc, source));
    }

    private void onSwitchPortalConfirmed(Document doc, int portalType, View v) {
        DocumentStore.getInstance().updatePortalType(doc, portalType);
        BaseActivity.this.startSync(false);
    }

    private void showChangePortalDialog(final Document doc, final int portalType, final String source) {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Change Portal Dialog", () ->
                createSwitchPortalDialog(doc, portalType, source));
    }

    private void onSwitchPortalSettings(Document doc, String source, View v) {
        BaseActivity.this.showPortalOptions(doc, source);
    }

    private DialogFragment createSwitchPortalDialog(final Document doc, final int portalType, final String source) {
        String message = String.format(getLocalizedString(R.string.TipSwitchPortal),
                doc.getDocName());

        return ElfinBookDialogFactory.Factory.createTipDialog(this, getSupportFragmentManager(), message, v -> onSwitchPortalConfirmed(doc, portalType, v), v -> onSwitchPortalSettings(doc, source, v));
    }

    /**
     * Position -1 asks for confirmation before removing the portal. A position for which
     * hasPortalType is true asks before switching. Any other position is assigned immediately and
     * followed by a non-landmark sync. Every choice is tracked with the source label first.
     */
    private void onPortalSelected(String source, Document doc, int position) {
        TdUtils.trackEventWithLabel("Document_Set_Portal", source);
        if (position == -1) {
            showPortalSettingDialog(doc, source);
        } else {
            if (DocumentStore.getInstance().hasPortalType(position)) {
                showChangePortalDialog(doc, position, source);
            } else {
                DocumentStore.getInstance().updatePortalType(doc, position);
                startSync(false);
            }
        }
    }

    /**
     * The login action opens the sign-in guide and then dismisses the dialog with
     * dismissAllowingStateLoss, so dismissal still works after the activity state has been saved.
     */
    private CloudDialog createLoginRequiredDialog() {
        CloudDialog cloudDialog = new ElfinCustomDialog.Builder(this, this.getSupportFragmentManager())
                .setListener((cloudDialog1, dialogController) -> onLoginNowClicked(cloudDialog1, dialogController))
                .setTitle(getString(R.string.SyncNeedLoginTip))
                .setActionText(getString(R.string.LoginNow))
                .build();
        return cloudDialog;
    }

    private void onLoginNowClicked(CloudDialog cloudDialog1, DialogController dialogController) {
        LoginActivity.launchSignGuide(BaseActivity.this);
        cloudDialog1.dismissAllowingStateLoss();
    }

    /**
     * Tracks the click with label 2 before opening the cloud space screen.
     */
    private void onCloudSpaceClicked(View v) {
        TdUtils.trackEventWithLabel("CloudSpace_Show", "2");
        CloudSpaceActivity.start(BaseActivity.this);
    }

    private DialogFragment createVerifyCodeDialog(String from, String destination, View.OnClickListener offlineMode) {
        return ElfinBookDialogFactory.Factory.createVerifyCodeConfirmDialog(this, getSupportFragmentManager(), from, destination, offlineMode);
    }
}
