// Stand-in for com.hjq:permissions (XXPermissions, not served on Maven Central): permission state
// read from the system through ContextCompat.
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionApi {

    /** Permissions granted in system settings rather than through the runtime dialog. */
    public static boolean isSpecialPermission(String permission) {
        return "android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission)
                || "android.permission.SYSTEM_ALERT_WINDOW".equals(permission)
                || "android.permission.REQUEST_INSTALL_PACKAGES".equals(permission);
    }

    public static boolean isGrantedPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static List<String> getDeniedPermissions(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGrantedPermission(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private PermissionApi() {
    }
}
