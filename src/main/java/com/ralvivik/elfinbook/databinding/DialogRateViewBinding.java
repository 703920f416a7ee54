/*
 * Gives typed access to the views of the dialog_rate_view layout: a ConstraintLayout root plus a
 * round button, two images and two text views. Either inflate overload builds the tree and passes
 * it to bind, and bind can also be called on a tree inflated elsewhere. bind looks up each id in a
 * fixed order and either returns a holder whose fields are all non-null or throws, so callers
 * never null-check the fields.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.RoundImage.RoundedImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class DialogRateViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnToRate;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RoundedImageView ivTopBg;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvToComment;

  private DialogRateViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnToRate, @NonNull ImageView ivClose,
      @NonNull RoundedImageView ivTopBg, @NonNull TextView tvContent,
      @NonNull TextView tvToComment) {
    this.rootView = rootView;
    this.btnToRate = btnToRate;
    this.ivClose = ivClose;
    this.ivTopBg = ivTopBg;
    this.tvContent = tvContent;
    this.tvToComment = tvToComment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed so the inflater returns the new root rather than parent, while
    // parent, if given, still supplies layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_rate_view, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, which is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_to_rate;
      QMUIRoundButton btnToRate = rootView.findViewById(id);
      if (btnToRate == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      RoundedImageView ivTopBg = rootView.findViewById(id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_to_comment;
      TextView tvToComment = rootView.findViewById(id);
      if (tvToComment == null) {
        break missingId;
      }

      // The cast holds only if the layout's top view is a ConstraintLayout; otherwise this throws
      // ClassCastException even though all five lookups succeeded.
      return new DialogRateViewBinding((ConstraintLayout) rootView, btnToRate, ivClose, ivTopBg,
          tvContent, tvToComment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
