/*
 * Handles JPush callbacks for the app. A custom message is logged and the message repository's
 * recordNewMessageWrapped is called. An opened notification has its extras parsed from JSON into a
 * MsgListModel, and its type code chooses between the app router and WebActivity. A multi-action
 * click is only logged. Registration asks DeviceInfoRepository to push device info if needed.
 */
package com.ralvivik.elfinbook.push;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.ralvivik.elfinbook.DeviceInfoRepository;
import com.ralvivik.elfinbook.Injector;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.LogUtils;
import com.ralvivik.elfinbook.ui.WebActivity;
import com.ralvivik.elfinbook.ui.user.Model.MsgListModel;

/**
 * 自定义接收器
 */
public class PushReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        LogUtils.logDebug("极光推送", customMessage.toString());
        // The message content is only logged; nothing from it reaches the repository call.
        Injector.getMessageRepository().recordNewMessageWrapped();
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context, intent);

        // This extra string is read only for the log line below.
        String pushString = intent.getExtras().getString("cn.jpush.android.EXTRA");
        LogUtils.logDebug("极光推送", "通知打开2  "  + intent.getAction() + " " + intent.getDataString() +  "extra:" + pushString );
    }


    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);

        LogUtils.logDebug("极光推送", "通知打开" + notificationMessage.toString());
        // Notification extras are parsed into the same model class used by the user message list.
        MsgListModel msgListModel = GsonUtils.fromJson(notificationMessage.notificationExtras, MsgListModel.class);
        if (msgListModel != null && msgListModel.getType() != null) {
            // Types 1, 2, 6 and 7 go through the app router, while 3, 4 and 5 open a web page. Any
            // other type, a null model or a null type does nothing.
            switch (msgListModel.getType()) {
                case "1":
                case "2":
                case "6":
                case "7":
                    // If appUrl is set it replaces url. If neither is set, the method returns
                    // without routing.
                    String url = msgListModel.getUrl() == null ? null : msgListModel.getUrl().toString();
                    final String appUrl = msgListModel.getAppUrl();
                    if (appUrl != null) {
                        url = appUrl;
                    }
                    if (url == null){
                        return;
                    }
                    LogUtils.logInfo("receive from server:" + url);
                    Injector.provideRouter().route(context, url);
                    break;
                case "3":
                case "4":
                case "5":
                    //打开网页
                    if (msgListModel.getUrl() == null) {
                        return;
                    }
                    Intent webIntent = new Intent(context, WebActivity.class);
                    // The setFlags call below replaces this flag set, so the final flags are
                    // NEW_TASK plus EXCLUDE_FROM_RECENTS. NEW_TASK is required because a receiver
                    // context is not an activity.
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    webIntent.putExtra("web_title",  msgListModel.getTitle());
                    // Concatenating with an empty string stores the URL's string form.
                    webIntent.putExtra("web_url",  msgListModel.getUrl() + "");
                    webIntent.putExtra("web_is_msg", true);
                    context.startActivity(webIntent);
                    break;
            }
        }
    }

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        LogUtils.logInfo("receive from jpush: "+ s);
        // Runs after the superclass handling, using the registration ID just received.
        DeviceInfoRepository.Companion.getOrCreate(context).pushDeviceInfoIfNeed();
    }

}
