/*
 * Lets the user adjust four crop corners on a photo and hands the perspective-corrected result to
 * the effects screen. The image comes either from the first PhotoModel in the intent, with its
 * stored border points, or from a gallery Uri that is decoded, compressed and rotated on an io
 * thread. Loading waits for the first window focus, so the crop view already has its size.
 * applyCropPoints turns stored or detected border points into view coordinates using offsetX and
 * offsetY, and cutOk maps the user's points back to sourceBitmap pixels for
 * ImageHandler.cutTranslate. The result travels through the static sharedBitmap, and the static
 * cachedPath lets deleteTempFile remove the camera file later.
 */
package com.ralvivik.elfinbook.ui.ImageHandle;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.ImageHandleHelper.ImageHandler;
import com.ralvivik.elfinbook.ImageHandleHelper.OnCutImageTransListener;
import com.ralvivik.elfinbook.ImageHandleHelper.OnImageFoundBorderListener;
import com.ralvivik.elfinbook.ImageHandleHelper.Point;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.utils.BitmapLoader;
import com.ralvivik.elfinbook.utils.LogUtils;
import com.ralvivik.elfinbook.utils.NetworkUtils;
import com.ralvivik.elfinbook.utils.StringUtils;
import com.ralvivik.elfinbook.ui.ImageHandle.mvp.PhotoModel;
import com.ralvivik.elfinbook.ui.Widgets.CropImageView;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 裁切图片
 */
public class CutImageActivity extends BaseActivity {

