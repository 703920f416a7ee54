/*
 * Binds the AlterPsdActivity toolbar and its three EditText inputs into the activity's fields, and
 * routes two toolbar clicks to back and alterOk. The constructor requires every id to exist with
 * the right class. unbind can be called once; it clears the fields and detaches both listeners.
 */
package com.ralvivik.elfinbook.ui.User;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class AlterPsdActivity_ViewBinding implements Unbinder {
  private AlterPsdActivity target;

  /**
   * Kept only so unbind can detach the listeners; the right-hand button has no activity field.
   */
  private View normalToolbarLeftView;

  private View normalToolbarRightTxtBtnView;

  public AlterPsdActivity_ViewBinding(AlterPsdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    normalToolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    // normal_toolbar_right_txt is bound as a field only, while the separate
    // normal_toolbar_right_txt_btn id below carries the alterOk click.
    target.normalToolbarRightTxt = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'", TextView.class);
    target.actAlterOldPsd = Utils.findRequiredViewAsType(source, R.id.act_alter_old_psd, "field 'actAlterOldPsd'", EditText.class);
    target.actAlterNewPsd = Utils.findRequiredViewAsType(source, R.id.act_alter_new_psd, "field 'actAlterNewPsd'", EditText.class);
    target.actAlterOkPsd = Utils.findRequiredViewAsType(source, R.id.act_alter_ok_psd, "field 'actAlterOkPsd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "method 'alterOk'");
    normalToolbarRightTxtBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.alterOk();
      }
    });
  }

  @Override
  public void unbind() {
    AlterPsdActivity target = this.target;
    // Nulling target first makes a repeated unbind throw rather than touch already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxt = null;
    target.actAlterOldPsd = null;
    target.actAlterNewPsd = null;
    target.actAlterOkPsd = null;

    // Both listeners capture target, so they are removed through the saved references to stop the
    // views reaching the activity.
    normalToolbarLeftView.setOnClickListener(null);
    normalToolbarLeftView = null;
    normalToolbarRightTxtBtnView.setOnClickListener(null);
    normalToolbarRightTxtBtnView = null;
  }
}
