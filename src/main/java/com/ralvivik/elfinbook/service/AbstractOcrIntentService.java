/*
 * Runs intents and OCR messages one at a time on a single background HandlerThread. onCreate
 * starts the thread, its looper and ServiceHandler only when none exists, keeping them in static
 * fields shared by every instance. onStartCommand wraps each intent in a Message carrying its
 * start id, and the handler routes messages by their what code to handleOcrMessage or
 * handleIntent, which subclasses implement and which run on that thread.
 */
package com.ralvivik.elfinbook.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

public abstract class AbstractOcrIntentService extends Service {
    public static int messageWhat = 1024;
    private String workerName;
    private volatile static ServiceHandler serviceHandler;
    private boolean redeliverIntent;
    private static HandlerThread handlerThread;
    private volatile static Looper serviceLooper;

    protected abstract void handleOcrMessage(Message msg);

    @Override
    public void onCreate() {
        super.onCreate();
        if (handlerThread == null) {
            handlerThread = new HandlerThread("IntentService[" + workerName + "]");
            handlerThread.start();
            serviceLooper = handlerThread.getLooper();
            serviceHandler = new ServiceHandler(serviceLooper);
        }
    }

    protected abstract void handleIntent(Intent intent);

    @Override
    public void onDestroy() {
        serviceLooper.quit();
        // Let the next onCreate start a fresh worker thread
        handlerThread = null;
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            // Messages from onStart keep obtainMessage's what of 0, so they reach handleIntent
            // while messageWhat stays 1024.
            if(messageWhat == msg.what){
                handleOcrMessage(msg);
            }else {
                handleIntent((Intent)msg.obj);
            }
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        serviceHandler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        return redeliverIntent ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
