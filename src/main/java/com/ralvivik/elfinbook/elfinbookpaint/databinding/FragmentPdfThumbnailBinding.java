/*
 * Binds the PDF thumbnail fragment layout, whose FrameLayout root holds a single RecyclerView. The
 * inflate overloads inflate the layout and pass its root to bind. bind finds the RecyclerView by
 * id and throws an error naming that id if the view is absent.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;

public final class FragmentPdfThumbnailBinding implements ViewBinding {
  private final FrameLayout root;

  public final RecyclerView thumbnails;

  private FragmentPdfThumbnailBinding(FrameLayout root,
      RecyclerView thumbnails) {
    this.root = root;
    this.thumbnails = thumbnails;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static FragmentPdfThumbnailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPdfThumbnailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.fragment_pdf_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPdfThumbnailBinding bind(View rootView) {
    // On a missing view, breaks out and reports the id that failed.
    int id;
    missingId: {
      // The id is stored before the lookup so that, after the break, the code below resolves the
      // name of the view that was actually missing.
      id = ViewIds.rv_pdf_thumbnail;
      RecyclerView thumbnails = rootView.findViewById(id);
      if (thumbnails == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a root of any other type fails with
      // ClassCastException even when the child was found.
      return new FragmentPdfThumbnailBinding((FrameLayout) rootView, thumbnails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
