/*
 * Connects the OCR editing screen's layout to OcrEditActivity by ButterKnife's Unbinder contract.
 * The constructor looks up each required view under source, stores it in the activity's matching
 * field, and attaches debounced click listeners that call back into the activity. The clickable
 * views are also kept in this object's own fields so that unbind can detach their listeners.
 * unbind may run only once after construction and then clears every reference it set.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class OcrEditActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so null means the bindings were already cleared.
   */
  private OcrEditActivity target;

  /**
   * The views that received click listeners are kept here because each listener captures target,
   * and unbind needs these references to remove them.
   */
  private View viewEditText;

  private View viewNormalToolbarLeft;

  private View viewCopyText;

  private View viewReselectText;

  private View viewNormalToolbarRightTxtBtn;

  public OcrEditActivity_ViewBinding(final OcrEditActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent under source, findRequiredView fails, and this description names the
    // field and method in the error.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    // castView checks that the found view is an ImageView and reports the field name if it is not.
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    viewNormalToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    target.ocrEditEdittext = Utils.findRequiredViewAsType(source, R.id.ocr_edit_edittext, "field 'ocrEditEdittext'", EditText.class);
    target.normalToolbarRightTxt = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reselect_text, "field 'reselectText' and method 'onReselectTextClicked'");
    target.reselectText = Utils.castView(view, R.id.reselect_text, "field 'reselectText'", TextView.class);
    viewReselectText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReselectTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_text, "field 'copyText' and method 'onCopyTextClicked'");
    target.copyText = Utils.castView(view, R.id.copy_text, "field 'copyText'", TextView.class);
    viewCopyText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_text, "field 'editText' and method 'onEditTextClicked'");
    target.editText = Utils.castView(view, R.id.edit_text, "field 'editText'", TextView.class);
    viewEditText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTextClicked();
      }
    });
    // This view gets only a listener and no field on the activity, so unbind clears its listener
    // but has no activity field to null.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "method 'ok'");
    viewNormalToolbarRightTxtBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
  }

  @Override
  public void unbind() {
    OcrEditActivity target = this.target;
    // A second call fails loudly instead of passing silently, because the stored views are already
    // null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.ocrEditEdittext = null;
    target.normalToolbarRightTxt = null;
    target.reselectText = null;
    target.copyText = null;
    target.editText = null;

    // Removing each listener drops the captured activity reference, so the views no longer keep
    // the activity reachable.
    viewNormalToolbarLeft.setOnClickListener(null);
    viewNormalToolbarLeft = null;
    viewReselectText.setOnClickListener(null);
    viewReselectText = null;
    viewCopyText.setOnClickListener(null);
    viewCopyText = null;
    viewEditText.setOnClickListener(null);
    viewEditText = null;
    viewNormalToolbarRightTxtBtn.setOnClickListener(null);
    viewNormalToolbarRightTxtBtn = null;
  }
}
