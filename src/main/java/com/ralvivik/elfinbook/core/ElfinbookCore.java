/*
 * Wraps a native image-processing library and the HMS document skew analyzer behind bitmap-based
 * calls for scanning pages and cards. Each public entry point checks the bitmap, copies it into an
 * ARGB int array with a row stride equal to its width, and hands that array to a native routine.
 * It then rebuilds an ARGB_8888 bitmap from the returned pixels, or returns corner points or
 * rectangles. Border detection first tries the native detector and, only when that returns null,
 * falls back to the HMS analyzer held in the analyzer field. That field is created by
 * BorderDetectionInit and cleared by BorderDetectionRelease. The colorful filter runs on the GPU
 * through GPUImage instead of native code.
 */
package com.ralvivik.elfinbook.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzer;
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzerFactory;
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzerSetting;
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewDetectResult;
import com.ralvivik.elfinbook.core.filter.ContrastFilter;

import java.io.IOException;
import java.io.Serializable;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

public class ElfinbookCore {

    /**
     * Serializable so corner sets can be passed between components; the public fields and
     * getters/setters give the same access.
     */
    static public class Point implements Serializable {
        public float x;
        public float y;

        public Point() {}

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setX(float ax) {
            x = ax;
        }

        public void setY(float ay) {
            y = ay;
        }

        public String toString() {
            return "Point{" +
                    "x=" + x +
                    ", y=" + y +
                    '}';
        }

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        /**
         * Maps a pixel point into another coordinate space, e.g. (100, 50) with scale 0.5 and
         * offsets (10, 20) becomes (60, 45).
         */
        public Point(android.graphics.Point point, float scale, float offsetX, float offsetY) {
            this(point.x * scale + offsetX, point.y * scale + offsetY);
        }
    }

    /**
     * Carries pixels the native side returns whose dimensions may differ from the input, so width
     * and height travel with the array.
     */
    static public class ImageWrapper {
        public int[] pixels;
        public int width;
        public int height;
    }

    /**
     * Mutable and shared by every instance; all output bitmaps are built with this config.
     */
    static public Bitmap.Config pixelConfig = Bitmap.Config.ARGB_8888;

    static public final Integer modeOne = 1;
    static public final Integer modeTwo = 2;

    static {
        // Runs once when the class is first loaded, so every native method below is bound before
        // any call; a missing library fails here.
        System.loadLibrary("core");
    }

    private static native int init(Object object);
    private static native int[] cardProcess(int[] pixels, int width, int height);
    private static native Point[] borderDetection(int[] pixels, int width, int height, int targetWidth, int targetHeight, int mode);
    private static native int[] blackWhiteProcess(int[] pixels, int width, int height);
    private static native int[] documentProcess(int[] pixels, int width, int height);
    private static native Rect[] ankiDetection(int[] pixels, int width, int height, int mode);
    private static native int portalDetectWithImage (int[] pixels, int width, int height);
    private static native ImageWrapper LCDPadEnhancement(int[] pixels, int width, int height);
    private static native ImageWrapper perspectiveTransformation(int[] pixels, int width, int height, int targetWidth, int targetHeight, float[] detectBorder);

    /**
     * Non-null only between BorderDetectionInit and a successful BorderDetectionRelease;
     * BorderDetectionProcess needs it only on its fallback path.
     */
    private MLDocumentSkewCorrectionAnalyzer analyzer = null;

    public ElfinbookCore() {

    }

    public void startup(Context context) {
        init(context);
    }

