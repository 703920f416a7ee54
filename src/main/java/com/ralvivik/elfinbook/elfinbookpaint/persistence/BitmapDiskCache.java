/*
 * Maps ids to bitmaps, with a memory LRU in front of image files named by id in the paper bitmap
 * directory. Ids recorded by put make up the key set behind size, isEmpty and containsKey. get
 * serves a bitmap from memory, or decodes the file and caches the result.
 */
package com.ralvivik.elfinbook.elfinbookpaint.persistence;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 按id缓存图片，内存未命中时从磁盘读取
 */
public class BitmapDiskCache implements Map<Long, Bitmap> {
    private LruCache<Long,Bitmap> cache;
    private Set<Long> keys;
    private Context context;

    public BitmapDiskCache(Context context) {
        this.context = context;
        // The budget is counted in bytes through sizeOf: a 256 MB heap gives 64 MB, room for about
        // sixteen 1000x1000 ARGB_8888 bitmaps of 4,000,000 bytes each.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 4);
        keys = new HashSet<>();
        cache = new LruCache<Long, Bitmap>(maxMemory){
            @Override
            protected int sizeOf(Long key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * 内存不足时手动将所有内存缓存驱逐，只留下磁盘缓存
     */
    private void evictAll() {
        // Only recorded ids are dropped from memory, and disk files stay so later gets can decode
        // them again.
        for(Long key : keys){
            cache.remove(key);
        }
    }

    @Override
    public int size() {
        return keys.size();
    }

    @Override
    public boolean isEmpty() {
        return keys.isEmpty();
    }

    @Override
    public boolean containsKey(@Nullable Object key) {
        // Answers from recorded ids alone, whether or not the bitmap is in memory or on disk.
        if(keys.contains(key)){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean containsValue(@Nullable Object value) {
        return false;
    }

    @Override
    public Bitmap get(@Nullable Object key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = cache.get((Long) key);
        if (bitmap != null) {
            return bitmap;
        }
        String filePath = Persistence.getInstance().getBitmapDirForPaper(context) + File.separator + key;
        try {
            bitmap = BitmapFactory.decodeFile(filePath);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // After an OutOfMemoryError the memory entries are dropped and a collection is
            // requested before one retry; a second error is not caught.
            evictAll();
            Runtime.getRuntime().gc();
            bitmap = BitmapFactory.decodeFile(filePath);

        }
        if (bitmap == null) {
            return null;
        }
        cache.put((Long) key, bitmap);
        return bitmap;
    }

    @Nullable
    @Override
    public Bitmap put(Long key, Bitmap bitmap) {
        // The id is recorded even for a null bitmap, leaving get to look for a file on disk.
        keys.add(key);
        if (bitmap != null) {
            cache.put(key, bitmap);
        }
        return null;
    }

    @Override
    public Bitmap remove(@Nullable Object key) {
        keys.remove(key);
        // Returns the bitmap only if it was still in memory, else null; the disk file stays in
        // place.
        return cache.remove((Long) key);
    }

    @Override
    public void putAll(@NonNull Map<? extends Long, ? extends Bitmap> m) {

    }

    @Override
    public void clear() {
        for(Long key:keys){
            cache.remove(key);
        }
        keys.clear();
    }

    @NonNull
    @Override
    public Set<Long> keySet() {
        // The live key set is returned, so changing it changes what size and containsKey report.
        return keys;
    }

    @NonNull
    @Override
    public Collection<Bitmap> values() {
        return null;
    }

    @NonNull
    @Override
    public Set<Entry<Long, Bitmap>> entrySet() {
        return null;
    }
}
