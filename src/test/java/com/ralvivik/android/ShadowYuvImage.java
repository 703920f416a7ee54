// Stand-in for the device's JPEG encoder of YUV images (android.graphics.YuvImage hands its bytes to
// the system's native libjpeg, which Robolectric lacks): a Robolectric shadow that turns the NV21
// bytes (JFIF YCbCr, as libjpeg reads them) into colour pixels and writes them through
// Bitmap.compress. Registered for every test in robolectric.properties.
package com.ralvivik.android;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

@Implements(YuvImage.class)
public class ShadowYuvImage {
    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        if (real.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] yuv = real.getYuvData();
        int[] strides = real.getStrides();
        int chroma = strides[0] * real.getHeight();
        int w = rectangle.width(), h = rectangle.height();
        int[] argb = new int[w * h];
        for (int row = 0; row < h; row++) {
            int y = rectangle.top + row;
            for (int col = 0; col < w; col++) {
                int x = rectangle.left + col;
                int luma = yuv[y * strides[0] + x] & 0xff;
                int c = chroma + (y / 2) * strides[1] + (x & ~1);
                int v = (yuv[c] & 0xff) - 128, u = (yuv[c + 1] & 0xff) - 128;
                argb[row * w + col] = 0xff000000
                        | clamp(luma + 1.402 * v) << 16
                        | clamp(luma - 0.344136 * u - 0.714136 * v) << 8
                        | clamp(luma + 1.772 * u);
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(double v) {
        return Math.max(0, Math.min(255, (int) Math.round(v)));
    }
}
