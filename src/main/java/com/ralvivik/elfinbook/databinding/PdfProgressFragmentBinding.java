/*
 * Binds pdf_progress_fragment. Its root LinearLayout is exposed twice, as the binding root and as
 * containerLayout, alongside a MaterialCircleView and a TextView held in photoNum. inflate
 * delegates to bind, which requires both children by id.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.MaterialCircleView;

public final class PdfProgressFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind fills both from the one root view.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final MaterialCircleView materialCircleView;

  @NonNull
  public final TextView photoNum;

  private PdfProgressFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull MaterialCircleView materialCircleView,
      @NonNull TextView photoNum) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.materialCircleView = materialCircleView;
    this.photoNum = photoNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfProgressFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfProgressFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pdf_progress_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfProgressFragmentBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException rather than the missing-view error.
    LinearLayout containerLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.materialCircleView;
      MaterialCircleView materialCircleView = rootView.findViewById(id);
      if (materialCircleView == null) {
        break missingId;
      }

      // The field is named photoNum, but the view is looked up by the id phpto_num, so searching
      // the layout for the field name will not find this entry.
      id = R.id.phpto_num;
      TextView photoNum = rootView.findViewById(id);
      if (photoNum == null) {
        break missingId;
      }

      return new PdfProgressFragmentBinding((LinearLayout) rootView, containerLayout,
          materialCircleView, photoNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
