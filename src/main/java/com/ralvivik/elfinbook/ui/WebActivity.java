/*
 * Hosts a WebView screen that loads a URL passed in the launching Intent, shows a toolbar with
 * offline and error overlays, and exposes native features to page JavaScript through a bridge
 * object named Elfinbook. Every static start method funnels into startWebInternal, which packs the
 * title, URL and flags as extras; onCreate then binds views, builds the URL policy and bridge,
 * configures the toolbar and WebView, loads the page and optionally installs a footer, in that
 * order. Navigations pass through shouldOverrideUrl, which may update currentUrl and can hand
 * links to other apps. The image and video pickers share one callback field and an isPicking flag,
 * set when a picker opens and cleared in onActivityResult. Phone and email verification requests
 * report their outcome through VerifyCallback, with server replies delivered on the main thread.
 */
package com.ralvivik.elfinbook.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.IntentUtils;
import com.lhc.webviewjsbridge.WebViewJsBridge;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.api.ElfinbookApi;
import com.ralvivik.elfinbook.api.RetrofitClient;
import com.ralvivik.elfinbook.extensions.GlobalExtensionsKt;
import com.ralvivik.elfinbook.extensions.RxExtensionsKt;
import com.ralvivik.elfinbook.imager.ImageSelectorResultParser;
import com.ralvivik.elfinbook.imager.entity.ImageSelectorResult;
import com.ralvivik.elfinbook.scanner.ImagesProcessActivity;
import com.ralvivik.elfinbook.tools.DoubleClickGuard;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.LogUtils;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.NetworkUtils;
import com.ralvivik.elfinbook.tools.ShareUtils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.tools.ImageUtils;
import com.ralvivik.elfinbook.tools.UrlRouter;
import com.ralvivik.elfinbook.ui.Widgets.FilterDomainWebView;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;
import com.ralvivik.elfinbook.ui.filemanage.MainActivity;
import com.ralvivik.elfinbook.ui.jsbridge.DialogProxy;
import com.ralvivik.elfinbook.ui.jsbridge.ElfinNativeProxy;
import com.ralvivik.elfinbook.ui.jsbridge.RetrofitNetClient;
import com.ralvivik.elfinbook.ui.jsbridge.UrlSecurityPolicy;
import com.ralvivik.elfinbook.ui.user.repository.UserRepositoryKt;

import androidx.core.view.ViewKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import okhttp3.HttpUrl;

/**
 * 封装的Webview，可以自用
 */
