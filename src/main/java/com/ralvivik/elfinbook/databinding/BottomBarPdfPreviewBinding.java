/*
 * Gives typed access to the export button, size label and top divider of the PDF preview bottom
 * bar. Either inflate overload builds the tree and passes its root to bind. bind looks up each
 * child by ID and constructs the binding only when all three are found; otherwise it throws a
 * NullPointerException that names the first missing ID.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class BottomBarPdfPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnExport;

  @NonNull
  public final TextView tvPdfSize;

  @NonNull
  public final View vSplitTop;

  private BottomBarPdfPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnExport, @NonNull TextView tvPdfSize, @NonNull View vSplitTop) {
    this.rootView = rootView;
    this.btnExport = btnExport;
    this.tvPdfSize = tvPdfSize;
    this.vSplitTop = vSplitTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBarPdfPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomBarPdfPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is left to the flag. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.bottom_bar_pdf_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBarPdfPreviewBinding bind(@NonNull View rootView) {
    int id;
    // When a lookup fails, the break leaves id holding that view's ID, so the message names it.
    // For example, if tv_pdf_size is absent, the exception names tv_pdf_size and v_split_top is
    // never searched.
    missingId: {
      id = R.id.btn_export;
      QMUIRoundButton btnExport = rootView.findViewById(id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.tv_pdf_size;
      TextView tvPdfSize = rootView.findViewById(id);
      if (tvPdfSize == null) {
        break missingId;
      }

      id = R.id.v_split_top;
      View vSplitTop = rootView.findViewById(id);
      if (vSplitTop == null) {
        break missingId;
      }

      return new BottomBarPdfPreviewBinding((ConstraintLayout) rootView, btnExport, tvPdfSize,
          vSplitTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