    /**
     * Static so deleteTempFile, which has no instance, can find the path of the last camera image;
     * loadSource is the only place that sets it.
     */
    private static String cachedPath = null;
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.crop_image)
    CropImageView cropImage;
    @Bind(R.id.iv_test)
    ImageView ivTest;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.normal_toolbar_right_txt)
    TextView normalToolbarRightTxt;
    /**
     * View coordinates of the displayed image's top-left corner: padding plus the bitmap
     * rectangle's origin. Example: padding 20 and a rect left of 20 give offsetX 40.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Full-size image that cutOk reads its pixels from; scaledBitmap is the copy shown in
     * cropImage and searched for borders.
     */
    private Bitmap sourceBitmap;

    private Uri galleryUri;
    private Bitmap scaledBitmap;
    private final ArrayList<PhotoModel> photoModels = new ArrayList<>();
    /**
     * Border points from the camera flow, in the BORDER_IMAGE_WIDTH by BORDER_IMAGE_HEIGHT space
     * of AppConstants; null in the gallery flow, which makes applyCropPoints detect a border
     * instead.
     */
    private Point[] borderPoints = null;
    /**
     * Initial corners in view coordinates, kept so recovery can restore them; both point sources
     * must supply at most four points to fit.
     */
    private final Point[] cropPoints = new Point[4];
    /**
     * The finished bitmap goes to SpecialEffectsActivity through this field rather than through
     * the intent, and it is set just before that activity starts.
     */
    public static Bitmap sharedBitmap;
    /**
     * Guards onWindowFocusChanged so the image loads once, even when focus returns later.
     */
    private boolean sourceLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cut_image_layout);
        ButterKnife.bind(this);
        initData();
        showProgress();
    }

    //窗口第一次获得焦点后加载图片
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus arrives after layout, so cropImage has real width and height when applyCropPoints
        // reads them; without the flag each refocus would reload the image.
        if (hasFocus && !sourceLoaded) {
            sourceLoaded = true;
            loadSource();
        }
        dismissProgress();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissProgress();
    }

    private void loadSource() {
        // A camera result takes precedence over a gallery Uri when the intent carries both.
        if (photoModels.size() > 0) {
            borderPoints = photoModels.get(0).getPoints();
            cachedPath = photoModels.get(0).getPath();
            loadFromPath(cachedPath);
        } else {
            loadFromUri(galleryUri);
        }
        //申请权限
        creatPath();
    }

    private void creatPath() {
        // The runtime check runs only on API 21 and up; request code 202 is matched in
        // onRequestPermissionsResult, where a denial closes the activity.
        if (Build.VERSION.SDK_INT >= 21) {
            int writeP = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writeP != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 202);
            }
        }
    }

    private void initData() {
        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);
        normalToolbarTitle.setText(getResString(R.string.cut));
        normalToolbarRightTxt.setVisibility(View.INVISIBLE);
        photoModels.clear();
        // Raw cast: the extra is expected to hold PhotoModel entries; a missing extra leaves the
        // list empty and sends loadSource to the gallery path.
        ArrayList photoList = (ArrayList) getIntent().getSerializableExtra("take_photo_info");
        if (photoList != null) photoModels.addAll(photoList);
        // A null galleryUri also marks the camera flow for back and onKeyDown.
        galleryUri = getIntent().getParcelableExtra("galler_path");
    }

    /**
     * 从本地路径加载图片
     *
     * @param path 图片路径
     */
    private void loadFromPath(final String path) {
        // An empty path does nothing, so no image is shown.
        if (!StringUtils.isEmpty(path)) {
            showProgress();
            new Thread(new BitmapLoader(path, this, new BitmapLoader.BitmapLoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    // All view work in this callback is posted to the UI thread; a failed decode
                    // shows an error and closes the screen.
                    if (bitmap == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getResString(R.string.data_error));
                                finish();
                                dismissProgress();
                            }
                        });
                    } else {
                        CutImageActivity.this.sourceBitmap = bitmap;
                        // Scale 1 keeps the displayed bitmap at the source size; see scaleBitmap.
                        CutImageActivity.this.scaledBitmap = scaleBitmap(sourceBitmap, 1f);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cropImage.setImageBitmap(scaledBitmap);
                                // The offsets are read after setImageBitmap, so getBitmapRectF
                                // reflects the new image.
                                offsetX = cropImage.getPaddingLeft() + cropImage.getBitmapRectF().left;
                                offsetY = cropImage.getPaddingTop() + cropImage.getBitmapRectF().top;
                                applyCropPoints();
                            }
                        });
                    }
                }
            })).start();
        }
    }

    /*从相册选择的逻辑*/

    private void loadFromUri(final Uri uri) {
        showProgress();
        // The work runs on an io thread through subscribeOn, and results arrive on the main thread
        // through observeOn; decodeUri reports through Tiny's callback, which pushes onNext or
        // onError.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                try {
                    decodeUri(uri, new BitmapCallback() {
                        @Override
                        public void callback(boolean isSuccess, Bitmap bm) {
                            if (!isSuccess) {
                                subscriber.onError(null);
                            } else {
                                // getImageOrientation gives -1 or 0 when nothing usable is found,
                                // so only a positive angle rotates. Example: 90 turns a 3000x4000
                                // bitmap into 4000x3000.
                                int oritation = getImageOrientation(CutImageActivity.this, uri);
                                if (oritation > 0) {
                                    Matrix matrix = new Matrix();
                                    matrix.postRotate(oritation);
                                    bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
                                }
                                sourceBitmap = bm;
                                CutImageActivity.this.scaledBitmap = scaleBitmap(sourceBitmap, 1f);
                                subscriber.onNext(scaledBitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e("加载本地图片", e.toString());
                    e.printStackTrace();
                    // Errors from opening or decoding the stream reach onError, which shows a data
                    // error toast.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showToast(getString(R.string.data_error));
            }

            @Override
            public void onNext(Bitmap bitmap) {
                showBitmap(bitmap);
            }

            private void showBitmap(Bitmap bitmap) {
                dismissProgress();
                cropImage.setImageBitmap(bitmap);
                offsetX = cropImage.getPaddingLeft() + cropImage.getBitmapRectF().left;
                offsetY = cropImage.getPaddingTop() + cropImage.getBitmapRectF().top;
                applyCropPoints();
            }
        });
    }

    /**
     * Decodes the whole stream, then asks Tiny to compress it to 80 percent of each side,
     * truncated: a 4000x3000 image becomes 3200x2400. The result reaches the caller only through
     * listener.
     */
    private void decodeUri(Uri uri, BitmapCallback listener) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = AppConstants.BITMAP_CONFIG;
        Bitmap b = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, opts);

        //压缩后的bitmap尺寸
        Tiny.BitmapCompressOptions options = new Tiny.BitmapCompressOptions();
        options.config = AppConstants.BITMAP_CONFIG;
        showToast(b.getWidth() + "-" + b.getHeight());
        options.width = (int) (b.getWidth() * 0.8);
        options.height = (int) (b.getHeight() * 0.8);
        Tiny.getInstance().source(b).asBitmap().withOptions(options).compress(listener);
    }

    /**
     * 查询uri对应图片的“orientation”属性
     *
     * @return 旋转角度；查询结果不是一行时返回 -1，查询失败时返回 0
     */
    public int getImageOrientation(Context context, Uri uri) {
        int orientation = 0;
        //查询uri所对应的图片，获取其“orientation”属性
        Cursor cur = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        // The ORIENTATION column holds the rotation in degrees, and the cursor is closed on both
        // branches.
        if (cur != null) {
            int size = cur.getCount();
            if (size != 1) {
                orientation = -1;
            } else {
                cur.moveToFirst();
                //获取“orientation”属性值
                orientation = cur.getInt(0);
            }
            cur.close();
        }
        return orientation;
    }

    /**
     * 计算并设置初始的裁切边框点
     */
    private void applyCropPoints() {

        // Assumes the image is centered, so the margin on each side equals the offset. Example: a
        // view 1080 wide with offsetX 40 gives w 1000.
        float w = cropImage.getWidth() - offsetX * 2;
        float h = cropImage.getHeight() - offsetY * 2;

        //已有边框点时，按比例换算到控件坐标
        if (borderPoints != null) {
            // Ratio of the stored border space to the displayed size; dividing by it maps a border
            // point onto the view. For example, a point at half the border width lands at w/2 plus
            // offsetX.
            float ratioH = AppConstants.BORDER_IMAGE_WIDTH / w;
            float ratioV = AppConstants.BORDER_IMAGE_HEIGHT / h;
            for (int i = 0; i < borderPoints.length; i++) {
                Point oldPoint = borderPoints[i];
                Point newPoint = new Point(oldPoint.x / ratioH + offsetX, oldPoint.y / ratioV + offsetY);
                cropPoints[i] = newPoint;
            }
        } else {
            //没有边框点时，从图像中识别边框
            int preW = scaledBitmap.getWidth();
            int preH = scaledBitmap.getHeight();
            int[] data = new int[preW * preH];
            scaledBitmap.getPixels(data, 0, preW, 0, 0, preW, preH);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress();
                }
            });
            int errCode = ImageHandler.findBorder(data, preW, preH, (int) w, (int) h, new OnImageFoundBorderListener() {
                @Override
                public void OnFinish(Point[] points) {
                    for (int i = 0; i < points.length; i++) {
                        Point point = points[i];
                        cropPoints[i] = new Point(point.x + offsetX, point.y + offsetY);
                    }
                }
            });
            if (errCode < 0) {
                //没找到边框的情况下
                cropImage.setPoints(null, offsetX, offsetY);
            }
        }
        // Final step for both branches: cropPoints go to the view and the progress indicator is
        // cleared.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cropImage.setPoints(cropPoints, offsetX, offsetY);
                dismissProgress();
            }
        });
    }

    @OnClick(R.id.cut_recovery_btn)
    public void recovery() {
        // cropPoints[0] stays null until applyCropPoints fills it, which marks the unset state;
        // fresh Point copies are passed so later edits in the view cannot change the stored
        // corners.
        if (cropPoints.length > 0 && cropPoints[0] != null) {
            Point[] clone = new Point[4];
            for (int i = 0; i < cropPoints.length; i++) {
                Point e = cropPoints[i];
                clone[i] = new Point(e.x, e.y);
            }
            cropImage.setPoints(clone, offsetX, offsetY);
        } else {
            cropImage.setPoints(null, offsetX, offsetY);
        }
    }

    @OnClick(R.id.cut_orignal_btn)
    public void origal() {
        // Passes null points to the view, the same call made when no border is found.
        cropImage.setPoints(null, offsetX, offsetY);
    }

    //裁切完事
    @OnClick(R.id.cut_ok_btn)
    public void cutOk() {
        //防止连续点击
        if (NetworkUtils.isFastClick(R.id.cut_ok_btn)) {
            return;
        }
        try {
            //算法耗时操作
            showProgress();
            // Pixels come from sourceBitmap rather than the displayed copy, so the cut is made at
            // full size.
            int preW = sourceBitmap.getWidth();
            int preH = sourceBitmap.getHeight();
            int[] data = new int[preW * preH];
            sourceBitmap.getPixels(data, 0, preW, 0, 0, preW, preH);

            // Four corners flattened as x0, y0, x1, y1 and so on.
            float[] finalPoints = new float[8];
            // Maps view coordinates to source pixels: subtract the offset, then multiply by source
            // size over displayed size. Example: 2000 pixels over 1000 displayed gives ratioH 2,
            // so view x 540 with offsetX 40 becomes 1000.
            float ratioH = preW / (cropImage.getWidth() - offsetX * 2);
            float ratioV = preH / (cropImage.getHeight() - offsetY * 2);
            //处理缩放，纠正点
            Point[] selectedPoints = cropImage.getPoints();
            for (int i = 0, j = 0; i < selectedPoints.length; i++, j += 2) {
                Point selectedPoint = selectedPoints[i];
                finalPoints[j] = (selectedPoint.x - offsetX) * ratioH;
                finalPoints[j + 1] = (selectedPoint.y - offsetY) * ratioV;
            }

            int errCode = ImageHandler.cutTranslate(data, preW, preH, finalPoints, new OnCutImageTransListener() {
                @Override
                public void OnFinish(int[] data, int w, int h) {

                    // The listener receives the cut pixels with their width and height, which
                    // become a new bitmap in AppConstants.BITMAP_CONFIG.
                    Bitmap bitmap = Bitmap.createBitmap(w, h, AppConstants.BITMAP_CONFIG);
                    bitmap.setPixels(data, 0, w, 0, 0, w, h);
                    sharedBitmap = bitmap;

                    Intent intent = new Intent(CutImageActivity.this, SpecialEffectsActivity.class);
                    intent.putExtra(AppConstants.KEY_FORWARD_STRING, getIntent().getStringExtra(AppConstants.KEY_FORWARD_STRING));//复制过来的
                    // The forward string and type are copied from the incoming intent, with type 1
                    // when the intent has none.
                    intent.putExtra(SpecialEffectsActivity.EXTRA_TYPE, getIntent().getIntExtra(SpecialEffectsActivity.EXTRA_TYPE, 1));
                    // Request code 561 is not checked; onActivityResult closes this screen for any
                    // result.
                    CutImageActivity.this.startActivityForResult(intent, 561);
                }
            });
            // errCode is only logged; the next screen is started from the listener.
            LogUtils.log("", "" + errCode);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("---", e.toString());
            showToast("");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //操作系统的返回
            //判断是否从相册中选择的，如果不是，则跳转到拍照页面
            //标记为 true 时不返回拍照页面
            if (galleryUri == null && !getIntent().getBooleanExtra(AppConstants.KEY_NO_RETURN_TO_TAKE_PHOTO, false)) {
                Intent intent = new Intent(this, TakePhotoActivity.class);
                intent.putExtra(AppConstants.KEY_FORWARD_STRING, getIntent().getStringExtra(AppConstants.KEY_FORWARD_STRING));//复制过来的
                intent.putExtra(SpecialEffectsActivity.EXTRA_TYPE, getIntent().getIntExtra(SpecialEffectsActivity.EXTRA_TYPE, 1));
                startActivity(intent);
            }
            finish();

        }
        // Returns false for every key, including back after finishing.
        return false;
    }

    //点击返回其他操作
    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        // Unlike onKeyDown, the toolbar back ignores KEY_NO_RETURN_TO_TAKE_PHOTO.
        if (galleryUri == null) {
            Intent intent = new Intent(this, TakePhotoActivity.class);
            intent.putExtra(AppConstants.KEY_FORWARD_STRING, getIntent().getStringExtra(AppConstants.KEY_FORWARD_STRING));//复制过来的
            intent.putExtra(SpecialEffectsActivity.EXTRA_TYPE, getIntent().getIntExtra(SpecialEffectsActivity.EXTRA_TYPE, 1));
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 202:
                // An empty grantResults array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    showToast(getResString(R.string.no_permission_to_write_file));
                    finish();
                }
                break;
        }
    }

    private Bitmap scaleBitmap(Bitmap source, float scale) {
        if (source == null) return null;
        Matrix matrix = new Matrix();
        // The matrix scales by the inverse, so scale 2 halves each side: 1000x800 becomes 500x400.
        matrix.setScale(1f / scale, 1f / scale);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each bitmap is checked separately, since either one stays null if loading never
        // finished.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
    }

    public static void deleteTempFile() {
        if (!StringUtils.isEmpty(cachedPath)
                && cachedPath.contains("elfinbook")) {
            File tempFile = new File(cachedPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }
}
