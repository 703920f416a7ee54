/*
 * Runs a document camera screen: it shows a live preview, outlines a detected page border on each
 * frame, and takes photos one at a time or in a burst. A TakePhotoPresenter, rebuilt on every
 * resume, drives the camera and calls back into the TakePhotoView methods here; most callbacks
 * that touch views post that work through runOnUiThread. In single mode one photo goes to
 * CutImageActivity. In burst mode photos build up in the shared EApp.photoList, are captured
 * automatically after three consecutive frames with a border, and are saved through
 * presenter.save. The busy flag keeps capture, saving and mode switching from overlapping, and
 * AppConstants.paused decides whether frame handling restarts the preview.
 */
package com.ralvivik.elfinbook.ui.ImageHandle;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.AppConstants;
import com.ralvivik.EApp;
import com.ralvivik.elfinbook.ImageHandleHelper.ImageHandler;
import com.ralvivik.elfinbook.ImageHandleHelper.OnImageFoundBorderListener;
import com.ralvivik.elfinbook.ImageHandleHelper.Point;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.SessionStore;
import com.ralvivik.elfinbook.utils.DensityUtil;
import com.ralvivik.elfinbook.utils.DeviceUtils;
import com.ralvivik.elfinbook.utils.ImageLoader;
import com.ralvivik.elfinbook.utils.LogUtils;
import com.ralvivik.elfinbook.utils.NetworkUtils;
import com.ralvivik.elfinbook.utils.ScreenUtil;
import com.ralvivik.elfinbook.ui.ImageHandle.mvp.PhotoModel;
import com.ralvivik.elfinbook.ui.ImageHandle.mvp.TakePhotoPresenter;
import com.ralvivik.elfinbook.ui.ImageHandle.mvp.TakePhotoView;
import com.ralvivik.elfinbook.ui.Widgets.ConfirmDialog;
import com.ralvivik.elfinbook.ui.Widgets.ImageBorderView;
import com.ralvivik.elfinbook.ui.Widgets.MaterialCircleView;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

