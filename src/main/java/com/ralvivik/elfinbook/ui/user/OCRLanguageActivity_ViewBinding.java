/*
 * Wires the OCR language screen's views to its fields and makes the toolbar back arrow call
 * back(). unbind reverses this once: it clears each field and the stored listener, and a second
 * call throws.
 */
package com.ralvivik.elfinbook.ui.User;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class OCRLanguageActivity_ViewBinding implements Unbinder {
  private OCRLanguageActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View normalToolbarLeftView;

  public OCRLanguageActivity_ViewBinding(final OCRLanguageActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method in the error ButterKnife raises when
    // the id is missing from the layout.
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
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ocr_lang_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'rightText'", TextView.class);
  }

  @Override
  public void unbind() {
    OCRLanguageActivity target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.recyclerView = null;
    target.rightText = null;

    normalToolbarLeftView.setOnClickListener(null);
    normalToolbarLeftView = null;
  }
}
