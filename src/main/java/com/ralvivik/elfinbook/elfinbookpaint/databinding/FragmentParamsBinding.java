/*
 * Binds the pen parameters layout: a ConstraintLayout root with a current pen type label, an
 * export button, a PenParamsView, a LinearLayout container and a hint text. inflate delegates to
 * bind, which checks current_pen_type, export, export_param, ll_container and textView2 in that
 * order. bind throws on the first missing id and names it in the message.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.PenParamsView;

public final class FragmentParamsBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final TextView currentPenTypeText;

  public final Button exportButton;

  /**
   * Declared as PenParamsView, so the view with export_param must be that class or a subclass.
   */
  public final PenParamsView exportParams;

  public final LinearLayout paramsContainer;

  /**
   * Bound from the textView2 id.
   */
  public final TextView hintText;

  private FragmentParamsBinding(ConstraintLayout root, TextView currentPenTypeText,
      Button exportButton, PenParamsView exportParams, LinearLayout paramsContainer,
      TextView hintText) {
    this.root = root;
    this.currentPenTypeText = currentPenTypeText;
    this.exportButton = exportButton;
    this.exportParams = exportParams;
    this.paramsContainer = paramsContainer;
    this.hintText = hintText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static FragmentParamsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; the root is added afterwards, so parent must be non-null when
   * attachToParent is true.
   */
  public static FragmentParamsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.fragment_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentParamsBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.current_pen_type;
      TextView currentPenTypeText = rootView.findViewById(id);
      if (currentPenTypeText == null) {
        break missingId;
      }

      id = ViewIds.export;
      Button exportButton = rootView.findViewById(id);
      if (exportButton == null) {
        break missingId;
      }

      id = ViewIds.export_param;
      // The implicit cast at this assignment throws ClassCastException if the export_param view is
      // some other type, before the null check runs.
      PenParamsView exportParams = rootView.findViewById(id);
      if (exportParams == null) {
        break missingId;
      }

      id = ViewIds.ll_container;
      LinearLayout paramsContainer = rootView.findViewById(id);
      if (paramsContainer == null) {
        break missingId;
      }

      id = ViewIds.textView2;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups pass; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new FragmentParamsBinding((ConstraintLayout) rootView, currentPenTypeText, exportButton,
          exportParams, paramsContainer, hintText);
    }
    // Example: with all views present except ll_container, id holds ll_container, and
    // getResourceName turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
