/*
 * Wraps the iv_landscape layout, whose root is a PDFPinchImageView, and exposes that single view
 * both through getRoot and as landscapeImage.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.newpaint.pdf.PDFPinchImageView;

public final class IvLandscapeBinding implements ViewBinding {
  private final PDFPinchImageView rootView;

  public final PDFPinchImageView landscapeImage;

  private IvLandscapeBinding(PDFPinchImageView rootView, PDFPinchImageView landscapeImage) {
    this.rootView = rootView;
    this.landscapeImage = landscapeImage;
  }

  @Override
  public PDFPinchImageView getRoot() {
    return rootView;
  }

  public static IvLandscapeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IvLandscapeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.iv_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IvLandscapeBinding bind(View rootView) {
    // A null root is rejected with a named exception before the cast; a root of any other view
    // class fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    PDFPinchImageView landscapeImage = (PDFPinchImageView) rootView;

    return new IvLandscapeBinding((PDFPinchImageView) rootView, landscapeImage);
  }
}
