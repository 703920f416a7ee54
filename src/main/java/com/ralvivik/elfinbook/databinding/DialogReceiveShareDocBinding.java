/*
 * Binds the dialog_receive_share_doc layout to nine typed view fields under a ConstraintLayout
 * root. inflate builds the tree with LayoutInflater, optionally adds it to a parent, and defers to
 * bind; bind resolves ids one by one and stops at the first absent one. The resulting object only
 * holds references, so the views' state lives in the tree, and any holder bound to the same root
 * sees the same views.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class DialogReceiveShareDocBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flCover;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvDocName;

  @NonNull
  public final TextView tvInvalidHint;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvShareHint;

  private DialogReceiveShareDocBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flCover, @NonNull ImageView ivAvatar, @NonNull ImageView ivClose,
      @NonNull ImageView ivCover, @NonNull TextView tvDocName, @NonNull TextView tvInvalidHint,
      @NonNull TextView tvNickName, @NonNull TextView tvSave, @NonNull TextView tvShareHint) {
    // The constructor is private, so instances come only from bind, after every lookup has
    // succeeded.
    this.rootView = rootView;
    this.flCover = flCover;
    this.ivAvatar = ivAvatar;
    this.ivClose = ivClose;
    this.ivCover = ivCover;
    this.tvDocName = tvDocName;
    this.tvInvalidHint = tvInvalidHint;
    this.tvNickName = tvNickName;
    this.tvSave = tvSave;
    this.tvShareHint = tvShareHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReceiveShareDocBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReceiveShareDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's own top view, which bind needs as its search root;
    // parent only contributes layout params.
    View root = inflater.inflate(R.layout.dialog_receive_share_doc, parent, false);
    if (attachToParent) {
      // parent must be non-null here; the nullable annotation covers only the false case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReceiveShareDocBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.fl_cover;
      // findViewById searches the whole subtree, so the view can sit at any depth; if the id
      // belongs to a view that is not a FrameLayout, the assignment throws ClassCastException
      // instead of reaching the null check.
      FrameLayout flCover = rootView.findViewById(id);
      if (flCover == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_doc_name;
      TextView tvDocName = rootView.findViewById(id);
      if (tvDocName == null) {
        break missingId;
      }

      id = R.id.tv_invalid_hint;
      TextView tvInvalidHint = rootView.findViewById(id);
      if (tvInvalidHint == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_share_hint;
      TextView tvShareHint = rootView.findViewById(id);
      if (tvShareHint == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views.
      return new DialogReceiveShareDocBinding((ConstraintLayout) rootView, flCover, ivAvatar,
          ivClose, ivCover, tvDocName, tvInvalidHint, tvNickName, tvSave, tvShareHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without tv_save ends here with a message giving the full
    // package:id/tv_save resource name, since the lookups before it passed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
