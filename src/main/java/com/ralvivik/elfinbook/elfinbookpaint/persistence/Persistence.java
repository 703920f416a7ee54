/*
 * Singleton that stores each paper's drawing on disk under the app files directory, in one folder
 * per pad name and paper id, and keeps in-memory sprite stacks per paper id. Saving runs on a
 * single-thread save executor. Text and image sprites are rewritten whole into their own file,
 * while line-path sprites are appended onto a copy of a restore point and then copied over the
 * object file together with the line bitmap. Loading reads these files back with Java object
 * streams. Preloading another paper runs on a separate single-thread executor and can be cancelled
 * by interrupt. A timer saves the attached brush view when it reports unsaved changes, and every
 * path resolves against currentPaperId, which is switched on the save executor so that saves
 * queued earlier still run under the old id.
 */
package com.ralvivik.elfinbook.elfinbookpaint.persistence;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvivik.elfinbook.elfinbookpaint.ElfinBrushView;
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;
import com.ralvivik.elfinbook.elfinbookpaint.object.PaintingConstant;
import com.ralvivik.elfinbook.elfinbookpaint.object.PaperConfig;
import com.ralvivik.elfinbook.elfinbookpaint.sprite.ImageSprite;
import com.ralvivik.elfinbook.elfinbookpaint.sprite.LinePathSprite;
import com.ralvivik.elfinbook.elfinbookpaint.sprite.Sprite;
import com.ralvivik.elfinbook.elfinbookpaint.sprite.TextSprite;
import com.ralvivik.elfinbook.elfinbookpaint.text.executor.BackgroundExecutor;
import com.ralvivik.elfinbook.elfinbookpaint.utils.BenchmarkUtil;
import com.ralvivik.elfinbook.elfinbookpaint.utils.BitmapUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.FileUtil;
import com.ralvivik.elfinbook.elfinbookpaint.utils.LogUtils;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

// 用于持久化数据
public class Persistence {
    /**
     * A single thread, so saves, paper-id switches and runOnSaveExecutor tasks run one at a time
     * in submission order.
     */
    private final ExecutorService saveExecutor = Executors.newSingleThreadExecutor(); // 保存任务队列
    /**
     * A separate single thread for preloading, so reading another paper never waits behind a save;
     * notifyFinishAsync also queues here.
     */
    private ExecutorService preloadExecutor = Executors.newSingleThreadExecutor();  // 预加载任务队列

    // 缓存已恢复的 PaperId（已在预加载），只读缓存每个 Paper 的原始数据
    private Map<String, Stack<Sprite>> restoredSprites = new ConcurrentHashMap<>();

    // 缓存已恢复的 PaperId（需被保存），允许可变与回收
    private Map<String, Stack<Sprite>> cachedSprites = new ConcurrentHashMap<>();

    // 单例
    private static Persistence instance;

    // view本身
    private ElfinBrushView brushView;

    // 当前的PaperId
    private String currentPaperId = "initId";


    // 自动保存定时器
    private Timer autoSaveTimer;
    /**
     * Counts timer firings that found unsaved changes but skipped saving; firings where the view
     * is null or has nothing to save do not count.
     */
    private int autoSaveTicks = 0;
    /**
     * Checked before the tick count, so while true the count is ignored and every firing that
     * finds unsaved changes saves and resets it.
     */
    private boolean autoSaveSuspended = false;

    // 保存任务的Future，便于随时取消
    private Future saveFuture;
    /**
     * Handle of the latest preload task; preloadPaper cancels it by interrupt when a new paper is
     * requested before it finished.
     */
    private Future preloadFuture;

    /**
     * Creating the single instance also starts the auto-save timer, so the timer exists from the
     * first getInstance call.
     */
    private Persistence() {
        // 定时自动保存
        startAutoSaveTimer();
    }

