/*
 * Binds a NotificationDetailActivity to its layout using the same toolbar and message view ids as
 * the message-detail screen. Only the back button gets a listener; the title, date and content
 * views are display-only. unbind nulls each field, detaches that one listener, and throws if it is
 * called twice.
 */
package com.ralvivik.elfinbook.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class NotificationDetailActivity_ViewBinding implements Unbinder {
  private NotificationDetailActivity target;

  private View viewNormalToolbarLeft;

  public NotificationDetailActivity_ViewBinding(final NotificationDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The view is fetched untyped so that the listener and the ImageView cast share one lookup;
    // the cast throws IllegalStateException if the id holds another widget.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    viewNormalToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    target.normalToolbarRightTxtBtn = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'", LinearLayout.class);
    target.msgDetailTitle = Utils.findRequiredViewAsType(source, R.id.msg_detail_title, "field 'msgDetailTitle'", TextView.class);
    target.msgDetailDate = Utils.findRequiredViewAsType(source, R.id.msg_detail_date, "field 'msgDetailDate'", TextView.class);
    // msg_detail_content gets no click handler here, so tapping the body does nothing in this
    // activity.
    target.msgDetailContent = Utils.findRequiredViewAsType(source, R.id.msg_detail_content, "field 'msgDetailContent'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;
    target.msgDetailTitle = null;
    target.msgDetailDate = null;
    target.msgDetailContent = null;

    // Only the back button had a listener, so it is the only view this binding has to keep and
    // release.
    viewNormalToolbarLeft.setOnClickListener(null);
    viewNormalToolbarLeft = null;
  }
}
