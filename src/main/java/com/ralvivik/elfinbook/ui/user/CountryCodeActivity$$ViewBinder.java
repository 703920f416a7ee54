/*
 * Binds a CountryCodeActivity's toolbar, its RecyclerView and the right toolbar button, in
 * ButterKnife's generated binder form. bind finds each required view by id, casts it to its
 * field's type and stores it on the target. The left toolbar view also receives a click listener
 * that calls target.back(). unbind clears the same four fields.
 */
package com.ralvivik.elfinbook.ui.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class CountryCodeActivity$$ViewBinder<T extends CountryCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap runs back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.actRecycleview = finder.castView(finder.findRequiredView(source, R.id.act_recycleview, "field 'actRecycleview'"), R.id.act_recycleview, "field 'actRecycleview'");
    target.normalToolbarRightTxtBtn = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'"), R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
  }

  @Override public void unbind(T target) {
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.actRecycleview = null;
    target.normalToolbarRightTxtBtn = null;
  }
}
