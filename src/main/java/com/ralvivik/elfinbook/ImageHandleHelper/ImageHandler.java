/*
 * Produces enhanced color and grayscale versions of a photo bitmap by combining Android color
 * matrices, GPUImage filter passes and native pixel routines from the OpenCV library. The
 * synchronous path sends the pixel array through specialEfeact, then applies a saturation boost
 * and a contrast stretch, and toBlack adds a zero-saturation pass for grayscale. The asynchronous
 * EnhanceImage shrinks the input to three sizes and blends them pairwise. It then blends the
 * result into the full-size original and applies one last GPUImage filter, reporting the outcome
 * through OnBMPListener. Native routines receive pixels in the row-by-row int layout produced by
 * Bitmap.getPixels.
 */
package com.ralvivik.elfinbook.ImageHandleHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.image.filter.ScaledBlendFilter;
import com.ralvivik.elfinbook.image.filter.SourceBlendFilter;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.a_2;
import jp.co.cyberagent.android.gpuimage.d;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageHandler {

    static {
        // The library loads once, when the class is first initialized, and every native method
        // below depends on it; if it cannot be found, class initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("OpenCV");
    }

    /*
    * 异步处理结果回调
    * */
    public interface OnBMPListener {

        /**
         * Receives the final bitmap produced by the four-step chain in the asynchronous
         * EnhanceImage.
         */
        void getBitMap(Bitmap bitmap);

        /**
         * Called for any Throwable thrown in that chain; the cause is dropped, so the listener
         * only learns that the chain failed.
         */
        void error();
    }


    /**
     * 缩小并裁剪图片
     *
     * @param bitmap
     * @param scale
     * @return
     */
    public Bitmap getScleBitMap(final Bitmap bitmap, final float scale) {

        int height;
        int width;
        Matrix matrix = new Matrix();
        // Output is shrunk by 1/scale on both axes, for example 0.05 when scale is 20.
        matrix.postScale(1 / scale, 1 / scale); //长和宽放大缩小的比例

        height = bitmap.getHeight();
        width = bitmap.getWidth();
        // The crop math truncates scale to an int, so scale must be at least 1: below that x is 0
        // and the integer division throws ArithmeticException, and a scale of 2.5 crops as if it
        // were 2 while still shrinking by 0.4.
        int x = (int) scale;
        height = height / x;
        width = width / x;
        float v = height / 1.5f;
        float v1 = width / 1.2f;
        // Example: a 2000x3000 bitmap at scale 20 gives width 100 and height 150, so v1 is 83 and
        // v is 100; the source region starts at the top-left corner, is 1917x2900, and comes out
        // at about 96x145, with the right and bottom strips dropped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - (int) v1, bitmap.getHeight() - (int) v, matrix, true);
    }


    /*
    * 黑白效果
    *
    * */
    public Bitmap BwImage(Context context, Bitmap bitmap) {
        // Null input returns null before any filtering starts.
        if (bitmap == null) return null;
        // EnhanceImage returns null when the native step fails, and toBlack then passes that null
        // through.
        Bitmap bitmap1 = EnhanceImage(context, bitmap);
        return toBlack(bitmap1);
    }

    /*
    *  通过去饱和度转成黑白
    * */
    private Bitmap toBlack(Bitmap bitmap) {
        if (bitmap == null) return null;
        // Draws into a new bitmap of the same size, so the input is left unchanged.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), AppConstants.BITMAP_CONFIG);

        ColorMatrix colorMatrix = new ColorMatrix();
        //饱和度设为0，即灰度
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);

        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixColorFilter);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /*
    * 彩色效果
    * */
    public Bitmap EnhanceImage(Context context, Bitmap bitmap) {
        // Remains null, and is returned as null, when specialEfeact returns null.
        Bitmap result = null;

        GPUImage gpuImage = new GPUImage(context);
        gpuImage.a(bitmap);
        d filter = new d(0.8f);
        gpuImage.a(filter);
        // From this point, bitmap refers to the GPUImage output, and every later step reads from
        // it.
        bitmap = gpuImage.c();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Holds one int per pixel; for example, 1000x1500 needs 1,500,000 ints, about 6 MB.
        int[] buffer = new int[width * height];
        bitmap.getPixels(buffer, 0, width, 0, 0, width, height);
        // Effect code 1 is passed; a null return skips every step below.
        buffer = specialEfeact(buffer, width, height, 1);
        if (buffer != null) {
            bitmap = Bitmap.createBitmap(width, height, AppConstants.BITMAP_CONFIG);
            bitmap.setPixels(buffer, 0, width, 0, 0, width, height);

            Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), AppConstants.BITMAP_CONFIG);
            ColorMatrix colorMatrix = new ColorMatrix();
            // A saturation of 2.1 is more than twice the identity value of 1.
            colorMatrix.setSaturation(2.1f);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            Canvas canvas = new Canvas(bitmap1);
            canvas.drawBitmap(bitmap, 0, 0, paint);

