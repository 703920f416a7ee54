/*
 * Turns a camera frame or an image file into a zxing luminance source and runs one shared decode
 * routine on it. That routine builds the reader's hints from DecodeHints plus TRY_HARDER and tries
 * two binarizers in turn. It returns the first text found.
 */
package com.zallarix.qrdecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Decodes QR and bar codes (through zxing) from camera frames and image files. Both return the
 * code's text, or null when no code is found.
 */
public class DecodeEntry {

    /** yuvData is an NV21 frame of width x height; only the given rectangle of it is read. */
    public static String decode(DecodeHints hints, byte[] yuvData, int width, int height,
                                int left, int top, int cropWidth, int cropHeight) {
        // A missing frame is treated as no code rather than as an error.
        if (yuvData == null) {
            return null;
        }
        return decode(hints, new PlanarYUVLuminanceSource(yuvData, width, height, left, top,
                cropWidth, cropHeight, false));
    }

    public static String decodeFile(String path, DecodeHints hints) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // BitmapFactory returns null for a missing or unreadable file, and that is reported as no
        // code.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Holds every pixel as an ARGB int: a 4000x3000 image needs 12 million ints, about 48 MB.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return decode(hints, new RGBLuminanceSource(w, h, pixels));
    }

    private static String decode(DecodeHints hints, LuminanceSource source) {
        // Null hints fall back to an empty DecodeHints, which looks for every kind of code.
        Map<DecodeHintType, Object> map = (hints == null ? new DecodeHints() : hints).toZxingHints();
        map.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(map);
        // Hybrid binarization is tried first; the global histogram one is a second chance for
        // images where the first finds nothing.
        BinaryBitmap[] attempts = {new BinaryBitmap(new HybridBinarizer(source)),
                new BinaryBitmap(new GlobalHistogramBinarizer(source))};
        for (BinaryBitmap attempt : attempts) {
            try {
                return reader.decodeWithState(attempt).getText();
            } catch (ReaderException e) {
                // A not-found, checksum or format failure moves on to the next binarizer, and
                // reset clears the reader's state between attempts.
                reader.reset();
            }
        }
        return null;
    }
}
