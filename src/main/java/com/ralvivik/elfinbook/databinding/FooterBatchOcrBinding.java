/*
 * Wraps footer_batch_ocr, a layout whose FrameLayout root has no child views referenced; the
 * inflate overloads create it and bind checks and casts it.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvivik.elfinbook.R;

import androidx.viewbinding.ViewBinding;

public final class FooterBatchOcrBinding implements ViewBinding {
  private final FrameLayout rootView;

  private FooterBatchOcrBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FooterBatchOcrBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because the view is added by a separate
   * addView after unattached inflation.
   */
  public static FooterBatchOcrBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.footer_batch_ocr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FooterBatchOcrBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FooterBatchOcrBinding((FrameLayout) rootView);
  }
}
