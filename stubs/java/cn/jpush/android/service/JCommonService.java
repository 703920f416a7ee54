// Plain stand-in for JPush (cn.jpush, push SDK, not served): the SDK's common service, which the
// app subclasses so the SDK can run in the app's process. Here it binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
