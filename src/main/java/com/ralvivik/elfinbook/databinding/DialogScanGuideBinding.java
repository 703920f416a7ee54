/*
 * Holds the three child views of the dialog_scan_guide layout, whose root is a CardView. inflate
 * creates the tree and calls bind, and bind checks for btn_scan_now, iv_guide and tv_use_guide in
 * that order before building the holder, throwing on the first that is absent.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class DialogScanGuideBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final QMUIRoundButton btnScanNow;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final TextView tvUseGuide;

  private DialogScanGuideBinding(@NonNull CardView rootView, @NonNull QMUIRoundButton btnScanNow,
      @NonNull ImageView ivGuide, @NonNull TextView tvUseGuide) {
    this.rootView = rootView;
    this.btnScanNow = btnScanNow;
    this.ivGuide = ivGuide;
    this.tvUseGuide = tvUseGuide;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the CardView itself; a given parent still shapes
    // its layout params.
    View root = inflater.inflate(R.layout.dialog_scan_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanGuideBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_scan_now;
      QMUIRoundButton btnScanNow = rootView.findViewById(id);
      if (btnScanNow == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      ImageView ivGuide = rootView.findViewById(id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.tv_use_guide;
      TextView tvUseGuide = rootView.findViewById(id);
      if (tvUseGuide == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a CardView.
      return new DialogScanGuideBinding((CardView) rootView, btnScanNow, ivGuide, tvUseGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The lookups before the failing one are discarded; nothing is bound on failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
