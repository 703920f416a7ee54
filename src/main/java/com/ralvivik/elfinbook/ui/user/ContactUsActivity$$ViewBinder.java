/*
 * Binds the contact screen's toolbar views and its two contact text views onto a
 * ContactUsActivity, as ButterKnife's generated binder. Each lookup goes through findRequiredView
 * and castView, which report the field named in the message string when the id is missing or the
 * view has another type. The left toolbar view is also given a debouncing listener that forwards
 * clicks to back().
 */
package com.ralvivik.elfinbook.ui.User;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class ContactUsActivity$$ViewBinder<T extends ContactUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarRightTxtBtn = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'"), R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
    target.actContactEmail = finder.castView(finder.findRequiredView(source, R.id.act_contact_email, "field 'actContactEmail'"), R.id.act_contact_email, "field 'actContactEmail'");
    target.actContactWeichat = finder.castView(finder.findRequiredView(source, R.id.act_contact_weichat, "field 'actContactWeichat'"), R.id.act_contact_weichat, "field 'actContactWeichat'");
  }

  /**
   * Clears all five bound fields so the target no longer keeps references to the views; the click
   * listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;
    target.actContactEmail = null;
    target.actContactWeichat = null;
  }
}