//           对比度
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), AppConstants.BITMAP_CONFIG);
            // Each color channel becomes c*1.28125-27, and the color matrix clamps results to
            // 0..255; 96 maps to itself, 200 rises to about 229, and 21 falls to 0.
            float scale = 1.28125f;
            float translate = -27f;
            ColorMatrix cMatrix = new ColorMatrix();
            cMatrix.set(new float[]{
                    scale, 0, 0, 0, translate,
                    0, scale, 0, 0, translate,
                    0, 0, scale, 0, translate,
                    0, 0, 0, 1, 0});

            paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
            canvas = new Canvas(result);
            // Draws bitmap1, not bitmap, so the saturation and contrast adjustments stack.
            canvas.drawBitmap(bitmap1, 0, 0, paint);
        }

        return result;
    }

    /**
     * Runs the same pixel-effect, saturation and contrast chain as EnhanceImage, but skips the
     * GPUImage pass; it returns null when specialEfeact returns null.
     */
    public Bitmap noStaurEnhance(Context context, Bitmap bitmap) {
        Bitmap result = null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] buffer = new int[width * height];
        bitmap.getPixels(buffer, 0, width, 0, 0, width, height);
        buffer = specialEfeact(buffer, width, height, 1);
        if (buffer != null) {
            bitmap = Bitmap.createBitmap(width, height, AppConstants.BITMAP_CONFIG);
            bitmap.setPixels(buffer, 0, width, 0, 0, width, height);

            Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), AppConstants.BITMAP_CONFIG);
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(2.1f);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            Canvas canvas = new Canvas(bitmap1);
            canvas.drawBitmap(bitmap, 0, 0, paint);

