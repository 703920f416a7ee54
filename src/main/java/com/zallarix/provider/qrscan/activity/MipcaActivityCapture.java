/*
 * Runs a camera scanner for bar codes and QR codes, routes each decoded text, and hosts a payment
 * flow on the same screen. Camera work pairs startPreview (onResume) with stopDecoding (onPause).
 * They share captureHandler, decoder and hasSurface, and initCamera creates a handler only when
 * captureHandler is null. Decoded text reaching onScanResult goes to handleResult: it routes app
 * links, calls UserPresenter to log out a scene ticket or fetch a paper, restarts with a
 * bar-code-only decoder, or shows a result dialog whose buttons restart scanning. A gallery image
 * can also be decoded off the main thread. Payment results arrive through a local broadcast or
 * presenter callbacks, which refresh user info and open ResultActivity.
 */
package com.zallarix.provider.qrscan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.zallarix.provider.qrscan.decoding.CaptureActivityHandler;
import com.zallarix.provider.qrscan.decoding.InactivityTimer;
import com.zallarix.provider.qrscan.fragment.ScanGuideDialogFragment;
import com.zallarix.provider.qrscan.view.ViewfinderView;
import com.zallarix.qrdecode.DecodeEntry;
import com.zallarix.qrdecode.ScanFlags;
import com.ralvivik.EApp;
import com.ralvivik.elfinbook.Injector;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.account.SimpleUserManager;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.extensions.FragmentExtensionsKt;
import com.ralvivik.elfinbook.tools.SystemUtils;
import com.ralvivik.elfinbook.tools.CommonScreenUtils;
import com.ralvivik.elfinbook.tools.DoubleClickGuard;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.ui.WebRouter;
import com.ralvivik.elfinbook.ui.Widgets.PayPopupWindow;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;
import com.ralvivik.elfinbook.ui.user.Model.CodeModel;
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel;
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.user.Model.NewVersion;
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.ui.user.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.user.Presenter.PayPresenter;
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter;
import com.ralvivik.elfinbook.ui.user.ResetPsdView;
import com.ralvivik.elfinbook.ui.user.ResetPsdViewNotifier;
import com.ralvivik.elfinbook.ui.user.viewmodel.UserViewModel;
import com.ralvivik.elfinbook.ui.user.viewmodel.UserViewModelFactory;
import com.ralvivik.elfinbook.wxapi.WxApiHolder;

import androidx.core.view.ViewKt;

import kotlin.Unit;

