/*
 * Shows one photo in a crop view and lets the user adjust four corner points. When z() runs,
 * setupImage sizes the view to the screen times scale, reads the PhotoModel and its index from the
 * arguments, and loads the bitmap on a new thread. detectBorder shrinks the bitmap to a third of
 * its size and runs border detection on its pixels. If detection returns a negative result it uses
 * a fixed inset quad, then posts the bitmap and points to the UI thread. i() reads the points
 * back, divides them by scale, stores them in the model and in EApp.photoModels, then unbinds the
 * views.
 */
package com.ralvivik.elfinbook.ui.ImageHandle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvivik.EApp;
import com.ralvivik.elfinbook.ImageHandleHelper.ImageHandler;
import com.ralvivik.elfinbook.ImageHandleHelper.OnImageFoundBorderListener;
import com.ralvivik.elfinbook.ImageHandleHelper.Point;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.util.BitmapLoader;
import com.ralvivik.elfinbook.util.LogUtils;
import com.ralvivik.elfinbook.util.ScreenUtil;
import com.ralvivik.elfinbook.util.StringUtils;
import com.ralvivik.elfinbook.ui.ImageHandle.mvp.PhotoModel;
import com.ralvivik.elfinbook.ui.Widgets.CropImageView;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.base.BaseFragment;

public class CutFragment extends BaseFragment implements MutilPhotoHandleActivity.Recoverable {
    @Bind(R.id.cut_crop_image)
    CropImageView cutCropImage;

    private BaseActivity activity;
    /**
     * Factor between view coordinates and stored model points: points are multiplied by it going
     * into the view and divided by it coming out, and it also scales the view size; at 1 both
     * spaces match.
     */
    private float scale = 1;
    /**
     * Position of this photo in EApp.photoModels; i() writes the edited model back at this index.
     */
    private int photoIndex = 0;

    private float screenHeight, screenWidth;
    private PhotoModel photoModel;

    /**
     * One-third-size copy of the loaded photo; kept in a field so the UI-thread runnable in
     * detectBorder can read it.
     */
    private Bitmap scaledBitmap;

    /**
     * Model points captured in setupImage; recover() rescales these, not the values that i() later
     * saves.
     */
    private Point[] points = null;