//           对比度
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), AppConstants.BITMAP_CONFIG);
            float scale = 1.28125f;
            float translate = -27f;
            ColorMatrix cMatrix = new ColorMatrix();
            cMatrix.set(new float[]{
                    scale, 0, 0, 0, translate,
                    0, scale, 0, 0, translate,
                    0, 0, scale, 0, translate,
                    0, 0, 0, 1, 0});

            paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
            canvas = new Canvas(result);
            canvas.drawBitmap(bitmap1, 0, 0, paint);
        }

        return result;
    }


    /**
     * Passed to a_2 in getImageFromAssets; no method here assigns it, so every call uses 3.5.
     */
    private float count = 3.5f;

    /***
     *   异步处理图片，结果在主线程回调
     *
     * @param bitmap
     */
    public void EnhanceImage(final Context context, final Bitmap bitmap, final OnBMPListener listener) {

        Observable.a(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {

                try {
                    // Each copy is cut from the original; from a 2000x3000 input they come out at
                    // about 96x145, 49x74 and 33x49.
                    Bitmap scleBitMap = getScleBitMap(bitmap, 20f);
                    Bitmap scleBitMap1 = getScleBitMap(bitmap, 40f);

                    Bitmap scleBitMap2 = getScleBitMap(bitmap, 60f);
                    Bitmap imageFromAssetsTwo2scale = getImageFromAssetsTwo2(context, scleBitMap, scleBitMap1); //第一层处理
                    // These copies are recycled only after the first blend has returned, because
                    // that blend reads them; scleBitMap2 must stay live until the second blend.
                    scleBitMap.recycle();
                    scleBitMap1.recycle();
                    Bitmap imageFromAssetsTwo2scale1 = getImageFromAssetsTwo2(context, imageFromAssetsTwo2scale, scleBitMap2);//第二层处理
                    scleBitMap2.recycle();

                    // The full-size original is the main input, and the small two-level blend is
                    // the second input.
                    Bitmap imageFromAssetstwoBitmap1 = getImageFromAssetsTwo1(context, bitmap, imageFromAssetsTwo2scale1);// 第三层处理
                    Bitmap imageFromAssets = getImageFromAssets(context, imageFromAssetstwoBitmap1); //第四层


                    subscriber.onNext(imageFromAssets);
                } catch (Throwable e) {
                    // Also catches OutOfMemoryError, so each run ends in exactly one of onNext or
                    // onError.
                    subscriber.onError(e);
                }
            }
        }).b(Schedulers.b()).a(AndroidSchedulers.mainThread()).b(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listener.error();
            }

            @Override
            public void onNext(Bitmap bitmap) {
                // This parameter shadows the outer bitmap and holds the fourth-step result.
                listener.getBitMap(bitmap);
            }

        });
    }

    /*
    * 以 count 为参数用滤镜处理图片
    *
    * */
    public Bitmap getImageFromAssets(Context context, Bitmap bitmap) {

        // Each call builds a fresh GPUImage, so no filter state carries over between calls.
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.a(bitmap);
        a_2 bl = new a_2(count);
        gpuImage.a(bl);

        return gpuImage.c();

    }

    /*
    * 将第二张图与原图混合
    *
    * */
    public Bitmap getImageFromAssetsTwo1(Context context, Bitmap bitmap1, Bitmap bitmap2) {

        GPUImage gpuImage1 = new GPUImage(context);
        gpuImage1.a(bitmap1);
        SourceBlendFilter bl1 = new SourceBlendFilter();
        // bitmap1 is the main input and bitmap2 the filter's second input.
        bl1.setSecondBitmap(bitmap2);
        gpuImage1.a(bl1);
        return gpuImage1.c();

    }

    /*
    * 将两张缩放图混合
    * */
    public Bitmap getImageFromAssetsTwo2(Context context, Bitmap bitmap1, Bitmap bitmap2) {

        GPUImage gpuImage1 = new GPUImage(context);
        gpuImage1.a(bitmap1);
        // In the async chain, the first call blends the scale-20 copy with the scale-40 copy, and
        // the second call blends that result with the scale-60 copy.
        ScaledBlendFilter bl1 = new ScaledBlendFilter();
        bl1.setSecondBitmap(bitmap2);
        gpuImage1.a(bl1);
        return gpuImage1.c();

    }


    /*
    *   识别边框
    * @param data 图片数据
    * @param w    图片宽度
    * @param h   图片高度
    * @param formula 算法
    * @param type 处理方式
    * */

    public static native int findBorder(int[] data, int w, int h, int formula, int type, OnImageFoundBorderListener onImageFoundBorderListener);

    /*
    * 图片裁剪 拉伸 转换算法
    * @param data 图片数据
    * @param w  宽度
    * @param h  高度
    * @param points 裁剪后的边框
    * @param onCutImageTransListener 监听结果
    *
    * */

    public static native int cutTranslate(int[] data, int w, int h, float[] points, OnCutImageTransListener onCutImageTransListener);

    /*
    * 黑白效果
    *
    * */
    public static native void BW(int[] data, int w, int h);

    /*
    * 黑白处理，返回像素数组
    * @param data 图片数据
    * @param w    图片宽度
    * @param h    图片高度
    * */
    public static native int[] black(int[] data, int w, int h);

    /*
    * 特殊效果
    * @param data 图片数据
    * @param w    图片宽度
    * @param h    图片高度
    * @param effect 算法
    * */

    public static native int[] specialEfeact(int[] data, int w, int h, int effect);

}
