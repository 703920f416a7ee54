/*
 * Runs a live camera scan that decodes preview frames on a dedicated thread and sends any scanned
 * code starting with "e3" to an account verifier. The activity owns the camera lifecycle: onResume
 * opens the camera once a preview surface exists, and onPause stops it. While the camera is open,
 * a capture handler on the main thread runs a loop. It asks the camera for a frame and routes it
 * to the decode thread's handler, which posts success or failure back. Failure requests the next
 * frame; success hands the text to onScanResult. Verification results arrive through the account
 * callback methods and either finish the activity with RESULT_OK or restart the camera.
 */
package com.zallarix.provider.qrscan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.a.c;
import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.zallarix.provider.qrscan.camera.CameraManager;
import com.zallarix.provider.qrscan.decoding.InactivityTimer;
import com.zallarix.provider.qrscan.view.ViewfinderView;
import com.zallarix.qrdecode.DecodeEntry;
import com.zallarix.qrdecode.DecodeHints;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.data.TrashDocment;
import com.ralvivik.elfinbook.data.TrashFolder;
import com.ralvivik.elfinbook.data.TrashPaper;
import com.ralvivik.elfinbook.tools.ActionLog;
import com.ralvivik.elfinbook.tools.JsonUtils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.ToastUtils;
import com.ralvivik.elfinbook.ui.User.AccountCallback;
import com.ralvivik.elfinbook.ui.User.Model.CodeModel;
import com.ralvivik.elfinbook.ui.User.Model.CountryBean;
import com.ralvivik.elfinbook.ui.User.Model.ImageTokenInfoModel;
import com.ralvivik.elfinbook.ui.User.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.User.Model.MsgListModel;
import com.ralvivik.elfinbook.ui.User.Model.NewVersion;
import com.ralvivik.elfinbook.ui.User.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.User.Model.ShareFileInfoModel;
import com.ralvivik.elfinbook.ui.User.Model.ShareToFriendTokenModel;
import com.ralvivik.elfinbook.ui.User.Model.UserCourseModel;
import com.ralvivik.elfinbook.ui.User.Model.UserModel;
import com.ralvivik.elfinbook.ui.User.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.User.presenter.AccountVerifier;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Opens the camera and does the scanning on a background thread,
 * drawing a viewfinder over the preview.
 */
public class BarCodeCaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback, com.braintreepayments.api.a.b, c, AccountCallback {
    /**
     * Request code passed with the gallery pick intent so its result can be told apart from other
     * activity results.
     */
    private static int REQUEST_PICK_IMAGE = 1000;
    private static int REQUEST_SCAN = 1001;

    private SurfaceHolder previewHolder;
    private BarCodeCaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    private DecodeHints decodeHints;

    private Button languageButton;

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; initCamera reads it to choose between
     * opening the camera now and waiting for the surface callback.
     */
    private boolean hasSurface;
    private String lastResult;

    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;

    private boolean playBeep;
    private boolean decodingActive;

    /**
     * Bound by the generated view binding, so it is null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.normal_toolbar_add)
    ImageView guideImageView;

    /**
     * Looked up by hand in onCreate rather than bound, so the view binding class does not touch
     * it.
     */
    ImageView toolbarLeftIcon;
    TextView toolbarTitle;
    @BindView(R.id.toolbar_wrapper)
    LinearLayout tooBarWrapper;

    @BindView(R.id.normal_toolbar_right_txt)
    TextView skip;

    /**
     * Parsed once in onCreate from the stored user JSON; its ID is sent with every verification
     * request.
     */
    private UserModel user;
    private AccountVerifier payPresenter;

    private String sourceType = "1";

