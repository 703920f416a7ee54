/*
 * Runs paper image uploads on a shared three-thread pool and keeps a separate one-thread pool that
 * callers can get. uploadPapers checks the user model and the cloud-space limit on the calling
 * thread, then queues uploadImages on the upload pool. uploadImages queues one task per paper,
 * each built by DatabaseManager, onto that same pool. reset shuts both pools down and replaces
 * them, so running tasks are interrupted and queued work is dropped.
 */
package com.ralvivik.elfinbook.threadPool;

import android.content.Context;

import com.ralvivik.EApp;
import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.event.EventNames;
import com.ralvivik.elfinbook.event.LiveDataBus;
import com.ralvivik.elfinbook.sqlite.DatabaseManager;
import com.ralvivik.elfinbook.tools.Event;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.ui.user.Presenter.CloudSpaceFilter;
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UploadThreadPool {

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static UploadThreadPool instance;
    /**
     * Its queue is unbounded, so execute only rejects a task after the pool has been shut down.
     */
    private ThreadPoolExecutor uploadExecutor;
    private ThreadPoolExecutor singleExecutor;
    private List<?> pendingTasks;
    private UploadThreadPool() {
        pendingTasks = new LinkedList<>();
        // Core and maximum size are both 3 and the queue never fills, so the pool never grows past
        // three threads. The 1-second keep-alive only applies to threads above the core size, and
        // there are none.
        uploadExecutor = new ThreadPoolExecutor(3, 3,  1, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        singleExecutor = new ThreadPoolExecutor(1, 1,  1, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
    }

    /**
     * The whole check runs under the class lock, so two threads calling at once still create one
     * instance.
     */
    public static UploadThreadPool getInstance() {
        synchronized (UploadThreadPool.class) {
            if (instance == null) {
                synchronized (UploadThreadPool.class) {
                    instance = new UploadThreadPool();
                }
            }
        }
        return instance;
    }

    public interface ProgressCallback {
        void onProgress(int progress);
    }


   /**
    * Runs on an upload pool thread and does not wait for the tasks it queues. The index i counts
    * every paper, skipped ones too. With 5 papers where paper 2 has sync status 2, tasks get
    * indexes 0, 1, 3 and 4, each with a total of 5.
    */
   private void uploadImages(ArrayList<Paper> list,UserPresenter presenter,Context context, UserModel userModel) {
        int totalUploadSize = list.size();
        Logger.log("begin push failed image,size:" + totalUploadSize);
       // The presenter's count is reset before any task is queued, so the new tasks count from
       // zero.
       presenter.resetUploadCount();
        for (int i = 0; i < list.size(); i++) {
            Paper paper = list.get(i);
            String parentDocId = paper.getParentDocId();
            String path = paper.getImagePath();
            int status = paper.getSyncStatus();
            String paperId = paper.getPaperId();
            if (status!=2){
                Runnable task = DatabaseManager.getInstance(context).createUploadTask(path,
                        presenter, userModel, paperId, i, totalUploadSize, parentDocId, false);
                // If DatabaseManager returns no task for a paper, that paper is skipped.
                if (task != null) {
                    execute(task);
                }
            }
        }


    }


    /**
     * A pool that has been shut down throws a RejectedExecutionException. Here it is printed and
     * the task is dropped.
     */
    public void execute(Runnable runnable) {
        try {
            uploadExecutor.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Returns whichever pool is current. A reference kept from before reset points at the
     * shut-down pool, which rejects new tasks.
     */
    public ThreadPoolExecutor getSingleExecutor() {
        return singleExecutor;
    }



    public void uploadPapers(ArrayList<Paper> paperList, Context context, UserPresenter presenter, UserModel userModel) {
        // With no user model, the loading view is hidden and nothing is queued.
        if (userModel == null) {
                presenter.hideLoadingView();
                return;

        }
        // Over the cloud-space limit, an empty general event goes out on LiveDataBus and nothing
        // is uploaded.
        if (CloudSpaceFilter.INSTANCE.isOverCloudSpace(paperList)) {
            LiveDataBus.post(EventNames.EVENT, new Event<>(EventNames.GeneralEvent.Empty.INSTANCE));
            presenter.hideLoadingView();
            return;
        }

        execute(() -> uploadImages(paperList, presenter,context, userModel));
    }

    /**
     * Synchronized, so two resets cannot replace the pools at the same time. It does nothing when
     * the config flag is off or the upload pool is already shut down.
     */
    public synchronized void reset() {
        if (!AppConstants.poolResetEnabled) {
            return;
        }
        if (uploadExecutor.isShutdown()) {
            return;
        }
        if (pendingTasks!=null&&!pendingTasks.isEmpty()) {
            pendingTasks.clear();
        }
        // shutdownNow interrupts running tasks and discards queued ones. The new pools below let
        // later execute calls work again.
        uploadExecutor.shutdownNow();
        singleExecutor.shutdownNow();
        uploadExecutor = new ThreadPoolExecutor(3, 3, 1, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        singleExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        EApp.getInstance().refreshMainPage();
    }

}
