/*
 * Butter Knife view binder for ImageFragment. bind looks up the required doc_img view, casts it
 * into the docImg field and sends its clicks to onHideOrShow; unbind clears docImg.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.PinchImageView;

public class ImageFragment$$ViewBinder<T extends ImageFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.doc_img, "field 'docImg' and method 'onHideOrShow'");
    target.docImg = finder.castView(view, R.id.doc_img, "field 'docImg'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so rapid taps toggle only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onHideOrShow();
      }
    });
  }

  @Override public void unbind(T target) {
    target.docImg = null;
  }
}
