/*
 * Holds typed references to the six required views of the PDF search layout, whose root is a
 * FrameLayout. Both inflate overloads load the layout and pass its root to bind. bind looks up
 * each child by id in a fixed order and returns a holder only if every one is found. The first
 * absent id in that order is turned into its resource name and thrown in a NullPointerException.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.view.ClearEditText;

public final class ActivityPdfSearchBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ConstraintLayout clSearchBar;

  /**
   * Project view class; the found view must be a ClearEditText, or the assignment in bind throws
   * ClassCastException.
   */
  public final ClearEditText etSearch;

  public final LinearLayout llActRecycler;

  public final RecyclerView rvPdf;

  public final TextView tvCancel;

  /**
   * Declared as a plain View, so any view type under this id satisfies the lookup.
   */
  public final View vSplitBottom;

  private ActivityPdfSearchBinding(FrameLayout rootView,
      ConstraintLayout clSearchBar, ClearEditText etSearch,
      LinearLayout llActRecycler, RecyclerView rvPdf,
      TextView tvCancel, View vSplitBottom) {
    this.rootView = rootView;
    this.clSearchBar = clSearchBar;
    this.etSearch = etSearch;
    this.llActRecycler = llActRecycler;
    this.rvPdf = rvPdf;
    this.tvCancel = tvCancel;
    this.vSplitBottom = vSplitBottom;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityPdfSearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPdfSearchBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root the parent's layout
    // params, while attachment stays under the flag below.
    View root = inflater.inflate(R.layout.activity_pdf_search, parent, false);
    // parent must be non-null here; the one-argument overload passes false, so it never reaches
    // this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPdfSearchBinding bind(View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    // With rv_pdf and tv_cancel both absent, rv_pdf is the one reported, because it is checked
    // first.
    missingId: {
      id = R.id.cl_search_bar;
      ConstraintLayout clSearchBar = rootView.findViewById(id);
      if (clSearchBar == null) {
        break missingId;
      }

      id = R.id.et_search;
      ClearEditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ll_act_recycler;
      LinearLayout llActRecycler = rootView.findViewById(id);
      if (llActRecycler == null) {
        break missingId;
      }

      id = R.id.rv_pdf;
      RecyclerView rvPdf = rootView.findViewById(id);
      if (rvPdf == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.v_split_bottom;
      View vSplitBottom = rootView.findViewById(id);
      if (vSplitBottom == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if the layout's root is another type,
      // and only after all six lookups succeed.
      return new ActivityPdfSearchBinding((FrameLayout) rootView, clSearchBar, etSearch,
          llActRecycler, rvPdf, tvCancel, vSplitBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