    @Override
    public void onCreate(Bundle cicle) {
        super.onCreate(cicle);
        setContentView(R.layout.activity_bar_code_capture);
        // Must run before tooBarWrapper and skip are used below, since both are filled in by the
        // binding.
        ButterKnife.bind(this);
        //将背景修改为null即无
        tooBarWrapper.setBackground(null);
        // Initialises the shared camera singleton; every later CameraManager.get() call in this
        // class relies on this having happened first.
        CameraManager.init(getApplication());
        viewfinderView = findViewById(R.id.viewfinder_view);
        skip.setText(getLocalString(R.string.Skip));
        // Skip ends the screen with RESULT_FIRST_USER, which differs from the RESULT_OK set after
        // a successful verification, so the caller can tell the two outcomes apart.
        skip.setOnClickListener(this::finishWithCancel);
        findViewById(R.id.decode_file).setOnClickListener(this::pickImageFromGallery);
        languageButton = (Button) findViewById(R.id.decode_language);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        decodeHints = new DecodeHints();
        decodeHints.addHint(2);
        decodeHints.addHint(1);
        toolbarLeftIcon = findViewById(R.id.normal_toolbar_left);
        toolbarTitle = findViewById(R.id.normal_toolbar_title);
        toolbarLeftIcon.setImageResource(R.drawable.mis_top_back);

        payPresenter = new AccountVerifier(this);
        user = JsonUtils.fromJson(PreferManager.getInstance(this).getUserInfo(), UserModel.class);

    }

    /**
     * Ignores the clicked view; it exists only to match the click listener signature used by the
     * method reference.
     */
    private void finishWithCancel(View v) {
        setResult(Activity.RESULT_FIRST_USER);
        finish();
    }

