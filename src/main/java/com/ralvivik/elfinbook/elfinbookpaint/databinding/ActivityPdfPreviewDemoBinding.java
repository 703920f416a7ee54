/*
 * Binds the demo PDF preview layout: the inflate overloads inflate
 * LayoutRes.activity_pdf_preview_demo and pass it to bind. bind finds the edit Button and the
 * PDFView by id, throwing a NullPointerException that names the first one missing, and getRoot
 * returns the ConstraintLayout root.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

public final class ActivityPdfPreviewDemoBinding implements ViewBinding {
  public final Button editButton;

  public final PDFView pdfView;

  private final ConstraintLayout rootView;

  private ActivityPdfPreviewDemoBinding(ConstraintLayout rootView, Button editButton,
      PDFView pdfView) {
    this.rootView = rootView;
    this.editButton = editButton;
    this.pdfView = pdfView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityPdfPreviewDemoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPdfPreviewDemoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view; attachment happens through addView below, so bind
    // always receives the inflated root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutRes.activity_pdf_preview_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout; the cast happens only after both lookups succeed.
   */
  public static ActivityPdfPreviewDemoBinding bind(View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = ViewIds.bt_edit;
      Button editButton = rootView.findViewById(id);
      if (editButton == null) {
        break missingId;
      }

      // The id lookup is cast to the library's PDFView class, so a different element type with
      // this id fails with a ClassCastException.
      id = ViewIds.pdfView;
      PDFView pdfView = rootView.findViewById(id);
      if (pdfView == null) {
        break missingId;
      }

      return new ActivityPdfPreviewDemoBinding((ConstraintLayout) rootView, editButton, pdfView);
    }
    // Only reachable after a break, and id holds whichever of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
