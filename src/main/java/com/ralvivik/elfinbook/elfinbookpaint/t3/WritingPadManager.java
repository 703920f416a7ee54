/*
 * Holds one process-wide writing-pad session. The host supplies a pad id, a page list and a
 * PadCallback through configure, the activity through setActivity, and optional listeners and a
 * logger. The manager forwards strokes, page rendering, cache lookups and finish requests to the
 * callback. Most callback-dependent calls first run ensureCallback; when no callback is set, it
 * has the activity save, switch pages and finish instead. Page bitmaps are built off the UI thread
 * in two hops, I/O executor then render executor. release shuts both executors down and drops the
 * instance, so the next getInstance starts blank.
 */
package com.ralvivik.elfinbook.elfinbookpaint.t3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ralvivik.elfinbook.elfinbookpaint.ElfinWrittingPadActivity;
import com.ralvivik.elfinbook.elfinbookpaint.persistence.Persistence;
import com.ralvivik.elfinbook.newpaint.persistence.PersistManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WritingPadManager {

    // ===== 单例 =====
    private static WritingPadManager instance;
    private static boolean retainCallback = false;

    public static String TAG="WritingPad";
    private String padName = "HandWritingPad";

    /**
     * Each executor has a single thread, so its tasks run one at a time in submission order.
     * release shuts them down and nothing recreates them on the same instance.
     */
    private ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    private ExecutorService renderExecutor = Executors.newSingleThreadExecutor();

    private WritingPadManager() {}

    private int pageIndex;
    private boolean locked;              // 是否锁定
    private PadCallback callback;        // 页面回调
    private Bitmap currentBitmap;        // 当前页位图
    private float scale = 1f;
    private boolean dirty;
    private DismissListener dismissListener;

    /**
     * Replaced wholesale from the callback by getCacheValue whenever a lookup misses.
     */
    private Map<String, String> cache;

    /**
     * While true, the next drawBitmap goes to onFirstStroke and restores the activity UI. The flag
     * is then cleared, so later strokes go to onStrokeAdded.
     */
    private boolean firstStroke;
    private List<PageInfo> pages;        // 页面数据

    public PermissionHelper permissionHelper;

    private String padId;

    private ElfinWrittingPadActivity activity;
    private LogListener logger;

    /**
     * Posted to the UI thread by drawBitmap to hide the loading progress and the bottom bar once
     * the first stroke arrives.
     */
    private void restoreUi() {
        activity.showLoadingProgress(false);
        activity.onBottomBarVisibilityChanged(false);
    }

    private void assignBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
    }

    /**
     * Reads pageIndex when it runs on the I/O thread, not when renderAsync was called. The result
     * is stored into currentBitmap from the render thread.
     */
    private void renderCurrentPage() {
        renderPage(pageIndex, bitmap -> assignBitmap(bitmap));
    }

    /**
     * Returns true when no callback is set, after asking the activity to save and run a page
     * switch that ends in finishWithResult. Callers must return at once on true. Requires activity
     * to be set.
     */
    private boolean ensureCallback() {
        if (callback == null) {
            activity.saveAndRunPageSwitch(true, true, () -> finishWithResult());
            return true;
        }
        return false;
    }

    /**
     * The result code is set before finishPad, because finishPad clears the activity field.
     */
    private void finishWithResult() {
        activity.setResult(24);
        finishPad();
    }

    public static void release() {
        synchronized (WritingPadManager.class) {
            if (instance != null) {
                if (retainCallback) {
                    instance.callback = null;
                }
                instance.ioExecutor.shutdown();
                instance.renderExecutor.shutdown();
                instance = null;
            }
        }
    }

    /**
     * Lazily creates the singleton. The unlocked check skips the lock once an instance exists; the
     * second check inside the lock stops two threads that both saw null from making two managers.
     */
    public static WritingPadManager getInstance() {
        if (instance == null) {
            synchronized (WritingPadManager.class) {
                if (instance == null) {
                    instance = new WritingPadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the render executor, so bitmapCallback receives the bitmap on that background thread
     * and must move to the UI thread itself before touching views.
     */
    private void loadPageBitmap(BitmapCallback bitmapCallback, int index) {
        bitmapCallback.onBitmap(callback.getPageBitmap(index));
    }



    public void logDebug(String msg) {
        if (logger != null) logger.debug(msg);
    }

    public void logError(String msg) {
        if (logger != null) logger.error(msg);
    }

    public void logException(String msg, Throwable e) {
        if (logger != null) logger.error(msg, e);
    }

    public void logInfo(String msg) {
        if (logger != null) logger.info(msg);
    }

    public void logEvent(String tag, String msg) {
        if (logger != null) logger.event(tag, msg);
    }

    /**
     * Both send only the TAG text: page start at verbose level, page end at warn level. Like every
     * log method here, they do nothing until setLogger is called.
     */
    public void logPageStart() {
        if (logger != null) logger.verbose(TAG);
    }

    public void logPageEnd() {
        if (logger != null) logger.warn(TAG);
    }

    /**
     * Removes the document from whichever store holds it: the Persistence store when it reports a
     * saved paper for this id, otherwise the PersistManager deletion path. Nothing is written.
     */
    public void saveDocument(Context context, String documentId) {
            if (Persistence.getInstance().hasSavedPaper(context, documentId)) {
                Persistence.getInstance().removePaper(context, documentId);
            } else {
                PersistManager.Companion.deletePaper(context, documentId);
            }
    }

    public void showActivity(Activity activity) {
        if (ensureCallback()) return;
        callback.onActivityAttached(activity);
    }

    /**
     * The parameters shadow the fields of the same name. The bitmap goes straight to the callback,
     * and the currentBitmap field is not updated.
     */
    public void drawBitmap(Bitmap currentBitmap, int pageIndex) {
        if (ensureCallback()) return;
        if (firstStroke) {
            callback.onFirstStroke(currentBitmap);
            activity.runOnUiThread(() -> restoreUi());
            firstStroke = false;
        } else {
            callback.onStrokeAdded(pageIndex, currentBitmap);
        }
    }

    // ===== 初始化配置 =====

    public void setActivity(ElfinWrittingPadActivity activity) {
        this.activity = activity;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setCurrentBitmap(Bitmap currentBitmap) {
        this.currentBitmap = currentBitmap;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setCache(Map<String, String> cache) {
        this.cache = cache;
    }

    public void setFirstStroke(boolean firstStroke) {
        this.firstStroke = firstStroke;
    }

    public void setPages(List<PageInfo> pages) {
        this.pages = pages;
    }

    /**
     * The callback set here is what ensureCallback checks, so call this before any stroke, render
     * or cache method.
     */
    public void configure(String padId,
                          List<PageInfo> pages,
                          PadCallback callback,
                          PermissionHelper permissionHelper) {
        this.padId = padId;
        this.pages = pages;
        this.callback = callback;
        this.permissionHelper = permissionHelper;
    }

    public void setLogger(LogListener logger) {
        this.logger = logger;
    }

    /**
     * False whenever the callback or the activity is missing, including after finishPad has
     * cleared the activity.
     */
    public boolean isReadyToFinish() {
        if (callback != null && activity != null) {
            return callback.canFinishActivity(activity);
        }
        return false;
    }

    /**
     * The I/O executor runs renderCurrentPage, which then queues the bitmap load on the render
     * executor, so rendering starts only after earlier I/O tasks finish.
     */
    public void renderAsync() {
        runAsync(() -> renderCurrentPage());
    }

    public void addStroke(UpdateListener callback) {
        if (ensureCallback()) return;
        this.callback.onStrokeFinished(callback);
    }

    public void runAsync(Runnable task) {
        ioExecutor.execute(task);
    }

    /**
     * The static paperManager and the activity reference are cleared before notifying the
     * callback, so onFinish runs with no activity attached. Without a callback, only the clearing
     * happens.
     */
    public void finishPad() {
        ElfinWrittingPadActivity.paperManager = null;
        setActivity(null);
        if (callback == null) {
            return;
        }
        callback.onFinish();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Throws if pages is null or pageIndex lies outside the list. getPageName is the range-checked
     * variant.
     */
    public PageInfo getCurrentPage() {
        return pages.get(pageIndex);
    }

    public String getCurrentPageName() {
        return pages.get(pageIndex).getId();
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public float getScale() {
        return scale;
    }

    public PageLoader getCurrentPageInfo() {
        return getPageInfo(pageIndex);
    }

    /**
     * Indexes such as -1 or pages.size() return null instead of throwing; a null list still
     * throws.
     */
    public String getPageName(int index) {
        if (index < 0 || index >= this.pages.size()) {
            return null;
        }
        return this.pages.get(index).getId();
    }

    public List<PageInfo> getPages() {
        return pages;
    }

    public PageLoader getPageInfo(int index) {
        if (ensureCallback()) return null;
        return callback.getPageLoader(index);

    }

    /**
     * The parameter named callback is the BitmapCallback, while the guard checks the pad callback
     * field. The load is queued, so this returns before the bitmap exists.
     */
    public void renderPage(int pageIndex, BitmapCallback callback) {
        if (ensureCallback()) return;
        renderExecutor.submit(() -> loadPageBitmap(callback, pageIndex));
    }

    public String getPadName() {
        return padName;
    }

    /**
     * A miss is a null map, a missing key or an empty value. Any miss replaces the whole cache
     * with callback.getPageCache() and looks the key up again. A key still mapped to an empty
     * value therefore causes one refresh per call, and the result may still be null.
     */
    public String getCacheValue(String key) {
        if (cache == null || cache.get(key) == null || "".equals(cache.get(key))) {
            if (ensureCallback()) return null;
            cache = callback.getPageCache();
        }
        return cache.get(key);
    }

    /**
     * One-shot: the listener is cleared after it fires, so a second dismiss does nothing until a
     * new listener is set.
     */
    public void dismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
            dismissListener = null;
        }
    }

    public boolean isLocked() {
        return this.locked;
    }

    public boolean isDirty() {
        return dirty;
    }

    public interface PermissionHelper {
        void onAttach(Activity activity);
        void onResult(Activity activity, int requestCode);
        void onDetach(Activity activity);
        void onClear();
        void onReset();
        void requestPermission(Activity activity, DoneCallback callback);
        void onPause(Activity activity);
        void onResume(Activity activity);
        void onPermissionsDenied(List<String> deniedPermissions);
    }

    public interface DoneCallback {
        void onDone();
    }

    public interface LogListener {
        void verbose(String message);
        void debug(String message);
        void info(String message);
        void warn(String message);
        void error(String message);
        void error(String message, Throwable t);
        void event(String event, String message);
    }

    /**
     * Turns a page index into a path through getPath. An empty or null path, or anything thrown,
     * is reported to onError; otherwise onSuccess gets the path. onSuccess is called inside the
     * try, so an exception from it is also passed to onError.
     */
    public static abstract class PageLoader {

        public void loadPage(int pageIndex, LoadCallback callback) {
            try {
                String path = getPath(pageIndex);
                if (TextUtils.isEmpty(path)) {
                    callback.onError(new IllegalArgumentException("Invalid path."));
                } else {
                    callback.onSuccess(path);
                }
            } catch (Throwable t) {
                callback.onError(t);
            }
        }

        protected abstract String getPath(int pageIndex) throws Exception;
        public abstract Bitmap decodeBitmap(int pageIndex) throws Exception;

        public interface LoadCallback {
            void onSuccess(String path);
            void onError(Throwable error);
        }
    }

    /**
     * The host side of the pad receives attach, stroke and finish events. It also supplies page
     * bitmaps, page loaders, the page cache and the can-finish decision.
     */
    public interface PadCallback {
        void onActivityAttached(Activity activity);
        void onStrokeAdded(int pageIndex, Bitmap bitmap);
        void onStrokeFinished(UpdateListener updateListener);

        void onFirstStroke(Bitmap bitmap);
        boolean canFinishActivity(Activity activity);
        Bitmap getPageBitmap(int pageIndex);

        Map<String, String> getPageCache();

        PageLoader getPageLoader(int index);

        void onFinish();

    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    public interface UpdateListener {
        void onUpdate();
    }
}
