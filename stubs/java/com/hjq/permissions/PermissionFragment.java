// Stand-in for com.hjq:permissions (XXPermissions, not served on Maven Central). There is no system
// permission dialog here: a request is answered as if the user granted every permission.
package com.hjq.permissions;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment {

    public static void launch(Activity activity, List<String> permissions,
                              IPermissionInterceptor interceptor, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>(permissions);
        interceptor.grantedPermissionRequest(activity, permissions, granted, true, callback);
        interceptor.finishPermissionRequest(activity, permissions, false, callback);
    }

    private PermissionFragment() {
    }
}
