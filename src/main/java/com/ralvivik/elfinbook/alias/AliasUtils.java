/*
 * Turns a requested alias into a final one and logs it through LogUtils.debug. A blank alias is
 * replaced with Md5Utils.md5 applied to a new random UUID string.
 */
package com.ralvivik.elfinbook.alias;

import android.content.Context;

import com.ralvivik.elfinbook.tools.LogUtils;
import com.ralvivik.elfinbook.tools.Md5Utils;
import com.ralvivik.elfinbook.tools.StringUtils;

import java.util.UUID;

public class AliasUtils {

    public static void init(Context context) {
    }

    public static void setAlias(Context context, String alias) {
        if (StringUtils.isBlank(alias)) {
            // A new UUID is drawn on every call, so two blank requests end up with different
            // aliases.
            alias = Md5Utils.md5(UUID.randomUUID().toString());
        }
        LogUtils.debug("别名", alias);
    }

}
