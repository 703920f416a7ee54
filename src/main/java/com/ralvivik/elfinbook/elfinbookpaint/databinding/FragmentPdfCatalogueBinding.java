/*
 * Binds the views of the PDF catalogue fragment layout: a FrameLayout root that holds a
 * RecyclerView and a TextView. Either inflate overload inflates the layout and passes the root to
 * bind. bind looks up both children by id. It then returns a binding that holds them, or throws an
 * error that names the first id it could not find.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;

public final class FragmentPdfCatalogueBinding implements ViewBinding {
  private final FrameLayout root;

  public final RecyclerView catalogue;

  public final TextView empty;

  private FragmentPdfCatalogueBinding(FrameLayout root,
      RecyclerView catalogue, TextView empty) {
    this.root = root;
    this.catalogue = catalogue;
    this.empty = empty;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static FragmentPdfCatalogueBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPdfCatalogueBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params from it
    // without adding the view. Attaching is done by hand below, so bind always receives the
    // inflated root itself. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(LayoutRes.fragment_pdf_catalogue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPdfCatalogueBinding bind(View rootView) {
    // On a missing view, breaks out and reports the id that failed.
    int id;
    missingId: {
      id = ViewIds.rv_catalogue;
      RecyclerView catalogue = rootView.findViewById(id);
      if (catalogue == null) {
        break missingId;
      }

      id = ViewIds.tv_empty;
      TextView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      return new FragmentPdfCatalogueBinding((FrameLayout) rootView, catalogue, empty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
