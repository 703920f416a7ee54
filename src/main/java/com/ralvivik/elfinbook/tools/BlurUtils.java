/*
 * Blurs a bitmap with RenderScript's intrinsic blur, applied to a copy shrunk to one fifth on each
 * side. The returned bitmap is therefore that small size, not the size of the original. It returns
 * null when a shrunk side would be under 2 pixels or when any step throws.
 */
package com.ralvivik.elfinbook.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

/**
 * 高斯模糊
 */

public class BlurUtils {

    /**
     * 高斯模糊，半径限制在0到25之间
     */
    public static Bitmap blur(Context context, Bitmap originalBitmap, float radius) {

        if (radius < 0) radius = 0f;
        if (radius > 25) radius = 25f;

        try {
            final String NAME_SCRIPTINTRINSICBLUR = "android.renderscript.ScriptIntrinsicBlur";
            // If the blur class is not present, Class.forName throws, and the catch below makes
            // the method return null.
            Class.forName(NAME_SCRIPTINTRINSICBLUR);

            //宽高各缩小为原来的1/5，可提高性能
            float radiusScale = 0.2f;//1/5

            // Example: 1000x800 becomes 200x160. A side under 8 pixels rounds to 1 (for example 7
            // × 0.2 = 1.4), which takes the early null return below.
            int width = Math.round(originalBitmap.getWidth() * radiusScale);
            int height = Math.round(originalBitmap.getHeight() * radiusScale);

            //宽高不小于2
            if (width < 2 || height < 2) return null;

            //创建缩小为原来的1/5的Bitmap
            Bitmap inputBitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, false);
            Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur blurScript = null;
            Allocation allIn = null;
            Allocation allOut = null;
            try {
                // U8_4 matches four bytes per pixel, the layout of ARGB_8888 bitmaps.
                blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                allIn = Allocation.createFromBitmap(rs, inputBitmap);
                allOut = Allocation.createFromBitmap(rs, outputBitmap);
                blurScript.setRadius(radius);
                blurScript.setInput(allIn);
                blurScript.forEach(allOut);
                // Copies the blurred pixels from the output allocation back into outputBitmap,
                // which is the bitmap returned.
                allOut.copyTo(outputBitmap);
            } finally {
                // Releases the allocations, the script and the RenderScript context even when the
                // blur throws.
                if (allIn != null) allIn.destroy();
                if (allOut != null) allOut.destroy();
                if (blurScript != null) blurScript.destroy();
                rs.destroy();
            }

            return outputBitmap;

        } catch (Exception e) {
            Log.d("Bemboy_Error", "Android版本过低");
        }

        return null;
    }
}