public class WebActivity extends BaseActivity implements DownloadListener, ElfinNativeProxy.ContainerView, ElfinNativeProxy.MediaSelector, ElfinNativeProxy.VerifyCoder, ElfinNativeProxy.DialogFactory, FilterDomainWebView.LoadingView {
    /**
     * Request code for the video picker in pickVideo; onActivityResult routes results with this
     * code to the media branch, which turns the returned content URI into a file path.
     */
    public static final int REQUEST_WEB_MEDIA_PICK = 65416;
    @BindView(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @BindView(R.id.act_web_layout)
    FilterDomainWebView actWebLayout;
    @BindView(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @BindView(R.id.normal_toolbar_right_txt_btn)
    LinearLayout normalToolbarRightTxtBtn;
    @BindView(R.id.normal_toolbar_add)
    ImageView mIvRightBtn;
    @BindView(R.id.cl_offline)
    ConstraintLayout mClDisconnect;
    @BindView(R.id.cl_error)
    ConstraintLayout mClError;
    @BindView(R.id.vs_footer)
    ViewStub mVsFooter;

    /**
     * Created in initJsBridge; onPageFinished re-injects its script after every page load, so it
     * must exist before the first load starts.
     */
    private WebViewJsBridge jsBridge;
    /**
     * Bridge object exposed to page JavaScript; loadPage and shouldOverrideUrl keep its current
     * URL in step with the WebView.
     */
    private ElfinNativeProxy nativeProxy;
    /**
     * One policy instance is shared by the proxy and the WebView, and shouldOverrideUrl also
     * consults it before loading a link itself.
     */
    private UrlSecurityPolicy domainFilter;
    /**
     * URL reloaded by retry taps; starts as the web_url extra and follows the navigations that
     * shouldOverrideUrl loads itself.
     */
    private String currentUrl;
    /**
     * When false, titles reported by the page replace the toolbar title; when true, the title from
     * the Intent stays.
     */
    private boolean useDefaultTitle;
    private static final int REQUEST_WEB_IMAGE_PICK = 4132;
    /**
     * Shared by the image and video pickers; isPicking keeps a second request from replacing it
     * while a pick is pending.
     */
    private MediaSelectCallback imageCallback;

    /**
     * Created lazily on the first sendMailCode call and reused afterwards.
     */
    private ElfinbookApi apiService;
    /**
     * Set by compareAndSet when a picker opens and reset in onActivityResult; a pick request
     * arriving while it is true returns without calling its callback.
     */
    private AtomicBoolean isPicking = new AtomicBoolean(false);

    /**
     * Retry from the error overlay takes the same path as the offline overlay, rechecking
     * connectivity before reloading currentUrl.
     */
    private void onErrorViewClick(View view) {
        checkNetworkAndLoad();
    }

    private void loadPage(String url) {
        // Null or empty URLs are ignored, so a launch without web_url leaves the WebView blank.
        if (TextUtils.isEmpty(url)) return;

        // The proxy is given the URL before loadUrl, so it already holds the new address when the
        // WebView starts fetching it.
        nativeProxy.setCurrentUrl(url);
        actWebLayout.loadUrl(url);
    }

    private void checkNetworkAndLoad() {
        // Offline: show the disconnect overlay and skip loading; tapping that overlay calls this
        // method again.
        if (!NetworkUtils.isConnected(this)) {
            setDisconnectVisible(true);
        } else {
            // setDisconnectVisible(false) also hides the error overlay, so a successful retry
            // clears both overlays.
            loadPage(currentUrl);
            setDisconnectVisible(false);
        }
    }

    /**
     * The two overlays are exclusive: each setter also hides the other overlay, whatever value it
     * is given.
     */
    private void setDisconnectVisible(boolean visible) {
        mClDisconnect.setVisibility(visible ? View.VISIBLE : View.GONE);
        mClError.setVisibility(View.GONE);
    }

    private void setErrorVisible(boolean visible) {
        mClError.setVisibility(visible ? View.VISIBLE : View.GONE);
        mClDisconnect.setVisibility(View.GONE);
    }

    /**
     * Returning true means this method has dealt with the navigation, often by calling loadUrl
     * itself; false leaves it to the WebView. Example: "about:blank" passes the policy,
     * HttpUrl.get throws for its scheme, so the inner catch stores it as currentUrl and loads it.
     * Any other exception is printed and true is still returned, so that navigation is dropped.
     */
    private boolean shouldOverrideUrl(WebView view, String requestUrl) {
        try {
            String webUrl = view.getUrl();
            // Records the page the link was followed from, not the link target.
            nativeProxy.setCurrentUrl(webUrl);
            Logger.d("showOverrideUrlLoading");
            // This custom scheme is handled before the policy check: with the matching app
            // installed the link opens there and the WebView reloads currentUrl; otherwise the
            // same address is loaded over http. Either way the WebView never loads the scheme
            // itself.
            if (requestUrl.startsWith("taobao://")) {
                if (UrlRouter.isAppInstalled(this, "com.taobao.taobao")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    view.loadUrl(currentUrl);
                } else {
                    view.loadUrl(requestUrl.replace("taobao://", "http://"));
                }
                return true;
            }

            // Links the policy rejects return false, leaving the navigation to the WebView's own
            // handling.
            if (!domainFilter.isAllowed(requestUrl)) {
                return false;
            }

            HttpUrl url;
            try {
                // HttpUrl.get accepts only http and https and throws otherwise, which sends every
                // other scheme to the catch below.
                url = HttpUrl.get(requestUrl);
                // Links to the two listed shop hosts go to an external app via ACTION_VIEW when
                // one can take the intent; the WebView stays on its page and currentUrl is
                // unchanged. If no app can, the link is dropped.
                if (url.host().contains("item.taobao.com")
                        || url.host().contains("m.tb.cn")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl));
                    if (IntentUtils.isIntentAvailable(intent)) {
                        startActivity(intent);
                    }
                } else {
                    // Loading here rather than returning false keeps currentUrl in step with the
                    // page, so a retry reloads this address.
                    currentUrl = requestUrl;
                    view.loadUrl(requestUrl);
                }
            } catch (Throwable e) {
                currentUrl = requestUrl;
                view.loadUrl(requestUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Plain launch: no title, page titles shown, back opens MainActivity, no right button, no
     * footer, no result requested.
     */
    public static void startWeb(Context context, String url) {
        startWebWithTitleFlag(context, null, url, false);
    }

    /**
     * Keeps the given title fixed instead of page titles; other options match startWeb.
     */
    public static void startWebWithTitle(Context context, String title, String url) {
        startWebWithTitleFlag(context, title, url, true);
    }

    public static void startWebWithTitleFlag(Context context, String title, String url, boolean useDefaultTitle) {
        startWebFull(context, title, url, useDefaultTitle, true);
    }

    public static void startWebFull(Context context, String title, String url, boolean useDefaultTitle, boolean isMsg) {
        startWebWithButton(context, title, url, useDefaultTitle, isMsg, 0);
    }

    /**
     * rightBtnType 0 hides the toolbar button, 1 shows the customer service button, and any other
     * value shows the share button.
     */
    public static void startWebWithButton(Context context, String title, String url, boolean useDefaultTitle, boolean isMsg, int rightBtnType) {
        startWebInternal(context, title, url, useDefaultTitle, isMsg, rightBtnType, null, -1);
    }

    /**
     * requestCode greater than zero starts for result and then needs context to be an Activity
     * because of the cast; otherwise a plain start is used, which is why the shorter variants pass
     * -1. footerManager is a class name that initFooter instantiates.
     */
    public static void startWebInternal(Context context, String title, String url, boolean useDefaultTitle, boolean isMsg, int rightBtnType, String footerManager, int requestCode) {
        Intent intent = new Intent(context, WebActivity.class);
        // NEW_TASK allows a non-Activity context to start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        intent.putExtra("web_title", title);
        intent.putExtra("web_use_default_title", useDefaultTitle);
        intent.putExtra("web_url", url);
        intent.putExtra("web_is_msg", isMsg);
        intent.putExtra("web_right_btn_type", rightBtnType);
        intent.putExtra("web_footer_manager", footerManager);

        // 条款、会员及贴纸页面不使用半屏
        if (url != null && !url.contains("term_user") && !url.contains("term_privacy") && !url.contains("term_premium") && !url.contains("premium") &&
                !url.contains("https://app.notes-app.example/webapp/sticker.html")) {
            intent.putExtra("half_screen", true);
        }
        if (requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Title null and page titles shown; with requestCode zero or below it falls back to a plain
     * start.
     */
    public static void startWebForResult(Context context, String url, boolean isMsg, int requestCode) {
        startWebInternal(context, null, url, false, isMsg, 0, null, requestCode);
    }

    /**
     * Implemented by classes named in the web_footer_manager extra; they need a public no-argument
     * constructor because initFooter creates them by reflection.
     */
    public interface FooterInitializer {
        void install(WebActivity activity, ViewStub viewStub, String url);
    }

    private void initFooter() {
        String footerManager = getIntent().getStringExtra("web_footer_manager");
        // No extra means no footer, and the ViewStub is never inflated here.
        if (footerManager == null) {
            return;
        }
        try {
            // An unknown class name, a class not implementing FooterInitializer, or a constructor
            // failure is logged and the page stays without a footer. Runs after the WebView setup,
            // so currentUrl already holds the web_url extra.
            FooterInitializer initializer = (FooterInitializer) Class.forName(footerManager).newInstance();
            initializer.install(this, mVsFooter, currentUrl);
        } catch (Exception e) {
            Logger.logError("[Web Footer]", "Init web footer failed.", e);
        }
    }

    private void initJsBridge() {
        // Allowed schemes and addresses for both navigation and bridge; how entries are matched is
        // decided inside UrlSecurityPolicy.
        domainFilter = new UrlSecurityPolicy.Builder()
                .allowHttpAndHttps()
                .addProtocol("taobao://")
                .addUrl("about:blank")
                .addUrl("notes-app.example")
                .addUrl("notes-vendor.example")
                .addUrl("mp.weixin.qq.com")
                .build();

        // The activity is passed in several roles, matching the proxy interfaces it implements,
        // together with the network client and the activity's lifecycle scope.
        nativeProxy = new ElfinNativeProxy(this,
                this, this, domainFilter, new RetrofitNetClient(this),
                this, this, LifecycleOwnerKt.getLifecycleScope(this));

        actWebLayout.setMDomainFilter(domainFilter);
        jsBridge = WebViewJsBridge.newInstance(actWebLayout);
        // Page JavaScript reaches the proxy under the name Elfinbook; the script side is injected
        // in onPageFinished.
        jsBridge.addJsBridgeApiObject(nativeProxy, "Elfinbook");
    }

    private void initToolbarAndSettings() {
        // The back icon is resized to 32 dp square through sizeToolbarIcon.
        ViewKt.updateLayoutParams(normalToolbarLeft, lp -> sizeToolbarIcon(lp));
        normalToolbarLeft.setImageResource(R.drawable.general_navi_icon_return);

        int rightBtnType = getIntent().getIntExtra("web_right_btn_type", 0);
        if (rightBtnType == 0) {
            normalToolbarRightTxtBtn.setVisibility(View.INVISIBLE);
        } else if (rightBtnType == 1) {
            normalToolbarRightTxtBtn.setVisibility(View.VISIBLE);
            mIvRightBtn.setVisibility(View.VISIBLE);
            mIvRightBtn.setImageResource(R.drawable.account_icon_service);
            mIvRightBtn.setOnClickListener(this::onRightButtonClick);
        } else {
            normalToolbarRightTxtBtn.setVisibility(View.VISIBLE);
            mIvRightBtn.setVisibility(View.VISIBLE);
            mIvRightBtn.setImageResource(R.mipmap.puzzle_achievement_icon_share);
            mIvRightBtn.setOnClickListener(this::onShareRankClick);
        }
        // May be null; with useDefaultTitle false it is replaced once the page reports its own
        // title.
        String title = getIntent().getStringExtra("web_title");
        normalToolbarTitle.setText(title);

        actWebLayout.setMLoadingView(this);
        final WebSettings webSettings = actWebLayout.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT < 24) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        WebChromeClient client = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The field is read when a title arrives, so the value assigned a few lines below
                // is already in effect.
                if (!useDefaultTitle) {
                    normalToolbarTitle.setText(title);
                }
            }
        };

        actWebLayout.setWebChromeClient(client);
        // Both extras are read before checkNetworkAndLoad loads currentUrl, hence before any page
        // can report a title.
        currentUrl = getIntent().getStringExtra("web_url");
        useDefaultTitle = getIntent().getBooleanExtra("web_use_default_title", false);
        // The WebViewClient is installed before the first load so that navigation, error and
        // page-finished handling apply to it.
        initWebView();
        checkNetworkAndLoad();
        mClDisconnect.setOnClickListener(view -> onOfflineViewClick(view));
        mClError.setOnClickListener(view -> onErrorViewClick(view));
    }

    private void onOfflineViewClick(View v) {
        checkNetworkAndLoad();
    }


    private void initWebView() {
        actWebLayout.setDrawingCacheEnabled(true);//缓存Webview内容
        //下载监听
        actWebLayout.setDownloadListener(this);
        actWebLayout.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        //设置webviewclient
        actWebLayout.setWebViewClient(new WebViewClient() {
            // Only connection (-6) and timeout (-8) errors replace the page with about:blank and
            // the error overlay; host lookup (-2) and every other code leave the WebView as it is.
            // Example: -8 breaks out of the switch, loads about:blank, then shows mClError.
            private void showErrorIfNeeded(WebView view, int errorCode) {
                switch (errorCode) {
                    case -2:
                        //(-2 HostLookupError)
                        return;
                    case -6:
                        //(-6 ConnectionError )
                        break;
                    case -8:
                        //(-8 TimeoutError )
                        break;
                    default:
                        return;
                }
                view.loadUrl("about:blank");
                setErrorVisible(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A new page starts without the bridge script, so it is injected again after each
                // finished load.
                jsBridge.injectWebViewJavascript();

                dismissLoading();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError webResourceError) {
                super.onReceivedError(view, request, webResourceError);
                // The request-based callback exists only from API 23; below that this branch does
                // nothing, and the legacy overload only calls super.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //判断是否是页面本身而非JS,css或者图片
                    if (request.isForMainFrame()) {
                        // The loading indicator is dismissed first so it does not stay over the
                        // error overlay.
                        dismissLoading();
                        Logger.e("fuck",request.getUrl().toString());
                        showErrorIfNeeded(view, webResourceError.getErrorCode());
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
                // Pages with certificate errors are not loaded.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // Both overloads, request-based and string-based, share one decision path.
                return shouldOverrideUrl(webView, webResourceRequest.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrl(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    /**
     * Returns Unit because updateLayoutParams takes a Kotlin function; width and height get the
     * same pixel value converted from 32 dp.
     */
    private Unit sizeToolbarIcon(ViewGroup.LayoutParams lp) {
        lp.height = lp.width = DisplayUtils.dpToPx(this, 32.0F);
        return Unit.INSTANCE;
    }

    private void onRightButtonClick(View v) {
        contactCustomerService();
    }

    /**
     * Logs an analytics event, then shares a fixed ranking page URL with a localized title and
     * description.
     */
    private void onShareRankClick(View v) {
        TdUtils.trackEvent("WordGame_ShareRankList"); //word game 统计
        String shareUrl = "https://app.notes-app.example/webapp/spell_ranking.html";
        ShareUtils.shareText(this, shareUrl, getString(R.string.WordGameRankingListShareTitle), getString(R.string.WordGameRankingListShareDesc), getString(R.string.Share));
    }

    @Override
    public void showCellularSyncDialog(String s) {
        super.showCellularSyncDialog(s);
    }

    /**
     * Bridge-driven back behaves like the toolbar back, including the double-tap guard and WebView
     * history.
     */
    @Override
    public void goBack() {
        back();
    }

    @Override
    public void setNativeBackVisible(boolean visible) {
        ViewKt.setVisible(normalToolbarLeft, visible);
    }

    @Override
    public void setTitle2(String title) {
        normalToolbarTitle.setText(title);
    }

    @Override
    public void pickSingleImage(String cameraFilePath, boolean isProcess, MediaSelectCallback callback) {
        // Dropped while another pick is pending; this request's callback gets no reply here.
        if (!isPicking.compareAndSet(false, true)) {
            return;
        }
        this.imageCallback = callback;
        ArrayList<String> selectedList = new ArrayList<>();
        // A non-empty camera path is handed to the picker as a preselected image.
        if (cameraFilePath != null && !GlobalExtensionsKt.isEmptyPath(cameraFilePath)) {
            selectedList.add(cameraFilePath);
        }
        // Results return to onActivityResult under REQUEST_WEB_IMAGE_PICK.
        ImagesProcessActivity.startImagesProcessForResultWithEffect(
                this, REQUEST_WEB_IMAGE_PICK, 0, "Id:RootFolder", selectedList, null, 23);

    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        // The binding class already debounces this view's clicks; DoubleClickGuard adds a second
        // guard keyed on the view id, which also covers calls through goBack().
        if (DoubleClickGuard.isFastDoubleClickByKey(R.id.normal_toolbar_left)) {
            return;
        }

        // WebView history is unwound first, one page per press.
        if (actWebLayout.canGoBack()) {
            actWebLayout.goBack();
            return;
        }

        boolean isMsg = getIntent().getBooleanExtra("web_is_msg", false);
        // Screens launched with web_is_msg true, the default for startWeb and startWebWithTitle,
        // open MainActivity before finishing.
        if (isMsg) {
            MainActivity.launchActivity(this);
        }

        finish();
    }

    @Override
    public ElfinNativeProxy.Dialog createDialog() {
        // Each call gives a new DialogProxy over this activity's fragment manager.
        return new DialogProxy(getSupportFragmentManager());
    }

    @Override
    public void pickVideo(MediaSelectCallback callback) {
        if (!isPicking.compareAndSet(false, true)) {
            return;
        }

        this.imageCallback = callback;

        // On MIUI a media-store pick intent with a video type is used; elsewhere the document
        // picker above KitKat, or GET_CONTENT on older versions. Each is wrapped in a chooser and
        // returns under REQUEST_WEB_MEDIA_PICK.
        if (com.qmuiteam.qmui.util.QMUIDeviceHelper.isMIUI()) {
            Intent intent1 = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent1.setDataAndType(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
            startActivityForResult(Intent.createChooser(intent1, getString(R.string.PhotoLibrary)), REQUEST_WEB_MEDIA_PICK);

        } else {
            Intent intent;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                intent = new Intent(
                        Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                //设置类型
                intent.setType("video/*");
            } else {
                intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
            }
            startActivityForResult(Intent.createChooser(intent, getString(R.string.PhotoLibrary)), REQUEST_WEB_MEDIA_PICK);
        }
    }


    @Override
    public void sendPhoneCode(String countryCode, String phoneNumber, VerifyCallback callback) {
        // Fails at once when offline, without showing the confirm dialog.
        if (!NetworkUtils.isConnected(this)) {
            callback.onError("Network not available.");
            return;
        }
        // The SMS request is sent only when the user confirms in the dialog shown by
        // showVerifyCodeConfirm.
        showVerifyCodeConfirm(countryCode, phoneNumber, new View.OnClickListener() {
            private void onCodeResult(String code, VerifyCallback callback, String message) {
                showLoading(false);
                // "0" marks success; any other code shows the returned message and reports it as
                // the error.
                if ("0".equals(code)) {
                    showWechatNotInstalledTip(getString(R.string.SendSuccess));
                    callback.onSuccess();
                } else {
                    showWechatNotInstalledTip(message);
                    callback.onError(message);
                }
            }

            private Unit postCodeResult(VerifyCallback callback, String code, String message) {
                // Once the activity is destroyed, a late reply touches neither the UI nor the
                // callback.
                if (isDestroyed()) {
                    return null;
                }
                // The reply is handled on the UI thread, since it shows a tip and may come from
                // another thread.
                WebActivity.this.runOnUiThread(() -> onCodeResult(code, callback, message));
                return null;
            }

            @Override
            public void onClick(View view) {
                // countryCode is parsed as an integer, e.g. "86" becomes 86; the 6 is passed
                // through unchanged.
                UserRepositoryKt.getUserRepository().sendSmsForJava(phoneNumber, Integer.parseInt(countryCode), 6, (code, message) -> postCodeResult(callback, code, message));
            }
        });
    }

    @Override
    public void hide() {
        dismissLoading();
    }

    @Override
    public void pickMultipleImages(List<String> selectedList, int maxCount, boolean isProcess, MediaSelectCallback callback) {
        if (!isPicking.compareAndSet(false, true)) {
            return;
        }
        this.imageCallback = callback;
        ArrayList<String> filteredList = new ArrayList<>();
        // Paths for which isEmptyPath is true are dropped; a null or empty list means no
        // preselection. maxCount is passed on unchanged.
        if (selectedList != null && !selectedList.isEmpty()) {
            filteredList.addAll(CollectionsKt.filter(selectedList, path -> !GlobalExtensionsKt.isEmptyPath(path)));
        }
        ImagesProcessActivity.startImagesProcessForResultWithSelectCount(this,
                REQUEST_WEB_IMAGE_PICK, 0, "Id:RootFolder", filteredList, null,
                24, maxCount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image picker: a cancel reports onCancel; otherwise the Intent is parsed and either the
        // paths or an error go to the callback, after which the callback and the flag are cleared.
        if (requestCode == REQUEST_WEB_IMAGE_PICK) {
            if (resultCode == Activity.RESULT_CANCELED && imageCallback != null) {
                imageCallback.onCancel();
                imageCallback = null;
                isPicking.compareAndSet(true, false);
                return;
            }

            // No callback left, so there is nothing to report.
            if (imageCallback == null) {
                return;
            }

            ImageSelectorResult result = ImageSelectorResultParser.fromIntent(data);

            if (result == null) {
                imageCallback.onError("Native can not receive data from ImageSelector.");
            } else {
                imageCallback.onSuccess(result.getImagePaths());
            }
            imageCallback = null;
            isPicking.compareAndSet(true, false);
        } else if (requestCode == REQUEST_WEB_MEDIA_PICK) {
            // Media picker: success with a content URI reports one converted path, success without
            // data reports an error, and any other result code counts as a cancel.
            if (resultCode == RESULT_OK) {
                if (imageCallback != null) {
                    if (data == null || data.getData() == null) {
                        imageCallback.onError("Native can not receive data from media selector.");
                        imageCallback = null;
                        isPicking.compareAndSet(true, false);
                        return;
                    }

                    String picturePath = ImageUtils.getPathFromUri(this, data.getData());
                    imageCallback.onSuccess(Collections.singletonList(picturePath));
                }
            } else {
                if (imageCallback != null) imageCallback.onCancel();
            }

            // Cleared on every media outcome so that a new pick can start.
            imageCallback = null;
            isPicking.compareAndSet(true, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the bridge and policy must exist before initToolbarAndSettings loads the
        // first page, and initFooter reads currentUrl after it is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_layout);
        ButterKnife.bind(this);
        initJsBridge();
        initToolbarAndSettings();
        initFooter();
    }

    @Override
    protected void onDestroy() {
        if (actWebLayout != null) {
            // The WebView is stopped and detached from its parent before destroy(), then the
            // activity's own teardown runs.
            actWebLayout.stopLoading();
            ViewGroup parent = (ViewGroup) actWebLayout.getParent();
            if (parent != null) {
                parent.removeView(actWebLayout);
            }
            actWebLayout.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        //url是资源的下载地址，
        Uri uri = Uri.parse(url);
        // Downloads are handed to another app through ACTION_VIEW instead of being fetched here.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key moves through WebView history; with none left it falls to default
        // handling, and unlike back() it never opens MainActivity for message screens.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (actWebLayout.canGoBack()) {
                //如果能返回，就返回
                actWebLayout.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void close() {
        // Opens MainActivity without finishing this activity.
        MainActivity.launchActivity(this);
    }

    @Override
    public void show() {
        // The indicator stays until hide(), a finished page or a main-frame error dismisses it.
        showLoadingIndefinitely();
    }

    @Override
    protected String getPageName() {
        // The simple class name, "WebActivity" unless subclassed.
        return getClass().getSimpleName();
    }

    @Override
    public void sendMailCode(String mail, VerifyCallback callback) {
        // Invalid addresses fail at once without a request, and the error text includes the
        // address.
        if (!StringUtils.isValidEmail(mail)) {
            callback.onError(String.format("Invalid email:%s", mail));
            return;
        }

        // Created once; later calls reuse the same service.
        if (apiService == null) {
            apiService = RetrofitClient.getRetrofit().create(ElfinbookApi.class);
        }

        // The request runs on the IO scheduler with callbacks on the main thread; bindToOwner
        // receives this activity as the owner of the subscription.
        RxExtensionsKt.bindToOwner(apiService.sendEmailCode(mail, null)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure reports the same localized message; the throwable's
                        // details are not passed on.
                        callback.onError(getLocalizedString(R.string.SendFailed));
                    }

                    @Override
                    public void onNext(Object object) {
                        LogUtils.debug("-----邮箱验证码", GsonUtils.toJsonUncached(object));

                        // onSuccess is called for each emitted item.
                        callback.onSuccess();
                    }
                }), this);
    }
}
