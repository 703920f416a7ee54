/*
 * Gives typed access to the view_text_controller layout: a LinearLayout root holding a remove
 * ImageView, two triangle AppCompatImageViews and a tips TextView. inflate produces the tree and
 * passes it to bind, which finds all four children before it constructs the binding.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

import androidx.viewbinding.ViewBinding;

public final class ViewTextControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView removeTisImage;

  /**
   * bind casts the views found under triangle_down and triangle_up to AppCompatImageView, so the
   * layout must use that class or a subclass for both ids.
   */
  @NonNull
  public final AppCompatImageView triangleDownImage;

  @NonNull
  public final AppCompatImageView triangleUpImage;

  @NonNull
  public final TextView tipsText;

  private ViewTextControllerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView removeTisImage, @NonNull AppCompatImageView triangleDownImage,
      @NonNull AppCompatImageView triangleUpImage, @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.removeTisImage = removeTisImage;
    this.triangleDownImage = triangleDownImage;
    this.triangleUpImage = triangleUpImage;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView. false leaves adding the returned
    // root to the caller.
    View root = inflater.inflate(LayoutRes.view_text_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextControllerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order iv_remove_tis, triangle_down, triangle_up, tv_tips_text and stop at
    // the first null, so only the earliest missing view is reported even if several are absent.
    missingId: {
      id = ViewIds.iv_remove_tis;
      ImageView removeTisImage = rootView.findViewById(id);
      if (removeTisImage == null) {
        break missingId;
      }

      id = ViewIds.triangle_down;
      AppCompatImageView triangleDownImage = rootView.findViewById(id);
      if (triangleDownImage == null) {
        break missingId;
      }

      id = ViewIds.triangle_up;
      AppCompatImageView triangleUpImage = rootView.findViewById(id);
      if (triangleUpImage == null) {
        break missingId;
      }

      id = ViewIds.tv_tips_text;
      TextView tipsText = rootView.findViewById(id);
      if (tipsText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all four lookups have succeeded. A root
      // of another class is therefore detected last, as a ClassCastException.
      return new ViewTextControllerBinding((LinearLayout) rootView, removeTisImage,
          triangleDownImage, triangleUpImage, tipsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
