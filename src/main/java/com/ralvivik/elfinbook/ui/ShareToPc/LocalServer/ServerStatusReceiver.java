/*
 * Carries server status between the service and SendToPcActivity as broadcasts. The static senders
 * put a command code under "CMD_KEY" in an intent with one fixed action. onReceive maps that code
 * back to the matching activity callback.
 */
package com.ralvivik.elfinbook.ui.ShareToPc.LocalServer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvivik.elfinbook.ui.ShareToPc.SendToPcActivity;

public class ServerStatusReceiver extends BroadcastReceiver {

    /**
     * 服务启动广播
     */
    public static void sendStarted(Context context) {
        sendCommand(context, 1);
    }

    /**
     * 服务开关广播
     */
    public static void sendToggled(Context context) {
        sendCommand(context, 2);
    }

    /**
     * 服务停止广播
     */
    public static void sendStopped(Context context) {
        sendCommand(context, 3);
    }

    /**
     * Every status uses the same action, and only the integer extra differs, so sender and
     * receiver must agree on both the action string and the key.
     */
    private static void sendCommand(Context context, int command) {
        Intent intent = new Intent("com.yanzhenjie.andserver.receiver");
        intent.putExtra("CMD_KEY", command);
        context.sendBroadcast(intent);
    }

    private SendToPcActivity activity;

    public ServerStatusReceiver() {
    }

    public ServerStatusReceiver(SendToPcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver built with the no-argument constructor has no activity. It borrows one when
        // the receiving context is a SendToPcActivity; otherwise it ignores every broadcast.
        if (activity == null && context instanceof SendToPcActivity) {
            activity = (SendToPcActivity) context;
        }
        if (activity == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.yanzhenjie.andserver.receiver".equals(action)) {
            // A missing extra reads as 0, which matches no case and does nothing. Codes above 3
            // are ignored the same way.
            int command = intent.getIntExtra("CMD_KEY", 0);
            // 1: 启动, 2: 开关, 3: 停止
            switch (command) {
                case 1:
                    activity.onServerStarted();
                    break;
                case 2:
                    activity.onServerToggled();
                    break;
                case 3:
                    activity.onServerStopped();
                    break;
            }
        }
    }
}
