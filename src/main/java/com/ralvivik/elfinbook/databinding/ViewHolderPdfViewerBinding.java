/*
 * Binds a layout that pairs a TextView with a PDFView from the barteksc pdfviewer library under a
 * FrameLayout root. inflate loads view_holder_pdf_viewer and passes it to bind. bind looks up
 * pdf_index before pdf_viewer and throws, naming the first one that is missing. A returned binding
 * therefore always has both fields set.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.ralvivik.elfinbook.R;

public final class ViewHolderPdfViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView pdfIndex;

  @NonNull
  public final PDFView pdfViewer;

  private ViewHolderPdfViewerBinding(@NonNull FrameLayout rootView, @NonNull TextView pdfIndex,
      @NonNull PDFView pdfViewer) {
    this.rootView = rootView;
    this.pdfIndex = pdfIndex;
    this.pdfViewer = pdfViewer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while telling the inflater not to attach still lets it build layout
    // params from the parent. Attaching, if asked, happens through addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_holder_pdf_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPdfViewerBinding bind(@NonNull View rootView) {
    // If pdf_index is missing, the break happens before pdf_viewer is looked up, so only the first
    // absent view is ever reported.
    String missingId;
    missingId: {
      missingId = "pdfIndex";
      TextView pdfIndex = rootView.findViewById(R.id.pdf_index);
      if (pdfIndex == null) {
        break missingId;
      }

      missingId = "pdfViewer";
      PDFView pdfViewer = rootView.findViewById(R.id.pdf_viewer);
      if (pdfViewer == null) {
        break missingId;
      }

      // The cast requires the root view to be a FrameLayout; any other type throws
      // ClassCastException.
      return new ViewHolderPdfViewerBinding((FrameLayout) rootView, pdfIndex, pdfViewer);
    }
    // For example, a layout with pdf_index but no pdf_viewer produces a message ending in
    // pdfViewer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
