/*
 * Connects a ShareToFriendActivity to the views in its layout: the constructor looks each view up
 * by id, stores two of them in the activity's fields and attaches click listeners that call the
 * activity's back and toShareFriend. Views carrying listeners are also kept here so that unbind
 * can detach them, and unbind may run only once.
 */
package com.ralvivik.elfinbook.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class ShareToFriendActivity_ViewBinding implements Unbinder {
  private ShareToFriendActivity target;

  private View viewNormalToolbarLeft;

  private View viewShareToFriendBtn;

  public ShareToFriendActivity_ViewBinding(final ShareToFriendActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time with an IllegalStateException carrying this description if the id is
    // absent from source.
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
    view = Utils.findRequiredView(source, R.id.share_to_friend_btn, "method 'toShareFriend'");
    viewShareToFriendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShareFriend();
      }
    });
  }

  @Override
  public void unbind() {
    ShareToFriendActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of touching the nulled
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;

    viewNormalToolbarLeft.setOnClickListener(null);
    viewNormalToolbarLeft = null;
    viewShareToFriendBtn.setOnClickListener(null);
    viewShareToFriendBtn = null;
  }
}
