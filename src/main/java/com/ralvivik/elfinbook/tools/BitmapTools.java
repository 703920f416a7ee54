/*
 * Static helpers for Android bitmaps: decoding from files and assets, scaling, rotating, JPEG and
 * PNG encoding, compressing toward a size target, and adding images to the system gallery. Most
 * decode and save failures are printed and become null or false instead of being thrown.
 * saveToGallery writes a JPEG into the cache directory with saveJpegWithLog and then passes that
 * path to insertIntoGallery. insertIntoGallery inserts the file through MediaStore and broadcasts
 * a media scan of the path that comes back.
 */
package com.ralvivik.elfinbook.tools;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class BitmapTools {
    public static String TAG = "[BitmapTools]";
    /**
     * limitSize scales bitmaps down to fit these bounds. They are public and not final, so
     * changing them affects every later call.
     */
    public static int MAX_WIDTH = 2250;
    public static int MAX_HEIGHT = 3000;

    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    /**
     * maxSize is in kilobytes. Each pass re-encodes the bitmap as JPEG at a quality lower by
     * onceQuality. It stops when the output fits or when the next step would go below minQuality.
     * Example: minQuality 60 and onceQuality 10 try 100, 90, 80, 70 and 60, then stop, even if the
     * last result is still too large.
     */
    public static Bitmap compressToSize(Bitmap image, int maxSize, int minQuality, int onceQuality) {
        int quality = 100;
        // 质量指定范围，防止程序异常
        minQuality = clamp(minQuality, 0, 100);
        onceQuality = clamp(onceQuality, 1, 100 - minQuality);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // 循环判断压缩后图片是否超过限制大小
        while (baos.toByteArray().length / 1024 > maxSize && quality - onceQuality >= minQuality) {
            quality -= onceQuality;
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        // The returned bitmap is decoded from the final JPEG bytes, so it carries the compression
        // artifacts.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * Returns null when the file cannot be opened or its data cannot be decoded.
     */
    public static Bitmap decodeFile(String path) {
        Bitmap bitmap = null;
        try (FileInputStream fd = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(fd);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Both axes use the same factor, so the aspect ratio is kept. Example: 1000x500 scaled to
     * width 250 uses factor 0.25 and gives 250x125.
     */
    public static Bitmap scaleToWidth(Bitmap bm, int newWidth) {
        // 获得图片的宽，高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        // 得到新的图片
        Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return bitmap;
    }

    public static  Bitmap decodeArgb(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);


        // The second pass decodes the full pixels at ARGB_8888, which takes four bytes per pixel.
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    public static Bitmap decodeAsset(Context act, String fileNme) {
        AssetManager am = act.getAssets();
        Bitmap bitmap = null;
        try (InputStream is = am.open(fileNme)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    public static Point getImageSize(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // Only the header is read and no pixels are loaded. If the file cannot be decoded,
        // outWidth and outHeight are -1.
        options.inJustDecodeBounds = true;

        File f = new File(path);

        String bmpPath = f.getAbsolutePath();

        BitmapFactory.decodeFile(bmpPath, options);

        return new Point(options.outWidth, options.outHeight);

    }

    /**
     * Reads the file path from the DATA column of the first row the content resolver returns for
     * the URI.
     */
    private static String getPathFromUri(Uri contentUri, Context act) {
        String path = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = act.getContentResolver().query(contentUri, proj, null,
                null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * Fits the bitmap inside width by height and keeps its aspect ratio. If either limit is zero
     * or negative, the input is returned unscaled. Example: 4000x3000 (ratio 1.333) into
     * 2250x3000: the box ratio 0.75 is smaller, so the height becomes 2250 / 1.333 = 1687, giving
     * 2250x1687.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int width, int height) {
        // 如果长度限定都为有效值时，按比例缩小图片
        if (height > 0 && width > 0) {
            float ratio = (float)bitmap.getWidth()/(float)bitmap.getHeight();
            if (width/(float)height > ratio) {
                width = (int)((float) height * ratio);
            } else {
                height = (int)((float) width / ratio);
            }

            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    public static Bitmap limitSize(Bitmap bitmap) {
        Logger.logDebug("BitmapTools", "图片裁剪前："+bitmap.getWidth()+"x"+bitmap.getHeight()+"  size:"+bitmap.getByteCount());

        // A bitmap that already fits is returned as the same object. Otherwise a new scaled bitmap
        // is returned, for example 3000x2000 becomes 2250x1500.
        if (bitmap.getWidth() <= BitmapTools.MAX_WIDTH &&  bitmap.getHeight() <= BitmapTools.MAX_HEIGHT) {
            return  bitmap;
        }
        Bitmap tempBit = BitmapTools.scaleToFit(bitmap, BitmapTools.MAX_WIDTH, BitmapTools.MAX_HEIGHT);

        Logger.logDebug("BitmapTools", "图片裁剪后："+tempBit.getWidth()+"x"+tempBit.getHeight()+"  size:"+tempBit.getByteCount());

        return tempBit;
    }
    private static int clamp(int x, int min, int max) {
        if (x > max) return max;
        if (x < min) return min;
        return x;
    }

    public static Bitmap rotate90(Bitmap source) {
        return rotate(source, 90);
    }

    public static Bitmap rotate(Bitmap source, float angle) {
        // Returns null for a recycled source. For 90 degrees, the width and height of the result
        // are swapped.
        if (source.isRecycled()) return null;

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Returns false for a null bitmap, a recycled bitmap, a null path or a failed open. Otherwise
     * it returns what compress reports. The stream is closed in every case.
     */
    public static boolean saveJpeg(Bitmap bitmap, String imagePath) {
        if (bitmap == null || bitmap.isRecycled() || imagePath == null) return false;

        File file = new File(imagePath);
        OutputStream stream = null;
        boolean ret = false;
        try {
            stream = new FileOutputStream(file);
            ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static interface ResultCallback {
        void onError();
        void onFinish();
    }


    /**
     * Runs on a new plain thread, so both callbacks are called on that thread. insertIntoGallery
     * reports failure by returning false, which this loop ignores, so onFinish runs even when some
     * paths were not inserted. onError only runs when an exception escapes the loop or onFinish.
     */
    public static void saveAllToGallery(ArrayList<String> pathList, Context act, ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String path : pathList) {
                        BitmapTools.insertIntoGallery(path, act);
                    }
                    callback.onFinish();
                } catch (Exception e) {
                    callback.onError();
                }
            }
        }).start();

    }

    public static boolean saveToGallery(Bitmap bitmap, Context act) {
        // The file name is the current time in milliseconds. The save result is not checked, but
        // insertIntoGallery returns false if the file does not exist.
        String imagePath = act.getCacheDir() + File.separator + System.currentTimeMillis()+ ".jpg";
        BitmapTools.saveJpegWithLog(bitmap, imagePath);
        return  insertIntoGallery(imagePath, act);
    }

    public static boolean insertIntoGallery(String path, Context act) {
        File file = new File(path);
        if (!file.exists()) return false;

        try {
            // 把文件插入到系统图库
            String uri = MediaStore.Images.Media.insertImage(act.getContentResolver(), file.getAbsolutePath(), file.getPath(), null);
            // 通知图库更新
            BitmapTools.scanFile(new File(getPathFromUri(Uri.parse(uri), act)), act);
            return  true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "保存到相册出错", e);
        }
        return false;
    }

    /**
     * Returns true even when compress reports failure, because only an exception gives false.
     * saveJpegQuiet below does the same thing without the debug log before writing.
     */
    public static boolean saveJpegWithLog(Bitmap bitmap,String file){
        try {
            Logger.logDebug("保存图片", "图片位置"+file);
            File f=new File(file);
            try (BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(f))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            }
            return true;
        } catch (Exception e) {
            Log.d("保存图片", e.toString());
            return false;
        }
    }

    public static boolean saveJpegQuiet(Bitmap bitmap,String file){
        try {

            File f=new File(file);
            try (BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(f))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            }
            return true;
        } catch (Exception e) {
            Log.d("保存图片", e.toString());
            return false;
        }
    }

    /**
     * Sends ACTION_MEDIA_SCANNER_SCAN_FILE with the file URI so the media scanner indexes the
     * file.
     */
    private static void scanFile(File file, Context act) {
        Intent scanIntent = new Intent();
        scanIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(file));
        act.sendBroadcast(scanIntent);
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept. Example: 200x100 to 100x100
     * uses factors 0.5 and 1.0.
     */
    public static Bitmap scaleTo(Bitmap image, double toWidth, double toHeight) {
        Matrix matrix = new Matrix();
        float w = image.getWidth();
        float h = image.getHeight();
        float scaleW = (float) toWidth/w;
        float scalseH = (float)toHeight/h;

        matrix.postScale(scaleW, scalseH);
        return Bitmap.createBitmap(image, 0, 0, (int)w, (int)h, matrix, true);
    }


}
