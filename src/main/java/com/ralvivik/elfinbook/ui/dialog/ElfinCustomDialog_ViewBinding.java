/*
 * Butter Knife view binding for ElfinCustomDialog. The constructor finds the action, title and
 * content text views and the close image by id under the source view and assigns them to the
 * dialog's fields. unbind may run only once, and it nulls those fields so the dialog no longer
 * holds its views.
 */
package com.ralvivik.elfinbook.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public final class ElfinCustomDialog_ViewBinding implements Unbinder {
  private ElfinCustomDialog target;

  public ElfinCustomDialog_ViewBinding(ElfinCustomDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view's class does not match, so
    // a layout without any of these four views fails at bind time.
    target.mTvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'mTvAction'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    ElfinCustomDialog target = this.target;
    // The target reference is cleared first, so a repeated unbind throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to its views after the view is torn down.
    target.mTvAction = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mIvClose = null;
  }
}
