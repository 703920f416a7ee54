/*
 * Lets the user check and adjust a four-corner crop frame on each photo in the shared EApp.photos
 * list, then passes the photos on. loadImages decodes every photo on one background thread and
 * posts each shrunk bitmap to the main-thread handler, which caches it in bitmapList; in insert
 * mode each bitmap also starts a BorderDetectTask thread, and whichever task finishes last posts
 * 0x222. Crop points move between cropImage's view pixels and the coordinates stored on each
 * PhotoModel through offsetX/offsetY and, outside insert mode, scaleX/scaleY, and before/next call
 * savePoints before changing currentIndex so edits are kept. The busy flag blocks navigation and
 * finishing while loading, submitting or a no-border prompt is open. Finishing either returns to
 * TakePhotoActivity or, in insert mode, submits through ImageHandlePresenter and waits for
 * onSaveSuccess or onSaveFailed.
 */
package com.ralvivik.elfinbook.ui.ImageHandle;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.AppConfig;
import com.ralvivik.EApp;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.core.ElfinbookCore;
import com.ralvivik.elfinbook.data.BitmapData;
import com.ralvivik.elfinbook.tools.BitmapLoader;
import com.ralvivik.elfinbook.tools.ClickUtils;
import com.ralvivik.elfinbook.tools.DebugLog;
import com.ralvivik.elfinbook.tools.ImageOptions;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.ui.ImageHandle.mvp.ImageHandlePresenter;
import com.ralvivik.elfinbook.ui.ImageHandle.mvp.PhotoModel;
import com.ralvivik.elfinbook.ui.Widgets.CaptchaDialog;
import com.ralvivik.elfinbook.ui.Widgets.CropImageView;
import com.ralvivik.elfinbook.ui.Widgets.MagnifierView;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ImageHandlePresenter.ImageHandleView so the presenter created in submitImages can
 * report progress and the save result; each of those callbacks runs its work through runOnUiThread
 * before touching views.
 */
