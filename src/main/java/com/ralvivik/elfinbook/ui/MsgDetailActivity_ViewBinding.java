/*
 * Binds a MsgDetailActivity to its layout: the toolbar back button, title and right-hand button
 * container, the message title, date and content views, and a download link. Three views get
 * debounced click listeners. The back button calls back, and both the content text and the
 * download link call clickDownLoad. Those three views are also held in this class, so unbind can
 * remove their listeners after nulling the activity's fields.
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

public class MsgDetailActivity_ViewBinding implements Unbinder {
  private MsgDetailActivity target;

  /**
   * Kept only so unbind can clear the listeners; each points at the same view as the matching
   * activity field.
   */
  private View viewNormalToolbarLeft;

  private View viewMsgDetailContent;

  private View viewToDownload;

  public MsgDetailActivity_ViewBinding(final MsgDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView is called first so the same untyped view gets the listener, and castView
    // then checks that it is an ImageView before storing it on the activity.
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
    // Tapping the message body or the download link runs the same clickDownLoad, so a change to
    // that method affects both.
    view = Utils.findRequiredView(source, R.id.msg_detail_content, "field 'msgDetailContent' and method 'clickDownLoad'");
    target.msgDetailContent = Utils.castView(view, R.id.msg_detail_content, "field 'msgDetailContent'", TextView.class);
    viewMsgDetailContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDownLoad();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_download, "field 'toDownload' and method 'clickDownLoad'");
    target.toDownload = Utils.castView(view, R.id.to_download, "field 'toDownload'", TextView.class);
    viewToDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDownLoad();
      }
    });
  }

  @Override
  public void unbind() {
    MsgDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;
    target.msgDetailTitle = null;
    target.msgDetailDate = null;
    target.msgDetailContent = null;
    target.toDownload = null;

    // Removing the listeners stops a later tap from calling clickDownLoad or back on an activity
    // whose fields are now null.
    viewNormalToolbarLeft.setOnClickListener(null);
    viewNormalToolbarLeft = null;
    viewMsgDetailContent.setOnClickListener(null);
    viewMsgDetailContent = null;
    viewToDownload.setOnClickListener(null);
    viewToDownload = null;
  }
}
