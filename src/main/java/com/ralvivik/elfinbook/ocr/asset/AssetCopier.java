/*
 * Copies bundled app assets, either single files or whole folder trees, to a path on the device,
 * and offers a helper that shrinks a bitmap to a size grid. copyDirectory lists one asset folder,
 * recurses into entries that have children of their own and sends every other entry to copyFile,
 * which streams it to disk. Errors are printed and swallowed, so callers get no success or failure
 * signal.
 */
package com.ralvivik.elfinbook.ocr.asset;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {
    private final static String TAG = "b";

    public static void copyDirectory(Context context,String fromDir,String toDir) {
        // An empty source or target path returns silently; a null path throws NullPointerException
        // from isEmpty.
        if(fromDir.isEmpty() || toDir.isEmpty()){
            return;
        }
        try {
            File dir = new File(toDir);
            // 如果文件夹不存在，则创建
            if (!dir.exists()) {
                // The target folder is created with its missing parents before any file inside it
                // is opened for writing.
                dir.mkdirs();
            }
            AssetManager assetManager = context.getAssets();
            String[] files = assetManager.list(fromDir);
            for (String file : files) {

                String subFile = fromDir + File.separator + file;
                String subToFile = toDir + File.separator + file;
                Log.d(TAG, "copyDirectoryFromAssets before : " + subFile + " to " + subToFile + "," + new File(subFile).isDirectory());
                // Asset listings do not say whether an entry is a file or a folder, so any entry
                // that lists at least one child counts as a folder; an empty asset folder
                // therefore goes to copyFile as if it were a file.
                if (assetManager.list(subFile).length > 0) {
                    copyDirectory(context,subFile, subToFile);
                } else {
                    // 如果是文件
                    copyFile(context,subFile, subToFile);
                    Log.d(TAG, "copyDirectoryFromAssets: " + subFile + " to " + subToFile);
                }
            }
        } catch (Exception e) {
            // Any exception here stops the rest of this folder's loop, but a parent call still
            // continues with its next entry.
            e.printStackTrace();
        }
    }


    public static void copyFile(Context context,String fromFile, String toFile) {
        if(fromFile.isEmpty() || toFile.isEmpty()){
           return;
        }
        InputStream fosfrom = null;
        OutputStream fosto = null;
        try {
            fosfrom = new BufferedInputStream(context.getAssets().open(fromFile));
            fosto = new BufferedOutputStream(new FileOutputStream(new File(toFile)));
            // Data moves in 1024-byte chunks, and only the c bytes that read actually returned are
            // written, so the last partial chunk is not padded.
            byte[] b = new byte[1024];
            int c;
            while ((c = fosfrom.read(b)) != -1) {
                fosto.write(b, 0, c);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The output is closed first so its buffered bytes are flushed to the target file;
                // a failure closing it skips closing the input.
                if (fosto != null) {
                    fosto.close();
                }
                if (fosfrom != null) {
                    fosfrom.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    // scale and keep aspect ratio
    public static Bitmap scaleBitmap(Bitmap origin, int targetSize, int scaleStep) {
        // The longer side is shrunk to targetSize with the aspect ratio kept, and both sides are
        // then rounded down to a multiple of scaleStep; a scaleStep of 0 throws
        // ArithmeticException from the modulo.
        int width = origin.getWidth();
        int height = origin.getHeight();
        int max = Math.max(width, height);
        // Only shrinks: an image already within targetSize keeps its size before rounding.
        if (max > targetSize) {
            float ratio = targetSize * 1f / max;
            width = (int) Math.floor(width * ratio);
            height = (int) Math.floor(ratio * height);
        }
        // Example: 1000x750 with targetSize 960 and step 32 gives ratio 0.96, then 960x720, and
        // 720 rounds down to 704, giving 960x704.
        int w = width - (width % scaleStep);
        // A side smaller than one step would round to 0, so it becomes exactly scaleStep; a
        // 10-pixel side with step 32 is stretched to 32.
        w = w == 0 ? scaleStep : w;
        int h = height - (height % scaleStep);
        h = h == 0 ? scaleStep : h;
        return Bitmap.createScaledBitmap(origin, w, h, true);
    }
}
