/*
 * Waits for the delay given in the start intent's "Delayed" extra (2000 ms by default), then
 * starts the launch activity of the package named in "PackageName" and stops itself.
 */
package com.ralvivik.elfinbook;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class killSelfService extends Service {
    /**
     * The field is static, so the last received delay is shared by every instance of the service.
     */
    private static long delayMillis = 2000L;
    private String packageName;
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no package to launch, so the service stops right away and asks not
        // to be restarted.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        delayMillis = intent.getLongExtra("Delayed", 2000L);
        packageName = intent.getStringExtra("PackageName");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(i);
                stopSelf();
            }
        }, delayMillis);
        return super.onStartCommand(intent, flags, startId);
    }
}