    /**
     * Opens the system image picker on external media and waits for its result under
     * REQUEST_PICK_IMAGE.
     */
    private void pickImageFromGallery(View v) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initCamera();
    }

    /**
     * Runs on every resume and after a failed or rejected scan. If the surface already exists the
     * camera opens at once; otherwise this activity registers as the surface callback and
     * surfaceCreated opens it later.
     */
    private void initCamera() {
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        previewHolder = surfaceView.getHolder();

        if (hasSurface) {
            openCamera(previewHolder);
        } else {
            previewHolder.addCallback(this);
            previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        lastResult = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is only prepared when the ringer is in normal mode; silent or vibrate leaves
        // playBeep false and initBeep does nothing.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeep();
        decodingActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopScanning();
    }

    /**
     * Stops the capture handler first so the decode thread has ended before the camera driver is
     * closed. Nulling the field makes the next openCamera build a fresh handler and thread.
     */
    private void stopScanning() {
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }


    @Override
    protected void onDestroy() {
        // The media player is released only here, not in onPause, so one prepared beep survives
        // pause and resume cycles.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Wired through the view binding's debounced click listener on the toolbar back icon.
     */
    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    /**
     * Handler scan result
     */
    public void onScanResult(String result) {
        // decodeFrame only reports success for non-empty text, so the empty branch is reached only
        // when another caller passes an empty string.
        if (result.equals("")) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            handleScanResult(result);
        }
    }

    private void handleScanResult(String result) {

        // Calls the activity's own onPause, which stops the camera and the decode thread while the
        // result is handled; either initCamera or finish follows later.
        onPause();

        Log.d("ResultActivity", "result=" + result);
        // Example: "e3ABC" becomes "ABC", which is sent with the stored user's ID and the constant
        // 3. Any other text shows a dialog instead.
        if (result.startsWith("e3")) {
            String content = result.replace("e3", "");

            payPresenter.verifyCode(this, user.getID(), content, 3);
        } else {
            // The dialog cannot be cancelled, so the only way back to scanning is its OK button.
            new AlertDialog.Builder(this).setMessage(R.string.QRCodeScanError).setCancelable(false)
                    .setPositiveButton(R.string.OK, this::resumeAfterError).create().show();
        }
    }

    /**
     * Re-runs onResume by hand; the surface was never destroyed, so hasSurface is still true and
     * initCamera reopens the camera directly.
     */
    private void resumeAfterError(DialogInterface dialog, int which) {
        this.onResume();
    }

    /**
     * If opening the driver throws, the method returns before creating the capture handler, so no
     * preview or decoding starts and the failure is only logged.
     */
    private void openCamera(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
        } catch (IOException ioe) {
            Log.d("Mip", "ioe=" + ioe.toString());
            return;
        } catch (RuntimeException e) {
            Log.d("Mip", "e=" + e.toString());
            return;
        }
        // The null check prevents a second decode thread when both initCamera and surfaceCreated
        // reach this point for the same session.
        if (captureHandler == null) {
            captureHandler = new BarCodeCaptureActivityHandler(this, decodeHints);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Called from the decode thread to address results. It is nulled only after quitSynchronously
     * has joined that thread, so a running decode never reads the null value.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Builds the player only once per activity. On an IOException the player is dropped, and a
     * later resume with the ringer in normal mode tries again.
     */
    private void initBeep() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // Plays at one tenth of full volume on both channels.
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    CameraManager.get().handleVolumeUp();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    CameraManager.get().handleVolumeDown();
                }
                return true;
            case KeyEvent.KEYCODE_FOCUS:
            // Focus and camera keys are swallowed so they do nothing here.
            case KeyEvent.KEYCODE_CAMERA:
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Owns the looper that decoding runs on. Its handler is created inside run, so other threads
     * must get it through awaitHandler.
     */
    static final class DecodeThread extends Thread {

        private final BarCodeCaptureActivity activity;
        private DecodeHints decoder;
        private Handler handler;
        /**
         * Counted down once the handler exists, so awaitHandler blocks only until the thread has
         * started its looper setup.
         */
        private final CountDownLatch readyLatch;

        DecodeThread(BarCodeCaptureActivity activity, DecodeHints decoder) {
            this.activity = activity;
            this.decoder = decoder;
            readyLatch = new CountDownLatch(1);
        }

        /**
         * If the waiting thread is interrupted before the latch opens, this returns whatever
         * handler is set at that moment, which may still be null.
         */
        Handler awaitHandler() {
            try {
                readyLatch.await();
            } catch (InterruptedException ie) {
                // continue
            }
            return handler;
        }

        @Override
        public void run() {
            // The looper must be prepared before the handler is constructed, because the handler
            // binds to the current thread's looper.
            Looper.prepare();
            handler = new DecodeHandler(activity, decoder);
            readyLatch.countDown();
            // Blocks until a quit message stops the looper, after which run returns and the thread
            // ends.
            Looper.loop();
        }

    }

    /**
     * Encapsulates message thread and call decode function
     */
    static final class DecodeHandler extends Handler {

        private static final String TAG =
                BarCodeCaptureActivity.class.getSimpleName() + "$" + DecodeHandler.class.getSimpleName();

        private final BarCodeCaptureActivity activity;
        private DecodeHints decoder;

        DecodeHandler(BarCodeCaptureActivity activity, DecodeHints decoder) {
            this.activity = activity;
            this.decoder = decoder;
        }

        @Override
        public void handleMessage(Message message) {
            // A decode message carries the raw preview bytes in obj, the width in arg1 and the
            // height in arg2.
            switch (message.what) {
                case R.id.decode:
                    decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
                    break;
                case R.id.quit:
                    // Stops this thread's looper; quitSynchronously then joins the thread.
                    Looper.myLooper().quit();
                    break;
            }
        }

        /**
         * Decodes only the area of the frame inside the camera's framing rectangle, so codes
         * outside the viewfinder are not read.
         */
        private void decodeFrame(byte[] yuvData, int width, int height) {
            Rect captureRect = CameraManager.get().getFramingRect();
            String result = DecodeEntry.decode(decoder, yuvData, width, height,
                    captureRect.left, captureRect.top, captureRect.width(),
                    captureRect.height());
            ActionLog.log("[DecodeHandler]", result);
            // TextUtils.isEmpty treats both null and "" as no result, so either case becomes
            // decode_failed.
            if (!TextUtils.isEmpty(result)) {
                Message m = Message.obtain(activity.getCaptureHandler(),
                        R.id.decode_succeeded, result);
                m.sendToTarget();
            } else {
                Message m = Message.obtain(activity.getCaptureHandler(),
                        R.id.decode_failed);
                m.sendToTarget();
            }
        }

    }

    /**
     * Handler scan result
     */
    public static final class BarCodeCaptureActivityHandler extends Handler {

        private static final String TAG = BarCodeCaptureActivity.class.getSimpleName() + "$" + BarCodeCaptureActivityHandler.class.getSimpleName();

        private final BarCodeCaptureActivity activity;
        private final DecodeThread decodeThread;
        private State state;

        private enum State {
            PREVIEW, SUCCESS, DONE
        }

        public BarCodeCaptureActivityHandler(BarCodeCaptureActivity activity, DecodeHints decoder) {
            this.activity = activity;
            decodeThread = new DecodeThread(activity, decoder);
            decodeThread.start();
            // Starting in SUCCESS lets the first restartPreviewAndDecode pass its guard and start
            // the loop.
            state = State.SUCCESS;

            // Start ourselves capturing previews and decoding.
            CameraManager.get().startPreview();
            restartPreviewAndDecode();
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case R.id.auto_focus:
                    // When one auto focus pass finishes, start another.
                    if (state == State.PREVIEW) {
                        // Auto focus is re-armed only while in PREVIEW, so a success or shutdown
                        // ends the focus cycle.
                        CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
                    }
                    break;
                case R.id.restart_preview:
                    restartPreviewAndDecode();
                    break;
                case R.id.decode_succeeded:
                    // No new frame is requested here, so decoding stays paused until a
                    // restart_preview message or a new handler.
                    state = State.SUCCESS;
                    activity.onScanResult((String) message.obj);
                    break;
                case R.id.decode_failed:
                    // When one decode fails, start another.
                    state = State.PREVIEW;
                    // Each failure asks for exactly one more frame, addressed to the decode
                    // thread's handler; this is the loop that keeps scanning.
                    CameraManager.get().requestPreviewFrame(decodeThread.awaitHandler(),
                            R.id.decode);
                    break;
                case R.id.return_scan_result:
                    Log.d(TAG, "Got return scan result message");
                    // The message object must be the result Intent; it becomes the activity result
                    // before finishing.
                    activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
                    activity.finish();
                    break;
                case R.id.launch_product_query:
                    Log.d(TAG, "Got product query message");
                    // The message object must be a URL string; it is opened with an ACTION_VIEW
                    // intent.
                    String url = (String) message.obj;
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    activity.startActivity(intent);
                    break;
            }
        }

        /**
         * Must run on the main thread, since it removes messages from this handler's queue. DONE
         * stops the focus and decode loops; stopPreview comes before the quit message so no new
         * frames are delivered.
         */
        public void quitSynchronously() {
            state = State.DONE;
            CameraManager.get().stopPreview();
            Message quit = Message.obtain(decodeThread.awaitHandler(), R.id.quit);
            quit.sendToTarget();
            try {
                // Waits for the decode thread to leave its loop; an interrupt just skips the wait.
                decodeThread.join();
            } catch (InterruptedException e) {
                // continue
            }

            // Be absolutely sure we don't send any queued up messages
            removeMessages(R.id.decode_succeeded);
            // A decode that finished before the quit may already have posted a result; removing it
            // keeps onScanResult from firing after shutdown.
            removeMessages(R.id.decode_failed);
        }

        /**
         * Ignored unless the state is SUCCESS, so a restart request during a running decode cannot
         * start a second parallel frame request.
         */
        private void restartPreviewAndDecode() {
            if (state == State.SUCCESS) {
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.awaitHandler(), R.id.decode);
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
                activity.drawViewfinder();
            }
        }

    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // When the beep has finished playing, rewind to queue up another one.
            mediaPlayer.seekTo(0);
        }

    };

    /**
     * Called when verification fails. The camera was stopped in handleScanResult, so scanning
     * restarts here; an empty error message shows no toast.
     */
    @Override
    public void onError(String error) {
        initCamera();
        hideLoading();
        if (!StringUtils.isEmpty(error))
            showToast(error);
    }

    @Override
    public void onCancel(int requestCode) {
        hideLoading();
        showToast(getLocalString(R.string.CancelPay));
    }

    @Override
    public void a(Exception error) {
        hideLoading();
        if (error instanceof ErrorWithResponse) {
            ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
            BraintreeError cardErrors = errorWithResponse.errorFor("creditCard");
            if (cardErrors != null) {
                // There is an issue with the credit card.
                BraintreeError expirationMonthError = cardErrors.a("expirationMonth");

                if (expirationMonthError != null) {
                    showToast(getLocalString(R.string.TipPayWrong));
                }
            }
        }
    }

    @Override
    public void onPaySuccess(String message) {
        // The raw response is saved as the stored user info before parsing; a response that fails
        // to parse is still saved but shows the generic error toast.
        PreferManager.getInstance(this).setUserInfo(message);
        UserModel user = JsonUtils.fromJson(message, UserModel.class);
        if (user != null) {
            ToastUtils.show(this, getLocalString(R.string.TipMemberPaySuccess) + user.getExpire_time());
        } else {
            showToast(getLocalString(R.string.TipSomethingWrong));
        }
    }

    /**
     * A non-empty message replaces the stored user info and closes the screen with RESULT_OK. An
     * empty one changes nothing and leaves the camera stopped.
     */
    @Override
    public void onVerifySuccess(String msg) {
        if (!StringUtils.isEmpty(msg)) {
            PreferManager.getInstance(this).setUserInfo(msg);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Shows a contact dialog with a custom layout; its buttons run empty handlers, so a click only
     * dismisses the dialog.
     */
    public void vipCodeNotFound(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getLocalString(R.string.ContactUs));
        builder.setView(getLayoutInflater().inflate(R.layout.dialog_forget_psd_tips, null));
        builder.setPositiveButton(getLocalString(R.string.OK), BarCodeCaptureActivity::dismissDialogPositive);
        builder.setNegativeButton(getLocalString(R.string.Cancel), BarCodeCaptureActivity::dismissDialogNegative);
        builder.show();
    }

    private static void dismissDialogPositive(DialogInterface dialog, int which) {
    }

    private static void dismissDialogNegative(DialogInterface dialog, int which) {
    }

    /**
     * This and the callbacks below have empty bodies, so those account events are ignored on this
     * screen.
     */
    @Override
    public void onBindSuccess() {

    }

    @Override
    public void onUnbindSuccess() {

    }

    @Override
    public void onPasswordChanged() {

    }

    @Override
    public void onProfileUpdated() {

    }

    @Override
    public void onFeedbackSent() {

    }

    @Override
    public void onTrashCleared() {

    }

    @Override
    public void onTrashRestored() {

    }

    @Override
    public void onAccountDeleted() {

    }

    @Override
    public void onIndexAd(IndexAdModel model) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onCountries(ArrayList<CountryBean> countries) {

    }

    @Override
    public void onPhone(String phone) {

    }

    @Override
    public void onInfo(String msg) {

    }

    @Override
    public void onWaitTime(int waitTime) {

    }

    @Override
    public void onStatusResult(int code, String message) {

    }

    @Override
    public void onFileSaved(String file) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Loading is hidden only in onError, onCancel and the error callback, not when a request
     * finishes.
     */
    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onTrashFolders(RecycleBin<TrashFolder> trashFolderRecycleBin) {

    }

    @Override
    public void onTrashDocuments(RecycleBin<TrashDocment> trashDocmentRecycleBin) {

    }

    @Override
    public void onTrashPapers(RecycleBin<TrashPaper> trashPaperRecycleBin) {

    }

    @Override
    public void onCodeModel(CodeModel codeModel) {

    }

    @Override
    public void onMessageList(ArrayList<MsgListModel> msgListModels) {

    }

    @Override
    public void onMessageDetail(MsgListModel msgListModel) {

    }

    /**
     * Starting a request changes nothing here.
     */
    @Override
    public void onRequestStart() {

    }

    @Override
    public void onShareCanceled() {

    }

    @Override
    public void onPayParams(PayParamsModel paramsModel) {

    }

    @Override
    public void onSyncFinished() {

    }

    @Override
    public void onSmsSent(int smsExpireTime, String sms) {

    }

    @Override
    public void onSharePassword(int count, String sharePassword) {

    }

    @Override
    public void onShareFileInfo(ShareFileInfoModel shareFileInfoModel) {

    }

    @Override
    public void onShareToFriendToken(ShareToFriendTokenModel model) {

    }

    @Override
    public void onNewVersion(NewVersion version) {

    }

    @Override
    public void onFileLoaded(String file) {

    }

    @Override
    public void onWxUser(WxUserModel wxUser) {

    }

    @Override
    public void onUserCourse(UserCourseModel courseModel) {

    }

    /**
     * Image token info is not used on this screen.
     */
    @Override
    public void onImageTokenInfo(ImageTokenInfoModel tokenInfoModel) {

    }
}
