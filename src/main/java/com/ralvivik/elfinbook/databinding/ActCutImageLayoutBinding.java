/*
 * Gives the cut-image screen typed access to its CropImageView, MagnifierView, a text view and
 * three image views. Both inflate overloads build the view tree from the layout resource and hand
 * its root to bind. Bind looks up each child by id and builds the binding only if every one is
 * found. Callers that already hold an inflated root call bind directly, and each binding refers
 * into a single view tree.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.CropImageView;
import com.ralvivik.elfinbook.ui.Widgets.MagnifierView;

public final class ActCutImageLayoutBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final CropImageView cropImage;

  public final TextView cutOkButton;

  public final ImageView cutOriginalButton;

  public final ImageView cutRecoveryButton;

  public final ImageView cutRecoveryOrOriginalView;

  public final MagnifierView magnifierView;

  /**
   * Only bind calls this, after every lookup returned non-null, so none of the public view fields
   * of a built binding is ever null.
   */
  private ActCutImageLayoutBinding(CoordinatorLayout rootView, CropImageView cropImage,
      TextView cutOkButton, ImageView cutOriginalButton, ImageView cutRecoveryButton,
      ImageView cutRecoveryOrOriginalView, MagnifierView magnifierView) {
    this.rootView = rootView;
    this.cropImage = cropImage;
    this.cutOkButton = cutOkButton;
    this.cutOriginalButton = cutOriginalButton;
    this.cutRecoveryButton = cutRecoveryButton;
    this.cutRecoveryOrOriginalView = cutRecoveryOrOriginalView;
    this.magnifierView = magnifierView;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActCutImageLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActCutImageLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's own root rather than
    // parent, while a non-null parent still supplies its layout parameters. With attachToParent
    // true the parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.act_cut_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActCutImageLayoutBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.crop_image;
      CropImageView cropImage = rootView.findViewById(id);
      if (cropImage == null) {
        break missingId;
      }

      id = R.id.cut_ok_btn;
      TextView cutOkButton = rootView.findViewById(id);
      if (cutOkButton == null) {
        break missingId;
      }

      id = R.id.cut_orignal_btn;
      ImageView cutOriginalButton = rootView.findViewById(id);
      if (cutOriginalButton == null) {
        break missingId;
      }

      id = R.id.cut_recovery_btn;
      ImageView cutRecoveryButton = rootView.findViewById(id);
      if (cutRecoveryButton == null) {
        break missingId;
      }

      id = R.id.cut_recovery_or_orignal;
      ImageView cutRecoveryOrOriginalView = rootView.findViewById(id);
      if (cutRecoveryOrOriginalView == null) {
        break missingId;
      }

      id = R.id.magnifier_view;
      MagnifierView magnifierView = rootView.findViewById(id);
      if (magnifierView == null) {
        break missingId;
      }

      return new ActCutImageLayoutBinding((CoordinatorLayout) rootView, cropImage, cutOkButton,
          cutOriginalButton, cutRecoveryButton, cutRecoveryOrOriginalView, magnifierView);
    }
    // Only a break reaches here, so id holds the first id that failed. If cut_ok_btn were missing,
    // the message would end in id/cut_ok_btn, because getResourceName returns the
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
