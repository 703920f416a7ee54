/*
 * Gives typed access to the views of the dialog_try_anki_not_vip layout. Either inflate overload
 * builds the view tree and passes its root to bind. bind looks up four required children by id in
 * a fixed order and fails at the first one that is absent. An instance only holds the found
 * references and has no other state.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class DialogTryAnkiNotVipBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView ivAnkiGuide;

  public final ImageView ivClose;

  public final TextView tvAnkiTip;

  public final FrameLayout viewOk;

  private DialogTryAnkiNotVipBinding(FrameLayout rootView, ImageView ivAnkiGuide, ImageView ivClose,
      TextView tvAnkiTip, FrameLayout viewOk) {
    this.rootView = rootView;
    this.ivAnkiGuide = ivAnkiGuide;
    this.ivClose = ivClose;
    this.tvAnkiTip = tvAnkiTip;
    this.viewOk = viewOk;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DialogTryAnkiNotVipBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogTryAnkiNotVipBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, and addView below does the attaching, so the same
    // bind call follows in both cases. With attachToParent true and a null parent, the addView
    // call fails.
    View root = inflater.inflate(R.layout.dialog_try_anki_not_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogTryAnkiNotVipBinding bind(View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it naming exactly the missing view. For
    // example, if iv_close is absent, id equals R.id.iv_close when the block exits.
    missingId: {
      id = R.id.iv_anki_guide;
      ImageView ivAnkiGuide = rootView.findViewById(id);
      if (ivAnkiGuide == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_anki_tip;
      TextView tvAnkiTip = rootView.findViewById(id);
      if (tvAnkiTip == null) {
        break missingId;
      }

      id = R.id.view_ok;
      FrameLayout viewOk = rootView.findViewById(id);
      if (viewOk == null) {
        break missingId;
      }

      return new DialogTryAnkiNotVipBinding((FrameLayout) rootView, ivAnkiGuide, ivClose,
          tvAnkiTip, viewOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
