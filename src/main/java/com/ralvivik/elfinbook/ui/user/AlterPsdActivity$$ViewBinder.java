/*
 * Connects AlterPsdActivity to its password-change layout through ButterKnife. bind stores the
 * toolbar views and the three password inputs on the target. It routes debounced clicks on the
 * back icon to back and on the right toolbar button to alterOk. unbind resets the six stored
 * fields to null.
 */
package com.ralvivik.elfinbook.ui.User;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class AlterPsdActivity$$ViewBinder<T extends com.ralvivik.elfinbook.ui.User.AlterPsdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view makes ButterKnife fail here, and the description string names the field and
    // the method in that error.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    target.normalToolbarRightTxt = finder.castView(view, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    view = finder.findRequiredView(source, R.id.act_alter_old_psd, "field 'actAlterOldPsd'");
    target.actAlterOldPsd = finder.castView(view, R.id.act_alter_old_psd, "field 'actAlterOldPsd'");
    view = finder.findRequiredView(source, R.id.act_alter_new_psd, "field 'actAlterNewPsd'");
    target.actAlterNewPsd = finder.castView(view, R.id.act_alter_new_psd, "field 'actAlterNewPsd'");
    view = finder.findRequiredView(source, R.id.act_alter_ok_psd, "field 'actAlterOkPsd'");
    target.actAlterOkPsd = finder.castView(view, R.id.act_alter_ok_psd, "field 'actAlterOkPsd'");
    // The confirm button is not kept as a field. Its only job is to start alterOk's validation and
    // request.
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "method 'alterOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alterOk();
      }
    });
  }

  /**
   * Only the six assigned fields are cleared, which matches the fields bind stored.
   */
  @Override
  public void unbind(T target) {
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxt = null;
    target.actAlterOldPsd = null;
    target.actAlterNewPsd = null;
    target.actAlterOkPsd = null;
  }
}
