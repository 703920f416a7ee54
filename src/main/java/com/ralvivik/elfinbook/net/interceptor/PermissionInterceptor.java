/*
 * Explains to the user why permissions are needed while a permission request runs. In portrait,
 * with no special permission left ungranted, it starts the request at once and, 300 ms later,
 * shows a text popup at the top of the screen if the request is still running. Otherwise it first
 * shows a dialog that cannot be cancelled: its positive button starts the request and its negative
 * button reports the denied permissions. The requesting flag is set on launch and cleared in
 * finishPermissionRequest, which also dismisses the popup.
 */
package com.ralvivik.elfinbook.net.interceptor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hjq.permissions.PermissionFragment;
import com.hjq.permissions.PermissionApi;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.IPermissionInterceptor;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.tools.PermissionTextUtils;

import java.util.List;

public class PermissionInterceptor implements IPermissionInterceptor {

    // handler on the main thread
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // true while a permission request is in progress
    private boolean requesting;

    // the assigned text to display
    private String description;

    /**
     * Created on the first show and reused after that; only its message text is updated each time.
     */
    private PopupWindow popupWindow;

    public PermissionInterceptor() {
        this(null);
    }

    public PermissionInterceptor(String description) {
        this.description = description;
    }

    /**
     * {@link IPermissionInterceptor}
     */
    @Override
    public void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        requesting = true;
        // Computed before any dialog, so the negative button can report exactly the permissions
        // not yet granted.
        List<String> deniedPermissions = PermissionApi.getDeniedPermissions(activity, allPermissions);

        if (TextUtils.isEmpty(description)) {
            description = buildDescription(activity, deniedPermissions);
        }

        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        // Landscape always takes the dialog path.
        boolean showPopup = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // Any special permission that is not granted yet forces the dialog.
        // MANAGE_EXTERNAL_STORAGE below API 30 never does.
        for (String permission : allPermissions) {
            if (PermissionApi.isSpecialPermission(permission) && !PermissionApi.isGrantedPermission(activity, permission)
                    && (Build.VERSION.SDK_INT >= 30
                    || !TextUtils.equals("android.permission.MANAGE_EXTERNAL_STORAGE", permission))) {
                showPopup = false;
                break;
            }
        }

        // A request that finishes before the 300 ms delay has passed clears requesting first, so
        // showPopupIfPending then shows nothing.
        if (showPopup) {
            // proxy request leading to system permission dialog
            PermissionFragment.launch(activity, allPermissions, this, callback);

            // show the description popup shortly after the request starts
            mainHandler.postDelayed(() -> showPopupIfPending(activity, rootView), 300);
            return;
        }
        String deniedText = description;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.common_permission_description_title)
                .setMessage(deniedText)
                .setCancelable(false)
                .setPositiveButton(R.string.common_permission_granted,
                        (dialog,which)-> proceedAfterDialog(activity,allPermissions,callback,dialog,which))
                .setNegativeButton(R.string.common_permission_denied, (mDialog, mWhich) -> {
                    mDialog.dismiss();
                    if (callback == null) {
                        return;
                    }
                    // never is false, so turning down this explanation is not reported as a
                    // permanent denial.
                    callback.onDenied(deniedPermissions, false);
                }).show();
    }

    /**
     * {@link IPermissionInterceptor}
     */
    @Override
    public void grantedPermissionRequest(Activity activity, List<String> allPermissions,
                  List<String> grantedPermissions, boolean all, OnPermissionCallback callback) {
        // Forwards only when a callback was given.
        if (callback == null) {
            return;
        }
        callback.onGranted(grantedPermissions, all);
    }

    /**
     * {@link IPermissionInterceptor}
     */
    @Override
    public void finishPermissionRequest(Activity activity, List<String> requestList, boolean grant, OnPermissionCallback callback) {
        // Clearing the flag stops a delayed popup that is still pending from appearing later.
        requesting = false;
        dismissPopup();
    }

    /**
     * {@link IPermissionInterceptor}
     */
    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions,
                  List<String> deniedPermissions, boolean never, OnPermissionCallback callback) {
        // Forwards the denied list and the never flag only when a callback was given.
        if (callback == null) {
            return;
        }
        callback.onDenied(deniedPermissions, never);
    }

    private void dismissPopup() {
        if (popupWindow == null) {
            return;
        }
        if (!popupWindow.isShowing()) {
            return;
        }
        popupWindow.dismiss();
    }

    private void showPopupIfPending(Activity activity, ViewGroup rootView) {
        if (!requesting) {
            return;
        }
        // Activity is finished and cannot be displayed to the user.
        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            return;
        }
        showPopup(activity, rootView, description);
    }

    private void proceedAfterDialog(Activity activity, List<String> allPermissions, OnPermissionCallback callback, DialogInterface dialog, int which) {
        dialog.dismiss();
        PermissionFragment.launch(activity, allPermissions, this, callback);
    }

    private void showPopup(Activity activity, ViewGroup rootView, String text) {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.permission_description_popup, rootView, false);
            popupWindow = new PopupWindow(activity);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            // Transparent background, so only the inflated layout is visible.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
        }
        TextView textView = popupWindow.getContentView().findViewById(R.id.tv_permission_description_message);
        textView.setText(text);
        // Anchored at the top of the decor view and spanning its full width.
        popupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
    }

    /**
     * Protected so subclasses can supply their own text. It is used only when no description was
     * set.
     */
    protected String buildDescription(Context context, List<String> pendingPermissions) {
        return PermissionTextUtils.describePermissions(context, pendingPermissions);
    }
}
