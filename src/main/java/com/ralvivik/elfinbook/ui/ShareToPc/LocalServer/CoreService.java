/*
 * Runs a local HTTP server inside an Android service. onCreate builds an AndServer on port 8080
 * with a 10-second timeout. It routes "list" and "download" requests to their handlers and serves
 * other pages from the "web" assets folder. Each start command either starts the server or, if it
 * is already running, broadcasts a toggled status. The listener turns started and stopped events
 * into broadcasts through ServerStatusReceiver. onCreate must run before any start command, since
 * toggleServer acts only on a built server; onDestroy stops it.
 */
package com.ralvivik.elfinbook.ui.ShareToPc.LocalServer;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.IBinder;
import android.util.Log;

import com.ralvivik.elfinbook.tools.LogUtils;
import com.ralvivik.elfinbook.ui.ShareToPc.response.RequestFileHandler;
import com.ralvivik.elfinbook.ui.ShareToPc.response.RequestListHandler;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;
import com.yanzhenjie.andserver.website.AssetsWebsite;

public class CoreService extends Service {
    private AssetManager assetManager;
    private Server server;
    String sampleUrl = "http://192.168.1.237:8080/storage/emulated/0/ShareTmpFile/ElfinBook介绍/ElfinBook介绍1.jpg";
    /**
     * Relays server lifecycle events as broadcasts. Errors are only logged, so a failed start
     * sends no broadcast at all.
     */
    private Server.Listener serverListener = new Server.Listener() {
        @Override
        public void onStarted() {
            Log.d("---" ,"开启");
            ServerStatusReceiver.sendStarted(CoreService.this);
        }

        @Override
        public void onStopped() {
            Log.d("---" ,"关闭");
            ServerStatusReceiver.sendStopped(CoreService.this);
        }

        @Override
        public void onError(Exception e) {
            Log.d("---" ,e.toString() + "");
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called for every start command. A running server is never restarted, only reported as
     * toggled. If onCreate left the server null, the call just logs.
     */
    private void toggleServer() {
        if (server != null) {
            if (server.isRunning()) {
                ServerStatusReceiver.sendToggled(this);
            } else {
                server.start();
            }
        } else {
            Log.d("-----" , "mServer == null");
        }
    }


    private void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Override
    public void onCreate() {
        assetManager = this.getAssets();
        server = new AndServer.Build()
                .port(8080)
                .timeout(10 * 1000)
                .registerHandler("list", new RequestListHandler())
                .registerHandler("download" , new RequestFileHandler())
                .website(new AssetsWebsite(assetManager, "web"))
                .listener(serverListener)
                .build()
                .createServer();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopServer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug("------" , "onStartCommand");
        toggleServer();
        // START_STICKY asks the system to recreate the service after it is killed. The new
        // instance builds a fresh server in onCreate, and this method starts it again.
        return START_STICKY;
    }

}
