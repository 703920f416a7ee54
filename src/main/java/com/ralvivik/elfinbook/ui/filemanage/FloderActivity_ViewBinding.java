/*
 * Binds the toolbar and loading views of a FloderActivity from a source view. Debounced clicks on
 * four views go to moreOnclick, editFolder, backHome and creatFolder. Three of those views are
 * also stored in activity fields, while normal_toolbar_add is only a click target. unbind() nulls
 * the six fields, detaches the four listeners, and throws if run twice.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class FloderActivity_ViewBinding implements Unbinder {
  private FloderActivity target;

  private View ivMoreView;

  private View ivManagerView;

  private View ivNormalView;

  private View creatFolderView;

  public FloderActivity_ViewBinding(FloderActivity target, View source) {
    this.target = target;

    // The field alterFloderName receives the normal_toolbar_title view, so the activity reaches
    // the toolbar title under this name.
    target.alterFloderName = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'alterFloderName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_nav_icon_more, "field 'ivMore' and method 'moreOnclick'");
    target.ivMore = Utils.castView(view, R.id.iv_nav_icon_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreOnclick();
      }
    });
    // normal_toolbar_left_add is stored with no click handler, so unbind() only nulls it.
    target.llCreat = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_left_add, "field 'llCreat'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_manager, "field 'ivManager' and method 'editFolder'");
    target.ivManager = Utils.castView(view, R.id.iv_manager, "field 'ivManager'", ImageView.class);
    ivManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editFolder();
      }
    });
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'ivNormal' and method 'backHome'");
    target.ivNormal = Utils.castView(view, R.id.normal_toolbar_left, "field 'ivNormal'", ImageView.class);
    ivNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backHome();
      }
    });
    // The activity field named view holds spin_kit with no listener; it is unrelated to the local
    // variable view that is reused for click targets.
    target.view = Utils.findRequiredView(source, R.id.spin_kit, "field 'view'");
    // The local view is reassigned here, so creatFolderView is the only reference unbind() has to
    // this button.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_add, "method 'creatFolder'");
    creatFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.creatFolder();
      }
    });
  }

  @Override
  public void unbind() {
    FloderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alterFloderName = null;
    target.ivMore = null;
    target.llCreat = null;
    target.ivManager = null;
    target.ivNormal = null;
    target.view = null;

    // Each retained view drops its listener, whose anonymous class holds target, before its
    // reference is cleared.
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    ivManagerView.setOnClickListener(null);
    ivManagerView = null;
    ivNormalView.setOnClickListener(null);
    ivNormalView = null;
    creatFolderView.setOnClickListener(null);
    creatFolderView = null;
  }
}
