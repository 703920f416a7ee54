/*
 * Requests runtime permissions through XXPermissions after trimming storage permissions to those
 * that apply to the running API level, then maps the library's callbacks onto optional granted and
 * denied runnables. The request function forwards here with no callbacks. A permanent denial in an
 * AppCompatActivity shows a tip dialog tagged "permission", and only if one is not already
 * showing.
 */
package com.ralvivik.elfinbook.tools

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.net.interceptor.PermissionInterceptor
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory

object PermissionTools {
    @JvmStatic
    fun request(
        context: Context,
        permissions: Array<String>
    ) {
        // With both callbacks null, the outcome is not reported to the caller.
        requestWithCallbacks(context = context, permissions = permissions)
    }

    @JvmStatic
    fun requestWithCallbacks(
        context: Context,
        permissions: Array<String>,
        onGranted: Runnable? = null,
        onDenied: Runnable? = null
    ) {
        // Drop the storage permissions that do not apply to the running API level
        val finalPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            "android.permission.MANAGE_EXTERNAL_STORAGE".let { manageStorage ->
                if (permissions.any { it == manageStorage }) {
                    permissions.filter {
                        it != "android.permission.WRITE_EXTERNAL_STORAGE"
                                && it != "android.permission.READ_EXTERNAL_STORAGE"
                    }.toTypedArray()
                } else {
                    permissions.filter {
                        it != "android.permission.WRITE_EXTERNAL_STORAGE"
                    }.toTypedArray()
                }
            }
        } else {
            permissions.filter {
                it != "android.permission.MANAGE_EXTERNAL_STORAGE"
            }.toTypedArray()
        }
        // An empty input, or one emptied by filtering (only WRITE on API 30+), counts as granted
        // without calling the library.
        if (finalPermissions.isEmpty()) {
            onGranted?.run()
            return
        }
        XXPermissions.with(context)
            .permission(finalPermissions)
            .interceptor(PermissionInterceptor()).request(object : OnPermissionCallback {
                override fun onGranted(list: MutableList<String>, allGranted: Boolean) {
                    // A partial grant is reported as a denial.
                    if (allGranted) {
                        onGranted?.run()
                    } else {
                        onDenied?.run()
                    }
                }

                override fun onDenied(list: MutableList<String>, doNotAskAgain: Boolean) {
                    // An ordinary denial is only reported; the dialog appears only for "do not ask
                    // again".
                    if (!doNotAskAgain) {
                        onDenied?.run()
                        return
                    }
                    // Any other context cannot host the dialog, so the denial is reported instead.
                    val activity = context as? AppCompatActivity ?: run { onDenied?.run(); return }
                    val fm = activity.supportFragmentManager
                    fm.showDialogIfAbsent("permission") {
                        // The camera tip is used if CAMERA is among the denied permissions;
                        // otherwise the album tip is used.
                        val isCamera =
                            list.any { it == "android.permission.CAMERA" }
                        val tip = context.getString(
                            if (isCamera) R.string.TipCameraAuthority
                            else R.string.TipAlbumVisitRestrict
                        )
                        // The first listener opens the settings page for the denied permissions.
                        // The cast holds because the context passed the AppCompatActivity check
                        // above. The second listener reports the denial.
                        ElfinBookDialogFactory.createTipDialog(
                            context,
                            fm,
                            tip,
                            View.OnClickListener { XXPermissions.startPermissionActivity(context as Activity, list) },
                            View.OnClickListener { onDenied?.run() }
                        )
                    }
                }
            })
    }
}