import scan.camera.core.device.manager.CameraManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MipcaActivityCapture extends BaseActivity
        implements SurfaceHolder.Callback, View.OnClickListener, ResetPsdView, PayPresenter.PayView, PaymentMethodNonceCreatedListener, BraintreeCancelListener, BraintreeErrorListener {
    /**
     * Log tag for query-parameter decoding errors and invalid product-type errors.
     */
    private static final String TAG = MipcaActivityCapture.class.getSimpleName();
    /**
     * Looked up with findViewById in initToolbar, not bound by ButterKnife, so it is null before
     * initToolbar runs.
     */
    ImageView leftToolbarImage;
    TextView toolbarTitleView;
    @BindView(R.id.normal_toolbar_add)
    ImageView guideImageView;
    @BindView(R.id.tv_help)
    TextView mTvHelp;
    /**
     * Set by onPayParamsLoaded and read by onPaymentMethodNonceCreated for the order number; while
     * null, a created nonce only produces a failure toast.
     */
    private PayParamsModel payParams;
    /**
     * Recomputed on every startPreview; false whenever the ringer is silent or vibrate, which also
     * keeps initBeepPlayer from creating a player.
     */
    private boolean playBeep;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether startPreview opens the
     * camera at once or waits for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Format flags handed to each new CaptureActivityHandler and to DecodeEntry.decodeFile;
     * onCreate sets it and handleResult may replace it.
     */
    private ScanFlags decoder;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    /**
     * Null while decoding is stopped; stopDecoding clears it and initCamera recreates it.
     */
    private CaptureActivityHandler captureHandler;
    private boolean previewStarted;
    private ViewfinderView viewfinderView;
    private SurfaceHolder surfaceHolder;
    /**
     * Value of EApp.enabledFlag before this screen opened; the flag stays false while the activity
     * lives and is restored in onDestroy.
     */
    private boolean savedEAppFlag;
    private Button decodeLanguageButton;
    /**
     * Progress dialog for gallery-image decoding, shown in onPreExecute and dismissed in
     * onPostExecute.
     */
    private Dialog progressDialog;
    // 支付弹窗
    private PayPopupWindow payDialog;
    // 支付请求
    private UserPresenter paymentPresenter;
    // 支付参数请求
    private PayPresenter payParamsPresenter;

    // 商品种类标志
    private String productType;

    /**
     * Cleared each time scanning restarts in startPreview.
     */
    private String pendingResult;
    /**
     * Registered in onCreate for "wx_pay_result_action" as not exported, and unregistered in
     * onDestroy. The int extra selects the outcome, and a missing extra defaults to -1, which
     * shows the failure toast.
     */
    private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismissLoading();
            if (intent != null) {
                int result = intent.getIntExtra("wx_pay_result_ok", -1);
                switch (result) {
                    case 1:// 支付结果：成功
                        //支付成功，需要刷新用户信息
                        userModel = GsonUtils.parseSafely(PreferManager.getInstance(MipcaActivityCapture.this).getUserInfo(), UserModel.class);
                        paymentPresenter.syncUserInfo(MipcaActivityCapture.this, userModel.getAccessToken());
                        break;
                    case 2:// 支付结果：取消
                        showToast2(getLocalizedString(R.string.CancelPay));
                        break;
                    case -1:// 支付结果：失败
                        showToast2(getLocalizedString(R.string.TipPayWrong));
                        break;
                    default:
                        break;
                }

            }
        }
    };

    private UserModel userModel;

    /**
     * Must run after ButterKnife.bind, because it writes to the bound guideImageView.
     */
    private void initToolbar() {
        leftToolbarImage = (ImageView) findViewById(R.id.normal_toolbar_left);
        toolbarTitleView = (TextView) findViewById(R.id.normal_toolbar_title);
        // updateLayoutParams hands the icon's layout params to setIconSize, which makes both sides
        // 32 dp.
        ViewKt.updateLayoutParams(leftToolbarImage, (view) -> setIconSize(view));
        leftToolbarImage.setImageResource(R.drawable.general_navi_icon_return);
        toolbarTitleView.setText(StringUtils.getString(this, R.string.QRCodeScan));
        ViewKt.setVisible(guideImageView, true);
        guideImageView.setImageResource(R.drawable.account_navi_icon_instructions);
        ((TextView) findViewById(R.id.normal_toolbar_add_txt)).setText(StringUtils.getString(this, R.string.scan_guide));
    }

    /**
     * Returns Unit because it serves as the body of a Kotlin lambda; it changes the params in
     * place.
     */
    private Unit setIconSize(final ViewGroup.LayoutParams layoutParams) {
        final int w = DisplayUtils.dpToPx(this, 32f);
        layoutParams.width = layoutParams.height = w;
        return Unit.INSTANCE;
    }

    private void onDialogAction(int actionId, String content, View view) {
        if (actionId == 0) {
            Uri action = Uri.parse(content);
            // A web address with no scheme of its own ("example.com:8080/a") is opened as http.
            if (!URLUtil.isValidUrl(content) && !content.matches("(?i)[a-z][a-z0-9+.-]*://.*")) {
                action = Uri.parse("http://" + content);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, action);
            startActivity(intent);
        } else if (actionId == 1) {
            startPreview();
        }
    }

    /**
     * Dismissing the dialog also restarts scanning, because showResultDialog closed the camera
     * before showing it.
     */
    private void onDialogCancel(View view) {
        startPreview();
    }

    /**
     * The positive action captures buttonAction and content so the click reaches onDialogAction
     * with the values of this scan.
     */
    private DialogFragment buildResultDialog(String title, final int buttonAction, final String content) {
        return ElfinBookDialogFactory.Factory.createTipDialog(this, getSupportFragmentManager(), title,
                (view) -> onDialogAction(buttonAction, content, view), (view) -> onDialogCancel(view));
    }

    /**
     * Quits the handler synchronously before closing the camera driver, so decoding has stopped
     * before the camera goes away. Clearing the field makes initCamera build a new handler, and
     * calling this twice is harmless.
     */
    private void stopDecoding() {
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    /**
     * If the surface already exists the camera opens now; otherwise this activity is registered as
     * callback and surfaceCreated opens it.
     */
    private void startPreview() {
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push-buffer surfaces were needed for camera preview on old platform versions; newer
            // ones ignore this call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        pendingResult = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Any mode other than normal (silent or vibrate) turns the beep off for this preview.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepPlayer();
        previewStarted = true;
    }

    /**
     * Camera and decoding stop before the dialog appears; its confirm or cancel path restarts
     * them.
     */
    private void showResultDialog(String title, final int buttonAction, final String content) {
        stopDecoding();

        FragmentExtensionsKt
                .showDialogIfAbsent(getSupportFragmentManager(), "NotAppQRCodeDialog",
                        () -> buildResultDialog(title, buttonAction, content));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, since Android requires it to
     * start an activity from outside an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MipcaActivityCapture.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Marker for in-app scene codes; handleResult matches it anywhere in the text, not only at the
     * start.
     */
    private final String elfinScheme = "elfin://";

    /**
     * Branches are tested in order and only the first match runs, so a fixed-prefix link is never
     * treated as a plain web URL.
     */
    private void handleResult(String result) {
        Log.d("ResultActivity", "result=" + result);
        if (result.startsWith("https://m.scanner.example/app?action=")) {
            String uri = result.replace("https://m.scanner.example/app?action=", "elfinbook://");
            if (uri.contains("&")) {
                uri = uri.replaceFirst("&", "?");
            }
            Injector.provideRouter().route(this, uri);
            // Result code 111 tells the caller the scan was routed inside the app before this
            // screen closes.
            setResult(111);
            finish();
        } else if (result.contains(elfinScheme)) {
            Log.d("ResultActivity", "identifying.indexOf(result)+1=" + (elfinScheme.indexOf(result) + 1));

            String trim = result.replace(elfinScheme, "").trim();
            String[] split = trim.split("/");
            if (split.length >= 4) {
                String sceneId = split[1];
                String sceneStr = split[2];
                String ticketId = split[3];
                // Only scene id "1" triggers a server call; other ids are logged and nothing else
                // happens here.
                if ("1".equals(sceneId)) {
                    paymentPresenter.logoutUser(this, ticketId, userModel.getAccessToken(), sceneId);
                }
                Log.d("ResultActivity", "sceneId=" + sceneId + "sceneStr=" + sceneStr + "ticketId=" + ticketId);
            } else {
                showResultDialog(getLocalizedString(R.string.QRCodeScanResultNotElfinbook), 1, result);
            }
        } else if (result.startsWith("e3") || result.startsWith("E3")) {
            // "E3123" becomes "e3123", and removing "e3" leaves the paper number "123".
            if (result.charAt(0) == 'E') {//防止扫码大写E
                result = "e".concat(result.substring(1));
            }
            stopDecoding();
            String papers = result.replace("e3", "");
            showLoadingIndefinitely();
            // The camera stays closed while the spinner runs; if the fetch fails, onError(String)
            // restarts the preview.
            paymentPresenter.fetchPaper(MipcaActivityCapture.this, userModel.getAccessToken(), papers, 3);
        } else if (result.startsWith("https://app.scanner.example/app/pm.html")) {
            stopDecoding();
            // If the link has no "no" parameter, the lookup yields null and that null goes to
            // fetchPaper.
            Map<String, String> elfinbookUrlData = parseQueryParams(result);
            String no = elfinbookUrlData.get("no");
            showLoadingIndefinitely();
            paymentPresenter.fetchPaper(this, userModel.getAccessToken(), no, 3);
        } else if (result.startsWith("https://a.app.qq.com") || result.startsWith("https://www.scanner.example/app.html")) {
            // Replaces the decoder with one carrying only BAR_CODE. stopDecoding then quits the
            // handler just created here. startPreview builds a fresh handler with this decoder
            // once the camera opens, because initCamera only creates one when the field is null.
            decoder = new ScanFlags();
            decoder.addFlags(ScanFlags.BAR_CODE);
            captureHandler = new CaptureActivityHandler(this, decoder);
            stopDecoding();
            startPreview();
        } else if (URLUtil.isValidUrl(result) || Patterns.WEB_URL.matcher(result).matches()) {
            Log.d("条形码测试", result);
            showResultDialog(getLocalizedString(R.string.QRCodeScanResultNotElfinbook), 0, result);
        } else {
            // Any other text gets the dialog whose button only restarts scanning.
            showResultDialog(getLocalizedString(R.string.QRCodeScanResultNotElfinbook), 1, result);
        }
    }

    /**
     * Keeps only the text between the first and second "?", splits it on "&" and each pair on "=",
     * and URL-decodes both sides. For "a?x=1&y&z=a%20b" the map is {x=1, y="", z="a b"}. A
     * repeated key keeps its last value, "k=b=c" keeps only "b", and text without "?" gives an
     * empty map.
     */
    public static Map<String, String> parseQueryParams(String url) {

        Map<String, String> data = new HashMap<>();

        String[] split = url.split("\\?");
        if (split.length > 1) {
            String params = split[1];
            String[] paramsList = params.split("&");
            for (String s : paramsList) {
                String[] item = s.split("=");
                try {
                    data.put(URLDecoder.decode(item[0], "UTF-8"), item.length > 1 ? URLDecoder.decode(item[1], "UTF-8") : "");
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "getParams: ", e.getCause());
                }
            }
        }

        return data;
    }

    /**
     * The player is built at most once and reused across previews. If preparing fails it is set
     * back to null, so the next startPreview tries again.
     */
    private void initBeepPlayer() {
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor soundFile = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(soundFile.getFileDescriptor(), soundFile.getStartOffset(), soundFile.getLength());
                // The descriptor can be closed once setDataSource has taken it; the player keeps
                // its own reference.
                soundFile.close();
                beepPlayer.setVolume(0.1f, 0.1f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    /**
     * Rewinds after each playback so the next start plays the beep from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            player.seekTo(0);
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard makes the camera open only once per surface, even if the callback repeats.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; closing the camera is left to stopDecoding in onPause.
        hasSurface = false;
    }

    /**
     * Clears the result bitmap the viewfinder holds.
     */
    public void releaseResources() {
        viewfinderView.clearResultBitmap();
    }

    /**
     * If opening fails with an IOException or RuntimeException (for example, the camera is in
     * use), the failure is logged and no handler is made, so scanning stays idle until the next
     * startPreview.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder, getScreenWidth(),
                    CommonScreenUtils.getScreenHeight(this));
        } catch (IOException ioe) {
            Log.d("Mip", "ioe=" + ioe.toString());
            return;
        } catch (RuntimeException e) {
            Log.d("Mip", "e=" + e.toString());
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decoder);
        }
    }

    private void initHelpClick() {
        // The debouncing listener drops rapid repeat taps, so the help page is routed once per
        // burst.
        mTvHelp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                TdUtils.trackEvent("CodeScan_Help");
                WebRouter.INSTANCE.route(MipcaActivityCapture.this, "help:code_problem");
            }
        });
    }

    /**
     * The popup closes first. A non-null result starts payment and is kept for the later nonce
     * callback; null is reported through showError.
     */
    @Override
    public void onPayParamsLoaded(PayParamsModel result) {
        payDialog.dismiss();
        if (result != null) {
            showLoadingIndefinitely();
            payParamsPresenter.pay(result);
            payParams = result;
        } else {
            showError(null);
        }
    }

    @Override
    public void onPaySuccess(String result) {
        // Runs on the UI thread because it touches the loading view and starts a user-info sync
        // with a freshly read token.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                //支付成功，需要刷新用户信息
                userModel = GsonUtils.parseSafely(PreferManager.getInstance(MipcaActivityCapture.this).getUserInfo(), UserModel.class);
                paymentPresenter.syncUserInfo(MipcaActivityCapture.this, userModel.getAccessToken());
            }
        });
    }

    @OnClick(2131297513)
    public void back() {
        finish();
    }

    /**
     * Volume keys zoom only on key-down, but both key-down and key-up are consumed, so system
     * volume never changes here. Camera and focus keys are swallowed, and every other key goes to
     * the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    CameraManager.get().zoomOut();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    CameraManager.get().zoomIn();
                }
                break;
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * Closes the spinner and shows the cancel toast whatever the resource id.
     */
    @Override
    public void onCancel(int resID) {
        dismissLoading();
        showToast2(getLocalizedString(R.string.CancelPay));
    }

    /**
     * The error text is not shown; every failure gives the same generic toast on the UI thread.
     */
    @Override
    public void showError(String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                showToast2(getLocalizedString(R.string.TipPayWrong));
            }
        });
    }

    /**
     * Request 1000 is the gallery pick from the decode-file button, and -1 is RESULT_OK. The file
     * path comes from the media DATA column. Before decoding, the camera is closed and a progress
     * dialog is shown. After decoding, the camera reopens and ResultActivity starts as request
     * 1001, and returning from it (1001) closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == -1 && data != null) {
            Uri selectedImageUri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            new AsyncTask<String, Void, String>() {
                protected String doInBackground(String... paths) {
                    // Decodes the chosen image in the background with the current format flags, so
                    // after a bar-code-only restart, QR images are decoded with those flags too.
                    return DecodeEntry.decodeFile(paths[0], MipcaActivityCapture.this.decoder);
                }

                protected void onPostExecute(String result) {
                    // Reopens the camera that onPreExecute closed before the result screen is
                    // launched.
                    MipcaActivityCapture.this.initCamera(MipcaActivityCapture.this.surfaceHolder);
                    if (MipcaActivityCapture.this.progressDialog != null) {
                        MipcaActivityCapture.this.progressDialog.dismiss();
                    }
                    Intent intent = new Intent(MipcaActivityCapture.this, ResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("result", result);
                    intent.putExtras(bundle);
                    MipcaActivityCapture.this.startActivityForResult(intent, 1001);
                }

                protected void onPreExecute() {
                    MipcaActivityCapture.this.progressDialog = ProgressDialog.show(MipcaActivityCapture.this, null, "Decoding...");
                    CameraManager.get().closeDriver();
                }
            }.execute(picturePath);
            // The path was read before the task started, so closing the cursor here does not
            // affect decoding.
            cursor.close();
        } else if (requestCode == 1001) {
            finish();
        }
    }

    /**
     * Taps repeated quickly on the same view id are ignored. The three pay buttons send method
     * codes "2", "1" and "3" to loadPayInfo; only the first also checks that its app is installed,
     * and shows a toast if it is not.
     */
    @Override
    public void onClick(View v) {
        if (DoubleClickGuard.isFastDoubleClickByKey(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.pay_to_wechat:
                try {
                    int type = Integer.valueOf(productType);
                    if (isWechatInstalled()) {
                        showLoadingIndefinitely();
                        paymentPresenter.loadPayInfo(this, userModel.getAccessToken(), type, "2");
                    } else {
                        showToast2(getLocalizedString(R.string.WechatNotInstalled));
                    }
                } catch (NumberFormatException e) {
                    Logger.error(TAG, "Invalid product type whitch get from server.Product tyep is " + productType, e);
                    finish();
                }
                break;
            case R.id.pay_to_alipay:
                try {
                    int type = Integer.valueOf(productType);
                    showLoadingIndefinitely();
                    paymentPresenter.loadPayInfo(this, userModel.getAccessToken(), type, "1");
                } catch (NumberFormatException e) {
                    Logger.error(TAG, "Invalid product type whitch get from server.Product tyep is " + productType, e);
                    finish();
                }
                break;
            case R.id.pay_to_paypal:
                try {
                    int type = Integer.valueOf(productType);
                    showLoadingIndefinitely();
                    paymentPresenter.loadPayInfo(this, userModel.getAccessToken(), type, "3");
                } catch (NumberFormatException e) {
                    Logger.error(TAG, "Invalid product type whitch get from server.Product tyep is " + productType, e);
                    finish();
                }
                break;
            case R.id.pay_to_cancle:
                payDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * CameraManager.init must run before onResume's startPreview opens the driver.
     * ButterKnife.bind comes before initToolbar and any use of the bound views. The receiver
     * registered here is unregistered in onDestroy. The scan guide opens automatically only while
     * the preference says it has not been shown.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        savedEAppFlag = EApp.enabledFlag;
        EApp.enabledFlag = false;
        setContentView(R.layout.activity_capture);

        ButterKnife.bind(this);

        CameraManager.init(this);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        guideImageView.setImageResource(R.mipmap.navibar_icon_instructions);
        guideImageView.setVisibility(View.VISIBLE);

        findViewById(R.id.decode_file).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picked image returns through onActivityResult as request 1000.
                Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                MipcaActivityCapture.this.startActivityForResult(innerIntent, 1000);
            }
        });
        decodeLanguageButton = (Button) findViewById(R.id.decode_language);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        // Decoding of camera frames starts with BAR_CODE and QR_CODE.
        decoder = new ScanFlags();
        decoder.addFlags(ScanFlags.BAR_CODE);
        decoder.addFlags(ScanFlags.QR_CODE);
        initToolbar();
        initHelpClick();

        // 初始化支付请求
        paymentPresenter = new UserPresenter(this);
        userModel = GsonUtils.parseSafely(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        // The popup gets this activity as its click listener, so its buttons arrive in onClick.
        payDialog = new PayPopupWindow(this, this, SystemUtils.isChineseLocale(this));
        payParamsPresenter = new PayPresenter(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_pay_result_action");
        ContextCompat.registerReceiver(this, payResultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        boolean scanUserGuideDisplayed = PreferManager.getInstance(this).isScanUserGuideDisplayed();
        if (!scanUserGuideDisplayed) {
            userGuide();
        }
    }

    /**
     * Releases the shared camera manager and beep player, then restores the saved EApp flag before
     * the superclass runs.
     */
    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();

        unregisterReceiver(payResultReceiver);

        CameraManager.release();

        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }

        EApp.enabledFlag = savedEAppFlag;
        super.onDestroy();
    }

    /**
     * Restarts scanning, because the paper-fetch paths closed the camera before the request; a
     * blank message shows no toast.
     */
    @Override
    public void onError(String msg) {
        startPreview();
        dismissLoading();
        if (!StringUtils.isBlank(msg)) {
            showToast2(msg);
        }
    }

    /**
     * Leaving the screen quits decoding and frees the camera so other apps can use it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopDecoding();
    }

    @Override
    protected void onResume() {
        // Reopens the camera, or waits for the surface, each time the screen returns to the
        // foreground.
        super.onResume();
        startPreview();
    }

    /**
     * Sends the card nonce with the order number saved by onPayParamsLoaded; with no saved params,
     * a failure toast is shown and no request is sent.
     */
    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        String nonce = paymentMethodNonce.getNonce();
        if (payParams != null) {
            showLoadingIndefinitely();
            paymentPresenter.handlePayCallback(this, userModel.getAccessToken(), payParams.getOrder_no(), nonce);
        } else {
            showToast2(getLocalizedString(R.string.TipPayWrong));
        }
    }

    /**
     * A blank response only closes the spinner. Otherwise the new user JSON is stored, the expiry
     * timestamp is read from the current user, both the presenter and the view model refresh
     * (view-model errors are only printed), and the VIP result screen opens before this one
     * closes.
     */
    @Override
    public void onSubmitted(String success) {
        dismissLoading();
        if (!StringUtils.isBlank(success)) {
            PreferManager.getInstance(this).setUserInfo(success);
            //刷新用户信息
            long expire_timestamp = SimpleUserManager.getOrCreate(this).getCurrentUser().getExpire_timestamp();
            paymentPresenter.refreshUserInfo();
            try {
                new ViewModelProvider(this, new UserViewModelFactory())
                .get(UserViewModel.class).refreshUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ResultActivity.launch(this, new ResultActivity.ResultContent.VipContent(expire_timestamp));
            finish();
        }
    }

    /**
     * Opens the default result screen and leaves this activity running.
     */
    @Override
    public void onRefresh2() {
        ResultActivity.launch(this, new ResultActivity.ResultContent.DefaultContent());
    }

    /**
     * 显示扫描结果
     *
     * @param result
     */
    public void onScanResult(String result) {
        // Null or empty text only shows a toast; nothing is routed.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            handleResult(result);
        }
    }

    /**
     * Returns null while decoding is stopped, between stopDecoding and the next initCamera.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    @OnClick(R.id.normal_toolbar_add)
    public void userGuide() {
        FragmentManager manager = getSupportFragmentManager();
        ScanGuideDialogFragment fragment = new ScanGuideDialogFragment();
        fragment.setCancelable(false);
        fragment.show(manager, "");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void onCancelled() {
        // Like most callbacks below, this forwards to ResetPsdViewNotifier with this activity as
        // context.
        ResetPsdViewNotifier.onCancelled(this);
    }

    /**
     * Payment-library error: the spinner always closes, but a toast appears only when the
     * credit-card error includes an expirationMonth entry.
     */
    @Override
    public void onError(Exception error) {
        dismissLoading();
        if (error instanceof ErrorWithResponse) {
            ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
            BraintreeError cardErrors = errorWithResponse.errorFor("creditCard");
            if (cardErrors != null) {
                if (cardErrors.errorFor("expirationMonth") != null) {
                    showToast2( getLocalizedString(R.string.TipPayWrong));
                }
            }
        }
    }

    @Override
    protected String getPageName() {
        return "CodeScan";
    }

    @Override
    public void onCodeVerified(CodeModel verifyCodeModel) {
        ResetPsdViewNotifier.onCodeVerified(this, verifyCodeModel);
    }

    @Override
    public void onCodeSent() {
        ResetPsdViewNotifier.onCodeSent(this);
    }

    @Override
    public void onResetPsdSuccess() {
        ResetPsdViewNotifier.onResetPsdSuccess(this);
    }

    @Override
    public void onErrorCode(int errorCode, String errorMessage) {
        ResetPsdViewNotifier.onErrorCode(this, errorCode, errorMessage);
    }

    /**
     * A blank message means the request succeeded, so the stored user is reloaded and synced;
     * otherwise the message is shown.
     */
    @Override
    public void onToast(String errorMsg) {
        dismissLoading();
        if (!StringUtils.isBlank(errorMsg)) {
            showToast2(errorMsg);
        } else {
            userModel = GsonUtils.parseSafely(PreferManager.getInstance(this).getUserInfo(),UserModel.class);
            paymentPresenter.syncUserInfo(this, userModel.getAccessToken());
        }
    }

    /**
     * The raw result is stored before parsing, so text that does not parse is still saved, with a
     * toast.
     */
    @Override
    public void onNameChecked(String result) {
        dismissLoading();
        PreferManager.getInstance(this).setUserInfo(result);
        UserModel userInfo = GsonUtils.parseSafely(result, UserModel.class);
        if (null == userInfo) {
            showToast2( getLocalizedString(R.string.TipSomethingWrong));
        }
    }

    @Override
    public void onStringReceived(String result) {
        ResetPsdViewNotifier.onStringReceived(this, result);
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
    public void onFailure(int errorCode, String errorMessage) {
        ResetPsdViewNotifier.onFailure(this, errorCode, errorMessage);
    }

    @Override
    public void onLogout() {
        ResetPsdViewNotifier.onLogout(this);
    }

    @Override
    public void onFileTokenLoaded(FileTokenInfoModel result) {

    }

    @Override
    public void onStringMessage(String message) {

    }

    @Override
    public void onWxUserLoaded(WxUserModel wxUserInfo) {

    }

    @Override
    public void onNoData() {
        ResetPsdViewNotifier.onNoData(this);
    }

    @Override
    public void onDocumentsLoaded(RecycleBin result) {
        ResetPsdViewNotifier.onDocumentsLoaded(this, result);
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onPapersLoaded(RecycleBin result) {
        ResetPsdViewNotifier.onPapersLoaded(this, result);
    }

    @Override
    public void onFoldersLoaded(RecycleBin result) {
        ResetPsdViewNotifier.onFoldersLoaded(this, result);
    }

    // 获取广告数据成功
    @Override
    public void onAdLoaded(IndexAdModel result) {

    }

    @Override
    public void onNewVersion(NewVersion result) {
        ResetPsdViewNotifier.onNewVersion(this, result);
    }

    @Override
    public void onCountriesLoaded(ArrayList result) {
        ResetPsdViewNotifier.onCountriesLoaded(this, result);
    }

}