    /**
     * Returns null for an invalid bitmap, and also when both detectors fail. Unboxing a null
     * targetWidth or targetHeight throws a NullPointerException.
     */
    public Point[] BorderDetectionProcess(Bitmap bitmap, final Integer targetWidth, final Integer targetHeight) throws IOException {
        if (!isValidBitmap(bitmap)) {
            return null;
        }
        int[] pixels = toPixels(bitmap);
        Point[] result= borderDetection(pixels, bitmap.getWidth(), bitmap.getHeight(), targetWidth, targetHeight, modeOne);
        // Fall back to the HMS document skew analyzer when native detection finds nothing
        if (result == null) {
            // The analyzer is touched only after native detection fails, so callers that skip
            // BorderDetectionInit still succeed whenever the native detector finds a border.
            if(analyzer == null) {
                throw new IOException("hw not init");
            }
            MLFrame frame = MLFrame.fromBitmap(bitmap);
            // Only the entry at key 0 is read, even if the analyzer reports more results.
            SparseArray<MLDocumentSkewDetectResult> docSkewResults = analyzer.analyseFrame(frame);
            Log.d("BorderDetectionProcess","detect : " + docSkewResults.get(0).getResultCode());
            // Result code 0 is the one case that fills corners; any other code leaves result null.
            if (docSkewResults.get(0).getResultCode() == 0) {
                // Analyzer corners are in source-bitmap pixels and are rescaled to the target
                // size, e.g. a 1000x600 bitmap with a 500x300 target gives scales 0.5 and 0.5, so
                // a corner at (400, 300) becomes (200, 150).
                float scaleWidth = (float) targetWidth / bitmap.getWidth();
                float scaleHeight = (float) targetHeight / bitmap.getHeight();
                result = new Point[4];
                Log.d("BorderDetectionProcess","HW border detect size : " + docSkewResults.size());

                Point leftTopPoint = new Point(docSkewResults.get(0).getLeftTopPosition().x * scaleWidth,docSkewResults.get(0).getLeftTopPosition().y * scaleHeight);
                Point rightTopPoint = new Point(docSkewResults.get(0).getRightTopPosition().x * scaleWidth,docSkewResults.get(0).getRightTopPosition().y * scaleHeight);
                Point rightBottomPoint = new Point(docSkewResults.get(0).getRightBottomPosition().x * scaleWidth,docSkewResults.get(0).getRightBottomPosition().y * scaleHeight);
                Point leftBottomPoint = new Point(docSkewResults.get(0).getLeftBottomPosition().x * scaleWidth,docSkewResults.get(0).getLeftBottomPosition().y * scaleHeight);

                // Corners are stored clockwise from top-left: top-left, top-right, bottom-right,
                // bottom-left.
                result[0] = leftTopPoint;
                result[1] = rightTopPoint;
                result[2] = rightBottomPoint;
                result[3] = leftBottomPoint;
            }else {
                Log.d("BorderDetectionProcess","detect error:" + docSkewResults.get(0).getResultCode());
            }
        }
        return result;
    }

    /**
     * Creating the analyzer once and reusing it keeps repeated calls from building new instances;
     * it always returns true.
     */
    public Boolean BorderDetectionInit(Context context) {
        if( analyzer == null ){
            MLDocumentSkewCorrectionAnalyzerSetting setting =
                    new MLDocumentSkewCorrectionAnalyzerSetting.Factory()
                            .create();
            analyzer = MLDocumentSkewCorrectionAnalyzerFactory.getInstance()
                    .getDocumentSkewCorrectionAnalyzer(setting);


        }
        return true;
    }

