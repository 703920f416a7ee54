/*
 * Lets the user adjust a four-corner crop outline on each photo in the shared list
 * EApp.photoModels, one photo at a time, and then hands the list on. The first window focus loads
 * the photo at currentIndex on a worker thread, shrinks it and shows it in cropImage. Its corners
 * come from the photo's saved points or from ImageHandler.findBorder, converted between view and
 * stored coordinates with cropLeft, cropTop, scaleX and scaleY. before, next, toFinish and the
 * non-insert path of back call savePoints first, so edits are written into the list. The intent
 * flag is_insert_type chooses between returning to TakePhotoActivity and saving through
 * PhotoHandlePresenter, whose callbacks either close the screen or keep it open.
 */
package com.ralvivik.elfinbook.ui.ImageHandle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.ralvivik.elfinbook.utils.BitmapLoader;
import com.ralvivik.elfinbook.utils.LogUtils;
import com.ralvivik.elfinbook.utils.NetworkUtils;
import com.ralvivik.elfinbook.utils.StringUtils;
import com.ralvivik.elfinbook.ui.ImageHandle.mvp.PhotoHandlePresenter;
import com.ralvivik.elfinbook.ui.ImageHandle.mvp.PhotoModel;
import com.ralvivik.elfinbook.ui.Widgets.CropImageView;
import com.ralvivik.elfinbook.ui.Widgets.ConfirmDialog;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.util.Collections;

