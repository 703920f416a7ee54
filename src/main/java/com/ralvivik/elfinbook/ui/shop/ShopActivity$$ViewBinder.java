/*
 * Links ShopActivity's annotated fields to views in its layout and wires the toolbar's back view.
 * bind finds each required view by id, casts it into the matching target field, and sets a click
 * listener on the left toolbar view that calls back(); unbind nulls the same five fields.
 */
package com.ralvivik.elfinbook.ui.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.ralvivik.elfinbook.R;

public class ShopActivity$$ViewBinder<T extends ShopActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and is used in the error raised when the view is
    // missing.
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
    target.normalToolbarRightTxtBtn = finder.castView(view, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
    view = finder.findRequiredView(source, R.id.act_recycleview, "field 'actRecycleview'");
    target.actRecycleview = finder.castView(view, R.id.act_recycleview, "field 'actRecycleview'");
    view = finder.findRequiredView(source, R.id.shop_swipe, "field 'shopSwipe'");
    target.shopSwipe = finder.castView(view, R.id.shop_swipe, "field 'shopSwipe'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // The debouncing listener drops repeated clicks that arrive in quick succession, so back() is
    // not called twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.back();
      }
    });
  }

  /**
   * Dropping the references lets the views be released once the activity no longer needs them.
   */
  @Override public void unbind(T target) {
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;
    target.actRecycleview = null;
    target.shopSwipe = null;
    target.normalToolbarLeft = null;
  }
}
