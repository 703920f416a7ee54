package com.ralvivik.elfinbook.elfinbookpaint.text.executor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the writing pad's background work (redraws, page loads, background saves) one task at a
 * time off the UI thread. cancelAll interrupts the running task and drops the queued ones; tasks
 * check Thread.isInterrupted to stop early.
 */
public class BackgroundExecutor {
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<Future<?>> tasks = new ArrayList<>();

    private BackgroundExecutor() {
    }

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public synchronized void execute(Runnable task) {
        Iterator<Future<?>> it = tasks.iterator();
        while (it.hasNext()) {
            if (it.next().isDone()) it.remove();
        }
        tasks.add(executor.submit(task));
    }

    public synchronized void cancelAll() {
        for (Future<?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }
}