public class MultiImageHandleActivity extends BaseActivity implements ImageHandlePresenter.ImageHandleView {
    @BindView(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @BindView(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @BindView(R.id.normal_toolbar_right_txt)
    TextView normalToolbarRightTxt;
    @BindView(R.id.crop_image)
    CropImageView cropImage;
    @BindView(R.id.ic_original)
    ImageView icOriginal;
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.phpto_num)
    TextView phptoNum;
    @BindView(R.id.magnifier_view)
    MagnifierView magnifierView;

    // Number of images in which no border was detected
    int noBorderCount;

    /**
     * Index of the photo on screen, shared by EApp.photos and bitmapList; the two lists hold the
     * same photos in the same order.
     */
    private int currentIndex = 0;

    /**
     * Page units per view pixel, set to PAGE_WIDTH / viewWidth and PAGE_HEIGHT / viewHeight; only
     * the non-insert branches of detectCropPoints and savePoints use them.
     */
    private float scaleX, scaleY;
    /**
     * Width of the bitmap's on-screen area, taken as the view width minus offsetX on both sides,
     * so it assumes the bitmap is centred horizontally.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Distance from the view's top-left corner to the drawn bitmap (padding plus the bitmap rect's
     * left/top); stored points exclude it and displayed points include it.
     */
    private float offsetX, offsetY;

    /**
     * Buffer of four view-coordinate points, rebuilt whenever stored points are shown.
     */
    private ElfinbookCore.Point[] cropPoints;
    /**
     * Created only when insert-mode photos are submitted.
     */
    private ImageHandlePresenter presenter;
    /**
     * Only set by loadBitmapFromPath; toOriginal builds its full-image frame from it.
     */
    private Bitmap originalBitmap;

    /**
     * When true, the navigation and finish handlers return at once; set during loading, submission
     * and while a no-border dialog is showing.
     */
    private boolean busy;
    /**
     * Copy of the "is_insert_type" extra; several methods read the extra again and get the same
     * value.
     */
    private boolean insertMode;
    /**
     * True while the crop frame covers the whole image after toOriginal.
     */
    private boolean showingOriginal;

    /**
     * Shrunk bitmaps with the view size measured for each, added in photo order by the 0x111
     * handler.
     */
    private List<BitmapData> bitmapList = new ArrayList<>();
    private CaptchaDialog confirmDialog;
    private CaptchaDialog noBorderDialog;

    /**
     * Counts finished photos during loading; when it reaches size - 1 the next finished photo is
     * the last one.
     */
    private int pointIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mutil_image_handle_layout);
        // Views are bound here, so this must come before initToolbar and initViews, which use
        // them.
        ButterKnife.bind(this);
        initToolbar();
        // Read before initViews starts loading, because the handler branches on insertMode for
        // every bitmap it receives.
        insertMode = getIntent().getBooleanExtra("is_insert_type", false);
        initViews();
    }

    private void initToolbar() {
        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);
        // Starts at the first photo; the handler changes this when EXTRA_SHOW_LAST asks for the
        // last photo.
        normalToolbarTitle.setText("1/" + EApp.photos.size());
        // The right text is hidden; finishing goes through the click handler on toFinish instead.
        normalToolbarRightTxt.setVisibility(View.GONE);
        normalToolbarRightTxt.setText(getStringRes(R.string.Finish));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initViews() {
        // The magnifier is tied to the crop view so it can follow that view's image and points.
        magnifierView.setCropImageView(cropImage);
        // INVISIBLE rather than GONE, so the view keeps its laid-out size while bitmaps are
        // measured during loading; the handler shows it once points are ready.
        cropImage.setVisibility(View.INVISIBLE);
        loadImages();
    }


    private void loadImages() {
        // Set before the thread starts so clicks are ignored until the handler, a save callback or
        // a 0x222 message clears it.
        busy = true;
        showLoading();
        // A single background thread decodes, rotates and shrinks each photo in list order. It
        // posts one 0x111 message per bitmap, with the photo index in arg1. A photo whose result
        // is null shows an error and closes the screen.
        new Thread() {
            @Override
            public void run() {
                List<PhotoModel> photos = EApp.photos;
                for (int i = 0; i < photos.size(); i++) {
                    String path = photos.get(i).getPath();
                    // Decode options come from ImageOptions; decodeFile returns null for a file it
                    // cannot read, which leads to the error branch below.
                    Bitmap oldBitmap = BitmapFactory.decodeFile(path, ImageOptions.getDecodeOptions(MultiImageHandleActivity.this));
                    Matrix matrix = new Matrix();
                    matrix.postRotate(ImageOptions.getRotationDegrees(path));
                    // Rotating with createBitmap and filtering keeps later crop points in the
                    // rotated frame the user sees.
                    Bitmap bitmap = oldBitmap == null ? null : Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight(), matrix, true);

                    if (bitmap == null) {
                        Log.d("Multilmage", "bitmap == null");
                        // Loading cannot finish without this photo, so the screen is closed as in
                        // loadBitmapFromPath.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getStringRes(R.string.TipSomethingWrong));
                                MultiImageHandleActivity.this.finish();
                            }
                        });
                        // Ends the loop, so no later photo is loaded or posted.
                        return;
                    } else {
                        // Shrinks by 2.5, i.e. to 40% per side: a 2000x1500 photo becomes 800x600.
                        Bitmap bitmapToShow = scaleBitmap(bitmap, 2.5F);
                        // Messages from this one thread reach the main-thread handler in the order
                        // sent, which keeps bitmapList in photo order.
                        Message message = handler.obtainMessage();
                        message.what = 0x111;
                        message.arg1 = i;
                        message.obj = bitmapToShow;
                        handler.sendMessage(message);
                    }
                }
            }
        }.start();

        Log.d("Multilmage", "size=" + EApp.photos.size());
    }

    /**
     * Decodes one photo again through BitmapLoader and, on the main thread, shows it shrunk by
     * 2.5, recomputes offsets, view size and scales, then places crop points with
     * detectCropPoints. It does not update bitmapList, so before/next still show the cached bitmap
     * for that index. A null result shows an error and closes the screen.
     */
    private synchronized void loadBitmapFromPath(final String path) {
        if (StringUtils.isEmpty(path))
            return;
        new Thread(new BitmapLoader(path, this, new BitmapLoader.Callback() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            showToast(getStringRes(R.string.TipSomethingWrong));
                            MultiImageHandleActivity.this.finish();
                            return;
                        }
                        // Stored so toOriginal can build a full-image frame from the same bitmap.
                        originalBitmap = scaleBitmap(bitmap, 2.5F);
                        cropImage.setImageBitmap(originalBitmap);
                        offsetX = cropImage.getPaddingLeft() + cropImage.getBitmapRectF().left;
                        offsetY = cropImage.getPaddingTop() + cropImage.getBitmapRectF().top;

                        DebugLog.print("-------", offsetX + "-" + offsetY);
                        // Offsets are cast to int and doubled, so a 1080-wide view with offsetX 40
                        // gives viewWidth 1000.
                        viewWidth = cropImage.getWidth() - ((int) offsetX) * 2;
                        viewHeight = cropImage.getHeight() - ((int) offsetY) * 2;
                        // Computed even in insert mode; the insert branches of detectCropPoints
                        // and savePoints ignore it.
                        scaleX = AppConfig.PAGE_WIDTH / viewWidth;
                        scaleY = AppConfig.PAGE_HEIGHT / viewHeight;
                        // A failure while placing points is only logged, leaving the image shown
                        // with the points it already had.
                        try {
                            detectCropPoints(originalBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

            }
        })).start();
    }

    /**
     * Places the frame for the photo at currentIndex on the given bitmap: stored points are mapped
     * into view coordinates, otherwise ElfinbookCore border detection is run, and if that finds
     * nothing the frame covers the whole bitmap. Detected points are only set on cropImage; they
     * reach the photo when savePoints runs.
     */
    private void detectCropPoints(Bitmap bitmap) throws Exception {
        if (bitmap == null) {
            showToast(getStringRes(R.string.TipSomethingWrong));
            return;
        }
        if (EApp.photos.size() < currentIndex) {
            showToast(getStringRes(R.string.TipSomethingWrong));
            return;
        }
        // Filled only when the photo already has stored points; the other branches build their own
        // arrays.
        cropPoints = new ElfinbookCore.Point[4];
        ElfinbookCore.Point[] points = EApp.photos.get(currentIndex).getPoints();
        if (points != null) {
            Log.d("sdsd", "points != null");
            // A scale of zero or below is replaced by 1 so the division below leaves points
            // unscaled.
            scaleX = scaleX <= 0 ? 1 : scaleX;
            scaleY = scaleY <= 0 ? 1 : scaleY;
            for (int i = 0; i < points.length; i++) {
                ElfinbookCore.Point point = points[i];
                // Reverses savePoints: with scaleX 2 and offsetX 30, a stored x of 400 is shown at
                // 400 / 2 + 30 = 230; insert mode stores view pixels, so only the offset is added.
                if (!getIntent().getBooleanExtra("is_insert_type", false)) {
                    cropPoints[i] = new ElfinbookCore.Point(point.x / scaleX + offsetX, point.y / scaleY + offsetY);
                } else {
                    cropPoints[i] = new ElfinbookCore.Point(point.x + offsetX, point.y + offsetY);
                }
            }
            cropImage.setPoints(cropPoints, offsetX, offsetY);
        } else {
            Log.d("sdsd", "points == null");
            ElfinbookCore core = new ElfinbookCore();
            // Detection works in the bitmap's on-screen size, so the result only needs the offset
            // added.
            ElfinbookCore.Point[] newPoints = core.ElfinBookBorderDetection(bitmap, viewWidth, viewHeight);
            if (newPoints != null) {
                ElfinbookCore.Point[] point = new ElfinbookCore.Point[4];
                for (int i = 0; i < newPoints.length; i++) {
                    ElfinbookCore.Point p = newPoints[i];
                    point[i] = new ElfinbookCore.Point(p.x + offsetX, p.y + offsetY);
                }
                cropImage.setPoints(point, offsetX, offsetY);
            } else {
                // No border found: the frame falls back to the four corners of the bitmap.
                cropImage.setPoints(defaultCropPoints(bitmap), offsetX, offsetY);
            }
        }
    }

    private synchronized void savePointsAt(int index) {
        ElfinbookCore.Point[] points = cropImage.getPoints();
        if (points == null || EApp.photos == null || EApp.photos.size() <= currentIndex) {
            return;
        }
        PhotoModel photo = EApp.photos.get(index);
        photo.setVh(viewHeight);
        photo.setVw(viewWidth);
        scaleX = scaleX <= 0 ? 1 : scaleX;
        scaleY = scaleY <= 0 ? 1 : scaleY;
        ElfinbookCore.Point[] p = new ElfinbookCore.Point[4];
        for (int j = 0; j < points.length; j++) {
            ElfinbookCore.Point point = points[j];
            if (!getIntent().getBooleanExtra("is_insert_type", false)) {
                p[j] = new ElfinbookCore.Point((point.x - offsetX) * scaleX, (point.y - offsetY) * scaleY);
            } else {
                p[j] = new ElfinbookCore.Point((point.x - offsetX), (point.y - offsetY));
                DebugLog.print("TakePhotoPresenterss", "传入的点(" + (point.x - offsetX) + "," + (point.y - offsetY) + ")");

            }
        }
        photo.setPoints(p);
        EApp.photos.set(index, photo);
    }

    /**
     * Writes the frame now on cropImage back to the photo at currentIndex, along with the view
     * size it was measured in. It returns without change when the view has no points or
     * currentIndex is past the end of the list.
     */
    private synchronized void savePoints() {
        ElfinbookCore.Point[] points = cropImage.getPoints();
        if (points == null || EApp.photos == null || EApp.photos.size() <= currentIndex) {
            return;
        }
        Log.d("Multi", "savePoints");
        PhotoModel photo = EApp.photos.get(currentIndex);
        photo.setVh(viewHeight);
        photo.setVw(viewWidth);
        // Guards the multiplication the same way detectCropPoints guards its division.
        scaleX = scaleX <= 0 ? 1 : scaleX;
        scaleY = scaleY <= 0 ? 1 : scaleY;
        ElfinbookCore.Point[] p = new ElfinbookCore.Point[4];
        for (int i = 0; i < points.length; i++) {
            ElfinbookCore.Point point = points[i];
            // Outside insert mode a view x of 230 with offsetX 30 and scaleX 2 is saved as (230 -
            // 30) * 2 = 400, i.e. in page units; insert mode saves plain bitmap pixels.
            if (!getIntent().getBooleanExtra("is_insert_type", false)) {
                p[i] = new ElfinbookCore.Point((point.x - offsetX) * scaleX, (point.y - offsetY) * scaleY);
            } else {
                p[i] = new ElfinbookCore.Point((point.x - offsetX), (point.y - offsetY));
                DebugLog.print("TakePhotoPresenter", "传入的点(" + (point.x - offsetX) + "," + (point.y - offsetY) + ")");

            }
        }
        photo.setPoints(p);
        EApp.photos.set(currentIndex, photo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key down returns false without calling super; the back key goes through back(),
        // which decides whether and how to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    /**
     * Outside insert mode it saves the current frame and returns to TakePhotoActivity with the
     * same path, document id and mode extras. In insert mode it asks first, and confirming
     * discards all photos and extras before closing.
     */
    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        if (!getIntent().getBooleanExtra("is_insert_type", false)) {
            // Saving first keeps the current photo's edits in EApp.photos for TakePhotoActivity.
            savePoints();
            Intent intent = new Intent(this, TakePhotoActivity.class);
            intent.putExtra(AppConfig.EXTRA_PATH, getIntent().getStringExtra(AppConfig.EXTRA_PATH));
            intent.putExtra(AppConfig.EXTRA_DOC_ID, getIntent().getStringExtra(AppConfig.EXTRA_DOC_ID));
            intent.putExtra(SpecialEffectsActivity.EXTRA_MODE, getIntent().getIntExtra(SpecialEffectsActivity.EXTRA_MODE, 1));
            startActivity(intent);
            finish();
        } else {
            confirmDialog = new CaptchaDialog(this, R.style.Dialog, 18,
                    getStringRes(R.string.TipGiveUpContinuousShoot), new CaptchaDialog.CaptchaCallback() {
                @Override
                public void onPositive(String phone) {
                    confirmDialog.dismiss();
                    // Clearing the shared lists drops the whole batch, not only this screen's
                    // state.
                    EApp.photos.clear();
                    EApp.extras.clear();
                    MultiImageHandleActivity.this.finish();
                }

                @Override
                public void onNegative() {

                }
            });
            confirmDialog.show();
        }

    }


    /**
     * Saves the current frame, counts photos that still have no stored points, and either submits
     * at once or, outside insert mode, asks whether to go on. The local count shadows the
     * noBorderCount field and is the number the dialog shows: two photos without points give a
     * count of 2.
     */
    @OnClick(2131296680)
    public synchronized void toFinish() {
        // Double taps are filtered under the ic_recovery key.
        if (ClickUtils.isFastClick(R.id.ic_recovery)) {
            return;
        }
        if (busy) return;
        // Set before any branch so a second tap cannot start another submission or dialog.
        busy = true;
        // Without this the last edits to the shown photo would be left out of the count and the
        // submission.
        savePoints();
        int noBorderCount = 0;
        for (int i = 0; i < EApp.photos.size(); i++) {
            PhotoModel photo = EApp.photos.get(i);
            if (photo != null) {
                if (photo.getPoints() == null) {
                    noBorderCount++;
                }
            }
        }
        if (!insertMode && noBorderCount > 0) {

            noBorderDialog = new CaptchaDialog(this, R.style.Dialog, 18,
                    getStringRes(R.string.GoOnFinish), getStringRes(R.string.BrowsePic), String.format(getStringRes(R.string.TipPicNoBorder), noBorderCount),
                    new CaptchaDialog.CaptchaCallback() {
                        @Override
                        public void onPositive(String phone) {
                            // Continuing submits every photo, including those still without
                            // points.
                            busy = true;
                            MultiImageHandleActivity.this.noBorderCount = 0;
                            submitImages();
                            noBorderDialog.dismiss();
                        }

                        @Override
                        public void onNegative() {
                            // Choosing to browse clears busy; outside insert mode a fresh instance
                            // of this screen reloads every photo from EApp.photos, keeping the
                            // points saved so far.
                            busy = false;
                            // 跳转回图片裁切页。
                            if (!getIntent().getBooleanExtra("is_insert_type", false)) {
                                Intent intent = new Intent(MultiImageHandleActivity.this, MultiImageHandleActivity.class);
                                intent.putExtra("is_insert_type",
                                        getIntent().getBooleanExtra("is_insert_type", false));
                                intent.putExtra(AppConfig.EXTRA_PATH, getIntent().getStringExtra(AppConfig.EXTRA_PATH));
                                intent.putExtra(AppConfig.EXTRA_DOC_ID, getIntent().getStringExtra(AppConfig.EXTRA_DOC_ID));
                                intent.putExtra(SpecialEffectsActivity.EXTRA_MODE,
                                        getIntent().getIntExtra(SpecialEffectsActivity.EXTRA_MODE, 1));
                                startActivity(intent);
                                finish();
                            } else {
                                noBorderDialog.dismiss();
                            }
                        }
                    });
            // busy is set again as soon as the dialog appears, so navigation stays blocked while
            // it is up.
            noBorderDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    busy = true;
                }
            });
            // Not cancelable, so the dialog only closes through one of its two choices.
            noBorderDialog.setCancelable(false);
            noBorderDialog.show();
        } else {
            submitImages();

        }

    }

    /**
     * Toggles between a frame over the whole image and the points obtained by reloading the
     * current photo. Entering full-image mode switches the icon only when the photo has stored
     * points whose first corner is not at zero on both axes.
     */
    @OnClick(R.id.ic_original)
    public void toOriginal() {
        if (busy) return;
        if (!showingOriginal) {
            if (currentIndex < EApp.photos.size() &&
                    EApp.photos.get(currentIndex) != null &&
                    EApp.photos.get(currentIndex).getPoints() != null &&
                    EApp.photos.get(currentIndex).getPoints()[0].x != 0 &&
                    EApp.photos.get(currentIndex).getPoints()[0].y != 0) {
                icOriginal.setImageResource(R.drawable.shoot_icon_auto);
            }
            // The full-image frame is built from originalBitmap rather than the cached bitmap for
            // currentIndex.
            cropImage.setPoints(defaultCropPoints(originalBitmap), offsetX, offsetY);
            showingOriginal = true;
        } else {
            icOriginal.setImageResource(R.drawable.shoot_icon_full);
            // Reloading runs on another thread, so the restored points appear after the decode
            // finishes.
            reloadCurrentPoints();
            showingOriginal = false;
        }
    }

    /**
     * Outside insert mode it hands back to TakePhotoActivity with "to_finish_handle" set, leaving
     * the points saved on EApp.photos; in insert mode the presenter saves the photos into the
     * document and the loading view stays up until onSaveSuccess or onSaveFailed.
     */
    private void submitImages() {
        if (!getIntent().getBooleanExtra("is_insert_type", false)) {
            Intent intent = new Intent(this, TakePhotoActivity.class);
            intent.putExtra(AppConfig.EXTRA_PATH, getIntent().getStringExtra(AppConfig.EXTRA_PATH));
            intent.putExtra(AppConfig.EXTRA_DOC_ID, getIntent().getStringExtra(AppConfig.EXTRA_DOC_ID));
            intent.putExtra(SpecialEffectsActivity.EXTRA_MODE, getIntent().getIntExtra(SpecialEffectsActivity.EXTRA_MODE, 1));
            intent.putExtra("to_finish_handle", true);
            startActivity(intent);
            finish();
            // Cleared after finish() so the flag does not stay set if the screen is still around.
            busy = false;
        } else {
            String docId = getIntent().getStringExtra(AppConfig.EXTRA_DOC_ID);
            presenter = new ImageHandlePresenter(MultiImageHandleActivity.this);
            // The mode extra defaults to 1 here as in every other use in this screen.
            presenter.submit(getIntent().getIntExtra(SpecialEffectsActivity.EXTRA_MODE, 1), AppConfig.getSaveDir(this, AppConfig.SAVE_DIR_KEY), docId);
            loading.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.before)
    public synchronized void before() {
        // Taps within 500 ms of the last are ignored.
        if (ClickUtils.isFastClick(R.id.before, 500L)) {
            return;
        }
        if (busy) return;
        // Saves the shown photo before currentIndex changes; afterwards the frame would be written
        // to the wrong photo.
        savePoints();
        if (currentIndex - 1 >= 0) {
            currentIndex--;
            // Uses the cached bitmap, so moving between photos needs no decode.
            cropImage.setImageBitmap(bitmapList.get(currentIndex).getBitmap());
            offsetX = cropImage.getPaddingLeft() + cropImage.getBitmapRectF().left;
            offsetY = cropImage.getPaddingTop() + cropImage.getBitmapRectF().top;
            DebugLog.print("-------", offsetX + "-" + offsetY);
            // Each photo can have a different aspect ratio, so offsets and view size are measured
            // again for the new bitmap.
            viewWidth = cropImage.getWidth() - ((int) offsetX) * 2;
            viewHeight = cropImage.getHeight() - ((int) offsetY) * 2;
            // Insert mode keeps points in view pixels, so no page scale is needed there.
            if (!insertMode) {
                scaleX = AppConfig.PAGE_WIDTH / viewWidth;
                scaleY = AppConfig.PAGE_HEIGHT / viewHeight;
            }
            try {
                detectCropPoints(bitmapList.get(currentIndex).getBitmap());
            } catch (Exception e) {
                e.printStackTrace();
            }
            normalToolbarTitle.setText((currentIndex + 1) + "/" + EApp.photos.size());
        }
    }

    @OnClick(R.id.next)
    public synchronized void next() {
        if (busy) return;
        if (ClickUtils.isFastClick()) {
            return;
        }

        savePoints();
        // Moves only while a later photo exists; on the last photo the frame is saved and nothing
        // else changes.
        if (currentIndex + 1 <= EApp.photos.size() - 1) {
            currentIndex++;
            cropImage.setImageBitmap(bitmapList.get(currentIndex).getBitmap());
            offsetX = cropImage.getPaddingLeft() + cropImage.getBitmapRectF().left;
            offsetY = cropImage.getPaddingTop() + cropImage.getBitmapRectF().top;
            DebugLog.print("-------", offsetX + "-" + offsetY);
            viewWidth = cropImage.getWidth() - ((int) offsetX) * 2;
            viewHeight = cropImage.getHeight() - ((int) offsetY) * 2;
            if (!insertMode) {
                scaleX = AppConfig.PAGE_WIDTH / viewWidth;
                scaleY = AppConfig.PAGE_HEIGHT / viewHeight;
            }
            try {
                detectCropPoints(bitmapList.get(currentIndex).getBitmap());
            } catch (Exception e) {
                e.printStackTrace();
            }
            normalToolbarTitle.setText((currentIndex + 1) + "/" + EApp.photos.size());
        }
    }

    public void reloadCurrentPoints() {
        // Holds when currentIndex is a valid index, e.g. size 3 allows indexes 0 to 2.
        if (EApp.photos.size() >= currentIndex + 1) {
            loadBitmapFromPath(EApp.photos.get(currentIndex).getPath());
        }
    }

    /**
     * After confirmation it removes the shown photo and its cached bitmap. An empty list closes
     * the screen, opening TakePhotoActivity outside insert mode; otherwise it moves to the
     * previous photo and reloads it from its path.
     */
    @OnClick(2131296678)
    public void deletes() {
        if (busy) return;
        confirmDialog = new CaptchaDialog(this, R.style.Dialog, 18,
                getStringRes(R.string.TipDeleteConfirm), new CaptchaDialog.CaptchaCallback() {
            @Override
            public void onPositive(String phone) {
                confirmDialog.dismiss();
                // The frame of the deleted photo is not saved first, so its edits are dropped with
                // it.
                EApp.photos.remove(currentIndex);
                // Keep the cached bitmaps aligned with the photo list
                if (currentIndex < bitmapList.size()) {
                    bitmapList.remove(currentIndex);
                }
                if (EApp.photos.size() < 1) {
                    if (!getIntent().getBooleanExtra("is_insert_type", false)) {
                        Intent intent = new Intent(MultiImageHandleActivity.this, TakePhotoActivity.class);
                        startActivity(intent);
                    }
                    finish();
                } else {
                    // Deleting at index 2 of 3 leaves 2 photos and shows index 1 as "2/2";
                    // deleting at index 0 keeps index 0, which is now the photo that followed.
                    if (currentIndex - 1 < 0) {
                        currentIndex = 0;
                    } else {
                        currentIndex--;
                    }
                    normalToolbarTitle.setText((currentIndex + 1) + "/" + EApp.photos.size());
                    // Reloaded from the file with loadBitmapFromPath instead of taken from
                    // bitmapList.
                    loadBitmapFromPath(EApp.photos.get(currentIndex).getPath());
                }
            }

            @Override
            public void onNegative() {

            }
        });
        confirmDialog.show();
    }

    /**
     * Divides both sides by scale with a filtered copy: scale 2.5 turns 1000x800 into 400x320. A
     * null bitmap gives null.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            float val = 1 / scale;
            matrix.setScale(val, val);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else {
            return null;
        }
    }

    @Override
    public void onSaveFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(getStringRes(R.string.SaveFailed));
                // Clearing busy and hiding the loading view lets the user submit again.
                busy = false;
                // The shared photo list is kept, so the user can submit again.
                loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSaveSuccess(final String docId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(getStringRes(R.string.SaveSuccess));
                // The batch is saved, so the shared list is emptied before the result goes back.
                EApp.photos.clear();
                loading.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("docId", docId);
                // The saved document id travels back to the caller in the result intent.
                setResult(4885, intent);
                busy = false;
                MultiImageHandleActivity.this.finish();
            }
        });
    }

    @Override
    public void onPhotoCountChanged(final int count, final int completed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the two presenter values joined by a slash.
                phptoNum.setText(count + "/" + completed);
            }
        });
    }

    // 计算裁剪框点
    private ElfinbookCore.Point[] defaultCropPoints(Bitmap bitmap) {
        // Called with a null bitmap it returns null.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ElfinbookCore.Point[] previewSizePoints = new ElfinbookCore.Point[4];
        ElfinbookCore.Point[] thumbsPoints = new ElfinbookCore.Point[4];
        // Corners run top-left, top-right, bottom-right, bottom-left in bitmap pixels.
        previewSizePoints[0] = new ElfinbookCore.Point(0, 0);
        previewSizePoints[1] = new ElfinbookCore.Point(bitmap.getWidth(), 0);
        previewSizePoints[2] = new ElfinbookCore.Point(bitmap.getWidth(), bitmap.getHeight());
        previewSizePoints[3] = new ElfinbookCore.Point(0, bitmap.getHeight());
        // Maps bitmap pixels onto the on-screen area: an 800x600 bitmap in a 400x300 area with
        // offsets (20, 50) puts the bottom-right corner at (420, 350).
        float scaleW = ((float) viewWidth) / ((float) width);
        float scaleH = ((float) viewHeight) / ((float) height);
        for (int i = 0; i < previewSizePoints.length; i++) {
            ElfinbookCore.Point oldPoint = previewSizePoints[i];
            if (oldPoint == null) continue;
            thumbsPoints[i] = new ElfinbookCore.Point(oldPoint.getX() * scaleW + offsetX, oldPoint.getY() * scaleH + offsetY);
        }
        return thumbsPoints;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending loading messages are dropped so the handler does not touch views after the
        // screen is destroyed.
        handler.removeMessages(0x222);
        handler.removeMessages(0x111);
    }

    /**
     * Runs on the main thread and receives two messages: 0x111 carries one loaded bitmap with its
     * photo index, and 0x222 reports that every insert-mode border detection has finished.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x111:
                    Log.d("HandleActivity", "getPointCount=" + pointIndex);
                    // Holds the class lock while the shared layout fields and bitmapList are
                    // updated for this bitmap.
                    synchronized (MultiImageHandleActivity.class) {
                        Bitmap bitmapToShow = (Bitmap) msg.obj;
                        int index = msg.arg1;
                        // The bitmap is set on the hidden view only to measure its offsets and
                        // on-screen size for this photo.
                        cropImage.setImageBitmap(bitmapToShow);
                        offsetX = cropImage.getPaddingLeft() + cropImage.getBitmapRectF().left;
                        offsetY = cropImage.getPaddingTop() + cropImage.getBitmapRectF().top;
                        DebugLog.print("-------", offsetX + "-" + offsetY);
                        viewWidth = cropImage.getWidth() - ((int) offsetX) * 2;
                        viewHeight = cropImage.getHeight() - ((int) offsetY) * 2;
                        // Stores the bitmap with its measured size so later steps need no second
                        // decode.
                        BitmapData bitmapData = new BitmapData(bitmapToShow, viewWidth, viewHeight);
                        bitmapList.add(bitmapData);
                        if (!insertMode) {
                            scaleX = AppConfig.PAGE_WIDTH / viewWidth;
                            scaleY = AppConfig.PAGE_HEIGHT / viewHeight;
                            // Outside insert mode each photo only counts toward pointIndex; with 3
                            // photos the first two raise it to 1 and 2 and the third finishes
                            // loading.
                            if (pointIndex < EApp.photos.size() - 1) {
                                pointIndex++;
                            } else {
                                hideLoading();
                                busy = false;
                                if (bitmapList.size() > 0) {
                                    int showIndex = 0;
                                    // With EXTRA_SHOW_LAST the last photo is shown first and the
                                    // title updated; otherwise the first photo is shown.
                                    if (getIntent().getBooleanExtra(AppConfig.EXTRA_SHOW_LAST, false)) {
                                        currentIndex = bitmapList.size() - 1;
                                        showIndex = currentIndex;
                                        normalToolbarTitle.setText((currentIndex + 1) + "/" + EApp.photos.size());
                                    }
                                    // The shown bitmap is set again and measured, because the view
                                    // still holds the last loaded one.
                                    cropImage.setImageBitmap(bitmapList.get(showIndex).getBitmap());
                                    offsetX = cropImage.getPaddingLeft() + cropImage.getBitmapRectF().left;
                                    offsetY = cropImage.getPaddingTop() + cropImage.getBitmapRectF().top;
                                    viewWidth = cropImage.getWidth() - ((int) offsetX) * 2;
                                    viewHeight = cropImage.getHeight() - ((int) offsetY) * 2;
                                    scaleX = AppConfig.PAGE_WIDTH / viewWidth;
                                    scaleY = AppConfig.PAGE_HEIGHT / viewHeight;
                                    try {
                                        detectCropPoints(bitmapList.get(showIndex).getBitmap());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The crop view appears only after its points are placed.
                                    cropImage.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Log.d("HandleActivity", "vWidth=" + viewWidth + "vHeight=" + viewHeight);
                            // In insert mode each bitmap gets its own detection thread using the
                            // size measured here; loading stays visible until 0x222.
                            new BorderDetectTask(bitmapToShow, viewWidth, viewHeight, index).start();
                        }

                    }
                    break;
                case 0x222:

                    hideLoading();
                    // A new buffer, filled from photo 0's stored points when they exist.
                    cropPoints = new ElfinbookCore.Point[4];
                    // Loading is done, so navigation and finishing are allowed again.
                    busy = false;
                    if (bitmapList.size() > 0) {
                        Bitmap bitmapToShow = bitmapList.get(0).getBitmap();
                        cropImage.setImageBitmap(bitmapToShow);
                        offsetX = cropImage.getPaddingLeft() + cropImage.getBitmapRectF().left;
                        offsetY = cropImage.getPaddingTop() + cropImage.getBitmapRectF().top;
                        // Returns without making the crop view visible when the list is empty.
                        if (EApp.photos.size() <= 0) {
                            return;
                        }
                        ElfinbookCore.Point[] points = EApp.photos.get(0).getPoints();
                        if (points != null) {
                            for (int i = 0; i < points.length; i++) {
                                ElfinbookCore.Point point = points[i];
                                // BorderDetectTask stores points without offsets, so only the
                                // offset of the bitmap now shown is added.
                                cropPoints[i] = new ElfinbookCore.Point(point.x + offsetX, point.y + offsetY);
                            }
                            cropImage.setPoints(cropPoints, offsetX, offsetY);
                        } else {
                            // Photo 0 had no border, so its frame covers the whole bitmap.
                            cropImage.setPoints(defaultCropPoints(bitmapToShow), offsetX, offsetY);
                        }

                    }

                    cropImage.setVisibility(View.VISIBLE);
                    if (noBorderCount > 0) {
                        if (!insertMode) {
                            noBorderDialog = new CaptchaDialog(MultiImageHandleActivity.this, R.style.Dialog, 18,
                                    getStringRes(R.string.GoOnFinish),
                                    getStringRes(R.string.BrowsePic), String.format(getStringRes(R.string.TipPicNoBorder), noBorderCount),
                                    new CaptchaDialog.CaptchaCallback() {
                                        @Override
                                        public void onPositive(String phone) {
                                            noBorderCount = 0;
                                            submitImages();
                                            noBorderDialog.dismiss();
                                        }

                                        @Override
                                        public void onNegative() {
                                            busy = false;
                                            // 跳转回图片裁切页。
                                            if (!getIntent().getBooleanExtra("is_insert_type", false)) {
                                                Intent intent = new Intent(MultiImageHandleActivity.this, MultiImageHandleActivity.class);
                                                intent.putExtra("is_insert_type",
                                                        getIntent().getBooleanExtra("is_insert_type", false));
                                                intent.putExtra(AppConfig.EXTRA_PATH, getIntent().getStringExtra(AppConfig.EXTRA_PATH));
                                                intent.putExtra(AppConfig.EXTRA_DOC_ID, getIntent().getStringExtra(AppConfig.EXTRA_DOC_ID));
                                                intent.putExtra(SpecialEffectsActivity.EXTRA_MODE, getIntent().getIntExtra(SpecialEffectsActivity.EXTRA_MODE, 1));
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                noBorderDialog.dismiss();
                                            }
                                        }
                                    });
                            noBorderDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    busy = true;
                                }
                            });
                            noBorderDialog.setCancelable(false);
                            noBorderDialog.show();
                        }
                    }


                    break;
            }
        }
    };

    /**
     * Runs border detection for one insert-mode photo off the main thread and stores the result on
     * the PhotoModel at its index. A photo without a border adds to noBorderCount, and the last
     * task to finish posts 0x222.
     */
    private class BorderDetectTask extends Thread {
        private Bitmap bitmap;
        private int width;
        private int height;
        private int index;

        public BorderDetectTask(Bitmap bitmap, int width, int height, int index) {
            this.bitmap = bitmap;
            this.width = width;
            this.height = height;
            this.index = index;
        }

        @Override
        public void run() {
            Log.d("HandleActivity", "w=" + bitmap.getWidth() + "h=" + bitmap.getHeight());
            ElfinbookCore core = new ElfinbookCore();
            // Width and height are the on-screen size measured for this bitmap, so the points come
            // back in on-screen pixels without offsets.
            ElfinbookCore.Point[] newPoints = core.ElfinBookBorderDetection(bitmap, width, height);

            if (newPoints != null) {
                ElfinbookCore.Point[] point = new ElfinbookCore.Point[4];
                for (int k = 0; k < newPoints.length; k++) {
                    ElfinbookCore.Point p = newPoints[k];
                    // Each point is copied into a new four-slot array.
                    point[k] = new ElfinbookCore.Point(p.x, p.y);
                }
                // The points are stored on the photo at this task's index directly, without
                // passing through cropImage, so tasks running together do not share the view.
                PhotoModel photo = EApp.photos.get(index);
                photo.setVh(height);
                photo.setVw(width);
                photo.setPoints(point);
            } else {
                // Several tasks can miss a border at once, so the count is changed under the
                // activity lock.
                synchronized (MultiImageHandleActivity.this) {
                    noBorderCount++;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The frame change is posted to the main thread because views may only be
                        // changed there.
                        cropImage.setPoints(defaultCropPoints(bitmap), offsetX, offsetY);
                    }
                });
            }
            // The check and the increment share one lock, so only the task that finishes last
            // posts 0x222, whatever order the tasks end in.
            synchronized (MultiImageHandleActivity.this) {
                if (pointIndex < EApp.photos.size() - 1) {
                    pointIndex++;
                } else {
                    handler.sendEmptyMessage(0x222);
                }
            }
        }
    }


}
