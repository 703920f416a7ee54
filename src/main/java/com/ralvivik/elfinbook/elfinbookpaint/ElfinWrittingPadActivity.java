/*
 * Hosts the handwriting pad screen: it loads one page's background and saved sprites, lets the
 * user draw, add text, stickers and images, and saves the page before switching pages or closing.
 * Opening a page goes onCreate, init, then a posted onPainterReady into switchPaper,
 * convertToPaper and prepareBackgroundAndLoad, off the UI thread through loadPageData, and back to
 * onPageLoaded on the UI thread. Saving goes saveAndRunPageSwitch, saveThenCommitPage, commitPage
 * on a background task, then finishPageSwitch on the UI thread, which runs the caller's completion
 * callback. The window stops taking touches while a page loads or saves, and the shared flags
 * isLoadingOriginal, pendingNavigation and isAddingPage mark which of these flows is running.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.ralvivik.elfinbook.elfinbookpaint.customView.ColorPickerPopup;
import com.ralvivik.elfinbook.elfinbookpaint.customView.EraserView;
import com.ralvivik.elfinbook.elfinbookpaint.customView.LoadingPopup;
import com.ralvivik.elfinbook.elfinbookpaint.customView.PaintPenView;
import com.ralvivik.elfinbook.elfinbookpaint.customView.PenStyleStore;
import com.ralvivik.elfinbook.elfinbookpaint.customView.StickerPopupWindow;
import com.ralvivik.elfinbook.elfinbookpaint.customView.UndoRedoPopupWindow;
import com.ralvivik.elfinbook.elfinbookpaint.object.PaintingConstant;
import com.ralvivik.elfinbook.elfinbookpaint.object.PaperConfig;
import com.ralvivik.elfinbook.elfinbookpaint.object.TextStyleObject;
import com.ralvivik.elfinbook.elfinbookpaint.pen.BasePenExtend;
import com.ralvivik.elfinbook.elfinbookpaint.persistence.Persistence;
import com.ralvivik.elfinbook.elfinbookpaint.persistence.UndoBitmapCache;
import com.ralvivik.elfinbook.elfinbookpaint.sprite.Sprite;
import com.ralvivik.elfinbook.elfinbookpaint.model.CustomStickerData;
import com.ralvivik.elfinbook.elfinbookpaint.model.StickerData;
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.BitmapStore;
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.PaperStyleView;
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.RoundCheckView;
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.RoundEraserSizeView;
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.RoundPenSizeView;
import com.ralvivik.elfinbook.elfinbookpaint.t3.PageInfo;
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;
import com.ralvivik.elfinbook.elfinbookpaint.text.executor.BackgroundExecutor;
import com.ralvivik.elfinbook.elfinbookpaint.text.keyboard.KeyboardHeightObserver;
import com.ralvivik.elfinbook.elfinbookpaint.text.view.TextColorItemView;
import com.ralvivik.elfinbook.elfinbookpaint.utils.BitmapUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.FastClickUtil;
import com.ralvivik.elfinbook.elfinbookpaint.utils.KeyboardUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.LogUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences;
import com.ralvivik.elfinbook.elfinbookpaint.utils.TextBoxController;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils;

import java.io.IOException;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the page host and page switcher for the settings panel, as the keyboard height observer
 * for the text tools, as the export scale listener and as the text style listener for the
 * presenter. PhotoEditorPresenter, stored in painterController, does the drawing work.
 * WritingPadManager and Persistence singletons hold the page list, the current index and what is
 * saved on disk, so most methods read page state from them rather than from fields here.
 */
