/*
 * Binds the pdf_import_fragment layout, a LinearLayout holding a tip image and five text views, to
 * final fields. inflate inflates the layout and optionally attaches the root, then delegates to
 * bind. bind finds all six children and fails on the first one that is absent.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class PdfImportFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTipImage;

  @NonNull
  public final TextView tvDontRemind;

  @NonNull
  public final TextView tvIKnow;

  @NonNull
  public final TextView tvImportPdf;

  @NonNull
  public final TextView tvKnowMore;

  @NonNull
  public final TextView tvTipImportPdf;

  private PdfImportFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTipImage,
      @NonNull TextView tvDontRemind, @NonNull TextView tvIKnow, @NonNull TextView tvImportPdf,
      @NonNull TextView tvKnowMore, @NonNull TextView tvTipImportPdf) {
    this.rootView = rootView;
    this.ivTipImage = ivTipImage;
    this.tvDontRemind = tvDontRemind;
    this.tvIKnow = tvIKnow;
    this.tvImportPdf = tvImportPdf;
    this.tvKnowMore = tvKnowMore;
    this.tvTipImportPdf = tvTipImportPdf;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfImportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfImportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. The view is added by the explicit
    // addView below, after inflation has taken LayoutParams from parent, which must then be
    // non-null.
    View root = inflater.inflate(R.layout.pdf_import_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfImportFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, from iv_tip_image to tv_tip_import_pdf. A layout missing both
    // tv_i_know and tv_know_more reports only tv_i_know, because the block is left at the first
    // null.
    missingId: {
      id = R.id.iv_tip_image;
      ImageView ivTipImage = rootView.findViewById(id);
      if (ivTipImage == null) {
        break missingId;
      }

      id = R.id.tv_dont_remind;
      TextView tvDontRemind = rootView.findViewById(id);
      if (tvDontRemind == null) {
        break missingId;
      }

      id = R.id.tv_i_know;
      TextView tvIKnow = rootView.findViewById(id);
      if (tvIKnow == null) {
        break missingId;
      }

      id = R.id.tv_import_pdf;
      TextView tvImportPdf = rootView.findViewById(id);
      if (tvImportPdf == null) {
        break missingId;
      }

      id = R.id.tv_know_more;
      TextView tvKnowMore = rootView.findViewById(id);
      if (tvKnowMore == null) {
        break missingId;
      }

      id = R.id.tv_tip_import_pdf;
      TextView tvTipImportPdf = rootView.findViewById(id);
      if (tvTipImportPdf == null) {
        break missingId;
      }

      return new PdfImportFragmentBinding((LinearLayout) rootView, ivTipImage, tvDontRemind,
          tvIKnow, tvImportPdf, tvKnowMore, tvTipImportPdf);
    }
    // getResourceName turns the int id into its full resource name, so the message points at the
    // missing entry in the layout rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