    /**
     * analyzer is nulled only after stop() succeeds, so if stop throws the field keeps the old
     * instance and a later release retries it. Returns true either way.
     */
    public Boolean BorderDetectionRelease() {
        if(analyzer != null) {
            try {
                analyzer.stop();
                analyzer = null;
            } catch (IOException e) {
                Log.e("BorderDetectionRelease",e.getMessage() );
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Uses the native detector only, with no HMS fallback, so null simply means no border was
     * found.
     */
    public Point[] ElfinBookBorderDetection(Bitmap bitmap, final int targetWidth, final int targetHeight) {
        if (!isValidBitmap(bitmap)) {
            return null;
        }

        int[] pixels = toPixels(bitmap);
        return borderDetection(pixels, bitmap.getWidth(), bitmap.getHeight(), targetWidth, targetHeight, modeOne);
    }

    /**
     * Passes the caller's array and sizes straight to native code without the bitmap checks the
     * other overload does.
     */
    public Point[] ElfinBookBorderDetection(int[] pixels, int width, int height,final int targetWidth, final int targetHeight) {
        return borderDetection(pixels, width, height, targetWidth, targetHeight, modeOne);
    }

    public Bitmap ElfinbookCardProcess(Context context, Bitmap bitmap) {
        if (!isValidBitmap(bitmap)) {
            return null;
        }
        return applyCard(bitmap);
    }

    public Bitmap ElfinbookBlackWhiteProcess(Context context, Bitmap bitmap) {
        if (!isValidBitmap(bitmap)) {
            return null;
        }
        return applyBlackWhite(bitmap);
    }

    public Bitmap ElfinbookColorfulProcess(Context context, Bitmap bitmap) {
        if (!isValidBitmap(bitmap)) {
            return null;
        }
        return applyColorful(context, bitmap);
    }

    public Bitmap ElfinbookDocumentProcess(Context context, Bitmap bitmap) {
        if (!isValidBitmap(bitmap)) {
            return null;
        }
        return applyDocument(context, bitmap);
    }


    public Rect[] ElfinbookAnkiDetection(Bitmap bitmap, int count) {
        if (!isValidBitmap(bitmap)) {
            return null;
        }
        int[] pixels = toPixels(bitmap);
        return ankiDetection(pixels, bitmap.getWidth(), bitmap.getHeight(), count);
    }


    /**
     * -1 signals an invalid bitmap; any other value is whatever the native detector returns.
     */
    public int ElfinbookPortalDetectWithImage (Bitmap bitmap) {
        if (!isValidBitmap(bitmap)) {
            return -1;
        }
        return portalDetect(bitmap);
    }

    public Bitmap ElfinbookLCDPadEnhancement(Bitmap bitmap) {
        if (!isValidBitmap(bitmap)) {
            return null;
        }
        int[] pixels = toPixels(bitmap);
        // Output size comes from the wrapper rather than the input, since the native step may
        // resize the image.
        ImageWrapper imageWrapper = LCDPadEnhancement(pixels, bitmap.getWidth(), bitmap.getHeight());
        if (imageWrapper == null) {
            return null;
        }
        Bitmap bitmap1 = Bitmap.createBitmap(imageWrapper.width, imageWrapper.height, pixelConfig);
        bitmap1.setPixels(imageWrapper.pixels, 0, imageWrapper.width, 0, 0, imageWrapper.width, imageWrapper.height);
        return bitmap1;
    }

    /**
     * detectBorder is passed straight to the native transform, and border is trimmed from the
     * warped output afterwards.
     */
    public Bitmap ElfinbookPerspectiveTransformation(Bitmap bitmap, float[] detectBorder, final int targetWidth, final int targetHeight, final int border) {
        if (!isValidBitmap(bitmap)) {
            return null;
        }
        int[] pixels = toPixels(bitmap);
        ImageWrapper imageWrapper = perspectiveTransformation(pixels, bitmap.getWidth(), bitmap.getHeight(), targetWidth, targetHeight, detectBorder);
        if (imageWrapper == null) {
            return null;
        }
        Bitmap originBitmap = Bitmap.createBitmap(imageWrapper.width, imageWrapper.height, pixelConfig);
        originBitmap.setPixels(imageWrapper.pixels, 0, imageWrapper.width, 0, 0, imageWrapper.width, imageWrapper.height);
        // Crops border/2 from the left and right and border from the top and bottom, e.g. a
        // 1000x1400 result with border 40 yields the region at (20, 40) sized 960x1320. A border
        // large enough to make either size non-positive makes createBitmap throw
        // IllegalArgumentException.
        return Bitmap.createBitmap(originBitmap, border / 2, border, imageWrapper.width - border, imageWrapper.height - border * 2, null, false);
    }

    private int[] toPixels(Bitmap rgbaImage) {
        int rgbaSize = rgbaImage.getWidth() * rgbaImage.getHeight();
        int[] pixels = new int[rgbaSize];
        // Stride equals width, so pixel (x, y) lands at index y * width + x, the layout every
        // native routine here receives.
        rgbaImage.getPixels(pixels, 0, rgbaImage.getWidth(), 0, 0, rgbaImage.getWidth(), rgbaImage.getHeight());
        return pixels;
    }

    private boolean isValidBitmap(Bitmap input) {
        // Rejects recycled and zero-sized bitmaps, because reading their pixels would throw or
        // yield an empty array.
        return input != null && !input.isRecycled() && input.getWidth() > 0 && input.getHeight() > 0;
    }

    private int portalDetect(Bitmap bitmap) {
        int[] pixels = toPixels(bitmap);
        return portalDetectWithImage(pixels, bitmap.getWidth(), bitmap.getHeight());
    }

    private Bitmap applyBlackWhite(Bitmap input) {
        Bitmap outBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), pixelConfig);
        // The output keeps the input dimensions, so the native result must hold at least width *
        // height pixels or setPixels throws.
        outBitmap.setPixels(blackWhiteProcess(toPixels(input), input.getWidth(), input.getHeight()), 0, input.getWidth(), 0, 0, input.getWidth(), input.getHeight());
        return outBitmap;
    }

    private Bitmap applyCard(Bitmap input) {
        Bitmap outBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), pixelConfig);
        // Same layout as the black-and-white path: input-sized output filled from the native pixel
        // array.
        outBitmap.setPixels(cardProcess(toPixels(input), input.getWidth(), input.getHeight()), 0, input.getWidth(), 0, 0, input.getWidth(), input.getHeight());
        return outBitmap;
    }

    private Bitmap applyDocument(Context context, Bitmap input) {
        int width = input.getWidth();
        int height = input.getHeight();
        // Native processing runs before the output bitmap is allocated, so a native failure leaves
        // no unused bitmap behind.
        int[] result = documentProcess(toPixels(input), width, height);
        Bitmap outBitmap = Bitmap.createBitmap(width, height, pixelConfig);
        outBitmap.setPixels(result, 0, width, 0, 0, width, height);
        return outBitmap;
    }

    /**
     * Three GPU passes each feed the next: contrast, then brightness, then a linear-burn blend of
     * the brightened image with itself. If the contrast pass fails the result is null, and if
     * either later pass fails the contrast-only image is returned.
     */
    private Bitmap applyColorful(Context context, Bitmap input) {
        GPUImage firstInput = new GPUImage(context);
        firstInput.setImage(input);
        // A factor of 1.2 stretches tones away from mid-grey before brightening.
        ContrastFilter contrastFilter = new ContrastFilter(1.2f);
        firstInput.setFilter(contrastFilter);
        Bitmap first = firstInput.getBitmapWithFilterApplied();
        if (!isValidBitmap(first)) {
            return null;
        }
        GPUImage secondInput = new GPUImage(context);
        secondInput.setImage(first);
        // Adds 0.2 to each channel on the 0 to 1 scale, clamped at white.
        GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter(0.2f);
        secondInput.setFilter(brightnessFilter);
        Bitmap second = secondInput.getBitmapWithFilterApplied();
        if (!isValidBitmap(second)) {
            return first;
        }
        GPUImage thirdInput = new GPUImage(context);
        thirdInput.setImage(second);
        // Linear burn gives base + overlay - 1 clamped at 0, so blending an image with itself maps
        // a channel value v to max(2v - 1, 0). For example 0.8 becomes 0.6 and 0.4 becomes 0,
        // which darkens the mid and low tones that brightening lifted.
        GPUImageTwoInputFilter linearBurnFilter = new GPUImageLinearBurnBlendFilter();
        linearBurnFilter.setBitmap(second);
        thirdInput.setFilter(linearBurnFilter);
        Bitmap third = thirdInput.getBitmapWithFilterApplied();
        if (!isValidBitmap(third)) {
            return first;
        }
        return third;
    }

}
