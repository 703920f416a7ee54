/*
 * Builds a permission explanation text with one line per description from PermissionMessages. Each
 * line has a colon string resource and then a usage sentence that depends only on whether the
 * context is an AccountActivity.
 */
package com.ralvivik.elfinbook.tools;

import android.content.Context;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.user.AccountActivity;

import java.util.List;

public class PermissionTextUtils {

    public static String describePermissions(Context context, List<String> permitions) {
        StringBuilder b = new StringBuilder();
        List<String> descList = PermissionMessages.describePermissions(context, permitions);
        for (String desc : descList) {
            b.append(desc);
            b.append(context.getString(R.string.common_permission_colon));
            b.append(getPermissionUsage(context, desc));
            b.append("\n");
        }
        // trim removes the trailing newline after the last line. An empty description list gives
        // an empty string.
        return b.toString().trim();
    }

    public static String getPermissionUsage(Context context, String permitionDesc) {

        // The description argument is not used. Every permission gets the same sentence for a
        // given context type.
        if (context instanceof AccountActivity) {
            return "用户上传头像等场景";
        }

        return "用于扫描/导入/识别文档等场景";
    }

}
