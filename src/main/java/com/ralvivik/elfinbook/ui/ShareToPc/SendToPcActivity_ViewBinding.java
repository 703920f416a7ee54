/*
 * Connects SendToPcActivity's fields to the views of its layout and wires the back button. The
 * constructor looks up each view by id, casts it to the field's type, and sets a debouncing click
 * listener that calls back(). unbind reverses all of this by clearing the fields and the listener.
 * It may be called only once per binding.
 */
package com.ralvivik.elfinbook.ui.ShareToPc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class SendToPcActivity_ViewBinding implements Unbinder {
  private SendToPcActivity target;

  private View normalToolbarLeftView;

  public SendToPcActivity_ViewBinding(final SendToPcActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from the layout. A
    // renamed id therefore breaks at bind time rather than later, on first use.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    // The view is kept so that unbind can remove its click listener after the target's fields are
    // cleared.
    normalToolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    target.actSendToPcIp = Utils.findRequiredViewAsType(source, R.id.act_send_to_pc_ip, "field 'actSendToPcIp'", TextView.class);
    target.actSendToPcTips = Utils.findRequiredViewAsType(source, R.id.act_send_to_pc_tips, "field 'actSendToPcTips'", TextView.class);
  }

  @Override
  public void unbind() {
    SendToPcActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.actSendToPcIp = null;
    target.actSendToPcTips = null;

    normalToolbarLeftView.setOnClickListener(null);
    normalToolbarLeftView = null;
  }
}
