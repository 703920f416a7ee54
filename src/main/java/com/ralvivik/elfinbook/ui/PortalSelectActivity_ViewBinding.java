/*
 * Binds PortalSelectActivity's views by id and wires its two toolbar buttons through debounced
 * click listeners: the return icon calls cancel and the right text button calls cancelAll. unbind
 * clears every field it set, detaches both listeners and can succeed only once.
 */
package com.ralvivik.elfinbook.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class PortalSelectActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private PortalSelectActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View normalToolbarLeftView;

  private View normalToolbarRightTxtBtnView;

  public PortalSelectActivity_ViewBinding(final PortalSelectActivity target, View source) {
    this.target = target;

    View view;
    target.normalToolbarLeftTxtBtn = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_left_txt_btn, "field 'normalToolbarLeftTxtBtn'", LinearLayout.class);
    // The view is looked up once and used both as the field and as the click target; the
    // description string goes into the error raised if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'cancel'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    normalToolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.normalToolbarRightTxt = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'", TextView.class);
    target.actRecycleview = Utils.findRequiredViewAsType(source, R.id.act_recycleview, "field 'actRecycleview'", RecyclerView.class);
    target.noData = Utils.findRequiredView(source, R.id.include_empty_view, "field 'noData'");
    target.noDataTips = Utils.findRequiredViewAsType(source, R.id.no_data_tips, "field 'noDataTips'", TextView.class);
    target.mGBottomBar = Utils.findRequiredViewAsType(source, R.id.g_bottom_bar, "field 'mGBottomBar'", Group.class);
    // The right button has no field; it serves only as the click target for cancelAll.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "method 'cancelAll'");
    normalToolbarRightTxtBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelAll();
      }
    });
  }

  @Override
  public void unbind() {
    PortalSelectActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeftTxtBtn = null;
    target.normalToolbarLeft = null;
    target.mTvTitle = null;
    target.normalToolbarRightTxt = null;
    target.actRecycleview = null;
    target.noData = null;
    target.noDataTips = null;
    target.mGBottomBar = null;

    // Removing the listeners means the views no longer hold a reference back to the activity.
    normalToolbarLeftView.setOnClickListener(null);
    normalToolbarLeftView = null;
    normalToolbarRightTxtBtnView.setOnClickListener(null);
    normalToolbarRightTxtBtnView = null;
  }
}
