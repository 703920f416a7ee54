/*
 * Binds fg_ocr_bottom_layout, a LinearLayout root with two ImageViews, a TextView and a
 * NestedScrollView. Both inflate overloads reach bind, which looks up the four children in the
 * order they are declared and throws a NullPointerException naming the first one not found, so a
 * constructed binding never holds a null field.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.ralvivik.elfinbook.R;

import androidx.viewbinding.ViewBinding;

public final class FgOcrBottomLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView navIconMore;

  public final ImageView ocrCancel;

  public final TextView ocrContent;

  public final NestedScrollView ocrScrollView;

  private FgOcrBottomLayoutBinding(LinearLayout rootView, ImageView navIconMore,
      ImageView ocrCancel, TextView ocrContent, NestedScrollView ocrScrollView) {
    this.rootView = rootView;
    this.navIconMore = navIconMore;
    this.ocrCancel = ocrCancel;
    this.ocrContent = ocrContent;
    this.ocrScrollView = ocrScrollView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FgOcrBottomLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so a non-null parent only shapes layout parameters;
   * attachToParent true with a null parent throws from addView.
   */
  public static FgOcrBottomLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fg_ocr_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches rootView and all of its descendants, so the four views need not be direct
   * children of the LinearLayout.
   */
  public static FgOcrBottomLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_nav_icon_more;
      ImageView navIconMore = rootView.findViewById(id);
      if (navIconMore == null) {
        break missingId;
      }

      id = R.id.ocr_cancle;
      ImageView ocrCancel = rootView.findViewById(id);
      if (ocrCancel == null) {
        break missingId;
      }

      id = R.id.ocr_content;
      TextView ocrContent = rootView.findViewById(id);
      if (ocrContent == null) {
        break missingId;
      }

      id = R.id.ocr_scroll_view;
      NestedScrollView ocrScrollView = rootView.findViewById(id);
      if (ocrScrollView == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new FgOcrBottomLayoutBinding((LinearLayout) rootView, navIconMore, ocrCancel,
          ocrContent, ocrScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
