/*
 * Stores stroke images by sprite id in a byte-bounded memory LRU and also writes each one to a
 * file under the app's files directory, in a folder for each pad name and sub directory. A
 * single-thread executor shared by all instances runs the async work in the order it was
 * submitted: cropping a sprite's rectangle out of a full bitmap and storing it, removing line-path
 * sprite images, and clearing. put, remove, get, the crop step and removeAllKeys all lock the
 * instance, so on one instance they never run at the same time. The key set drives size,
 * containsKey and bulk eviction.
 */
package com.ralvivik.elfinbook.elfinbookpaint.persistence;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;
import com.ralvivik.elfinbook.elfinbookpaint.sprite.LinePathSprite;
import com.ralvivik.elfinbook.elfinbookpaint.sprite.Sprite;
import com.ralvivik.elfinbook.elfinbookpaint.utils.BitmapUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.LogUtils;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UndoBitmapCache implements Map<Long, Bitmap> {

    private Context context;
    private LruCache<Long, Bitmap> cache;
    private Set<Long> keys;
    /**
     * Static, so every instance shares one queue; the constructor recreates it when it is missing
     * or shut down.
     */
    private static ExecutorService executor;

    private String subDir;

    public interface FinishListener{
        void onFinish();
    }

    public UndoBitmapCache(Context context, String subDir) {
        synchronized (UndoBitmapCache.class){
            if(executor == null || executor.isShutdown()){
                executor = Executors.newSingleThreadExecutor();
            }
        }
        this.context = context;
        this.subDir = subDir;
        //pad_name/sub_dir/sprite_image/sprite_id
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 4);
        keys = new HashSet<>();
        cache = new LruCache<Long, Bitmap>(maxMemory) {
            @Override
            protected int sizeOf(Long key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    private void ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // mkdir makes one level only, so getSpriteFilePath ensures each folder in turn; a
            // regular file with the folder's name is deleted and replaced.
            file.mkdir();
        } else if (file.isFile()) {
            file.delete();
            file.mkdir();
        }
    }

    public static void shutdownExecutor(){
        synchronized (UndoBitmapCache.class){
            // Once the executor is shut down, putSpriteAsync and removeSpritesAsync return without
            // doing anything until a new instance creates a fresh executor.
            executor.shutdown();
        }
    }

    private String getSpriteFilePath(Context context,Long spriteId) {
        // The pad name is read on every call, so the same id maps to a different file after the
        // current pad changes.
        String path = context.getFilesDir() + File.separator + WritingPadManager.getInstance().getPadName();
        ensureDirectory(path);
        path += (File.separator + subDir);
        ensureDirectory(path);
        path += (File.separator + "sprite_image");
        ensureDirectory(path);
        path += (File.separator + spriteId);
        return path;
    }

    private synchronized void removeAllKeys() {
        for (Long key : keys) {
            cache.remove(key);
            deleteFile(key);
        }
        keys.clear();
    }

    //删除文件
    private void deleteFile(Long spriteId) {
        String spriteFilePath = getSpriteFilePath(context, spriteId);
        File file = new File(spriteFilePath);
        if (file.exists()) {
            file.delete();
        }
    }

    //删除线条精灵的图片
    private void removeLinePathKeys(Vector v) {
        for (Object obj : v) {
            Sprite sprite = (Sprite) obj;
            if (sprite instanceof LinePathSprite) {
                // Goes through remove, so each line-path sprite loses its memory entry, its key
                // and its file; other sprite types are skipped.
                remove(Long.valueOf(sprite.getSpriteId()));
            }
        }
    }

    //删除线条精灵的图片
    public void removeSpritesAsync(Stack<Sprite> sprites){
        if (executor.isShutdown()) {
            return;
        }
        // The stack is copied before submitting, so pushes or pops by the caller afterwards do not
        // change which sprites the task visits.
        Vector vector = new Vector<>(sprites);
        executor.submit(() -> {
            removeLinePathKeys(vector);
        });
    }

    private void cropAndPutSprite(Sprite sprite, Bitmap bitmap, FinishListener listener) {
        synchronized (this) {
            Rect bound = sprite.getRect();
            // For a rect with left 10, top 20, right 110 and bottom 70, the crop is 100 by 50
            // pixels taken from the full bitmap at (10, 20).
            int width = bound.right - bound.left;
            int height = bound.bottom - bound.top;
            if (width <= 0 || height <= 0) {
                LogUtils.logTagVerbose("LruUndoMap", "笔画图片宽高小于0");
                // An empty or inverted rectangle stores nothing, and the listener is not called.
                return;
            }
            Bitmap trimBitmap = Bitmap.createBitmap(bitmap, bound.left, bound.top, width, height);
            if (trimBitmap == null) {
                LogUtils.logWithTag("LruUndoMap", "执行回调出错,bitmap为空");
            }
            try{
                if(listener != null){
                    // The listener runs on the executor thread before the image is stored, so code
                    // it triggers may not yet find this sprite through get.
                    listener.onFinish();
                }
                put(Long.valueOf(sprite.getSpriteId()), trimBitmap);
            }catch (Throwable throwable){
                // If the listener throws, put is skipped; that failure, and any failure while
                // storing, is logged so the executor goes on to later tasks.
                LogUtils.logWithTag("LruUndoMap", "执行回调出错" + (throwable.getMessage() == null ? "" : throwable.getMessage()));
            }

        }
    }

    //将内存中的图片驱逐出去
    private void evictFromMemory() {
        for (Long key : keys) {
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
        return keys.contains(key);
    }

    @Override
    public boolean containsValue(@Nullable Object value) {
        return false;
    }

    //获取某个id对应的bitmap
    @Nullable
    @Override
    public Bitmap get(@Nullable Object key) {
        if (key == null) {
            return null;
        }
        synchronized (this) {
            Bitmap bitmap = cache.get((Long) key);
            if (bitmap != null) {
                LogUtils.logWithTag("LruUndoMap", "从内存读取");
                return bitmap;
            }
            LogUtils.logWithTag("LruUndoMap", "从外存读取");
            String filePath = getSpriteFilePath(context,(Long) key);
            try {
                bitmap = BitmapFactory.decodeFile(filePath);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // Drops every recorded entry from memory and requests a collection before one
                // retry; a second OutOfMemoryError is not caught here.
                evictFromMemory();
                Runtime.getRuntime().gc();
                LogUtils.logWithTag("LruUndoMap", "从外存读取出错,OutOfMemoryError");
                bitmap = BitmapFactory.decodeFile(filePath);
            }catch (Throwable t){
                // Any other failure is logged and leaves bitmap null, so the method returns null.
                LogUtils.logWithTag("LruUndoMap","从外存读取出错," + (t.getMessage() == null ? "null" : t.getMessage()));
            }
            if (bitmap == null) {
                return null;
            }
            // A disk hit records the id, so an id whose file exists becomes a key once it is read.
            keys.add((Long) key);
            cache.put((Long) key, bitmap);
            return bitmap;
        }
    }

    @Nullable
    @Override
    public synchronized Bitmap put(Long key, Bitmap bitmap) {
        keys.add(key);
        if (bitmap != null) {
            cache.put(key, bitmap);
            // Both the memory entry and the file are written; a null bitmap only records the id,
            // and the given bitmap is returned as is.
            BitmapUtils.saveBitmap(getSpriteFilePath(context,key), bitmap);
        }
        return bitmap;
    }

    //异步回调
    public void putSpriteAsync(Bitmap bitmap, Sprite sprite, FinishListener listener) {
        if (sprite == null) {
            return;
        }
        if (executor.isShutdown()) {
            return;
        }
        executor.execute(() -> cropAndPutSprite(sprite, bitmap, listener));
    }

    @Override
    public synchronized Bitmap remove(@Nullable Object key) {
        keys.remove(key);
        Bitmap bitmap = cache.remove((Long) key);
        // The file is deleted too, so a removed sprite cannot be read back from disk.
        deleteFile((Long) key);
        return bitmap;
    }

    @Override
    public void putAll(@NonNull Map<? extends Long, ? extends Bitmap> m) {

    }

    @Override
    public void clear() {
        // Queued behind earlier async puts and removals, so sprites still being cropped are stored
        // before they are wiped; until the task runs, the map stays populated.
        executor.execute(() -> removeAllKeys());
    }

    @NonNull
    @Override
    public Set<Long> keySet() {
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
