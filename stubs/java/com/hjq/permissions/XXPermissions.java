// Stand-in for com.hjq:permissions (XXPermissions, not served on Maven Central): builds a request
// and hands it to the interceptor; see PermissionFragment for how it is answered.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor = new IPermissionInterceptor() {
    };

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            this.permissions.addAll(Arrays.asList(group));
        }
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (context instanceof Activity) {
            interceptor.launchPermissionRequest((Activity) context, permissions, callback);
        } else if (callback != null) {
            callback.onGranted(new ArrayList<>(permissions), true);
        }
    }

    /** Opens the app's page in the system settings, where permissions can be changed. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
