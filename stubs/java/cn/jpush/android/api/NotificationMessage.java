// Plain stand-in for JPush (cn.jpush, push SDK, not served): a notification as the SDK hands it
// to JPushMessageReceiver; notificationExtras is the JSON extras string the server sent.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationTitle='" + notificationTitle
                + "', notificationContent='" + notificationContent + "', notificationExtras='"
                + notificationExtras + "'}";
    }
}
