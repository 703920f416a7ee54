/*
 * Binds the contact screen's toolbar and two text views into the activity and sends the toolbar
 * back icon to back. This is the only listener it attaches. unbind nulls the five fields and
 * detaches that listener, and it throws if the bindings were already cleared.
 */
package com.ralvivik.elfinbook.ui.User;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class ContactUsActivity_ViewBinding implements Unbinder {
  private ContactUsActivity target;

  /**
   * The only clickable view here, kept so that unbind can detach its listener.
   */
  private View toolbarLeftView;

  public ContactUsActivity_ViewBinding(final ContactUsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    target.normalToolbarRightTxtBtn = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'", LinearLayout.class);
    // These are display-only views with no listener, so unbind only has to null them.
    target.actContactEmail = Utils.findRequiredViewAsType(source, R.id.act_contact_email, "field 'actContactEmail'", TextView.class);
    target.actContactWeichat = Utils.findRequiredViewAsType(source, R.id.act_contact_weichat, "field 'actContactWeichat'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactUsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;
    target.actContactEmail = null;
    target.actContactWeichat = null;

    // Without this step, the back icon would keep calling into the activity after unbinding.
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
  }
}
