/*
 * Provides the dialog_vip_feature layout as a FrameLayout, an ImageView and three TextViews under
 * a ConstraintLayout root. inflate builds the view tree and passes it to bind. bind resolves the
 * five ids in sequence and stops at the first missing one with a NullPointerException carrying
 * that id's resource name.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class DialogVipFeatureBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout flBecomeVip;

  /**
   * The try-anki and upgrade dialog bindings also look up R.id.iv_close. findViewById searches
   * only this root's tree, so the shared id never mixes views between dialogs.
   */
  public final ImageView ivClose;

  public final TextView tvBecomeVip;

  public final TextView tvBecomeVipFree;

  public final TextView tvContent;

  private DialogVipFeatureBinding(ConstraintLayout rootView, FrameLayout flBecomeVip,
      ImageView ivClose, TextView tvBecomeVip, TextView tvBecomeVipFree, TextView tvContent) {
    this.rootView = rootView;
    this.flBecomeVip = flBecomeVip;
    this.ivClose = ivClose;
    this.tvBecomeVip = tvBecomeVip;
    this.tvBecomeVipFree = tvBecomeVipFree;
    this.tvContent = tvContent;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogVipFeatureBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogVipFeatureBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_vip_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogVipFeatureBinding bind(View rootView) {
    int id;
    // The labeled block serves as a single exit. Every break jumps to the throw after it, and only
    // the return inside leaves normally.
    missingId: {
      id = R.id.fl_become_vip;
      FrameLayout flBecomeVip = rootView.findViewById(id);
      if (flBecomeVip == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_become_vip;
      TextView tvBecomeVip = rootView.findViewById(id);
      if (tvBecomeVip == null) {
        break missingId;
      }

      id = R.id.tv_become_vip_free;
      TextView tvBecomeVipFree = rootView.findViewById(id);
      if (tvBecomeVipFree == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      return new DialogVipFeatureBinding((ConstraintLayout) rootView, flBecomeVip, ivClose,
          tvBecomeVip, tvBecomeVipFree, tvContent);
    }
    // The thrown message is the fixed prefix followed by the id's resource name. For example, when
    // tv_become_vip_free is absent, the message ends with that entry's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
