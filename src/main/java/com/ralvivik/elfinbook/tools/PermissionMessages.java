/*
 * Turns Android permission names into the localized texts, taken from resources, that explain
 * them, with one text per group of permissions. Each name is matched as an exact string. The first
 * permission of a group adds the group's text and later ones add nothing, so the output keeps
 * first-seen order without repeats. Names that match no case add nothing.
 */
package com.ralvivik.elfinbook.tools;

import android.content.Context;
import android.os.Build;

import com.ralvivik.elfinbook.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionMessages {
    public static List<String> describePermissions(Context context, List<String> permissions) {
        List<String> stringList = new ArrayList<>();
        // A null context or null list gives an empty, modifiable list rather than null.
        if (context == null) {
            return stringList;
        }

        if (permissions == null) {
            return stringList;
        }

        // A null entry throws NullPointerException, since a switch on a null String cannot pick a
        // case.
        for (String permission : permissions) {
            switch (permission) {
                // Telephony, messaging, contacts, calendar, media-location, activity-recognition
                // and MANAGE_EXTERNAL_STORAGE names all share the all-file-access text.
                case "android.permission.MANAGE_EXTERNAL_STORAGE":
                case "android.permission.READ_SMS":
                case "android.permission.RECEIVE_WAP_PUSH":
                case "android.permission.RECEIVE_SMS":
                case "android.permission.RECEIVE_MMS":
                case "android.permission.READ_CONTACTS":
                case "android.permission.WRITE_CONTACTS":
                case "android.permission.GET_ACCOUNTS":
                case "android.permission.READ_PHONE_STATE":
                case "android.permission.READ_PHONE_NUMBERS":
                case "android.permission.CALL_PHONE":
                case "android.permission.ANSWER_PHONE_CALLS":
                case "android.permission.READ_CALL_LOG":
                case "android.permission.WRITE_CALL_LOG":
                case "com.android.voicemail.permission.ADD_VOICEMAIL":
                case "android.permission.USE_SIP":
                case "android.permission.PROCESS_OUTGOING_CALLS":
                case "android.permission.READ_CALENDAR":
                case "android.permission.WRITE_CALENDAR":
                case "android.permission.SEND_SMS":
                case "android.permission.ACCESS_MEDIA_LOCATION":
                case "android.permission.ACTIVITY_RECOGNITION":
                    // Below SDK 30 these names add no text at all.
                    if (Build.VERSION.SDK_INT >= 30) {
                        String message0 = context.getString(R.string.common_permission_all_file_access);
                        // contains scans the texts gathered so far. For example, READ_SMS then
                        // SEND_SMS on SDK 30 yield one entry.
                        if (!stringList.contains(message0)) stringList.add(message0);
                    }
                    break;
                // Read and write storage share one text. [CAMERA, READ_EXTERNAL_STORAGE,
                // WRITE_EXTERNAL_STORAGE] gives [camera text, storage text].
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE": {
                    String message0 = context.getString(R.string.common_permission_storage);
                    if (!stringList.contains(message0)) stringList.add(message0);
                }
                break;
                case "android.permission.CAMERA": {
                    String message0 = context.getString(R.string.common_permission_camera);
                    if (!stringList.contains(message0)) stringList.add(message0);
                }
                break;
                case "android.permission.REQUEST_INSTALL_PACKAGES": {
                    String message0 = context.getString(R.string.common_permission_install_unknown_apps);
                    if (!stringList.contains(message0)) stringList.add(message0);
                }
                break;
                // Overlay, notification service and settings writing share the notifications text.
                // POST_NOTIFICATIONS and the listener binding use the separate notification-access
                // text.
                case "android.permission.SYSTEM_ALERT_WINDOW":
                case "android.permission.NOTIFICATION_SERVICE":
                case "android.permission.WRITE_SETTINGS": {
                    String message0 = context.getString(R.string.common_permission_allow_notifications);
                    if (!stringList.contains(message0)) stringList.add(message0);
                }
                break;
                case "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE":
                case "android.permission.POST_NOTIFICATIONS": {
                    String message0 = context.getString(R.string.common_permission_allow_notifications_access);
                    if (!stringList.contains(message0)) stringList.add(message0);
                }
                break;
                case "android.permission.PACKAGE_USAGE_STATS": {
                    String message0 = context.getString(R.string.common_permission_apps_with_usage_access);
                    if (!stringList.contains(message0)) stringList.add(message0);
                }
                break;
                // These six unrelated names all share the installed-apps text.
                case "android.permission.SCHEDULE_EXACT_ALARM":
                case "android.permission.BIND_VPN_SERVICE":
                case "android.permission.PICTURE_IN_PICTURE":
                case "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS":
                case "android.permission.ACCESS_NOTIFICATION_POLICY":
                case "com.android.permission.GET_INSTALLED_APPS": {
                    String message0 = context.getString(R.string.common_permission_get_installed_apps);
                    if (!stringList.contains(message0)) stringList.add(message0);
                }
                break;
            }
        }

        return stringList;
    }
}