    public static Persistence getInstance() {
        // The second null check inside the lock keeps two threads that both saw null from building
        // two instances and two timers.
        if (instance == null) {
            synchronized (Persistence.class) {
                if (instance == null) {
                    instance = new Persistence();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前绘本的保存的位图记录目录
     */
    public String getBitmapDirForPaper(Context context) {
        // Resolves the bitmap folder of currentPaperId; ensurePaperDir creates the pad and paper
        // folders as a side effect, but not the bitmap folder itself.
        return getBitmapDirPath(getCurrentPaperDir(context));
    }

    /**
     * 后台解序列化这一组 sprite
     */
    public Stack<Sprite> restoreSprites(Context context, String paperId, boolean canInterrupt) {
        // Reads the object file as a sequence of individually written sprites until end of file,
        // which matches how writeLinePathSprites appends them. Returns null when the file is
        // missing or the read was interrupted, and otherwise a stack that may be partial.
        LogUtils.logWithTag(TAG, "开始反序列化" + ",canInterrupt:" + canInterrupt + "  paperId:" + paperId);

        // 读文件
        Stack<Sprite> result = null;
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            // A null or empty paperId falls back to currentPaperId, and missing pad and paper
            // folders are created, so reading a new paper leaves an empty folder behind.
            String paperDir = ensurePaperDir(context, paperId);
            File file = new File(getObjectPath(paperDir));
            // A missing file returns before anything is cached, so preloadPaper will try this id
            // again next time.
            if (!file.exists()) {
                LogUtils.logTagVerbose(TAG, "反序列化文件不存在,paperId:" + paperId);
                return null;
            }

            BenchmarkUtil sprite_parse_benchmark = new BenchmarkUtil();
            sprite_parse_benchmark.start("反序列化Sprite耗时测试:");

            fileInputStream = new FileInputStream(file);
            objectInputStream = new ObjectInputStream(fileInputStream);

            // 把所有 Sprite 重新加回去
            Sprite sprite;
            result = new Stack<>();

            // 允许失败次数
            int errorTime = 0;

            // Ends on EOFException at the normal end of the stream, or after the eleventh failed
            // read.
            while (true) {
                // 如果可被取消且任务被取消了，直接返回 null
                if (canInterrupt && Thread.currentThread().isInterrupted()) {
                    // Only preloads pass canInterrupt. Future.cancel(true) from preloadPaper sets
                    // this flag, and returning here skips the caching below, so a cancelled read
                    // leaves no partial entry.
                    LogUtils.logTagVerbose(TAG, "预反序列化被打断,paperId:" + paperId);
                    objectInputStream.close();
                    fileInputStream.close();
                    return null;
                }

                try {
                    sprite = (Sprite) objectInputStream.readObject();
                    result.add(sprite);
                } catch (EOFException e) {
                    break;
                } catch (Throwable e) {
                    // A failed read is counted and the loop keeps going; on the eleventh failure
                    // the loop ends, and the sprites read so far are returned and cached.
                    errorTime++;
                    LogUtils.logTagVerbose(TAG, "反序列化错误,已经成功的Sprite数:" + result.size() + " " + (e.getMessage() == null ? " null " : e.getMessage()));
                    e.printStackTrace();

                    if (errorTime > 10) {
                        break;
                    }
                }
            }

            objectInputStream.close();
            fileInputStream.close();
            sprite_parse_benchmark.stop();
        } catch (FileNotFoundException e) {
            LogUtils.logTagVerbose(TAG, "反序列化错误,文件不存在 " + e.getMessage());
            e.printStackTrace();
        } catch (Throwable e) {
            LogUtils.logWarning(TAG, "反序列化错误 " + (e.getMessage() == null ? "e.getMessage = null" : e.getMessage()));
            e.printStackTrace();
        } finally {
            try {
                if (objectInputStream != null) objectInputStream.close();
                if (fileInputStream != null) fileInputStream.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // 把结果写入 restoredSprites
        if (result != null) {
            // Any non-null result is cached, including a partial one from the tolerated-errors
            // path. If the ObjectInputStream cannot be built, result is still null and nothing is
            // cached.
            LogUtils.logWithTag(TAG, "开始反序列化，结束" + ",spriteSize:" + result.size() + "  paperId:" + paperId);
            // Both maps get the same copy rather than the returned stack, so the caller can change
            // its result without touching the cache. The two maps share this one instance until
            // getCachedSprites or cacheLinePathSprites replaces an entry.
            Stack<Sprite> temp = new Stack<>();
            temp.addAll(result);
            restoredSprites.put(paperId, temp);
            cachedSprites.put(paperId, temp);
        }

        return result;
    }

    /**
     * 加载linePath 的 Bitmap
     */
    public Bitmap loadLinePathBitmap(Context context) {
        Bitmap bitmap = null;

        // Reads the line-path bitmap that saveSpritesWithRetry last copied into place;
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        String linePathBitmapPath = getLinePathBitmapPath(getCurrentPaperDir(context));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;   // 可重用
        bitmap = BitmapFactory.decodeFile(linePathBitmapPath, options);

        return bitmap;
    }

    /**
     * 加载位图记录（只登记时间，位图为空）
     */
    public BitmapDiskCache loadBitmapCache(Context context) {
        BenchmarkUtil bitmapBenchmarkUtil = new BenchmarkUtil();
        bitmapBenchmarkUtil.start("反序列化图片耗时测试:");
        BitmapDiskCache bitmapCache = new BitmapDiskCache(context);
        File bitmapDir = new File(getBitmapDirPath(getCurrentPaperDir(context)));
        // Returns an empty cache without creating the folder; saveBitmapFile creates it on the
        // first save.
        if (!bitmapDir.exists()) {
            return bitmapCache;
        }
        File[] bitmapFiles = bitmapDir.listFiles();
        if (bitmapFiles != null && bitmapFiles.length != 0) {
            // 文件名即记录时间
            for (File bitmapFile : bitmapFiles) {
                // Each file is named by the long time passed to saveBitmapAsync, e.g. a file named
                // 12345 becomes key 12345 with a null bitmap. A name that is not a decimal long
                // makes parseLong throw NumberFormatException out of this method.
                bitmapCache.put(Long.valueOf(Long.parseLong(bitmapFile.getName())), null);
            }
            bitmapBenchmarkUtil.stop();
        }
        return bitmapCache;
    }

    /**
     * 加载图片文字Sprites
     */
    public Stack<Sprite> restoreTextImageSprites(Context context, String paperId) {
        // Unlike restoreSprites, this file holds one serialized Stack written whole by
        // saveTextImageSprites. A single readObject therefore returns all of them, any failure
        // yields null, and nothing is put into the caches.
        Stack<Sprite> result = null;
        // 反序列化图片和文字
        String paperDir = ensurePaperDir(context, paperId);
        // 反序列化图片文字
        File textImageFile = new File(getTextImagePath(paperDir));

        if (!textImageFile.exists()) {
            LogUtils.logWithTag(TAG, "反序列化图片文字文件不存在,paperId:" + paperId);
            return null;
        }

        BenchmarkUtil textImageBenchmarkUtil = new BenchmarkUtil();
        textImageBenchmarkUtil.start("反序列化图片文字Sprite耗时测试:");

        FileInputStream textImageFileInputStream = null;
        ObjectInputStream textImageObjectInputStream = null;

        try {
            textImageFileInputStream = new FileInputStream(textImageFile);
            textImageObjectInputStream = new ObjectInputStream(textImageFileInputStream);
            // The cast to Stack<Sprite> is unchecked, so element types are checked only when each
            // element is used.
            result = (Stack<Sprite>) textImageObjectInputStream.readObject();
            textImageBenchmarkUtil.stop();
        } catch (FileNotFoundException e) {
            LogUtils.logWithTag(TAG, "反序列化图片文字错误,文件不存在 " + e.getMessage());
            e.printStackTrace();
        } catch (Throwable e) {
            LogUtils.logWarning(TAG, "反序列化图片文字错误 " + (e.getMessage() == null ? "e.getMessage = null" : e.getMessage()));
            e.printStackTrace();
        } finally {
            try {
                if (textImageObjectInputStream != null) textImageObjectInputStream.close();
                if (textImageFileInputStream != null) textImageFileInputStream.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (result != null) {
            LogUtils.logWithTag(TAG, "反序列化图片文字结束,spriteSize:" + result.size() + "  paperId:" + paperId);
        }

        return result;
    }

    /**
     * Used by setCurrentPaperId and notifyFinishAsync; onFinish runs on the save thread or the
     * preload thread respectively, not on the UI thread.
     */
    public interface PaintFinishCallback {
        void onFinish();
    }

    /**
     * Called by saveBackground on the BackgroundExecutor thread once the write attempt is over.
     */
    public interface BackgroundSaveCallback {
        void onBackgroundSaved();
    }


    /**
     * 打断操作
     */
    private static class TaskCancelledException extends Exception {
    }


    /**
     * 获取指定文件里的图片文字信息
     */
    private String getTextImagePath(String paperDir) {
        // Each paper folder, files dir / pad name / paper id, holds ElfinObject with its temp and
        // restore copies, ElfinObjectTextImage with its temp, linePathBitmap with its temp,
        // ElfinConfig, background and the bitmap folder. hasSavedPaper repeats the ElfinObject
        // name as a literal, so the two must stay equal.
        return paperDir + File.separator + "ElfinObjectTextImage";
    }

    /**
     * 获取图片文字信息的临时位置
     */
    private String getTextImageTempPath(String paperDir) {
        return paperDir + File.separator + "ElfinObjectTextImageTemp";
    }

    /**
     * 获取当前Paper对应文件夹
     */
    private String getCurrentPaperDir(Context context) {
        // Every call creates the pad and paper folders if absent and reads currentPaperId at call
        // time, so an async task picks its folder when it runs, not when it was queued.
        return ensurePaperDir(context, currentPaperId);
    }

    /**
     * [获取线条](Bitmap的临时位置)
     */
    private String getLinePathBitmapTempPath(String paperDir) {
        return paperDir + File.separator + "linePathBitmapTemp";
    }

    /**
     * [获取线条](Bitmap的位置)
     */
    private String getLinePathBitmapPath(String paperDir) {
        return paperDir + File.separator + "linePathBitmap";
    }

    /**
     * [获取序列化Sprites的临时位置](临时)
     */
    private String getObjectTempPath(String paperDir) {
        return paperDir + File.separator + "ELfinObjectTemp";
    }

    /**
     * [获取序列化Sprites的位置](真实)
     */
    private String getObjectPath(String paperDir) {
        return paperDir + File.separator + "ElfinObject";
    }

    /**
     * [获取序列化Sprites的还原位置](备份还原点)
     */
    private String getObjectRestorePath(String paperDir) {
        return paperDir + File.separator + "ELfinObjectRestore";
    }

    /**
     * 指定[位图存储的路径]
     */
    private String getBitmapDirPath(String paperDir) {
        String path = paperDir + File.separator + "bitmap";
        return path;
    }

    /**
     * [保存配置的路径]
     */
    private String getConfigPath(String paperDir) {
        String path = paperDir + File.separator + "ElfinConfig";
        return path;
    }

    /**
     * 保存[Config](默认当前Paper)
     */
    public void saveConfig(Context context, PaperConfig paperConfig) {
        // The timestamp keeps the backup name from clashing with an older leftover backup.
        String configPath = getConfigPath(getCurrentPaperDir(context));
        File backup = new File(configPath + "_bak_" + System.currentTimeMillis());
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            // 重命名原文件
            File file = new File(configPath);
            // Moving the old config aside first lets a failed write put it back; when no config
            // exists yet there is nothing to restore.
            if (file.exists()) file.renameTo(backup);

            fileOutputStream = new FileOutputStream(new File(configPath));
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(paperConfig);
            objectOutputStream.close();
            fileOutputStream.close();
            LogUtils.logWithTag(TAG, "保存完成");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logWarning("Persistence", "saveConfig失败，已还原至上次配置");

            // 备份文件不为空则还原
            if (backup.exists() && backup.length() > 0) {
                // Only a non-empty backup is moved back, so a failure with no earlier config
                // leaves whatever the failed write produced.
                backup.renameTo(new File(configPath));
            }
        } finally {
            try {
                if (objectOutputStream != null) objectOutputStream.close();
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // 清除备份
            if (backup.exists()) {
                // Runs after both success and failure; a backup that was moved back no longer
                // exists here, so only an unneeded backup is deleted.
                backup.delete();
            }
        }
    }

    /**
     * 加载[Config](失败返回null)
     *
     * @return paperConfig
     */
    public PaperConfig loadConfig(Context context) {
        PaperConfig paperConfig = null;
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            // Any failure, including a missing file, a class mismatch or a corrupted stream,
            // returns null, so callers must supply defaults.
            String configPath = getConfigPath(getCurrentPaperDir(context));
            File file = new File(configPath);
            if (!file.exists()) {
                LogUtils.logTagVerbose(TAG, "反序列化配置文件不存在");
                return null;
            }
            fileInputStream = new FileInputStream(file);
            objectInputStream = new ObjectInputStream(fileInputStream);
            paperConfig = (PaperConfig) objectInputStream.readObject();
            objectInputStream.close();
            fileInputStream.close();
        } catch (Throwable e) {
            if (e.getMessage() != null) {
                LogUtils.logWarning("反序列化错误", e.getMessage());
            } else {
                LogUtils.logWarning("反序列化错误", "e.getMessage = null");
            }
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (objectInputStream != null) objectInputStream.close();
                if (fileInputStream != null) fileInputStream.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return paperConfig;
    }

    /**
     * 保存[Background](异步，默认当前Paper)
     */
    public void saveBackgroundAsync(Context context, Bitmap bitmap, Persistence.BackgroundSaveCallback callback) {
        // Runs on BackgroundExecutor rather than the save executor, so it is not ordered against
        // sprite saves or paper-id switches, and it uses whatever currentPaperId holds when it
        // runs.
        BackgroundExecutor.getInstance().execute(() -> saveBackground(context, bitmap, callback));
    }

    private void saveBackground(Context context, Bitmap bitmap, Persistence.BackgroundSaveCallback callback) {
        BufferedOutputStream backgroundBOS;
        try {
            // Overwrites the single background file of the current paper, the same path that
            // loadBackground and getBackgroundPath use.
            backgroundBOS = new BufferedOutputStream(new FileOutputStream(getCurrentPaperDir(context) + File.separator + "background"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            backgroundBOS = null;
        }
        // JPEG at quality 100 keeps no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, backgroundBOS);
        try {
            if (backgroundBOS != null) backgroundBOS.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onBackgroundSaved();
        }
    }

    /**
     * [加载后台图片](同步加载，创建新的)
     */
    public Bitmap loadBackground(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;   // 可重用
        // Returns a new mutable bitmap on each call, or null when the file is missing or cannot be
        // decoded.
        return BitmapFactory.decodeFile(getCurrentPaperDir(context) + File.separator + "background", options);
    }

    /**
     * [获取背景] 路径
     */
    public String getBackgroundPath(Context context) {
        return getCurrentPaperDir(context) + File.separator + "background";
    }

    /**
     * 保存[Bitmap](异步，每次都保存到[当前](的指定目录)
     */
    public void saveBitmapAsync(long time, Bitmap bitmap, Context context) {
        // Ordering across calls is up to BackgroundExecutor; saveBitmapIfAbsent writes each time
        // value only once.
        BackgroundExecutor.getInstance().execute(() -> {
            saveBitmapFile(context, time, bitmap);
        });
    }


    /**
     * [删除Bitmap记录](删除指定位图)
     */
    public void deleteBitmapFile(long time, Context context) {
        // The file name is the time as a decimal string, the same key that loadBitmapCache parses
        // back.
        String path = getBitmapDirPath(getCurrentPaperDir(context)) + File.separator + time;
        File bitmapFile = new File(path);

        // 删除掉
        if (bitmapFile.exists()) {
            bitmapFile.delete();
        }
    }

    public void setBrushView(ElfinBrushView brushView) {
        this.brushView = brushView;
    }

    /**
     * 设置 PaperId，完成后回调
     */
    public void setCurrentPaperId(String paperId, Persistence.PaintFinishCallback callback) {
        // 在 saveExecutor 内执行
        saveExecutor.execute(() -> setPaperIdAndFinish(paperId, callback));
    }

    /**
     * 获取 PaperId
     */
    public String getCurrentPaperId() {
        return currentPaperId;
    }

    /**
     * 设置 PaperId 并回调
     */
    private void setPaperIdAndFinish(String paperId, Persistence.PaintFinishCallback callback) {
        // Runs on the save thread after every save queued before it, so those saves write into the
        // old paper's folder. The callback then runs on that same thread and must not be null.
        currentPaperId = paperId;
        callback.onFinish();
    }

    /**
     * 通过 currentPaperId 可以获取 sprites （如果已有）
     */
    public Stack<Sprite> getCachedSprites(String paperId) {
        // Returns the live cached stack, not a copy, and stores a copy in restoredSprites as the
        // base that cacheLinePathSprites builds on; an unknown id returns null and changes
        // nothing.
        Stack<Sprite> sprites = cachedSprites.get(paperId);
        if (sprites != null) {
            // cache sprite的info
            Stack<Sprite> spriteCache = new Stack<>();
            spriteCache.addAll(sprites);
            restoredSprites.put(paperId, spriteCache);
        }
        return sprites;
    }

    /**
     * 预加载Sprites
     */
    private void preRestoreSprites(Context context, String paperId) {
        // Passes canInterrupt as true so preloadPaper can stop it partway through the file.
        restoreSprites(context, paperId, true);
    }

    /**
     * 对新的 Paper 进行预反序列化（如果不存在）
     */
    public void preloadPaper(Context context, String paperId) {
        // An id already in restoredSprites, whether restored once or seeded by getCachedSprites,
        // is not preloaded again until removePaper or clearCaches drops it.
        if (paperId == null || paperId.isEmpty()) {
            return;
        }

        // 如果已有预加载的 paperId，跳过
        if (restoredSprites.containsKey(paperId)) {
            LogUtils.logWithTag(TAG, paperId + "已存在，无需预反序列化");
            return;
        }

        // 上次预加载未完成则取消
        if (preloadFuture != null && !preloadFuture.isDone()) {
            // cancel(true) interrupts a running read, which restoreSprites notices between objects
            // and then returns without caching; a task still queued is dropped before it starts.
            preloadFuture.cancel(true);
        }

        // 提交预加载任务
        preloadFuture = preloadExecutor.submit(() -> preRestoreSprites(context, paperId));
    }

    /**
     * 删除一个绘本
     */
    public void removePaper(Context context, String paperId) {
        // Dropping both entries stops a later preloadPaper or getCachedSprites from returning
        // sprites of the deleted paper.
        if (cachedSprites != null) {
            // 删除 paperId 对应的缓存
            cachedSprites.remove(paperId);
            restoredSprites.remove(paperId);
        }

        // Builds the same folder path as ensurePaperDir without creating it, so removing a paper
        // that never had a folder does nothing on disk.
        File file = new File(context.getFilesDir() + File.separator + WritingPadManager.getInstance().getPadName() + File.separator + paperId);

        if (!file.exists()) {
            return;
        }

        deleteRecursively(file);
    }

    private void saveBitmapFile(Context context, long time, Bitmap bitmap) {
        // getCurrentPaperDir creates the pad and paper folders, and ensureDirectory then adds the
        // bitmap folder below them.
        String bitmap_saving_path = getBitmapDirPath(getCurrentPaperDir(context));

        // 建立目录
        ensureDirectory(bitmap_saving_path);

        // 添加写入
        saveBitmapIfAbsent(time, bitmap, bitmap_saving_path);
    }

    private void saveBitmapIfAbsent(long time, Bitmap bitmap, String bitmap_saving_path) {
        // A non-empty file for the same time counts as already written; an empty file is
        // overwritten.
        String bitmapPath = bitmap_saving_path + File.separator + time;
        File bitmapFile = new File(bitmapPath);

        // 文件已存在，说明已经保存过了
        if (bitmapFile.exists() && bitmapFile.length() > 0) {
            return;
        }

        try {
            // PNG is lossless, so compress ignores the quality value 80.
            FileOutputStream fileOutputStream = new FileOutputStream(bitmapFile);
            // PNG 保留透明度
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes children depth first because File.delete removes a directory only when it is empty;
     * for a plain file listFiles returns null and the file is just deleted.
     */
    private void deleteRecursively(File file) {
        if (file.exists()) {
            File[] files = file.listFiles();
            // 空文件夹
            if (files != null)
                for (int i = 0; i < files.length; i++) {
                    // 递归删除
                    if (files[i].isDirectory()) {
                        deleteRecursively(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            // 删除文件夹
            file.delete();
        }
    }

    private void ensureDirectory(String bitmap_saving_path) {
        File saving_directory = new File(bitmap_saving_path);
        // 不存在这个文件夹
        if (!saving_directory.exists()) {
            // mkdir creates one level only, which is why ensurePaperDir creates the pad folder
            // before the paper folder.
            saving_directory.mkdir();
        } else { //if it is an file, delete
            // A plain file with the folder's name is replaced by a directory, so later writes into
            // the folder do not fail.
            if (saving_directory.isFile()) {
                saving_directory.delete();
                saving_directory.mkdir();
            }
        }
    }

    private String ensurePaperDir(Context context, String paperId) {
        // 容错模式
        if (paperId == null || paperId.isEmpty()) {
            // With this fallback a null or empty id resolves to the current paper's folder instead
            // of the pad folder itself.
            paperId = currentPaperId;
        }
        // 先创建书写板目录
        String bookPath = context.getFilesDir() + File.separator + WritingPadManager.getInstance().getPadName();
        // 建立目录
        ensureDirectory(bookPath);

        bookPath += File.separator + paperId;
        // 建立目录
        ensureDirectory(bookPath);

        return bookPath;
    }

    /**
     * 判断是否存在已保存的[绘本](通过 Persistence对应的object文件判断)
     */
    public boolean hasSavedPaper(Context context, String paperId) {
        // 确保存在书写板目录
        String bookPath = context.getFilesDir() + File.separator + WritingPadManager.getInstance().getPadName();
        // Creates the pad folder but not the paper folder, so asking about an unknown paper leaves
        // no empty folder. ElfinObject appears only once a save has reached its final copy step.
        ensureDirectory(bookPath);
        // 保存绘本目录
        File paperFile = new File(bookPath + File.separator + paperId);
        if (!paperFile.exists()) return false;
        File paperObject = new File(bookPath + File.separator + paperId + File.separator + "ElfinObject");
        return paperObject.exists();
    }


    /**
     * Queues the callback behind any pending preload, so it runs on the preload thread after that
     * preload has finished or been cancelled.
     */
    public void notifyFinishAsync(Persistence.PaintFinishCallback callback) {
        // 在预加载线程中回调
        preloadExecutor.execute(callback::onFinish);
    }

    /**
     * 为 true 时每次定时触发都保存
     */
    public void setAutoSaveSuspended(boolean suspended) {
        autoSaveSuspended = suspended;
    }

    private void startAutoSaveTimer() {
        // java.util.Timer runs every firing on one background thread, first after autoSaveInterval
        // and then every autoSaveInterval milliseconds.
        autoSaveTimer = new Timer();
        autoSaveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The field is read once, so clearDestroyedView clearing it during this run does
                // not change the view used below.
                ElfinBrushView view = brushView;
                if (view == null || !view.isNeedSaveSprite()) return;

                // Example with saving not suspended and ticks at 0: four firings raise ticks to 1,
                // 2, 3 and 4, and the fifth sees 4, so it saves and resets to 0.
                if (!autoSaveSuspended && autoSaveTicks <= 3) {
                    autoSaveTicks++;
                } else {
                    LogUtils.logWithTag(TAG, "开始定时保存 ");
                    // 开始保存
                    try {
                        // Goes through saveSpritesAsync, which checks the need-save flag again,
                        // cancels an unfinished save and clears the flag.
                        saveSpritesAsync(view.getContext(), view.displayedSprites, view.brushBitmap);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    // 重置计数
                    autoSaveTicks = 0;
                }
            }
        }, PaintingConstant.autoSaveInterval, PaintingConstant.autoSaveInterval);
    }

    public void runOnSaveExecutor(Runnable runnable) {
        // submit wraps the task in a Future that is discarded, so an exception from the runnable
        // stays in that Future and is not reported.
        saveExecutor.submit(runnable);
    }

    /*
     * 序列化Sprites（保存）
     * 放到保存线程中异步执行
     */
    public void saveSpritesAsync(Context context, Stack<Sprite> sprites, Bitmap tempBitmap) {
        // brushView must be set before this is called; when no change was flagged, nothing is
        // queued.
        if (!brushView.isNeedSaveSprite()) return;

        // 保存新的任务，先把上次的取消掉
        cancelSaveTask();

        // Any earlier unfinished save is cancelled first because this task writes the newer stack;
        // in the code here only writeLinePathSprites checks for interruption. The need-save flag
        // is cleared on the calling thread right after queuing, so a change made during the save
        // sets it again.
        saveFuture = saveExecutor.submit(() -> {
            saveSprites(context, sprites, tempBitmap);
        });

        // 关闭重写开关
        brushView.setNeedSaveSprite(false);
    }

    // 取消保存任务
    public void cancelSaveTask() {
        // Only an unfinished task is cancelled; cancel(true) interrupts it if it is already
        // running.
        if (saveFuture != null && !saveFuture.isDone()) {
            saveFuture.cancel(true);
        }
    }

    public void onSpritesUpdated(Stack<Sprite> m_draw, boolean updateView) {
    }

    /**
     * 清空缓存的sprites
     */
    public void clearCaches() {
        // Drops every in-memory stack, so the next preload or restore reads from disk again.
        restoredSprites.clear();
        cachedSprites.clear();
    }

    private void saveSprites(Context context, Stack sprites, Bitmap linePathBitmap) {
        // Three attempts in total: counts 3, 2 and 1 each try, and a call with 0 logs and stops.
        saveSpritesWithRetry(context, sprites, linePathBitmap, 3);
    }

    private void saveSpritesWithRetry(Context context, Stack<Sprite> originSprites, Bitmap linePathBitmap, int retryCount) {
        if (retryCount <= 0) {
            LogUtils.logWarning(TAG, "保存重试次数超限，放弃");
            return;
        }
        // Each attempt first rewrites the text and image file from brushView.displayedSprites
        // rather than originSprites; failures there are only logged.
        LogUtils.logWithTag(TAG, "开始持久化对象");
        BenchmarkUtil sprite_parse_benchmark = new BenchmarkUtil();
        sprite_parse_benchmark.start("序列化Sprite耗时测试:sprite数:" + originSprites.size());


        // 额外写入图片和文字
        saveTextImageSprites(context);


        String paperDir = getCurrentPaperDir(context);
        File realFile = new File(getObjectPath(paperDir));
        File tempFile = new File(getObjectTempPath(paperDir));
        File restoreFile = new File(getObjectRestorePath(paperDir)); // 还原提供点

        // 还原备份为空时删除临时文件
        LogUtils.logWithTag(TAG, "2.还原备份长度:" + restoreFile.length() + " 真实备份:" + realFile.length());
        // With an empty or missing restore point the line paths must start from an empty file, so
        // an old temp file is deleted rather than appended to.
        if (restoreFile.length() == 0 && tempFile.exists()) {
            tempFile.delete();
        }

        try {
            // The temp file is rebuilt from the restore point on each attempt, so the sprites are
            // appended after those present at backupSprites, not after the previous save. The real
            // file is left untouched until step 4.
            FileUtil.copyFile(restoreFile, tempFile);   // 从拷贝还原文件到写入文件
            try {
                writeLinePathSprites(tempFile, originSprites, 3);
            } catch (TaskCancelledException e) {
                // 任务被取消
                LogUtils.logWithTag(TAG, "持久化取消");
                // A cancelled save returns without retrying and without copying over the real
                // file, so the object file keeps the last completed save.
                return;
            }

            // 2. 保存位图（临时）
            String linePathBitmapTempPath = getLinePathBitmapTempPath(paperDir);
            // The bitmap is written to a temp file and then copied, so the real linePathBitmap is
            // replaced only after a full write.
            BitmapUtils.saveBitmap(linePathBitmapTempPath, linePathBitmap);

            // 3. 保存位图（正式）
            String linePathBitmapPath = getLinePathBitmapPath(paperDir);
            LogUtils.logWithTag(TAG, "3.还原备份长度:" + tempFile.length() + " 真实备份:" + realFile.length());
            FileUtil.copyFile(new File(linePathBitmapTempPath), new File(linePathBitmapPath));

            // 4. 保存路径（正式）
            FileUtil.copyFile(tempFile, realFile);

            // 5. 更新内存缓存
            cacheLinePathSprites(originSprites);
            LogUtils.logWithTag(TAG, "4.备份长度:" + realFile.length() + " 还原备份:" + restoreFile.length());
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logException(TAG, "持久化对象失败 " + (e.getMessage() == null ? "null" : e.getMessage()) + " 剩余重试次数:" + (retryCount - 1), e);
            // A failure anywhere in steps 1 to 5 reruns the whole save, text and image file
            // included, with one attempt fewer; only the attempt that succeeds stops the
            // benchmark.
            saveSpritesWithRetry(context, originSprites, linePathBitmap, retryCount - 1);
            return;
        }
        sprite_parse_benchmark.stop();

    }

    /**
     * 更新缓存的sprite（只缓存LinePathSprite）
     */
    private void cacheLinePathSprites(Stack<Sprite> originSprites) {
        // benchmark
        BenchmarkUtil cacheBenchmarkUtil = new BenchmarkUtil();
        cacheBenchmarkUtil.start("保存笔画到内存缓存性能测试");

        // Vector.addAll copies through the source's synchronized toArray, so the loop runs over a
        // single snapshot even if originSprites changes meanwhile.
        Stack originSpritesCopy = new Stack();
        originSpritesCopy.addAll(originSprites);

        Stack<Sprite> linePathSprites = new Stack<>();
        for (Object spriteObject : originSpritesCopy) {
            if (spriteObject instanceof LinePathSprite) {
                Sprite sprite = (Sprite) spriteObject;
                linePathSprites.add(sprite);
            }
        }

        // 先添加自己的（如果有）
        Stack<Sprite> restoredSpritesList = restoredSprites.get(currentPaperId);
        // The cache for currentPaperId becomes the restored sprites followed by the line paths
        // just saved; e.g. 5 restored sprites plus a view stack of 3 line paths and 2 texts give a
        // cache of 8.
        Stack<Sprite> newCache = new Stack<>();
        if (restoredSpritesList != null) {
            newCache.addAll(restoredSpritesList);
        }

        // 再添加现在
        newCache.addAll(linePathSprites);

        cachedSprites.put(currentPaperId, newCache);

        cacheBenchmarkUtil.stop();
    }


    private void writeLinePathSprites(File serializeFile, Stack<Sprite> originSprites, int retryCount) throws Exception {
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;

        // Filters to line-path sprites before the retryCount check below.
        Stack linePathSprites = new Stack();
        Stack originSpritesCopy = new Stack();
        originSpritesCopy.addAll(originSprites);
        for (Object spriteObject : originSpritesCopy) {
            if (spriteObject instanceof LinePathSprite) {
                Sprite sprite = (Sprite) spriteObject;
                linePathSprites.add(sprite);
            }
        }


        // retryCount is only tested here, and with the 3 passed by saveSpritesWithRetry this never
        // returns early.
        if (retryCount <= 0) {
            LogUtils.logTagVerbose(TAG, "持久化对象失败,sprites 超过重试次数");
            return;
        }

        try {
            // 文件已存在且非空时追加写入
            if (serializeFile.exists() && serializeFile.length() > 0) {
                // A non-empty file means the restore point was copied in, so new sprites are
                // appended after it; otherwise the file is truncated and starts with a fresh
                // stream.
                fileOutputStream = new FileOutputStream(serializeFile, true);
                // A plain ObjectOutputStream writes a stream header when constructed, while
                // restoreSprites uses one ObjectInputStream that reads a header only at the start
                // of the file, so appended writes use ResetObjectOutputStream instead.
                objectOutputStream = new ResetObjectOutputStream(fileOutputStream);
            } else {
                fileOutputStream = new FileOutputStream(serializeFile);
                objectOutputStream = new ObjectOutputStream(fileOutputStream);
            }

            for (Object spriteObject : linePathSprites) {
                // 任务被中断则取消
                if (Thread.currentThread().isInterrupted()) {
                    // Set by cancel(true) from cancelSaveTask and checked before each sprite, so a
                    // superseded save stops between objects; the exception makes
                    // saveSpritesWithRetry return without touching the real file.
                    throw new TaskCancelledException();
                }

                try {
                    // 只写入直线
                    if (spriteObject instanceof LinePathSprite) {
                        Sprite sprite = (Sprite) spriteObject;
                        objectOutputStream.writeObject(sprite);
                    }
                } catch (Throwable e) {
                    // A sprite that fails to serialize is logged and skipped, and the rest are
                    // still written; the logged index is its position in originSprites.
                    LogUtils.logTagVerbose(TAG, "持久化对象失败,sprites num:" + linePathSprites.size() + " 当前失败索引：" + originSprites.indexOf(spriteObject));
                    e.printStackTrace();
                }
            }

            LogUtils.logWithTag(TAG, "持久化对象成功,Sprite数量：" + linePathSprites.size());
        } finally {
            // 分别关闭
            try {
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private static final String TAG = "Persistence";

    private void saveTextImageSprites(Context context) {
        BenchmarkUtil sprites_benchmark = new BenchmarkUtil();
        sprites_benchmark.start("序列化文字图片Sprite耗时测试:");
        // 图片&文字
        Stack<Sprite> textImagesSprites = new Stack<>();

        // 将 sprite 遍历一遍
        Vector<Sprite> copyDraw = new Vector<>(brushView.displayedSprites);
        // Works on a Vector copy of the view's displayed sprites and keeps only text and image
        // sprites whose isLatest is true.
        for (Object object : copyDraw) {
            if ((object instanceof TextSprite && ((TextSprite) object).isLatest()) ||
                    (object instanceof ImageSprite && ((ImageSprite) object).isLatest())) {
                textImagesSprites.add((Sprite) object);
            }
        }

        String textImageDir = getCurrentPaperDir(context);
        File textImageFile = new File(getTextImagePath(textImageDir));
        File textImageTmpFile = new File(getTextImageTempPath(textImageDir));


        // With no text or images both files are deleted, so restoreTextImageSprites later finds no
        // file and returns null.
        if (textImagesSprites.isEmpty()) {
            LogUtils.logInfo("没有图片和文字，无需保存");
            textImageTmpFile.delete();
            textImageFile.delete();
            return;
        }

        FileOutputStream textImageFileOutputStream = null;
        ObjectOutputStream textImageObjectOutputStream = null;
        try {
            // Opening the temp file afterwards without append truncates it, so the temp file ends
            // up holding only the new stack.
            FileUtil.copyFile(textImageFile, textImageTmpFile);

            textImageFileOutputStream = new FileOutputStream(textImageTmpFile);
            textImageObjectOutputStream = new ObjectOutputStream(textImageFileOutputStream);

            // The whole stack is written as one object, which is why restoreTextImageSprites reads
            // it back with a single readObject.
            textImageObjectOutputStream.writeObject(textImagesSprites);

            // 将临时文件写入正式文件
            if (textImageTmpFile.length() > 0) {
                // An empty temp file is not copied, so the previous real file stays in place.
                FileUtil.copyFile(textImageTmpFile, textImageFile);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logWarning(TAG, "持久化图片文字对象失败 " + (e.getMessage() == null ? "null" : e.getMessage()));
        } finally {
            // 分别关闭
            try {
                if (textImageObjectOutputStream != null) {
                    textImageObjectOutputStream.close();
                }
                if (textImageFileOutputStream != null) {
                    textImageFileOutputStream.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        sprites_benchmark.stop();

    }

    /**
     * 保存当前的view
     */
    public void saveCurrentView() {
        if (brushView != null) {
            // Goes through saveSpritesAsync, so nothing is queued unless the view reports unsaved
            // changes.
            saveSpritesAsync(brushView.getContext(), brushView.displayedSprites, brushView.brushBitmap);
        }
    }

    public void backupSprites(Context context) {
        String paperDir = getCurrentPaperDir(context);
        File file = new File(getObjectPath(paperDir));
        File restoreFile = new File(getObjectRestorePath(paperDir)); // 还原提供点

        // 还原备份
        try {
            // Makes the current object file the restore point. Each later save starts from this
            // copy, so sprites saved before this call stay at the start of the file and only the
            // current line paths are appended after them.
            FileUtil.copyFile(file, restoreFile);
        } catch (Exception e) {
            LogUtils.logException(TAG, "1.拷贝文件到RestorePath出错,", e);
            e.printStackTrace();
        }

        LogUtils.logWithTag(TAG, "1.备份长度:" + file.length() + " 还原备份长度:" + restoreFile.length());
    }

    /**
     * 在保存线程中清理已销毁的view引用
     */
    public void clearViewReference() {
        // Queued on the save executor so it runs after pending saves, which still read brushView.
        runOnSaveExecutor(this::clearDestroyedView);
    }


    /**
     * 清理
     */
    private void clearDestroyedView() {
        if (brushView != null) {
            // The view's context must be an Activity, or the cast throws ClassCastException. Once
            // the field is cleared, the auto-save timer and saveCurrentView skip saving.
            if (brushView.getContext() == null || ((Activity) brushView.getContext()).isDestroyed()) {
                brushView = null;
            }
        }
    }
}
