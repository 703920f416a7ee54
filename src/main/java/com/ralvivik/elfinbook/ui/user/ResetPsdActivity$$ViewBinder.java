/*
 * Connects ResetPsdActivity's layout to the activity. bind finds each required view by id and
 * stores six of them in the activity's fields as their expected widget types. It attaches
 * debounced listeners so the toolbar's left icon calls back and the confirm view calls resetPsds.
 * unbind clears only those six fields. A missing id or a view of another type makes bind fail with
 * the quoted field description instead of leaving a field null.
 */
package com.ralvivik.elfinbook.ui.User;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class ResetPsdActivity$$ViewBinder<T extends com.ralvivik.elfinbook.ui.User.ResetPsdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The toolbar's left view is both stored and clickable: the same View object gets the listener
    // that calls back.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.<ImageView>castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.<TextView>castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_right, "field 'normalToolbarRight'");
    target.normalToolbarRight = finder.<ImageView>castView(view, R.id.normal_toolbar_right, "field 'normalToolbarRight'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
    target.normalToolbarRightTxtBtn = finder.<LinearLayout>castView(view, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
    view = finder.findRequiredView(source, R.id.act_reset_psd, "field 'actResetPsd'");
    target.actResetPsd = finder.<EditText>castView(view, R.id.act_reset_psd, "field 'actResetPsd'");
    view = finder.findRequiredView(source, R.id.act_reset_psd1, "field 'actResetPsd1'");
    target.actResetPsd1 = finder.<EditText>castView(view, R.id.act_reset_psd1, "field 'actResetPsd1'");
    // The confirm view is used only for its click, so it is not stored and unbind does not touch
    // it.
    view = finder.findRequiredView(source, R.id.act_reset_ok, "method 'resetPsds'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPsds();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRight = null;
    target.normalToolbarRightTxtBtn = null;
    target.actResetPsd = null;
    target.actResetPsd1 = null;
  }
}
