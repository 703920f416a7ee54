/*
 * Connects MyReceiveDocActivity to its layout. The constructor finds each required view inside a
 * source view and stores it in the activity's fields. It also attaches click listeners that call
 * back, manage, merge, move and del. The binding keeps its own references to the five clickable
 * views so that unbind can detach their listeners later, and unbind may run only once after
 * construction.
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
import com.ralvivik.elfinbook.ui.Widgets.ItemRemoveRecyclerView;

public class MyReceiveDocActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the marker that the bindings were already cleared.
   */
  private MyReceiveDocActivity target;

  private View normalToolbarLeftView;

  /**
   * Holds the toolbar right button (normal_toolbar_right_txt_btn), not the activity's manageView
   * LinearLayout that shares this name.
   */
  private View manageView;

  private View mergeView;

  private View moveView;

  private View delView;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type, and the
   * quoted text names the field or method in that error.
   */
  public MyReceiveDocActivity_ViewBinding(MyReceiveDocActivity target, View source) {
    this.target = target;

    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    target.actRecycleview = Utils.findRequiredViewAsType(source, R.id.act_recycleview, "field 'actRecycleview'", ItemRemoveRecyclerView.class);
    View view;
    // This view is both stored in a field and wired to back, so it is found untyped first and then
    // cast to ImageView.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    normalToolbarLeftView = view;
    // The anonymous listener captures target, so the view keeps the activity reachable until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarRightTxt = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'", TextView.class);
    target.manageView = Utils.findRequiredViewAsType(source, R.id.manage_view, "field 'manageView'", LinearLayout.class);
    target.noDataTips = Utils.findRequiredViewAsType(source, R.id.no_data_tips, "field 'noDataTips'", TextView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "method 'manage'");
    manageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.manage();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_merge, "method 'merge'");
    mergeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.merge();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_move, "method 'move'");
    moveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.move();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_del, "method 'del'");
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.del();
      }
    });
  }

  @Override
  public void unbind() {
    MyReceiveDocActivity target = this.target;
    // A second call throws rather than doing nothing, because target was already nulled by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarTitle = null;
    target.actRecycleview = null;
    target.normalToolbarLeft = null;
    target.normalToolbarRightTxt = null;
    target.manageView = null;
    target.noDataTips = null;
    target.noData = null;

    // Clearing each listener drops the activity reference that the listener captured.
    normalToolbarLeftView.setOnClickListener(null);
    normalToolbarLeftView = null;
    manageView.setOnClickListener(null);
    manageView = null;
    mergeView.setOnClickListener(null);
    mergeView = null;
    moveView.setOnClickListener(null);
    moveView = null;
    delView.setOnClickListener(null);
    delView = null;
  }
}
