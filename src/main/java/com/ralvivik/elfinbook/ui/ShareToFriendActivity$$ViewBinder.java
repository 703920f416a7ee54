/*
 * Binds ShareToFriendActivity's back button and title into its fields, and routes clicks on the
 * back button and the share button to back and toShareFriend. Clicks go through
 * DebouncingOnClickListener, and unbind clears only the two fields.
 */
package com.ralvivik.elfinbook.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class ShareToFriendActivity$$ViewBinder<T extends ShareToFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    target.normalToolbarTitle = finder.castView(finder.<View>findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    // The share button is wired to a method but never stored, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.share_to_friend_btn, "method 'toShareFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toShareFriend();
      }
    });
  }

  @Override public void unbind(T target) {
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
  }
}
