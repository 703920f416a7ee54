// Stand-in for MultiImageSelector's ImageCacheDirs (the library is not served by a registry):
// the directory where picked and generated images are cached.
package com.img.multi_image_selector.utils;

import android.content.Context;

import java.io.File;

public class ImageCacheDirs {
    public static File getCacheDirectory(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "images");
        dir.mkdirs();
        return dir;
    }
}
