/*
 * Declares the chainable setters that PrivilegeModel implements, each returning the builder so
 * that calls can be chained when a privilege row is configured.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel;

import android.view.View;

import com.ralvivik.elfinbook.ui.user.Model.VipPrivilege;

public interface PrivilegeModelBuilder {
    PrivilegeModelBuilder setVipModel(boolean vip);
    PrivilegeModelBuilder setTitle(CharSequence title);
    PrivilegeModelBuilder infoClickListener(View.OnClickListener listener);
    PrivilegeModelBuilder privilege(VipPrivilege privilege);
    PrivilegeModelBuilder setOdd(boolean odd);
}