public class ElfinWrittingPadActivity extends AppCompatActivity implements PaintSettingView.PageHost, KeyboardHeightObserver, ExportParamsFragment.OnExportScaleListener, PhotoEditorPresenter.TextStyleListener,
    PaintSettingView.PageSwitcher {
    private CustomToolBar toolbar;
    private TextView finishText;
    private ImageView stickerIcon;
    private ImageView textIcon;
    private ImageView imageIcon;
    /**
     * Static handle to the manager singleton, assigned in init after the manager has been given
     * this activity.
     */
    public static WritingPadManager paperManager;
    private PaintPenView penView;
    private View popShade;
    private EraserView eraserView;
    private ImageView writePadControl;
    private ImageView stylusIcon;
    private ElfinPainterView painterView;
    private TextKitBoxView textKitBox;
    private com.ralvivik.elfinbook.elfinbookpaint.text.keyboard.KeyboardHeightPopup textKitController;
    private FrameLayout painterViewContainer;
    private FrameLayout progressLayout;
    private PaintSettingView paintSettingView;
    private FrameLayout settingLayout;
    private View settingBackground;
    private View hideSettingView;
    private PhotoEditorPresenter painterController;
    private ImageView animateSwitchIcon;
    private TextView progressText;
    private boolean isPainterHidden;
    private ColorPickerPopup penOptionPopup;
    private UndoRedoPopupWindow undoPopup;
    private StickerPopupWindow stickerPopup;
    /**
     * Main-thread handler; onCreate uses it to post stickerPopupRunnable once the decor view has
     * run its first posted task.
     */
    private Handler handler = new Handler();
    /**
     * Dismisses the sticker popup and resets the permission helper, and does nothing when no
     * helper is set.
     */
    private Runnable stickerPopupRunnable = new Runnable() {
        @Override
        public void run() {
            WritingPadManager.PermissionHelper permissionHelper = WritingPadManager.getInstance().permissionHelper;
            if (permissionHelper != null) {
                stickerPopup.dismiss();
                permissionHelper.onReset();
            }
        }
    };
    private Timer timer;
    private TimerTask timerTask;
    private RelativeLayout fakeBottomBar;
    private RelativeLayout barLayout;
    /**
     * 加载占位图
     */
    private ImageView loadingImage;
    /**
     * Set by switchToNextPage before the next page opens; onPageLoaded then marks the new page
     * dirty, saves it once, and clears the flag.
     */
    private boolean pendingNavigation;
    /**
     * True while a page chosen in the settings panel is loading. While it is set, the page
     * snapshot keeps its background and loadPreview and onPageLoadedSetting skip the slide
     * animation; onPageLoaded clears it.
     */
    private boolean isLoadingOriginal;
    /**
     * Request code for the image picker used to add custom stickers; onActivityResult checks for
     * it.
     */
    private static int imagePickRequestCode = 0x1024;
    private LoadingPopup loadingPopup;
    /**
     * Keyboard height correction. onHeightChanged stores the size of any negative height it
     * receives and adds it to later positive heights reported with a soft keyboard id other than
     * -1.
     */
    private static int keyboardHeightOffset;
    private ExportParamsFragment saveDialog;
    /**
     * When true, init creates the export dialog and back() shows it instead of saving and exiting.
     */
    private boolean useSaveDialog = false;
    /**
     * Toggled by switchNeutral each time the pen is tapped while already in use, and cleared when
     * the pen options popup is dismissed.
     */
    private boolean isPenPopupShowing = false;
    /**
     * Becomes true after the permission helper's request completes once; after that, sticker taps
     * open the popup directly.
     */
    private boolean isStickerCenterOpened = false;
    private boolean isPadLayout = false;
    /**
     * Tracks whether the sticker popup is up, so openStickerCenter can treat a second tap as
     * closing it.
     */
    private boolean isStickerPopupShowing = false;
    /**
     * Screen width and a 16 dp edge margin in pixels, both set in onCreate and used by
     * calcPopupOffset to keep pad popups on screen.
     */
    private int screenWidth = 0;
    private int edgeMargin = 0;
    /**
     * VIP flag read from the launch intent (false when absent) and passed to the sticker popup.
     */
    private Boolean isVip;
    private View guideLineLeft;
    private View guideLineRight;
    private LinearLayout pageIndicator;
    private TextView pageIndicatorText;
    /**
     * Last keyboard height, including the offset, that onHeightChanged used to place the text
     * toolbar.
     */
    public static int lastKeyboardHeight;
    /**
     * Image shown in loadingImage while the first page loads; hideLoadingImage and onDestroy set
     * it back to null.
     */
    public static Bitmap loadingBitmap;
    /**
     * Full-size brush bitmap of the page being shown. It is taken by cacheCurrentBitmap and
     * commitPage and used by loadPreview as the outgoing slide image.
     */
    private Bitmap currentPageBitmap;
    private FrameLayout toolbarBackground;
    private ConstraintLayout rootLayout;
    /**
     * Sticker group id from the launch intent, -1 when none. When set, the sticker popup scrolls
     * to that group and onPageLoaded opens the sticker popup automatically.
     */
    private int collectionId = -1;
    private String userId = "";
    private StickerBroadcastReceiver stickerReceiver;
    private ImageView undoIcon;
    private ImageView redoIcon;
    private StickerData stickerData = null;
    private CustomStickerData customStickerData = null;
    /**
     * Set by createPage and cleared 300 ms after a page finishes loading.
     */
    public boolean isAddingPage;
    /**
     * Marks the brush as dirty so that the next saveAndRunPageSwitch takes the saving branch; init
     * posts it when the intent asks for a save.
     */
    private void markNeedsSave() {
        painterController.setBrushDirtyFlag(true);
    }

    /**
     * Slides the toolbar by its own height: from above the screen down to 0 when showing, and from
     * 0 up out of view when hiding.
     */
    private void animateToolbar(boolean visible) {
        ObjectAnimator.ofFloat(
                toolbar,
                "translationY",
                visible
                        ? new float[]{-toolbar.getHeight(), 0}
                        : new float[]{0, -toolbar.getHeight()}
        ).start();
    }

    private void showToolbarBackground() {
        toolbarBackground.setVisibility(View.VISIBLE);
    }

    /**
     * A null background is only logged and is still handed to the presenter. The line path bitmap
     * is read before the async hand-off, so loadPageData receives it already loaded.
     */
    private void prepareBackgroundAndLoad(Bitmap bg, String pageName, String currentId, Persistence.PaintFinishCallback callback) {
        if (bg == null) {
            LogUtils.logWarning("ElfinWrittingPad", "background is NULL!!");
        }
        painterController.setPaperBitmap(bg);
        painterController.loadPaperConfig();
        painterController.setDrawBlank(false);
        Bitmap pathBitmap = Persistence.getInstance().loadLinePathBitmap(this);
        Persistence.getInstance().notifyFinishAsync(() -> loadPageData(pageName, pathBitmap, callback, currentId));
    }

    /**
     * Captures the paper id current before the change and passes it on as currentId, so
     * onPageLoaded can skip preloading the paper that was just left. Loading starts only from the
     * setCurrentPaperId callback, after the new page name is recorded.
     */
    private void switchPaper(final Persistence.PaintFinishCallback callback) {
        final String pageName = WritingPadManager.getInstance().getCurrentPageName();
        showLoadingProgress(true);

        final String nextId = Persistence.getInstance().getCurrentPaperId();

        Persistence.getInstance().setCurrentPaperId(pageName, () ->
                convertToPaper(pageName, nextId, callback)
        );
    }

    /**
     * Runs on whatever thread notifyFinishAsync uses. Sprites come from the cache when present and
     * otherwise from storage; a null result leaves the restored stack empty rather than null.
     */
    private void loadPageData(String pageName, Bitmap pathBitmap, Persistence.PaintFinishCallback callback, String currentId) {
        // Backs up the sprites of the outgoing page before restoring those of the new one.
        Persistence.getInstance().backupSprites(this);
        Stack textStack =
                Persistence.getInstance().restoreTextImageSprites(this, pageName);
        Stack<Sprite> restored = new Stack<>();
        Stack<Sprite> spritesCache = Persistence.getInstance().getCachedSprites(pageName);
        if (spritesCache == null) {
            spritesCache = Persistence.getInstance().restoreSprites(this, pageName, false);
        }
        if (spritesCache != null) {
            restored.addAll(spritesCache);
        }
        // Waits 500 ms before handing the stacks to the UI thread; an interruption is only printed
        // and loading continues.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        runOnUiThread(() -> onPageLoaded(restored, textStack, pathBitmap, pageName, callback, currentId));
    }

    /**
     * Listens for the sticker actions that StickerBroadcastReceiver handles. The receiver is
     * registered as not exported, so only broadcasts from this app reach it, and onDestroy
     * unregisters it.
     */
    private void registerStickerReceiver() {
        stickerReceiver = new StickerBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("show_sticker_center");
        intentFilter.addAction("update_sticker_center");
        intentFilter.addAction("update_custom_sticker");
        intentFilter.addAction("add_new_sticker");
        intentFilter.addAction("update_sub_sticker");
        intentFilter.addAction("use_sticker_data");
        ContextCompat.registerReceiver(this, stickerReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Turns each sticker broadcast into an update of the sticker popup. Null JSON extras are
     * replaced by an empty string before Gson parses them; actions not in this chain are ignored.
     */
    class StickerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("收到更新通知", "onReceive: " + intent.getAction());
            if (action.equals("show_sticker_center")) {
                //拉取贴纸信息
                String naviId = intent.getStringExtra("data");
                String userId = intent.getStringExtra("userId");
                String customData = intent.getStringExtra("cusData");
                if (naviId == null) {
                    naviId = "";
                }
                if (customData == null) {
                    customData = "";
                }
                stickerData = new Gson().fromJson(naviId, StickerData.class);
                stickerPopup.setNaviData(context, stickerData, userId);
                customStickerData = new Gson().fromJson(customData, CustomStickerData.class);
                stickerPopup.setStickerData(context, customStickerData, userId, true);
            } else if (action.equals("add_new_sticker")) {
                loadingPopup.dismiss();
                Log.i("更新", "添加贴纸成功");
                String customData = intent.getStringExtra("cusData");
                if (customData == null) {
                    customData = "";
                }
                CustomStickerData newData = new Gson().fromJson(customData, CustomStickerData.class);
                stickerPopup.updateStickers(newData);
            } else if (action.equals("update_custom_sticker")) {
                Log.i("更新", "收到更新消息通知");
                String customData = intent.getStringExtra("cusData");
                if (customData == null) {
                    customData = "";
                }
                CustomStickerData newData = new Gson().fromJson(customData, CustomStickerData.class);
                loadingImage.setVisibility(View.GONE);
                stickerPopup.updateStickers(newData);
            } else if (action.equals("update_sub_sticker")) {
                //传来更新后的贴纸组数据
                String userId = intent.getStringExtra("userId");
                String naviId = intent.getStringExtra("data");
                if (naviId == null) {
                    naviId = "";
                }
                stickerData = new Gson().fromJson(naviId, StickerData.class);
                stickerPopup.setNaviData(context, stickerData, userId);
            } else if (action.equals("use_sticker_data")) {
                //立即使用并传来贴纸组ID
                int id = intent.getIntExtra("id", 0);
                String userId = intent.getStringExtra("userId");
                Log.i("收到立即使用广播", "设置为立即使用该贴纸" + id);
                stickerPopup.scrollToGroup(id, ElfinWrittingPadActivity.this, userId);
            }
        }
    }

    /**
     * A page already saved as pad paper takes its background from the built-in store when
     * backgroundId is not -1, and from the saved custom background otherwise. A page not yet
     * converted has its original image decoded and saved as its background first. A decode failure
     * is logged, the loading overlay is removed and nothing further is loaded.
     */
    private void convertToPaper(String pageName, String currentId, Persistence.PaintFinishCallback callback) {
        // The saved config decides between the built-in background and the stored custom one; a
        // missing config counts as custom.
        if (Persistence.getInstance().hasSavedPaper(this, pageName)) { //已经是手写板paper
            LogUtils.logWithTag("ElfinWrittingPad", "已经是手写板Paper");
            PaperConfig config = Persistence.getInstance().loadConfig(this);
            Bitmap bg_did;
            if (config != null && config.backgroundId != -1) {
                bg_did = BitmapStore.getInstance().getBackgroundBitmap(config.backgroundId);
            } else {
                bg_did = Persistence.getInstance().loadBackground(this);
            }
            prepareBackgroundAndLoad(bg_did, pageName, currentId, callback);
        } else { //还未转换为手写板Paper
            LogUtils.logWithTag("ElfinWrittingPad", "还未转换为手写板Paper");
            // Decoding happens on the calling thread; the decoded image is saved as the page
            // background in the background and also shown right away.
            WritingPadManager.PageLoader pageInfo = WritingPadManager.getInstance().getCurrentPageInfo();
            try {
                Bitmap bitmap = pageInfo.decodeBitmap(WritingPadManager.getInstance().getPageIndex());
                LogUtils.logInfo("获取原图成功开始保存");
                Persistence.getInstance().saveBackgroundAsync(this, bitmap, null);
                prepareBackgroundAndLoad(bitmap, pageName, currentId, callback);
            } catch (Exception e) {
                LogUtils.logWithTag("ElfinWrittingPad", "获取原图失败");
                e.printStackTrace();
                runOnUiThread(() -> showLoadingProgress(false));
            }
        }
    }

    /**
     * Closes the pad, saving first when needed. isFinished acts as a handshake with the completion
     * callback: if saving finished synchronously, the callback has already set it and the activity
     * finishes here; otherwise the saving overlay is shown, touch is blocked, the flag is set, and
     * the later callback sees it and calls finish.
     */
    private void exitWithSave() {
        if (painterController != null) {
            // With nothing to save and canUndo true, the activity closes at once without saving.
            if (!painterController.shouldSaveSprite() && painterController.canUndo()) {
                finish();
                return;
            }
        }
        final AtomicBoolean isSaved = new AtomicBoolean(false);
        final AtomicBoolean isFinished = new AtomicBoolean(false);
        Persistence.getInstance().saveCurrentView();
        saveAndRunPageSwitch(true, true, () -> finishIfSaved(isSaved, isFinished));
        if (isFinished.get()) {
            finish();
            return;
        }
        progressText.setText(WritingPadManager.getInstance().getCacheValue("Saving"));
        progressLayout.setVisibility(View.VISIBLE);
        setTouchEnabled(false);
        isFinished.set(true);
    }

    /**
     * Hides the placeholder and drops the static bitmap so it is not shown again on the next
     * launch.
     */
    private void hideLoadingImage() {
        loadingImage.setVisibility(View.INVISIBLE);
        ElfinWrittingPadActivity.loadingBitmap = null;
    }

    /**
     * Completion hook passed through page saving; it runs on the UI thread from finishPageSwitch
     * or directly from saveAndRunPageSwitch.
     */
    public interface OnCompleteCallback {
        void onComplete();
    }

    /**
     * Reads the brush bitmap and hands the same bitmap to the manager, so the field and the
     * manager share one image.
     */
    private void cacheCurrentBitmap() {
        currentPageBitmap = painterController.getBrushBitmap();
        WritingPadManager.getInstance().setCurrentBitmap(currentPageBitmap);
    }

    /**
     * Slides the painter container down by its own height; finish() uses it on close.
     */
    private void slideOutPainter() {
        ObjectAnimator.ofFloat(painterViewContainer, "translationY", 0, painterViewContainer.getHeight()).start();
    }

    /**
     * Slides the outgoing snapshot and the new page together over 400 ms. For example, with a 1080
     * px screen and toNext true, the painter starts at +1080 and moves to 0 while the snapshot
     * moves from 0 to -1080; going back mirrors both signs.
     */
    private void animatePageSwitch(boolean toNext) {
        int screenWidth = DisplayUtils.getScreenWidth(this);
        if (!toNext) {
            screenWidth = -screenWidth;
        }
        painterView.setTranslationX(screenWidth);
        painterView.setVisibility(View.VISIBLE);

        ObjectAnimator animate1 = ObjectAnimator.ofFloat(animateSwitchIcon, "translationX", 0, -screenWidth);
        ObjectAnimator animate2 = ObjectAnimator.ofFloat(painterView, "translationX", screenWidth, 0);
        AnimatorSet sets = new AnimatorSet();
        sets.setDuration(400)
                .playTogether(animate1, animate2);
        // Once the slide ends, the snapshot is hidden and its bitmap released, and the container's
        // background is cleared so only the live page remains.
        sets.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateSwitchIcon.setVisibility(View.INVISIBLE);
                animateSwitchIcon.setImageBitmap(null);
                painterViewContainer.setBackground(null);
            }
        });
        sets.start();
    }

    /**
     * Takes the brush bitmap on the manager's async runner rather than on the UI thread.
     */
    private void cacheBitmapLater() {
        WritingPadManager.getInstance().runAsync(() -> cacheCurrentBitmap());
    }

    /**
     * Only from Android N, where multi-window exists. It shows the system UI's own "cannot dock"
     * message, looked up by resource name, and then closes the pad whether or not the message was
     * found. Flags 3 combine CONTEXT_INCLUDE_CODE and CONTEXT_IGNORE_SECURITY.
     */
    private void finishIfMultiWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.isInMultiWindowMode()) {
            try {
                Context systemUiContext = this.createPackageContext("com.android.systemui", 3);
                int id = systemUiContext.getResources().getIdentifier("dock_non_resizeble_failed_to_dock_text", "string", systemUiContext.getPackageName());
                String message = systemUiContext.getResources().getString(id);
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("ElfinWrittingPad", "[onCreate] NameNotFoundException ", e);
            }
            finish();
        }
    }

    /**
     * Blocks or allows touches for the whole window. Each call that disables touch, such as
     * showLoadingProgress(true) or showProcessing(true), is matched by a later call that enables
     * it again.
     */
    private void setTouchEnabled(boolean enabled) {
        if (enabled) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    //计算弹出窗口偏移
    private int calcPopupOffset(View positionView, int popupWidthHalf) {
        // Returns the x offset for showAsDropDown relative to the anchor's left edge. With
        // screenWidth 1080, edgeMargin 48 and a half width of 300, an anchor at x=100 gives 48-100
        // = -52, so the popup starts 48 px from the left edge. An anchor at x=900 gives
        // -(600-180+48) = -468, so it ends at 1032, 48 px from the right edge. Otherwise the
        // offset is -300, centering the popup on the anchor's left edge.
        int[] position = new int[2];
        positionView.getLocationOnScreen(position);
        int offset;
        if (position[0] + edgeMargin < popupWidthHalf) {
            //距离左侧小于窗口半宽
            int leftSpaceLength = popupWidthHalf - position[0];
            if (leftSpaceLength < edgeMargin) {
                offset = edgeMargin - leftSpaceLength;
            } else {
                offset = edgeMargin;
            }
            offset = offset - position[0];
        } else if (screenWidth - position[0] - edgeMargin < popupWidthHalf) {
            //距离右侧小于窗口半宽
            int rightSpaceLength = popupWidthHalf - (screenWidth - position[0]);
            if (rightSpaceLength < edgeMargin) {
                offset = edgeMargin - rightSpaceLength;
            } else {
                offset = edgeMargin;
            }
            offset = -(popupWidthHalf * 2 - (screenWidth - position[0]) + offset);
        } else {
            //居中偏移
            offset = -popupWidthHalf;
        }
        return offset;
    }

    /**
     * On a pad the popup drops below the sticker icon, kept within the screen margins; on a phone
     * it is shown at the bottom of the root layout. With a collection id from the intent, it first
     * scrolls to that group.
     */
    public void showStickerPopup() {
        isStickerPopupShowing = true;
        if (collectionId != -1) {
            stickerPopup.scrollToGroup(collectionId, this, userId);
        }
        if (isPadLayout) {
            int popupWidthHalf = stickerPopup.getWidth() / 2;
            int offset = calcPopupOffset(stickerIcon, popupWidthHalf);
            stickerPopup.showAsDropDown(stickerIcon, offset, 15);
        } else {
            stickerPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    private void clearCreatingPage() {
        isAddingPage = false;
    }

    /**
     * Central save-then-continue step. When the presenter reports sprites to save, the work is
     * posted to the painter view and the listener runs later from finishPageSwitch. Otherwise the
     * listener runs synchronously before this method returns, which is what exitWithSave's flag
     * handshake depends on.
     */
    public void saveAndRunPageSwitch(boolean loadOriginalImage, boolean isFinishing, OnCompleteCallback listener) {
        if (painterController.shouldSaveSprite()) {
            // On close with text views present, a preview of the brush view covers the page while
            // text is drawn into the saved image.
            if (isFinishing && painterController.hasTextViews()) {
                loadingImage.setImageBitmap(BitmapUtils.toPreview(painterController.getBrushView()));
                loadingImage.setVisibility(View.VISIBLE);
            }
            WritingPadManager.getInstance().setDirty(true);
            painterController.setRenderTextViewVisible(true);
            painterView.post(() -> saveThenCommitPage(loadOriginalImage, isFinishing, listener));
        } else {
            // Without anything to save, the snapshot view is reset the same way finishPageSwitch
            // resets it, minus clearing the loading image.
            if (!isLoadingOriginal) {
                animateSwitchIcon.setBackground(null);
            }
            animateSwitchIcon.setVisibility(View.VISIBLE);
            setTouchEnabled(true);
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    /**
     * Returns true only when it dismisses a showing popup; a popup without a content view is left
     * as it is.
     */
    private boolean dismissIfOutside(PopupWindow popup, MotionEvent ev) {
        if (popup != null && ev != null && popup.isShowing()) {
            View popupView = popup.getContentView();
            if (popupView == null) {
                return false;
            }
            //获取弹窗布局位置
            int viewLocation[] = new int[2];
            popupView.getLocationOnScreen(viewLocation);
            //获取点击位置
            int touchX = (int) ev.getX();
            int touchY = (int) ev.getY();
            if (viewLocation[0] < touchX && viewLocation[1] < touchY && touchX > viewLocation[0] + popupView.getWidth() && touchY > viewLocation[1] + popupView.getHeight()) {
                return false;
            }
            popup.dismiss();
            return true;
        }
        return false;
    }

    /**
     * UI-thread end of a page load. It restores history into the presenter, lays out the pointer
     * views, turns touch back on, shows the page number and removes the loading overlays. The
     * caller's callback runs before the pending-navigation save and before neighbour preloading.
     */
    private void onPageLoaded(Stack<Sprite> restored,
                              Stack textStack,
                              Bitmap pathBitmap,
                              String pageName,
                              Persistence.PaintFinishCallback callback,
                              String currentId) {
        painterController.restoreHistory(restored, textStack, pathBitmap);
        painterController.setAsyncDrawing(true);
        painterController.refreshBrushView();
        painterController.updatePointerLayout();
        painterController.layoutPointerView();
        painterController.setupSpriteMap();
        setTouchEnabled(true);
        // Records this page through savePapersIdNotSaved; closeActivity later writes an empty
        // value.
        PenPreferences.savePapersIdNotSaved(this, pageName);
        WritingPadManager.getInstance().renderAsync();
        painterView.post(() -> showPageIndicator());
        showLoadingProgress(false);
        if (loadingImage.getVisibility() == View.VISIBLE) {
            loadingImage.post(() -> hideLoadingImage());
        }
        // Pads the placeholder bottom by the minimum text size in dp, converted to pixels.
        loadingImage.setPadding(0, 0, 0, (int) DisplayUtils.dpToPx(PaintingConstant.textSizeMin, this));
        // The bitmap is cached 500 ms later, through the async runner, after the brush view has
        // had time to draw.
        painterView.postDelayed(() -> cacheBitmapLater(), 500);
        if (callback != null) {
            callback.onFinish();
        }
        isLoadingOriginal = false;
        // After createPage moved to a fresh page, the page is reset and saved once so it exists in
        // storage, without loading the original image and without finishing.
        if (pendingNavigation) {
            painterController.resetBrush();
            painterController.setBrushDirtyFlag(true);
            saveAndRunPageSwitch(false, false, null);
            pendingNavigation = false;
        }
        // Preloads the pages on either side, skipping the paper just left because it is already in
        // memory. At the first or last page, getPageName is expected to return null and the check
        // skips that side.
        int index = WritingPadManager.getInstance().getPageIndex();
        String beforePage = WritingPadManager.getInstance().getPageName(index - 1);
        if (beforePage != null && !beforePage.equals(currentId)) {
            Persistence.getInstance().preloadPaper(this, beforePage);
        }
        String afterPage = WritingPadManager.getInstance().getPageName(index + 1);
        if (afterPage != null && !afterPage.equals(currentId)) {
            Persistence.getInstance().preloadPaper(this, afterPage);
        }
        painterView.postDelayed(() -> clearCreatingPage(), 300);
        Log.i("贴纸Id为", "贴纸ID:" + collectionId);
        // Opens the sticker popup automatically when the activity was launched for a sticker
        // group.
        if (collectionId != -1) {
            stickerIcon.callOnClick();
        }
    }

    /**
     * Completion side of exitWithSave's handshake: if exitWithSave has already shown the saving
     * overlay and set the flag, the activity finishes now; otherwise it only sets the flag so
     * exitWithSave finishes right away.
     */
    private void finishIfSaved(final AtomicBoolean isSaved, final AtomicBoolean isFinished) {
        if (isSaved.get()) {
            return;
        }
        if (isFinished.get()) {
            finish();
        } else {
            isFinished.set(true);
        }
    }

    /**
     * Uses the static placeholder bitmap when one was provided and marks the painter as hidden, so
     * finish() skips the slide-out; without one the placeholder view is hidden.
     */
    private void showLoadingBitmap() {
        if (ElfinWrittingPadActivity.loadingBitmap != null) {
            loadingImage.setImageBitmap(ElfinWrittingPadActivity.loadingBitmap);
            isPainterHidden = true;
        } else {
            loadingImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads a page's original image on the shared background executor; the listener is always
     * called back on the UI thread.
     */
    private void loadOriginalImage(final int pageIndex,
            final PaintSettingView.ThumbnailListener listener) {
        WritingPadManager.PageLoader pageInfo = WritingPadManager.getInstance().getCurrentPageInfo();
        BackgroundExecutor.getInstance().execute(() ->
                loadPageInBackground(pageInfo, pageIndex, listener));
    }

    private void loadPageInBackground(final WritingPadManager.PageLoader pageInfo, final int pageIndex, final PaintSettingView.ThumbnailListener listener) {
        pageInfo.loadPage(pageIndex, new WritingPadManager.PageLoader.LoadCallback() {
            @Override
            public void onSuccess(String path) {
                runOnUiThread(() -> {
                    LogUtils.logInfo("original image loaded " + path);
                    listener.onLoadSuccess(pageIndex);
                });
            }

            @Override
            public void onError(final Throwable e) {
                ElfinWrittingPadActivity.this.runOnUiThread(() -> {
                    LogUtils.logInfo("original image failed. " + e);
                    listener.onLoadError(pageIndex, e);
                    LogUtils.logException("ImageLoader", "Load origin image failed.", e);
                });
            }
        });
    }

    /**
     * Shows "current/total" with a 1-based index, for example index 2 of 10 pages gives "3/10",
     * and hides it after one second.
     */
    @SuppressLint("DefaultLocale")
    private void showPageIndicator() {
        pageIndicatorText.setText(String.format("%d/%d", WritingPadManager.getInstance().getPageIndex() + 1, WritingPadManager.getInstance().getPages().size()));
        pageIndicator.setVisibility(View.VISIBLE);
        pageIndicator.postDelayed(this::hidePageIndicator, 1000);
    }

    /**
     * Sets pendingNavigation before asking the manager to add a stroke, so that when the next page
     * loads onPageLoaded saves it once.
     */
    private void switchToNextPage() {
        pendingNavigation = true;
        WritingPadManager.getInstance().addStroke(() -> openNextPage());
    }

    /**
     * Rebuilds the settings panel's page list and shows the given paper config; it does nothing
     * without a panel.
     */
    private void refreshPaperSetting(PaperConfig config) {
        if (paintSettingView != null) {
            paintSettingView.setNeedRefresh(true);
            paintSettingView.initPageAdapter();
            paintSettingView.setCurrentPaperConfig(config);
        }
    }

    private void setUpPaperList() {
        paintSettingView.setUpPaperRecyclerView();
    }

    /**
     * UI-thread tail of a save. showLoading carries the isFinishing flag from the save, so the
     * placeholder is cleared only when the save was for finishing. Text render views are hidden
     * again, touch is enabled, and then the listener runs.
     */
    private void finishPageSwitch(boolean showLoading, OnCompleteCallback listener) {
        painterController.setRenderTextViewVisible(false);
        if (showLoading) {
            runOnUiThread(() -> clearLoadingImageAsync());
        }
        if (!isLoadingOriginal) {
            animateSwitchIcon.setBackground(null);
        }
        animateSwitchIcon.setVisibility(View.VISIBLE);
        setTouchEnabled(true);
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Binds views, builds the presenter and popups, and starts the first page load. Touch is
     * disabled first and only enabled again once that load ends in onPageLoaded or fails.
     */
    private void init() {
        setTouchEnabled(false);

        loadingImage = this.findViewById(ViewIds.iv_loading);
        showLoadingBitmap();

        toolbar = this.findViewById(ViewIds.toolbar);

        finishText = this.findViewById(ViewIds.tv_return);
        finishText.setText(WritingPadManager.getInstance().getCacheValue("Finish"));

        textIcon = this.findViewById(ViewIds.tool_icon_text);
        imageIcon = this.findViewById(ViewIds.tool_icon_image);

        penView = this.findViewById(ViewIds.my_pen);
        popShade = this.findViewById(ViewIds.pop_shade);
        penView.setPenType(PenPreferences.getPenType(this));
        // The pen starts selected, so its show animation runs without a tap.
        animatePenShow(penView);

        undoIcon = this.findViewById(ViewIds.navi_icon_undo);

        redoIcon = this.findViewById(ViewIds.navi_icon_redo);
        // Only the pad layout shows the separate redo button; phones use the undo long-press popup
        // instead.
        if (isPadLayout) {
            ((View) redoIcon.getParent()).setVisibility(View.VISIBLE);
        }

        eraserView = this.findViewById(ViewIds.eraser);
        writePadControl = this.findViewById(ViewIds.write_pad_control);
        stylusIcon = this.findViewById(ViewIds.iv_stylus);

        painterView = this.findViewById(ViewIds.elfin_painter);
        textKitBox = this.findViewById(ViewIds.text_box_kit);
        painterViewContainer = findViewById(ViewIds.painter_view_container);
        progressLayout = this.findViewById(ViewIds.fl_progress);
        paintSettingView = this.findViewById(ViewIds.paint_setting_view);
        settingLayout = this.findViewById(ViewIds.fl_setting);
        settingBackground = this.findViewById(ViewIds.view_setting_background);
        hideSettingView = this.findViewById(ViewIds.view_hide_setting);
        animateSwitchIcon = this.findViewById(ViewIds.iv_switch_animate);
        progressText = this.findViewById(ViewIds.tv_progress_text);
        guideLineLeft = this.findViewById(ViewIds.guide_line_left);
        guideLineRight = this.findViewById(ViewIds.guide_line_right);
        pageIndicator = this.findViewById(ViewIds.ll_page_indicator);
        pageIndicatorText = this.findViewById(ViewIds.tv_page_indicator);
        toolbarBackground = this.findViewById(ViewIds.fl_toolbar_background);
        stickerIcon = this.findViewById(ViewIds.tool_icon_sticker);
        fakeBottomBar = this.findViewById(ViewIds.rl_fake_bottom_bar);
        rootLayout = this.findViewById(ViewIds.cl_all);
        barLayout = this.findViewById(ViewIds.rl_bar);
        barLayout.setOnClickListener((view)->{});
        stylusIcon.setOnClickListener((view) -> {
            togglePaintingMode(view);
        });
        com.ralvivik.elfinbook.elfinbookpaint.utils.ImageBorderController.getInstance().bindViews(barLayout, fakeBottomBar, writePadControl);
        TextBoxController.getInstance().bindBars(barLayout, fakeBottomBar, writePadControl);
        progressText.setText(WritingPadManager.getInstance().getCacheValue("Saving"));
        BasePenExtend.adjustPenSize(this);
        // Each icon is dimmed to 0.4 while its action is denied; onUndoClick and onRedoClick read
        // that alpha to decide whether to act, so the alpha doubles as the enabled state.
        WrittingPadRootView.UndoDenyListener undoRedoListener = new WrittingPadRootView.UndoDenyListener() {
            @Override
            public void onRedoDenyChanged(boolean deny) {
                redoIcon.setAlpha(deny ? 0.4f : 1.0f);
                if (undoPopup.isShowing()) {
                    undoPopup.setRedoDisabled(deny);
                }
            }

            @Override
            public void onUndoDenyChanged(boolean deny) {
                undoIcon.setAlpha(deny ? 0.4f : 1.0f);
                if (undoPopup.isShowing()) {
                    undoPopup.setUndoDisabled(deny);
                }
            }
        };

        undoIcon.setOnClickListener(v -> onUndoClick(v));

        redoIcon.setOnClickListener(v -> onRedoClick(v));
        if (!isPadLayout) {
            undoIcon.setOnLongClickListener(v -> onUndoLongClick(v));
        }

        // The presenter owns drawing state and receives the tool views it drives; brush drawing
        // mode is on from the start.
        painterController = new PhotoEditorPresenter.Builder(this, painterView)
                .setTouchEnabled(true)
                .setUndoListener(undoRedoListener)
                .build();
        painterController.bindToolViews(penView, eraserView, textIcon, imageIcon, writePadControl);
        painterController.setBrushDrawingMode(true);
        // Posting waits until the painter view is laid out before loading the first page.
        painterView.post(this::onPainterReady);
        KeyboardUtils.hideKeyboard(painterView);
        if (useSaveDialog) {
            saveDialog = new ExportParamsFragment();
            saveDialog.setCallback(painterController);
            saveDialog.setStyle(DialogFragment.STYLE_NORMAL, StyleIds.CustomDialog);
        }
        painterController.hideKeyboard(true);
        textKitController = new com.ralvivik.elfinbook.elfinbookpaint.text.keyboard.KeyboardHeightPopup(this);
        painterView.post(this::initTextKit);
        textKitBox.setKeyboardHeightObserver(this);
        painterController.setDrawingListener(this);
        painterController.setTextStyleListener(this);
        updateUndoRedoAlpha(true);
        paperManager = WritingPadManager.getInstance();
        paperManager.setActivity(this);
        hideSettingView.setOnClickListener(this::onSettingBackgroundClick);
        // Renders the current page into the manager's current bitmap, so a preview exists before
        // this page is saved.
        WritingPadManager.getInstance().renderPage(WritingPadManager.getInstance().getPageIndex(),
            WritingPadManager.getInstance()::setCurrentBitmap);
        // A launch intent with needSave marks the page dirty once the painter view is ready.
        if (getIntent().getBooleanExtra("needSave", false)) {
            painterView.post(this::markNeedsSave);
        }
        slideToolbarAsync(true);
        painterView.postDelayed(this::showToolbarBackground, 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        undoPopup = new UndoRedoPopupWindow(LayoutInflater.from(this).inflate(LayoutRes.undo_popwindow, null), painterController);
        undoPopup.setOutsideTouchable(true);
        // Fades the shade out over 400 ms after the undo popup closes and removes it when the fade
        // ends.
        undoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation hideAnimation = new AlphaAnimation(1.0f, 0.0f);
                hideAnimation.setDuration(400);// 设置动画持续时间
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        popShade.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                popShade.startAnimation(hideAnimation);
            }
        });
        // Keeps the pen icon in step with choices made in the pen options popup.
        ColorPickerPopup.PaintListener paintListener = new ColorPickerPopup.PaintListener() {
            @Override
            public void onPenChanged(int penType) {
                penView.setPenType(penType);
                penView.postInvalidate();
            }

            @Override
            public void onColorChanged() {
                penView.postInvalidate();
            }
        };
        loadingPopup = new LoadingPopup(LayoutInflater.from(this).inflate(LayoutRes.popwindow_loading, null, false));
        loadingPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingPopup.setHintText(WritingPadManager.getInstance().getCacheValue("Loading"));
        loadingPopup.setOutsideTouchable(false);

        // The pad popup is a fixed 414 dp wide and fades in; the phone popup spans the full width
        // and slides up from the bottom.
        if (isPadLayout) {
            penOptionPopup = new ColorPickerPopup(LayoutInflater.from(this).inflate(LayoutRes.view_pen_option_pad, null), this, isPadLayout);
            penOptionPopup.setWidth(DensityUtils.dp(this, 414));
            penOptionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            penOptionPopup.setAnimationStyle(StyleIds.alpha_anim);
        } else {
            penOptionPopup = new ColorPickerPopup(LayoutInflater.from(this).inflate(LayoutRes.view_pen_option, null), this, isPadLayout);
            penOptionPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            penOptionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            penOptionPopup.setAnimationStyle(StyleIds.bottom_pop_anim);
        }
        penOptionPopup.setOutsideTouchable(true);
        penOptionPopup.setListener(paintListener);
        // Closing the pen popup saves the chosen pen style and clears the showing flag, so the
        // next pen tap opens it again.
        penOptionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPenPopupShowing = false;
                PenStyleStore.getInstance(ElfinWrittingPadActivity.this).saveCurrent();
            }
        });

        StickerPopupWindow.PopupListener popupListener = new StickerPopupWindow.PopupListener() {
            @Override
            public void onStickerSelected(String imagePath, String stickerId) {
                WritingPadManager.getInstance().logEvent("WritingPad_AddSticker", stickerId);
                Bitmap bitmap = BitmapUtils.fitBitmap(BitmapFactory.decodeFile(imagePath),
                        DisplayUtils.getScreenWidth(ElfinWrittingPadActivity.this),
                        DisplayUtils.getScreenHeight(ElfinWrittingPadActivity.this));
                stickerPopup.dismiss();
                painterController.onStateChanged(3);
                painterController.addImageFromBitmap(bitmap);
            }

            @Override
            public void onLocalImageAdd() {
                WritingPadManager.getInstance().logEvent("WritingPad_CreateSticker", "1");
                WritingPadManager.PermissionHelper helper = WritingPadManager.getInstance().permissionHelper;
                if (helper != null) {
                    painterController.setBrushDirtyFlag(true);
                    helper.onPause(ElfinWrittingPadActivity.this);
                }
            }

            @Override
            public void onSetClick() {
                stickerPopup.dismiss();
                WritingPadManager.getInstance().logEvent("WritingPad_StickerSetting", "");
                WritingPadManager.PermissionHelper permissionHelper = WritingPadManager.getInstance().permissionHelper;
                if (permissionHelper != null) {
                    Log.d("回调", "打开贴纸设置界面");
                    permissionHelper.onAttach(ElfinWrittingPadActivity.this);
                }
            }

            @Override
            public void onBuyVipClick() {
                WritingPadManager.PermissionHelper helper = WritingPadManager.getInstance().permissionHelper;
                if (helper != null) {
                    helper.onResume(ElfinWrittingPadActivity.this);
                }
            }

            @Override
            public void onStickerStoreClick() {
                WritingPadManager.getInstance().logEvent("WritingPad_StickerStore", "");
                WritingPadManager.PermissionHelper helper = WritingPadManager.getInstance().permissionHelper;
                if (helper != null) {
                    painterController.setBrushDirtyFlag(true);
                    helper.onDetach(ElfinWrittingPadActivity.this);
                }
            }
        };
        // Both variants get the same localized strings and VIP flag and differ only in layout and
        // animation.
        if (isPadLayout) {
            stickerPopup = new StickerPopupWindow(LayoutInflater.from(this).inflate(LayoutRes.popwindow_sticker_pad, null), this, isPadLayout, WritingPadManager.getInstance().getCacheValue("会员专享贴纸，请续期"), WritingPadManager.getInstance().getCacheValue("续订会员"), isVip, WritingPadManager.getInstance().getCacheValue("贴纸已下架"));
            stickerPopup.setAnimationStyle(StyleIds.alpha_anim);
        } else {
            stickerPopup = new StickerPopupWindow(LayoutInflater.from(this).inflate(LayoutRes.popwindow_sticker, null), this, isPadLayout, WritingPadManager.getInstance().getCacheValue("会员专享贴纸，请续期"), WritingPadManager.getInstance().getCacheValue("续订会员"), isVip, WritingPadManager.getInstance().getCacheValue("贴纸已下架"));
            stickerPopup.setAnimationStyle(StyleIds.bottom_pop_anim);
        }
        stickerPopup.setOutsideTouchable(true);
        stickerPopup.setListener(popupListener);
        stickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isStickerPopupShowing = false;
            }
        });
    }

    /**
     * Highlights and shows the given page in the settings panel and marks the panel for refresh;
     * it does nothing without a panel.
     */
    private void showPage(int currentIndex) {
        PaintSettingView paintSettingView = this.paintSettingView;
        if (paintSettingView != null) {
            paintSettingView.getPageViewPageAdapter().highlightPage(currentIndex);
            paintSettingView.updatePage(currentIndex);
            paintSettingView.setNeedRefresh(true);
        }
    }

    /**
     * Clears the recorded not-saved paper id, tells the manager the pad is closing, and ends the
     * activity with no transition. It calls super.finish, so the overridden finish() animation
     * does not run again.
     */
    private void closeActivity() {
        PenPreferences.savePapersIdNotSaved(this, "");
        WritingPadManager.getInstance().finishPad();
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Moves the eraser up by 16% of its height over 150 ms, then switches its use state and sets a
     * fixed negative top margin of 22 dp so the lowered look stays after the animation is cleared.
     */
    private void animateEraserHide(final EraserView eraserView) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.16f);
        translateAnimation.setDuration(150);
        translateAnimation.setFillAfter(true);
        eraserView.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                eraserView.toggleUseState();
                eraserView.postInvalidate();
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) eraserView.getLayoutParams();
                linearParams.topMargin = -DensityUtils.dp(ElfinWrittingPadActivity.this, 22);
                eraserView.setLayoutParams(linearParams);
                eraserView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Same panel update as showPage, used when returning to the previous page after a failed load.
     */
    private void showPageAt(int preIndex) {
        if (paintSettingView != null) {
            paintSettingView.getPageViewPageAdapter().highlightPage(preIndex);
            paintSettingView.updatePage(preIndex);
            paintSettingView.setNeedRefresh(true);
        }
    }

    /**
     * Pen counterpart of the eraser hide: raises by 22% of its height, marks the pen unused and
     * sets a top margin of -39 dp.
     */
    private void animatePenHide(final PaintPenView penView) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.22f);
        translateAnimation.setDuration(150);
        translateAnimation.setFillAfter(true);
        penView.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                penView.setUseState(false);
                penView.postInvalidate();
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) penView.getLayoutParams();
                linearParams.topMargin = -DensityUtils.dp(ElfinWrittingPadActivity.this, 39);
                penView.setLayoutParams(linearParams);
                penView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Does nothing while the icon is dimmed, that is, while undo is denied.
     */
    private void onUndoClick(View v) {
        if (undoIcon.getAlpha() != 1.0f) {
            return;
        }
        painterController.onUndo();
    }

    /**
     * Lowers the eraser by 16% of its height, switches its use state and sets a top margin of -13
     * dp.
     */
    private void animateEraserShow(final EraserView eraserView) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.16f);
        translateAnimation.setDuration(150);
        translateAnimation.setFillAfter(true);
        eraserView.startAnimation(translateAnimation);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                eraserView.toggleUseState();
                eraserView.postInvalidate();
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) eraserView.getLayoutParams();
                linearParams.topMargin = -DensityUtils.dp(ElfinWrittingPadActivity.this, 13);
                eraserView.setLayoutParams(linearParams);
                eraserView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Flips the global select mode each time the stylus icon is tapped.
     */
    private void togglePaintingMode(View v) {
        if (!PaintingConstant.isSelectMode()) {
            PaintingConstant.setSelectMode(this, true);
        } else {
            PaintingConstant.setSelectMode(this, false);
        }
    }

    /**
     * Moves to a page picked in the panel; if its original image fails to load, showPageAtFailed
     * goes back to the page shown before.
     */
    private void switchToPageFromPanel(int newIndex, int preIndex) {
        switchPage(newIndex, () -> showPage(newIndex), () -> showPageAtFailed(newIndex, preIndex));
    }

    /**
     * Sets the manager's index to the failed page first, so switchPage sees a different current
     * index and does not return early when asked to return to preIndex.
     */
    private void showPageAtFailed(int newIndex, int preIndex) {
        showLoadingProgress(false);
        WritingPadManager.getInstance().setPageIndex(newIndex);
        LogUtils.logInfo("load original failed.switch to preIndex.");
        switchPage(preIndex, () -> showPageAt(preIndex), null);
    }

    /**
     * Lowers the pen by 22% of its height, marks it in use and sets a top margin of -24 dp.
     */
    private void animatePenShow(final PaintPenView penView) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.22f);
        translateAnimation.setDuration(150);
        translateAnimation.setFillAfter(true);
        penView.startAnimation(translateAnimation);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                penView.setUseState(true);
                penView.postInvalidate();
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) penView.getLayoutParams();
                linearParams.topMargin = -DensityUtils.dp(ElfinWrittingPadActivity.this, 24);
                penView.setLayoutParams(linearParams);
                penView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Does nothing while the icon is dimmed, that is, while redo is denied.
     */
    private void onRedoClick(View v) {
        if (redoIcon.getAlpha() != 1.0f) {
            return;
        }
        painterController.onRedo();
    }

    /**
     * Runs after a page opened through loadPreview. Panel-driven loads stop after reporting the
     * config. If the settings panel is open, it closes after 200 ms before the slide; otherwise
     * the slide runs only when an outgoing snapshot exists.
     */
    private void onPageLoadedSetting(PaintSettingView.PaperConfigCallback listener, boolean isNextPage) {
        painterController.refreshBrushView();
        listener.onPaperConfig(painterController.getPaperConfig());
        if (isLoadingOriginal) {
            return;
        }
        if (settingLayout.getVisibility() == View.VISIBLE) {
            settingLayout.postDelayed(() -> onSettingShown(isNextPage), 200);
        } else if (currentPageBitmap != null) {
            settingLayout.post(() -> animatePageSwitchDeferred(isNextPage));
        }
    }

    /**
     * Runs after a custom background is saved and rebuilds the panel's paper list on the UI
     * thread.
     */
    private void showPaperBackground() {
        runOnUiThread(() -> setUpPaperList());
    }

    /**
     * Fades the shade in over 400 ms and opens the undo popup at the bottom as the fade starts.
     * Returning true consumes the long press, so no click follows.
     */
    private boolean onUndoLongClick(View v) {
        AlphaAnimation showAnimation = new AlphaAnimation(0.0f, 1.0f);
        showAnimation.setDuration(400);
        popShade.setAnimation(showAnimation);
        showAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                undoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popShade.clearAnimation();
                popShade.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        popShade.startAnimation(showAnimation);

        return true;
    }

    private void hideSettingPanelDelayed() {
        if (paintSettingView != null) {
            hideSettingPanel(paintSettingView, false);
        }
    }

    /**
     * First page load once the painter view is laid out. The null callback means no panel reply is
     * needed.
     */
    private void onPainterReady() {
        switchPaper(null);
        painterController.refreshWritingPadAsync();
    }

    private void initTextKit() {
        textKitController.showAtAnchor();
    }

    /**
     * Index and page name are read on the UI thread before the async commit, so a later page
     * change cannot alter which page is saved. The dirty flag is cleared right away and not after
     * the write.
     */
    private void saveThenCommitPage(final boolean loadOriginalImage,
                                    final boolean isFinishing,
                                    final OnCompleteCallback finishListener) {
        final int pageIndex = WritingPadManager.getInstance().getPageIndex();
        final String pageName = WritingPadManager.getInstance().getCurrentPageName();
        WritingPadManager.getInstance().runAsync(
                () -> commitPage(pageIndex, loadOriginalImage, isFinishing, finishListener, pageName)
        );
        painterController.setBrushDirtyFlag(false);
    }

    /**
     * Runs off the UI thread. The manager receives a thumbnail fitted to 300x500, while the full
     * brush bitmap is what gets saved. An exception is printed, and the switch is then completed
     * so the completion listener still runs.
     */
    private void commitPage(int pageIndex, boolean loadOriginalImage, boolean isFinishing,
                            OnCompleteCallback finishListener, String pageName) {
        // The manager receives a 300x500 fitted copy, while the full bitmap is kept for saving.
        currentPageBitmap = painterController.getBrushBitmap();
        WritingPadManager.getInstance().setCurrentBitmap(BitmapUtils.fitBitmap(currentPageBitmap, 300, 500));
        WritingPadManager.getInstance().setDirty(false);
        WritingPadManager.getInstance().dismiss();
        try {
            // At scale 1.0 the bitmap is written and the switch posted immediately. At any other
            // scale a scaled render is written; with loadOriginalImage the switch is posted at
            // once, otherwise onScaledBitmapSaved posts it when the scaled save completes.
            if (WritingPadManager.getInstance().getScale() == 1.0f) {
                WritingPadManager.getInstance().drawBitmap(currentPageBitmap, pageIndex);
                postPageSwitch(loadOriginalImage, isFinishing, finishListener);
            } else {
                // 非原始比例时先按比例导出，导出完成后再切换
                Bitmap bitmap = painterController.renderScaledBitmap(WritingPadManager.getInstance().getScale(), pageName,
                        () -> onScaledBitmapSaved(loadOriginalImage, isFinishing, finishListener));
                WritingPadManager.getInstance().drawBitmap(bitmap, pageIndex);
                if (loadOriginalImage) {
                    postPageSwitch(loadOriginalImage, isFinishing, finishListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            postPageSwitch(loadOriginalImage, isFinishing, finishListener);
        }
    }

    /**
     * loadOriginalImage is not used here; isFinishing is passed on as finishPageSwitch's
     * showLoading.
     */
    private void postPageSwitch(boolean loadOriginalImage, boolean isFinishing, OnCompleteCallback finishListener) {
        runOnUiThread(() -> finishPageSwitch(isFinishing, finishListener));
    }

    /**
     * Posts the deferred switch only for saves that did not already post it, which are those with
     * loadOriginalImage false.
     */
    private void onScaledBitmapSaved(boolean loadOriginalImage, boolean isFinishing, OnCompleteCallback finishListener) {
        if (!loadOriginalImage) {
            postPageSwitch(loadOriginalImage, isFinishing, finishListener);
        }
    }

    /**
     * Posted so the toolbar height is known before the animation starts.
     */
    private void slideToolbarAsync(boolean visible) {
        toolbar.post(() -> animateToolbar(visible));
    }

    private void onSettingBackgroundClick(View v) {
        hideSettingPanel(v, false);
    }

    /**
     * A touch that closes the pen options popup is consumed and never reaches the views below.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (penOptionPopup != null) {
            if (dismissIfOutside(penOptionPopup, ev)) {
                return true;
            }
            if (dismissIfOutside(penOptionPopup, ev)) {
                return true;
            }
            if (dismissIfOutside(penOptionPopup, ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Plays the closing animations and closes 300 ms later through closeActivity. The painter
     * slides out only when the manager is unlocked, or when redo is possible with at most one
     * page, and only if the painter was not already hidden. Any exception is printed, and then the
     * delayed close may not be scheduled.
     */
    @Override
    public void finish() {
        try {
            if (!WritingPadManager.getInstance().isLocked() || (painterController.canRedo() && WritingPadManager.getInstance().getPages().size() <= 1)) {
                toolbarBackground.setVisibility(View.INVISIBLE);
                if (!isPainterHidden) {
                    slideOutPainter();
                }
            }
            if (PaintingConstant.defaultPenIndex == 2) {
                painterController.refreshWritingPadAsync();
            }
            slideToolbarAsync(false);
            painterView.postDelayed(() -> closeActivity(), 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Height 0 or less means the keyboard is closed: the page moves back and the text toolbar
     * hides, and in state 4 text input and handles are restored. A positive height in state 4
     * shifts the page up just enough to show the edited text above the keyboard and toolbar, but
     * never more than the keyboard height. Example: painter 2000, text at y 1900 with height 200,
     * keyboard 600, toolbar 100 gives 2000-2800 = -800, which is limited to -600.
     */
    @Override
    public void onHeightChanged(int height, int softId) {
        if (height < 0) {
            keyboardHeightOffset = -height;
        }
        if (height <= 0) {
            if (PaintingConstant.defaultPenIndex == 4) {
                // When debugMode is set, one closed-keyboard event in state 4 only clears the flag
                // and skips the rest of the handling.
                if (PaintingConstant.debugMode) {
                    PaintingConstant.debugMode = false;
                    return;
                }
                painterController.setTextInputEnabled(true);
                if (TextBoxController.getInstance().isLocked()) {
                    TextBoxController.getInstance().setHandlesVisible(true);
                    TextBoxController.getInstance().setLocked(false);
                } else {
                    TextBoxController.getInstance().setHandlesVisible(true);
                }
            }
            painterView.setTranslationY(0);
            textKitBox.setVisibility(View.INVISIBLE);
            textKitBox.setInKeyboardMode(false);
            return;
        }
        if (PaintingConstant.defaultPenIndex == 4) {
            if (softId != -1) {
                height += keyboardHeightOffset;
                textKitBox.resetIcons();
            }
            int toolbarHeight = textKitBox.getBarHeight();
            //文本编辑移位
            View editView = painterController.getTextEditView();
            if (editView.getY() + editView.getHeight() + height + toolbarHeight > painterView.getHeight()) {
                float offset = painterView.getHeight() - (editView.getY() + editView.getHeight() + height + toolbarHeight);
                if (offset < -height) {
                    offset = -height;
                }
                painterView.setTranslationY(offset);
                TextBoxController.getInstance().onTransformed(painterController.getTextEditView());
            }
            // Places the text toolbar right above the keyboard inside the painter container.
            textKitBox.setTranslationY(painterViewContainer.getHeight() - height - toolbarHeight);
            textKitBox.setVisibility(View.VISIBLE);
            textKitBox.setInKeyboardMode(true);
            lastKeyboardHeight = height;
        }
    }

    /**
     * Hides the bottom bars and asks the helper to pick a picture with request code 120;
     * onActivityResult shows the bars again unless the result is OK.
     */
    public void insertPicture(View v) {
        writePadControl.setVisibility(View.GONE);
        fakeBottomBar.setVisibility(View.INVISIBLE);
        WritingPadManager.PermissionHelper helper = WritingPadManager.getInstance().permissionHelper;
        if (helper != null) {
            painterController.setBrushDirtyFlag(true);
            helper.onResult(ElfinWrittingPadActivity.this, 120);
        }
    }

    /**
     * Enters state 4 and adds an empty text box at position 0 for the user to type into.
     */
    public void insertText(View v) {
        writePadControl.setVisibility(View.GONE);
        fakeBottomBar.setVisibility(View.INVISIBLE);
        WritingPadManager.getInstance().logEvent("WritingPad_AddText", null);
        painterController.onStateChanged(4);
        painterController.addTextFromString("", 0);
    }

    /**
     * Switches the painter to another page without saving; callers save first. The outgoing page
     * is kept as a snapshot with the brush matrix for the slide, unless the load came from the
     * panel. Asking for the page already shown does nothing.
     */
    @Override
    public void loadPreview(int newIndex, PaintSettingView.PaperConfigCallback listener) {
        if (WritingPadManager.getInstance().getPageIndex() == newIndex) {
            return;
        }

        boolean isNextPage = false;
        if (!isLoadingOriginal) {
            animateSwitchIcon.setImageMatrix(new Matrix(painterController.getBrushMatrix()));
            animateSwitchIcon.setImageBitmap(currentPageBitmap);
            animateSwitchIcon.setTranslationX(0f);
            animateSwitchIcon.setVisibility(View.VISIBLE);
        }
        isNextPage = newIndex > WritingPadManager.getInstance().getPageIndex();

        painterController.clearBrushState();
        painterController.release();
        WritingPadManager.getInstance().setPageIndex(newIndex);

        final boolean isNextPageCopy = isNextPage;
        switchPaper(() -> onPageLoadedSetting(listener, isNextPageCopy));
    }

    /**
     * Forces a save with the progress overlay and closes the settings panel.
     */
    @Override
    public void onShareRequested() {
        showSaveProgress();
        if (paintSettingView != null) {
            hideSettingPanel(paintSettingView, false);
        }
    }

    /**
     * A backgroundId of -1 marks a custom image, which is also saved to storage; other ids refer
     * to built-in backgrounds and only the config records them. The page is then saved, the panel
     * refreshed and closed after 200 ms if open, and for line paper the pointer view laid out
     * again.
     */
    @Override
    public void setPaperBackground(Bitmap background, int backgroundId) {
        painterController.setPaperBitmap(background);
        painterController.refreshBrushView();
        painterController.getPaperConfig().backgroundId = backgroundId;
        painterController.setBrushDirtyFlag(true);
        Persistence.getInstance().saveConfig(ElfinWrittingPadActivity.this, painterController.getPaperConfig());
        if (backgroundId == -1) {
            Persistence.getInstance().saveBackgroundAsync(ElfinWrittingPadActivity.this, background, () -> showPaperBackground());
        }
        saveAndRunPageSwitch(false, false, null);
        if (paintSettingView != null) {
            paintSettingView.refreshSettings();
        }
        if (settingLayout.getVisibility() == View.VISIBLE) {
            settingLayout.postDelayed(this::hideSettingPanelDelayed, 200);
        }
        painterController.updatePointerLayout();
        if (painterController.getPaperConfig().isLinePaper()) {
            painterController.layoutPointerView();
        }
    }

    /**
     * Saves the page, with isFinishing set, before opening the settings panel, so the panel shows
     * up-to-date thumbnails. The panel slides in from its own width to 0 while the backdrop fades
     * to 0.7 over 200 ms; the paper config is passed 50 ms after the slide ends.
     */
    public void moreSettings(View v) {
        if (FastClickUtil.isRepeatClick(v.getId())) {
            return;
        }
        painterController.handleCursorState(true);
        if (paintSettingView != null) {
            paintSettingView.setNeedRefresh(painterController.shouldSaveSprite());
        }
        saveAndRunPageSwitch(false, true, null);
        Persistence.getInstance().saveCurrentView();
        if (paintSettingView != null) {
            paintSettingView.setTranslationX(paintSettingView.getWidth());
        }
        settingLayout.setVisibility(View.VISIBLE);
        if (paintSettingView != null) {
            ObjectAnimator clickBackgroundAnimate = ObjectAnimator.ofFloat(settingBackground, "alpha", 0, 0.7f)
                    .setDuration(200);
            ObjectAnimator moveUpAnimate = ObjectAnimator.ofFloat(paintSettingView, "translationX", paintSettingView.getWidth(), 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animatorSet.removeAllListeners();
                    settingLayout.postDelayed(() -> paintSettingView.setCurrentPaperConfig(painterController.getPaperConfig()), 50);
                }
            });
            animatorSet.setDuration(200)
                    .playTogether(clickBackgroundAnimate, moveUpAnimate);
            animatorSet.start();
        }
    }

    /**
     * Marking the brush dirty makes the save run even when nothing was drawn, with the progress
     * overlay shown.
     */
    protected void showSaveProgress() {
        WritingPadManager.getInstance().setFirstStroke(true);
        painterController.setBrushDirtyFlag(true);
        progressLayout.setVisibility(View.VISIBLE);
        saveAndRunPageSwitch(false, false, null);
    }

    private void animatePageSwitchDeferred(final boolean toNext) {
        animatePageSwitch(toNext);
    }

    /**
     * Closes the panel while keeping the snapshot visible, then slides pages if a snapshot exists.
     */
    private void onSettingShown(final boolean toNext) {
        if (paintSettingView != null) {
            hideSettingPanel(paintSettingView, true);
        }
        if (currentPageBitmap != null) {
            animatePageSwitch(toNext);
        }
    }

    /**
     * Loads the page after the current one and updates the panel with its config.
     */
    private void openNextPage() {
        loadPreview(WritingPadManager.getInstance().getPageIndex() + 1,
            config -> refreshPaperSetting(config));
    }

    /**
     * Repeat taps on the same view id are ignored. Unless a page slide is about to use it, the
     * snapshot view is hidden. The backdrop fades and the panel slides out by its width over 200
     * ms, and only then is the panel layer hidden.
     */
    private void hideSettingPanel(final View v, final boolean isAnimatingPage) {
        if (FastClickUtil.isRepeatClick(v.getId())) {
            return;
        }
        if (!isAnimatingPage) {
            animateSwitchIcon.setVisibility(View.INVISIBLE);
        }
        ObjectAnimator.ofFloat(settingBackground, "alpha", 0.7f, 0).setDuration(200).start();
        if (paintSettingView != null) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(paintSettingView, "translationX", 0, paintSettingView.getWidth()).setDuration(200);
            animatorX.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    settingLayout.setVisibility(View.INVISIBLE);
                }
            });
            animatorX.start();
        }
    }

    @Override
    public void applyTextStyle(TextStyleObject styleObject) {
        textKitBox.setTextStyleObject(styleObject);
    }

    public void showSavingProgress() {
        progressText.setText(WritingPadManager.getInstance().getCacheValue("Saving"));
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Showing the loading overlay also blocks touch, and hiding it enables touch again.
     */
    public void showLoadingProgress(boolean loading) {
        if (loading) {
            setTouchEnabled(false);
            progressText.setText(WritingPadManager.getInstance().getCacheValue("Loading"));
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.INVISIBLE);
            setTouchEnabled(true);
        }
    }

    private void hidePageIndicator() {
        pageIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Marks a panel load, covers the page with the placeholder, saves the current page and then
     * moves to the chosen page.
     */
    public void loadPageFromPanel(int preIndex, int newIndex) {
        isLoadingOriginal = true;
        loadingImage.setVisibility(View.VISIBLE);
        saveAndRunPageSwitch(false, false, () -> switchToPageFromPanel(newIndex, preIndex));
    }

    private void clearLoadingImage() {
        loadingImage.setVisibility(View.INVISIBLE);
        loadingImage.setImageBitmap(null);
    }

    private void clearLoadingImageAsync() {
        loadingImage.post(() -> clearLoadingImage());
    }

    /**
     * Request 1 with result 2 reopens the sticker popup. The sticker picker code hands chosen
     * paths to the helper while a loading popup shows. Code 120 places the first picked image as a
     * picture sprite. Code 125 with an OK result and a data URI sets a gallery image as a custom
     * background. Any exception while reading extras is printed and ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("返回结果", "请求code:" + requestCode + "返回结果：" + resultCode);
        if (requestCode == 1) {
            Log.i("收到返回结果", "结果：" + resultCode);
            if (resultCode == 2) {
                if (isPadLayout) {
                    int popupWidthHalf = stickerPopup.getWidth() / 2;
                    int offset = calcPopupOffset(stickerIcon, popupWidthHalf);
                    stickerPopup.showAsDropDown(stickerIcon, offset, 15);
                } else {
                    stickerPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
                }
            }
        } else if (requestCode == imagePickRequestCode) {
            //收到添加贴纸结果
            if (data != null) {
                Bundle bundle = data.getExtras();
                try {
                    if (bundle != null) {
                        List<String> imagePathList = bundle.getStringArrayList("imagePaths");
                        if (imagePathList != null && imagePathList.size() > 0) {
                            WritingPadManager.PermissionHelper helper = WritingPadManager.getInstance().permissionHelper;
                            if (helper != null) {
                                loadingPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                                helper.onPermissionsDenied(imagePathList);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The bottom bars come back for any non-OK result, even when data still arrives.
        if (requestCode == 120) {
            if (resultCode != Activity.RESULT_OK) {
                writePadControl.setVisibility(View.VISIBLE);
                fakeBottomBar.setVisibility(View.VISIBLE);
            }
            if (data != null) {
                Bundle bundle = data.getExtras();
                try {
                    if (bundle != null) {
                        List<String> imagePathList = bundle.getStringArrayList("imagePaths");
                        if (imagePathList != null && imagePathList.size() > 0) {
                            Bitmap bitmap = BitmapUtils.fitBitmap(BitmapFactory.decodeFile(imagePathList.get(0)),
                                    DisplayUtils.getScreenWidth(this),
                                    DisplayUtils.getScreenHeight(this));
                            stickerPopup.dismiss();
                            painterController.onStateChanged(3);
                            painterController.addImageFromBitmap(bitmap);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            if (requestCode == 125) {//相册
                Uri uri = data.getData();
                try {
                    Bitmap mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    setPaperBackground(mBitmap, -1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * An open settings panel closes first. Otherwise state 4 either unlocks the text box or leaves
     * text editing, state 3 ends the image edit, and any other state saves and exits.
     */
    @Override
    public void onBackPressed() {
        if (settingLayout.getVisibility() == View.VISIBLE) {
            hideSettingPanel(hideSettingView, false);
        } else {
            switch (PaintingConstant.defaultPenIndex) {
                case 4:
                    if (TextBoxController.getInstance().isLocked()) {
                        painterView.setTranslationY(0);
                        textKitBox.setVisibility(View.INVISIBLE);
                        painterController.setTextInputEnabled(true);
                        TextBoxController.getInstance().setLocked(false);
                    } else {
                        painterController.resetBrushFlags();
                        TextBoxController.getInstance().animateToolbar(false);
                    }
                    break;
                case 3:
                    painterController.finishBrush();
                    com.ralvivik.elfinbook.elfinbookpaint.utils.ImageBorderController.getInstance().animateToolbar(false);
                    break;
                default:
                    painterView.post(this::exitWithSave);
                    break;
            }
        }
    }

    /**
     * Without the save dialog, it ends any text or image edit first and then saves and exits once
     * the painter view has processed pending posts.
     */
    public void back(View v) {
        if (useSaveDialog) {
            if (saveDialog.isAdded()) {
                return;
            }
            saveDialog.show(getSupportFragmentManager(), saveDialog.getTag());
        } else {
            int type = PaintingConstant.defaultPenIndex;
            if (type == 4) {
                painterController.resetBrushFlags();
            } else if (type == 3) {
                painterController.finishBrush();
            }
            painterView.post(this::exitWithSave);
        }
    }

    public void onBottomBarVisibilityChanged(boolean visible) {

    }

    /**
     * Ignores repeat taps. An empty page gets its config saved and is marked dirty so it is still
     * saved; an active eraser also forces a save. The next page is opened only after the save
     * finishes and the manager reports it is ready.
     */
    public void createPage(View view) {
        if (FastClickUtil.isRepeatClick(view.getId())) {
            return;
        }
        WritingPadManager.getInstance().logEvent("WritingPad_AddPaper", null);
        AtomicBoolean isFinished = new AtomicBoolean(false);
        AtomicBoolean isSaved = new AtomicBoolean(false);
        isAddingPage = true;
        painterController.handleCursorState(true);
        if (painterController.isSpriteListEmpty()) {
            Persistence.getInstance().saveConfig(ElfinWrittingPadActivity.this, painterController.getPaperConfig());
            painterController.setBrushDirtyFlag(true);
        }
        if (painterController.isEraserActive()) {
            painterController.setNeedSave(true);
        }
        Persistence.getInstance().saveCurrentView();
        saveAndRunPageSwitch(false, true, () -> continuePageCreation());
    }

    private void continuePageCreation() {
        if (WritingPadManager.getInstance().isReadyToFinish()) {
            switchToNextPage();
        }
    }

    /**
     * Resets global pen state and the static registries and controllers so the next launch starts
     * clean. It releases the presenter, shuts down the undo bitmap executor on the save executor,
     * clears the static placeholder, cancels any timer and unregisters the sticker receiver.
     */
    @Override
    protected void onDestroy() {
        PaintingConstant.defaultPenIndex = 1;
        if (textKitController != null) {
            textKitController.dismissAndRelease();
        }
        DragScaleTouchListener.clearTransformListener();
        com.ralvivik.elfinbook.elfinbookpaint.utils.ImageBorderController.reset();
        TextBoxController.reset();
        RoundCheckView.clearInstances();
        RoundPenSizeView.clearInstances();
        RoundEraserSizeView.clearInstances();
        TextColorItemView.clearInstances();
        TransformTouchListener.clearBrushView();
        PaperStyleView.clearInstances();
        BasePenExtend.release();
        PaintingConstant.clearSelectMode();
        WritingPadManager.getInstance().setCurrentBitmap(null);
        if (painterController != null) {
            painterController.release();
            painterController.setBrushStaticFlag(false);
        }
        Persistence.getInstance().runOnSaveExecutor(UndoBitmapCache::shutdownExecutor);
        Persistence.getInstance().clearViewReference();
        loadingBitmap = null;
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timer = null;
        timerTask = null;
        if (stickerReceiver != null) {
            unregisterReceiver(stickerReceiver);
        }
    }

    /**
     * Any multi-window change saves the page and closes the pad.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        exitWithSave();
    }

    /**
     * Reads the sticker group, user and VIP extras and sizes popups from the screen width. A
     * recreated instance with saved state is closed at once instead of rebuilt. Painting mode is
     * applied before init, and brush settings after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        collectionId = intent.getIntExtra("collectionId", -1);
        userId = intent.getStringExtra("userId");
        isVip = intent.getBooleanExtra("isVip", false);
        screenWidth = DisplayUtils.getScreenWidth(this);
        edgeMargin = (int) DisplayUtils.dpToPx(16, this);
        WritingPadManager.PermissionHelper helper = WritingPadManager.getInstance().permissionHelper;
        if (helper != null) {
            helper.onClear();
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.rgb(81, 108, 105));
        isPadLayout = DensityUtils.isPad(this);
        LogUtils.logVerbose("调用onCreate，savedInstanceState == null?" + (savedInstanceState == null));
        if (savedInstanceState != null) {
            super.finish();
            return;
        }
        LogUtils.logVerbose("打开手写板");
        finishIfMultiWindow();
        setContentView(LayoutRes.activity_elfin_writting_pad);
        // The sticker reset is posted through the handler only after the decor view's first posted
        // task runs.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.post(stickerPopupRunnable);
            }
        });
        applyPaintingMode();
        init();
        applyBrushSettings();
        registerStickerReceiver();
    }

    /**
     * Copies the stored pen type, color and width into the brush view's static settings.
     */
    private void applyBrushSettings() {
        ElfinBrushView.penType = PenPreferences.getPenType(this);
        ElfinBrushView.setBrushColor(PenPreferences.getPenColor(this));
        ElfinBrushView.setBrushWidth(PenPreferences.getPenSizeFloat(this));
    }

    /**
     * On long screens the low pressure value is raised to the high one.
     */
    private void applyPaintingMode() {
        if (DisplayUtils.isLongScreen(this)) {
            PaintingConstant.pressureLow = PaintingConstant.pressureHigh;
        }
    }

    /**
     * After an export scale change, redraws the brush view and every pen size preview.
     */
    @Override
    public void onScaleChanged(float newScale) {
        painterController.refreshBrushView();
        RoundPenSizeView.refreshAll();
    }

    /**
     * Saves the current view before pausing and stops keyboard height updates while the activity
     * is in the background.
     */
    @Override
    public void onPause() {
        Persistence.getInstance().saveCurrentView();
        super.onPause();
        textKitController.setHeightListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        textKitController.setHeightListener(this);
        TextKitBoxView.isInKeyboardMode();
    }

    @Override
    protected void onStart() {
        super.onStart();
        WritingPadManager.getInstance().logPageStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WritingPadManager.getInstance().logPageEnd();
    }

    /**
     * The first tap goes through the permission helper's request, and the popup opens from its
     * completion. Later taps open the popup, or, when it is flagged as showing, only clear the
     * flag.
     */
    public void openStickerCenter(View v) {
        Log.i("打开贴纸串口", "贴纸ID为:" + collectionId);
        WritingPadManager.DoneCallback doneCallback = new WritingPadManager.DoneCallback() {
            @Override
            public void onDone() {
                isStickerCenterOpened = true;
                showStickerPopup();
            }
        };
        WritingPadManager.PermissionHelper permissionHelper = WritingPadManager.getInstance().permissionHelper;
        if (permissionHelper != null && !isStickerCenterOpened) {
            permissionHelper.requestPermission(this, doneCallback);
        } else {
            if (!isStickerPopupShowing) {
                showStickerPopup();
            } else {
                isStickerPopupShowing = false;
            }
        }
    }

    /**
     * Lowers the eraser and raises the pen if the eraser is not already in use. A tap while the
     * brush static flag is set shows the eraser options, unless the state is 3 or 4; otherwise it
     * enters state 5 and sets the static flag.
     */
    public void switchEraser(View v) {
        if (!eraserView.isUseState()) {
            animateEraserShow(eraserView);
            if (penView.getUseState()) {
                animatePenHide(penView);
            }
        }
        WritingPadManager.getInstance().logEvent("WritingPad_Set_Eraser", null);
        boolean isEditText = PaintingConstant.defaultPenIndex == 3
                || PaintingConstant.defaultPenIndex == 4;
        if (painterController.eraserOptionView.getVisibility() == View.VISIBLE) {
            painterController.handleCursorState(true);
        } else {
            painterController.handleCursorState(true);
            if (painterController.getBrushStaticFlag() && !isEditText) {
                painterController.showEraserOption();
            } else {
                painterController.onStateChanged(5);
                painterController.setBrushStaticFlag(true);
            }
        }
    }

    /**
     * The first tap selects the pen; a tap while the pen is selected toggles the options popup,
     * below the pen on a pad and at the bottom on a phone. States other than 1 and 2 return to
     * state 1. In those states, a set static flag is cleared by returning to state 1, and
     * otherwise the pen options are shown.
     */
    public void switchNeutral(View v) {
        if (!penView.getUseState()) {
            animatePenShow(penView);
            if (eraserView.isUseState()) {
                animateEraserHide(eraserView);
            }
        } else{
            if(!isPenPopupShowing){
                if(isPadLayout){
                    int popupWidthHalf = penOptionPopup.getWidth()/2;
                    int offset = calcPopupOffset(penView, popupWidthHalf);
                    penOptionPopup.showAsDropDown(penView, offset, 0);
                }else{
                    penOptionPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
                }
            }
            isPenPopupShowing = !isPenPopupShowing;
        }
        WritingPadManager.getInstance().logEvent("WritingPad_Set_Pen", null);
        if (painterController.penOptionView != null && painterController.penOptionView.getVisibility() == View.VISIBLE) {
            painterController.handleCursorState(true);
        } else {
            painterController.handleCursorState(true);
            if (PaintingConstant.defaultPenIndex != 1 && PaintingConstant.defaultPenIndex != 2) {
                painterController.onStateChanged(1);
                if (!painterController.getBrushStaticFlag()) {
                    PaintingConstant.defaultPenIndex = 1;
                }
            } else {
                if (painterController.getBrushStaticFlag()) {
                    painterController.onStateChanged(1);
                    painterController.setBrushStaticFlag(false);
                } else {
                    painterController.showPenOption(v);
                }
            }
        }
    }

    /**
     * Out-of-range or same-page targets do nothing and run neither callback. A page already saved
     * as pad paper succeeds at once. Otherwise the panel closes and touch is blocked while the
     * original image loads; success or failure then runs on the UI thread.
     */
    @Override
    public void switchPage(final int pageNumber, Runnable success, Runnable failed) {
        final int preIndex = WritingPadManager.getInstance().getPageIndex();
        LogUtils.logInfo("cur Index:" + preIndex + ",target index:" + pageNumber);
        if (preIndex == pageNumber) {
            return;
        }
        WritingPadManager manager = WritingPadManager.getInstance();
        if (manager.getPages().size() <= pageNumber) {
            return;
        }
        PageInfo toPage = (PageInfo) manager.getPages().get(pageNumber);
        if (Persistence.getInstance().hasSavedPaper(ElfinWrittingPadActivity.this,
            toPage.getId())) {
            if (success != null) {
                success.run();
            }
            return;
        }
        hideSettingPanel(paintSettingView, false);
        showProcessing(true);
        loadOriginalImage(pageNumber, new PaintSettingView.ThumbnailListener() {
            @Override
            public void onLoadSuccess(int newIndex) {
                showProcessing(false);
                if (success != null) {
                    success.run();
                }
            }

            @Override
            public void onLoadError(int newIndex, Throwable e) {
                showProcessing(false);
                if (failed != null) {
                    failed.run();
                }
            }
        });
    }

    /**
     * Same overlay as loading but with the "Processing" text; it also blocks and restores touch.
     */
    private void showProcessing(boolean processing) {
        if (processing) {
            setTouchEnabled(false);
            String processingString = WritingPadManager.getInstance().getCacheValue("Processing");
            progressText.setText(processingString);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.INVISIBLE);
            setTouchEnabled(true);
        }
    }

    public void setGuideLeftVisible(boolean visible) {
        guideLineLeft.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLoadingBitmap(Bitmap bitmap) {
        loadingImage.setImageBitmap(bitmap);
    }

    public void setGuideRightVisible(boolean visible) {
        guideLineRight.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setStylusSelected(boolean selected) {
        stylusIcon.setSelected(selected);
    }

    /**
     * With true, each icon is dimmed to 0.4 when its stack is empty and fully opaque otherwise;
     * with false, both are dimmed. The click handlers treat any dimmed icon as disabled.
     */
    public void updateUndoRedoAlpha(boolean alpha) {
        if (alpha) {
            undoIcon.setAlpha(painterController.isUndoStackEmpty() ? 0.4f : 1.0f);
            redoIcon.setAlpha(painterController.isRedoStackEmpty() ? 0.4f : 1.0f);
        } else {
            undoIcon.setAlpha(0.4f);
            redoIcon.setAlpha(0.4f);
        }
    }
}