public class TakePhotoActivity extends BaseActivity implements TakePhotoView {
    @Bind(R.id.take_photo_tab)
    LinearLayout takePhotoTab;
    @Bind(R.id.surfaceView)
    SurfaceView surfaceView;
    @Bind(R.id.image_border)
    ImageBorderView imageBorder;
    @Bind(R.id.flash_auto)
    TextView flashAuto;
    @Bind(R.id.flash_on)
    TextView flashOn;
    @Bind(R.id.flash_off)
    TextView flashOff;
    @Bind(R.id.take_photo)
    ImageView takePhoto;
    @Bind(R.id.act_icon_iv)
    ImageView actIcon;
    @Bind(R.id.act_num_txt)
    TextView actNum;
    @Bind(R.id.act_photo_container)
    FrameLayout actPhotoContainer;
    @Bind(R.id.take_photo_finish)
    TextView takePhotoFinish;
    @Bind(R.id.loading)
    View loading;
    @Bind(R.id.phpto_num)
    TextView phptoNum;
    @Bind(R.id.take_photo_bar)
    LinearLayout takePhotoBar;
    @Bind(R.id.take_photo_bottom)
    LinearLayout takePhotoBottom;
    @Bind(R.id.materialCircleView)
    MaterialCircleView materialCircleView;
    @Bind(R.id.flash_layout)
    LinearLayout flashLayout;
    @Bind(R.id.focus_icon)
    ImageView focusIcon;
    @Bind(R.id.test1)
    ImageView test1;
    @Bind(R.id.take_pre)
    FrameLayout takePre;
    @Bind(R.id.voice_control)
    ImageView voiceControl;
    private float screenWidth;
    private float screenHeight;
    /**
     * modeIndex is -1 while single mode is shown and 1 while burst mode is shown. animateTabSwitch
     * treats the current value as the mode being left: -1 slides to burst and 1 slides to single.
     * tabDistance is the pixel value of 40dp, set in initCamera.
     */
    private int modeIndex = -1, tabDistance = 0;
    private TakePhotoPresenter presenter;
    /**
     * tabOffset is the translationX target chosen by animateTabSwitch: -tabDistance for burst,
     * +tabDistance for single.
     */
    private int tabOffset;
    /**
     * downX and moveX are the x positions of a one-finger gesture. Both are reset to 0 after each
     * lift and during multi-touch, so a tap with no move never counts as a swipe.
     */
    private float downX, moveX;
    /**
     * lastSpan is the finger distance from the previous two-finger move. onTouchEvent compares
     * against it to choose the zoom direction.
     */
    private float lastSpan = 0;
    /**
     * modeName holds either take_photo_mode_single or take_photo_mode_mutil. The capture, frame
     * and finish logic switch on these exact strings.
     */
    private String modeName = "take_photo_mode_single";
    /**
     * takenPhotos holds the single-mode photo passed to CutImageActivity. onResume clears it, so
     * it holds at most the one photo taken since resume before the activity finishes.
     */
    private final ArrayList<PhotoModel> takenPhotos = new ArrayList<>();
    private Point[] borderPoints = null;
    private ConfirmDialog abandonDialog;
    private ConfirmDialog confirmDialog;
    /**
     * busy is set while a capture or save is running. Touch, tab, flash, back and finish actions
     * then only show a toast. It is cleared by a burst capture, a failed focus, a capture
     * exception, a save result, the single-mode tab animation, or cancelling the border dialog.
     */
    private boolean busy = false;
    /**
     * flashPanelShown starts true. controlFlash() fades the flash panel in when it is true and out
     * when it is false, then flips it at the end of the animation.
     */
    private boolean flashPanelShown = true;
    private boolean voiceOn = true;
    /**
     * stableBorderCount counts consecutive preview frames in which a border was found. A frame
     * without one resets it to 0.
     */
    private int stableBorderCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_takephoto_layout);
        // The @Bind fields are null until this call fills them from the layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initCamera builds a new presenter on every resume, so presenter is null before the first
        // onResume, and each resume starts from a fresh camera setup.
        initCamera();
        // takenPhotos is cleared, but the burst list in EApp.photoList is kept, so returning to
        // this screen resumes an unfinished burst.
        takenPhotos.clear();
        AppConstants.cameraActive = true;
        AppConstants.paused = false;
        // With burst photos pending, the thumbnail shows the newest photo and the count, and the
        // tab is moved to burst.
        if (EApp.photoList.size() > 0) {
            actPhotoContainer.setVisibility(View.VISIBLE);
            actNum.setText("" + EApp.photoList.size());
            ImageLoader.load(this, EApp.photoList.get(EApp.photoList.size() - 1).getPath(), actIcon);
            // initCamera has put the tab back at single, so the switch starts from single and
            // ends in burst on every resume, as on the first.
            modeIndex = -1;
            animateTabSwitch();
        } else {
            actPhotoContainer.setVisibility(View.INVISIBLE);
        }
        // Started with to_finish_handle, the screen saves the pending burst right away instead of
        // starting the preview. It uses the same insert type, default 1, and save path as
        // processPhotos, and the result arrives through the save callbacks.
        if (getIntent().getBooleanExtra("to_finish_handle", false)) {
            // With nothing to save the method returns here, which skips the finish label and the
            // voice state setup below.
            if (EApp.photoList == null || EApp.photoList.size() < 1) return;
            busy = true;
            loading.setVisibility(View.VISIBLE);
            int insertType = getIntent().getIntExtra(SpecialEffectsActivity.insertTypeKey, 1);
            String saveToParent = getIntent().getStringExtra(AppConstants.EXTRA_SAVE_PATH);
            presenter.save(insertType, AppConstants.resolveImagePath(this, AppConstants.EXTRA_IMAGE_URI), saveToParent);
        } else {
            presenter.startPreview();
        }
        // The finish button reads as finish when burst photos are pending and as cancel otherwise.
        if (EApp.photoList.size() > 0) {
            takePhotoFinish.setText(getResString(R.string.act_takephoto_take_photo_finish));
        } else {
            takePhotoFinish.setText(getResString(R.string.act_search_cancle));
        }
        updateVoiceState();
    }

    /**
     * Reads the saved voice preference and applies the matching volume icon and mute state to the
     * new presenter.
     */
    private void updateVoiceState() {
        voiceOn = SessionStore.getInstance(this).isVoiceOn();
        LogUtils.debug("---------", voiceOn + "");
        if (voiceOn) {
            voiceControl.setImageResource(R.drawable.ic_volume_up_white_24dp);
            presenter.unmuteSound();
            voiceOn = false;
        } else {
            presenter.muteSound();
            voiceControl.setImageResource(R.drawable.ic_volume_off_white_24dp);
            voiceOn = true;
        }
    }

    /**
     * Creates the presenter with the preview surface and containers, then slides the tab to
     * +tabDistance, which is the single-mode position. Low free storage either warns or finishes
     * the screen. Write permission is requested with code 255, and onRequestPermissionsResult
     * handles the answer.
     */
    private void initCamera() {
        screenWidth = ScreenUtil.getScreenWidth(this);
        screenHeight = ScreenUtil.getScreenHeight(this);
        presenter = new TakePhotoPresenter(this, this);
        presenter.init(surfaceView, takePre, takePhotoBottom);
        // The 40dp shift is converted to pixels so the tab moves the same visual distance on every
        // screen density.
        tabDistance = ScreenUtil.dpToPx(this, 40.0F);
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator = ObjectAnimator.ofFloat(takePhotoTab, "translationX", tabDistance);
        objectAnimator.setDuration(300);
        objectAnimator.start();
        actNum = (TextView) findViewById(R.id.act_num_txt);
        // Below 0.01 units of free space the screen closes. Below 1 it only warns and keeps going.
        if (DeviceUtils.getFreeSpace(this) < 0.01) {
            showToast(getResString(R.string.storage_10));
            finish();
        } else {
            if (DeviceUtils.getFreeSpace(this) < 1) {
                showToast(getResString(R.string.storage_100));
            }
            // Requests on SDK levels above 21 use request code 255, which
            // onRequestPermissionsResult matches.
            if (Build.VERSION.SDK_INT > 21 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 255);
            }
        }
    }

    /**
     * Slides the mode tab and, when the animation ends, switches mode based on modeIndex. While
     * busy it only shows a toast. The mode changes only in onAnimationEnd, about 300 ms later, so
     * the old mode stays in effect during the slide.
     */
    public synchronized void animateTabSwitch() {
        if (busy) {
            showToast(getResString(R.string.doing));
            return;
        } else {
            // From single (-1) the tab slides to -tabDistance to show burst. From burst (1) it
            // slides to +tabDistance to show single.
            if (modeIndex < 0) {
                tabOffset = -tabDistance;
            } else {
                tabOffset = tabDistance;
            }
            ObjectAnimator objectAnimator = new ObjectAnimator();
            objectAnimator = ObjectAnimator.ofFloat(takePhotoTab, "translationX", tabOffset);
            objectAnimator.setDuration(300);
            objectAnimator.start();
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Leaving burst: the first tab child is highlighted, the shutter is
                    // re-enabled, and modeIndex becomes -1. Entering burst in the else branch dims
                    // and disables the shutter, because burst photos are captured automatically
                    // from preview frames.
                    if (modeIndex > 0) {
                        ((TextView) takePhotoTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorPrimary));
                        ((TextView) takePhotoTab.getChildAt(1)).setTextColor(Color.WHITE);
                        modeIndex = -1;
                        modeName = "take_photo_mode_single";
                        takePhoto.setEnabled(true);
                        takePhoto.setAlpha(1f);
                        if (EApp.photoList.size() > 0) {
                            takePhotoFinish.setText(getResString(R.string.act_takephoto_take_photo_finish));
                        } else {
                            takePhotoFinish.setText(getResString(R.string.act_search_cancle));
                        }
                        // Only the switch into single mode clears busy here.
                        busy = false;
                    } else {
                        ((TextView) takePhotoTab.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorPrimary));
                        ((TextView) takePhotoTab.getChildAt(0)).setTextColor(Color.WHITE);
                        modeIndex = 1;
                        modeName = "take_photo_mode_mutil";
                        takePhoto.setEnabled(false);
                        takePhoto.setAlpha(0.6f);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    /**
     * While busy, every touch is consumed with a toast. Otherwise one finger either swipes between
     * modes or taps to focus, and two fingers zoom.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (busy) {
            showToast(getResString(R.string.doing));
            return true;
        } else {
            if (event.getPointerCount() < 2) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Example: down at x=100 and last move at x=160 gives +60, which is more
                        // than 25, so this is a rightward swipe and switches burst to single. The
                        // same swipe from 160 to 100 gives -60 and switches single to burst. A tap
                        // leaves moveX at 0, so the moveX > 10 test fails.
                        if ((moveX > 10.0F) && ((moveX - downX) > 0) &&
                                ((Math.abs(moveX - downX)) > 25.0F)) {
                            // Once burst photos exist the mode is locked. The break also skips the
                            // tap-to-focus code below.
                            if (EApp.photoList.size() > 0) {
                                break;
                            }
                            if (modeIndex > 0) {
                                animateTabSwitch();
                            }
                        } else if ((moveX > 10.0F) && ((moveX - downX) < 0) &&
                                ((Math.abs(moveX - downX)) > 25.0F)) {
                            if (EApp.photoList.size() > 0) {
                                break;
                            }
                            if (modeIndex < 0) {
                                animateTabSwitch();
                            }
                        }
                        // After the swipe check the same lift still runs the tap-to-focus code
                        // unless a break ran above, so a swipe also moves the focus point.
                        moveX = 0;
                        downX = 0;
                        // left centers the icon on the touch. Example: x=500 and an icon 80 px
                        // wide give left=460. top is measured below takePhotoBar and also shifted
                        // up by half the icon.
                        int left = (int) event.getX() - (int) (focusIcon.getWidth() / 2.0);
                        int top = ((int) event.getY()) - takePhotoBar.getHeight() - (int) (focusIcon.getHeight() / 2.0);
                        // Touches too far right, or too close to the bottom by the converted
                        // offset, are ignored, with no focus and no icon.
                        if (left > ScreenUtil.getScreenWidth(this) - focusIcon.getWidth())
                            break;
                        if (top >= ScreenUtil.getScreenHeight(this) - DensityUtil.dip2px(this, focusIcon.getHeight() / 2 + 110))
                            break;
                        focusIcon.setVisibility(View.VISIBLE);
                        // Focus uses the raw touch coordinates. Only the icon placement uses the
                        // adjusted ones.
                        presenter.focus(new com.ralvivik.elfinbook.ImageHandleHelper.Point(event.getX(), event.getY()));
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) focusIcon.getLayoutParams();
                        layoutParams.gravity = Gravity.NO_GRAVITY;
                        // The top margin adds back half the icon height. Example: y=600, bar 100,
                        // icon 80 gives top=460 and a margin of 500, which is y minus the bar
                        // height.
                        layoutParams.setMargins(left, top + focusIcon.getHeight() / 2, 0, 0);
                        focusIcon.setLayoutParams(layoutParams);
                        break;
                }
            } else {
                moveX = 0;
                downX = 0;
                // With two fingers, each move compares the finger distance to the previous one:
                // shrinking calls setZoom(1) and growing or equal calls setZoom(2). Both use
                // presenter.getSpacing, so zoom steps come once per move event, not in proportion
                // to the distance.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        float newSpan = presenter.getSpacing(event);
                        if (lastSpan > newSpan) {
                            presenter.setZoom(1);
                        } else {
                            presenter.setZoom(2);
                        }
                        lastSpan = presenter.getSpacing(event);
                        break;
                }
            }
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void onPreviewFrame(final Bitmap bitmap) {
        if (!busy) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // getPixels fills the array row by row with stride width, so it needs width*height
            // entries.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // findBorder gets the frame plus the maximum border sizes from AppConstants. A
            // negative return code is handled after the call by clearing the overlay and
            // restarting the preview.
            int code = ImageHandler.findBorder(pixels, width, height, (int) AppConstants.MAX_BORDER_WIDTH,
                    (int) AppConstants.MAX_BORDER_HEIGHT, new OnImageFoundBorderListener() {
                        // 回调不在主线程中执行
                        @Override
                        public void OnFinish(final com.ralvivik.elfinbook.ImageHandleHelper.Point[] p) {
                            // The raw result is stored before posting, so it is set as soon as the
                            // callback runs, ahead of the overlay update.
                            borderPoints = p;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EApp.borderDetected = true;
                                    // The points are copied into a new four-element array before
                                    // they are handed to the overlay view.
                                    if (p != null) {
                                        com.ralvivik.elfinbook.ImageHandleHelper.Point[] points = new com
                                                .ralvivik.elfinbook.ImageHandleHelper.Point[4];
                                        for (int i = 0; i < p.length; i++) {
                                            com.ralvivik.elfinbook.ImageHandleHelper.Point temp = p[i];
                                            points[i] = new com.ralvivik.elfinbook.ImageHandleHelper.Point(temp.getX(),
                                                    temp.getY());
                                        }
                                        imageBorder.setPoints(points);
                                        // Each frame with a border adds one. A frame without one
                                        // resets the count in the else branch.
                                        stableBorderCount++;
                                    } else {
                                        imageBorder.setPoints(null);
                                        stableBorderCount = 0;
                                    }
                                    // No restart happens while paused, so frame handling stops
                                    // once onPause sets the flag.
                                    if (!AppConstants.paused) {
                                        if (modeName.equals("take_photo_mode_mutil") && p != null) {
                                            // Example in burst mode: the first and second frames
                                            // with a border bring the count to 1 and 2 and restart
                                            // the preview. The third makes it 3, which is more
                                            // than 2, so the focus icon is centered, takePhoto
                                            // runs, and the count goes back to 0.
                                            if (stableBorderCount > 2) {
                                                centerFocusIcon();
                                                takePhoto();
                                                stableBorderCount = 0;
                                            } else {
                                                presenter.startPreview();
                                            }
                                        } else {
                                            // Burst photos stay when a frame has no border.
                                            if (!modeName.equals("take_photo_mode_mutil")) {
                                                EApp.photoList.clear();
                                            }
                                            presenter.startPreview();
                                        }
                                    }
                                }
                            });
                            AppConstants.cameraActive = true;
                        }
                    });
            // On a negative code the overlay is cleared on the UI thread, and the preview restarts
            // unless paused.
            if (code < 0) {
                EApp.borderDetected = true;
                borderPoints = null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageBorder.setPoints(null);
                    }
                });
                AppConstants.cameraActive = true;
                if (!AppConstants.paused) {
                    presenter.startPreview();
                }
            }
            if (bitmap.isRecycled()) bitmap.recycle();
        }
    }

    @OnClick(R.id.take_photo)
    public void takePhoto() {
        if (busy) {
            showToast(getResString(R.string.doing));
            return;
        }
        busy = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                centerFocusIcon();
            }
        });
        try {
            // true asks the presenter for a single-mode capture and false for a burst capture.
            presenter.capture(modeName.equals("take_photo_mode_single"));
        } catch (Exception e) {
            e.printStackTrace();
            // If capture throws, busy is cleared so the screen does not stay locked.
            busy = false;
        }
    }

    private void centerFocusIcon() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) focusIcon.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        focusIcon.setLayoutParams(layoutParams);
        focusIcon.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPhotoCaptured(final String path, final com.ralvivik.elfinbook.ImageHandleHelper.Point[] points) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // The mode is read when this runs, not when the capture started.
                switch (modeName) {
                    case "take_photo_mode_single":
                        PhotoModel model = new PhotoModel();
                        model.setPath(path);
                        if (points == null) {
                            model.setPoints(points);
                        } else {
                            model.setPoints(points);
                        }
                        // The single photo is put in takenPhotos, which is passed whole to the
                        // next screen.
                        takenPhotos.add(model);
                        // 停止接收预览帧
                        if (presenter.camera != null) {
                            presenter.camera.setPreviewCallback(null);
                        }
                        // CutImageActivity gets the photo list together with the save path and
                        // insert type, default 1, from this activity's own intent.
                        Intent intent = new Intent(TakePhotoActivity.this, CutImageActivity.class);
                        intent.putExtra("take_photo_info", takenPhotos);
                        intent.putExtra(AppConstants.EXTRA_SAVE_PATH, getIntent().getStringExtra(AppConstants
                                .EXTRA_SAVE_PATH));
                        intent.putExtra(SpecialEffectsActivity.insertTypeKey, getIntent().getIntExtra
                                (SpecialEffectsActivity.insertTypeKey, 1));
                        startActivity(intent);
                        // busy is not cleared on this path because the activity finishes.
                        TakePhotoActivity.this.finish();
                        break;
                    case "take_photo_mode_mutil":
                        PhotoModel model2 = new PhotoModel();
                        model2.setPath(path);
                        if (points == null) {
                            model2.setPoints(null);
                        } else {
                            model2.setPoints(points);
                        }
                        // A burst photo is added to the shared list, including one without a
                        // border (null points), which cancle later counts.
                        EApp.photoList.add(model2);

                        // The thumbnail callback updates the finish label and plays the thumbnail
                        // pop after the image has loaded.
                        ImageLoader.load(TakePhotoActivity.this, path, actIcon, new Callable() {
                            @Override
                            public Object call() throws Exception {
                                if (EApp.photoList.size() > 0) {
                                    takePhotoFinish.setText(getResString(R.string.act_takephoto_take_photo_finish));
                                }
                                showThumbnail();
                                return null;
                            }
                        });
                        actNum.setText(EApp.photoList.size() + "");
                        // The position text restarts at 1 over the new total.
                        phptoNum.setText("1" + "/" + EApp.photoList.size());
                        // busy is cleared before the pause so the next auto-capture can start once
                        // preview resumes.
                        busy = false;
                        imageBorder.setPoints(null);
                        try {
                            // A 300 ms pause on the UI thread before the preview restarts spaces
                            // out consecutive burst captures.
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Example: when the 15th photo is added the size is 15, so the limit toast
                        // shows and the preview is not restarted. Burst capture stops there.
                        if (EApp.photoList.size() >= 15) {
                            showToast(getResString(R.string.mutil_limit));
                            return;
                        }
                        presenter.startPreview();
                        break;
                }
            }
        });
    }

    /**
     * After a failed save the preview restarts first, and the UI then unlocks and hides the
     * loading view.
     */
    @Override
    public void onSaveFailed() {
        presenter.startPreview();
        AppConstants.cameraActive = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(getResString(R.string.save_file_fail));
                hideLoading();
                busy = false;
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A save that needs an account hides loading and goes to login.
     */
    @Override
    public void onLoginRequired() {
        hideLoading();
        toLogin();
    }

    /**
     * Only a toast is shown. busy and the loading view are left as they are.
     */
    @Override
    public void onVipLimitReached() {
        showToast(getResString(R.string.no_vip_paper_in_doc_limit));
    }

    /**
     * After a successful save the document list is flagged for refresh and the screen closes.
     */
    @Override
    public void onSaveSucceeded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(getResString(R.string.save_file_success));
                AppConstants.needRefresh = true;
                hideLoading();
                busy = false;
                loading.setVisibility(View.GONE);
                finish();
            }
        });
    }

    /**
     * Like onSaveFailed, but the preview is not restarted.
     */
    @Override
    public void onSaveFailedKeepOpen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(getResString(R.string.save_file_fail));
                TakePhotoActivity.this.hideLoading();
                busy = false;
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the current photo position over the total.
     */
    @Override
    public void updatePhotoNum(final int currentNum, final int sum) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                phptoNum.setText(currentNum + "/" + sum);
            }
        });
    }

    @Override
    public void hideFocusIcon() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                focusIcon.setVisibility(View.GONE);
            }
        });
    }

    /**
     * These focus callbacks change the icon directly without posting, so they have to be called on
     * the UI thread.
     */
    @Override
    public void showFocusIcon() {
        focusIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFocusing() {
        focusIcon.setImageResource(R.drawable.focus_during);
    }

    /**
     * A failed focus shows the failure icon and clears busy, which ends the capture attempt.
     */
    @Override
    public void onFocusFailed() {
        focusIcon.setImageResource(R.drawable.focus_failure);
        busy = false;
    }

    /**
     * A successful focus shows loading while the capture goes on.
     */
    @Override
    public void onFocusSucceeded() {
        showLoading();
    }

    @Override
    public void onDismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    @Override
    public void onError(String message) {
    }

    /**
     * 单张拍照
     */
    @OnClick(R.id.take_photo_tab_one)
    public void toSingleTake() {
        if (NetworkUtils.isFastClick(R.id.take_photo_tab_one)) return;
        if (EApp.photoList.size() > 0) return;
        modeIndex = 1;
        animateTabSwitch();
    }

    /**
     * 连拍
     */
    @OnClick(R.id.take_photo_tab_two)
    public void toMutilTake() {
        // Switches to burst by setting modeIndex to the single value. Like single, this is refused
        // once burst photos exist.
        if (EApp.photoList.size() > 0) return;
        modeIndex = -1;
        animateTabSwitch();
    }

    /**
     * 闪光灯模式
     */
    @OnClick({R.id.flash_auto, R.id.flash_on, R.id.flash_off})
    public void controlFlash(View view) {
        if (busy) {
            showToast(getResString(R.string.doing));
            return;
        } else if (!DeviceUtils.hasFlash(this)) {
            showToast(getResString(R.string.no_flash));
            return;
        } else {
            switch (view.getId()) {
                case R.id.flash_auto:
                    // The presenter receives plain numbers: 1 for auto, 2 for on and 3 for off.
                    presenter.setFlashMode(1);
                    flashAuto.setTextColor(getResources().getColor(R.color.colorPrimary));
                    flashOn.setTextColor(getResources().getColor(R.color.colorWhite));
                    flashOff.setTextColor(getResources().getColor(R.color.colorWhite));
                    break;
                case R.id.flash_on:
                    presenter.setFlashMode(2);
                    flashAuto.setTextColor(getResources().getColor(R.color.colorWhite));
                    flashOn.setTextColor(getResources().getColor(R.color.colorPrimary));
                    flashOff.setTextColor(getResources().getColor(R.color.colorWhite));
                    break;
                case R.id.flash_off:
                    presenter.setFlashMode(3);
                    flashAuto.setTextColor(getResources().getColor(R.color.colorWhite));
                    flashOn.setTextColor(getResources().getColor(R.color.colorWhite));
                    flashOff.setTextColor(getResources().getColor(R.color.colorPrimary));
                    break;
            }
            // After choosing a mode the panel is toggled, which normally hides it again.
            controlFlash();
        }
    }

    @OnClick(R.id.act_photo_container)
    public void handleMutil() {
        if (busy) {
            showToast(getResString(R.string.doing));
        } else {
            Intent intent = new Intent(this, MutilImageHandleActivity.class);
            intent.putExtra(AppConstants.EXTRA_SAVE_PATH, getIntent().getStringExtra(AppConstants.EXTRA_SAVE_PATH));
            intent.putExtra(SpecialEffectsActivity.insertTypeKey,
                    getIntent().getIntExtra(SpecialEffectsActivity.insertTypeKey, 1));
            startActivity(intent);
            finish();
        }
    }

    /**
     * 完成
     */
    @OnClick(R.id.take_photo_finish)
    public void cancle() {
        if (NetworkUtils.isFastClick(R.id.take_photo_finish)) return;
        if (modeName.equals("take_photo_mode_single") || EApp.photoList.size() < 1) {
            finish();
        } else {
            if (EApp.photoList.size() < 1) return;
            if (busy) {
                showToast(getResString(R.string.doing));
                return;
            }
            busy = true;
            // Counts burst photos whose capture found no border. Null entries are skipped.
            int borderErrorNum = 0;
            for (int i = 0; i < EApp.photoList.size(); i++) {
                PhotoModel photoModel = EApp.photoList.get(i);
                if (photoModel == null) continue;
                if (photoModel.getPoints() == null)
                    borderErrorNum++;
            }
            if (borderErrorNum > 0) {
                // The list is sorted by PhotoModel's own ordering before the user decides.
                Collections.sort(EApp.photoList);
                confirmDialog = new ConfirmDialog(this, R.style.Dialog, 18, getResString(R.string.handle_goon),
                        getResString(R.string.to_change), getResString(R.string.exist) + borderErrorNum + getResString(R.string.no_border_img), new ConfirmDialog.DialogListener() {
                    @Override
                    public void onConfirm(String strContent) {
                        // Confirming saves all photos, including those without a border.
                        processPhotos();
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling unlocks and sends the user to the multi-image screen to
                        // adjust the photos.
                        busy = false;
                        handleMutil();
                    }

                });
                confirmDialog.show();
            } else {
                processPhotos();
            }
        }
    }

    /**
     * Starts saving the burst with the intent's insert type, default 1, and save path. It stays
     * busy with loading shown until a save callback arrives. It does nothing when the list is
     * empty.
     */
    private void processPhotos() {
        if (EApp.photoList == null || EApp.photoList.size() < 1) return;
        busy = true;
        loading.setVisibility(View.VISIBLE);
        int insertType = getIntent().getIntExtra(SpecialEffectsActivity.insertTypeKey, 1);
        String saveToParent = getIntent().getStringExtra(AppConstants.EXTRA_SAVE_PATH);
        presenter.save(insertType, AppConstants.resolveImagePath(this, AppConstants.EXTRA_IMAGE_URI), saveToParent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (busy) {
                showToast(getResString(R.string.doing));
                return false;
            }
            // Confirming clears the shared burst list before finishing, so a later visit starts
            // empty.
            if (EApp.photoList.size() > 0) {
                abandonDialog = new ConfirmDialog(this, R.style.Dialog, 18, getResString(R.string.abandon_photo),
                        new ConfirmDialog.DialogListener() {

                            @Override
                            public void onConfirm(String strContent) {
                                abandonDialog.dismiss();
                                EApp.photoList.clear();
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }

                        });
                abandonDialog.show();

            } else {
                finish();
            }

        }
        // false is returned for every key, back included.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting paused stops frame and capture callbacks from restarting the preview.
        AppConstants.paused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // cameraActive is cleared and the preview stopped. onResume builds a new presenter and
        // restarts it.
        AppConstants.cameraActive = false;
        AppConstants.paused = true;
        presenter.stopPreview();
    }

    /**
     * Grows the view from 40% to full size around its center over 600 ms. setFillAfter keeps the
     * final scale.
     */
    private void playScaleAnimation(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.4f, 1f, 0.4f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(600);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Shows the thumbnail container and pops both the count and the image.
     */
    private void showThumbnail() {
        actPhotoContainer.setVisibility(View.VISIBLE);
        playScaleAnimation(actNum);
        playScaleAnimation(actIcon);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 255 matches the request in initCamera. An empty result, as when the request is
        // cancelled, or a refusal closes the screen.
        switch (requestCode) {
            case 255:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    showToast(getResString(R.string.no_permission_to_write_file));
                    finish();
                }
        }
    }

    @OnClick(R.id.flash_ontrol)
    public void controlFlash() {
        if (DeviceUtils.hasFlash(this)) {
            AlphaAnimation alphaAnimation;
            // Example: starting from true, the first tap fades from 0 to 1 and makes the panel
            // visible at the start, and the flag becomes false. The next tap fades from 1 to 0,
            // hides the panel at the end, and sets the flag back to true.
            if (!flashPanelShown) {
                alphaAnimation = new AlphaAnimation(1, 0);
            } else {
                alphaAnimation = new AlphaAnimation(0, 1);
            }
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The panel has to be visible before the fade-in starts, or the animation
                    // would not show.
                    if (flashPanelShown && flashLayout.getVisibility() == View.GONE) {
                        flashLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The panel is set to GONE only after the fade-out finishes.
                    if (!flashPanelShown) {
                        if (flashLayout.getVisibility() == View.VISIBLE) {
                            flashLayout.setVisibility(View.GONE);
                        }
                        flashPanelShown = true;
                    } else {
                        flashPanelShown = false;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setDuration(700);
            flashLayout.startAnimation(alphaAnimation);
        } else {
            showToast(getResString(R.string.no_flash));

        }
    }

    @OnClick(R.id.voice_control)
    public void voiceControl() {
        if (voiceOn) {
            voiceControl.setImageResource(R.drawable.ic_volume_off_white_24dp);
            presenter.muteSound();
            showToast("");
            voiceOn = false;
            SessionStore.getInstance(this).setVoiceOn(false);
        } else {
            presenter.unmuteSound();
            voiceControl.setImageResource(R.drawable.ic_volume_up_white_24dp);
            showToast("");
            voiceOn = true;
            SessionStore.getInstance(this).setVoiceOn(true);
        }
    }

}
