/*
 * Connects MyAccontActivity's account display views and its row handlers to views under a root
 * view, then disconnects them in unbind. Six fields are looked up by id and checked against their
 * expected types. Seven views get debouncing listeners: back, nickname, logout, password, icon
 * choice, number and email. Each clickable view is kept privately so that unbind can detach its
 * listener. unbind may run only once and nulls both the activity's fields and these references.
 */
package com.ralvivik.elfinbook.ui.User;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class MyAccontActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind's null check relies on this.
   */
  private MyAccontActivity target;

  private View toBackView;

  private View alterNicknameView;

  private View logoutView;

  private View alterPsdView;

  private View choiceIconView;

  private View accountNumView;

  private View accountEmailView;

  public MyAccontActivity_ViewBinding(final MyAccontActivity target, View source) {
    this.target = target;

    View view;
    // The back image serves as both field and toBack trigger, so a single lookup is reused for the
    // cast and for the listener.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'toBack'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    toBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBack();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    // Icon, name, number and email views are bound for display only. A lookup that finds no view
    // or the wrong type throws before any later listener is attached.
    target.actAccountIcon = Utils.findRequiredViewAsType(source, R.id.act_account_icon, "field 'actAccountIcon'", ImageView.class);
    target.actAccountName = Utils.findRequiredViewAsType(source, R.id.act_account_name, "field 'actAccountName'", TextView.class);
    target.actAccountNum = Utils.findRequiredViewAsType(source, R.id.act_account_num, "field 'actAccountNum'", TextView.class);
    target.actAccountEmail = Utils.findRequiredViewAsType(source, R.id.act_account_email, "field 'actAccountEmail'", TextView.class);
    // The nickname row has no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.to_alter_my_nickname, "method 'toAlterNickName'");
    alterNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAlterNickName();
      }
    });
    // Logout uses the same debouncing as every other row, so a quick double tap calls logout once.
    view = Utils.findRequiredView(source, R.id.menu_logout, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.act_account_alter_psd, "method 'atlerPsd'");
    alterPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.atlerPsd();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_icon, "method 'choiceIcon'");
    choiceIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceIcon();
      }
    });
    // The number and email rows use their own *_btn ids, separate from the display TextViews bound
    // above. Tapping a row calls its setter handler, while the TextViews only show values.
    view = Utils.findRequiredView(source, R.id.act_account_num_btn, "method 'toSetAccountNum'");
    accountNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSetAccountNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.act_account_email_btn, "method 'toSetAccountEmail'");
    accountEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSetAccountEmail();
      }
    });
  }

  @Override
  public void unbind() {
    MyAccontActivity target = this.target;
    // Rejects a second unbind with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.actAccountIcon = null;
    target.actAccountName = null;
    target.actAccountNum = null;
    target.actAccountEmail = null;

    // Each of the seven kept views loses its listener, since the listeners capture target and
    // would otherwise keep the activity reachable.
    toBackView.setOnClickListener(null);
    toBackView = null;
    alterNicknameView.setOnClickListener(null);
    alterNicknameView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    alterPsdView.setOnClickListener(null);
    alterPsdView = null;
    choiceIconView.setOnClickListener(null);
    choiceIconView = null;
    accountNumView.setOnClickListener(null);
    accountNumView = null;
    accountEmailView.setOnClickListener(null);
    accountEmailView = null;
  }
}
