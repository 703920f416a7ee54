/*
 * Connects a DocDetailMoreActivity to its layout: the back arrow is stored and routed to back, the
 * title text is stored, and act_save_to_gallery is routed to toSaveToGallery. unbind nulls the two
 * activity fields, then detaches both listeners, and throws if run twice.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class DocDetailMoreActivity_ViewBinding implements Unbinder {
  private DocDetailMoreActivity target;

  private View viewNormalToolbarLeft;

  private View viewActSaveToGallery;

  public DocDetailMoreActivity_ViewBinding(final DocDetailMoreActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    // castView reuses the view already found above instead of searching source again; a
    // non-ImageView here ends binding with an IllegalStateException.
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    viewNormalToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    // Only the listener needs this view, so it is kept solely in viewActSaveToGallery for unbind.
    view = Utils.findRequiredView(source, R.id.act_save_to_gallery, "method 'toSaveToGallery'");
    viewActSaveToGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSaveToGallery();
      }
    });
  }

  @Override
  public void unbind() {
    DocDetailMoreActivity target = this.target;
    // A null target means unbind already ran; this check comes before any field access.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;

    viewNormalToolbarLeft.setOnClickListener(null);
    viewNormalToolbarLeft = null;
    viewActSaveToGallery.setOnClickListener(null);
    viewActSaveToGallery = null;
  }
}