public class MutilImageHandleActivity extends BaseActivity implements PhotoHandlePresenter.PhotoHandleView {

    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.crop_image)
    CropImageView cropImage;
    @Bind(R.id.normal_toolbar_right_txt)
    TextView normalToolbarRightTxt;
    @Bind(R.id.phpto_num)
    TextView phptoNum;
    @Bind(R.id.loading)
    LinearLayout loading;

    /**
     * Corner points in view coordinates, built by applyCropPoints from the stored points; it is
     * allocated with four slots each time.
     */
    private Point[] cropPoints;
    /**
     * Width and height of the area the bitmap fills in cropImage: the view size minus the margins
     * cropLeft and cropTop on both sides. They are stored in each photo as vw and vh.
     */
    private int cropWidth;
    private int cropHeight;
    /**
     * Offset of the bitmap's top-left corner inside cropImage, padding included; it is added to
     * stored points to get view points and subtracted again in savePoints.
     */
    private float cropLeft;
    private float cropTop;
    /**
     * Ratios of the target size to the crop area, used to turn stored points into view points and
     * back; a value of 0 or less is replaced by 1 before use.
     */
    private float scaleX;
    private float scaleY;
    /**
     * The shown photo after scaleBitmap has shrunk it, kept so toOriginal can reset the corners to
     * its full extent.
     */
    private Bitmap originalBitmap;
    /**
     * Index into EApp.photoModels of the photo on screen; before, next and deletes keep it inside
     * the list.
     */
    private int currentIndex=0;
    private PhotoHandlePresenter presenter;
    private ConfirmDialog abandonDialog;
    private ConfirmDialog goonDialog;
    private boolean imageLoaded;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mutil_image_handle_layout);
        ButterKnife.bind(this);
        initToolbar();
    }

    private void initToolbar(){
        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);
        // The title counts from 1, so it opens as 1/size, which matches currentIndex 0.
        normalToolbarTitle.setText("1/"+EApp.photoModels.size());
        normalToolbarRightTxt.setText(getResString(R.string.act_takephoto_take_photo_finish));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Loading waits for focus because the view's width and height are 0 until layout. It
        // runs on the first focus only, so handles dragged before focus returns are kept.
        if(hasFocus && !imageLoaded) {
           imageLoaded = true;
           loadCurrentImage();
        }
    }

    private void loadCurrentImage(){
        // An empty list, or an index past the end, loads nothing.
        if(currentIndex<EApp.photoModels.size()) {
            loadImage(EApp.photoModels.get(currentIndex).getPath());
        }
    }


    /**
     * Decoding runs on a new thread through BitmapLoader. Its callback posts back to the UI thread
     * because the views and crop fields are changed there.
     */
    private synchronized void loadImage(String url) {
        if(!StringUtils.isEmpty(url)) {
            new Thread(new BitmapLoader(url, this, new BitmapLoader.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A photo that cannot be decoded ends the screen rather than leaving
                            // it with no image.
                            if (bitmap == null) {
                                showToast(getResString(R.string.data_error));
                                finish();
                            } else {
                                // Shrinking by 2.5 divides each side by 2.5, so a 4000x3000 photo
                                // becomes 1600x1200 before it is shown and searched for borders.
                                originalBitmap = scaleBitmap(bitmap, 2.5f);
                                cropImage.setImageBitmap(originalBitmap);
                                // The bitmap rect is read after setImageBitmap so it reflects the
                                // new image; adding the padding gives the bitmap's offset within
                                // the view.
                                cropLeft = cropImage.getPaddingLeft() + cropImage.getBitmapRectF().left;
                                cropTop = cropImage.getPaddingTop() + cropImage.getBitmapRectF().top;
                                LogUtils.log("-------",cropLeft+"-"+cropTop);
                                // The same margin is removed on both sides: with a 1080-wide view
                                // and cropLeft 40, cropWidth is 1080 - 80 = 1000.
                                cropWidth = cropImage.getWidth()-(int)cropLeft*2;
                                cropHeight = cropImage.getHeight()-(int)cropTop*2;
                                scaleX = AppConstants.TARGET_WIDTH / cropWidth;
                                scaleY = AppConstants.TARGET_HEIGHT / cropHeight;
                                // If placing the corners fails, the failure is logged and the
                                // image stays shown without new corners.
                                try {
                                    applyCropPoints(originalBitmap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            })).start();
        }

    }
    /**
     * Places the corners for the photo at currentIndex. Saved points are mapped into view
     * coordinates; a photo with no saved points is searched for a border in its pixels.
     */
    private void applyCropPoints(Bitmap bitmap) throws Exception {
        if(bitmap==null){
            showToast(getResString(R.string.data_error));
            return;
        }
        if (EApp.photoModels.size()<currentIndex) {
            showToast(getResString(R.string.data_error));
            return;
        }

        // A fresh array each time, so no corners from the previous photo remain.
        cropPoints = new Point[4];
        Point[] points = EApp.photoModels.get(currentIndex).getPoints();

        if (points!=null) {
            // scale
            scaleX = (scaleX<=0)?1:scaleX;
            scaleY = (scaleY<=0)?1:scaleY;
            for (int i = 0; i < points.length; i++) {
                //已找到边界
                Point point = points[i];
                // Outside insert mode, stored points are at target scale, so they are divided by
                // the ratios and then shifted; in insert mode they are only shifted. Example:
                // stored x 500 with scaleX 2 and cropLeft 40 lands at view x 290.
                if(!getIntent().getBooleanExtra("is_insert_type",false)) {
                    cropPoints[i] = new Point(point.x / scaleX + cropLeft, point.y / scaleY + cropTop);
                }else{
                    cropPoints[i] = new Point(point.x + cropLeft, point.y + cropTop);
                }
            }
            cropImage.setPoints(cropPoints,cropLeft,cropTop);
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // findBorder gets the whole pixel array of the shrunk bitmap, one int per pixel in row
            // order, together with the crop size.
            int[] buffer = new int[w * h];
            bitmap.getPixels(buffer, 0, w, 0, 0, w, h);
            int ret = ImageHandler.findBorder(buffer, w, h, cropWidth, cropHeight, new OnImageFoundBorderListener() {
                @Override
                public void OnFinish(Point[] points) {
                    // Found points are only shifted by the bitmap's offset, so they are treated as
                    // crop-area coordinates.
                    Point[] pointsT = new Point[4];
                    for (int i = 0; i < points.length; i++) {
                        Point point = points[i];
                        pointsT[i] = new Point(point.x + cropLeft, point.y + cropTop);
                    }
                    cropImage.setPoints(pointsT,cropLeft,cropTop);
                }
            });

            // no border found: fall back to the whole image
            if (ret<0) {
                cropImage.setPoints(defaultPoints(bitmap),cropLeft,cropTop);
            }
        }
    }

    /**
     * Writes the corners on screen back into the photo at currentIndex, together with the crop
     * size, reversing the mapping in applyCropPoints. Nothing is written if the view has no points
     * or the index is past the end of the list.
     */
    private synchronized void savePoints(){
        Point[] posPoints = cropImage.getPoints();
        if(posPoints!=null && EApp.photoModels!=null && EApp.photoModels.size()>currentIndex){
            PhotoModel photo = EApp.photoModels.get(currentIndex);
            photo.setVh(cropHeight);
            photo.setVw(cropWidth);
            // scale
            scaleX = (scaleX<=0)?1:scaleX;
            scaleY = (scaleY<=0)?1:scaleY;

            Point[] points = new Point[4];
            for (int i = 0; i < posPoints.length; i++) {
                Point point = posPoints[i];
                if(!getIntent().getBooleanExtra("is_insert_type",false)) {
                    // Example: view x 290 with cropLeft 40 and scaleX 2 is stored as (290 - 40) *
                    // 2 = 500, the point applyCropPoints started from.
                    points[i] = new Point((point.x - cropLeft) * scaleX, (point.y - cropTop) * scaleY);
                }else{
                    points[i] = new Point(point.x - cropLeft, point.y - cropTop);
                    LogUtils.log("TakePhotoPresenter","传入的点("+(point.x - cropLeft)+","+(point.y - cropTop)+")");
                }
            }
            photo.setPoints(points);
            EApp.photoModels.set(currentIndex,photo);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back(), so the crop is saved or the abandon prompt is shown.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            back();
        }
        return false;
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        if(!getIntent().getBooleanExtra("is_insert_type",false)){
            savePoints();
            Intent intent = new Intent(this,TakePhotoActivity.class);
            intent.putExtra(AppConstants.EXTRA_KEY, getIntent().getStringExtra(AppConstants.EXTRA_KEY));
            intent.putExtra(SpecialEffectsActivity.insertTypeKey, getIntent().getIntExtra(SpecialEffectsActivity.insertTypeKey, 1));
            startActivity(intent);
            finish();
        }else {
            abandonDialog = new ConfirmDialog(this, R.style.Dialog, 18, getResString(R.string.abandon_photo), new ConfirmDialog.DialogListener() {
                @Override
                public void onConfirm(String content) {
                    abandonDialog.dismiss();
                    EApp.photoModels.clear();
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
            abandonDialog.show();
        }
    }

    @OnClick(R.id.normal_toolbar_right_txt_btn)
    public synchronized void toFinish() {
        savePoints();
        int num=0;
        for(int i=0;i<EApp.photoModels.size();i++){
            PhotoModel photoModel = EApp.photoModels.get(i);
            if(photoModel!=null){
                if(photoModel.getPoints()==null){
                    num++;
                }
            }
        }

        if(num>0){
            // Sorting uses PhotoModel's natural ordering, so the photos may change places before
            // the dialog opens.
            Collections.sort(EApp.photoModels);
            goonDialog = new ConfirmDialog(this, R.style.Dialog, 18,getResString(R.string.handle_goon), getResString(R.string.to_change), getResString(R.string.exist)+num+getResString(R.string.no_border_img), new ConfirmDialog.DialogListener() {
                @Override
                public void onConfirm(String content) {
                    submitHandle();
                    goonDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    // Outside insert mode, choosing to change restarts this activity with the same
                    // extras, and it begins again at the first photo of the sorted list; in insert
                    // mode the dialog just closes.
                    if(!getIntent().getBooleanExtra("is_insert_type",false)){
                        Intent intent = new Intent(MutilImageHandleActivity.this,MutilImageHandleActivity.class);
                        intent.putExtra("is_insert_type", getIntent().getBooleanExtra("is_insert_type",false));
                        intent.putExtra(AppConstants.EXTRA_KEY, getIntent().getStringExtra(AppConstants.EXTRA_KEY));
                        intent.putExtra(SpecialEffectsActivity.insertTypeKey, getIntent().getIntExtra(SpecialEffectsActivity.insertTypeKey, 1));
                        startActivity(intent);
                        finish();
                    }else {
                        goonDialog.dismiss();
                    }
                }
            });
            goonDialog.show();
        } else {
            submitHandle();
        }
    }

    @OnClick(R.id.ic_original)
    public void toOriginal() {
        // Resets the corners to the four corners of the shown bitmap, mapped into the crop area;
        // the stored points change only at the next savePoints.
        cropImage.setPoints(defaultPoints(originalBitmap),cropLeft,cropTop);
    }

    private void submitHandle(){
        // Outside insert mode, the list goes to TakePhotoActivity with to_finish_handle set. In
        // insert mode, PhotoHandlePresenter saves it and reports through onSaveSuccess,
        // onSaveFailed and updatePhotoNum, and the loading view stays shown until then.
        if(!getIntent().getBooleanExtra("is_insert_type",false)) {
            Intent intent = new Intent(MutilImageHandleActivity.this, TakePhotoActivity.class);
            intent.putExtra(AppConstants.EXTRA_KEY, getIntent().getStringExtra(AppConstants.EXTRA_KEY));
            intent.putExtra(SpecialEffectsActivity.insertTypeKey, getIntent().getIntExtra(SpecialEffectsActivity.insertTypeKey, 1));
            intent.putExtra("to_finish_handle",true);
            startActivity(intent);
            finish();
        }else {
            String id = getIntent().getStringExtra(AppConstants.EXTRA_KEY);
            presenter = new PhotoHandlePresenter(this);
            presenter.save(getIntent().getIntExtra(SpecialEffectsActivity.insertTypeKey, 1), AppConstants.getConfigValue(this, AppConstants.CONFIG_KEY), id);
            loading.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.before)
    public synchronized void before() {
        // Clicks that isFastClick reports are ignored. The current edits are saved before the
        // index moves, so each photo keeps its own corners.
        if(!NetworkUtils.isFastClick(R.id.before, 500L)) {
            savePoints();
            if (currentIndex - 1 >= 0) {
                currentIndex--;
                loadImage(EApp.photoModels.get(currentIndex).getPath());
                // The title shows the 1-based position: index 2 of 5 photos shows 3/5.
                normalToolbarTitle.setText((1 + currentIndex) + "/" + EApp.photoModels.size());
            } else {
                showToast(getResString(R.string.is_first));
            }
        }
    }

    @OnClick(R.id.next)
    public synchronized void next() {
        if(!NetworkUtils.isFastClick()){
            savePoints();
            // The last valid index is size - 1, so on the last photo a toast is shown and the
            // index stays.
            if (currentIndex + 1 <= EApp.photoModels.size() - 1) {
                currentIndex++;
                loadImage(EApp.photoModels.get(currentIndex).getPath());
                normalToolbarTitle.setText((1 + currentIndex) + "/" + EApp.photoModels.size());
            } else {
                showToast(getResString(R.string.is_last));
            }
        }

    }

    @OnClick(R.id.ic_recovery)
    public void recovery(){
        if(EApp.photoModels.size()>=(currentIndex+1)){
            loadImage(EApp.photoModels.get(currentIndex).getPath());
        }
    }


    @OnClick(R.id.ic_deleltes)
    public void deletes(){
        abandonDialog = new ConfirmDialog(this, R.style.Dialog, 18, getResString(R.string.del_paper_tips), new ConfirmDialog.DialogListener() {
            @Override
            public void onConfirm(String content) {
                abandonDialog.dismiss();
                // After removal the previous photo is shown, or the new first one when the first
                // was deleted. An emptied list closes the screen and, outside insert mode, opens
                // TakePhotoActivity.
                EApp.photoModels.remove(currentIndex);
                if(EApp.photoModels.size()<1){
                    if(!getIntent().getBooleanExtra("is_insert_type",false)) {
                        Intent intent = new Intent(MutilImageHandleActivity.this, TakePhotoActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }else {
                    if (currentIndex - 1 < 0) {
                        currentIndex = 0;
                    } else {
                        currentIndex--;
                    }
                    normalToolbarTitle.setText((1 + currentIndex) + "/" + EApp.photoModels.size());
                    loadImage(EApp.photoModels.get(currentIndex).getPath());
                }
            }

            @Override
            public void onCancel() {
            }
        });
        abandonDialog.show();
    }

    /**
     * Uses a filtered scale by 1/ratio on both axes; example: ratio 2.5 turns 1000x750 into
     * 400x300.
     */
    private Bitmap scaleBitmap(Bitmap origin,float ratio){
        if(origin == null){
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(1/ratio, 1/ratio);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    @Override
    public void onSaveFailed() {
        // The result is applied on the UI thread because it changes views. On failure, the photo
        // list is kept and the screen stays open, so the user can submit again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(getResString(R.string.save_file_fail));
                loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSaveSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(getResString(R.string.save_file_success));
                EApp.photoModels.clear();
                loading.setVisibility(View.GONE);
                finish();
            }
        });
    }

    @Override
    public void updatePhotoNum(final int current, final int num) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                phptoNum.setText(""+current+"/"+num);
            }
        });
    }

    /**
     * Maps the bitmap's four corners, clockwise from top-left, into view coordinates by stretching
     * the bitmap size onto the crop area. Example: a 400x300 bitmap, a 1000x750 crop area and
     * offsets 40,60 give (40,60), (1040,60), (1040,810) and (40,810).
     */
    private Point[] defaultPoints(Bitmap bitmap){
        if(bitmap==null){
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Point[] points = new Point[4];
        Point[] pointsOrigin = new Point[4];
        pointsOrigin[0] = new Point(0.0f, 0.0f);
        pointsOrigin[1] = new Point(bitmap.getWidth(), 0.0f);
        pointsOrigin[2] = new Point(bitmap.getWidth(), bitmap.getHeight());
        pointsOrigin[3] = new Point(0.0f, bitmap.getHeight());

        // These local ratios shadow the scaleX and scaleY fields, which stay unchanged.
        float scaleX = cropWidth / (float) w;
        float scaleY = cropHeight / (float) h;
        for (int i = 0; i < pointsOrigin.length; i++) {
            Point point = pointsOrigin[i];
            if (point!=null) {
                points[i] = new Point(point.getX()*scaleX+cropLeft, point.getY()*scaleY+cropTop);
            }
        }
        return points;
    }
}
