/*
 * Binds ShopActivity's view fields to views found in a source hierarchy and wires the left toolbar
 * view's click to the activity's back method. The constructor looks up each required view by ID
 * and casts it, then attaches a debouncing click listener. The unbind method clears those fields
 * and the listener, and may run only once per binding.
 */
package com.ralvivik.elfinbook.ui.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.ralvivik.elfinbook.R;

public class ShopActivity_ViewBinding implements Unbinder {
  private ShopActivity target;

  /**
   * Kept so unbind can still reach and detach the click listener after the activity's own field
   * has been nulled.
   */
  private View normalToolbarLeftView;

  public ShopActivity_ViewBinding(final ShopActivity target, View source) {
    this.target = target;

    View view;
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    target.normalToolbarRightTxtBtn = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'", LinearLayout.class);
    target.actRecycleview = Utils.findRequiredViewAsType(source, R.id.act_recycleview, "field 'actRecycleview'", RecyclerView.class);
    target.shopSwipe = Utils.findRequiredViewAsType(source, R.id.shop_swipe, "field 'shopSwipe'", SwipyRefreshLayout.class);
    // Found once as a plain View so the same reference serves both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    normalToolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ShopActivity target = this.target;
    // A second call throws here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;
    target.actRecycleview = null;
    target.shopSwipe = null;
    target.normalToolbarLeft = null;

    // Detaching the listener drops the anonymous class's captured reference to the activity.
    normalToolbarLeftView.setOnClickListener(null);
    normalToolbarLeftView = null;
  }
}
