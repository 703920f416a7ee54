/*
 * Wraps the views of the PDFium sample activity layout. inflate builds the view tree and passes
 * its root to bind, which looks up five buttons and three page image views by ID and stores them
 * in final fields. bind fails fast with a NullPointerException naming the first ID it cannot find,
 * so a constructed binding always holds every view. getRoot returns the layout's top-level
 * ConstraintLayout.
 */
package com.ralvivik.elfinbook.pdfium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.pdfium.PdfiumIds;
import com.ralvivik.elfinbook.pdfium.PdfiumLayouts;

public final class ActivityPdfiumSampleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnInsertImage;

  @NonNull
  public final Button btnInsertPage;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final Button btnRemoveImage;

  @NonNull
  public final Button btnRemovePage;

  @NonNull
  public final ImageView ivPage0;

  @NonNull
  public final ImageView ivPage1;

  @NonNull
  public final ImageView ivPage2;

  private ActivityPdfiumSampleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnInsertImage, @NonNull Button btnInsertPage, @NonNull Button btnRefresh,
      @NonNull Button btnRemoveImage, @NonNull Button btnRemovePage, @NonNull ImageView ivPage0,
      @NonNull ImageView ivPage1, @NonNull ImageView ivPage2) {
    this.rootView = rootView;
    this.btnInsertImage = btnInsertImage;
    this.btnInsertPage = btnInsertPage;
    this.btnRefresh = btnRefresh;
    this.btnRemoveImage = btnRemoveImage;
    this.btnRemovePage = btnRemovePage;
    this.ivPage0 = ivPage0;
    this.ivPage1 = ivPage1;
    this.ivPage2 = ivPage2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfiumSampleBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfiumSampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, because inflating with true would
    // return the parent rather than the new root, and bind needs the root. The parent is still
    // passed so the root's layout params are generated from it. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(PdfiumLayouts.activity_pdfium_sample, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfiumSampleBinding bind(@NonNull View rootView) {
    // Each step assigns the ID before calling findViewById, so after a break it names the view
    // that was missing. The labeled block below breaks to the error path on the first null lookup.
    int id;
    missingId: {
      id = PdfiumIds.bt_insert_image;
      Button btInsertImage = rootView.findViewById(id);
      if (btInsertImage == null) {
        break missingId;
      }

      id = PdfiumIds.bt_insert_page;
      Button btInsertPage = rootView.findViewById(id);
      if (btInsertPage == null) {
        break missingId;
      }

      id = PdfiumIds.bt_refresh;
      Button btRefresh = rootView.findViewById(id);
      if (btRefresh == null) {
        break missingId;
      }

      id = PdfiumIds.bt_remove_image;
      Button btRemoveImage = rootView.findViewById(id);
      if (btRemoveImage == null) {
        break missingId;
      }

      id = PdfiumIds.bt_remove_page;
      Button btRemovePage = rootView.findViewById(id);
      if (btRemovePage == null) {
        break missingId;
      }

      id = PdfiumIds.iv_page_0;
      ImageView ivPage0 = rootView.findViewById(id);
      if (ivPage0 == null) {
        break missingId;
      }

      id = PdfiumIds.iv_page_1;
      ImageView ivPage1 = rootView.findViewById(id);
      if (ivPage1 == null) {
        break missingId;
      }

      id = PdfiumIds.iv_page_2;
      ImageView ivPage2 = rootView.findViewById(id);
      if (ivPage2 == null) {
        break missingId;
      }

      return new ActivityPdfiumSampleBinding((ConstraintLayout) rootView, btInsertImage,
          btInsertPage, btRefresh, btRemoveImage, btRemovePage, ivPage0, ivPage1, ivPage2);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
