/*
 * Binds the toolbar views of a DocumentMoreActivity from a source view. Debounced clicks on the
 * left toolbar icon go to back(), and clicks on act_pdf_view go to pdfView(). unbind() later nulls
 * the fields and detaches both listeners, and it may run only once per binding.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class DocumentMoreActivity_ViewBinding implements Unbinder {
  private DocumentMoreActivity target;

  /**
   * Kept so unbind() can remove the click listener, since unbind() only nulls the activity's own
   * field.
   */
  private View normalToolbarLeftView;

  /**
   * The activity has no field for act_pdf_view, so this reference is unbind()'s only handle for
   * detaching its listener.
   */
  private View actPdfView;

  public DocumentMoreActivity_ViewBinding(DocumentMoreActivity target, View source) {
    this.target = target;

    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    View view;
    // findRequiredView throws if the id is missing from the layout, so a layout without this id
    // fails at bind time rather than on the first click.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    normalToolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarRightTxtBtn = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.act_pdf_view, "method 'pdfView'");
    actPdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pdfView();
      }
    });
  }

  @Override
  public void unbind() {
    DocumentMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarTitle = null;
    target.normalToolbarLeft = null;
    target.normalToolbarRightTxtBtn = null;

    normalToolbarLeftView.setOnClickListener(null);
    normalToolbarLeftView = null;
    actPdfView.setOnClickListener(null);
    actPdfView = null;
  }
}
