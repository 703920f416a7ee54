/*
 * Wires MyAccontActivity's layout to its fields and click handlers. bind looks up each view by id
 * in the source, casts six of them into the target's view fields, and attaches debouncing click
 * listeners that forward taps to seven target methods; the back button both fills a field and gets
 * a listener. unbind later nulls those six fields.
 */
package com.ralvivik.elfinbook.ui.User;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class MyAccontActivity$$ViewBinder<T extends MyAccontActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every view that needs a listener, so each setOnClickListener call
    // must directly follow the lookup it belongs to.
    View view;
    // findRequiredView fails with an error carrying the description string when the id is absent,
    // so every id used here must exist in the source layout.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'toBack'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // DebouncingOnClickListener ignores taps in quick succession, so a rapid double tap does not
    // run the handler repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBack();
      }
    });
    // Views that only fill a field are looked up and cast in one expression; castView checks the
    // view against the field's type and reports the same description on mismatch.
    target.normalToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.actAccountIcon = finder.castView(finder.findRequiredView(source, R.id.act_account_icon, "field 'actAccountIcon'"), R.id.act_account_icon, "field 'actAccountIcon'");
    target.actAccountName = finder.castView(finder.findRequiredView(source, R.id.act_account_name, "field 'actAccountName'"), R.id.act_account_name, "field 'actAccountName'");
    target.actAccountNum = finder.castView(finder.findRequiredView(source, R.id.act_account_num, "field 'actAccountNum'"), R.id.act_account_num, "field 'actAccountNum'");
    target.actAccountEmail = finder.castView(finder.findRequiredView(source, R.id.act_account_email, "field 'actAccountEmail'"), R.id.act_account_email, "field 'actAccountEmail'");
    // The remaining ids only get listeners; their views are not stored on the target.
    view = finder.findRequiredView(source, R.id.to_alter_my_nickname, "method 'toAlterNickName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAlterNickName();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_logout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = finder.findRequiredView(source, R.id.act_account_alter_psd, "method 'atlerPsd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.atlerPsd();
      }
    });
    view = finder.findRequiredView(source, R.id.choice_icon, "method 'choiceIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceIcon();
      }
    });
    view = finder.findRequiredView(source, R.id.act_account_num_btn, "method 'toSetAccountNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetAccountNum();
      }
    });
    view = finder.findRequiredView(source, R.id.act_account_email_btn, "method 'toSetAccountEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetAccountEmail();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the six view fields are cleared; the listeners set in bind stay attached to their
    // views.
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.actAccountIcon = null;
    target.actAccountName = null;
    target.actAccountNum = null;
    target.actAccountEmail = null;
  }
}