    public CutFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_cut_image, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws; its showLoading, hideLoading and
        // runOnUiThread are used from the loader thread.
        activity = (BaseActivity) context;
    }

    @Override
    public void z() {
        super.z();
        LogUtils.log("--------", cutCropImage.getWidth() + "x" + cutCropImage.getHeight() + "--" + cutCropImage.getBitmapRectF().left + "x" + cutCropImage.getBitmapRectF().top);
        setupImage();
    }

    /**
     * 获取屏幕尺寸并设置图像裁剪器的尺寸
     */
    private void setupImage() {
        screenWidth = ScreenUtil.getScreenWidth(getActivity());
        screenHeight = ScreenUtil.getScreenHeight(getActivity());
        ViewGroup.LayoutParams layoutParams = cutCropImage.getLayoutParams();
        // Example: a 1080x1920 screen with scale 1 gives a 1080x1920 crop view.
        layoutParams.width = (int) (screenWidth * scale);
        layoutParams.height = (int) (screenHeight * scale);
        cutCropImage.setLayoutParams(layoutParams);
        // The arguments bundle must hold the model under "photo_point" and the index under
        // "photo_index"; without a model an error message is shown and nothing is loaded.
        photoModel = (PhotoModel) getArguments().getSerializable("photo_point");
        photoIndex = getArguments().getInt("photo_index");
        if (photoModel != null) {
            loadBitmap(photoModel.getPath());
            points = photoModel.getPoints();
        } else {
            showMessage(getString(R.string.data_error));
        }
    }

    /**
     * 通过路径加载图片
     *
     * @param path 图片路径
     */
    private void loadBitmap(String path) {
        // With an empty path nothing is loaded and no loading indicator appears.
        if (!StringUtils.isEmpty(path)) {
            activity.showLoading();
            new Thread(new BitmapLoader(path, getActivity(), new BitmapLoader.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    // A failed load shows an error and closes the host activity, both posted to
                    // the UI thread.
                    if (bitmap == null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMessage(activity.getString(R.string.data_error));
                                activity.finish();
                                activity.hideLoading();
                            }
                        });
                    } else {
                        detectBorder(bitmap);
                    }
                }
            })).start();
        }
    }

    /**
     * 自动识别边框线
     */
    private void detectBorder(Bitmap bitmap) {
        // Integer division by 3, so a 3000x4000 photo becomes 1000x1333 and all pixel work runs on
        // that size.
        scaledBitmap = scaleBitmap(bitmap, bitmap.getWidth() / 3, bitmap.getHeight() / 3);
        final Point[] borders = new Point[4];
        int width = scaledBitmap.getWidth();
        int height = scaledBitmap.getHeight();
        // getPixels fills one packed ARGB int per pixel, row by row, using width as the row
        // stride.
        int[] pix = new int[width * height];
        scaledBitmap.getPixels(pix, 0, width, 0, 0, width, height);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showLoading();
            }
        });

        // Border points come only through the listener, which multiplies each one by scale; the
        // screen size is passed along with the pixel data.
        int resultInt = ImageHandler.findBorder(pix, width, height, (int) (screenWidth), (int) screenHeight, new OnImageFoundBorderListener() {
            @Override
            public void OnFinish(Point[] p) {
                for (int index = 0; index < p.length; index++) {
                    borders[index] = new Point(p[index].x * scale, p[index].y * scale);
                }
            }
        });
        if (resultInt < 0) {
            // Fallback quad inset 10% horizontally and 15% vertically, clockwise from top-left; on
            // 1080x1920 it is (108,288), (972,288), (972,1632), (108,1632).
            borders[0] = new Point(screenWidth * 0.1f, screenHeight * 0.15f);
            borders[1] = new Point(screenWidth * 0.9f, screenHeight * 0.15f);
            borders[2] = new Point(screenWidth * 0.9f, screenHeight * 0.85f);
            borders[3] = new Point(screenWidth * 0.1f, screenHeight * 0.85f);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is unbound once the user has left the page.
                if (cutCropImage != null) {
                    cutCropImage.setImageBitmap(scaledBitmap);
                    cutCropImage.setPoints(borders, 0, 0);
                }
                activity.hideLoading();
            }
        });
    }

    @Override
    public void i() {
        // Any exception while reading the view points skips the save without a message, but
        // super.i() and the unbind below still run.
        Point[] points = new Point[4];
        try {
            for (int i = 0; i < cutCropImage.getPoints().length; i++) {
                Point p = cutCropImage.getPoints()[i];
                Log.e("传出的点" + (i + 1) + "点", "(" + p.x + " , " + p.y + ")");
                Point point = new Point();
                // Dividing by scale undoes the multiplication done in detectBorder and recover.
                point.setX(p.x / scale);
                point.setY(p.y / scale);
                points[i] = point;
            }
            photoModel.setPoints(points);
            EApp.photoModels.set(photoIndex, photoModel);
        } catch (Exception e) {
        }
        super.i();
        // After unbinding, cutCropImage is null, which the pending UI runnable in detectBorder
        // checks before touching the view.
        ButterKnife.unbind(this);
    }

    @Override
    public void recover() {
        Point[] tempPonints = new Point[4];
        for (int i = 0; i < photoModel.getPoints().length; i++) {
            // Converts the stored model points back into view coordinates so the view shows the
            // points saved in the model.
            tempPonints[i] = new Point(points[i].x * scale, points[i].y * scale);
        }
        cutCropImage.setPoints(tempPonints, 0, 0);
    }


    /**
     * Builds a matrix from the target-to-source size ratios and lets createBitmap apply it; filter
     * false means no smoothing. Example: 3000 wide to 1000 gives a factor of about 0.333, and
     * rounding can make the result differ from the target by a pixel.
     */
    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();

        int height = origin.getHeight();

        Matrix matrix = new Matrix();

        float scaleWidht = ((float) newWidth / width);

        float scaleHeight = ((float) newHeight / height);

        matrix.postScale(scaleWidht, scaleHeight);// 使用后乘

        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);

    }
}
