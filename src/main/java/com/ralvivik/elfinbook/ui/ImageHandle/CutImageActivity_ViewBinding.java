/*
 * Connects CutImageActivity's fields and click handlers to views under a given layout root, using
 * ButterKnife. The constructor looks up each view by id and stores typed references in the
 * activity's fields. It also attaches click listeners that call the activity's back,
 * recovery-or-original, recovery, original and crop-confirm methods. unbind later reverses both
 * steps. It must come after the constructor and can succeed only once.
 */
package com.ralvivik.elfinbook.ui.ImageHandle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.CropImageView;
import com.ralvivik.elfinbook.ui.Widgets.MagnifierView;

public class CutImageActivity_ViewBinding implements Unbinder {
  private CutImageActivity target;

  /**
   * These five click-bound views are kept only so unbind can detach their listeners; each is set
   * once in the constructor.
   */
  private View viewNormalToolbarLeft;

  private View viewCutRecoveryOrOrignal;

  private View viewCutRecoveryBtn;

  private View viewCutOrignalBtn;

  private View viewCutOkBtn;

  public CutImageActivity_ViewBinding(final CutImageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // and method in that error; castView then checks that the same view is an ImageView before it
    // is assigned.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    viewNormalToolbarLeft = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the main thread
    // re-enables clicking, so a fast double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.cropImage = Utils.findRequiredViewAsType(source, R.id.crop_image, "field 'cropImage'", CropImageView.class);
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    target.normalToolbarRightTxt = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'", TextView.class);
    target.magnifierView = Utils.findRequiredViewAsType(source, R.id.magnifier_view, "field 'magnifierView'", MagnifierView.class);
    // This view is bound to a click method only, so no activity field receives it; the private
    // field is the only reference kept to it here.
    view = Utils.findRequiredView(source, R.id.cut_recovery_or_orignal, "method 'recoveryOrOrigal'");
    viewCutRecoveryOrOrignal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recoveryOrOrigal();
      }
    });
    view = Utils.findRequiredView(source, R.id.cut_recovery_btn, "method 'recovery'");
    viewCutRecoveryBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recovery();
      }
    });
    view = Utils.findRequiredView(source, R.id.cut_orignal_btn, "method 'origal'");
    viewCutOrignalBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.origal();
      }
    });
    view = Utils.findRequiredView(source, R.id.cut_ok_btn, "method 'cutOk'");
    viewCutOkBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cutOk();
      }
    });
  }

  @Override
  public void unbind() {
    CutImageActivity target = this.target;
    // Clearing this.target first makes a second unbind throw here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeft = null;
    target.cropImage = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxt = null;
    target.magnifierView = null;

    // Each listener captures the activity, so removing it stops this view from keeping the
    // activity reachable after unbind.
    viewNormalToolbarLeft.setOnClickListener(null);
    viewNormalToolbarLeft = null;
    viewCutRecoveryOrOrignal.setOnClickListener(null);
    viewCutRecoveryOrOrignal = null;
    viewCutRecoveryBtn.setOnClickListener(null);
    viewCutRecoveryBtn = null;
    viewCutOrignalBtn.setOnClickListener(null);
    viewCutOrignalBtn = null;
    viewCutOkBtn.setOnClickListener(null);
    viewCutOkBtn = null;
  }
}
