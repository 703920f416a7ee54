/*
 * Connects the PDF viewing screen's layout to PdfViewActivity. It follows the same pattern:
 * required views are looked up under source and assigned to the activity's fields. The back button
 * and the right toolbar button get debounced listeners that call back into the activity. Those two
 * views are also kept here so unbind can detach the listeners and clear the fields exactly once.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joanzapata.pdfview.PDFView;
import com.ralvivik.elfinbook.R;

public class PdfViewActivity_ViewBinding implements Unbinder {
  private PdfViewActivity target;

  /**
   * Kept only so unbind can remove the listener that captures target.
   */
  private View viewNormalToolbarLeft;

  private View viewNormalToolbarRightTxtBtn;

  public PdfViewActivity_ViewBinding(final PdfViewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    viewNormalToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    // This lookup passes an empty description, so a missing or wrongly typed view here yields an
    // error without a field name.
    target.pdfview = Utils.findRequiredViewAsType(source, R.id.pdfview, "", PDFView.class);
    target.pdfIndex = Utils.findRequiredViewAsType(source, R.id.pdf_index, "field 'pdfIndex'", TextView.class);
    target.normalToolbarRightTxt = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'", TextView.class);
    // This view is both assigned to the activity's LinearLayout field and kept locally, so unbind
    // must clear it in both places.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn' and method 'clearWaterImage'");
    target.normalToolbarRightTxtBtn = Utils.castView(view, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'", LinearLayout.class);
    viewNormalToolbarRightTxtBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearWaterImage();
      }
    });
  }

  @Override
  public void unbind() {
    PdfViewActivity target = this.target;
    // Calling unbind twice throws, since the kept views would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.pdfview = null;
    target.pdfIndex = null;
    target.normalToolbarRightTxt = null;
    target.normalToolbarRightTxtBtn = null;

    // Listeners are detached after the fields are nulled, so the views stop referencing the
    // activity once unbind returns.
    viewNormalToolbarLeft.setOnClickListener(null);
    viewNormalToolbarLeft = null;
    viewNormalToolbarRightTxtBtn.setOnClickListener(null);
    viewNormalToolbarRightTxtBtn = null;
  }
}
